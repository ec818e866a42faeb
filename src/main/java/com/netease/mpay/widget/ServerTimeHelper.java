package com.netease.mpay.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

import com.netease.mpay.view.widget.EmailPoller;

public class ServerTimeHelper {

    public static class ServerClock {
        public static long offset;

        public static long getOffset() {
            return offset;
        }

        public static void setOffset(long newVal) {
            // Any offset whose magnitude is at most 600 is stored as zero, so small clock drift
            // never shifts server time; 601 or -601 is kept as given.
            if (Math.abs(newVal) <= 60 * 10) {
                newVal = 0; // offsets of up to ten minutes are ignored
            }
            offset = newVal;
        }

        public static long getServerTime() {
            // Server time is in whole seconds: milliseconds divided by 1000, plus the stored
            // offset.
            long t = System.currentTimeMillis() / 1000;
            return t + offset;
        }
    }

    /**
     * Subclasses must be EmailPoller, since the poll casts this instance to it; any other
     * subclass fails with ClassCastException on the first run.
     */
    public abstract static class DropDownPoller {
        /**
         * The Handler binds to the constructing thread's Looper, so this must run on a thread that
         * has one.
         */
        public DropDownPoller() {
            final Handler handler = new Handler();
            // Keeps dismissing the drop-down until the timeout passes or a shown popup has closed
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    EmailPoller listener = (EmailPoller) DropDownPoller.this;
                    boolean done = false;
                    long elapsedTime = SystemClock.elapsedRealtime() - listener.startTime;

                    // Stops once elapsed time passes the timeout or cancelled is set; no further
                    // post happens, so the loop ends here.
                    if (!(elapsedTime <= listener.interval && !listener.cancelled)) {
                        done = true;
                    }
                    if (done) {
                        return;
                    }

                    listener = (EmailPoller) DropDownPoller.this;
                    AutoCompleteTextView popup = listener.owner.emailInput;
                    // A popup must first be seen showing before its absence counts as closed;
                    // until then polling continues up to the timeout.
                    if (popup.isPopupShowing()) {
                        listener.started = true;
                    } else if (listener.started) {
                        listener.cancelled = true;
                    }
                    popup.dismissDropDown();
                    long gap;
                    EmailPoller listener2 = (EmailPoller) DropDownPoller.this;
                    // Polls every 1 ms for the first 25 ms, every 3 ms until 100 ms, then every 6
                    // ms.
                    if (SystemClock.elapsedRealtime() - listener2.startTime < 25) {
                        gap = 1;
                    } else if (SystemClock.elapsedRealtime() - listener2.startTime < 100) {
                        gap = 3;
                    } else {
                        gap = 6;
                    }
                    handler.postDelayed(this, gap);
                }
            };
            handler.post(runnable);
        }
    }
}
