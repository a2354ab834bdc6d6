/*
 * Subclass that adds no behaviour of its own: all binding and layout handling come from
 * FunctionAdapter.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The toolbox grids: the same tiles as the home screen's function grid.
 */
public class ToolAdapter extends FunctionAdapter {

    public ToolAdapter(List<ListRowItem> items, Context context, int itemLayout) {
        super(items, context, itemLayout);
    }
}
