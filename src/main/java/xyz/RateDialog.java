/*
 * Builds and shows a rate prompt: callers chain the setters and end with show(). show keeps a
 * start counter in PrefsManager under rate_start_count. From the threshold on, both dialog buttons
 * go through one handler. It opens the store for the positive choice and then forwards every
 * choice to the caller's listener.
 */
package xyz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import how.draw.htas.flower.R;

/**
 * Rate prompt: each show() counts a start, and from the threshold on it asks the user to rate the
 * app in the store.
 */
public class RateDialog {

    public static class RateDialogBuilder {

        private final Context context;
        private final String packageName;
        private int style;
        /**
         * With the default of 1, the prompt shows from the first show() on.
         */
        private int threshold = 1;
        private String title;
        private String positiveText;
        private DialogInterface.OnClickListener listener;

        public RateDialogBuilder(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        public RateDialogBuilder useDefaultStyle() {
            style = R.style.MyAlertDialogStyle;
            return this;
        }

        public RateDialogBuilder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public RateDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RateDialogBuilder setListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public RateDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public void show() {
            PrefsManager prefs = PrefsManager.getInstance();
            // The counter grows on every call, even below the threshold, and nothing here resets
            // it. Once the threshold is reached, the prompt shows on every later start. Example:
            // with threshold 3, counts 1 and 2 return early and count 3 shows the dialog.
            long starts = prefs.getLong("rate_start_count", 0) + 1;
            prefs.putLong("rate_start_count", starts);
            if (starts < threshold) {
                return;
            }
            DialogInterface.OnClickListener onChoice = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // This runs before the caller's listener, so the store opens whatever that
                        // listener does.
                        AppLinkUtils.openStorePage(context, packageName);
                    }
                    // Runs for both buttons, and which tells the caller the two choices apart.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            };
            // The negative label is fixed. The title and positive label come from the builder and
            // stay null if their setters were never called.
            new AlertDialog.Builder(context, style)
                    .setTitle(title)
                    .setPositiveButton(positiveText, onChoice)
                    .setNegativeButton("Not Now", onChoice)
                    .show();
        }
    }
}
