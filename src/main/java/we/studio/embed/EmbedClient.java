/*
 * Runs an HTTP GET on a new thread and hands the outcome back on the main thread through a
 * ResponseHandler. A 200 response has its body read as UTF-8 and passed to onSuccess. Any other
 * status goes to onFailure with the code and the server's message, and a thrown exception goes to
 * onFailure with -1. The connection is disconnected once the outcome has been posted, whichever
 * path was taken.
 */
package we.studio.embed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP GET：请求在后台线程执行，结果回调到主线程。
 */
class EmbedClient {

    static void get(final String url, final ResponseHandler handler) {
        // The Handler is bound to the main looper, so each callback below runs on the main thread,
        // whichever thread reads the response.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // getResponseCode sends the request and blocks this worker thread until the
                    // status line arrives.
                    final int statusCode = connection.getResponseCode();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        // The whole body is read on the worker thread before posting, so onSuccess
                        // receives a complete string.
                        final String body = read(connection.getInputStream());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onSuccess(body);
                            }
                        });
                    } else {
                        final String message = connection.getResponseMessage();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFailure(statusCode, message, null);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Failures while connecting or reading, including a malformed URL, end here;
                    // -1 marks that no HTTP status was received.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(-1, e.getMessage(), e);
                        }
                    });
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Copies the stream in reads of at most 1024 bytes until read returns -1, closes the stream
     * even if a read fails, then decodes the bytes as UTF-8; a 2500-byte body needs at least three
     * reads.
     */
    private static String read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return out.toString("UTF-8");
    }

    abstract static class ResponseHandler {

        abstract void onSuccess(String body);

        /**
         * Subclasses must implement onSuccess. onFailure is optional and by default only logs the
         * status, message and cause at error level.
         */
        void onFailure(int statusCode, String message, Throwable cause) {
            EmbedLog.e(StringFog.decrypt("") + statusCode + StringFog.decrypt("") + message, cause);
        }
    }
}
