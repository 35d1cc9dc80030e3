// Stand-in for Firebase Performance's com.google.firebase.perf.network.FirebasePerfUrlConnection: plain pass-through, no tracing.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    /**
     * Returns it unwrapped in this stub; Firebase wraps it for network tracing.
     */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
