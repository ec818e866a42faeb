/*
 * Checks the launch path in a single test. The application is a ZennoRioApplication, and the first
 * MiniActivity shows its cover and VIP label and raises a protocol dialog. After the dialog
 * records are cleared, a second start raises none. Both starts share one application, whose state
 * is what keeps the protocol from showing again.
 */
package com.netease.android.zennorio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.webrtc.camera.ViewUtils;
import com.netease.android.zennorio.ZennoRioApplication;
import com.netease.dhxy1.cloudgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app starts as the manifest names it; the launcher shows its layout and the protocol once. */
@RunWith(RobolectricTestRunner.class)
public class MiniActivityTest {

    @Test
    public void startsWithItsLayoutAndShowsTheProtocolOnlyOnFirstStart() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZennoRioApplication);

        MiniActivity first = Robolectric.buildActivity(MiniActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.app_cover));
        assertEquals("VIP", ((TextView) first.findViewById(R.id.mini_vip)).getText().toString());
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertNotNull(protocol);
        assertTrue(protocol.isShowing());
        // Privacy already counts as agreed right after the first start, while the protocol dialog
        // is still showing.
        assertTrue(ViewUtils.isPrivacyAgreed(first));

        protocol.dismiss();
        // With the records cleared, getLatestDialog stays null unless the second start shows a new
        // dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(MiniActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
