// Stand-in for the support library's AlertDialog, whose builder this app calls.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class e {
    // Builder handing on to the framework's AlertDialog.Builder.
    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        // Title.
        public void a(String title) {
            builder.setTitle(title);
        }

        // Message.
        public void b(String message) {
            builder.setMessage(message);
        }

        public void a(boolean cancelable) {
            builder.setCancelable(cancelable);
        }

        // Positive button.
        public void a(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
        }

        // Negative button.
        public void b(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
        }

        // Creates the dialog; the caller shows it.
        public AlertDialog b() {
            return builder.create();
        }
    }
}
