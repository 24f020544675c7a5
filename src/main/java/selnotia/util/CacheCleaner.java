package selnotia.util;

import android.content.Context;

import com.eltevio.dgc.util.FileUtil;
import com.selnotia.image.ImageCache;

import java.io.File;

/**
 * Deletes the cached files: the images and their small copies kept by ImageCache, and the audio.
 */
public class CacheCleaner {
    private final Context context;

    private CacheCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CacheCleaner getInstance(Context ctx) {
        return new CacheCleaner(ctx);
    }

    /** True when no cached image is left. */
    public boolean clearImageCache() {
        return FileUtil.delete(ImageCache.imageDir(context));
    }

    /** Deletes the small (32 pixel) image copies; true when none is left. */
    public boolean cleanImgWH32() {
        return FileUtil.delete(ImageCache.smallImageDir(context));
    }

    /** True when no cached audio file is left. */
    public boolean clearAudioCache() {
        return FileUtil.delete(audioDir(context));
    }

    /** Where audio files are cached. */
    private static File audioDir(Context context) {
        return new File(context.getCacheDir(), "audio");
    }
}
