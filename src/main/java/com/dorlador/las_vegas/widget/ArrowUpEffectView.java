/*
 * Draws a set of rising arrows that runs only between setIsStart(true) and setIsStart(false).
 * setIsStart creates 16 unplaced arrows and posts a ticker that invalidates the view every 30 ms.
 * Each onDraw places any unplaced arrow, builds each arrow into one shared Path and draws it,
 * moves it up, sets its fade, and respawns it at the bottom once it leaves the top. The view size
 * comes from onMeasure, and nothing is drawn while either dimension is zero.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.tables.Particle2;
import app.util.UserDataStore;

/**
 * Arrows rising behind the level-up banner, redrawn every 30 ms while started. Each arrow moves
 * up by its speed per frame, fades out on the way, and starts again from the bottom edge.
 */
public class ArrowUpEffectView extends View {

    private final int ARROW_COUNT = 16;
    private ArrayList<Particle2> arrows;
    private Handler handler;
    private Paint paint;
    private Path arrowPath;
    private float dpScale;
    private boolean started = false;
    private int viewWidth, viewHeight;

    public ArrowUpEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dpScale = getResources().getDimension(R.dimen.scale_1dp);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffd700);
        arrowPath = new Path();
        arrows = new ArrayList<>();
        handler = new Handler();
    }

    /**
     * Reposts itself after each frame, so one post keeps the view redrawing until the callbacks
     * are removed.
     */
    Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, 30);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost chain so it does not keep running once the view is detached.
        handler.removeCallbacks(frameTicker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * An arrow 24 dp wide and 32 dp tall at scale 1, pointing up, with its top left at x, y.
     */
    private void buildArrow(Particle2 arrow) {
        // For example, scale 0.5 with dpScale 2 gives a 24 by 32 pixel arrow. The head spans the
        // full width down to half height, and the shaft runs from 0.3 to 0.7 of the width.
        float w = 24 * dpScale * arrow.scale;
        float h = 32 * dpScale * arrow.scale;
        arrowPath.reset();
        arrowPath.moveTo(arrow.x + w / 2, arrow.y);
        arrowPath.lineTo(arrow.x + w, arrow.y + h / 2);
        arrowPath.lineTo(arrow.x + w * 0.7f, arrow.y + h / 2);
        arrowPath.lineTo(arrow.x + w * 0.7f, arrow.y + h);
        arrowPath.lineTo(arrow.x + w * 0.3f, arrow.y + h);
        arrowPath.lineTo(arrow.x + w * 0.3f, arrow.y + h / 2);
        arrowPath.lineTo(arrow.x, arrow.y + h / 2);
        arrowPath.close();
    }

    private void respawn(Particle2 arrow, boolean spread) {
        // Scale ranges from 0.40 to 0.99, and speed from 3 to 6 dp per frame.
        arrow.scale = (UserDataStore.random.nextInt(60) + 40) / 100f;
        arrow.x = viewWidth > 0 ? UserDataStore.random.nextInt(viewWidth) : 0;
        // On start the arrows are spread over the whole height, later they enter from below.
        arrow.y = spread && viewHeight > 0 ? UserDataStore.random.nextInt(viewHeight) : viewHeight;
        arrow.speed = (UserDataStore.random.nextInt(4) + 3) * dpScale;
        arrow.alpha = 255;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        for (Particle2 arrow : arrows) {
            // All three at zero marks an arrow that setIsStart created and that has not yet been
            // given a place.
            if (arrow.x == 0 && arrow.y == 0 && arrow.speed == 0) {
                respawn(arrow, true);
            }
            buildArrow(arrow);
            paint.setAlpha(arrow.alpha);
            canvas.drawPath(arrowPath, paint);

            // The speed is cut to whole pixels, so a speed of 4.5 moves the arrow 4 pixels a
            // frame.
            arrow.y -= (int) arrow.speed;
            // Fully visible at the bottom, transparent at the top.
            arrow.alpha = Math.max(0, Math.min(255, 255 * arrow.y / viewHeight));
            // Once the arrow's top passes above the view, it starts again at the bottom edge.
            if (arrow.y < 0) {
                respawn(arrow, false);
            }
        }
    }

    public void setIsStart(boolean isStart) {
        started = isStart;
        // Removing first keeps two tickers from running if setIsStart(true) is called twice; with
        // false the arrows are kept but nothing is drawn.
        handler.removeCallbacks(frameTicker);
        if (isStart) {
            arrows.clear();
            for (int i = 0; i < ARROW_COUNT; i++) {
                // Placed on the first frame, once the view has been measured.
                arrows.add(new Particle2(0, 0, 0, 255, 1.0f, i, 0, 0, 0f, 0f));
            }
            handler.post(frameTicker);
        }
    }
}
