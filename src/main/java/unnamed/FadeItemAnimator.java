/*
 * Item animator that fades RecyclerView rows: removals animate alpha to 0 and additions animate it
 * to 1. Each animation uses the base class's duration for its kind, a per-holder start delay, the
 * shared interpolator and a default listener built from the holder.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class FadeItemAnimator extends BaseItemAnimator {
    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .alpha(0.0F)
                .setDuration(getRemoveDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    protected void resetAnimation(RecyclerView.ViewHolder holder) {
        // Makes the view fully transparent, the alpha that the add fade in animateAddImpl climbs
        // from.
        ViewCompat.setAlpha(holder.itemView, 0.0F);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .alpha(1.0F)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }
}
