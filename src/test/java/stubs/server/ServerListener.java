package stubs.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server before the first test of a surefire run (pom.xml names this listener),
 * outside any Robolectric sandbox, so that every test and the start command reach one server.
 */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandInServer.ensureStarted();
    }
}
