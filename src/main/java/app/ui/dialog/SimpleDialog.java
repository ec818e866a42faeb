/*
 * Builds a centered dialog with a title, a message, sure and cancel buttons, and an optional extra
 * layout. Texts and listeners live in public fields or come from the chained setters. onCreate
 * inflates the layout and calls refreshViews, which copies them into the views. show() repeats
 * that copy once the views exist, so changes made after creation still appear. Button clicks go
 * through onClick, which calls the stored listener and then dismisses by default.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.R;
import com.netease.android.zennorio.commonui.dialog.BaseDialog;

import app.xlog.XLogFileUtil;

public final class SimpleDialog extends BaseDialog implements View.OnClickListener, android.content.DialogInterface.OnKeyListener {
    public CharSequence titleText;
    public CharSequence messageText;
    public CharSequence sureText;
    public View.OnClickListener sureListener;
    public CharSequence cancelText;
    public View.OnClickListener cancelListener2;
    public int layoutRes = R.layout.simple_dialog;
    public boolean cancelable = true;
    public boolean dismissOnClick = true;
    public TextView sureView;
    public TextView cancelView;
    /**
     * Only values above zero trigger the extra inflation in onCreate.
     */
    public int customLayoutRes = 0;

    /**
     * Setters resolve string resources right away. After creation, they reach the views only on
     * the next show().
     */
    public final SimpleDialog setMessage(int message) {
        messageText = this.getContext().getString(message);
        return this;
    }

    public final SimpleDialog setCancelButton(int cancelText, View.OnClickListener cancelListener) {
        this.cancelText = this.getContext().getString(cancelText);
        this.cancelListener2 = cancelListener;
        return this;
    }

    public final SimpleDialog setCancelButton(int cancelText) {
        this.cancelText = this.getContext().getString(cancelText);
        this.cancelListener2 = null;
        return this;
    }

    public final SimpleDialog setSureButton(int sureText, View.OnClickListener sureListener) {
        this.sureText = this.getContext().getString(sureText);
        this.sureListener = sureListener;
        return this;
    }

    public final SimpleDialog setTitleText(int title) {
        titleText = this.getContext().getString(title);
        return this;
    }

    @Override
    public final void onClick(View v) {
        // The listener is taken and cleared before it runs, so each button's listener fires at
        // most once, even if the button is tapped again. Clicks on any other view run no listener.
        View.OnClickListener listener = null;
        if (v == sureView) {
            listener = sureListener;
            sureListener = null;
        } else if (v == cancelView) {
            listener = cancelListener2;
            cancelListener2 = null;
        }
        if (listener != null) {
            listener.onClick(v);
        }
        // With dismissOnClick false, the dialog stays open, but a repeated tap on the same button
        // no longer runs its listener.
        if (dismissOnClick) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // The extra layout is attached to dialog_custom_container, which layoutRes must provide.
        if (customLayoutRes > 0) {
            FrameLayout customContainer = (FrameLayout) findViewById(R.id.dialog_custom_container);
            View.inflate(getContext(), customLayoutRes, customContainer);
        }
        refreshViews();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        setOnKeyListener(this);
        setCanceledOnTouchOutside(cancelable);
    }

    public SimpleDialog(Activity activity) {
        super(activity, R.style.AppTheme_DialogTheme);
    }

    @Override
    public boolean onKey(DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // The back key is always consumed. Any back event, down or up, calls cancel() when
        // cancelable, and a non-cancelable dialog ignores back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                cancel();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void show() {
        // With both texts empty, the dialog logs an error and is not shown. With only the title
        // empty, the message moves into the title: an empty title with message Saved becomes title
        // Saved and no message, so the message view is hidden.
        if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(messageText)) {
            XLogFileUtil.logErrorObjects("nothing to display in dialog,skipping");
            return;
        }
        if (TextUtils.isEmpty(titleText)) {
            titleText = messageText;
            messageText = null;
        }
        // A dialog that is not yet created has its views filled during onCreate, so the refresh
        // here only matters for a dialog whose views already exist.
        if (sureView != null) {
            refreshViews();
        }
        super.show();
    }

    /**
     * Needs the content view to be set already, because it looks up all four views by id.
     */
    public final void refreshViews() {
        TextView titleView = findViewById(R.id.dialog_title);
        titleView.setText(titleText);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);

        TextView messageView = findViewById(R.id.dialog_message);
        messageView.setText(messageText);
        messageView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);

        sureView = findViewById(R.id.dialog_sure);
        sureView.setText(sureText);
        sureView.setOnClickListener(this);
        // A button shows when it has text or a listener. A null sureText with a listener set gives
        // a visible button with no label, while no text and no listener hides it.
        sureView.setVisibility(TextUtils.isEmpty(sureText) && sureListener == null ? View.GONE : View.VISIBLE);

        cancelView = findViewById(R.id.dialog_cancel);
        cancelView.setText(cancelText);
        cancelView.setOnClickListener(this);
        cancelView.setVisibility(TextUtils.isEmpty(cancelText) && cancelListener2 == null ? View.GONE : View.VISIBLE);
    }


}
