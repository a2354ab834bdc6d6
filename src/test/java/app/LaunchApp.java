/*
 * Drives one Robolectric run of the whole app. launch() grants runtime permissions and three
 * special accesses up front, starts the launch intent, and then applies each tap in turn. Every
 * step ends in settle(), which advances the main looper in 100 ms slices and passes service starts
 * and stops to runServices(). settle() also answers permission prompts and system screens, follows
 * a newly started activity through start(), or returns to the one below it on backStack. show()
 * numbers each screen it reaches, prints its texts through printTexts() and writes its PNG.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.VpnService;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: does the host's part of launching the app as Android does. It starts the application
 * and the launcher activity from the manifest, allows every permission the app asks for, prints the
 * visible texts of each screen it reaches, taps the views named in -Dtaps=id,id,... in turn (following
 * any activity a tap starts, or back to the previous one when a screen closes) and saves a PNG of each
 * screen in target/screens/. Taps reach a showing dialog too; "back" presses Back. Like Android, it
 * runs the services the app starts and ends those it stops.
 * Run: mvn -B test -Dtest=LaunchApp [-Dtaps=...]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Rule
    public final FreshProcess freshProcess = new FreshProcess();

    /**
     * Counts the screens shown so far. The count appears in the printed header and in the file
     * name, so the third screen becomes 03-ClassName.png.
     */
    private int screen;
    /**
     * The last prompt already answered, compared by identity. A request that stays "last
     * requested" across rounds is therefore answered only once.
     */
    private Object answered;
    /**
     * Raised before every startCommand, so the first command gets id 1, the next id 2, and so on.
     */
    private int startId;
    /**
     * Activities left open beneath the one being followed. settle() pops from here when the
     * current activity closes.
     */
    private final Deque<Activity> backStack = new ArrayDeque<>();
    /**
     * Service controllers keyed by class name. A second start of a running service delivers only a
     * new command instead of creating another instance.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so permission checks pass before any
        // prompt appears.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Overlay, usage-stats access and the accessibility setting are not runtime permissions,
        // so each is switched on through its own shadow or setting.
        ShadowSettings.setCanDrawOverlays(true);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OP_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/applock.service.NotificationService");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        String taps = System.getProperty("taps", "");
        // With the default empty property, split yields one empty string, which the check below
        // skips, so no taps run.
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning a dialog after it is dismissed, so only one still
            // showing is treated as on top.
            dialog = dialog != null && dialog.isShowing() ? dialog : null;
            if (tap.trim().equals("back")) {
                System.out.println("=== tap back");
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                // Back may close the activity or start another one, so settle() decides which
                // activity later taps reach.
                activity = settle(activity);
                continue;
            }
            // The dialog is searched first, so a dialog view shadows a view with the same id
            // behind it.
            View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), tap.trim());
            view = view != null ? view : find(activity.getWindow().getDecorView(), tap.trim());
            // An id found on neither the dialog nor the activity is reported and skipped, and the
            // run goes on.
            System.out.println("=== tap " + tap + (view == null ? ": no such view on this screen" : ""));
            if (view != null) {
                view.performClick();
                activity = settle(activity);
            }
        }
    }

    /** The view with this id name, the app's own or Android's (a dialog's button1, say). */
    private static View find(View root, String name) {
        // getIdentifier returns 0 when the name is unknown in that package. A name such as button1
        // that the app lacks therefore falls through to Android's ids.
        for (String resourcePackage : new String[] {root.getContext().getPackageName(), "android"}) {
            int id = root.getResources().getIdentifier(name, "id", resourcePackage);
            View view = id == 0 ? null : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible before
        // settle() runs the looper.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        return settle(activity);
    }

    /** Lets the screen run, answers prompts with allow, follows a started or closed activity, then shows the screen. */
    private Activity settle(Activity activity) throws Exception {
        // At most 20 rounds of ten 100 ms slices, so one call advances the looper by up to 20
        // seconds of simulated time.
        for (int round = 0; round < 20; round++) {
            for (int step = 0; step < 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Runs after every slice, so a service started by a posted task is created before
                // the next slice runs.
                runServices();
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                // The user allows every permission asked for (PERMISSION_GRANTED is 0).
                answered = request;
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                // Goes to another round so the activity can react to the result before any start
                // is examined.
                continue;
            }
            // No pending start means the screen has come to rest.
            if (shadowOf(activity).peekNextStartedActivityForResult() == null) {
                break;
            }
            Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
            ComponentName component = next.getComponent();
            if (component == null || !component.getPackageName().equals(activity.getPackageName())) {
                // A system screen (settings, store, browser, VPN consent): the user allows and comes back.
                System.out.println("=== system screen: " + next);
                // VpnService.prepare returns the consent intent while consent is pending, so
                // matching it picks out the VPN prompt among other system screens.
                if (next.filterEquals(VpnService.prepare(activity))) {
                    // Once allowed, Android asks no more.
                    ShadowVpnService.setPrepareResult(null);
                }
                // Delivers onActivityResult with RESULT_OK for the request that started this
                // intent, then loops so the activity can act on the result.
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
                continue;
            }
            // A finishing activity is neither shown nor kept, because going back skips it.
            if (!activity.isFinishing()) {
                show(activity);
                backStack.push(activity);
            }
            // Recurses: the returned activity is wherever the chain of starts from the new
            // activity ends.
            return start(next);
        }
        if (activity.isFinishing()) {
            System.out.println("=== closed: " + activity.getClass().getName());
            // With an empty stack the closed activity itself is returned, so later taps still have
            // a window to search. Otherwise the activity below is settled, and it may close or
            // start another activity in turn.
            return backStack.isEmpty() ? activity : settle(backStack.pop());
        }
        show(activity);
        return activity;
    }

    /** Creates and starts the app's services that were started, destroys those stopped. */
    private void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Stops are handled before starts. A running service that is stopped and started again
        // within one slice therefore comes back as a new instance.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            // A stop for a service never created here finds no controller and is ignored.
            if (service != null) {
                System.out.println("=== service stopped: " + intent.getComponent().getClassName());
                service.destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            // Only the app's own services are built. Starts aimed at other packages are dropped
            // from the queue.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(component.getClassName());
            if (service == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                System.out.println("=== service started: " + component.getClassName());
                service = Robolectric.buildService(type, intent).create();
                services.put(component.getClassName(), service);
            }
            // Each command gets flags 0 and a fresh id from startId.
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private void show(Activity activity) throws Exception {
        screen++;
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + screen + ": " + activity.getClass().getName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The size is zero when no layout pass has happened, and then no PNG is written.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The class runs in native graphics mode, so draw() produces real pixels in the
            // bitmap.
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // %02d pads the number, so files sort in screen order up to 99.
            File file = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(saved " + file + ")");
        }
    }

    private void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so its texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        // Depth-first in child order, so texts print in the order the layout declares them.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
