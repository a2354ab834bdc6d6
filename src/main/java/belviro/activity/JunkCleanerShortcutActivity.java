/*
 * Starts a junk clean from a shortcut and shows the results once the cleaner reports back.
 * startCleaning registers a listener on JunkCleanManager, starts it and finishes this activity at
 * once. When the listener fires, onCleaningDone opens ResultsActivity with from set to
 * junk_cleaner and the garbage result title, then finishes the activity the cleaner passed in.
 */
package belviro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belviro.security.cleanmaster.R;
import com.norretor.junkcleaner.JunkCleanManager;

import unnamed.ShortcutBaseActivity;

public class JunkCleanerShortcutActivity extends ShortcutBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startCleaning();
    }

    private void startCleaning() {
        JunkCleanManager.get().setJunkCleanerListener((activity, valueReturn) -> JunkCleanerShortcutActivity.this.onCleaningDone(activity, valueReturn))
                .start(this);
        finish();
    }

    private void onCleaningDone(Activity activity, boolean valueReturn) {
        openResults("junk_cleaner", getString(R.string.result_garbage));
        activity.finish();
    }

    private void openResults(String from, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("result_message", title);
        startActivity(new Intent(this, ResultsActivity.class).putExtras(bundle));
    }
}
