/*
 * Moves a ProgressBar between two values, setting its progress on every animation frame from the
 * interpolated time.
 */
package app.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Simple ProgressBar animation
 */
public class ProgressAnimation extends Animation {
    private ProgressBar progressBar;
    private float fromValue;
    private float toValue;

    public ProgressAnimation(ProgressBar progressBar, float fromValue,
                             float toValue) {
        this.progressBar = progressBar;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // The value is linear between the two bounds: from 20 to 80 at interpolatedTime 0.5 it is
        // 50. The int cast drops fractions, so 49.9 becomes 49.
        float value = fromValue + (toValue - fromValue) * interpolatedTime;
        progressBar.setProgress((int) value);
    }

}
