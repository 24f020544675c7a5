/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: the clipboard. */
package com.waychel.tools.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class ClipboardUtil {

    /** Puts the text on the system clipboard. */
    public static void copy(String text, FragmentActivity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
