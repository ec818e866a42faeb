/*
 * Builds a centered dialog whose rounded frame holds either a supplied view or a layout inflated
 * from a resource id, with an optional background drawable. Public fields carry the setup and must
 * be set before onCreate, which runs on create() or the first show(). The constructor fills in the
 * defaults: WRAP mode, a 4dp radius and cancelable true. The dialog registers itself as its own
 * key listener, so the back key follows the cancelable flag.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.android.zennorio.commonui.R;
import com.netease.android.zennorio.commonui.dialog.BaseDialog;
import com.netease.android.zennorio.commonui.view.RoundCornerFrameLayout;

import app.webrtc.camera.ViewUtils;

public class CustomDialog extends BaseDialog implements android.content.DialogInterface.OnKeyListener {

    public int layoutRes;
    public WindowMode windowMode;
    public boolean cancelable;
    public View contentView;
    public FrameLayout.LayoutParams contentParams;
    public int cornerRadius;
    public RoundCornerFrameLayout container;
    public Drawable background;
    public CharSequence title;
    public CharSequence message;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content and window size follow the window mode's position
        switch (this.windowMode.ordinal()) {
            case 0:
                setContentView(View.inflate(getContext(), R.layout.custom_dialog, null),
                        new ViewGroup.LayoutParams(-2, -2));
                getWindow().setLayout(-2, -2);
                break;
            case 1:
                setContentView(View.inflate(getContext(), R.layout.custom_dialog, null),
                        new ViewGroup.LayoutParams(-1, -2));
                getWindow().setLayout(-1, -2);
                break;
            case 2:
                setContentView(View.inflate(getContext(), R.layout.custom_dialog, null),
                        new ViewGroup.LayoutParams(-2, -1));
                getWindow().setLayout(-2, -1);
                break;
            case 3:
                setContentView(View.inflate(getContext(), R.layout.custom_dialog, null),
                        new ViewGroup.LayoutParams(-1, -1));
                getWindow().setLayout(-1, -1);
                break;
        }

        View findViewById = findViewById(R.id.dialog_container);
        RoundCornerFrameLayout roundCornerFrameLayout = (RoundCornerFrameLayout) findViewById;
        this.container = roundCornerFrameLayout;
        View view = this.contentView;
        if (view != null) {
            // Unlike the bottom dialog, supplied content here defaults to wrap-content in both
            // dimensions.
            roundCornerFrameLayout.addView(view, this.contentParams != null ? this.contentParams : new FrameLayout.LayoutParams(-2, -2));
        } else if (this.layoutRes != 0) {
            // Because a root is passed, the inflated layout is attached to the container straight
            // away.
            view = LayoutInflater.from(getContext()).inflate(this.layoutRes, this.container);
            if (this.contentParams != null) {
                view.setLayoutParams(this.contentParams);
            }

            this.contentView = view;
        }

        RoundCornerFrameLayout container = this.container;
        container.setCornerRadius(this.cornerRadius);
        // 17 is Gravity.CENTER.
        getWindow().setGravity(17);
        Drawable background = this.background;
        // Without a background, the container keeps whatever the custom_dialog layout gives it.
        if (background != null) {
            FrameLayout frame = this.container;
            frame.setBackground(background);
        }

        // The same flag gates both the touch-outside cancel and the back key handling in onKey.
        setCanceledOnTouchOutside(this.cancelable);
        setOnKeyListener(this);
    }

    public CustomDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        windowMode = WindowMode.WRAP;
        cornerRadius = ViewUtils.dpToPx(4);
        cancelable = true;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. It is always consumed by returning true, so the platform's
        // own back handling never runs. cancel() happens only on the up action (1) and only when
        // cancelable, so a non-cancelable dialog ignores back entirely.
        if (keyCode == 4) {
            if (cancelable && event != null && (event.getAction() == 1)) {
                cancel();
            }
            return true;
        }
        // Every other key passes through to default handling.
        return false;
    }

}
