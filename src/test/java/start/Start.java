/*
 * Starts StandInServer, runs Screen once through JUnit, prints each failure's trace after flushing
 * standard output, and exits the JVM: the exit code is 0 only when at least one test ran and all
 * passed, and 1 otherwise.
 */
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.StandInServer;

/**
 * The program's start: starts the stand-in server (stubs/server), then runs {@link Screen} (the app under Robolectric) once through JUnit and ends the JVM,
 * which Robolectric's main thread would otherwise keep alive. Exit code 1 when the start itself failed.
 */
public class Start {
    public static void main(String[] args) {
        StandInServer.launch();
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.flush();
            System.err.println("START FAILED:");
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        System.err.flush();
        System.exit(result.wasSuccessful() && result.getRunCount() > 0 ? 0 : 1);
    }
}
