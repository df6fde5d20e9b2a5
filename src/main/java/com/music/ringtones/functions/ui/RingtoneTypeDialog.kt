/*
 * Shows a radio-group dialog. Save writes the chosen option's child position into the supplied
 * Message's arg1 and the current time in milliseconds, as a string, into obj. It then sends the
 * Message to its target and closes. Cancel closes without sending.
 */
package com.music.ringtones.functions.ui

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Message
import android.widget.Button
import android.widget.RadioGroup
import com.english.ringtone.free.download.R

class RingtoneTypeDialog(context: Context, resources: Resources, originalName: String, mResponse: Message) : Dialog(context) {

    private val mResponse: Message
    private val radioGroup: RadioGroup

    init {
        this.mResponse = mResponse
        setContentView(R.layout.dialog_use_ringtone)
        this.radioGroup = findViewById(R.id.radio_group)

        val save = findViewById<Button>(R.id.save)
        val cancel = findViewById<Button>(R.id.cancel)
        cancel.setOnClickListener { dismiss() }
        save.setOnClickListener {
            // With nothing checked, checkedRadioButtonId is -1, findViewById returns null and the
            // index is -1. The index counts every child of the group, not only radio buttons.
            val index = radioGroup.indexOfChild(findViewById(radioGroup.checkedRadioButtonId))

            mResponse.obj = "" + System.currentTimeMillis()
            mResponse.arg1 = index

            mResponse.sendToTarget()

            dismiss()
        }
    }

    companion object {
        private val OPTION_1 = 1
        private val OPTION_2 = 2
        private val OPTION_3 = 3
        private val OPTION_4 = 4
        private val OPTION_5 = 5
    }
}
