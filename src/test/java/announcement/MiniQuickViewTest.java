package announcement;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.netease.android.zennorio.activity.QuickActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.gaming.session.MiniV1ConfigStore;
import standin.StandInServer;
import standin.StartEndpoints;
import start.Host;
import start.Wait;

/** The quick screen syncs the game's mini configs: the v1 one is kept, the v2 one's background shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniQuickViewTest {
    private static final String GAME = "YOUR_MPAY_GAME_ID##1";

    @BeforeClass
    public static void server() {
        StandInServer.launch();
    }

    @After
    public void tearDown() {
        StartEndpoints.MINI_V1.remove(GAME);
    }

    @Test
    public void configIsKeptAndItsBackgroundShown() throws Exception {
        Host.install(RuntimeEnvironment.getApplication());
        StartEndpoints.v1(GAME).put("download_delay", 300);
        QuickActivity activity = Robolectric.buildActivity(QuickActivity.class).setup().get();
        Drawable placeholder = activity.quickView.viewHolder.miniBg.getDrawable();
        Wait.until("the v1 config", () -> MiniV1ConfigStore.INSTANCE.getInt("mini", "download_delay", 0) == 300);
        Wait.until("the background", () -> activity.quickView.viewHolder.miniBg.getDrawable() != placeholder);
        // the picture the server gave: one colour (#2E5E8C, kept to 16 bits a pixel)
        Bitmap shown = ((BitmapDrawable) activity.quickView.viewHolder.miniBg.getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertEquals(0x2E >> 3, Color.red(pixel) >> 3);
        assertEquals(0x5E >> 2, Color.green(pixel) >> 2);
        assertEquals(0x8C >> 3, Color.blue(pixel) >> 3);
    }
}
