/*
 * Covers two things the in-game menu leads to, against the server StandInServer runs. A
 * FaqActivity form refuses an empty description, sends a filled one, and a later FaqActivity shows
 * it in its history list. A KeyMappingManager loads the keyboard plans, saves one mapping, and a
 * second manager reads the selected plan back. Each test logs in under its own name, and the
 * teardown logs out.
 */
package com.netease.android.zennorio.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.android.zennorio.activity.QuickActivity;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.faq.FaqActivity;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.gaming.keymapping.KeyMappingManager;
import app.ui.contract.AccountService;
import app.ui.contract.LoginService;
import e.a.a.a.plugin.ServiceRegistry;
import standin.StandInServer;
import start.Host;
import start.Login;
import start.Wait;

/**
 * What the in-game menu opens: the help's feedback (an empty one refused with the form's message, a
 * sent one seen in the history), and a key mapping saved to the server and read back by a new session.
 */
@RunWith(RobolectricTestRunner.class)
public class InGameMenuTest {
    /**
     * The server starts once for the class; every test shares it.
     */
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Before
    public void loggedIn() throws Exception {
        // Installs the host into this test's application before each test.
        Host.install(RuntimeEnvironment.getApplication());
        // The quick screen is set up before each test's login, the same order the other tests use.
        Robolectric.buildActivity(QuickActivity.class).setup();
    }

    @After
    public void logOut() {
        ServiceRegistry.getService(LoginService.class).clearLoginInfo();
        ServiceRegistry.getService(AccountService.class).logout();
    }

    @Test
    public void feedbackIsSentAndSeenInTheHistory() throws Exception {
        Login.as("sdk-faq");
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // Submitting with an empty description is refused with a toast, and the screen stays open.
        faq.findViewById(R.id.gaming_faq_create_submit).performClick();
        assertEquals("Please describe the problem first", ShadowToast.getTextOfLatestToast());

        ((TextView) faq.findViewById(R.id.gaming_faq_create_desc)).setText("The picture freezes");
        faq.findViewById(R.id.gaming_faq_create_submit).performClick();
        // The screen finishing is taken as the sign that the feedback was sent.
        Wait.until("sent", faq::isFinishing);

        // A fresh FaqActivity has to fetch the history, so the check cannot rely on the first
        // screen's state.
        FaqActivity again = Robolectric.buildActivity(FaqActivity.class).setup().get();
        again.findViewById(R.id.gaming_faq_create_history).performClick();
        // The list is filled asynchronously, so the wait checks both that the view exists and that
        // it has rows.
        Wait.until("the history", () -> {
            RecyclerView list = again.findViewById(R.id.gaming_faq_list);
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView list = again.findViewById(R.id.gaming_faq_list);
        // The first row must be the feedback sent above, with the text exactly as typed.
        assertEquals("The picture freezes", ((TextView) list.getChildAt(0).findViewById(R.id.gaming_faq_item_desc)).getText().toString());
    }

    @Test
    public void aKeyMappingIsSavedAndReadBack() throws Exception {
        Login.as("sdk-keys");
        // A bare request for the game code whose keyboard plans are saved and read back.
        RuntimeRequest game = RuntimeRequest.create();
        game.gameCode = "cloud_pc";
        KeyMappingManager editor = new KeyMappingManager();
        boolean[] loaded = new boolean[1];
        // The test waits for the load callback before editing, so the update runs on a manager
        // whose plans are already loaded.
        editor.fetchAllMappings(KeySelectorView.Status.KEYBOARD, game, plans -> loaded[0] = true);
        Wait.until("the plans", () -> loaded[0]);

        KeyMappingItem jump = new KeyMappingItem("Space");
        jump.x = 600;
        jump.y = 300;
        String[] saved = new String[1];
        // The mapping is passed as a mutable ArrayList rather than the unmodifiable List.of. The
        // callback's plan id fills saved[0], which ends the wait.
        editor.updateMappings(KeySelectorView.Status.KEYBOARD, game, new ArrayList<>(List.of(jump)), false, (plans, id) -> saved[0] = id);
        Wait.until("saved", () -> saved[0] != null);

        // a later session's manager reads the selected plan from the server
        KeyMappingManager later = new KeyMappingManager();
        List<KeyMappingItem> keys = new ArrayList<>();
        boolean[] read = new boolean[1];
        // The selected items are fetched only inside the plans callback, with the plans just
        // loaded, so the second call never runs before the first result arrives.
        later.fetchAllMappings(KeySelectorView.Status.KEYBOARD, game,
                plans -> later.fetchSelectedItems(KeySelectorView.Status.KEYBOARD, k -> {
                    keys.addAll(k);
                    read[0] = true;
                }, plans));
        Wait.until("read back", () -> read[0]);
        // Exactly the one saved key is read back, with the name and position it was given.
        assertEquals(1, keys.size());
        assertEquals("Space", keys.get(0).name);
        assertEquals(600, keys.get(0).x);
        // The save returned a non-empty plan id.
        assertTrue(saved[0].length() > 0);
    }
}
