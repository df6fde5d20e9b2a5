/*
 * Checks the held compound button again whenever the dialog it listens to is cancelled.
 */
package com.music.ringtones.activities

import android.content.DialogInterface
import android.widget.CompoundButton

internal class CheckedOnCancelListener(private val buttonView: CompoundButton) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        buttonView.isChecked = true
    }
}
