/*
 * Modal dialog that shows the user's place in the game queue and follows live queue updates. The
 * constructor reads both VIP flags once. onCreate builds the view binding by hand, sets the
 * dialog's shape and size, wires the buttons and starts observing the gaming service's queue data.
 * Each non-null update replaces queueStatus and calls refreshContent, which picks texts, colours
 * and highlights from the game type, the matching VIP flag and the error flag. A null update
 * closes the dialog. Once the shown status has its error flag set, later updates are ignored.
 */
package app.gaming.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.android.cloud.push.data.DataQueueStatus;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.db.AccountKey;
import com.netease.android.zennorio.gaming.R;
import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.Observer;

import app.gaming.ui.binding.ConfirmDialogBinding;
import app.ui.contract.AccountService;
import app.ui.dialog.CustomDialog;
import app.xlog.XLogFileUtil;
import app.webrtc.camera.ViewUtils;
import app.gaming.launcher.QueueRequestClickListener;
import e.a.a.a.c.gameconfig.GamePlayingService;
import e.a.a.a.plugin.ServiceRegistry;
import util.text.StringBuilderUtils;


import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * 排队结果对话框：显示排队位置与预计等待时间，排队失败时显示失败提示。
 */
public final class QueueResultDialog extends CustomDialog {
    /**
     * Both flags are fixed at construction, so account changes made while the dialog is open are
     * not picked up.
     */
    public final boolean isVip;
    public final boolean isPcVip;
    public ConfirmDialogBinding binding;
    /**
     * The constructor rejects null and updates replace it only with non-null values, so it is
     * non-null in every method below.
     */
    public DataQueueStatus queueStatus;

    @Override
    public void onCreate(Bundle bundle) {
        // Inflated without a parent; the root is handed to the base class as contentView below.
        View view = this.getLayoutInflater().inflate(R.layout.gaming_queue_result_dialog, null, false);

        // Each required view is looked up in turn, and viewId holds the last id tried. A missing
        // view therefore falls through to the exception at the end, which names that id.
        int viewId = R.id.cancel_btn;
        Button cancelButton = (Button) view.findViewById(viewId);
        if (cancelButton != null) {
            viewId = R.id.queue_info;
            TextView queueInfo = (TextView) view.findViewById(viewId);
            if (queueInfo != null) {
                viewId = R.id.queue_tip;
                TextView queueTip = (TextView) view.findViewById(viewId);
                if (queueTip != null) {
                    viewId = R.id.sure_btn;
                    Button sureButton = (Button) view.findViewById(viewId);
                    if (sureButton != null) {
                        // The root is cast to ConstraintLayout, so a layout with a different root
                        // type throws ClassCastException here.
                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                        ConfirmDialogBinding binding = new ConfirmDialogBinding(rootLayout, sureButton, queueInfo, queueTip, cancelButton);
                        Intrinsics.checkNotNullExpressionValue(binding, "GamingQueueResultDialogB\u2026g.inflate(layoutInflater)");
                        this.binding = binding;
                        // Gives 16 dp corners on a white background. These, together with the
                        // content view, width and cancelable flag, are assigned before
                        // super.onCreate is called.
                        this.cornerRadius = ViewUtils.dpToPx(16);
                        this.background = new ColorDrawable(ViewUtils.getColorRes(R.color.white));
                        ConfirmDialogBinding current2;
                        // The null checks mirror Kotlin's lateinit guard. binding was assigned
                        // just above, so they cannot fire here.
                        if (null == (current2 = this.binding)) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        this.contentView = current2.rootView;
                        int wParam = R.dimen.dialog_width;
                        CGApp app = CGApp.INSTANCE;
                        int contentWidth = CGApp.getApplication().getResources().getDimensionPixelSize(wParam);
                        // The width comes from the dialog_width dimension. -2 is WRAP_CONTENT, so
                        // the height follows the content.
                        this.contentParams = new FrameLayout.LayoutParams(contentWidth, -2);

                        // With cancelable false, the code here closes the dialog only from its
                        // buttons or from a null queue update.
                        this.cancelable = false;
                        super.onCreate(bundle);
                        ConfirmDialogBinding current3;
                        if (null == (current3 = this.binding)) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Button sureBtn = current3.confirmButton;
                        Intrinsics.checkNotNullExpressionValue(sureBtn, "sureBtn");
                        // Cancel only dismisses. Confirm goes through QueueRequestClickListener
                        // with a callback that dismisses and returns Unit to satisfy the Kotlin
                        // function type.
                        current3.cancelButton.setOnClickListener(v -> dismiss());
                        ViewUtils.setOnClickFast(sureBtn, new QueueRequestClickListener(() -> {
                            dismiss();
                            return Unit.INSTANCE;
                        }));
                        ServiceRegistry registry = ServiceRegistry.INSTANCE;
                        // The dialog is the lifecycle owner. LiveData therefore delivers updates
                        // only while that lifecycle is active and drops the observer when it is
                        // destroyed.
                        ServiceRegistry.getService("gaming", GamePlayingService.class).getQueueData().observe(this, new Observer() {
                            @Override
                            public void onChanged(Object data) {
                                DataQueueStatus status = (DataQueueStatus) data;
                                // The error flag checked belongs to the status already shown, not
                                // the incoming one. After an error status is displayed, every
                                // later update, null included, is ignored.
                                if (!queueStatus.queueError) {
                                    if (status == null) {
                                        dismiss();
                                    } else {
                                        queueStatus = status;
                                        refreshContent();
                                    }
                                }
                            }
                        });
                        // Draws the status given to the constructor without waiting for the first
                        // update.
                        refreshContent();
                        return;
                    }
                }
            }
        }

        // Reached only when a lookup above returned null, in which case viewId holds that view's
        // id.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final void refreshContent() {
        // Error state: failure tip in black, an empty title, OK on the confirm button and the
        // cancel button hidden.
        if (queueStatus.queueError) {
            XLogFileUtil.logInfo("GameQueueResultDialog", "queue error");
            ConfirmDialogBinding current;
            if (null != (current = this.binding)) {
                current.messageText.setText(R.string.gaming_queue_fail_tip);
                current.messageText.setTextColor(ViewUtils.getColorRes(R.color.cloud_game_black));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ConfirmDialogBinding current1;
            if (null != (current1 = this.binding)) {
                TextView queueInfo = current1.titleText;
                Intrinsics.checkNotNullExpressionValue(queueInfo, "queueInfo");
                queueInfo.setText("");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ConfirmDialogBinding current2;
            if (null != (current2 = this.binding)) {
                current2.confirmButton.setText(R.string.common_ok);
                Button cancelBtn = current2.cancelButton;
                Intrinsics.checkNotNullExpressionValue(cancelBtn, "cancelBtn");
                cancelBtn.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            // Logs the game code and type before the texts are chosen.
            StringBuilder logBuilder = StringBuilderUtils.newBuilder("gameCode ");
            logBuilder.append(this.queueStatus.gameCode);
            logBuilder.append(", gameType ");
            logBuilder.append(queueStatus.gameType);
            String logMessage = logBuilder.toString();
            XLogFileUtil.logInfo("GameQueueResultDialog", logMessage);
            ConfirmDialogBinding binding;
            if (null != (binding = this.binding)) {
                TextView queueTip = binding.messageText;
                Intrinsics.checkNotNullExpressionValue(queueTip, "binding.queueTip");
                ConfirmDialogBinding binding2;
                if (null == (binding2 = this.binding)) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                TextView queueInfo = binding2.titleText;
                Intrinsics.checkNotNullExpressionValue(queueInfo, "binding.queueInfo");

                // rankNums and waitTimes are formatted on their own first, so the same strings can
                // be searched for inside the composed info text for highlighting.
                String rankNums = ViewUtils.formatStringRes(R.string.gaming_queue_rank, queueStatus.rankNumber);
                String waitTimes = ViewUtils.formatStringRes(R.string.gaming_queue_wait_minute, this.queueStatus.rankQueueTime);
                SpannableStringBuilder infoBuilder = new SpannableStringBuilder(ViewUtils.formatStringRes(R.string.gaming_queue_info, rankNums, waitTimes));
                // Any type other than mobile or cloud-mobile gets the PC texts, unknown types
                // included. There, the VIP check passes only for type pc.
                if (!ViewUtils.isEqual(queueStatus.gameType, "mobile") && !ViewUtils.isEqual(queueStatus.gameType, "cloud-mobile")) {
                    if (this.isVipForGameType()) {
                        queueTip.setText(ViewUtils.getStringRes(R.string.gaming_queue_pc_vip_tip));
                        queueTip.setTextColor(Color.parseColor("#E7C68E"));
                        // PC VIP info carries only the rank and leaves out the wait time.
                        infoBuilder = new SpannableStringBuilder(ViewUtils.formatStringRes(R.string.gaming_queue_pc_vip_info, rankNums));
                    } else {
                        queueTip.setText(ViewUtils.getStringRes(R.string.gaming_queue_pc_tip));
                        queueTip.setTextColor(ViewUtils.getColorRes(R.color.cloud_game_black));
                    }
                } else if (this.isVipForGameType()) {
                    queueTip.setText(ViewUtils.getStringRes(R.string.gaming_queue_mobile_vip_tip));
                    queueTip.setTextColor(Color.parseColor("#E7C68E"));
                    // Mobile VIP info keeps both the rank and the wait time.
                    infoBuilder = new SpannableStringBuilder(ViewUtils.formatStringRes(R.string.gaming_queue_mobile_vip_info, rankNums, waitTimes));
                } else {
                    queueTip.setText(ViewUtils.getStringRes(R.string.gaming_queue_mobile_tip));
                    queueTip.setTextColor(ViewUtils.getColorRes(R.color.cloud_game_black));
                }

                // indexOf finds only the first occurrence. If the composed text does not contain
                // the rank verbatim, rankStart is -1 and no span is added.
                int rankStart = infoBuilder.toString().indexOf(rankNums);
                int rankEnd = rankStart + rankNums.length();
                int highlightColor = ViewUtils.getColorRes(R.color.cloud_game_blue);
                if (rankStart >= 0) {
                    // 17 is SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the span's start joins it,
                    // while text inserted at its end does not.
                    infoBuilder.setSpan(new ForegroundColorSpan(highlightColor), rankStart, rankEnd, 17);
                }

                // The wait time is highlighted unless it was left out, which happens only for a PC
                // VIP on a non-mobile type.
                if (!this.isVipForGameType() || ViewUtils.isEqual(queueStatus.gameType, "mobile") || ViewUtils.isEqual(queueStatus.gameType, "cloud-mobile")) {
                    int waitStart = infoBuilder.toString().indexOf(waitTimes);
                    if (waitStart >= 0) {
                        int waitEnd = waitStart + waitTimes.length();
                        infoBuilder.setSpan(new ForegroundColorSpan(highlightColor), waitStart, waitEnd, 17);
                    }
                }

                queueInfo.setText(infoBuilder);

                ConfirmDialogBinding current2;
                if (null != (current2 = this.binding)) {
                    // In the queue state the confirm button reads as exit, and the cancel button's
                    // visibility is not changed.
                    current2.confirmButton.setText(R.string.gaming_queue_exit);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    public final boolean isVipForGameType() {
        // Mobile and cloud-mobile use the general VIP flag, pc uses the PC VIP flag, and other
        // types are never VIP. For example, a pc game with only isVip set gives false.
        return (ViewUtils.isEqual(queueStatus.gameType, "mobile") || ViewUtils.isEqual(queueStatus.gameType, "cloud-mobile")) && this.isVip || ViewUtils.isEqual(queueStatus.gameType, "pc") && this.isPcVip;
    }

    public QueueResultDialog(DataQueueStatus queueStatus, Activity activity) {
        super(activity, com.netease.android.zennorio.commonui.R.style.AppTheme_DialogTheme);
        if (queueStatus == null) {
            Intrinsics.checkNotNullParameter(null, "queueStatus");
            throw null;
        } else {
            this.queueStatus = queueStatus;
            ServiceRegistry vipRegistry = ServiceRegistry.INSTANCE;
            // false is passed as the default for each flag.
            this.isVip = ServiceRegistry.getService(AccountService.class).getBoolean(AccountKey.IS_VIP, false);
            ServiceRegistry pcVipRegistry = ServiceRegistry.INSTANCE;
            this.isPcVip = ServiceRegistry.getService(AccountService.class).getBoolean(AccountKey.IS_PC_VIP, false);
        }
    }
}
