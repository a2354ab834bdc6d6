package com.norretor.appchanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.norretor.dialog.appchanged.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FreshProcess;
import belviro.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AcdInstallAppDialogTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    private AcdInstallAppDialog open() {
        Intent intent = new Intent(app, AcdInstallAppDialog.class).putExtra("install_apk_package_name", "com.example.game");
        return Robolectric.buildActivity(AcdInstallAppDialog.class, intent).setup().get();
    }

    @Test
    public void acceptOpensTheScanScreenAndCancelCloses() {
        AcdInstallAppDialog dialog = open();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().contains("com.example.game"));

        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.tv_accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        AcdInstallAppDialog other = open();
        other.findViewById(R.id.tv_cancel).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
