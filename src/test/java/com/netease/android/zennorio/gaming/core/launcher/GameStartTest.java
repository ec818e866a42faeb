package com.netease.android.zennorio.gaming.core.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.netease.android.cloudgame.gaming.view.dialog.GameConfirmDialog;
import com.netease.android.zennorio.activity.QuickActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import announcement.PlayGameCallback;
import app.gaming.dialog.QueueResultDialog;
import standin.StandInServer;
import start.Host;
import start.Login;
import start.Wait;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @Test
    public void startsQueuesAndOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        QuickActivity activity = Robolectric.buildActivity(QuickActivity.class).setup().get();
        String uid = Login.as("sdk-game");
        new PlayGameCallback(activity).onResult(true);
        Wait.until("confirm", () -> ShadowDialog.getLatestDialog() instanceof GameConfirmDialog);
        ((GameConfirmDialog) ShadowDialog.getLatestDialog()).binding.btnEnterGame.performClick();
        Wait.until("queue dialog", () -> ShadowDialog.getLatestDialog() instanceof QueueResultDialog);
        Intent[] next = new Intent[1];
        Wait.until("game", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        System.out.println("started " + next[0]);
        com.netease.android.cloud.push.PushActivity push = Robolectric.buildActivity(com.netease.android.cloud.push.PushActivity.class, next[0]).setup().get();
        Wait.until("success dialog", () -> ShadowDialog.getLatestDialog() instanceof app.ui.dialog.SimpleDialog);
        ((app.ui.dialog.SimpleDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
        Wait.until("game", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        System.out.println("started " + next[0]);
        android.app.Activity game = (android.app.Activity) Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(android.app.Activity.class), next[0]).setup().get();
        Wait.until("answered", () -> standin.GamingEndpoints.sessionOf(uid) != null && standin.GamingEndpoints.sessionOf(uid).answered);
        for (int i = 0; i < 20; i++) Wait.until("x", () -> true);
        System.out.println("inputs " + standin.GamingEndpoints.sessionOf(uid).inputs);
    }
}
