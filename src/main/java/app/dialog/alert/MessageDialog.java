/*
 * A thin fluent wrapper over the platform AlertDialog.Builder. Each setter forwards to the one
 * builder and returns this for chaining, and show() builds and displays the dialog.
 */
package app.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;

/**
 * A plain message dialog: MessageDialog.with(context).setMessage(..).setPositiveButton(..).show().
 */
public class MessageDialog {

    private final AlertDialog.Builder builder;

    private MessageDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static MessageDialog with(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public MessageDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialog show() {
        // The builder creates and shows the dialog in one call; the returned dialog can be used to
        // dismiss it.
        return builder.show();
    }
}
