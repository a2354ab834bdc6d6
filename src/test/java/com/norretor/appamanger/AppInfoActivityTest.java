/*
 * Robolectric tests for AppInfoActivity and InstalledApplication. The first test installs a
 * labelled package with a version and installer, then opens the screen for it. It checks the name
 * and details text and the settings button's intent, and expects the screen to close itself when
 * it resumes after the package is removed. The second test checks that the size comes from the APK
 * file at publicSourceDir, and that an uninstalled package gives null version fields.
 */
package com.norretor.appamanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.belviro.security.cleanmaster.R;
import com.norretor.appamanger.model.InstalledApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheAppOpensItsSettingsAndClosesOnceItIsUninstalled() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "1.2";
        info.versionCode = 12;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.notes";
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        // The installer name set here appears in the details text as "Installed by:
        // com.example.store".
        app.getPackageManager().setInstallerPackageName("com.example.notes", "com.example.store");

        Intent intent = new Intent(app, AppInfoActivity.class)
                .putExtra("app", new InstalledApplication(app, "com.example.notes"));
        ActivityController<AppInfoActivity> controller = Robolectric.buildActivity(AppInfoActivity.class, intent).setup();
        AppInfoActivity activity = controller.get();

        assertEquals("Notes", ((TextView) activity.findViewById(R.id.tv_app_info_name)).getText().toString());
        String details = ((TextView) activity.findViewById(R.id.tv_app_info_details)).getText().toString();
        // Only the start and end of the details text are fixed. The version shows as name then
        // code in brackets, for example "1.2 (12)", and any lines between are left unchecked.
        assertTrue(details, details.startsWith("Package: com.example.notes\nVersion: 1.2 (12)\n"));
        assertTrue(details, details.endsWith("\nInstalled by: com.example.store\nGroup: Installed apps"));

        activity.findViewById(R.id.bt_app_info_settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets the app through a package:<name> data URI.
        assertEquals("package:com.example.notes", settings.getDataString());

        controller.pause();
        // The package is removed between pause and resume, so the resume check finds it gone and
        // finishes the activity.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        controller.resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAppReadByItsPackageNameHasItsSizeAndARemovedOneNoVersion() throws IOException {
        File apk = new File(app.getCacheDir(), "notes.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // A 2048-byte file stands in as the APK, and getSize must report its length.
            out.write(new byte[2048]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.notes";
        // publicSourceDir points at that file, which is where the size is read from.
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals(2048, new InstalledApplication(app, "com.example.notes").getSize());

        InstalledApplication removed = new InstalledApplication(app, "com.example.removed");
        assertNull(removed.getVersionName());
        // Both version fields are nullable here: a package that is not installed yields null for
        // both rather than a default number.
        assertNull(removed.getVersionCode());
    }
}
