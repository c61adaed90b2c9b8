package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the back ends' stand-in before any test, so that MyApplication finds its setting when Robolectric creates it. */
public class BackEndListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        BackEnd.start();
    }
}
