// Stand-in for the support library's AlertDialog, whose builder this app calls.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    // Builder handing on to the framework's AlertDialog.Builder.
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public void setTitle(String title) {
            builder.setTitle(title);
        }

        public void setMessage(String message) {
            builder.setMessage(message);
        }

        public void setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
        }

        // Creates the dialog; the caller shows it.
        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
