package selnotia.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A dialog that shows a long text (an agreement, a notice) under a title.
 */
public class TextContentDialog {
    private final Context context;

    private TextContentDialog(Context context) {
        this.context = context;
    }

    public static TextContentDialog with(Context ctx) {
        return new TextContentDialog(ctx);
    }

    /** Shows the content under the title; textId is unused. */
    public void showContent(String title, String textId, String content) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
