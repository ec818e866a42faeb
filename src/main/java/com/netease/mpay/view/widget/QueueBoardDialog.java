/*
 * Shows a modal wait-queue dialog with one row for the wait number, one for the wait time, and a
 * single cancel button. The constructor builds the dialog and keeps the two value TextViews. show
 * displays it centered, updateWaitInfo rewrites the two values, and dismiss closes it. The cancel
 * button closes the dialog first and then reports to the listener.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.skin.SkinLayoutFactory;
import com.netease.mpay.widget.BaseDialog2;
import com.netease.mpay.widget.ViewClickListener;

public class QueueBoardDialog {

    public interface OnCancelListener {
        void onCancel();
    }


    public BaseDialog2 dialog;

    public TextView waitNumberText;
    public TextView waitTimeText;

    public QueueBoardDialog(final Activity activity, long waitNumber, long waitTime, final OnCancelListener listener) {
        dialog = new BaseDialog2(activity, R.style.NeteaseMpay_AlertDialog);
        // The skin factory is installed on the dialog's inflater before setContentView, so the
        // content layout is inflated through it.
        SkinLayoutFactory.install(dialog.getLayoutInflater(), new SkinLayoutFactory());
        dialog.setContentView(R.layout.netease_mpay__queue_board_alert_dialog);
        // The back key and outside touches do not close the dialog, leaving the cancel button as
        // the way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Only the positive button is kept and relabelled as cancel; the negative button and its
        // divider are hidden.
        dialog.findViewById(R.id.netease_mpay__alert_negative).setVisibility(View.GONE);
        dialog.findViewById(R.id.netease_mpay__alert_btn_divider).setVisibility(View.GONE);

        Button cancel = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(R.string.netease_mpay__cancel);
        cancel.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Both rows use the same item layout ids, so each row's title, unit and value are looked
        // up inside its own container rather than from the dialog.
        LinearLayout waitNumberView = (LinearLayout) dialog.findViewById(R.id.netease_mpay__queue_board_wait_number_item);
        TextView title = (TextView) waitNumberView.findViewById(R.id.netease_mpay__queue_board_wait_item_title);
        title.setText(R.string.netease_mpay__queue_wait_number);
        TextView unit = (TextView) waitNumberView.findViewById(R.id.netease_mpay__queue_board_wait_item_unit);
        unit.setText(R.string.netease_mpay__people);
        waitNumberText = (TextView) waitNumberView.findViewById(R.id.netease_mpay__queue_board_wait_item_data);
        waitNumberText.setText(String.valueOf(waitNumber));

        LinearLayout waitTimeView = (LinearLayout) dialog.findViewById(R.id.netease_mpay__queue_board_wait_time_item);
        TextView title1 = (TextView) waitTimeView.findViewById(R.id.netease_mpay__queue_board_wait_item_title);
        title1.setText(R.string.netease_mpay__queue_wait_time);
        TextView unit1 = (TextView) waitTimeView.findViewById(R.id.netease_mpay__queue_board_wait_item_unit);
        unit1.setText(R.string.netease_mpay__second);
        waitTimeText = (TextView) waitTimeView.findViewById(R.id.netease_mpay__queue_board_wait_item_data);
        waitTimeText.setText(String.valueOf(waitTime));
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            // Gravity is applied after show, and only when the dialog has a window.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    public void updateWaitInfo(long waitNumber, long waitTime) {
        if (waitNumberText != null) {
            waitNumberText.setText(String.valueOf(waitNumber));
        }

        if (waitTimeText != null) {
            waitTimeText.setText(String.valueOf(waitTime));
        }
    }

    public void dismiss() {
        // Checking isShowing means a call before show or a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
