/*
 * Shows a crash stack trace, passed in the launching intent's "I" extra, as scrollable red text
 * below a close button, with the layout built in code rather than from resources. Pressing close
 * finishes this screen, then asks ActivityTracker to finish all activities and kills the current
 * process.
 */
package com.netease.android.zennorio.crash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity2.ActivityTracker;
import app.xlog.XLogFileUtil;

public final class EscapeTunnelActivity extends Activity {
    public EscapeTunnelActivity() {
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null, which leaves the text view empty.
        String stackTrace = getIntent().getStringExtra("I");
        TextView textView = new TextView(this);
        textView.setText(stackTrace);
        textView.setTextColor(Color.RED);
        textView.setMovementMethod(new ScrollingMovementMethod());
        Button button = new Button(this);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        button.setText("close");
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                EscapeTunnelActivity.this.finish();
                // The process is killed only after finishAll returns; if either call throws, the
                // exception is logged and the process keeps running.
                try {
                    ActivityTracker.INSTANCE.finishAll();
                    Process.killProcess(Process.myPid());
                } catch (Exception exception) {
                    XLogFileUtil.logThrowable(exception);
                }
            }
        });
        // -2 is WRAP_CONTENT, so the button keeps its natural size; -1 is MATCH_PARENT, so the
        // trace fills the remaining space.
        rootLayout.addView(button, -2, -2);
        rootLayout.addView(textView, -1, -1);
        setContentView(rootLayout);
    }
}
