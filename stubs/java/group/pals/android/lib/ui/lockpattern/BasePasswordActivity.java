/*
 * Stand-in for the lock-pattern library's password activity base (not served by any registry): the
 * plain activity that the app's pattern and classic-password lock screens extend.
 */
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;

public class BasePasswordActivity extends Activity {
}
