/*
 * Checks the installed-app screen end to end. Two packages are registered with the shadow package
 * manager, and the io scheduler is made synchronous so loading ends in the test thread. The
 * activity is then built and each bound RecyclerView row is flattened into a "group: name size"
 * string. The rows must be grouped, with a group label only on the first row of each group, sizes
 * taken from the APK file length, and a summary of count and total bytes. Tapping a row must open
 * the details screen for that package, and its uninstall button must send a delete request for it.
 */
package com.norretor.appamanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.security.cleanmaster.R;
import com.norretor.appamanger.model.InstalledApplication;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * RxJavaPlugins keeps its scheduler hooks in static state, so resetting them after each test
     * stops the trampoline from reaching later tests in the same JVM.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void listsAppsByGroupWithSizesAndOpensDetailsOrUninstall() throws IOException {
        // The 2048 zero bytes give Notes a known size; the expected row and the summary total both
        // reuse that 2048.
        File apk = folder.newFile("notes.apk");
        Files.write(apk.toPath(), new byte[2048]);
        install("com.example.notes", "Notes", 0, apk.getPath());
        // The system tool has no source path, and its expected row formats a size of 0.
        install("com.example.tool", "A system tool", ApplicationInfo.FLAG_SYSTEM, null);
        // The list is read on the io scheduler; here it runs at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        // Idling the main looper delivers the loaded list to the adapter, so rows are bound before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rv_app_manager);
        List<String> rows = new ArrayList<>();
        View notesRow = null;
        // Only children the RecyclerView has laid out are read, so the assertion needs all three
        // rows to be bound at the test's screen size.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView group = row.findViewById(R.id.tv_app_manager_group);
            String name = text(row, R.id.tv_app_manager_name);
            // The group label is prefixed only when visible, giving strings such as "Installed
            // apps: " plus name and size for a group's first row and just name and size for the
            // rows after it.
            rows.add((group.getVisibility() == View.VISIBLE ? group.getText() + ": " : "") + name
                    + " " + text(row, R.id.tv_app_manager_size));
            if (name.equals("Notes")) {
                notesRow = row;
            }
        }
        // This app itself is installed too, with its own package as its size.
        long ownSize = new File(app.getApplicationInfo().publicSourceDir).length();
        assertEquals(Arrays.asList("Installed apps: Belviro Security " + Formatter.formatFileSize(app, ownSize),
                "Notes " + Formatter.formatFileSize(app, 2048),
                "System apps: A system tool " + Formatter.formatFileSize(app, 0)), rows);
        // The count of 3 includes this app itself. The total adds its APK length to the 2048 bytes
        // of Notes, and the system tool adds 0.
        assertEquals(app.getString(R.string.app_manager_summary, 3, Formatter.formatFileSize(app, ownSize + 2048)),
                ((TextView) activity.findViewById(R.id.tv_app_manager_summary)).getText().toString());

        // The click goes to view_app_manager_row inside the item rather than to the item root, and
        // the started intent must carry an InstalledApplication under the extra "app".
        notesRow.findViewById(R.id.view_app_manager_row).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("com.example.notes",
                ((InstalledApplication) info.getParcelableExtra("app")).getPackageName());

        // ACTION_DELETE with a package: URI hands removal to the system uninstaller, so the test
        // only inspects the intent.
        notesRow.findViewById(R.id.bt_app_manager_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
    }

    /**
     * Registers a package under a fixed label through nonLocalizedLabel, so no string resource is
     * needed. Both source paths get the same value, so the size is the same whichever one the
     * screen reads. A null path leaves the app without a file.
     */
    private void install(String packageName, String label, int flags, String apkPath) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Reads a TextView's text inside a row as a plain String.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
