package com.eltevio.dgc.widget.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import selnotia.fjrl.R;

/**
 * The sign-out question, shown as soon as it is made: cancel closes it, confirm runs the confirm
 * listener, which closes it through getDialog().
 */
public class ConfirmDialog {
    private final AlertDialog dialog;

    public ConfirmDialog(FragmentActivity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.me_logout_title)
                .setMessage(R.string.me_logout_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.show();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
    }

    public Dialog getDialog() {
        return dialog;
    }
}
