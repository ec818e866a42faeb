/*
 * Shows the title and message held in content, with a close icon and a confirm button that both
 * dismiss the fragment. onCreate applies the PayRuleDialogTheme style. onCreateView copies the
 * activity's system UI flags onto the dialog window, inflates the notice layout, checks four
 * required views and fills in the texts. content must be set before the view is created; otherwise
 * an empty TextView is returned instead.
 */
package pay.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.android.zennorio.commonui.view.MaxHeightScrollView;
import com.netease.android.zennorio.plugin.pay.R;

import androidx.fragment.app.DialogFragment;

import common.util.ToastUtils;

/**
 * Notice dialog with a title, a message and a confirm button.
 */
public final class PayTipDialogFragment extends DialogFragment {
  public static final Companion Companion = new Companion(null);
  public IKnowContent content;

  public static final class Companion {
    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }
  }

  public static final String fragmentTag() {
    return "MPayDialogFragment";
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Style 0 is DialogFragment.STYLE_NORMAL, paired here with the PayRuleDialogTheme theme.
    setStyle(0, R.style.PayRuleDialogTheme);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    IKnowContent iKnowContent = this.content;
    // With no content, a bare TextView is returned, and none of the window or layout setup below
    // runs.
    if (iKnowContent == null) {
      return new TextView(layoutInflater.getContext());
    }

    // Keep the dialog's system UI flags in line with the activity
    Dialog dialog = getDialog();
    // getDialog() is dereferenced directly, so this path requires the fragment to be showing as a
    // dialog.
    Window window = dialog.getWindow();
    if (window != null) {
      View decorView = window.getDecorView();
      if (decorView != null) {
        Activity activity = requireActivity();
        Window activityWindow = activity.getWindow();
        View activityDecorView = activityWindow.getDecorView();
        decorView.setSystemUiVisibility(activityDecorView.getSystemUiVisibility());
      }
    }
    // With a null viewGroup, this returns the inflated layout root itself. With a non-null one, it
    // attaches the layout and returns viewGroup.
    View root = layoutInflater.inflate(R.layout.pay_iknow_dialog, viewGroup);

    // Each nested check reassigns id before its lookup, so if one fails, the code after the nest
    // reports that view's resource name.
    int id = R.id.dialog_i_know_close;
    if ((ImageView) root.findViewById(id) != null) {
      id = R.id.dialog_i_know_message;
      TextView messageView = (TextView) root.findViewById(id);
      if (messageView != null) {
        id = R.id.dialog_i_know_sure;
        TextView sureView = (TextView) root.findViewById(id);
        if (sureView != null) {
          id = R.id.dialog_i_know_title;
          TextView titleView = (TextView) root.findViewById(id);
          if (titleView != null) {
            FrameLayout rootLayout = (FrameLayout) root;
            // One listener serves both the close icon and the confirm button, and either click
            // dismisses the fragment.
            View.OnClickListener closeListener = new View.OnClickListener() {
              @Override
              public final void onClick(final View it) {
                PayTipDialogFragment.this.dismiss();
              }
            };
            MaxHeightScrollView maxHeightScrollView = (MaxHeightScrollView) root.findViewById(
                R.id.dialog_i_know_scroll_view);
            View closeView = root.findViewById(R.id.dialog_i_know_close);
            if (maxHeightScrollView != null) {
              // Limits the scroll view's height so a long message scrolls inside it rather than
              // enlarging the dialog.
              maxHeightScrollView.setMaxHeight(ToastUtils.dpToPx(144));
            }
            if (closeView != null) {
              closeView.setOnClickListener(closeListener);
            }
            sureView.setOnClickListener(closeListener);
            titleView.setText(iKnowContent.title);
            messageView.setText(iKnowContent.message);
            return root;
          }
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * Holds the title and message shown by the dialog, resolved once in the constructor.
   */
  public static final class IKnowContent {
    public final CharSequence message;
    public final String title;

    // Default-argument constructor: bit 2 empties the title, bit 4 clears the message.
    public IKnowContent(int typeCode, String title, CharSequence message, String sureText,
        String closeText, int defaultMask) {
      // Example: mask 6 gives an empty title and a null message whatever was passed in, while mask
      // 0 keeps both as given.
      String resolvedTitle = (defaultMask & 2) != 0 ? "" : title;
      CharSequence resolvedMessage = (defaultMask & 4) != 0 ? null : message;
      this.title = resolvedTitle;
      this.message = resolvedMessage;
    }
  }
}
