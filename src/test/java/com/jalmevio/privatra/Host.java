package com.jalmevio.privatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of Android under Robolectric, for the launcher and the tests: it starts an intent's activity
 * as the system would, starts each activity the app asks for in turn, runs the main looper, and reads the screen.
 */
public final class Host {
    public final List<Activity> stack = new ArrayList<>();

    /** Starts the MAIN/LAUNCHER activity, or the one that takes {@code action} (and {@code data}). */
    public Activity launch(String action, String data) {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (action != null && !action.isEmpty()) {
            intent = new Intent(action).setPackage(ctx.getPackageName()).addCategory(Intent.CATEGORY_DEFAULT);
            if (data != null && !data.isEmpty()) intent.setData(Uri.parse(data));
        }
        return start(intent);
    }

    public Activity start(Intent intent) {
        Context ctx = RuntimeEnvironment.getApplication();
        ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return settle();
    }

    /** Runs the main looper (and waits for background work) until no activity asks to start another; returns the top one. */
    public Activity settle() {
        for (int round = 0; round < 60; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            for (int i = 0; next == null && i < stack.size(); i++) next = shadowOf(stack.get(i)).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() == null || next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    stack.removeIf(Activity::isFinishing);
                    return start(next);
                }
                continue;
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        stack.removeIf(Activity::isFinishing);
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
        return out.toString();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (!v.isShown()) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
        }
    }
}
