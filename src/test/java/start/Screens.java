package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.android.zennorio.activity.MiniActivity;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** For tests that go through the account SDK's screens: its login screen as the user centre button opens it. */
public final class Screens {
    private Screens() {
    }

    /** The login screen that the user centre button opens with nobody logged in. */
    public static Activity login(MiniActivity mini) {
        Application app = RuntimeEnvironment.getApplication();
        mini.userCenter(null);
        Wait.until("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MpayLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Accepts the login screen's rules and taps its channel named by the string channel (R.string.netease_mpay__login_channel_*). */
    public static void channel(Activity login, int channel) {
        login.findViewById(R.id.netease_mpay__rule_unselected).performClick();
        find(login.getWindow().getDecorView(), R.id.netease_mpay__login_type_name, login.getString(channel)).performClick();
    }

    /** The first view under v with the given id (or any id if 0) that shows text. */
    public static View find(View v, int id, String text) {
        if ((id == 0 || v.getId() == id) && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
