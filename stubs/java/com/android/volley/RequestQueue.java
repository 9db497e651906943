/*
 * Stand-in for the Volley fork's com.android.volley.RequestQueue (see Request): each request runs
 * on a network thread over HttpURLConnection, with the timeout and retries of its retry policy,
 * and its answer or error is delivered on the main thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    /**
     * Unbounded pool: every request gets its own thread at once, unlike Volley, which by default
     * runs requests on a fixed set of four network dispatchers.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public <T> Request<T> add(Request<T> request) {
        NETWORK.execute(() -> {
            if (stopped) {
                return;
            }
            try {
                T response = request.parseResponse(perform(request));
                mainThread.post(() -> request.deliverResponse(response));
            } catch (VolleyError error) {
                mainThread.post(() -> request.deliverError(error));
            } catch (RuntimeException e) {
                // such as a null header or form value: the request fails instead of hanging
                mainThread.post(() -> request.deliverError(new VolleyError("Unhandled exception " + e, e)));
            }
        });
        return request;
    }

    /** Stops the queue: what it has not yet sent is dropped, as with Volley's stopped dispatchers. */
    public void stop() {
        stopped = true;
    }

    private static String perform(Request<?> request) throws VolleyError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        while (true) {
            try {
                return execute(request, retryPolicy.getCurrentTimeout());
            } catch (SocketTimeoutException e) {
                retryPolicy.retry(new VolleyError("Timeout", e));
            } catch (IOException e) {
                throw new VolleyError("No connection: " + e, e);
            }
        }
    }

    private static String execute(Request<?> request, int timeoutMs) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(escape(request.getUrl())).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // No response cache in this stub, unlike Volley, whose queue serves cacheable requests
            // from its disk cache.
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Any method but POST goes out as a GET here, whereas Volley also sends PUT, DELETE
            // and others.
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Percent-encodes what a URL can't hold (spaces, quotes, non-ASCII), as Android's stack does. */
    static String escape(String url) {
        StringBuilder escaped = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                escaped.append((char) c);
            } else {
                escaped.append('%').append(String.format("%02X", c));
            }
        }
        return escaped.toString();
    }
}
