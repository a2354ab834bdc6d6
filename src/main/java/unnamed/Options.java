/*
 * Extends BaseOptions with two more exclusive pairs: setLimit and setPageIndex clear each other
 * through resetState, and setPageSize and setRatio clear each other through resetPaging. count is
 * stored on its own and raises pendingReset when set. override keeps a set flag, so
 * resolveOverride can fall back to a default supplied by the caller.
 */
package unnamed;

public class Options<T extends Options<T>> extends BaseOptions<T> {
    protected int count;
    protected int limit;
    protected int pageIndex;
    protected int pageSize;
    protected float ratio;
    protected boolean indexSet;
    protected boolean limitSet;
    protected boolean pagedSet;
    protected boolean pendingReset;
    protected boolean sizeSet;
    protected boolean overrideSet;
    protected boolean overrideValue;

    protected Options() {
        count = 0;
        resetState();
        overrideSet = false;
        overrideValue = false;
        resetPaging();
    }

    public static Options<?> createOptions() {
        return new Options<>();
    }

    public boolean isOverride() {
        return this.overrideValue;
    }

    /**
     * Example: setPageIndex(2).setLimit(10) leaves indexSet false, pageIndex 0, limitSet true and
     * limit 10.
     */
    public T setLimit(int limit) {
        resetState();
        limitSet = true;
        this.limit = limit;
        return (T) this;
    }

    protected void resetPaging() {
        pageSize = 0;
        pagedSet = false;
        ratio = 0.0f;
        sizeSet = false;
    }

    public boolean isPendingReset() {
        return pendingReset;
    }

    public T setRatio(float ratio) {
        resetPaging();
        sizeSet = true;
        this.ratio = ratio;
        return (T) this;
    }

    /**
     * pendingReset is only ever set to true in this class; nothing here clears it.
     */
    public T setCount(int count) {
        this.count = count;
        pendingReset = true;
        return (T) this;
    }

    public T setOverride(boolean override) {
        overrideSet = true;
        overrideValue = override;
        return (T) this;
    }

    public boolean isIndexSet() {
        return indexSet;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCount() {
        return count;
    }

    public T setPageSize(int pageSize) {
        resetPaging();
        pagedSet = true;
        this.pageSize = pageSize;
        return (T) this;
    }

    public boolean isSizeSet() {
        return sizeSet;
    }

    public boolean isPagedSet() {
        return pagedSet;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isLimitSet() {
        return limitSet;
    }

    public int getLimit() {
        return limit;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public T setPageIndex(int pageIndex) {
        resetState();
        indexSet = true;
        this.pageIndex = pageIndex;
        return (T) this;
    }

    protected void resetState() {
        pageIndex = 0;
        indexSet = false;
        limit = 0;
        limitSet = false;
    }

    /**
     * Example: with no setOverride call, resolveOverride(true) returns true; after
     * setOverride(false), it returns false.
     */
    public boolean resolveOverride(boolean defaultValue) {
        return this.overrideSet ? this.overrideValue : defaultValue;
    }
}
