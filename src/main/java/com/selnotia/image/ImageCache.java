package com.selnotia.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.eltevio.dgc.ImageUrls;
import com.eltevio.dgc.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import selnotia.fjrl.R;
import selnotia.util.BackgroundThread;
import selnotia.util.NetUtil;

/**
 * Server images by id, kept as files: the image, and a small (32 pixel) copy that stands in for it
 * while it is fetched again.
 */
public class ImageCache {
    /** The picture shown while no copy of an image is at hand (0: none). */
    public int defaultImageRes;

    private final Context context;
    private final ImageConfig config;

    public ImageCache(Context ctx) {
        context = ctx.getApplicationContext();
        config = new ImageConfig(ctx);
    }

    public static File imageDir(Context ctx) {
        return new File(ctx.getCacheDir(), "images");
    }

    public static File smallImageDir(Context ctx) {
        return new File(ctx.getCacheDir(), "images_wh32");
    }

    /**
     * The image when it is cached. Otherwise it is fetched (unless downloads over the mobile network
     * are off and that is the network) and handed to the listener, and the small copy or the default
     * picture is returned meanwhile (null when neither exists).
     */
    public Bitmap loadBitmap(final String imgId, final ImageLoadListener listener) {
        final File file = new File(imageDir(context), imgId);
        if (file.exists()) {
            return decode(file);
        }
        if (isPhoneDownImg() || NetUtil.getNetworkType(context) != ConnectivityManager.TYPE_MOBILE) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new BackgroundThread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(imgId, file);
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onImageLoaded(bitmap);
                            }
                        });
                    }
                }
            }).start();
        }
        File small = new File(smallImageDir(context), imgId);
        if (small.exists()) {
            return decode(small);
        }
        return defaultImageRes == 0 ? null : BitmapFactory.decodeResource(context.getResources(), defaultImageRes);
    }

    private static Bitmap decode(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Downloads the image into file and writes its small copy; null when it can't be had. */
    private Bitmap fetch(String imgId, File file) {
        try {
            byte[] bytes = FileUtil.readAll(new URL(ImageUrls.getUrl(context, R.string.comm_cut_img_url, imgId)).openStream());
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return null;
            }
            write(file, bytes);
            ByteArrayOutputStream small = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(bitmap, 32, 32, true).compress(Bitmap.CompressFormat.PNG, 100, small);
            write(new File(smallImageDir(context), imgId), small.toByteArray());
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public boolean isPhoneDownImg() {
        return config.isPhoneDownImg();
    }

    public void setPhoneDownImg(boolean down) {
        config.setPhoneDownImg(down);
    }
}
