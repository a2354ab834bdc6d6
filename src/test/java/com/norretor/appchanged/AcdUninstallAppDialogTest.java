/*
 * Drives the uninstall dialog, which is opened with a package name and a byte size as extras. Its
 * message must name the package and show the formatted size. Accept swaps the recommendation
 * layout for a done layout that repeats the size, without closing the screen. Only the done view's
 * close icon finishes it. As with the install dialog, clearing the manager's options makes it
 * finish at once.
 */
package com.norretor.appchanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norretor.dialog.appchanged.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class AcdUninstallAppDialogTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    @Test
    public void acceptShowsTheDoneViewAndCloseEnds() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AcdUninstallAppDialog.class)
                .putExtra("uninstall_apk_package_name", "com.example.old")
                .putExtra("uninstall_apk_size", 2048L);
        AcdUninstallAppDialog dialog = Robolectric.buildActivity(AcdUninstallAppDialog.class, intent).setup().get();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        assertTrue(message, message.contains("com.example.old") && message.contains("2.0KB"));

        dialog.findViewById(R.id.tv_accept).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_recommend_remove).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_remove_done).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_data_done)).getText().toString().contains("2.0KB"));
        // Accept only changes what is shown; the activity stays open until the close icon is
        // tapped.
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.iv_close_done).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void closesWithoutOptions() {
        Application app = RuntimeEnvironment.getApplication();
        AppChangedDialogManager.getInstance(app).setDialogOptions(null);
        // No intent extras are given, so the finish here comes from the cleared options alone.
        assertTrue(Robolectric.buildActivity(AcdUninstallAppDialog.class).setup().get().isFinishing());
    }
}
