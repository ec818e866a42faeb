/*
 * Runs a network diagnosis screen inside a host FragmentActivity, moving a ring and a percent
 * label from 0 to 100% while a panel for each check slides in and out. NetTestTask drives this in
 * five phases of 20 progress steps. The local time, DNS and HTTP phases are paced by runStep on
 * the worker thread, and after onPostExecute two more phases are paced on the main thread by
 * chained DelayedProgressRunnable posts. Every check writes into one shared ReportHolder, whose
 * done flags cut each step's wait to 100 ms. Reaching 1.0 wires the export and view buttons and
 * uploads the report, while back or cancel stops the task and reporter and notifies the auth
 * callback.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.mpay.intent.AuthCallbackIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.login2.ImageSaver;
import com.netease.mpay.login.base.BaseAsyncTask;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.BackgroundExecutor;
import com.netease.mpay.widget.BitmapDecoder;
import com.netease.mpay.widget.ClipboardUtils;
import com.netease.mpay.widget.DeviceInfo;
import com.netease.mpay.widget.NetTestChecks;
import com.netease.mpay.widget.NetTestReporter;
import com.netease.mpay.widget.SafeClickListener;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.http.HttpTransportHolder;

import androidx.fragment.app.FragmentActivity;

/**
 * Holds the views, animations and task that the nested classes share. reporter stays null until
 * the task's onPostExecute creates it, which is why both cancel paths check it.
 */
public class NetTestActivity extends BasePresenter {
    public AlertDialogBuilder dialogBuilder;
    public Animation slipInAnimation;
    public Animation slipOutAnimation;
    public NetTestReporter reporter;
    public ProgressRingView progressView;
    public NetTestTask netTestTask;
    /**
     * Read only by onDraw to pick the ring color: green while true, red otherwise.
     */
    public boolean testPassed = true;
    public int greenColor;
    public int redColor;

    /**
     * Paces a main-thread phase. Once isDone returns true, each step's delay drops to 100 ms, and
     * onComplete runs after the 20th step has been published.
     */
    public interface NetTestController {
        boolean isDone();

        void onComplete();
    }

    /**
     * One background check: run is executed on BackgroundExecutor, and runStep polls isDone
     * between progress steps.
     */
    public interface CheckStep {
        boolean isDone();

        void run();
    }

    public class NetTestTask extends BaseAsyncTask<Float, Boolean> {
        /**
         * Shared result store, created in onPreExecute before any check runs. Checks fill it from
         * executor threads, and the pacing loops read it for the done flags and the report text.
         */
        public ReportHolder reportHolder;
        public TextView percentText;
        public TextView exportButton;
        public TextView checkButton;

        // Publishes one of 20 progress steps per run and re-posts itself until the phase is over
        public class DelayedProgressRunnable implements Runnable {
            public int step;
            public float target;
            public float span;
            public int delay;
            public NetTestController controller;

            /**
             * Steps count from 1. target is the value reached at step 20 and span is the distance
             * the phase covers, so the first value lies just above target minus span.
             */
            public DelayedProgressRunnable(int i, float f, float f2, int i2, NetTestController netTestController) {
                this.step = i;
                this.target = f;
                this.span = f2;
                this.delay = i2;
                this.controller = netTestController;
            }

            @Override
            public void run() {
                if (NetTestTask.this.isCancelled()) {
                    return;
                }
                int i = this.step;
                // Step 21 means the 20th value was already published, so the phase hands over to
                // the controller instead of publishing again.
                if (i > 20) {
                    this.controller.onComplete();
                    return;
                }
                NetTestTask netTestTask = NetTestTask.this;
                float f = this.target;
                float f2 = this.span;
                // Example for target 0.8 and span about 0.2: step 1 gives about 0.61 and step 20
                // gives 0.8, the value onProgressUpdate matches to swap panels.
                netTestTask.publishProgress(Float.valueOf(((i * f2) / 20.0f) + (f - f2)));
                // Each run posts a new runnable for the next step instead of looping, so the main
                // thread stays free between steps. A cancelled task stops the chain at the check
                // above.
                new Handler().postDelayed(new DelayedProgressRunnable(this.step + 1, this.target, this.span, this.delay, this.controller), this.controller.isDone() ? 100L : this.delay);
            }
        }

        NetTestTask() {
        }

        /**
         * Final phase from about 0.81 to 1.0. It collects the report on the executor while the
         * ring advances every 500 ms, or every 100 ms once checkEnabled is set. Reaching 1.0
         * triggers the finish handling in onProgressUpdate.
         */
        public void dismissProgressAndReport() {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    NetTestTask.this.reportHolder.setReport(NetTestChecks.reportInfo(NetTestActivity.this.activity));
                }
            });
            // No phase follows this one, so onComplete is empty and the post chain ends at step
            // 21.
            new Handler().post(new DelayedProgressRunnable(1, 1.0f, 0.19999999f, 500, new NetTestController() {
                @Override
                public void onComplete() {
                }

                @Override
                public boolean isDone() {
                    return NetTestTask.this.reportHolder.checkEnabled;
                }
            }));
        }

        /**
         * Runs the three checks in order, each blocking the worker thread for 20 steps, and a
         * cancel between phases skips the rest. Results go into reportHolder, and every path
         * returns null.
         */
        public Boolean runChecks() {
            if (isCancelled()) {
                return null;
            }
            runStep(0.2f, 0.2f, 10, new CheckStep() {
                @Override
                public boolean isDone() {
                    return NetTestTask.this.reportHolder.localTimeDone;
                }

                @Override
                public void run() {
                    // Stores the local time result together with the server time, which is fetched
                    // here on the executor thread.
                    NetTestTask.this.reportHolder.addResult(NetTestChecks.localTimeCheck(), HttpTransportHolder.getHttpTransport().getServerTime());
                }
            });
            if (!isCancelled()) {
                runStep(0.4f, 0.2f, 10, new CheckStep() {
                    @Override
                    public boolean isDone() {
                        return NetTestTask.this.reportHolder.dnsDone;
                    }

                    @Override
                    public void run() {
                        NetTestTask.this.reportHolder.addResult(NetTestChecks.dnsCheck());
                    }
                });
                if (!isCancelled()) {
                    runStep(0.6f, 0.20000002f, 10, new CheckStep() {
                        @Override
                        public boolean isDone() {
                            return NetTestTask.this.reportHolder.httpDone;
                        }

                        @Override
                        public void run() {
                            NetTestTask.this.reportHolder.addResult(NetTestChecks.httpCheck());
                        }
                    });
                }
            }
            return null;
        }

        // Runs the check in the background while the progress moves in 20 steps; steps speed up once the check is done
        public final void runStep(final float f, float f2, int i, final CheckStep checkStep) {
            // i is the phase length in seconds spread over 20 steps. So 10 gives 500 ms per step
            // and up to 10 s in all, and once isDone is true each step waits 100 ms, for at least
            // about 2 s.
            int i2 = (i * 1000) / 20;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    checkStep.run();
                }
            });
            int i3 = 1;
            // The loop never waits beyond step 20, so the next phase can start while this check's
            // run is still in progress.
            while (i3 <= 20) {
                if (isCancelled()) {
                    return;
                }
                // With f 0.2 and f2 0.2, step 1 gives 0.01 and step 20 gives f. onProgressUpdate
                // compares against that value to switch panels.
                publishProgress(Float.valueOf(((i3 * f2) / 20.0f) + (f - f2)));
                BackgroundExecutor.sleep(checkStep.isDone() ? 100L : i2);
                i3++;
            }
        }

        /**
         * Hides panel i with the slide-out animation and shows panel i2 with the slide-in one; 8
         * and 0 are View.GONE and View.VISIBLE.
         */
        public final void swapStep(int i, int i2) {
            View viewById = NetTestActivity.this.activity.findViewById(i);
            viewById.setVisibility(8);
            viewById.startAnimation(NetTestActivity.this.slipOutAnimation);
            View viewById2 = NetTestActivity.this.activity.findViewById(i2);
            viewById2.setVisibility(0);
            viewById2.startAnimation(NetTestActivity.this.slipInAnimation);
        }

        /**
         * Runs on the main thread before doInBackground. This ensures that the ReportHolder the
         * checks write into and the views onProgressUpdate touches exist before the first progress
         * value.
         */
        @Override
        public void onPreExecute() {
            this.percentText = (TextView) NetTestActivity.this.activity.findViewById(R.id.netease_mpay__login_nettest_progress_percent);
            this.percentText.setText("1%");
            NetTestActivity.this.progressView.setProgress(1.0f);
            this.reportHolder = new ReportHolder(NetTestActivity.this.activity);
            this.exportButton = (TextView) NetTestActivity.this.activity.findViewById(R.id.netease_mpay__export_report);
            this.checkButton = (TextView) NetTestActivity.this.activity.findViewById(R.id.netease_mpay__check_report);
        }

        @Override
        public void onProgressUpdate(Float... fArr) {
            super.onProgressUpdate(fArr);
            if (fArr == null || fArr.length <= 0) {
                return;
            }
            float floatValue = fArr[0].floatValue();
            // The cast truncates, so a value of 0.615 shows as 61%.
            int i = (int) (floatValue * 100.0f);
            this.percentText.setText(i + "%");
            NetTestActivity.this.progressView.setProgress(floatValue);
            int fromId;
            int toId;
            // Exact float matches mark the end of each phase. 0.2, 0.4, 0.6 and 0.8 each move to
            // the next check's panel, 1.0 runs the finish handling, and any other value only
            // updates the ring and the label.
            if (0.2f == floatValue) {
                fromId = R.id.netease_mpay__login_nettest_check_localtime;
                toId = R.id.netease_mpay__login_nettest_check_dns;
            } else if (0.4f == floatValue) {
                fromId = R.id.netease_mpay__login_nettest_check_dns;
                toId = R.id.netease_mpay__login_nettest_check_http;
            } else if (0.6f == floatValue) {
                fromId = R.id.netease_mpay__login_nettest_check_http;
                toId = R.id.netease_mpay__login_nettest_check_traceroute;
            } else if (0.8f == floatValue) {
                fromId = R.id.netease_mpay__login_nettest_check_traceroute;
                toId = R.id.netease_mpay__login_nettest_check_ping;
            } else {
                if (1.0f == floatValue) {
                    swapStep(R.id.netease_mpay__login_nettest_check_ping, R.id.netease_mpay__login_nettest_check_finish);
                    ((TextView) NetTestActivity.this.activity.findViewById(R.id.netease_mpay__nettest_checking_status)).setText(R.string.netease_mpay__login_nettest_status_finish);
                    // Export offers two choices: index 0 saves the report as an image through
                    // ImageSaver, and index 1 copies the text to the clipboard. Any other index
                    // does nothing.
                    this.exportButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            final ReportHolder reportHolder = NetTestTask.this.reportHolder;
                            NetTestActivity.this.dialogBuilder.showList(new String[]{NetTestActivity.this.activity.getString(R.string.netease_mpay__save_photo_album), NetTestActivity.this.activity.getString(R.string.netease_mpay__copy_clipboard)}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i3) {
                                    // A missing holder or an empty report falls through to the
                                    // error message for either choice.
                                    String str = "";
                                    if (reportHolder != null) {
                                        str = reportHolder.getReportText();
                                    }
                                    if (i3 != 0) {
                                        if (i3 != 1) {
                                            return;
                                        }
                                        if (!TextUtils.isEmpty(str)) {
                                            ClipboardUtils.copy(NetTestActivity.this.activity, str);
                                            NetTestActivity.this.dialogBuilder.show(NetTestActivity.this.activity.getString(R.string.netease_mpay__copy_clipboard_done));
                                            return;
                                        }
                                    } else if (!TextUtils.isEmpty(str)) {
                                        // Game id, user type and config are read from the intent
                                        // cast to AuthCallbackIntent, and the report text is
                                        // decoded into the bitmap that gets saved.
                                        new ImageSaver(NetTestActivity.this.activity, ((AuthCallbackIntent) NetTestActivity.this.intent).getGameId(), ((AuthCallbackIntent) NetTestActivity.this.intent).getUserType(), ((AuthCallbackIntent) NetTestActivity.this.intent).getConfig(), new ImageSaver.Callback() {
                                            @Override
                                            public void onFailure() {
                                                NetTestActivity.this.dialogBuilder.show(NetTestActivity.this.activity.getString(R.string.netease_mpay__save_photo_album_fail));
                                            }

                                            @Override
                                            public void onSuccess() {
                                                NetTestActivity.this.dialogBuilder.show(NetTestActivity.this.activity.getString(R.string.netease_mpay__save_photo_album_done));
                                            }
                                        }).setBitmap(BitmapDecoder.decode(str)).execute();
                                        return;
                                    }
                                    NetTestActivity.this.dialogBuilder.show(NetTestActivity.this.activity.getString(R.string.netease_mpay__net_test_error));
                                }
                            });
                        }
                    }.toListener());
                    this.checkButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            ReportHolder reportHolder = NetTestTask.this.reportHolder;
                            NetTestActivity.this.dialogBuilder.showDialog(NetTestActivity.this.activity.getString(R.string.netease_mpay__login_nettest_title), new String[]{reportHolder.getReportText()});
                        }
                    });
                    // Swaps the progress bar's indeterminate drawable for the finished icon,
                    // bounded as a square of the inner ring size.
                    ProgressBar progressBar = (ProgressBar) NetTestActivity.this.activity.findViewById(R.id.netease_mpay__login_nettest_progressbar);
                    int dimensionPixelSize = NetTestActivity.this.activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__net_test_progress_inner_size);
                    Drawable drawableCompat = WidgetUtils.getDrawableCompat(NetTestActivity.this.activity.getResources(), R.drawable.netease_mpay__img_src_ic_nettest_progress_circular);
                    drawableCompat.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
                    progressBar.setIndeterminateDrawable(drawableCompat);
                    // Without a report holder the tracking is skipped. Otherwise the report is
                    // tracked with the game id and device key, and pending stats are uploaded
                    // right away.
                    ReportHolder reportHolder = NetTestTask.this.reportHolder;
                    if (reportHolder == null) {
                        return;
                    }
                    StatTracker.getInstance().trackNetworkTest(NetTestActivity.this.activity, ((AuthCallbackIntent) NetTestActivity.this.intent).getGameId(), DeviceInfo.getDeviceKey(NetTestActivity.this.activity), reportHolder.getReportText(), "3.30.0");
                    StatTracker.getInstance().uploadPending(NetTestActivity.this.activity);
                }
                return;
            }
            swapStep(fromId, toId);
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {
            // Runs on the worker thread, where each check's phase blocks for up to 20 steps.
            return runChecks();
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // The reporter is created only here, and its log callback records the page name in the
            // report holder.
            NetTestActivity.this.reporter = new NetTestReporter();
            NetTestActivity.this.reporter.setCallback(new NetTestReporter.Callback() {
                @Override
                public void onLog(String str) {
                    NetTestTask.this.reportHolder.setPageName(str);
                }
            });
            // Fourth phase, from about 0.61 to 0.8 at 750 ms per step, or 100 ms once
            // exportEnabled is set. Its onComplete starts the final phase, so the two main-thread
            // phases run one after the other.
            new Handler().post(new DelayedProgressRunnable(1, 0.8f, 0.19999999f, 750, new NetTestController() {
                @Override
                public void onComplete() {
                    NetTestTask.this.dismissProgressAndReport();
                }

                @Override
                public boolean isDone() {
                    return NetTestTask.this.reportHolder.exportEnabled;
                }
            }));
        }
    }

    /**
     * Ring drawn as a 265-degree arc starting at 95 degrees. setProgress just stores the value,
     * and onDraw calls invalidate on every frame, which is how new progress becomes visible.
     */
    public class ProgressRingView extends View {
        public Paint paint;
        public RectF arcRect;
        public int strokeWidth;
        public int diameter;
        public int centerX;
        public int centerY;
        public float progress = 0.0f;

        public ProgressRingView(Context context) {
            super(context);
            this.strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__net_test_progress_stroke_size);
            // The stroke is centered on the arc's path, so subtracting its width keeps the outer
            // edge of the stroke within the outer size dimension.
            this.diameter = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__net_test_progress_out_size) - this.strokeWidth;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
        }

        public void setProgress(float f) {
            this.progress = f;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The center and rectangle are computed on the first draw that has a nonzero size,
            // because width and height are zero before layout.
            if (this.centerX == 0 || this.centerY == 0) {
                this.centerX = getWidth() >> 1;
                this.centerY = getHeight() >> 1;
                this.arcRect = new RectF(this.centerX - (this.diameter / 2), this.centerY - (this.diameter / 2), this.centerX + (this.diameter / 2), this.centerY + (this.diameter / 2));
            }
            // background track, then the progress arc over it
            this.paint.setColor(-2236963);
            canvas.drawArc(this.arcRect, 95.0f, 265.0f, false, this.paint);
            Paint paint = this.paint;
            NetTestActivity netTestActivity = NetTestActivity.this;
            paint.setColor(netTestActivity.testPassed ? netTestActivity.greenColor : netTestActivity.redColor);
            // Progress is clamped to 0..1, so 0.5 sweeps 132.5 degrees of the 265-degree track.
            canvas.drawArc(this.arcRect, 95.0f, Math.max(0.0f, Math.min(this.progress, 1.0f)) * 265.0f, false, this.paint);
            invalidate();
        }
    }

    @Override
    public BaseIntent parseIntent(Intent intent) {
        // Returns AuthCallbackIntent, the type the rest of the class casts intent to when reading
        // the game id, user type, config and auth callback.
        return new AuthCallbackIntent(intent);
    }

    @Override
    public boolean onBackPressed() {
        // cancel(true) interrupts the worker thread, and the main-thread progress runnables see
        // isCancelled and stop posting.
        this.netTestTask.cancel(true);
        NetTestReporter netTestReporter = this.reporter;
        if (netTestReporter != null) {
            netTestReporter.cancel();
        }
        if (((AuthCallbackIntent) this.intent).authCallback != null) {
            ((AuthCallbackIntent) this.intent).authCallback.onDialogFinish();
        }
        return super.onBackPressed();
    }

    public NetTestActivity(FragmentActivity hostActivity) {
        super(hostActivity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.greenColor = WidgetUtils.getColorCompat(this.activity.getResources(), R.color.netease_mpay__color_green);
        this.redColor = WidgetUtils.getColorCompat(this.activity.getResources(), R.color.netease_mpay__color_red);
        this.activity.setContentView(R.layout.netease_mpay__net_test);
        FrameLayout frameLayout = (FrameLayout) this.activity.findViewById(R.id.netease_mpay__login_nettest_progress_layout);
        // -1 is MATCH_PARENT, so the ring fills the progress frame.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.progressView = new ProgressRingView(this.activity);
        frameLayout.addView(this.progressView, layoutParams);
        this.netTestTask = new NetTestTask();
        // Cancel does the same cleanup as back and then finishes the host activity.
        this.activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                NetTestActivity.this.netTestTask.cancel(true);
                if (NetTestActivity.this.reporter != null) {
                    NetTestActivity.this.reporter.cancel();
                }
                if (((AuthCallbackIntent) NetTestActivity.this.intent).authCallback != null) {
                    ((AuthCallbackIntent) NetTestActivity.this.intent).authCallback.onDialogFinish();
                }
                NetTestActivity.this.activity.finish();
            }
        }.toListener());
        this.dialogBuilder = new AlertDialogBuilder(this.activity);
        // init must run before the export or check buttons show any dialog through this builder.
        this.dialogBuilder.init();
        this.slipInAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.netease_mpay__login_slip_in_from_right);
        this.slipOutAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.netease_mpay__login_slip_out_to_left);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.netTestTask.getStatus() == AsyncTask.Status.PENDING) {
            this.netTestTask.executeOnPool();
        }
    }
}
