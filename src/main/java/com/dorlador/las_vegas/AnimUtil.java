/*
 * Animates numbers in TextViews and builds view Animations for popping, sliding, shaking, fading,
 * spinning and scaling. Each counter runs a ValueAnimator from 0 to total through the same
 * rounding evaluator and shows base plus that value. The variants add a cap, a countdown or a
 * string resource, and some report completion through EndCallback. The Animation builders only
 * configure and return, and callers start them on a view. Relative coordinates and pivots are
 * fractions of the animated view's own size.
 */
package com.dorlador.las_vegas;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.util.FormatStrings;

public class AnimUtil {
    /**
     * animateCountdown calls this when the shown value reaches zero; the other counters call it
     * from the animator's end listener.
     */
    public interface EndCallback {
        public void onEnd();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ValueAnimator animateCountWithEnd(final TextView view, final long base, final int total, long time,
                                                    final EndCallback callback) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, total);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.format(FormatStrings.countFormat, base + (int) animation.getAnimatedValue()));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
        // Computes round((end - start) * fraction) with no start term, which is correct only
        // because the start value is always 0 here. Example: total 200 at fraction 0.25 gives 50,
        // so the text shows base + 50.
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round((endValue - startValue) * fraction);
            }
        });
        valueAnimator.setDuration(time);
        valueAnimator.start();

        return valueAnimator;
    }

    /**
     * Runs linearly with no end callback and clamps the shown value to cap. Example: base 900,
     * total 300, cap 1000 counts 900 to 1000 during the first third of time, then stays at 1000
     * while the animator keeps running.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ValueAnimator animateCapped(final TextView view, final long base, final int total, long time, final long cap) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setObjectValues(0, total);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The sum is a long because base is long, so it is compared with cap without int
                // overflow.
                long val = base + (int) animation.getAnimatedValue();
                if (val > cap) {
                    val = cap;
                }
                view.setText(String.format(FormatStrings.cappedFormat, val));
            }
        });
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round((endValue - startValue) * fraction);
            }
        });
        valueAnimator.setDuration(time);
        valueAnimator.start();

        return valueAnimator;
    }

    /**
     * Runs linearly, and the value drawn is remaining minus the animated value, falling from
     * remaining to remaining - total. Example: remaining 30, total 30, time 30000 drops one second
     * per second and fires callback at 0. If total is less than remaining, zero is never reached
     * and callback never runs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ValueAnimator animateCountdown(final TextView view, final long remaining, final int total, long time,
                                                 final EndCallback callback) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setObjectValues(0, total);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // Lives on this listener, so after the first firing it stays true for the animator's
            // lifetime.
            private boolean ended = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long val = remaining - (int) animation.getAnimatedValue();

                // remaining is in seconds, the time format expects milliseconds
                view.setText(FormatStrings.timeFormat.format(val * 1000));
                // onEnd runs once, on the first frame where val reaches zero or less, and callback must
                // not be null.
                if (val <= 0 && !ended) {
                    ended = true;
                    callback.onEnd();

                }
            }
        });
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round((endValue - startValue) * fraction);
            }
        });
        valueAnimator.setDuration(time);
        valueAnimator.start();

        return valueAnimator;
    }

    /**
     * Builds a 500 + delay ms pop: the view grows from nothing to full size in 250 ms, holds for
     * delay ms, then shrinks in 250 ms, around one relative pivot. shareInterpolator true makes
     * the set's overshoot interpolator replace the children's, so both steps spring past their
     * target.
     */
    public static Animation scaleBounce(float pivotX, float pivotY, long delay) {
        AnimationSet as = new AnimationSet(true);
        as.setInterpolator(new OvershootInterpolator());
        ScaleAnimation scaleUp = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);

        scaleUp.setDuration(250);
        as.addAnimation(scaleUp);

        ScaleAnimation scaleDown = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);

        scaleDown.setDuration(250);
        // Example: delay 1000 runs the shrink from 1250 ms to 1500 ms, after the grow and the
        // hold.
        scaleDown.setStartOffset(250 + delay);
        as.addAnimation(scaleDown);
        return as;
    }

    /**
     * One set of coordinates serves both directions. Showing moves From to To and decelerates into
     * place, while hiding runs To back to From and accelerates away. Example: xFrom 1, xTo 0
     * enters from one width to the right and leaves the same way.
     */
    public static Animation slide(boolean showing, float xFrom, float xTo, float yFrom, float yTo, long millis) {
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                showing ? xFrom : xTo, Animation.RELATIVE_TO_SELF,
                showing ? xTo : xFrom, Animation.RELATIVE_TO_SELF,
                showing ? yFrom : yTo, Animation.RELATIVE_TO_SELF,
                showing ? yTo : yFrom);

        translate.setDuration(millis);
        if (showing) {
            translate.setInterpolator(new DecelerateInterpolator());
        } else {
            translate.setInterpolator(new AccelerateInterpolator());
        }

        return translate;
    }

    /**
     * Builds a 160 ms horizontal shake. Each step keeps its own interpolator because the set does
     * not share one. The view moves a tenth of its width left over 0–40 ms, a fifth right over
     * 40–120 ms, then a tenth left over 120–160 ms.
     */
    public static AnimationSet shake() {
        AnimationSet shakeSet = new AnimationSet(false);
        Animation right = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -0.0f);

        right.setInterpolator(new DecelerateInterpolator());
        right.setDuration(40);

        Animation left = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0);

        left.setInterpolator(new AccelerateDecelerateInterpolator());
        left.setStartOffset(40);
        left.setDuration(80);

        Animation center = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -0.0f);

        center.setInterpolator(new DecelerateInterpolator());
        center.setStartOffset(120);
        center.setDuration(40);

        shakeSet.addAnimation(right);
        shakeSet.addAnimation(left);
        shakeSet.addAnimation(center);

        return shakeSet;
    }

    public static Animation fade(float start, float end, long millis) {
        AlphaAnimation fade = new AlphaAnimation(start, end);
        fade.setDuration(millis);

        return fade;
    }

    /**
     * Combines a single fade over fadeTime with a linear rotation about the view's centre. The
     * rotation repeats without limit, restarting at startDegrees each rotationTime.
     * shareInterpolator is false so the spin stays at constant speed, and it continues until the
     * animation is cleared or cancelled.
     */
    public static Animation fadeSpin(float fadeStart, float fadeStop, float startDegrees, float stopDegrees,
                                     long fadeTime, long rotationTime) {
        AnimationSet as = new AnimationSet(false);
        AlphaAnimation fade = new AlphaAnimation(fadeStart, fadeStop);
        fade.setDuration(fadeTime);
        as.addAnimation(fade);

        RotateAnimation rotate = new RotateAnimation(startDegrees, stopDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setDuration(rotationTime);
        as.addAnimation(rotate);

        return as;
    }

    /**
     * Widens the view from zero to full at constant speed, anchored at its left edge, with its
     * height left at full scale.
     */
    public static Animation scaleInX(long millis) {
        ScaleAnimation scale = new ScaleAnimation(0, 1, 1, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);

        scale.setDuration(millis);
        scale.setInterpolator(new LinearInterpolator());
        return scale;
    }

    /**
     * Positions are fractions of the view's own width and height, and the motion slows toward the
     * end.
     */
    public static Animation translate(long millis, float fromX, float toX, float fromY, float toY) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);

        translate.setDuration(millis);
        translate.setInterpolator(new DecelerateInterpolator());
        return translate;
    }

    /**
     * Counts like animateCountWithEnd, but the text comes from the level_info_free_coins string
     * resource with the running value as its format argument.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ValueAnimator animateFreeCoins(final Context context, final TextView view, final long base,
                                                 final int total, long time, final EndCallback callback) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, total);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long stat = base + (int) animation.getAnimatedValue();

                view.setText(context.getString(R.string.level_info_free_coins, stat));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round((endValue - startValue) * fraction);
            }
        });
        valueAnimator.setDuration(time);
        valueAnimator.start();

        return valueAnimator;
    }

    /**
     * Returns nothing, so callers cannot cancel it. It formats with amountFormat and uses the
     * default easing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void animateCount(final TextView view, final long base, final int total, long time) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setObjectValues(0, total);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long stat = base + (int) animation.getAnimatedValue();

                view.setText(String.format(FormatStrings.amountFormat, stat));
            }
        });
        valueAnimator.setEvaluator(new TypeEvaluator<Integer>() {

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                return Math.round((endValue - startValue) * fraction);
            }
        });
        valueAnimator.setDuration(time);
        valueAnimator.start();
    }

    /**
     * Half-second form of animateCount, used for balance changes in the lobby action bar.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void animateCountShort(TextView view, long base, int total) {
        animateCount(view, base, total, 500);
    }
}
