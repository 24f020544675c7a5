/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: HTTP on a background thread,
 * the reply handed to the callback on the main thread. */
package com.waychel.tools.http;

import android.os.Handler;
import android.os.Looper;

import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequester {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void request(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                        final RequestCallBack<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = params.toQuery();
                    boolean get = method == HttpRequest.HttpMethod.GET;
                    String target = get && query.length() > 0 ? url + "?" + query : url;
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setRequestMethod(method.name());
                    if (!get) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code >= 400) throw new RequestError("HTTP " + code, null);
                    final String body = read(conn.getInputStream());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (final Exception e) {
                    final RequestError error = e instanceof RequestError ? (RequestError) e : new RequestError(e.toString(), e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        });
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }
}
