/*
 * Uploads one file as a multipart POST on a BackgroundThread and hands the result to the callback
 * on the main thread. upload builds the URL, with type and uid query parameters, on the calling
 * thread. The background run writes a single "file" part, sends it and reads the whole reply as
 * UTF-8 text. Any exception, including an HTTP status of 400 or more, becomes a RequestError
 * delivered to onFailure. Both callback methods run through a Handler on the main looper, so they
 * may touch views.
 */
package com.eltevio.dgc.c.a;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.util.FileUtil;
import com.eltevio.dgc.util.session.UserSession;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.RequestCallBack;
import com.waychel.tools.http.RequestParams;
import com.waychel.tools.http.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import selnotia.fjrl.R;
import selnotia.util.BackgroundThread;

/**
 * Posts an image file to the server as a multipart upload, off the main thread; the server's
 * reply (its JSON, with the new img_id) goes to the callback on the main thread.
 */
public class ImageUploader {
    /**
     * Delimits the single part in the body and is named in the Content-Type header; both uses must
     * match for the server to split the body.
     */
    private static final String BOUNDARY = "----fjrl-upload-boundary";

    private final FragmentActivity activity;
    private final RequestCallBack<String> callback;

    public ImageUploader(FragmentActivity activity, RequestCallBack<String> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Uploads the file as an image of the given kind ("user": the signed-in user's head). No
     * loading dialog is shown: showLoading is unused (its only caller passes false).
     */
    public void upload(final String filePath, String kind, boolean showLoading) {
        final String url = ImageUrls.getUrl(activity, R.string.upload_img_url) + "?"
                + new RequestParams().add("type", kind, "uid", UserSession.getInstance().getUid()).toQuery();
        // Bound to the main looper, so results reach the callback on the UI thread whichever
        // thread called upload.
        final Handler main = new Handler(Looper.getMainLooper());
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Needed before getOutputStream, or the connection cannot send a request body.
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    OutputStream out = conn.getOutputStream();
                    // Part header: the opening boundary line, the field name "file" with the
                    // file's base name, a generic binary type, and a blank line that ends the
                    // headers.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                            + new File(filePath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes("UTF-8"));
                    // The whole file is read into memory and written in one call.
                    out.write(FileUtil.readAll(new FileInputStream(filePath)));
                    // The closing delimiter adds a trailing "--" after the boundary to end the
                    // multipart body.
                    out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    // Sends the request and blocks until the status arrives.
                    int code = conn.getResponseCode();
                    // An error status is thrown so that it takes the same onFailure path as I/O
                    // errors; for example, 404 gives the message "HTTP 404".
                    if (code >= 400) {
                        throw new RequestError("HTTP " + code, null);
                    }
                    // The full reply body is decoded as UTF-8 and wrapped for onSuccess.
                    final ResponseInfo<String> reply = new ResponseInfo<String>(new String(FileUtil.readAll(conn.getInputStream()), "UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(reply);
                        }
                    });
                } catch (Exception e) {
                    // Other exceptions are wrapped with their toString as the message and kept as
                    // the cause.
                    final RequestError error = e instanceof RequestError ? (RequestError) e : new RequestError(e.toString(), e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
