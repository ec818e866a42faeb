/*
 * Global layout listener that runs the view hooker again over one view tree each time that tree is
 * laid out.
 */
package analytics.event;

import android.view.View;
import android.view.ViewTreeObserver;

import track.view.ViewEventHooker;

/**
 * Hooks the click listeners of a view tree outside the activities' windows (a popup's content)
 * on every layout pass, so its clicks reach the tracker like the pages' own.
 */
public class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EventTracker tracker;
    public final View view;

    public ViewLayoutListener(EventTracker tracker, View view) {
        this.tracker = tracker;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Called on every layout pass, so a tree whose children changed is hooked again; the
        // tracker contributes only its app key and channel.
        ViewEventHooker.HookerHolder.instance.hookView(tracker.appKey, tracker.channel, view);
    }
}
