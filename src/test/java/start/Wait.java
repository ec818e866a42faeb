/*
 * Polls a condition in rounds: each round runs Host.follow, 50 ms of main-looper time, Host.follow
 * again, and then a 50 ms real sleep.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** For tests: runs the main looper and the services started ({@link Host}), giving the app's own threads time, until a condition holds. */
public final class Wait {
    private Wait() {
    }

    /** Waits at most 30 seconds; fails with the message when the condition never holds. */
    public static void until(String message, BooleanSupplier condition) {
        // 600 rounds of 50 ms sleep give the 30 seconds; a condition that already holds returns
        // after the first round of looper work.
        for (int i = 0; i < 600; i++) {
            // a service that the last step started begins before what other threads posted since, as the system starts it at once
            Host.follow(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Runs again after idling, so a service started by what the looper just ran begins
            // before the check.
            Host.follow(RuntimeEnvironment.getApplication());
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out: " + message);
    }
}
