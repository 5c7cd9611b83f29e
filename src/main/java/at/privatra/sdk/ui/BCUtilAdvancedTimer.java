package at.privatra.sdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import at.privatra.sdk.token.BCLog;

import java.util.TimerTask;

/**
 * BCUtilAdvancedTimer provides the functionality of a timer, which allows pausing and resuming the timer.
 */
public class BCUtilAdvancedTimer {

    public Handler timer; // runs on the device clock (SystemClock), like the barcode timeouts
    public TimerTask task;
    public long startTime;
    public long remainingMillis;
    public boolean paused;
    public boolean expired;

    public BCUtilAdvancedTimer() {
        timer = new Handler(Looper.getMainLooper());
    }

    /**
     * Cancels the timer.
     */
    public void cancel() {
        BCLog.d("AdvancedTimer", "cancel");
        // This removes every pending run posted through this handler, and the task then never
        // runs.
        timer.removeCallbacksAndMessages(null);
        paused = false;
    }

    /**
     * @return true if timer is run out, false otherwise.
     */
    public boolean isExpired() {
        return expired;
    }

    /**
     * Pauses the timer to save the current state till {@link BCUtilAdvancedTimer#resume()} is called.
     */
    public void pause() {
        // Without this guard, a second pause would subtract the elapsed time again, and after
        // expiry there is nothing left to pause.
        if (paused || expired) {
            return;
        }
        BCLog.d("AdvancedTimer", "pause");
        paused = true;
        // For example, scheduling 5000 ms and pausing 2000 ms later leaves 3000 ms for resume.
        remainingMillis -= (SystemClock.elapsedRealtime() - startTime);
        timer.removeCallbacksAndMessages(null);
    }

    /**
     * Resume the timer from the time of {@link BCUtilAdvancedTimer#pause()} is called.
     */
    public void resume() {
        if (paused) {
            BCLog.d("AdvancedTimer", "resume");
            // Schedule restarts the start time and stores the remaining time as the new full
            // duration.
            schedule(task, remainingMillis);
            paused = false;
        }
    }

    /**
     * Schedules the task to run after the given time.
     *
     * @param task a {@link TimerTask} to be performed
     * @param timeMillis the time till the timer is set.
     * @return the time in millis when the timer was started.
     */
    public long schedule(TimerTask task, long timeMillis) {

        BCLog.d("AdvancedTimer", "schedule " + timeMillis + "ms");

        this.task = task;
        this.remainingMillis = timeMillis;
        this.startTime = SystemClock.elapsedRealtime();
        this.expired = false;

        timer.postDelayed(new Runnable() {
            @Override public void run() {
                BCLog.d("AdvancedTimer", "expired");
                expired = true;
                // The task is read when the timer fires, and it runs on the main thread.
                BCUtilAdvancedTimer.this.task.run();
            }
        }, timeMillis);

        return startTime;

    }



}
