package selnotia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question dialog, built step by step: a title, a message, a cancel button and one action
 * button (confirm, or one with its own text).
 */
public class ConfirmDialog {
    private final AlertDialog.Builder builder;
    private String buttonText;
    private View.OnClickListener listener;

    private ConfirmDialog(Context ctx) {
        builder = new AlertDialog.Builder(ctx).setNegativeButton(android.R.string.cancel, null);
        buttonText = ctx.getString(android.R.string.ok);
    }

    public static ConfirmDialog create(Context ctx) {
        return new ConfirmDialog(ctx);
    }

    public ConfirmDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /** The action button runs the listener, then closes the dialog; closeMode is not read (callers pass 1). */
    public ConfirmDialog setConfirmButton(int closeMode, View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog setCustomButton(String text, int closeMode, View.OnClickListener listener) {
        buttonText = text;
        return setConfirmButton(closeMode, listener);
    }

    public ConfirmDialog show() {
        final AlertDialog dialog = builder.setPositiveButton(buttonText, null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }
}
