/*
 * Binds one row of the navigation drawer, whose currentItem code picks its label, icon and click
 * action. On resolve, a handled code hides the row's ad image and content text and fills in the
 * name and icon. On click the row first notifies the listener, then starts a screen, logs an
 * analytics event, shares, or opens the store. The app lock entry goes through an overlay
 * permission check whose options are kept for callers of the getter.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import belviro.activity.MeActivity;
import belviro.activity.ScanAdvanceActivity;
import belviro.activity.SettingActivity;
import belviro.activity.SuperOptimizeActivity;

import applock.activity.MainLockActivity;

import com.belviro.security.cleanmaster.R;
import com.norretor.runtimepermission.PermissionChecker;
import com.norretor.runtimepermission.PermissionListener;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.landingpage.LandingPageOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lib.notificationhide.notificationhide.NmNotificationHideActivity;

import net.appstacks.common.latestrelease.MarketPlace;
import net.appstacks.support.ui.rate.guide.RateGuideToast;

@Layout(value = R.layout.drawer_item)
@Holder
public class DrawerItemHolder {


    @BindView(value = R.id.itemNameTxt)
    private TextView nameText;
    @BindView(value = R.id.item_ads)
    private ImageView adImage;
    @BindView(value = R.id.item_content)
    private TextView contentText;
    @BindView(value = R.id.itemIcon)
    private AppCompatImageView iconImage;
    /**
     * Both switches handle codes 1–4 and 6–9; any other value leaves the row untouched and makes a
     * click only notify the listener.
     */
    @State
    private int currentItem = 1;
    /**
     * Used for strings, icons and starting activities; the app lock path casts it to Activity, so
     * it must be one there.
     */
    private Context context;
    private MenuItemListener listener;
    /**
     * Null until the app lock row is clicked, then holds the last options built.
     */
    private PermissionOptions permissionOptions;

    public DrawerItemHolder(Context context, MenuItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public PermissionOptions getPermissionOptions() {
        return permissionOptions;
    }

    /**
     * Every handled case calls this, so those rows never show the ad image or content text.
     */
    private void hideOptionalViews() {
        adImage.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
    }

    @OnResolved
    private void onResolved() {
        switch (currentItem) {
            case 1:
                hideOptionalViews();
                nameText.setText(context.getString(R.string.toolbox_advance_scan));
                iconImage.setImageResource(R.drawable.ic_toolbox_advscan);
                break;
            case 2:
                hideOptionalViews();
                nameText.setText(context.getString(R.string.toolbox_super_optimizer));
                iconImage.setImageResource(R.drawable.ic_toolbox_supperop);
                break;
            case 3:
                hideOptionalViews();
                nameText.setText(context.getString(R.string.toolbox_app_lock));
                iconImage.setImageResource(R.drawable.ic_toolbox_applock);
                break;
            case 4:
                hideOptionalViews();
                nameText.setText(context.getString(R.string.toolbox_notification_manager));
                iconImage.setImageResource(R.drawable.ic_toolbox_noti);
                break;
            case 6:
                hideOptionalViews();
                nameText.setText(context.getString(R.string.me));
                iconImage.setImageResource(R.drawable.ic_me_user);
                break;
            case 7:
                hideOptionalViews();
                nameText.setText(context.getString(R.string.me_settings));
                iconImage.setImageResource(R.drawable.ic_me_settings);
                break;
            case 8:
                hideOptionalViews();
                nameText.setText(context.getString(R.string.me_share));
                iconImage.setImageResource(R.drawable.ic_me_share);
                break;
            case 9:
                hideOptionalViews();
                nameText.setText(context.getString(R.string.btn_rate));
                iconImage.setImageResource(R.drawable.ic_menu_rate);
                break;
            default:
                break;
        }
    }

    @OnClick(value = R.id.item_layout)
    private void onMenuItemClick() {
        // The listener may be null; when set it runs before the item's action, for every code
        // including unhandled ones.
        if (listener != null) {
            listener.onMenuItemClicked();
        }

        switch (currentItem) {
            case 1:
                // Opens the advanced scan screen directly, with no permission or analytics step.
                context.startActivity(new Intent(context, ScanAdvanceActivity.class));
                break;
            case 2:
                context.startActivity(new Intent(context, SuperOptimizeActivity.class));
                break;
            case 3:
                checkOverlayPermission();
                break;
            case 4:
                // Logs the event with no parameters before opening the notification screen.
                FirebaseAnalytics.getInstance(context).logEvent("TOOL_BOX_CLICK_NOTIFY", null);
                context.startActivity(new Intent(context, NmNotificationHideActivity.class));
                break;
            case 6:
                FirebaseAnalytics.getInstance(context).logEvent("TOOL_BOX_CLICK_ME", null);
                launchActivity(MeActivity.class);
                break;
            case 7:
                launchActivity(SettingActivity.class);
                break;
            case 8:
                // Shares the store link of this app's own package.
                CleanerUtils.shareApp(context, context.getPackageName());
                break;
            case 9:
                // Schedules the rate guide 1500 ms out, then opens the store; the rate flag is set
                // right after, whether or not the user rates.
                RateGuideToast.showDelay(context, 1500L);
                MarketPlace.openMarketPlace(context);

                AppPreferences.getInstance().setRateApp(true);
                break;
            default:
                break;
        }
    }

    private void checkOverlayPermission() {
        try {
            // Asks for SYSTEM_ALERT_WINDOW; only onAllow acts, opening the app lock screen, and a
            // denial does nothing. The landing page cannot be dismissed by touching outside it.
            permissionOptions = new PermissionOptions()
                    .setPermissions(context, Manifest.permission.SYSTEM_ALERT_WINDOW)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onAllow() {
                            Intent intent = new Intent(context, MainLockActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onDeny() {

                        }
                    })
                    .setLandingPageOptions(new LandingPageOptions()
                            .setAllowCancelOnTouchOutside(false));
            // A non-Activity context throws ClassCastException here, which the catch below prints
            // and ignores, so nothing opens.
            new PermissionChecker(permissionOptions).checkWithLandingPage((Activity) context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the given activity from the stored context with a plain intent and no extras; the Me
     * and Settings rows use it.
     */
    protected void launchActivity(Class<?> activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }
}
