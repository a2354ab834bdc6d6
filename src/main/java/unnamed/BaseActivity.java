/*
 * Shared activity setup for the app's screens: inflate the subclass layout, bind annotated fields
 * with ButterKnife, then set up the toolbar, in that order. Helpers start other screens with
 * optional extras and show toasts through ToastUtil.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belviro.security.cleanmaster.R;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId, binds the annotated views
 * and then calls setupToolbar, so a subclass can use its bound views right after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Layout resource id inflated as the whole screen content.
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);
        setupToolbar();
    }

    /**
     * Called once the views are bound. Screens with a toolbar set it up here; by default the
     * toolbar with the id toolbar, if any, gets a back arrow that acts as Back.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The arrow drawable comes from the commons library's resources.
            toolbar.setNavigationIcon(com.norretor.commons.R.drawable.ic_arrow_back_white_24dp);
            // The arrow runs the same back handling as the system Back key.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * The bundle is passed to the started screen as its extras.
     */
    public void openActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        if (extras != null) {
            // A null bundle starts the screen with no extras.
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }
}
