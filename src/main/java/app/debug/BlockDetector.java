/*
 * Samples the main thread's stack through mainHandler at 100 ms intervals, six samples per round,
 * and logs only stacks that repeat in back-to-back samples. After the sixth sample, the counter
 * resets to 6 and the task stops reposting itself. When a debugger is attached, a run takes no
 * sample and does not repost.
 */
package app.debug;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import app.xlog.XLogFileUtil;

import java.util.ArrayList;
import java.util.List;

public class BlockDetector implements CrashModule {
    /**
     * The counter and collected stacks live in this single task object and carry over between runs
     * until a round completes.
     */
    public Runnable checkTask = new Runnable() {
        public int remaining = 6;
        public List<String> stacks = new ArrayList();

        @Override
        public void run() {
            if (!Debug.isDebuggerConnected()) {
                StringBuilder sb = new StringBuilder();
                for (StackTraceElement stackTraceElement : Looper.getMainLooper().getThread().getStackTrace()) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(stackTraceElement.toString());
                    sb2.append("\n");
                    sb.append(sb2.toString());
                }
                this.stacks.add(sb.toString());
                int i = this.remaining - 1;
                this.remaining = i;
                if (i == 0) {
                    this.remaining = 6;
                    List<String> list = this.stacks;
                    ArrayList arrayList = new ArrayList();
                    String str = "";
                    // Keep only stacks seen on consecutive samples, each once.
                    for (String str2 : list) {
                        if (str2.equals(str) && !arrayList.contains(str2)) {
                            arrayList.add(str2);
                        }
                        str = str2;
                    }
                    // The list is replaced in place so the logging loop reads the filtered stacks;
                    // it is cleared afterwards for the next round.
                    list.clear();
                    list.addAll(arrayList);
                    for (String logError : this.stacks) {
                        XLogFileUtil.logError("BlockDetectUtil", logError);
                    }
                    this.stacks.clear();
                } else {
                    // Reposts itself until six samples are taken, so one round spans about 500 ms
                    // after the first run.
                    BlockDetector.this.mainHandler.postDelayed(BlockDetector.this.checkTask, 100);
                }
            }
        }
    };
    public Handler mainHandler;

    @Override
    public void init(Context context, MonitorHost monitorHost) {
    }
}
