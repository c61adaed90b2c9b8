package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the back ends' stand-in before any test, so that MyApplication finds its setting when Robolectric creates it. */
public class BackEndListener extends RunListener {
    private static volatile String running = "";

    @Override
    public void testRunStarted(Description description) throws Exception {
        BackEnd.start();
        // The app's crash handler hands a crash on to the handler it found before it ends the JVM:
        // this one says where and during which test, so that the log shows what ended the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught on " + thread + " during " + running);
            e.printStackTrace();
        });
    }

    @Override
    public void testStarted(Description description) {
        running = description.getDisplayName();
    }
}
