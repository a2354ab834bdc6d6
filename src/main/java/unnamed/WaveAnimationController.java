/*
 * Drives a WaveView through one of two animation profiles chosen at construction. The busy profile
 * raises the water level from empty to full while the wave moves fast. The idle profile holds the
 * level at half with a slower shift and a larger ripple. Both build one AnimatorSet that plays its
 * animators together; startWave shows the wave and starts the set, and stopWave cancels it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimationController {
    private AnimatorSet animatorSet;
    private WaveView waveView;

    public WaveAnimationController(WaveView waveView, boolean isBusyState) {
        this.waveView = waveView;
        if (isBusyState) {
            buildBusyAnimation();
        } else {
            buildIdleAnimation();
        }
    }

    public void startWave() {
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }


    private void buildIdleAnimation() {

        List<Animator> animators = new ArrayList<>();

        // ObjectAnimator drives these by property name, calling setWaveShiftRatio,
        // setWaterLevelRatio and setAmplitudeRatio on the WaveView, so those setters must exist.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // Runs until stopWave cancels the set.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(2000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // Start and end are both 0.5, so the level stays at half for the whole 10 seconds.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0.5f, 0.5f);
        waterLevelAnim.setDuration(10000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.05f, 0.1f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes the amplitude swing from 0.05 up to 0.1 and back, each leg taking 1
        // second.
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(1000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    private void buildBusyAnimation() {
        List<Animator> animators = new ArrayList<>();

        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // This one does not repeat: the level rises once from 0 to 1 over 8 seconds, slowing near
        // the top, then holds while the other two loop.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 1f);
        waterLevelAnim.setDuration(8000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        // Each half of the 0 to 0.05 swing takes 5 seconds.
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    public void stopWave() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
