package com.eltevio.dgc.c.a;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.util.session.UserSession;
import com.waychel.tools.error.RequestError;
import com.waychel.tools.http.RequestCallBack;
import com.waychel.tools.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import selnotia.fjrl.R;
import selnotia.util.BackgroundThread;
import selnotia.widget.LoadingDialog;

/**
 * Posts an image file to the server as a multipart upload, off the main thread; the server's
 * reply (its JSON, with the new img_id) goes to the callback on the main thread.
 */
public class ImageUploader {
    private static final String BOUNDARY = "----fjrl-upload-boundary";

    private final FragmentActivity activity;
    private final RequestCallBack<String> callback;

    public ImageUploader(FragmentActivity activity, RequestCallBack<String> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Uploads the file as an image of the given kind ("user": the signed-in user's head). */
    public void upload(final String filePath, String kind, boolean showLoading) {
        final LoadingDialog loading = showLoading ? LoadingDialog.create(activity, null) : null;
        if (loading != null) {
            loading.showLoading();
        }
        final String url = ImageUrls.getUrl(activity, R.string.upload_img_url) + "?type=" + encode(kind)
                + "&uid=" + encode(UserSession.getInstance().getUid());
        final Handler main = new Handler(Looper.getMainLooper());
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    OutputStream out = conn.getOutputStream();
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                            + new File(filePath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes("UTF-8"));
                    out.write(read(new FileInputStream(filePath)));
                    out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    if (code >= 400) {
                        throw new RequestError(code, "HTTP " + code, null);
                    }
                    final ResponseInfo<String> reply = new ResponseInfo<String>(code, new String(read(conn.getInputStream()), "UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            hide(loading);
                            callback.onSuccess(reply);
                        }
                    });
                } catch (Exception e) {
                    final RequestError error = e instanceof RequestError ? (RequestError) e : new RequestError(code, e.toString(), e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            hide(loading);
                            callback.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void hide(LoadingDialog loading) {
        if (loading != null) {
            loading.hideLoading();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}
