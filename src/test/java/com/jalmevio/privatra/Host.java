package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.List;

/**
 * The host's part of Android under Robolectric, for the launcher and the tests: it starts an intent's activity
 * as the system would, starts each activity the app asks for in turn, runs the main looper, and reads the screen.
 */
public final class Host {
    public final List<Activity> stack = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Map<Activity, Object[]> startedBy = new HashMap<>();  // activity -> {caller, intent, requestCode}
    /**
     * Activities already paused and stopped. This keeps pause and stop from running twice and
     * marks which ones need a restart when they come back.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /** Intents the app started that no activity of its own takes (browser, settings, other apps), in order. */
    public final List<Intent> external = new ArrayList<>();

    /** Starts the MAIN/LAUNCHER activity, or the one that takes {@code action} (and {@code data}). */
    public Activity launch(String action, String data) {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // An empty action counts as none and falls back to the launcher intent.
        if (action != null && !action.isEmpty()) {
            intent = new Intent(action).setPackage(ctx.getPackageName()).addCategory(Intent.CATEGORY_DEFAULT);
            if (data != null && !data.isEmpty()) intent.setData(Uri.parse(data));
        }
        return start(intent);
    }

    public Activity start(Intent intent) {
        return start(intent, -1);
    }

    /** As the system does: the activity below pauses, the new one comes up, the one below stops (a cleared task is finished first). */
    private Activity start(Intent intent, int requestCode) {
        Context ctx = RuntimeEnvironment.getApplication();
        ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
        // A cleared task finishes and drops the whole stack first, so nothing below is paused.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Activity a : stack) a.finish();
            dropFinished();
        }
        Activity below = top();
        if (below != null && !stopped.contains(below)) controllers.get(below).pause();
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() runs the new activity through create, start and resume.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c.get());
            controllers.put(c.get(), c);
            // A request code of -1 means no result goes back to the caller.
            startedBy.put(c.get(), new Object[] {below, intent, requestCode});
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The activity below stops only after the new one is up, in the order the system uses.
        if (below != null && stopped.add(below)) controllers.get(below).stop();
        return settle();
    }

    /** Finished activities leave: a result goes to the one that asked for it, they are destroyed, the one on top comes back. */
    private void dropFinished() {
        // Iterates over a copy because finished activities are removed from the stack.
        for (Activity a : new ArrayList<>(stack)) {
            if (!a.isFinishing()) continue;
            stack.remove(a);
            Object[] by = startedBy.remove(a);
            // A result is delivered only when one was asked for and the caller is still on the
            // stack.
            if (by != null && (int) by[2] >= 0 && stack.contains(by[0])) {
                shadowOf((Activity) by[0]).receiveResult((Intent) by[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            ActivityController<? extends Activity> c = controllers.remove(a);
            // Activities that are still running are paused and stopped before being destroyed.
            // Stopped ones go straight to destroy.
            if (c != null && !stopped.remove(a)) c.pause().stop();
            if (c != null) c.destroy();
        }
        Activity top = top();
        // The new top restarts only if it had been stopped.
        if (top != null && stopped.remove(top)) controllers.get(top).restart().resume();
    }

    /** The user leaves the app (home button): the top activity pauses and stops, so the process goes to the background. */
    public void background() {
        Activity top = top();
        if (top != null && stopped.add(top)) controllers.get(top).pause().stop();
        // The two idle seconds let delayed work posted on leaving the app run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A restart: the user leaves the app, its process goes (its activities with it; Robolectric keeps the Application), the launcher starts it again. */
    public Host restart() {
        background();
        // Clearing startedBy means finishing the activities sends no results.
        startedBy.clear();
        for (Activity a : stack) a.finish();
        dropFinished();
        Host next = new Host();
        // The old Host is left with an empty stack. Callers must go on with the returned one.
        next.launch(null, null);
        return next;
    }

    /** The user comes back to the app from the recents list: the top activity restarts and resumes. */
    public Activity foreground() {
        Activity top = top();
        if (top != null && stopped.remove(top)) controllers.get(top).restart().resume();
        return settle();
    }

    /**
     * Runs the main looper until no activity asks to start another (60 rounds, more while the SDK's AsyncTasks run); returns the top one.
     * A round moves the device clock 500 ms, but only as fast as the real one while an AsyncTask (a server call) runs, so the SDK's
     * timeouts (2 s for a barcode, 4 minutes for a shown one) measure the call as a device would.
     */
    public Activity settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Between 60 and 300 rounds. When nothing is busy, 60 rounds of 500 ms move the device
        // clock 30 s.
        for (int round = 0; round < 300; round++) {
            // Running and queued AsyncTasks both count as busy.
            boolean busy = pool.getActiveCount() + pool.getQueue().size() > 0;
            if (round >= 60 && !busy) break;
            publishTask();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(busy ? 20 : 500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
                // The request code is used only when the for-result record holds this very intent.
                int requestCode = forResult != null && forResult.intent == next ? forResult.requestCode : -1;
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                // Only the app's own activities are started. Others are recorded in external, and
                // settling goes on.
                if (info != null && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    // Finished activities leave first, so a caller that finished and started
                    // another is gone.
                    dropFinished();
                    // start settles again, so the rounds continue under the new activity.
                    return start(next, requestCode);
                }
                external.add(next);
                continue;
            }
            dropFinished();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        dropFinished();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The screen a user sees: each shown view with its class, id name and text. */
    public String screen() {
        Activity top = top();
        StringBuilder out = new StringBuilder(top == null ? "(no activity)\n" : top.getClass().getName() + "\n");
        if (top != null) dump(top.getWindow().getDecorView(), 1, out);
        if (dialog() != null) dump(dialog().getWindow().getDecorView(), 1, out.append("dialog:\n"));
        return out.toString();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // Hidden views and their whole subtrees are left out.
        if (!v.isShown()) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            // Views whose id has no resource entry name are listed without an id.
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
        }
    }

    /** The dialog on top of the screen, if one is shown. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing.
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the view with this id: in the dialog on top if it has one, else in the top activity; then settles. */
    public Activity click(int id) {
        Dialog d = dialog();
        View v = d != null ? d.findViewById(id) : null;
        // Falls back to the top activity when the dialog has no view with this id.
        if (v == null) v = top().findViewById(id);
        if (v == null) throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " on\n" + screen());
        v.performClick();
        return settle();
    }

    /** Taps the shown view with this text (or its nearest clickable parent), in the dialog on top if there is one; then settles. */
    public Activity clickText(String text) {
        Dialog d = dialog();
        View v = withText(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on\n" + screen());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return settle();
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        // Exact text match, taking the first shown view in depth-first order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The switch in the same row as the shown text (a settings cell). */
    public View switchOf(String text) {
        // The text's direct parent is taken as the row.
        View row = (View) withText(top().getWindow().getDecorView(), text).getParent();
        return row.findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier("cell_switch", "id", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Types the digits on the number pad of the top activity, one button at a time. */
    public Activity typePin(String pin) {
        String[] ids = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        for (char c : pin.toCharArray()) {
            // Only digits are allowed. Any other character indexes outside ids and throws.
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("view_numberpad_pin_code_button_" + ids[c - '0'], "id", RuntimeEnvironment.getApplication().getPackageName());
            top().findViewById(id).performClick();
            // Idling after each press lets the pad handle a digit before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return settle();
    }

    /**
     * A new user: the launcher, Tutorial "Next", Welcome "Next", the new PIN typed and confirmed on PinActivity's number pad,
     * the fingerprint offer (shown where a sensor is) declined; returns the screen the registration lands on (PaymentActivity).
     */
    public Activity registerWallet(String pin) {
        launch(null, null);
        click(R.id.next_button);
        click(R.id.next_button);
        typePin(pin);
        typePin(pin);
        // The offer is declined only when a dialog with a negative button is shown.
        if (dialog() != null && dialog().findViewById(R.id.negative_button) != null) click(R.id.negative_button);
        return waitFor(com.jalmevio.privatra.presentation.views.payment.PaymentActivity.class);
    }

    /** Settles until the activity on top is {@code cls} (background work such as server calls may take a while); fails with the screen if it never is. */
    public Activity waitFor(Class<? extends Activity> cls) {
        // Up to 30 settles, each of at least 60 rounds.
        for (int i = 0; i < 30 && !cls.isInstance(top()); i++) settle();
        if (!cls.isInstance(top())) throw new AssertionError("expected " + cls.getSimpleName() + " on top, the screen is\n" + screen());
        return top();
    }

    /** The system's running-task list (ActivityManager.getRunningTasks): the app's task with the activity stack the host follows. */
    private void publishTask() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        if (!stack.isEmpty()) {
            task.baseActivity = stack.get(0).getComponentName();
            task.topActivity = top().getComponentName();
        }
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // An empty stack publishes no running task.
        shadowOf(am).setTasks(stack.isEmpty() ? new ArrayList<>() : List.of(task));
    }
}
