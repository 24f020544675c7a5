package selnotia.util;

/**
 * A worker thread for slow jobs (file deletion, uploads) that must stay off the main thread.
 */
public class BackgroundThread extends Thread {

    public BackgroundThread(Runnable job) {
        super(job, "selnotia-background");
    }
}
