// Stand-in for the Bugtags agent's HttpInstrumentation: the hook Bugtags' build plugin puts around
// URL.openConnection() to watch network requests. Nothing is watched: the connection is returned
// as it is.
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
