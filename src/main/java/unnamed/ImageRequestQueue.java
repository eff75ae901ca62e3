/*
 * add hands each request to a pool of worker threads, where perform opens the connection to the
 * resolved URL, sends any POST body, checks the status and parses the body with the request's
 * parse. A parsed result is posted to the main thread for deliverResponse; any RequestError,
 * IOException or RuntimeException is instead posted to the request's errorListener by
 * deliverError. The two paths exclude each other, so a request reaches one listener or the other.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests over HttpURLConnection on its own threads and hands each result or error to the
 * request's listeners on the main thread. Every URL passes through RequestQueues.resolve.
 */
public class ImageRequestQueue {

    /**
     * Any method other than METHOD_POST is sent as GET.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Four threads at most over an unbounded FIFO queue: up to four requests run at once and the
     * rest wait in the order added.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "request");
                    // Daemon threads do not keep the process alive.
                    t.setDaemon(true);
                    return t;
                }
            });

    public ImageRequestQueue() {
        // Idle threads end, so a queue that is no longer used holds none.
        executor.allowCoreThreadTimeOut(true);
    }

    public void add(final Request<?> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private <T> void perform(final Request<T> request) {
        HttpURLConnection conn = null;
        try {
            // The connection uses the resolved URL, while error messages name the URL as given.
            conn = (HttpURLConnection) new URL(RequestQueues.resolve(request.getUrl())).openConnection();
            // Connect waits 15 seconds and reading 30 seconds before an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(request.getMethod() == METHOD_POST ? "POST" : "GET");
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            // A GET never sends a body, and a POST whose getBody returns null sends none.
            byte[] body = request.getMethod() == METHOD_POST ? request.getBody() : null;
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 fails with its code; for example 404 gives 404 / 100 =
            // 4, and a response code of -1 gives 0, so both are errors.
            if (code / 100 != 2) {
                throw new RequestError("HTTP " + code + " for " + request.getUrl(), code);
            }
            InputStream in = conn.getInputStream();
            final T result;
            // The stream is closed even when parse throws.
            try {
                result = request.parse(in);
            } finally {
                in.close();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverResponse(result);
                }
            });
        } catch (final RequestError e) {
            // A RequestError is passed on as it is so its status code survives; other failures are
            // wrapped below.
            deliverError(request, e);
        } catch (IOException e) {
            deliverError(request, new RequestError(e));
        } catch (RuntimeException e) {
            deliverError(request, new RequestError(e));
        } finally {
            // Disconnect runs on every path, after the result or error has been posted.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A request without an errorListener loses the error after it is logged.
     */
    private void deliverError(final Request<?> request, final RequestError error) {
        AppLog.debug("ImageRequestQueue", "request failed: " + error);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.errorListener != null) {
                    request.errorListener.onErrorResponse(error);
                }
            }
        });
    }

    /** One request: where it goes, what it sends, and how the answer's body becomes T. */
    public abstract static class Request<T> {
        private final int method;
        private final String url;
        private final ResponseListener<T> listener;
        /**
         * Package-visible so deliverError can reach it.
         */
        final ErrorListener errorListener;

        protected Request(int method, String url, ResponseListener<T> listener, ErrorListener errorListener) {
            this.method = method;
            this.url = url;
            this.listener = listener;
            this.errorListener = errorListener;
        }

        /** The URL as the code names it (before RequestQueues.resolve). */
        public String getUrl() {
            return url;
        }

        public int getMethod() {
            return method;
        }

        /**
         * No extra headers by default; subclasses override to add them.
         */
        public Map<String, String> getHeaders() {
            return Collections.emptyMap();
        }

        public byte[] getBody() {
            return null;
        }

        /** Runs on a queue thread. */
        protected abstract T parse(InputStream in) throws IOException, RequestError;

        /**
         * Runs on the main thread through the posted runnable; a null listener drops the result.
         */
        protected void deliverResponse(T result) {
            if (listener != null) {
                listener.onResponse(result);
            }
        }
    }
}
