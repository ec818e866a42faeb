/*
 * Robolectric test of app start: it checks that the running application is the app's own class and
 * that the launcher activity inflates its layout. It also checks that the protocol dialog comes
 * back on each start until its positive button is pressed, and that a start after that shows no
 * dialog.
 */
package com.netease.android.zennorio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import app.webrtc.camera.ViewUtils;
import com.netease.android.zennorio.ZennoRioApplication;
import com.netease.dhxy1.cloudgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The app starts as the manifest names it; the launcher shows its layout and the protocol until its OK. */
@RunWith(RobolectricTestRunner.class)
public class MiniActivityTest {

    @Test
    public void startsWithItsLayoutAndShowsTheProtocolUntilItsOk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZennoRioApplication);

        // setup() takes the activity through create, start and resume, so the protocol dialog is
        // already showing when get() returns.
        MiniActivity first = Robolectric.buildActivity(MiniActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.app_cover));
        assertEquals("VIP", ((TextView) first.findViewById(R.id.mini_vip)).getText().toString());
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertNotNull(protocol);
        assertTrue(protocol.isShowing());
        // closed without its OK, the protocol is not agreed and shows again on the next start
        protocol.dismiss();
        assertFalse(ViewUtils.isPrivacyAgreed(first));
        // Clearing the shadow's record means the next getLatestDialog can only see a dialog raised
        // by the following start.
        ShadowDialog.reset();
        Robolectric.buildActivity(MiniActivity.class).setup();
        protocol = ShadowDialog.getLatestDialog();
        assertNotNull(protocol);

        ((AlertDialog) protocol).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the agreement is recorded
        // before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ViewUtils.isPrivacyAgreed(first));
        ShadowDialog.reset();
        Robolectric.buildActivity(MiniActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
