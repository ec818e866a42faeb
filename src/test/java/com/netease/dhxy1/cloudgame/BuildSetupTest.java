/*
 * Boots a Robolectric application and checks that resources resolve: the package name, the
 * app_name text read through the generated R, and that R.string.app_name has the same id in
 * com.netease.mpay.R, so code built against either R reaches one resource.
 */
package com.netease.dhxy1.cloudgame;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fails when the build's resources (aapt's R and resource apk) and Robolectric don't meet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSetupTest {
    @Test
    public void resourcesResolveThroughGeneratedR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.netease.dhxy1.cloudgame", app.getPackageName());
        assertEquals("Security", app.getString(R.string.app_name));
        // the same id under another package whose R the code names
        assertEquals(R.string.app_name, com.netease.mpay.R.string.app_name);
    }
}
