/*
 * Pattern lock screen built in code. PatternGrid collects the dot numbers of one drag and hands a
 * copy to onPatternDrawn on finger-up; that method encodes them and goes to creation (draw,
 * confirm, return the result) or to checking (compare, then close the activity or stop the lock
 * service, then the base relock logic). firstPattern carries the first drawing between the two
 * creation steps, and failedAttempts counts wrong drawings. The constructor must call initViews
 * before initPattern, since the latter uses the views the former builds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import applock.service.LockServices;

import belviro.model.ModelTheme;

import com.belviro.security.cleanmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern lock screen: a 3 x 3 grid of dots joined by dragging. With ACTION_CREATE_PATTERN the
 * pattern is drawn twice and returned in EXTRA_PASSWORD; otherwise the drawing is checked against
 * EXTRA_PATTERN. A pattern travels as the MD5 of its dot numbers (0 to 8 in reading order), like
 * the PIN.
 */
public class ExtraKeys extends BaseLockView {
    public static final String ACTION_CREATE_PATTERN = "applock.pattern.action.CREATE_PATTERN";
    /**
     * Only ACTION_CREATE_PATTERN is tested for; this action, ACTION_VERIFY_PATTERN and any other
     * lead to the check against EXTRA_PATTERN.
     */
    public static final String ACTION_COMPARE_PATTERN = "applock.pattern.action.COMPARE_PATTERN";
    public static final String ACTION_VERIFY_PATTERN = "applock.pattern.action.VERIFY_PATTERN";
    /**
     * char[]: the saved pattern to compare with.
     */
    public static final String EXTRA_PATTERN = "applock.pattern.extra.PATTERN";
    /**
     * boolean: draw no line while the pattern is drawn.
     */
    public static final String EXTRA_INVISIBLE_MODE = "applock.pattern.extra.INVISIBLE_MODE";
    /**
     * char[]: the created pattern, in the result of ACTION_CREATE_PATTERN.
     */
    public static final String EXTRA_PASSWORD = "applock.pattern.extra.PASSWORD";

    /**
     * Shows the current prompt or error; each step overwrites it.
     */
    private TextView messageView;
    private TextView backView;
    private PatternGrid patternGrid;
    /**
     * Null during the first creation step; holds the encoded first drawing until it is confirmed
     * or rejected.
     */
    private String firstPattern;

    public ExtraKeys(Context context, Activity activity, ModelTheme theme, Intent intent, int mode) {
        super(context, activity, theme, intent, mode);
        // initPattern uses messageView and patternGrid, so the views must exist first.
        initViews();
        initPattern();
    }

    /**
     * Both the activity and the overlay use the app's pattern style.
     */
    public static void setPatternStyle(Context context, Resources themeResources, String themeTag) {
        context.setTheme(R.style.PatternStyleNormal);
    }

    @Override
    public void initViews() {
        // Clears earlier views, so a second initViews call doesn't stack layouts.
        super.initViews();
        Context context = getContext();
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorAppDark));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Density-scaled, e.g. 24 dp is 48 px at density 2.
        int padding = dp(24);
        content.setPadding(padding, padding, padding, padding);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_app);
        content.addView(iconView, new LinearLayout.LayoutParams(dp(64), dp(64)));
        // Points the base class at this icon, which finishInit swaps for the locked app's icon.
        appIconView = iconView;

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(24);
        content.addView(messageView, messageParams);

        patternGrid = new PatternGrid(context);
        // The extra is read once, when the views are built.
        patternGrid.invisible = intent.getBooleanExtra(EXTRA_INVISIBLE_MODE, false);
        patternGrid.listener = this::onPatternDrawn;
        // Fixed square, so cellSize gives three equal columns and rows.
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(dp(280), dp(280));
        gridParams.topMargin = dp(32);
        content.addView(patternGrid, gridParams);

        backView = new TextView(context);
        backView.setText(R.string.applock_cancel);
        backView.setTextColor(Color.WHITE);
        backView.setPadding(padding, dp(12), padding, dp(12));
        // Hidden until setOnClickBack supplies an action.
        backView.setVisibility(GONE);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.topMargin = dp(24);
        content.addView(backView, backParams);

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Must follow the appIconView assignment above, or the locked app's icon is not shown.
        finishInit();
        refreshState();
    }

    /**
     * Clears the grid and shows the first prompt.
     */
    public void initPattern() {
        // Drops a half-finished creation, so the next drawing is again a first one.
        firstPattern = null;
        patternGrid.clear();
        messageView.setText(isCreateMode() ? R.string.applock_pattern_draw : R.string.applock_pattern_enter);
    }

    /**
     * Shows the back button with this action.
     */
    public void setOnClickBack(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
        backView.setVisibility(VISIBLE);
    }

    private boolean isCreateMode() {
        return ACTION_CREATE_PATTERN.equals(intent.getAction());
    }

    private void onPatternDrawn(List<Integer> cells) {
        // Encoded once here; both branches compare encoded forms only.
        String pattern = encode(cells);
        if (isCreateMode()) {
            // The dot count includes middle dots filled in by addCell, so 0 then 2 counts as three
            // dots (0, 1, 2).
            onPatternCreated(cells.size(), pattern);
        } else {
            onPatternEntered(pattern);
        }
        // Clears only the grid; the message set above stays on screen.
        patternGrid.clear();
    }

    private void onPatternCreated(int dots, String pattern) {
        int minDots = minimumDots();
        if (firstPattern == null) {
            // A too-short first drawing keeps firstPattern null, so the user redraws the first
            // step; e.g. with a minimum of 4, the three dots 0, 1, 2 are refused.
            if (dots < minDots) {
                messageView.setText(getContext().getString(R.string.applock_pattern_too_short, minDots));
                return;
            }
            firstPattern = pattern;
            messageView.setText(R.string.applock_pattern_draw_again);
        } else if (firstPattern.equals(pattern)) {
            // With no activity (overlay) a confirmed pattern is returned nowhere.
            if (activity != null) {
                Intent result = new Intent();
                // The result is the encoded pattern as chars, the same form EXTRA_PATTERN carries
                // for checking.
                result.putExtra(EXTRA_PASSWORD, pattern.toCharArray());
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            }
        } else {
            // A wrong confirmation goes back to the first step, not to a second try at confirming.
            ++failedAttempts;
            firstPattern = null;
            messageView.setText(R.string.applock_pattern_wrong);
        }
    }

    private void onPatternEntered(String pattern) {
        // Without a saved pattern no drawing matches, and each one counts as a failure.
        char[] saved = intent.getCharArrayExtra(EXTRA_PATTERN);
        if (saved != null && pattern.equals(new String(saved))) {
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // No activity means the overlay, so the lock service is stopped to take it down.
                LockServices.stopLockService(getContext());
            }
            // Runs after the screen is closed, so the base class can turn protection off and
            // schedule the relock.
            onUnlockSuccess();
            failedAttempts = 0;
        } else {
            ++failedAttempts;
            messageView.setText(R.string.applock_pattern_wrong);
        }
    }

    /**
     * Levels 0, 1 and anything else ask for at least 4, 5 and 6 dots; -1 reads the level from the
     * settings.
     */
    private int minimumDots() {
        int level = passLevel;
        if (level == -1) {
            // The stored setting is a string; "0" when unset.
            level = Integer.parseInt(SettingsStore.getInstance(getContext()).getString("passLevelPattern", "0"));
        }
        if (level == 0) {
            return 4;
        }
        // Level 1 asks for 5 dots; 2, 3 or any other value ask for 6.
        return level == 1 ? 5 : 6;
    }

    /**
     * The MD5 of the dot numbers in drawing order, e.g. of "0367".
     */
    static String encode(List<Integer> cells) {
        StringBuilder builder = new StringBuilder();
        for (int cell : cells) {
            // Dot numbers are one digit (0 to 8), so joining them without separators is
            // unambiguous.
            builder.append(cell);
        }
        return Md5Util.md5(builder.toString());
    }

    private int dp(int value) {
        // Rounded to whole pixels, e.g. 280 dp at density 1.5 is 420 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    interface PatternListener {
        void onPatternDrawn(List<Integer> cells);
    }

    /**
     * Nine dots; a drag joins the dots it touches, and a dot passed over between two joined ones is
     * joined too. Each dot is used once.
     */
    static class PatternGrid extends View {
        /**
         * Joined dots in drawing order, each at most once.
         */
        final List<Integer> cells = new ArrayList<>();
        PatternListener listener;
        /**
         * Set from EXTRA_INVISIBLE_MODE; onDraw then hides lines and joined-dot sizes.
         */
        boolean invisible;
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Last finger position, used for the line from the last dot to the finger.
         */
        private float touchX;
        private float touchY;
        /**
         * True between touch-down and lift; the trailing line is drawn only then.
         */
        private boolean drawing;

        PatternGrid(Context context) {
            super(context);
            dotPaint.setColor(Color.WHITE);
            linePaint.setColor(0x99FFFFFF);
            // Round caps close the joins between line segments.
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        void clear() {
            cells.clear();
            drawing = false;
            invalidate();
        }

        private float cellSize() {
            // Uses the shorter side, so on a non-square view the grid stays square in the top-left
            // corner.
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        private float centerX(int cell) {
            // Column is cell % 3 and row cell / 3, e.g. cell 5 has its center at (2.5, 1.5) cell
            // sizes.
            return (cell % 3 + 0.5f) * cellSize();
        }

        private float centerY(int cell) {
            return (cell / 3 + 0.5f) * cellSize();
        }

        /**
         * The dot within a third of a cell of (x, y), or -1.
         */
        int cellAt(float x, float y) {
            float size = cellSize();
            // Truncation puts small negative coordinates in column or row 0; the radius test below
            // then rejects them.
            int column = (int) (x / size);
            int row = (int) (y / size);
            if (column < 0 || column > 2 || row < 0 || row > 2) {
                return -1;
            }
            int cell = row * 3 + column;
            float dx = x - centerX(cell);
            float dy = y - centerY(cell);
            // Radius a third of a cell, e.g. size 186 px gives 62 px: (100, 300) lies in column 0,
            // row 1, 21 px from dot 3's center, so it hits dot 3; the gaps between dots hit
            // nothing.
            return dx * dx + dy * dy <= (size / 3) * (size / 3) ? cell : -1;
        }

        void addCell(int cell) {
            // -1 (no dot) and dots already joined are ignored, so each dot appears once.
            if (cell < 0 || cells.contains(cell)) {
                return;
            }
            if (!cells.isEmpty()) {
                int last = cells.get(cells.size() - 1);
                int rowSum = last / 3 + cell / 3;
                int columnSum = last % 3 + cell % 3;
                // Both sums even means the two dots lie two apart in a line with a dot between
                // them; e.g. 0 then 8 gives sums 2 and 2, so middle = 1 * 3 + 1 = 4; 0 then 5
                // gives an odd row sum and no middle.
                if (rowSum % 2 == 0 && columnSum % 2 == 0) {
                    int middle = rowSum / 2 * 3 + columnSum / 2;
                    // A middle dot already joined is skipped, so the line may pass over it.
                    if (!cells.contains(middle)) {
                        cells.add(middle);
                    }
                }
            }
            cells.add(cell);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Every touch-down starts a new drawing from an empty list.
                    cells.clear();
                    drawing = true;
                    addCell(cellAt(touchX, touchY));
                    break;
                case MotionEvent.ACTION_MOVE:
                    addCell(cellAt(touchX, touchY));
                    break;
                case MotionEvent.ACTION_UP:
                    drawing = false;
                    if (!cells.isEmpty() && listener != null) {
                        // A copy, because onPatternDrawn clears the grid's own list before it
                        // returns.
                        listener.onPatternDrawn(new ArrayList<>(cells));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is dropped without reporting.
                    clear();
                    break;
            }
            // Redraws on every event so the line follows the finger.
            invalidate();
            // Returning true keeps the move and lift events of this gesture coming to the view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = cellSize();
            // Line width scales with the grid, e.g. a 186 px cell gives about 15.5 px.
            linePaint.setStrokeWidth(size / 12);
            if (!invisible) {
                for (int i = 1; i < cells.size(); i++) {
                    canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                            centerX(cells.get(i)), centerY(cells.get(i)), linePaint);
                }
                if (drawing && !cells.isEmpty()) {
                    int last = cells.get(cells.size() - 1);
                    canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
                }
            }
            for (int cell = 0; cell < 9; cell++) {
                // In invisible mode every dot keeps the small radius, so the drawing leaves no
                // visible trace.
                boolean joined = !invisible && cells.contains(cell);
                canvas.drawCircle(centerX(cell), centerY(cell), joined ? size / 8 : size / 14, dotPaint);
            }
        }
    }
}
