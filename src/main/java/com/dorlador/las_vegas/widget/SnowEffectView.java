/*
 * Draws falling snow as thirty scaled copies of one bitmap. setIsStart(true) builds the flakes and
 * starts a Handler loop that invalidates about every 30 ms. Each onDraw paints every flake where
 * it stands and then advances it, so flakes move once per frame. Measuring splits the width into
 * three columns used to place flakes across it. setIsStart(false) or detaching from the window
 * removes the pending frame callback.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;

import app.util.UserDataStore;

import app.tables.Particle2;

public class SnowEffectView extends View {

    private int viewHeight;
    /**
     * One third of the measured width, set in onMeasure; it stays 0 until the first measure.
     */
    private int columnWidth;
    private Paint paint;
    private boolean started = false;
    private final int FLAKE_COUNT = 30;
    private ArrayList<Particle2> flakes;
    private Bitmap snowBitmap;
    private Matrix matrix;
    private Handler handler;
    /**
     * Pixel size of the scale_1dp dimension, used by fallSpeed.
     */
    private float dpScale;
    /**
     * Per-flake sideways step of -1, 0 or 1, indexed like flakes and allocated in setIsStart.
     */
    private int[] swayDirections;
    /**
     * How many frames each flake has moved in its current sideways direction.
     */
    private int[] swayCounts;

    public SnowEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
        flakes = new ArrayList<>();
        handler = new Handler();
    }

    private void initResources() {
        dpScale = getResources().getDimension(R.dimen.scale_1dp);
        paint = new Paint();
        matrix = new Matrix();
        snowBitmap = loadBitmap(R.drawable.snowball);
    }

    public Bitmap loadBitmap(int resId) {
        // BitmapFactory.Options主要包含解碼時設定圖片時要採用的一些設定
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;

        // Returns null when no resources are available.
        if (getResources() != null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
        }
        return bitmap;
    }

    /**
     * 雪花的隨機x軸位置;
     */
    public int getBgAnimX() {
        // Before measuring, falls back to 0..1799. Otherwise it picks one of three columns with
        // equal odds, then a random offset inside that column. For example, a 900 px width gives
        // 300 px columns, and case 2 returns 600..899.
        if (columnWidth <= 0) {
            return UserDataStore.random.nextInt(1800);
        }
        switch (UserDataStore.random.nextInt(3)) {
            case 1:
                return columnWidth + UserDataStore.random.nextInt(columnWidth);
            case 2:
                return columnWidth * 2 + UserDataStore.random.nextInt(columnWidth);
        }
        return UserDataStore.random.nextInt(columnWidth);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer reposts once the view is detached.
        handler.removeCallbacks(frameTicker);
        super.onDetachedFromWindow();
    }

    Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Reposts itself, giving one redraw about every 30 ms until the callback is removed.
            handler.postDelayed(this, 30);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until started and measured. The loops read FLAKE_COUNT entries, which
        // setIsStart supplies.
        if (!started) return;
        if (viewHeight <= 0 || columnWidth <= 0) {
            return;
        }
        /**
         * 雪 绘制
         * */
        Particle2 flake;
        int centerX;
        int centerY;
        for (int i = 0; i < FLAKE_COUNT; i++) {
            flake = flakes.get(i);
            centerX = flake.x + (flake.width / 2);
            centerY = flake.y + (flake.height / 2);
            // Moves the bitmap to the flake's top-left, then scales it about the flake's centre so
            // a small flake stays centred where a full-size one would be.
            matrix.reset();
            // setTranslate帶的兩個參數是x，y的偏移量
            matrix.setTranslate(flake.x, flake.y);
            // 縮放定點centerX,centerY
            matrix.postScale(flake.scale, flake.scale, centerX, centerY);
            paint.setAlpha(flake.alpha);
            canvas.drawBitmap(snowBitmap, matrix, paint);
        }

        /**
         * 雪花位置的改變
         * */
        for (int i = 0; i < FLAKE_COUNT; i++) {
            flake = flakes.get(i);
            // 當前的y軸位置未到底部
            if (flake.y < viewHeight) {
                // 向下移動；縮放倍數較大的雪花不左右擺動
                flake.y = (int) (flake.y + flake.speed);
                // Large flakes fall straight down. The threshold is a scale of 0.7 when
                // sessionFlagA is set and 0.5 otherwise.
                if (flake.scale > ((UserDataStore.sessionFlagA ? 0.7F : 0.5F))) {
                    swayCounts[i] = 0;
                    swayDirections[i] = 0;
                } else {
                    // A new direction of -1, 0 or 1 is drawn when the count is 0 or past 8.
                    // Direction 0 never raises the count, so a still flake draws again next frame.
                    // A flake moving right goes 1 px per frame for 9 frames and then draws again.
                    if (swayCounts[i] == 0 || swayCounts[i] > 8) {
                        swayCounts[i] = 0;
                        swayDirections[i] = UserDataStore.random.nextInt(3) - 1;
                    }
                }
                flake.x += swayDirections[i];
                if (swayDirections[i] != 0) swayCounts[i]++;
            } else {
                // 到底部後從頂部重新落下
                flake.width = snowBitmap.getWidth();
                flake.height = snowBitmap.getHeight();
                flake.speed = fallSpeed(flake.scale);
                // 當前雪花的縮放好大小
                flake.scale = (UserDataStore.random.nextInt(UserDataStore.sessionFlagA ? 70 : 40) + 20.0f)
                        * 1.0f / 100;
                flake.x = getBgAnimX();
                // Restarts just above the top edge, so the flake slides back into view.
                flake.y = -flake.height;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        columnWidth = getMeasuredWidth() / 3;
    }

    /**
     * 創建下雪效果
     */
    public void setIsStart(boolean isStart) {
        this.started = isStart;
        // Any earlier loop is removed first, so repeated calls never run two loops at once.
        handler.removeCallbacks(frameTicker);
        if (isStart) {
            handler.post(frameTicker);
            float flakeScale;
            flakes.clear();
            swayCounts = new int[FLAKE_COUNT];
            swayDirections = new int[FLAKE_COUNT];
            for (int i = 0; i < FLAKE_COUNT; i++) {
                swayCounts[i] = 0;
                swayDirections[i] = 0;
                // Uses the same scale range as a flake that restarts at the top.
                flakeScale = (UserDataStore.random.nextInt(UserDataStore.sessionFlagA ? 70 : 40) + 20.0f)
                        * 1.0f / 100;
                // The start y is between 0 and -999, so flakes enter the view at staggered times.
                flakes.add(new Particle2(
                        getBgAnimX(),
                        -UserDataStore.random.nextInt(1000),
                        0,
                        230,
                        flakeScale,
                        i,
                        snowBitmap.getWidth(),
                        snowBitmap.getHeight(),
                        fallSpeed(flakeScale),
                        0f
                ));
            }
        }
    }

    public float fallSpeed(float scale) {
        // Bigger flakes fall faster, and every flake moves more than 2 px per frame. For example,
        // scale 0.5 with dpScale 3 gives 1.75 / 1 + 2 = 3.75 px.
        return ((3.5f * scale) / (3f / dpScale)) + 2f;
    }


}
