package stubs.server;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server before the first test of a surefire run (pom.xml names this listener),
 * outside any Robolectric sandbox, so that every test and the start command reach one server.
 * Port 443 is one per machine: test runs in other checkouts wait for this run's lock, which the JVM's
 * exit releases.
 */
public class ServerListener extends RunListener {
    private static FileLock portLock;

    @Override
    public void testRunStarted(Description description) throws Exception {
        File lock = new File(System.getProperty("java.io.tmpdir"), "stand-in-server-443.lock");
        portLock = FileChannel.open(lock.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        StandInServer.ensureStarted();
    }
}
