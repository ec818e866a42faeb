/*
 * DialogFragment that builds one of three fixed layouts from an MPayDialogParams: a two-button
 * confirm dialog, an acknowledgement dialog with a scrollable message, or a one-button error
 * dialog. The factory creates instances and prepares a transaction that first removes any fragment
 * already shown under the shared tag. showIKnowDialog chains these steps: show builds the
 * transaction, newInstance builds the fragment, and DialogFragment.show adds and commits it.
 * Cancel and close buttons only dismiss; sure buttons dismiss and then forward the click to
 * extraClickListener.
 */
package announcement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.android.zennorio.commonui.view.MaxHeightScrollView;
import com.netease.android.cloudgame.mini.R;

import app.webrtc.camera.ViewUtils;

public final class MPayDialog extends DialogFragment {
    /**
     * Shared factory; its methods keep no state of their own between calls.
     */
    public static final MPayDialogFactory factory = new MPayDialogFactory();
    /**
     * Called after dismissal when the sure button of the simple or error layout is tapped; may be
     * null. The acknowledgement layout does not use it.
     */
    public View.OnClickListener extraClickListener;
    /**
     * Read only in onCreateView; null there yields an empty TextView instead of a dialog layout.
     */
    public MPayDialogParams params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MPayDialogParams params = this.params;
        if (params != null) {
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // The dialog window copies the activity's system UI visibility flags, so
                    // showing the dialog keeps the activity's status and navigation bar state.
                    Window activityWindow = requireActivity().getWindow();
                    decorView.setSystemUiVisibility(activityWindow.getDecorView().getSystemUiVisibility());
                }
            }

            // every view of a layout is required; the first missing one is reported
            if (params.layoutId == R.layout.mini_simple_dialog) {
                View element = inflater.inflate(R.layout.mini_simple_dialog, container);
                // missingId always holds the ID looked up last. When a lookup returns null the
                // chain stops there, so that ID names the missing view in the exception; for
                // example, an absent dialog_sure leaves missingId at R.id.dialog_sure.
                int missingId = R.id.dialog_cancel;
                TextView dialogCancel = (TextView) element.findViewById(missingId);
                if (dialogCancel != null) {
                    missingId = R.id.dialog_close;
                    ImageView dialogClose = (ImageView) element.findViewById(missingId);
                    if (dialogClose != null) {
                        missingId = R.id.dialog_sure;
                        TextView dialogSure = (TextView) element.findViewById(missingId);
                        if (dialogSure != null) {
                            missingId = R.id.dialog_title;
                            TextView dialogTitle = (TextView) element.findViewById(missingId);
                            if (dialogTitle != null) {
                                // Cancel and the close icon share this listener, which only
                                // dismisses.
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        MPayDialog.this.dismiss();
                                    }
                                };
                                dialogTitle.setText(params.title);
                                dialogCancel.setText(params.cancelText);
                                dialogSure.setText(params.sureText);
                                dialogCancel.setOnClickListener(onClickListener);
                                dialogClose.setOnClickListener(onClickListener);
                                // Dismisses first, then forwards the same clicked view to
                                // extraClickListener if one was set.
                                dialogSure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        MPayDialog.this.dismiss();
                                        View.OnClickListener listener = MPayDialog.this.extraClickListener;
                                        if (listener != null) {
                                            listener.onClick(view);
                                        }
                                    }
                                });
                                return element;
                            }
                        }
                    }
                }
                // Reached only when a required lookup failed; getResourceName turns the ID into
                // its full resource name for the message.
                String resourceName = element.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            if (params.layoutId == R.layout.mini_iknow_dialog) {
                View element = inflater.inflate(R.layout.mini_iknow_dialog, container);
                int missingId = R.id.dialog_i_know_close;
                // The close icon is only checked for presence here; it is fetched again below with
                // its ImageView type.
                if (element.findViewById(missingId) != null) {
                    missingId = R.id.dialog_i_know_message;
                    TextView dialogIKnowMessage = (TextView) element.findViewById(missingId);
                    if (dialogIKnowMessage != null) {
                        missingId = R.id.dialog_i_know_sure;
                        TextView dialogIKnowSure = (TextView) element.findViewById(missingId);
                        if (dialogIKnowSure != null) {
                            missingId = R.id.dialog_i_know_title;
                            TextView dialogIKnowTitle = (TextView) element.findViewById(missingId);
                            if (dialogIKnowTitle != null) {
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        MPayDialog.this.dismiss();
                                    }
                                };
                                ImageView dialogIKnowClose = (ImageView) element.findViewById(R.id.dialog_i_know_close);
                                // The scroll view is optional. When it is present its height is
                                // capped at 144 dp converted to pixels, so a long message scrolls
                                // instead of growing the dialog.
                                MaxHeightScrollView dialogIKnowScrollView = (MaxHeightScrollView) element.findViewById(R.id.dialog_i_know_scroll_view);
                                if (dialogIKnowClose != null) {
                                    dialogIKnowClose.setOnClickListener(onClickListener);
                                }
                                if (dialogIKnowScrollView != null) {
                                    dialogIKnowScrollView.setMaxHeight(ViewUtils.dpToPx(144));
                                }
                                // The sure button here only dismisses. In this layout
                                // extraClickListener, cancelText and sureText are not used.
                                dialogIKnowSure.setOnClickListener(onClickListener);
                                dialogIKnowTitle.setText(params.title);
                                dialogIKnowMessage.setText(params.message);
                                return element;
                            }
                        }
                    }
                }
                String resourceName = element.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            if (params.layoutId == R.layout.mini_error_dialog) {
                // Only a title view and a sure button are required; message and cancelText are
                // ignored in this layout.
                View element = inflater.inflate(R.layout.mini_error_dialog, container);
                int missingId = R.id.dialog_sure;
                TextView dialogSure = (TextView) element.findViewById(missingId);
                if (dialogSure != null) {
                    missingId = R.id.dialog_title;
                    TextView dialogTitle = (TextView) element.findViewById(missingId);
                    if (dialogTitle != null) {
                        dialogTitle.setText(params.title);
                        dialogSure.setText(params.sureText);
                        dialogSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                MPayDialog.this.dismiss();
                                View.OnClickListener listener = MPayDialog.this.extraClickListener;
                                if (listener != null) {
                                    listener.onClick(view);
                                }
                            }
                        });
                        return element;
                    }
                }
                String resourceName = element.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Fallback when params is null or when layoutId matches none of the three layouts.
        TextView textView = new TextView(inflater.getContext());
        return (View) textView;
    }

    /**
     * Must match the tag given to DialogFragment.show, as the same literal in showIKnowDialog
     * does. Otherwise the factory's show cannot find and remove an earlier dialog.
     */
    public static final String dialogTag() {
        return "MPayDialogFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog itself is created, so the theme applies to it.
        setStyle(0, R.style.AppTheme_MPayDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Settings for one dialog, fixed after construction. In the last constructor argument, bit 2
     * resets title to an empty string, 4 sets message to null, 8 sets cancelText to null and 16
     * sets sureText to null. Bit 1 is not checked, so layoutId is always kept. For example, 24 (8
     * plus 16) nulls cancelText and sureText whatever was passed.
     */
    public static final class MPayDialogParams {
        public final int layoutId;
        public final String title;
        public final CharSequence message;
        public final String cancelText;
        public final String sureText;

        public MPayDialogParams(int layoutId, String title, CharSequence message, String cancelText, String sureText, int i) {
            if ((i & 2) != 0) {
                title = "";
            }
            if ((i & 4) != 0) {
                message = null;
            }
            if ((i & 8) != 0) {
                cancelText = null;
            }
            if ((i & 16) != 0) {
                sureText = null;
            }
            this.layoutId = layoutId;
            this.title = title;
            this.message = message;
            this.cancelText = cancelText;
            this.sureText = sureText;
        }
    }

    public static final class MPayDialogFactory {
        /**
         * Params and listener go into plain fields of this instance. setCancelable is applied only
         * if a dialog object already exists at this point.
         */
        public final MPayDialog newInstance(MPayDialog.MPayDialogParams params,
                                            View.OnClickListener extraClickListener) {
            MPayDialog mPayDialog = new MPayDialog();
            mPayDialog.params = params;
            mPayDialog.extraClickListener = extraClickListener;
            mPayDialog.setShowsDialog(true);
            Dialog dialog = mPayDialog.getDialog();
            if (dialog != null) {
                dialog.setCancelable(true);
            }
            return mPayDialog;
        }

        /**
         * Returns an uncommitted transaction, or null when there is no support fragment manager.
         * Any fragment under dialogTag is removed in it and the transaction goes on the back
         * stack; the caller must still add the new dialog and commit, which
         * DialogFragment.show(transaction, tag) does.
         */
        public final FragmentTransaction show(AppCompatActivity activity) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = null;
            if (supportFragmentManager != null) {
                fragmentTransaction = supportFragmentManager.beginTransaction();
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            Fragment fragment = fragmentManager != null ? fragmentManager
                    .findFragmentByTag(MPayDialog.dialogTag()) : null;
            if (fragment != null && fragmentTransaction != null) {
                fragmentTransaction.remove(fragment);
            }
            if (fragmentTransaction != null) {
                fragmentTransaction.addToBackStack(null);
            }
            return fragmentTransaction;
        }

        /**
         * Does nothing unless context is an AppCompatActivity and a transaction could be started.
         */
        public final void showIKnowDialog(String title, CharSequence message, Context context) {
            AppCompatActivity activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
            if (activity != null) {
                FragmentTransaction transaction = MPayDialog.factory.show(activity);
                if (transaction != null) {
                    // Mask 24 forces cancelText and sureText to null; they are already null in
                    // this call.
                    DialogFragment dialog = MPayDialog.factory.newInstance(new MPayDialog.MPayDialogParams(R.layout.mini_iknow_dialog,
                            title,
                            message,
                            null,
                            null,
                            24),
                            null);
                    dialog.show(transaction, "MPayDialogFragment");
                }
            }
        }
    }
}
