/*
 * Starts the game server's stand-in before the first test, outside Robolectric's class loader
 * (surefire's JUnit listener).
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StartServer extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        GameServer.start();
    }
}
