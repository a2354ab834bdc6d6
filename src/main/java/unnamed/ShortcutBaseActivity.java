package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that set their own window up: shortcut targets without a layout and
 * dialog-like screens. It sets no content, so a subclass may still request window features after
 * super.onCreate.
 */
public abstract class ShortcutBaseActivity extends AppCompatActivity {
}
