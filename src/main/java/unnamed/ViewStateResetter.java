package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

public final class ViewStateResetter {
    public static void resetViewState(View view) {
        ViewCompatHelper.setAlpha(view, 1f);
        ViewCompatHelper.setScaleX(view, 1f);
        ViewCompatHelper.setScaleY(view, 1f);
        ViewCompatHelper.setTranslationX(view, 0f);
        ViewCompatHelper.setTranslationY(view, 0f);
        ViewCompatHelper.setRotation(view, 0f);
        ViewCompatHelper.setRotationX(view, 0f);
        ViewCompatHelper.setRotationY(view, 0f);
        ViewCompatHelper.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompatHelper.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompatHelper.animate(view).setInterpolator((Interpolator) null).setStartDelay(0L);
    }
}
