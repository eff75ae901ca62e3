package unnamed;

import android.content.Context;

/**
 * The app's request queues, and the one setting that points every request at another server:
 * the system property launcher.server (e.g. http://127.0.0.1:8080) replaces the scheme, host
 * and port of each URL the code requests. Unset, the code's URLs stay.
 */
public class RequestQueues {

    public static final String SERVER_PROPERTY = "launcher.server";

    private static ImageRequestQueue sQueue;

    /** The shared queue. */
    public static synchronized ImageRequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = newRequestQueue(context);
        }
        return sQueue;
    }

    public static ImageRequestQueue newRequestQueue(Context context) {
        return new ImageRequestQueue();
    }

    /** The URL to connect to for url: its path and query on the server the setting names. */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }
}
