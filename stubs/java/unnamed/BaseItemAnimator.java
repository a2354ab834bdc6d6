/*
 * Stand-in for the base item animator of the recyclerview-animators library (not served by any
 * registry): a RecyclerView item animator that runs a subclass's add and remove animations, staggered
 * by adapter position, and reports each holder finished when its animation ends. Moves and changes
 * are not animated.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator interpolator = new LinearInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /** Puts an added item in its start state before its animation runs. */
    protected void resetAnimation(RecyclerView.ViewHolder holder) {
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        resetAnimation(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            running.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        // Additions start in the same pass as the removals here. In recyclerview-animators the
        // additions wait for the pending removal duration plus the longer of any pending move or
        // change duration.
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            running.add(holder);
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        if (pendingRemovals.remove(holder)) {
            holder.itemView.setAlpha(1f);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            holder.itemView.setAlpha(1f);
            dispatchAddFinished(holder);
        }
        finishIfDone();
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            holder.itemView.animate().cancel();
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !running.isEmpty();
    }

    private void finishIfDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private class VpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;
        private final boolean add;

        VpaListener(RecyclerView.ViewHolder holder, boolean add) {
            this.holder = holder;
            this.add = add;
        }

        @Override
        public void onAnimationStart(View view) {
            if (add) {
                dispatchAddStarting(holder);
            } else {
                dispatchRemoveStarting(holder);
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            // Only alpha is put back here, both on end and on cancel. recyclerview-animators also
            // clears the view's scale, translation, rotation and pivot when an add or remove
            // animation ends or is cancelled.
            view.setAlpha(1f);
            running.remove(holder);
            if (add) {
                dispatchAddFinished(holder);
            } else {
                dispatchRemoveFinished(holder);
            }
            finishIfDone();
        }

        @Override
        public void onAnimationCancel(View view) {
            view.setAlpha(1f);
        }
    }

    protected class DefaultAddVpaListener extends VpaListener {
        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            super(holder, true);
        }
    }

    protected class DefaultRemoveVpaListener extends VpaListener {
        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            super(holder, false);
        }
    }
}
