/*
 * Shows a spinner dialog with an optional title that the user cannot dismiss. The title must be
 * set before the dialog is first created, because onCreate reads it only once.
 */
package com.music.ringtones.functions.dataload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.english.ringtone.free.download.R;

public final class SpinnerDialog extends Dialog {
    private String subtitle;
    private TextView titleView;
    private String title;

    public SpinnerDialog(Context context) {
        super(context);
        this.subtitle = "";
        this.title = "";
    }

    /**
     * Overloads Dialog.setTitle for String arguments and only stores the value. A call made after
     * onCreate does not change the text shown.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_spinner);
        this.titleView = this.findViewById(R.id.dialog_title);

        boolean titleEmpty;
        // An empty title leaves the title view with whatever text the layout gives it.
        if (this.title.length() == 0) {
            titleEmpty = true;
        } else {
            titleEmpty = false;
        }

        if (!titleEmpty) {
            if (this.titleView != null) {
                this.titleView.setText(this.title);
            }
        }

        // Back presses and outside touches do not close it, so the code that shows it must call
        // dismiss.
        this.setCancelable(false);
    }
}
