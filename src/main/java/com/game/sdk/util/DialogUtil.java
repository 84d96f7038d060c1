/*
 * Builds two plain AlertDialogs: a message with confirm and cancel buttons routed to a listener,
 * and a picture that closes when tapped.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

public class DialogUtil {

    public interface DialogButtonListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * A message with a confirm and a cancel button; each button closes the dialog and tells the
     * listener.
     */
    public static void showConfirmDialog(Activity activity, boolean cancelable, String msg, String okText,
                                      String cancelText, final DialogButtonListener listener) {
        // The listener is called without a null check, so callers must pass one. With cancelable
        // true, the back key dismisses the dialog without calling either listener method.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /**
     * Shows the drawable named "R.drawable.name" in a dialog; a tap on the picture closes it.
     */
    public static void showIconDialog(Activity activity, View anchor, String drawableRName) {
        ImageView icon = new ImageView(activity);
        // The name goes through ResUtil, so it must have the "R.drawable.name" form with three
        // dot-separated parts.
        icon.setImageResource(ResUtil.getResId(activity, drawableRName));
        // create() is used instead of show() so that a reference exists for the picture's click
        // handler to dismiss.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(icon).create();
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
