/*
 * Builds ready-made dialogs through one shared instance. The SimpleDialog variants offer a title,
 * a message and two buttons. A CustomDialog-based description dialog shows HTML text with link
 * spans. Each method calls create() before returning, so onCreate has already filled the views and
 * the caller only needs show(). The resource-id variants resolve strings first and all lead into
 * buildDialog; they differ in button labels and in whether cancelling also runs the cancel
 * callback.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.zennorio.commonui.R;
import com.netease.android.zennorio.commonui.dialog.BaseDialog;
import com.netease.android.zennorio.commonui.view.MaxHeightScrollView;

import app.utils.HtmlImageGetter;
import app.utils.HtmlTagHandler;
import app.ui.widget.UrlClickSpan;
import app.webrtc.camera.ViewUtils;

public final class DialogFactory {

    public static final DialogFactory INSTANCE = new DialogFactory();

    public final SimpleDialog buildDialog(Activity activity, CharSequence title,
                                          CharSequence message, CharSequence sureText, CharSequence cancelText,
                                          final View.OnClickListener sureClickListener,
                                          final View.OnClickListener cancelClickListener) {
        SimpleDialog dialog = new SimpleDialog(activity);
        dialog.titleText = title;
        dialog.messageText = message;
        dialog.sureText = sureText;
        dialog.sureListener = sureClickListener;
        dialog.cancelText = cancelText;
        dialog.cancelListener2 = cancelClickListener;
        // create() runs onCreate, which reads the fields just assigned. Later changes reach the
        // views only when show() refreshes them.
        dialog.create();
        return dialog;
    }

    public final SimpleDialog createSimpleDialog(Activity activity, int titleId, int messageId,
                                                 final View.OnClickListener sureClickListener,
                                                 final View.OnClickListener cancelClickListener) {
        // Uses the common ok and cancel strings. Cancelling by the back key or an outside touch
        // does not run cancelClickListener here.
        return buildDialog(activity, ViewUtils.getStringRes(titleId), ViewUtils.getStringRes(messageId),
                ViewUtils.getStringRes(R.string.common_ok),
                ViewUtils.getStringRes(R.string.common_cancel),
                sureClickListener, cancelClickListener
        );
    }

    public final SimpleDialog createOkCancelDialog(Activity activity, int titleId, int messageId,
                                                   final View.OnClickListener sureClickListener,
                                                   final View.OnClickListener cancelClickListener) {
        // Same as createSimpleDialog, plus a cancel hook so that back or an outside touch also
        // runs cancelClickListener, with a null view.
        SimpleDialog dialog = buildDialog(activity, ViewUtils.getStringRes(titleId), ViewUtils.getStringRes(messageId),
                ViewUtils.getStringRes(R.string.common_ok),
                ViewUtils.getStringRes(R.string.common_cancel),
                sureClickListener, cancelClickListener);
        //Trigger the cancel listener when the dialog is canceled
        dialog.setOnCancelListener(new CancelDismissListener(cancelClickListener));
        return dialog;
    }

    public final SimpleDialog createDialogWithButtons(Activity activity, int titleId, int messageId,
                                                      int sureButton, int cancelButton,
                                                      final View.OnClickListener sureClickListener,
                                                      final View.OnClickListener cancelClickListener) {
        // Like createSimpleDialog, but the two button labels come from caller-chosen string
        // resources.
        return buildDialog(activity, ViewUtils.getStringRes(titleId), ViewUtils.getStringRes(messageId),
                ViewUtils.getStringRes(sureButton),
                ViewUtils.getStringRes(cancelButton),
                sureClickListener, cancelClickListener);
    }

    public final SimpleDialog createMessageDialog(Activity activity, CharSequence title,
                                                  CharSequence message, CharSequence sureText, CharSequence cancelText,
                                                  final View.OnClickListener sureClickListener,
                                                  final View.OnClickListener cancelClickListener) {
        // Only the sure button is wired. The null cancel text and listener make refreshViews hide
        // the cancel button, and the cancel hook wraps null, so cancelling runs nothing.
        SimpleDialog dialog = buildDialog(activity, title, message, sureText, null, sureClickListener, null);
        //Trigger the cancel listener when the dialog is canceled
        dialog.setOnCancelListener(new CancelDismissListener(null));
        return dialog;
    }

    public final CustomDialog createDescDialog(Activity activity, CharSequence title, CharSequence desc, CharSequence okText, CharSequence cancelText, View.OnClickListener onOkClick, View.OnClickListener onCancelClick, String cornerTips, UrlClickSpan.OnUrlClickListener urlClickListener) {
        int linkColorRes = R.color.cloud_game_green;
        // createCustomDialog has already run create(), so the layout's views can be looked up
        // immediately.
        CustomDialog dialog = createCustomDialog(activity, R.layout.common_desc_dialog_yes_and_no);

        // title, okText, cancelText and cornerTips are all read with length(), so each must be
        // non-null. An empty title hides the title view (8 is GONE).
        if (title.length() == 0) {
            View findViewById = dialog.findViewById(R.id.title_tv);
            ((TextView) findViewById).setVisibility(8);
        } else {
            View findViewById2 = dialog.findViewById(R.id.title_tv);
            ((TextView) findViewById2).setText(title);
        }

        MaxHeightScrollView descScrollView = dialog.findViewById(R.id.scroll_view);
        // Long descriptions scroll once they reach 300dp.
        descScrollView.setMaxHeight(ViewUtils.dpToPx(300));

        TextView descTv = dialog.findViewById(R.id.desc_tv);
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(descTv);
        HtmlTagHandler htmlTagHandler = new HtmlTagHandler();

        String content = desc.toString();
        // API 24 added the flags overload of Html.fromHtml, and older versions use the overload
        // without flags. Both pass the image getter bound to descTv and the tag handler.
        if (Build.VERSION.SDK_INT >= 24) {
            descTv.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, htmlTagHandler));
        } else {
            descTv.setText(Html.fromHtml(content, htmlImageGetter, htmlTagHandler));
        }
        // Runs after setText, on the text the HTML produced, with the link color from linkColorRes
        // and the given urlClickListener.
        UrlClickSpan.Companion.applyUrlSpans(UrlClickSpan.Companion, descTv, true, ViewUtils.getColorRes(linkColorRes), urlClickListener, null, 16);

        // An empty okText keeps the label from the layout, while an empty cancelText hides the
        // cancel button instead.
        if (okText.length() > 0) {
            View findViewById3 = dialog.findViewById(R.id.ok_btn);
            ((Button) findViewById3).setText(okText);
        }
        if (cancelText.length() > 0) {
            View findViewById4 = dialog.findViewById(R.id.cancel_btn);
            ((Button) findViewById4).setText(cancelText);
        } else {
            View findViewById5 = dialog.findViewById(R.id.cancel_btn);
            ((Button) findViewById5).setVisibility(8);
        }
        Button buttonOkay = (Button) dialog.findViewById(R.id.ok_btn);
        // Each button runs its callback, which may be null, and then dismisses the dialog.
        buttonOkay.setOnClickListener(new ConfirmClickListener(0, onOkClick, dialog));

        Button buttonCancel = (Button) dialog.findViewById(R.id.cancel_btn);
        buttonCancel.setOnClickListener(new ConfirmClickListener(1, onCancelClick, dialog));
        // The corner tip is made visible (0 is VISIBLE) only for non-empty text; otherwise it
        // keeps the visibility the layout gives it.
        if (cornerTips.length() > 0) {
            View findViewById6 = dialog.findViewById(R.id.corner_tip_layout);
            ((ConstraintLayout) findViewById6).setVisibility(0);
            View findViewById7 = dialog.findViewById(R.id.corner_tip_text);
            ((TextView) findViewById7).setText(cornerTips);
        }

        return dialog;
    }

    public final CustomDialog createCustomDialog(Activity activity, int layerId) {
        // These match the constructor's defaults and are assigned before create(), so onCreate
        // reads them.
        BaseDialog.WindowMode mode = BaseDialog.WindowMode.WRAP;
        int rad = ViewUtils.dpToPx(4);
        CustomDialog customDialog = new CustomDialog(activity, R.style.AppTheme_DialogTheme);
        customDialog.layoutRes = layerId;
        customDialog.contentView = null;
        customDialog.contentParams = null;
        customDialog.cornerRadius = rad;
        customDialog.windowMode = mode;
        customDialog.cancelable = true;
        customDialog.background = null;
        // create() runs onCreate now, which inflates the layout into the container so callers can
        // find its views before showing.
        customDialog.create();
        return customDialog;
    }
}
