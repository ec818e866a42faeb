/*
 * Information pane that shows the given text in a scrollable view and tells the listener through
 * onKnown when the acknowledge button is tapped.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.widget.SafeClickListener;

public class RealNameAboutView extends BaseLoginView<String, RealNameAboutView.RealNameAboutListener> {

    public interface RealNameAboutListener extends BaseLoginListener {
        void onKnown();
    }

    public RealNameAboutView(Activity activity, String config, RealNameAboutListener listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__realname_about), config, listener);
    }

    @Override
    public void render() {
        TextView textView = (TextView) rootView.findViewById(R.id.netease_mpay__realname_about);
        // ScrollingMovementMethod lets long text scroll within the TextView's own bounds.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(data);

        // The button only reports the tap; hiding the pane or moving on is left to the listener.
        rootView.findViewById(R.id.netease_mpay__btn_iknown).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onKnown();
            }
        });
    }
}
