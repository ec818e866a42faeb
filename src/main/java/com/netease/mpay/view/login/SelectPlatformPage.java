/*
 * Lets the user pick a platform: shows an iOS entry and an Android entry according to two flags,
 * and reports a tap as a platform code through onSelect.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.widget.SafeClickListener;

public class SelectPlatformPage extends BasePage<Void, SelectPlatformPage.Callback2> {

    public interface Callback2 extends PageCallback {

        void onSelect(int uniType);
    }

    /**
     * Set by the constructor from androidEnabled and iosEnabled, and read in initViews.
     */
    public boolean andriodEnabled;
    public boolean iosEnabled;

    public SelectPlatformPage(Activity activity,boolean androidEnabled, boolean iosEnabled, Callback2 listener) {
        super(activity, null, listener, R.layout.netease_mpay__select_platform);
        andriodEnabled = androidEnabled;
        this.iosEnabled = iosEnabled;
    }

    @Override
    public void initViews() {
        View tvIos = activity.findViewById(R.id.netease_mpay__ios);
        // A disabled entry is GONE and gets no click handler, so only shown entries can report.
        if (iosEnabled) {
            tvIos.setVisibility(View.VISIBLE);
            tvIos.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null) {
                        // platform code 2: iOS
                        listener.onSelect(2);
                    }
                }
            }.toListener());
        } else {
            tvIos.setVisibility(View.GONE);
        }
        View tvAndroid = activity.findViewById(R.id.netease_mpay__android);
        if (andriodEnabled) {
            tvAndroid.setVisibility(View.VISIBLE);
            tvAndroid.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null) {
                        // platform code 1: Android
                        listener.onSelect(1);
                    }
                }
            }.toListener());
        } else {
            tvAndroid.setVisibility(View.GONE);
        }
        View divider = activity.findViewById(R.id.netease_mpay__divider);
        // The divider shows only when both entries do; e.g. Android on and iOS off shows just the
        // Android entry with no divider.
        divider.setVisibility((andriodEnabled && iosEnabled) ? View.VISIBLE : View.GONE);
    }
}
