// Stand-in for the audio editor module's AudioEditActivity: only shows the title and file it was asked to edit.
package com.evredor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AudioEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("file_name_to_edit"));
        setContentView(text);
    }
}
