package com.music.ringtones;

import static org.junit.Assert.assertNotNull;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.english.ringtone.free.download.R;
import com.music.ringtones.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void mainScreenStartsWithListAndDrawer() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertNotNull(activity.<RecyclerView>findViewById(R.id.list_view));
        assertNotNull(activity.<DrawerLayout>findViewById(R.id.drawer_layout));
    }
}
