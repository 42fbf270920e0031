/*
 * Builds, shows and restyles an Android alert whose buttons report back through an
 * IAlertInterface. Everything happens in the constructor: the builder is filled, the dialog is
 * created, moved to the bottom for one tag value, shown, and then its message and title are
 * centered. The positive button passes both tags to the callback, the negative button only the
 * first, and close() dismisses the shown dialog.
 */
package de.prirafen.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

public class Alert {
    /**
     * @brief AlertDialog
     */
    private AlertDialog.Builder dialog;
    AlertDialog view;
    private int tag, tag2;
    /**
     * Read when a button is clicked, not when it is built, so reassigning this field redirects
     * later clicks.
     */
    public IAlertInterface callback;

    /**
     * Erzeugt den Alert Dialog
     */
    public Alert(IAlertInterface altAlert, Context context, String title, String message, String positiv, String negativ,
            int tag, int tag2) {
        this.dialog = new AlertDialog.Builder(context);

        this.tag = tag;
        this.tag2 = tag2;

        this.callback = altAlert;
        if (title != null)
            this.dialog.setTitle(title);
        if (message != null)
            this.dialog.setMessage(message);

        // Blocks touches outside and default back handling; the key listener below still lets a
        // released back key close the dialog, and then neither callback runs.
        dialog.setCancelable(false);

        if (positiv != null) {
            this.dialog.setPositiveButton(positiv, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.positivButton(tag, tag2);
                }
            });
        }
        if (negativ != null) {
            this.dialog.setNegativeButton(negativ, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.negativButton(tag);
                    dialog.cancel();
                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)
                        && !event.isCanceled()) {
                    arg0.cancel();
                    return true;
                }
                return false;
            }
        });

        view = dialog.create();
        view.getWindow().getAttributes();
        try {
            WindowManager.LayoutParams lp = view.getWindow().getAttributes();
            // Only the tag value 10019 moves the dialog to the bottom edge; other tags keep the
            // default placement.
            if (tag == 10019)
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            view.show();

            // Styling follows show() so the views are looked up in the installed content; either
            // lookup may give null, which is skipped. setTextSize(13) is in scaled pixels.
            TextView textView = (TextView) view.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER);
            }

            // getIdentifier returns 0 when no such framework id exists, and the null check below
            // then leaves the title alone.
            int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
            TextView title2 = (TextView) view.findViewById(titleId);
            if (title2 != null)
                title2.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            // A failure here is only logged, so the constructor still returns; if it happened
            // before show() the dialog stays hidden.
            Tools.logEx(e);
        }
    }

    /**
     * Schliesst den AlertDialog
     */
    public void close() {
        if (dialog != null)
            this.view.dismiss();
    }
}
