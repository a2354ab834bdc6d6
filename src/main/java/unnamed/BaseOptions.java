/*
 * Fluent option holder whose setters store a value, mostly raise a matching flag so readers can
 * tell an explicit choice from a default, and return this as T for chaining. The delay and the
 * primary value form one exclusive group that resetValues clears, so setting either one wipes the
 * other. The other values are independent of each other, and the constructor gives them fixed
 * defaults.
 */
package unnamed;

import android.view.View;

/**
 * T names the concrete subclass, so chained setters keep returning that subclass rather than
 * BaseOptions.
 */
public class BaseOptions<T extends BaseOptions<T>> {
    protected boolean autoDismiss;
    protected boolean cancelable;
    protected View.OnClickListener clickListener;
    protected boolean customSizeSet;
    protected int delay;
    protected boolean delayed;
    protected int fallbackValue;
    protected int customSize;
    protected int mainValue;
    protected boolean enabled;
    protected boolean enabledSet;
    protected boolean enabledValue;
    protected int primaryValue;
    protected float scale;
    protected int secondaryValue;
    protected boolean strictFlag;
    protected int tertiaryValue;
    protected boolean touchOutside;
    protected boolean intSet;
    protected boolean secondarySet;
    protected boolean strictSet;
    protected boolean tertiarySet;
    protected boolean mainSet;

    /**
     * Fields not assigned here, such as secondaryValue and secondarySet, keep Java's defaults of 0
     * and false.
     */
    protected BaseOptions() {
        customSize = 0;
        customSizeSet = false;
        resetValues();
        scale = 1.0f;
        enabled = false;
        enabledValue = true;
        enabledSet = false;
        cancelable = false;
        autoDismiss = false;
        clickListener = null;
        fallbackValue = 0;
        touchOutside = false;
        strictFlag = false;
        strictSet = false;
        tertiaryValue = 0;
        tertiarySet = false;
        mainValue = 0;
        mainSet = false;
    }

    public static BaseOptions<?> create() {
        return new BaseOptions<>();
    }

    public boolean isCustomSizeSet() {
        return customSizeSet;
    }

    /**
     * The flag is raised even when the value equals the default, so isMainSet stays true after
     * setMainValue(0).
     */
    public T setMainValue(int value) {
        mainSet = true;
        mainValue = value;
        return (T) this;
    }

    public T setStrict(boolean strict) {
        strictFlag = strict;
        strictSet = true;
        return (T) this;
    }

    public boolean isDelayed() {
        return delayed;
    }

    /**
     * Clears the delay and primary-value group together. Example: setPrimaryValue(5).setDelay(300)
     * ends with delayed true, delay 300, intSet false and primaryValue 0.
     */
    protected void resetValues() {
        delayed = false;
        delay = 0;
        intSet = false;
        primaryValue = 0;
    }

    public boolean isSecondarySet() {
        return secondarySet;
    }

    public T setDelay(int value) {
        resetValues();
        delayed = true;
        delay = value;
        return (T) this;
    }

    /**
     * Returns enabledValue, which starts true and changes only through setEnabled; the enabled
     * field set to false in the constructor is not read here.
     */
    public boolean isEnabled() {
        return enabledValue;
    }

    public int getMainValue() {
        return mainValue;
    }

    public int getSecondaryValue() {
        return secondaryValue;
    }

    public int getCustomSize() {
        return customSize;
    }

    public T setPrimaryValue(int value) {
        resetValues();
        intSet = true;
        primaryValue = value;
        return (T) this;
    }

    public boolean isStrictSet() {
        return strictSet;
    }

    public T setEnabled(boolean value) {
        enabledValue = value;
        enabledSet = true;
        return (T) this;
    }

    public boolean isTertiarySet() {
        return tertiarySet;
    }

    public int getPrimaryValue() {
        return primaryValue;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isMainSet() {
        return mainSet;
    }

    public T setSecondaryValue(int value) {
        secondarySet = true;
        secondaryValue = value;
        return (T) this;
    }

    public boolean isIntSet() {
        return intSet;
    }

    public T setTertiaryValue(int value) {
        tertiarySet = true;
        tertiaryValue = value;
        return (T) this;
    }

    public T setCustomSize(int size) {
        customSize = size;
        customSizeSet = true;
        return (T) this;
    }

    public boolean isStrict() {
        return strictFlag;
    }

    public int getTertiaryValue() {
        return tertiaryValue;
    }
}
