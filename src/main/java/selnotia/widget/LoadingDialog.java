package selnotia.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message; a null message shows the default loading text.
 */
public class LoadingDialog {
    private final ProgressDialog dialog;

    private LoadingDialog(Context ctx, String message) {
        dialog = new ProgressDialog(ctx);
        dialog.setMessage(message == null ? "加载中…" : message);
    }

    public static LoadingDialog create(Context ctx, String message) {
        return new LoadingDialog(ctx, message);
    }

    public void showLoading() {
        dialog.show();
    }

    public void hideLoading() {
        dialog.dismiss();
    }
}
