/*
 * Shows a title-less, dialog-style screen asking whether to turn off the notification widget. "Not
 * now" only closes it, while "turn off" saves the widget as disabled, stops
 * NotificationWidgetService and then closes.
 */
package applock.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import belviro.service.NotificationWidgetService;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belviro.security.cleanmaster.R;

import unnamed.AppPreferences;
import unnamed.ShortcutBaseActivity;

public class DialogCloseNotify extends ShortcutBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, because they cannot be
        // changed once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_close_notification_toggle);
        // The width is set after the content so the dialog spans the full screen width while its
        // height follows the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_not_now, R.id.tv_turn_off})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_not_now:
                finish();
                break;
            case R.id.tv_turn_off:
                AppPreferences.getInstance().setNotificationWidgetEnabled(false);
                Intent intent = new Intent(getApplicationContext(), NotificationWidgetService.class);
                stopService(intent);
                finish();
                break;
        }
    }
}
