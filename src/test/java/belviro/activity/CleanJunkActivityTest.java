/*
 * Writes a 2048-byte file at Download/app.log on external storage, starts CleanJunkActivity with
 * junk_size 2048, and waits for its scan and clean threads to finish it. The activity must return
 * RESULT_OK with the same junk_size it was given. The file must be gone and JunkPref must report
 * the junk as cleaned.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.belviro.security.cleanmaster.R;
import com.norretor.junkcleaner.JunkPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class CleanJunkActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void cleansAllJunkAndReturnsOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File junk = new File(Environment.getExternalStorageDirectory(), "Download/app.log");
        // The Download folder may not exist in the test file system; mkdirs creates it so the
        // stream below can open the file.
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }

        Intent intent = new Intent(app, CleanJunkActivity.class).putExtra("junk_size", 2048L);
        CleanJunkActivity activity = Robolectric.buildActivity(CleanJunkActivity.class, intent).setup().get();
        // layout_anim must already hold two children when setup returns, before any background
        // work has run.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.layout_anim)).getChildCount());
        // The scan and the clean run on threads of their own.
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(activity.isFinishing() ? 0 : 100);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2048L, shadowOf(activity).getResultIntent().getLongExtra("junk_size", 0));
        assertFalse(junk.exists());
        assertTrue(JunkPref.get(app).isJunkCleaned());
    }
}
