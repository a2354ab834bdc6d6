/*
 * Feeds DeepScanResultActivity a list of VirusModel entries through extras_virus_data, then taps
 * bt_repair_all. With two real files, tapping the first row keeps that file. Only the second file
 * is deleted, and the next screen gets safe false, virus_del 1 and virus_size 2. When nothing can
 * be deleted, a toast shows, no screen starts and the activity stays open. start builds the list
 * from paths, and newFile makes empty files in the app's files folder.
 */
package belviro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import belviro.model.VirusModel;

import com.belviro.security.cleanmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class DeepScanResultActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unselectedFileIsKeptAndTheResultIsNotSafe() throws Exception {
        File kept = newFile("kept.apk");
        File deleted = newFile("deleted.apk");
        Activity activity = start(kept.getPath(), deleted.getPath());

        RecyclerView list = activity.findViewById(R.id.rv_list_virus);
        // The test expects every row to start selected, so this tap on row 0 leaves only
        // deleted.apk to remove.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.bt_repair_all).performClick();

        assertTrue(kept.exists());
        assertFalse(deleted.exists());
        Intent done = shadowOf(activity).getNextStartedActivity();
        // safe is false because one listed file remains. virus_del counts the files removed (1),
        // while virus_size counts the whole list (2).
        assertFalse(done.getBooleanExtra("safe", true));
        assertEquals(1, done.getIntExtra("virus_del", -1));
        assertEquals(2, done.getIntExtra("virus_size", -1));
    }

    @Test
    public void nothingDeletedKeepsTheUserHere() {
        // The path names a file that is never created, so repair deletes nothing.
        Activity activity = start(new File(app.getFilesDir(), "missing.apk").getPath());

        activity.findViewById(R.id.bt_repair_all).performClick();

        assertEquals(app.getString(R.string.deep_scan_result_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private Activity start(String... paths) {
        ArrayList<VirusModel> viruses = new ArrayList<>();
        for (String path : paths) {
            // Each model takes the bare file name first and the full path second.
            viruses.add(new VirusModel(new File(path).getName(), path));
        }
        Intent intent = new Intent(app, DeepScanResultActivity.class).putParcelableArrayListExtra("extras_virus_data", viruses);
        Activity activity = Robolectric.buildActivity(DeepScanResultActivity.class, intent).setup().get();
        // idle runs posted work so the RecyclerView has bound its view holders before the tests
        // look them up by position.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private File newFile(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        assertTrue(file.createNewFile());
        return file;
    }
}
