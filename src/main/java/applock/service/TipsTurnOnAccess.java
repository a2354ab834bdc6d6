/*
 * Shows a full-screen tutorial overlay as soon as the service is created and removes it when the
 * service stops. The got-it button calls stopSelf, after which onDestroy removes the view.
 * onStartCommand returns START_NOT_STICKY, so the system does not recreate the service after
 * killing it.
 */
package applock.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belviro.security.cleanmaster.R;

public class TipsTurnOnAccess extends Service implements View.OnClickListener, View.OnTouchListener {

    private WindowManager windowManager;
    private View tipView;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // With no window flags the overlay is focusable and receives touches, so it covers the app
        // beneath until dismissed.
        int flags = 0;
        //noinspection deprecation
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                flags, PixelFormat.TRANSLUCENT
        );
        @SuppressLint("InflateParams") LayoutInflater layoutInflater = LayoutInflater.from(this);
        tipView = layoutInflater.inflate(R.layout.layout_applock_tutorial, null);
        Button button = tipView.findViewById(R.id.btnGotIT);
        button.setOnClickListener(this);

        // The view is added in onCreate, so repeated starts do not add a second copy;
        // onStartCommand only sets the restart policy.
        windowManager.addView(tipView, layoutParams);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // Exceptions from removeView are ignored, so a view that never attached does not stop
            // the service from shutting down.
            windowManager.removeView(tipView);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGotIT) {
            stopSelf();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        stopSelf();
        return true;
    }
}
