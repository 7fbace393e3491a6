package us.zoom.sdk;

import org.junit.rules.ExternalResource;

/**
 * Keeps the machine's own proxy out of a test: the engine stand-in takes the JVM's
 * https.proxyHost and https.proxyPort for the system's proxy and asks for its credentials before
 * a join. The rule clears them before the test and puts back what was there after it; a test
 * that needs a proxy sets them itself.
 */
public class NoSystemProxy extends ExternalResource {
    private static final String[] KEYS = {"https.proxyHost", "https.proxyPort"};
    private final String[] saved = new String[KEYS.length];

    @Override
    protected void before() {
        for (int i = 0; i < KEYS.length; i++) {
            saved[i] = System.getProperty(KEYS[i]);
            System.clearProperty(KEYS[i]);
        }
    }

    @Override
    protected void after() {
        for (int i = 0; i < KEYS.length; i++) {
            if (saved[i] == null) {
                System.clearProperty(KEYS[i]);
            } else {
                System.setProperty(KEYS[i], saved[i]);
            }
        }
    }
}
