/*
 * Builds and shows a themed confirm dialog with an optional plain message, a tag-parsed spanned
 * message and up to two buttons. The static helpers create an instance, use
 * AntiAddictionDialogResources as the layout and call buildDialog with cancelable false. When
 * buildDialog cannot show anything, it calls the negative listener, or the positive one if there
 * is no negative, with a null dialog so the caller still gets an answer. The dialog field holds
 * the shown dialog until dismissal. Click handlers read dismissOnClick and the event ids at click
 * time, so setting them on a returned instance still takes effect.
 */
package com.netease.mpay.anti_addiction.wigdet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.skin.SkinLayoutFactory;
import com.netease.mpay.widget.BaseDialog2;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.sound.SoundBox;

public class ConfirmDialog {

    public Context context;
    public String message;
    /**
     * This is read at click time. When true, a button that has a listener also dismisses the
     * dialog after calling it; a button with no listener always dismisses.
     */
    public boolean dismissOnClick = true;

    /**
     * Set when buildDialog creates the dialog and cleared to null by its dismiss listener.
     */
    public Dialog dialog;
    /**
     * Clicks are tracked only when eventId is non-empty, and eventIdPositive or eventIdNegative is
     * passed along depending on the button pressed.
     */
    public String eventId;
    public String eventIdNegative;
    public String eventIdPositive;

    /**
     * spanClickListener receives taps on spans in spannedMessage. The instance is returned even
     * when buildDialog fell back and showed nothing, in which case getDialog gives null.
     */
    public static ConfirmDialog showWithSpans(Context context, String message, String spannedMessage, NtSdkTagParser.OnSpanClickListener spanClickListener, String positiveLabel, DialogInterface.OnClickListener positiveListener, String negativeLabel, DialogInterface.OnClickListener negativeListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, message);
        DialogLayout layout = new AntiAddictionDialogResources();
        confirmDialog.buildDialog(layout, spannedMessage, spanClickListener, positiveLabel, positiveListener, negativeLabel, negativeListener, false);
        return confirmDialog;
    }

    public static ConfirmDialog show(Context context, String message, String spannedMessage, String positiveLabel, final DialogInterface.OnClickListener positiveListener, String negativeLabel, final DialogInterface.OnClickListener negativeListener) {
        // Same as showWithSpans but with no span click listener.
        return showWithSpans(context, message, spannedMessage, null, positiveLabel, positiveListener, negativeLabel, negativeListener);
    }

    /**
     * Only a positive button is offered. The instance is not returned, so dismissOnClick stays
     * true and no event ids can be set.
     */
    public static void showSimple(Context context, String message, String spannedMessage, String positiveLabel, DialogInterface.OnClickListener positiveListener) {
        DialogLayout layout = new AntiAddictionDialogResources();
        (new ConfirmDialog(context, message)).buildDialog(layout, spannedMessage, null, positiveLabel, positiveListener, null, null, false);
    }

    public ConfirmDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public Dialog getDialog(){
        return dialog;
    }

    public ConfirmDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public final Dialog buildDialog(final DialogLayout layout, String spannedMessage, NtSdkTagParser.OnSpanClickListener spanClickListener, String positiveLabel, final DialogInterface.OnClickListener positiveListener, String negativeLabel, final DialogInterface.OnClickListener negativeListener, boolean cancelable) {

        // An empty spannedMessage, a null context or a destroyed activity means no dialog is
        // shown; the caller is answered through a listener call instead.
        if (TextUtils.isEmpty(spannedMessage) || context == null || (context instanceof Activity) && WidgetUtils.isActivityDestroyed((Activity) context)) {
            if (negativeListener != null) {
                // Only one listener fires, and it receives a null DialogInterface, so listeners
                // must handle null.
                negativeListener.onClick(null, Dialog.BUTTON_NEGATIVE);
            } else if (positiveListener != null) {
                positiveListener.onClick(null, Dialog.BUTTON_POSITIVE);
            }
            return null;
        } else {
            try {
                final Dialog baseDialog = (new BaseDialog2(context, layout.getThemeId()));
                dialog = baseDialog;
                // Clearing the field on dismiss keeps getDialog from returning a closed dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ConfirmDialog.this.dialog = null;
                    }
                });

                // The dialog is shown before its content is set. The skin factory is installed
                // before setContentView, so the layout is inflated after that install.
                baseDialog.show();
                SoundBox.getInstance().playSound(2);
                // ColorDrawable(0) is a fully transparent background, and gravity 17 is
                // Gravity.CENTER.
                baseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                baseDialog.getWindow().setGravity(17);
                SkinLayoutFactory skinLayoutFactory = new SkinLayoutFactory();
                SkinLayoutFactory.install(baseDialog.getLayoutInflater(), skinLayoutFactory);
                baseDialog.setCancelable(cancelable);
                baseDialog.setContentView(layout.getLayoutId());

                TextView messageView = (TextView) baseDialog.findViewById(layout.getMessageViewId());
                // An empty message hides its view entirely instead of leaving a blank area.
                if (TextUtils.isEmpty(message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                }

                TextView spannedMessageView = (TextView) baseDialog.findViewById(layout.getSpannedMessageViewId());
                // Scrolling lets long spanned text move within the view. spanClickListener is null
                // when the dialog comes from show or showSimple.
                spannedMessageView.setMovementMethod(new ScrollingMovementMethod());
                NtSdkTagParser.SpanHandler spanTapListener = new NtSdkTagParser.SpanHandler(spannedMessageView, spanClickListener);
                NtSdkTagParser.applySpans(NtSdkTagParser.parse(spannedMessage), AntiAddictionStyles.getTagStyle(context), spanTapListener);

                Button positiveButton = (Button) baseDialog.findViewById(layout.getPositiveButtonId());
                // A null label hides the button and the divider, but an empty string still shows
                // the button.
                if (positiveLabel != null) {
                    positiveButton.setText(positiveLabel);
                    positiveButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // With a listener, dismissal depends on dismissOnClick; without one,
                            // the button just closes the dialog.
                            if (positiveListener != null) {
                                positiveListener.onClick(baseDialog, Dialog.BUTTON_POSITIVE);
                                if (dismissOnClick) {
                                    baseDialog.dismiss();
                                }
                            } else {
                                baseDialog.dismiss();
                            }
                            if (!TextUtils.isEmpty(eventId)) {
                                StatTracker.getInstance().trackClick(context, eventId, eventIdPositive);
                            }
                        }
                    });
                } else {
                    positiveButton.setVisibility(View.GONE);
                    baseDialog.findViewById(layout.getButtonDividerId()).setVisibility(View.GONE);
                }

                Button negativeButton = (Button) baseDialog.findViewById(layout.getNegativeButtonId());
                if (negativeLabel != null) {
                    negativeButton.setText(negativeLabel);
                    negativeButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(baseDialog, Dialog.BUTTON_NEGATIVE);
                                if (dismissOnClick) {
                                    baseDialog.dismiss();
                                }
                            } else {
                                baseDialog.dismiss();
                            }
                            if (!TextUtils.isEmpty(eventId)) {
                                StatTracker.getInstance().trackClick(context, eventId, eventIdNegative);
                            }
                        }
                    });
                } else {
                    negativeButton.setVisibility(View.GONE);
                    baseDialog.findViewById(layout.getButtonDividerId()).setVisibility(View.GONE);
                }

                // When only one button is left, the divider is hidden and that button gets the
                // netease_mpay__btn_02 background. If both labels are null, the first branch
                // styles the already hidden negative button.
                View buttonDividerView = baseDialog.findViewById(layout.getButtonDividerId());
                if (positiveLabel == null) {
                    buttonDividerView.setVisibility(View.GONE);
                    WidgetUtils.setBackgroundSkinned(context, negativeButton, R.drawable.netease_mpay__btn_02, true);
                } else if (negativeLabel == null) {
                    buttonDividerView.setVisibility(View.GONE);
                    WidgetUtils.setBackgroundSkinned(context, positiveButton, R.drawable.netease_mpay__btn_02, true);
                }
                return baseDialog;
            } catch (WindowManager.BadTokenException ex) {
                Logger.log(ex);
            } catch (IllegalArgumentException exx) {
                Logger.log(exx);
            } catch (Exception ex) {
                Logger.log(ex);
            }

            // This is the same fallback as the early exit: one listener is called with a null
            // dialog and null is returned.
            if (negativeListener != null) {
                negativeListener.onClick(null, Dialog.BUTTON_NEGATIVE);
            } else if (positiveListener != null) {
                positiveListener.onClick(null, Dialog.BUTTON_POSITIVE);
            }
            return null;
        }
    }
}
