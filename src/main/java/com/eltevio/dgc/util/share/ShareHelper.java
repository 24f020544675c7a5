package com.eltevio.dgc.util.share;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import java.io.File;

/**
 * Shares a page through the system share sheet.
 */
public class ShareHelper {

    /**
     * Offers the title and url as text in the app chooser, with the image file at imagePath
     * attached when given. summary, thumbUrl, silent and withCard are options of share targets
     * that draw a preview card; the system share sheet has no use for them.
     */
    public static void share(FragmentActivity activity, String title, String url, String summary, String thumbUrl,
                             boolean silent, boolean withCard, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        if (imagePath == null) {
            intent.setType("text/plain");
        } else {
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
