/*
 * Drives the install dialog activity, which is opened with a package name extra. The dialog must
 * show that name and ignore back. Accept must start MainActivity and finish, while cancel must
 * finish and start nothing. When the manager's dialog options are cleared, the dialog finishes
 * straight away. A native-graphics test draws the dialog's root view into bitmaps at two sizes and
 * checks pixel alpha, showing that the corners are cut by a fixed radius that does not scale with
 * the view.
 */
package com.norretor.appchanged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretor.dialog.appchanged.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.FreshProcess;
import belviro.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AcdInstallAppDialogTest {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the dialog through setup (create, start, resume) with the "install_apk_package_name"
     * extra the message is expected to show.
     */
    private AcdInstallAppDialog open() {
        Intent intent = new Intent(app, AcdInstallAppDialog.class).putExtra("install_apk_package_name", "com.example.game");
        return Robolectric.buildActivity(AcdInstallAppDialog.class, intent).setup().get();
    }

    @Test
    public void acceptOpensTheScanScreenAndCancelCloses() {
        AcdInstallAppDialog dialog = open();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().contains("com.example.game"));

        // Back is pressed before any button to show that it leaves the dialog open.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.tv_accept).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        // A second instance is needed because the first is already finishing after accept.
        AcdInstallAppDialog other = open();
        other.findViewById(R.id.tv_cancel).performClick();
        assertTrue(other.isFinishing());
        // Null here means cancel started no activity at all.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void closesWithoutOptions() {
        // The options are cleared on the manager singleton before the activity opens, so the
        // dialog finds none during creation.
        AppChangedDialogManager.getInstance(app).setDialogOptions(null);
        assertTrue(open().isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cornersAreRoundedByTheLayoutRadiusAtEachSize() {
        // The first child of the content frame is the layout the dialog set, and that is what gets
        // drawn.
        View root = ((ViewGroup) open().findViewById(android.R.id.content)).getChildAt(0);

        // 8dp is 16 pixels here: (6, 6) lies inside the rounded corner, (0, 0) outside it.
        Bitmap small = draw(root, 200, 100);
        assertEquals(0, Color.alpha(small.getPixel(0, 0)));
        assertEquals(255, Color.alpha(small.getPixel(6, 6)));
        // At 200x100 the bottom-right pixel lies in the far rounded corner, so it is also
        // transparent.
        assertEquals(0, Color.alpha(small.getPixel(199, 99)));

        // At 300x150, (199, 99) is now well inside the view and opaque, while the new far corner
        // (299, 149) is transparent, so the radius stays 16 pixels rather than growing with the
        // size.
        Bitmap large = draw(root, 300, 150);
        assertEquals(255, Color.alpha(large.getPixel(199, 99)));
        assertEquals(0, Color.alpha(large.getPixel(299, 149)));
    }

    /**
     * Measures with EXACTLY specs so the view takes exactly the given size, lays it out at the
     * origin, and draws it into an ARGB_8888 bitmap so transparent pixels keep an alpha of 0.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
