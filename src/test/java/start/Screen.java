/*
 * Drives the app's activities by hand with Robolectric controllers and keeps its own back stack of
 * them. run restores storage, applies the device qualifiers and creates the application, and
 * runSteps launches the launcher activity. After each step, settle runs the main looper and calls
 * follow, which opens the activities the app started, retires finished ones and delivers their
 * results to the new top. show then prints only what changed, using the seen counters. The stack,
 * the paused and stopped sets, the results queue and requestCodes together track each activity's
 * lifecycle state, and open and follow must keep them in step.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app under Robolectric as a user starts it (run by {@link Start}; not a test): Robolectric creates the
 * manifest's Application, then the manifest's launcher activity (-Dactivity: the launcher of that name) is
 * started with its real layout. Prints the
 * texts on the screen, saves a screenshot (-Dscreen, default target/screen.png) and runs the steps of the
 * file -Dsteps (-Dqualifiers: Robolectric's device qualifiers, e.g. xlarge for a tablet), one a line: tap ID [TEXT], type ID TEXT, back, wait MS, screenshot FILE, notification WORDS (taps
 * the newest notification whose title or text holds them) ('#' starts a comment), and js CALL, the web page's
 * side (Robolectric's WebView runs no script; {@link ShadowWebPage} loads the pages and prints what the app hands
 * them): {@code js NAME.METHOD(ARGS)} calls the bridge object the app added under NAME to a page on the screen, on
 * a thread of its own as the page would, with ARGS as JSON values (an object goes to a String parameter as its
 * text); {@code js alert(TEXT)} and {@code js prompt(TEXT, DEFAULT)} are the page's dialogs, handed to its chrome
 * client. What the method returns or the dialog answers is printed. The notifications posted are printed too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON) // created in run(), after the kept databases are back (Host)
public class Screen {
    /**
     * The top of the stack is the activity opened last (push/peek); follow removes entries from
     * anywhere in it once they are finishing.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Activities still on the stack whose controller has been stopped; follow uses this set to
     * avoid a second stop and to restart an activity before it resumes.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /** Activities under another one: paused, and stopped too unless the one above is translucent. */
    private final Set<Activity> paused = new HashSet<>();
    /**
     * Activities that have finished and whose result still has to reach the new top, in the order
     * they finished.
     */
    private final Deque<Activity> results = new ArrayDeque<>();
    /** The request code each activity started for a result was started with. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Set in run before anything else reads it.
     */
    private Application app;
    /**
     * Counts of toasts, notifications and dialogs already printed, so that show prints only the
     * new ones.
     */
    private int toastsSeen;
    private int notificationsSeen;
    private int dialogsSeen;

    @Test
    public void run() throws Exception {
        // With lazy loading the application is created at the first getApplication call, so
        // storage, qualifiers and prepare must all come before that call.
        Host.restoreStorage();
        String qualifiers = System.getProperty("qualifiers", ""); // a device of another kind, e.g. "xlarge" (a tablet)
        // Qualifiers must be set before the application exists so that it sees that device
        // configuration.
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Host.prepare();
        app = RuntimeEnvironment.getApplication(); // the manifest's Application, created by Robolectric
        try {
            runSteps();
        } finally {
            // Storage is saved even when the launch itself throws, for example when no launcher is
            // found.
            Host.saveStorage(app);
        }
    }

    private void runSteps() throws Exception {
        System.out.println("application: " + app.getClass().getName());
        Host.install(app);
        Device.install(app);
        // Restricted to the app's own package, so launchers of other packages never match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String wanted = System.getProperty("activity", "");
        ActivityInfo launcher = null;
        // With no -Dactivity, the package manager picks a single launcher.
        if (wanted.isEmpty()) {
            ResolveInfo first = app.getPackageManager().resolveActivity(main, 0);
            if (first != null) launcher = first.activityInfo;
        } else {
            for (ResolveInfo r : app.getPackageManager().queryIntentActivities(main, 0)) {
                // Matches the full class name or a dotted suffix, so "MainActivity" matches
                // "a.b.MainActivity". When several match, the last one wins.
                if (r.activityInfo.name.equals(wanted) || r.activityInfo.name.endsWith("." + wanted)) launcher = r.activityInfo;
            }
        }
        if (launcher == null) throw new IllegalStateException("no MAIN/LAUNCHER activity " + wanted + " for " + app.getPackageName());
        // A request code of -1 marks the launcher as not started for a result.
        open(main.setClassName(launcher.packageName, launcher.name), -1);
        settle();
        show("start");
        screenshot(System.getProperty("screen", "target/screen.png"));
        String steps = System.getProperty("steps", "");
        if (steps.isEmpty()) return;
        for (String line : Files.readAllLines(Paths.get(steps))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                // Splits into at most three words, so "tap ok Sign in" gives ["tap", "ok", "Sign
                // in"] and the text after the id keeps its spaces.
                step(line.split("\\s+", 3));
                settle();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            // Kept in its own try, so the screen after a failed step is still printed.
            try {
                show(line);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }

    private void step(String[] w) throws Exception {
        switch (w[0]) {
            // A third word selects, among views sharing that id, the one with that text.
            case "tap" -> tap(w.length > 2 ? findWithText(w[1], w[2]) : find(w[1]));
            case "type" -> {
                TextView field = (TextView) find(w[1]);
                // The field gets focus first, as it would when a user types into it.
                field.requestFocus();
                // "type ID" with no text clears the field.
                field.setText(w.length > 2 ? w[2] : "");
            }
            case "back" -> {
                Dialog dialog = topDialog();
                // Back goes to a showing dialog on the top activity, and only without one to the
                // activity.
                if (dialog != null) dialog.onBackPressed(); else top().onBackPressed();
            }
            case "wait" -> {
                // Waits in slices of at most 100 ms, so "wait 250" runs slices of 100, 100 and 50.
                // Each slice sleeps in real time, advances the main looper's clock by the same
                // amount and follows new activities.
                for (long left = Long.parseLong(w[1]); left > 0; left -= 100) {
                    long slice = Math.min(100, left);
                    Thread.sleep(slice); // the app's own threads get the time too
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
                    follow();
                }
            }
            case "screenshot" -> screenshot(w[1]);
            // The activity the intent starts is picked up by the settle that follows the step.
            case "notification" -> notification(line(w)).contentIntent.send();
            // The words are joined back with single spaces, so any run of whitespace inside the
            // arguments becomes one space.
            case "js" -> js(String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
            default -> throw new IllegalArgumentException("unknown step " + w[0] + " (tap, type, back, wait, screenshot, notification, js)");
        }
    }

    /** A tap on a view that takes no clicks goes to the list item, row or button around it. */
    private static void tap(View tapped) {
        // a tap on a view that takes no clicks goes to the row or button around it, else a finger touches it
        // (the in-game ball, the stream)
        View view = tapped;
        // Climbs parents until one has a click listener; the pattern match stops at the root,
        // whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View parent) {
            // Inside a list, the item click is sent with the position of the child reached so far.
            if (parent instanceof AdapterView<?> list) {
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = parent;
        }
        // performClick returns false when no listener ran, and then the originally tapped view
        // gets a touch instead.
        if (!view.performClick()) touch(tapped);
    }

    /** The step js: a call of the page to a bridge object or its chrome client (class comment). */
    private void js(String call) throws Exception {
        // For "b.login({"a":1}, 2)" the groups are b, login and {"a":1}, 2; for "alert(hi)" the
        // first group is null. (?s) lets the arguments span lines.
        Matcher m = Pattern.compile("(?s)(?:(\\w+)\\.)?(\\w+)\\((.*)\\)").matcher(call);
        if (!m.matches()) throw new IllegalArgumentException("js NAME.METHOD(ARGS), alert(TEXT) or prompt(TEXT, DEFAULT)");
        // The arguments are parsed as a JSON array by wrapping them in brackets.
        JSONArray args = new JSONArray("[" + m.group(3) + "]");
        Dialog dialog = topDialog();
        List<WebView> pages = new ArrayList<>();
        // A showing dialog's pages are collected before the activity's, so they are tried first.
        if (dialog != null) pages(dialog.getWindow().getDecorView(), pages);
        pages(top().getWindow().getDecorView(), pages);
        for (WebView page : pages) {
            ShadowWebView shadow = shadowOf(page);
            // Without a NAME, the first page that has a chrome client takes the call.
            if (m.group(1) == null && shadow.getWebChromeClient() != null) {
                // Prints the page's answer when the app confirms or cancels it; a prompt's answer
                // includes the entered string.
                JsPromptResult answer = new JsPromptResult(r -> System.out.println("  the page's " + m.group(2) + " gets "
                        + (!r.getResult() ? "Cancel" : m.group(2).equals("prompt") ? "OK " + ((JsPromptResult) r).getStringResult() : "OK")));
                WebChromeClient chrome = shadow.getWebChromeClient();
                // Any name other than prompt, "confirm" included, goes to onJsAlert.
                boolean handled = m.group(2).equals("prompt")
                        ? chrome.onJsPrompt(page, page.getUrl(), args.optString(0), args.optString(1), answer)
                        : chrome.onJsAlert(page, page.getUrl(), args.optString(0), answer);
                // false means the app did not handle the dialog itself.
                if (!handled) System.out.println("  (the app leaves the " + m.group(2) + " to the browser)");
                return;
            }
            // Pages without a bridge of that name are skipped.
            Object target = m.group(1) == null ? null : shadow.getJavascriptInterface(m.group(1));
            if (target == null) continue;
            // The first public method in getMethods order with that name, that argument count and
            // the annotation is called.
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(m.group(2)) || method.getParameterCount() != args.length()
                        || !method.isAnnotationPresent(JavascriptInterface.class)) continue;
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    // A String parameter gets the JSON value's text, such as an object's JSON or a
                    // number's digits, and null stays null. int, long and boolean use the matching
                    // getters, and any other type is given a double.
                    values[i] = type == String.class ? (args.isNull(i) ? null : args.get(i).toString())
                            : type == int.class ? args.getInt(i) : type == long.class ? args.getLong(i)
                            : type == boolean.class ? args.getBoolean(i) : args.getDouble(i);
                }
                // A one-element array lets the bridge thread hand back its result.
                Object[] result = new Object[1];
                // Runs on a thread of its own and is joined, so the step waits for the call to
                // finish. Reflection failures, including exceptions thrown by the method itself,
                // are printed.
                Thread bridge = new Thread(() -> {
                    try {
                        result[0] = method.invoke(target, values);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace(System.out);
                    }
                }, "JavaBridge");
                bridge.start();
                bridge.join();
                // Void methods print nothing.
                if (method.getReturnType() != void.class) System.out.println("  returns: " + result[0]);
                return;
            }
            // A page that has the bridge but no matching method ends the search; later pages are
            // not tried.
            throw new IllegalArgumentException(m.group(1) + " has no @JavascriptInterface " + m.group(2) + " of " + args.length() + " arguments");
        }
        throw new IllegalArgumentException("no web page on the screen has " + (m.group(1) == null ? "a chrome client" : m.group(1)));
    }

    /**
     * Depth-first, in child order.
     */
    private static void pages(View v, List<WebView> found) {
        if (v instanceof WebView w) found.add(w);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) pages(g.getChildAt(i), found);
    }

    /** Starts the services the step asked for, runs what the main looper has due, then follows the activities the app started or finished. */
    private void settle() throws Exception {
        Host.follow(app); // as the system starts a service at once: before what other threads posted since
        // Runs every main-looper task that is due now.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Follows the activities started and finished; a finished one's result reaches the one underneath. */
    private void follow() throws Exception {
        Host.follow(app);
        // Opens every activity started since the last look, in order, each with its own request
        // code.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) open(next, requestCode(next));
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            // Finishing activities are removed wherever they are in the stack, not only at the
            // top.
            if (!c.get().isFinishing()) continue;
            it.remove();
            boolean wasPaused = paused.remove(c.get());
            // Brings the activity to stopped before destroy: skips that if already stopped, stops
            // it if paused, and otherwise pauses and then stops it.
            if (!stopped.remove(c.get())) (wasPaused ? c : c.pause()).stop();
            c.destroy();
            results.add(c.get());
            System.out.println("  finished: " + c.get().getClass().getName());
        }
        ActivityController<? extends Activity> top = stack.peek();
        // A paused top resumes, after a restart if it was stopped. For example, when A opened an
        // opaque B, A was paused and stopped, so when B finishes A gets restart and then resume.
        if (top != null && paused.remove(top.get())) (stopped.remove(top.get()) ? top.restart() : top).resume();
        // Results go to the new top in the order the activities finished, and only for activities
        // started for a result. With an empty stack they stay queued.
        for (Activity done; top != null && (done = results.poll()) != null; ) {
            Integer code = requestCodes.remove(done); // the result goes to the activity that started it for one
            if (code != null) shadowOf(top.get()).callOnActivityResult(code, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    /**
     * The request code the app started the intent with (-1: not for a result). Robolectric's own lookup by the
     * intent can't tell apart two starts of one activity that differ in their extras only.
     */
    private int requestCode(Intent started) {
        // Drains the for-result queue up to the identical intent object and drops any entries
        // before it.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            if (r.intent == started) return r.requestCode;
        }
        return -1;
    }

    private void open(Intent intent, int requestCode) throws Exception {
        ComponentName name = intent.getComponent();
        // An implicit intent is resolved through the package manager.
        if (name == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            if (r != null) name = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        }
        Class<?> type = null;
        try {
            if (name != null) type = Class.forName(name.getClassName());
        } catch (ClassNotFoundException e) {
            // another app's activity
        }
        // Anything not loadable as an Activity class is only printed and leaves the stack
        // unchanged.
        if (type == null || !Activity.class.isAssignableFrom(type)) {
            System.out.println("  started outside the app: " + intent);
            return;
        }
        ActivityController<? extends Activity> prev = stack.peek();
        // add returns false when the activity is already paused, so it is never paused twice.
        if (prev != null && paused.add(prev.get())) prev.pause();
        stack.push(Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().windowFocusChanged(true));
        // Recorded against the new activity so that follow can later route its result.
        if (requestCode >= 0) requestCodes.put(stack.peek().get(), requestCode);
        // as on a device, the one underneath stays started (visible) under a translucent window
        if (prev != null && !translucent(stack.peek().get()) && stopped.add(prev.get())) prev.stop();
        System.out.println("  activity: " + type.getName());
    }

    private static boolean translucent(Activity a) {
        // Read from the activity's theme; the attribute defaults to false when absent, and the
        // array is recycled afterwards.
        TypedArray theme = a.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return theme.getBoolean(0, false);
        } finally {
            theme.recycle();
        }
    }

    /** A finger's tap at the middle of a view that takes touches rather than clicks, through its window. */
    private static void touch(View v) {
        int[] at = new int[2];
        // Window coordinates, so the root view can route the event through the whole hierarchy.
        v.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same time and at the view's centre.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        System.out.println("  (touched: the view has no click listener)");
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The newest notification whose title or text holds the words (a tap on it opens what it names). */
    private Notification notification(String words) {
        List<Notification> shown = notifications().getAllNotifications();
        // Walks from the end of the list so the newest match wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Notification n = shown.get(i);
            // Title and text are joined with a space, so "Update ready" matches the title "Update"
            // with the text "ready". A missing part becomes "null".
            if ((n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT))
                    .contains(words)) return n;
        }
        throw new IllegalArgumentException("no notification with " + words);
    }

    private static String line(String[] w) {
        return String.join(" ", java.util.Arrays.copyOfRange(w, 1, w.length));
    }

    private Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("no activity on the screen");
        return stack.peek().get();
    }

    private Dialog topDialog() {
        // Only the latest dialog is considered, so an older dialog that is still showing counts as
        // absent.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && onTop(dialog) ? dialog : null;
    }

    /** A dialog of an activity that another covers is not on the screen. */
    private boolean onTop(Dialog dialog) {
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper wrapper && !(owner instanceof Activity)) owner = wrapper.getBaseContext();
        // A dialog that is not tied to an activity counts as on top.
        return !(owner instanceof Activity) || stack.isEmpty() || owner == top();
    }

    /** Prints the activity's texts, the toasts and the dialogs shown since the last look. */
    private void show(String after) {
        System.out.println("== after " + after + ": "
                + (stack.isEmpty() ? "no activity" : top().getClass().getName()));
        if (!stack.isEmpty()) texts(top().getWindow().getDecorView(), "  ");
        List<Notification> shown = notifications().getAllNotifications();
        // Prints from notificationsSeen on; the min guards against a list that has shrunk.
        for (Notification n : shown.subList(Math.min(notificationsSeen, shown.size()), shown.size())) {
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notificationsSeen = shown.size();
        // Only the latest toast is printed, even when several were shown since the last look.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Set<Dialog> listed = new HashSet<>(); // a dialog shown again (its text refreshed) is listed once
        for (int i = 0; i < dialogs.size(); i++) {
            Dialog d = dialogs.get(i);
            if (!listed.add(d)) continue;
            // Dialogs that are showing and on top are printed in full every time; closed ones are
            // printed once, when they are new since the last look.
            if (d.isShowing() && onTop(d)) {
                System.out.println("  dialog " + d.getClass().getName() + ":");
                texts(d.getWindow().getDecorView(), "    ");
            } else if (i >= dialogsSeen && !d.isShowing()) {
                System.out.println("  dialog shown and closed: " + d.getClass().getName());
            }
        }
        dialogsSeen = dialogs.size();
    }

    private void texts(View v, String indent) {
        // Invisible views and their whole subtree are skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String at = id == null ? "" : " #" + id;
        if (v instanceof TextView t) {
            // A Button or a clickable TextView counts as a button.
            String kind = t instanceof EditText ? "field" : t instanceof Button || t.isClickable() ? "button" : "text";
            CharSequence text = t.getText();
            if (t instanceof EditText && text.length() == 0 && t.getHint() != null) text = "(hint) " + t.getHint();
            // Empty texts are left out, but fields are always printed.
            if (text.length() > 0 || t instanceof EditText) {
                // Newlines are escaped to keep each view on one line.
                System.out.println(indent + kind + at + ": " + text.toString().replace("\n", "\\n"));
            }
        } else if (id != null && v.isClickable()) {
            System.out.println(indent + "button" + at + " (" + v.getClass().getSimpleName() + ")");
        } else if (id != null && v instanceof ImageView image && image.getDrawable() != null) {
            System.out.println(indent + "image" + at);
        }
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
    }

    /** The shown view with that id name (ID or pkg:id/ID), in the top dialog first, else in the activity. */
    private View find(String idName) {
        // Strips any "pkg:id/" prefix, so "com.x:id/ok" becomes "ok".
        String want = idName.substring(idName.lastIndexOf('/') + 1);
        Dialog dialog = topDialog();
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), want);
        // top() throws when no activity is left.
        if (found == null) found = find(top().getWindow().getDecorView(), want);
        if (found == null) throw new IllegalArgumentException("no view #" + want + " on the screen");
        return found;
    }

    /** The shown view with that id name whose text (or description) is that text (for ids that repeat, as in lists). */
    private View findWithText(String idName, String text) {
        String want = idName.substring(idName.lastIndexOf('/') + 1);
        Dialog dialog = topDialog();
        List<View> found = new java.util.ArrayList<>();
        if (dialog != null) all(dialog.getWindow().getDecorView(), want, found);
        all(top().getWindow().getDecorView(), want, found);
        for (View v : found) {
            // The first view whose text or content description equals the text exactly wins, with
            // the dialog's views checked first.
            if (v instanceof TextView t && t.getText().toString().equals(text)
                    || v.getContentDescription() != null && v.getContentDescription().toString().equals(text)) return v;
        }
        throw new IllegalArgumentException("no view #" + want + " with text " + text + " on the screen");
    }

    private void all(View v, String want, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (want.equals(idName(v))) found.add(v);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) all(g.getChildAt(i), want, found);
    }

    private View find(View v, String want) {
        // Depth-first; the first match wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (want.equals(idName(v))) return v;
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), want);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        // Views without an id have no name.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) { // an id made in code
            return null;
        }
    }

    /** Draws the activity's window and a showing dialog (centred, over a dim) into a PNG. */
    private void screenshot(String file) throws IOException {
        View decor = top().getWindow().getDecorView();
        // Falls back to at least 1 pixel, because an unlaid-out view has a size of 0 and
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // Dims the activity with half-transparent black before drawing the dialog.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            // Centres the dialog: an 800x400 dialog on a 1080x1920 bitmap is drawn at (140, 760).
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File out = new File(file).getAbsoluteFile();
        // Creates missing parent folders.
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screenshot: " + out + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
