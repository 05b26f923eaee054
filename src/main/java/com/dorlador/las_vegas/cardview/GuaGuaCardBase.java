/*
 * A scratch-card ImageView: it renders a prize bitmap from a CardLayout, covers it with a mask
 * layer that the finger erases, and supports pinch zoom, panning, sound, vibration and tilt-driven
 * particles. setPrizeResources must run before bindCard, because bindCard builds the prize bitmap
 * from prizeResId; that build also fixes bitmapWidth, bitmapHeight and drawScale. The first onDraw
 * then fits the card to the view through cardMatrix. Touch events turn screen points into bitmap
 * coordinates and extend scratchPath, which onDraw strokes into scratchLayer in CLEAR mode.
 * checkScratchHit marks elements revealed, and the following finger-up calls revealCard. A Handler
 * task started in the constructor redraws every 30 ms until the view is detached.
 */
package com.dorlador.las_vegas.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;

import com.dorlador.las_vegas.R;

import app.util.MusicPlayer;
import app.util.ScratchHelper;
import app.util.UserDataStore;

import cardmodel.CardElement;
import cardmodel.CardLayout;

import app.tables.GameSettings;
import app.tables.Particle;
import app.tables.Particle2;
import app.tables.SettingsFlags;

/**
 * Also a SensorEventListener, so it can receive sensor events; the first two event values become
 * the tilt that pulls the particles.
 */
public class GuaGuaCardBase extends ImageView implements SensorEventListener {
    /**
     * Reposts itself after each invalidate, which gives a redraw roughly every 30 ms; this keeps
     * particles moving even when no touch arrives. It stops only when onDetachedFromWindow removes
     * it.
     */
    Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, 30);
        }
    };
    private Context context;
    /**
     * Gates particle emission, drawing and clearing; read from UserDataStore at construction and
     * changeable through setIsEnableScratchEffect.
     */
    private boolean isScratchEffectEnabled;
    private boolean isAutoMark;
    /**
     * Live particles in bitmap coordinates; onDraw moves and draws them each frame, caps the list
     * at 151 and drops those that leave the view.
     */
    private ArrayList<Particle2> particles;
    /**
     * Four textures indexed by a particle's type, which emitParticles draws from 0 to 3.
     */
    private Bitmap[] scratchTextures;
    private boolean isLandscape;
    /**
     * Tilt copied into every particle's gravity on each frame; onSensorChanged sets it, with axes
     * swapped in landscape.
     */
    private float tiltX;
    private float tiltY;
    private Handler handler;
    /**
     * When true the cover bitmap is not drawn while scratching, touch-down plays the one-shot
     * lucky sound, and scratch moves report raw screen points to the callback.
     */
    private boolean isBonus;
    private Bitmap prizeBackground; //背景图
    /**
     * Size of the prize bitmap built by bindCard; the scratch layer, fit scale and bound
     * calculations all use these values.
     */
    private float bitmapWidth, bitmapHeight; // 图片原始宽高
    private float viewWidth, viewHeight;
    private int prizeResId; // 奖面底图
    private Paint bitmapPaint;
    /**
     * cardMatrix maps bitmap coordinates to the screen, and tempCardMatrix holds a trial transform
     * that is tested against the view edges before it is committed.
     */
    private Matrix cardMatrix, tempCardMatrix;  //缓存的矩阵，尽量不要再每次ondraw()时声明，消耗性能
    private boolean isFirstMeasure; //用于区分是第几次调用onMeasure()
    private boolean hasInitMatrix;
    /**
     * Total scale of cardMatrix, used to convert finger deltas into bitmap units and to clamp zoom
     * between the fit scale and 8.
     */
    private float currentScale; // 当前缩放倍数
    private ScaleGestureDetector scaleDetector;
    private Paint maskPaint;
    private int activePointerId; //手势id
    /**
     * lastTouch holds the previous finger position on screen, overlay the screen position of the
     * cover bitmap, and the bound fields the card's edges on screen.
     */
    private float lastTouchX, lastTouchY, overlayX, overlayY, boundLeft, boundTop, boundRight, boundBottom;
    private boolean isScratching;
    /**
     * Bitmap-sized copy of the mask with overlay elements drawn on it; the finger path is erased
     * from it and it is drawn through cardMatrix over the prize.
     */
    private Bitmap scratchLayer;
    private Canvas scratchCanvas;
    private Paint scratchPaint;
    private int maskResId;
    private int scratchRadius;
    /**
     * Finger trail in bitmap coordinates; drawScratchLayer strokes it onto the layer in CLEAR mode
     * on each frame while scratching.
     */
    private Path scratchPath;
    /**
     * Current pen position in bitmap coordinates, derived from screen deltas divided by
     * currentScale.
     */
    private float pathX;
    private float pathY;
    /**
     * CLEAR transfer mode: strokes drawn with it make the scratch layer transparent so the prize
     * shows through.
     */
    private Xfermode clearMode2 = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private ScratchCallback callback;
    /**
     * Set by revealAll; once true onDraw shows only the prize bitmap, the touch handler stops
     * scratching, and drawPrizeBitmap adds rings, prize text and outlines.
     */
    private boolean isRevealed;
    /**
     * Whether the fit scale came from the width (true) or the height; scaleCard uses it to pick
     * the minimum scale and the edge-pinning rules.
     */
    private boolean fitWidth; // 标识是按宽还是按高缩放适配
    private float coverHalfWidth, coverHalfHeight;
    private Bitmap unluckyBitmap;
    private Bitmap prizeRingBitmap;
    private int slashSoundId;
    private int luckySlashSoundId;
    private int reactSoundId;
    /**
     * currentSoundId is the stream last started and lastSoundId the last one stopped; when they
     * differ a stream may still be playing, so code stops it and sets them equal so it is not
     * stopped twice.
     */
    private int currentSoundId;
    private int lastSoundId;
    /**
     * Ratio between the element coordinates in cardData and the prize bitmap; element positions,
     * text sizes and the brush width are divided by it.
     */
    private float drawScale;
    /**
     * Set after the first successful hit; after that, element ids equal to Integer.MAX_VALUE no
     * longer match in checkScratchHit.
     */
    private boolean hasHit;
    private CardLayout cardData;
    private Bitmap coverBitmap;
    private float coverWidth, coverHeight;
    private float unluckyWidth, unluckyHeight;
    /**
     * Passed to drawPrizeBitmap as fontScale when the prize bitmap is rebuilt, so revealCard and
     * revealAll reuse the value from bindCard.
     */
    private float prizeScale;
    /**
     * Divisors for the prize text or unlucky image position; the default of 2 centres it in the
     * free space.
     */
    private float prizeOffsetX;
    private float prizeOffsetY;
    /**
     * Makes onFirstTouch fire once per bound card; bindCard resets it.
     */
    private boolean hasStartedTouch;
    /**
     * Set when a scratch hit occurs during a gesture; the following finger-up clears it and calls
     * revealCard.
     */
    private boolean pendingReveal;
    /**
     * Reused per particle in onDraw so no Matrix is allocated for each frame.
     */
    private Matrix tempMatrix;

    {
        // The -1 start makes lastSoundId differ from the default stream id; prizeScale 0 and
        // offsets 2 stay in effect until bindCard supplies real values.
        lastSoundId = -1;
        drawScale = 1;
        prizeScale = 0;
        prizeOffsetX = 2;
        prizeOffsetY = 2;
        isScratching = false;
        isRevealed = false;
        isFirstMeasure = true;
        hasStartedTouch = false;
        pendingReveal = false;
        isBonus = false;
    }

    /**
     * Starts the redraw loop, loads the three sound effects and reads the effect and auto-mark
     * preferences; the card itself is not usable until setPrizeResources and bindCard are called.
     */
    public GuaGuaCardBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        particles = new ArrayList<>();
        handler = new Handler();
        // Removing before posting makes sure only one copy of the redraw task is queued.
        handler.removeCallbacks(invalidateTask);
        handler.post(invalidateTask);
        slashSoundId = MusicPlayer.loadSound(context, R.raw.slash);
        luckySlashSoundId = MusicPlayer.loadSound(context, R.raw.lucky_slash);
        reactSoundId = MusicPlayer.loadSound(context, R.raw.react);
        UserDataStore.initVibrator(context);
        isScratchEffectEnabled = UserDataStore.isScratchEffectOn(context);
        isAutoMark = UserDataStore.isAutoMarkOn(context);
    }

    /**
     * Adds between one and three particles near a bitmap-space point, and only while the point
     * lies inside the card's on-screen size converted to bitmap units.
     */
    public void emitParticles(int x, int y) {
        if (!isScratchEffectEnabled) return;

        // The right limit is the card's screen width divided by its scale. Example: bounds 0 to
        // 1080 at scale 2 accept x between 1 and 539.
        if (x > 0 && x < (boundRight - boundLeft) / currentScale && y > 0 && y < (boundBottom - boundTop) / currentScale) {
            // nextInt(3) gives 0 to 2, and the loop below runs from that value down to 0
            // inclusive, so 1 to 3 particles are added.
            int numParticles = UserDataStore.random.nextInt(3);

            for (int p = numParticles; p >= 0; p--) {
                // Each particle starts up to a quarter of the cover width to the right of x and up
                // to a quarter of its height above y, with a random texture type from 0 to 3.
                particles.add(new Particle2(UserDataStore.random.nextInt((int) coverHalfWidth / 2) + x, y - UserDataStore.random.nextInt((int) coverHalfHeight / 2), UserDataStore.random.nextInt(4)));
            }
        }
    }

    /**
     * Tests a bitmap-space point against every visible particle in cardData and, on a hit, marks
     * the matching element slots revealed; returns whether any slot was marked by this call.
     */
    private boolean checkScratchHit(float localX, float localY) {
        if (cardData.particles == null) return false;
        // Same width formula as the scratch stroke, so a hit needs the particle to lie within one
        // brush width of the point. Example: brush 20, speed 2, drawScale 1 give a radius of 40.
        final float RESPONSE_RADIUS = scratchRadius * GameSettings.speed / drawScale;
        int ps = cardData.particles.size();
        boolean touched = false;
        if (ps <= 0) return false;
        int fs = cardData.elements.size();
        for (int i = 0; i < ps; ++i) {
            Particle par = cardData.particles.get(i);
            if (!par.visible) continue;
            // Particle positions are in cardData units, so they are divided by drawScale to
            // compare in bitmap space.
            if (Math.sqrt(Math.pow(localX - par.x / drawScale, 2) + Math.pow(localY - par.y / drawScale, 2)) <= RESPONSE_RADIUS) {
                // Hiding the particle means each particle can trigger at most one hit.
                par.visible = false;
                for (int j = 0; j < fs; ++j) {
                    CardElement fe = cardData.elements.get(j);
                    int len = fe.ids.length;
                    for (int k = 0; k < len; ++k) {
                        // A slot matches when its id equals the particle's type; an id of
                        // Integer.MAX_VALUE matches any particle, but only until some earlier call
                        // has scored a hit.
                        if (fe.ids[k] == par.type || (fe.ids[k] == Integer.MAX_VALUE && !hasHit)) {
                            fe.revealed[k] = true;
                            touched = true;
                        }
                    }
                }
            }
        }
        // Set after the loop so every wildcard slot matched within this call is marked before the
        // wildcard is switched off.
        if (touched)
            hasHit = true;
        return touched;
    }

    public void sendTouchUp() {
        // A synthetic up at (0,0). The tracked pointer is cleared first, so it goes through the
        // missing-pointer branch and only stops sound and ends scratching.
        activePointerId = -1;
        isScratching = false;
        this.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0));
    }

    /**
     * Empties the particle list; does nothing when the effect is off.
     */
    public void clearParticles() {
        if (!isScratchEffectEnabled) return;
        particles.clear();
    }

    /**
     * On first use, builds the scratch layer: it copies the mask, draws overlay elements on it,
     * then switches the paint to CLEAR. On each call it strokes scratchPath into the layer to
     * erase the scratched trail.
     */
    private void drawScratchLayer(int mId, int r) {
        // Needs the size from bindCard; before that no layer exists, scratchPaint stays null and
        // nothing is drawn.
        if (scratchLayer == null && bitmapWidth > 0 && bitmapHeight > 0) {
            Bitmap mask = loadBitmap(mId);
            // The layer has the prize bitmap's size, so cardMatrix can map both of them
            // identically.
            scratchLayer = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
            scratchCanvas = new Canvas(scratchLayer);
            // Source and destination are the same rectangle, so the mask's top-left region is
            // copied unscaled at the prize bitmap's size.
            Rect src = new Rect(0, 0, (int) bitmapWidth, (int) bitmapHeight);
            scratchPaint = new Paint();
            scratchPaint.setAntiAlias(true);
            // Brush width in bitmap units; it must match the radius used by checkScratchHit so
            // that hits follow the visible trail.
            scratchPaint.setStrokeWidth(r * GameSettings.speed / drawScale);
            scratchPaint.setStyle(Paint.Style.STROKE);
            // The paint has no transfer mode yet, so the mask is drawn normally; the CLEAR mode is
            // set only after this and the overlays.
            scratchCanvas.drawBitmap(mask, src, src, scratchPaint);

            //画遮罩层
            if (cardData.overlayElements != null) {
                int count = cardData.overlayElements.size();
                if (count > 0) {
                    Paint fontPaint = new Paint();
                    Paint imagePaint = new Paint();
                    fontPaint.setAntiAlias(true);
                    if (context != null) {
                        // The context is cast to Activity to reach the assets, so this view must
                        // be created inside an Activity.
                        Typeface tf = Typeface.createFromAsset(((Activity) context).getAssets(), "fonts/ticket_content.otf");
                        fontPaint.setTypeface(tf);
                    }
                    for (int i = 0; i < count; ++i) {
                        CardElement fe = cardData.overlayElements.get(i);
                        int fs = fe.count;
                        for (int j = 0; j < fs; ++j) {
                            if (!fe.isImage) {
                                scratchCanvas.save();
                                fontPaint.setColor(fe.revealed[j] ? fe.revealedColor[j] : fe.color[j]);
                                fontPaint.setTextSize(fe.textSize[j] / drawScale);
                                // A small black shadow is added only to horizontally stretched
                                // text.
                                fontPaint.setShadowLayer(fe.scaleX[j] == 1 ? 0.0F : 0.1F, 0.0F, 0.0F, Color.BLACK);
                                // Dividing x by scaleX matches drawPrizeBitmap's formula; no
                                // canvas stretch is applied here, so the text is not widened on
                                // this layer.
                                scratchCanvas.drawText(fe.text[j], fe.x[j] / fe.scaleX[j] / drawScale, fe.y[j] / drawScale, fontPaint);
                                scratchCanvas.restore();
                            } else {
                                imagePaint.setColor(fe.color[j]);
                                // Overlay images are decoded each time the layer is built.
                                scratchCanvas.drawBitmap(loadBitmap(fe.imageId[j]), fe.x[j] / drawScale, fe.y[j] / drawScale, imagePaint);
                            }
                        }
                    }
                }
            }

            // From here on every stroke with this paint clears pixels instead of painting, which
            // makes the scratch visible.
            scratchPaint.setXfermode(clearMode2);
        }
        // Redraws the whole path on each call; that is harmless because clearing the same pixels
        // again has no further effect.
        if (scratchPaint != null)
            scratchCanvas.drawPath(scratchPath, scratchPaint);
    }

    //根据transM更新四边界
    private void updateBounds() {
        // Reads the card's screen edges from cardMatrix: the translation gives left and top, and
        // the scale times the bitmap size gives width and height.
        float[] values = new float[9];
        cardMatrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float actualWidth = scaleX * bitmapWidth;
        float actualHeight = scaleY * bitmapHeight;
        boundLeft = values[Matrix.MTRANS_X];
        boundRight = boundLeft + actualWidth;
        boundTop = values[Matrix.MTRANS_Y];
        boundBottom = boundTop + actualHeight;
    }

    // 初始化矩阵、画笔与粒子贴图
    private void initResources() {
        // Resets the view for a new card: identity matrices (so onDraw refits), an empty path, no
        // scratch layer and a scale of 1. bindCard calls it before any prize bitmap is built.
        isRevealed = false;
        activePointerId = -1;
        currentScale = 1.0f;
        cardMatrix = new Matrix();
        tempCardMatrix = new Matrix();
        bitmapPaint = new Paint();
        scratchPath = new Path();
        scratchLayer = null;
        maskPaint = new Paint();
        tempMatrix = new Matrix();
        scratchTextures = new Bitmap[4];
        scratchTextures[0] = loadBitmap(R.drawable.scratch_1);
        scratchTextures[1] = loadBitmap(R.drawable.scratch_2);
        scratchTextures[2] = loadBitmap(R.drawable.scratch_3);
        scratchTextures[3] = loadBitmap(R.drawable.scratch_4);
    }

    // 计算适配缩放参数并居中
    private void fitToView() {
        // 如果已经正确设置过Matrix，则不再重复设置
        if (!cardMatrix.isIdentity()) {
            return;
        }
        // Picks the scale that fills one axis of the view and centres the card on the other.
        // Example: view 1080×1920 and bitmap 540×720 give 1.78 > 1.33, so the scale is 2 and the
        // vertical shift is (1920−1440)/2 = 240.
        float scale;
        // When the view is relatively taller than the bitmap, filling the width leaves spare
        // height to centre; otherwise filling the height leaves spare width.
        if (viewHeight / viewWidth > bitmapHeight / bitmapWidth) {//以宽为标准去放大
            scale = viewWidth / bitmapWidth;
            cardMatrix.postScale(scale, scale, 0, 0);
            currentScale = scale;
            fitWidth = true;
            cardMatrix.postTranslate(0, (viewHeight - bitmapHeight * scale) / 2.0f);
        } else {//以高为标准去放大
            scale = viewHeight / bitmapHeight;
            cardMatrix.postScale(scale, scale, 0, 0);
            currentScale = scale;
            fitWidth = false;
            cardMatrix.postTranslate((viewWidth - bitmapWidth * scale) / 2.0f, 0);
        }
    }

    /**
     * Horizontal shift that would move the card's left edge to x = 0; null gives 0.
     */
    public float getLeftOffset(Matrix m) {
        if (m == null) return 0;
        float[] values = new float[9];
        m.getValues(values);
        return 0 - values[Matrix.MTRANS_X];
    }

    /**
     * Horizontal shift that would move the card's right edge to the view's right side; negative
     * when the card extends past it.
     */
    public float getRightOffset(Matrix mtx) {
        if (mtx == null) return 0;
        float[] values = new float[9];
        mtx.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float transX = values[Matrix.MTRANS_X];
        float actualWidth = scaleX * bitmapWidth;
        return viewWidth - (transX + actualWidth);
    }

    /**
     * Horizontal shift that would centre the card in the view. Example: width 1080, card 800 wide
     * at transX 100 give 140 − 100 = 40.
     */
    public float getHorizontalCenterOffset(Matrix mtx) {
        if (mtx == null) return 0;
        float[] values = new float[9];
        mtx.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float transX = values[Matrix.MTRANS_X];
        float actualWidth = scaleX * bitmapWidth;
        return (viewWidth - actualWidth) / 2 - transX;
    }

    /**
     * Vertical shift that would move the card's top edge to y = 0.
     */
    public float getTopOffset(Matrix mtx) {
        if (mtx == null) return 0;
        float[] values = new float[9];
        mtx.getValues(values);
        float transY = values[Matrix.MTRANS_Y];
        return 0 - transY;
    }

    /**
     * Vertical shift that would centre the card vertically in the view.
     */
    public float getVerticalCenterOffset(Matrix mtx) {
        if (mtx == null) return 0;
        float[] values = new float[9];
        mtx.getValues(values);
        float scaleY = values[Matrix.MSCALE_Y];
        float transY = values[Matrix.MTRANS_Y];
        float actualHeight = scaleY * bitmapHeight;
        return (viewHeight - actualHeight) / 2 - transY;
    }

    /**
     * Vertical shift that would move the card's bottom edge to the view's bottom.
     */
    public float getBottomOffset(Matrix mtx) {
        if (mtx == null) return 0;
        float[] values = new float[9];
        mtx.getValues(values);
        float scaleY = values[Matrix.MSCALE_Y];
        float transY = values[Matrix.MTRANS_Y];
        float actualHeight = scaleY * bitmapHeight;
        return viewHeight - (transY + actualHeight);
    }

    /*************
     * 状态0是缩放之后的合理位置
     * 1是左边缘 2是右边缘
     * 3是水平居中
     * 4是上边缘  5是下边缘
     * 6是垂直居中
     * 7~10是四个角
     * 11~15是五种组合情况
     * 情况太多，只按几个情况来判断
     ************/
    public int getEdgeState(Matrix mtx) {
        // Classifies where a transform leaves gaps between the card and the view edges; a gap
        // means a card edge lies inside the view. A null matrix gives -1, as does any combination
        // not listed above.
        if (mtx == null) return -1;
        float[] values = new float[9];
        mtx.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        float actualWidth = scaleX * bitmapWidth;
        float actualHeight = scaleY * bitmapHeight;
        // This also overwrites the shared bound fields with the trial transform's edges, even if
        // the caller then rejects that transform.
        boundLeft = transX;
        boundRight = transX + actualWidth;
        boundTop = transY;
        boundBottom = transY + actualHeight;
        // Horizontal gap if the left edge is right of 0 or the right edge is left of the view's
        // width. Example: transX 10 gives a gap at the left, so state 1 when there is no vertical
        // gap.
        boolean horizontalOff = transX > 0 || boundRight < viewWidth;//横向已出界
        boolean verticalOff = transY > 0 || boundBottom < viewHeight;//纵向已出界

        // 0 means the card covers the whole view, which is the only state in which a trial
        // transform is accepted unchanged.
        if (!horizontalOff && !verticalOff) {
            return 0;    //合理
        } else if (horizontalOff && !verticalOff) {  //横向出界 纵向未出界
            if (transX > 0 && boundRight < viewWidth) {
                return 3;
            } else if (transX > 0) {
                return 1;
            } else {
                return 2;
            }
        } else if (!horizontalOff && verticalOff) {  //横向未出界 纵向已出界
            if (transY > 0 && boundBottom < viewHeight) {
                return 6;
            } else if (transY > 0) {
                return 4;
            } else {
                return 5;
            }
        } else {  //横向纵向均已出界
            // Checked from most to fewest gaps, so when both sides of both axes have gaps the
            // result is 15, not a corner state.
            if (transX > 0 && boundRight < viewWidth && transY > 0 && boundBottom < viewHeight) {
                return 15;
            } else if (transX > 0 && boundRight < viewWidth && transY > 0) {
                return 11;
            } else if (transX > 0 && boundRight < viewWidth && boundBottom < viewHeight) {
                return 12;
            } else if (transX > 0 && transY > 0 && boundBottom < viewHeight) {
                return 13;
            } else if (boundRight < viewWidth && transY > 0 && boundBottom < viewHeight) {
                return 14;
            } else if (transX > 0 && transY > 0) {
                return 7;
            } else if (transX > 0 && boundBottom < viewHeight) {
                return 8;
            } else if (boundRight < viewWidth && transY > 0) {
                return 9;
            } else if (boundRight < viewWidth && boundBottom < viewHeight) {
                return 10;
            } else {
                return -1;
            }
        }
    }

    // 实现平移
    public void translateCard(float dx, float dy) {
        // Pans by a screen delta, keeping the card over the whole view: the move is tried on a
        // copy, and the parts that would open a gap are dropped.
        tempCardMatrix.set(cardMatrix);
        tempCardMatrix.postTranslate(dx, dy);  // 先临时平移
        // A gap only on the horizontal axis keeps the vertical part of the move, and the reverse
        // for a gap only on the vertical axis; corner and combined states leave the card where it
        // is.
        switch (getEdgeState(tempCardMatrix)) {
            case 0:    //合理
                cardMatrix.set(tempCardMatrix);
                break;
            case 1:    //左边缘
            case 2:    //右边缘
            case 3:    //水平居中
                cardMatrix.postTranslate(0, dy);    //只能上下移
                break;
            case 4:    //上边缘
            case 5:    //下边缘
            case 6:    //垂直居中
                cardMatrix.postTranslate(dx, 0);    //只能左右移
                break;
            case 7:    //左上
            case 8:    //左下
            case 9:    //右上
            case 10:    //右下
                break;
            case 11:    //上中（上边缘+水平居中）
            case 12:    //下中（下边缘+水平居中）
            case 13:    //左中（左边缘+垂直居中）
            case 14:    //右中（右边缘+垂直居中）
                break;
            case 15:    //居中（垂直+水平居中）
                break;
            default:

        }
        if (cardMatrix == null || tempCardMatrix == null) {
            return;
        }
        refresh();
    }

    // 实现缩放
    public void scaleCard(float pivotX, float pivotY, float scaleFactor) {
        // Clamps the requested factor so the total scale stays between the fit scale and 8.
        // Example: fit by width with a minimum of 2, current scale 2.5 and factor 0.5 give a
        // factor of 0.8 and a scale of 2.
        float scale = currentScale * scaleFactor;
        if (fitWidth) {
            if (scale < viewWidth / bitmapWidth) {
                scaleFactor = viewWidth / bitmapWidth / currentScale;   //按照比例算出原图应该缩到多少倍
                scale = viewWidth / bitmapWidth;    //得到缩到的scale值
            } else if (scale > 8.0f) {
                scaleFactor = 8.0f / currentScale;
                scale = 8.0f;
            }
        } else {
            if (scale < viewHeight / bitmapHeight) {
                scaleFactor = viewHeight / bitmapHeight / currentScale;
                scale = viewHeight / bitmapHeight;
            } else if (scale > 8.0f) {
                scaleFactor = 8.0f / currentScale;
                scale = 8.0f;
            }
        }
        // The clamped zoom is tried on a copy first; the state of the result decides which pivot
        // is used for the real zoom.
        tempCardMatrix.set(cardMatrix);
        tempCardMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);    // 先临时缩放
        float[] values;
        if (fitWidth) {
            // For a width-fitted card, each edge state re-pivots the zoom on the edge that would
            // show a gap; for top, bottom and vertical-centre states the card is first shifted
            // back to that edge or centred.
            switch (getEdgeState(tempCardMatrix)) {
                case 0:    //合理
                    cardMatrix.set(tempCardMatrix);
                    break;
                case 1:    //左边缘
                    cardMatrix.postScale(scaleFactor, scaleFactor, 0, pivotY);
                    break;
                case 2:    //右边缘
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth, pivotY);
                    break;
                case 3:    //水平居中
                    break;
                case 4:    //上边缘
                    cardMatrix.postTranslate(0, getTopOffset(cardMatrix));
                    cardMatrix.postScale(scaleFactor, scaleFactor, pivotX, 0);
                    break;
                case 5:    //下边缘
                    cardMatrix.postTranslate(0, getBottomOffset(cardMatrix));
                    cardMatrix.postScale(scaleFactor, scaleFactor, pivotX, viewHeight);
                    break;
                case 6:    //垂直居中
                    cardMatrix.postTranslate(0, getVerticalCenterOffset(cardMatrix));
                    cardMatrix.postScale(scaleFactor, scaleFactor, pivotX, viewHeight / 2);
                    break;
                case 7:    //左上
                    cardMatrix.postScale(scaleFactor, scaleFactor, 0, 0);
                    break;
                case 8:    //左下
                    cardMatrix.postScale(scaleFactor, scaleFactor, 0, viewHeight);
                    break;
                case 9:    //右上
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth, 0);
                    break;
                case 10:    //右下
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth, viewHeight);
                    break;
                case 11:    //上中（上边缘+水平居中）
                case 12:    //下中（下边缘+水平居中）
                    break;
                case 13:    //左中（左边缘+垂直居中）
                    cardMatrix.postTranslate(getLeftOffset(cardMatrix), getVerticalCenterOffset(cardMatrix));
                    cardMatrix.postScale(scaleFactor, scaleFactor, 0, viewHeight / 2);
                    break;
                case 14:    //右中（右边缘+垂直居中）
                    cardMatrix.postTranslate(getRightOffset(cardMatrix), getVerticalCenterOffset(cardMatrix));
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth, viewHeight / 2);
                    break;
                case 15:    //居中（垂直+水平居中）
                    cardMatrix.postTranslate(0, getVerticalCenterOffset(cardMatrix));
                    break;
                default:
            }
        } else {
            // For a height-fitted card the same idea applies with the axes swapped: horizontal
            // states are first aligned or centred, then zoomed about that edge or the centre line.
            switch (getEdgeState(tempCardMatrix)) {
                case 0:    //合理
                    cardMatrix.set(tempCardMatrix);
                    break;
                case 1:    //左边缘
                    cardMatrix.postTranslate(getLeftOffset(cardMatrix), 0);
                    cardMatrix.postScale(scaleFactor, scaleFactor, 0, pivotY);
                    break;
                case 2:    //右边缘
                    cardMatrix.postTranslate(getRightOffset(cardMatrix), 0);
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth, pivotY);
                    break;
                case 3:    //水平居中
                    cardMatrix.postTranslate(getHorizontalCenterOffset(cardMatrix), 0);
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, pivotY);
                    break;
                case 4:    //上边缘
                    cardMatrix.postScale(scaleFactor, scaleFactor, pivotX, 0);
                    break;
                case 5:    //下边缘
                    cardMatrix.postScale(scaleFactor, scaleFactor, pivotX, viewHeight);
                    break;
                case 6:    //垂直居中
                    break;
                case 7:    //左上
                    cardMatrix.postScale(scaleFactor, scaleFactor, 0, 0);
                    break;
                case 8:    //左下
                    cardMatrix.postScale(scaleFactor, scaleFactor, 0, viewHeight);
                    break;
                case 9:    //右上
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth, 0);
                    break;
                case 10:    //右下
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth, viewHeight);
                    break;
                case 11:    //上中（上边缘+水平居中）
                    cardMatrix.postTranslate(getHorizontalCenterOffset(cardMatrix), getTopOffset(cardMatrix));
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, 0);
                    break;
                case 12:    //下中（下边缘+水平居中）
                    cardMatrix.postTranslate(getHorizontalCenterOffset(cardMatrix), getBottomOffset(cardMatrix));
                    cardMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight);
                    break;
                case 13:    //左中（左边缘+垂直居中）
                case 14:    //右中（右边缘+垂直居中）
                    break;
                case 15:    //居中（垂直+水平居中）
                    cardMatrix.postTranslate(getHorizontalCenterOffset(cardMatrix), 0);
                    break;
                default:
            }
        }
        if (cardMatrix == null || tempCardMatrix == null) return;
        values = new float[9];
        cardMatrix.getValues(values);
        // The clamped scale is stored even in states where the matrix was left unscaled.
        currentScale = scale;
        refresh();
    }

    // 揭晓结果
    public void revealCard() {
        // Rebuilds the prize bitmap so slots marked by checkScratchHit are drawn with their
        // revealed colour or alternate image. Then it stops any playing stream and plays the react
        // sound once; loop 0 means no repeat.
        this.prizeBackground = createPrizeBitmap(this.prizeResId, prizeScale);
        refresh();
        if (this.lastSoundId != this.currentSoundId) {
            MusicPlayer.stopSound(this.currentSoundId);
            this.lastSoundId = this.currentSoundId;
        }
        // SoundPool.play takes the left and right volume here, then priority 1, loop count 0 and
        // normal rate.
        this.currentSoundId = MusicPlayer.soundPool.play(this.reactSoundId, SettingsFlags.scaleY, SettingsFlags.scaleY, 1, 0, 1.0F);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops bitmap, canvas and path references, stops the current stream and removes the
        // redraw loop; the view needs bindCard again before it can draw scratching.
        super.onDetachedFromWindow();
        this.bitmapPaint = null;
        this.scratchPaint = null;
        this.scratchCanvas = null;
        this.prizeBackground = null;
        this.scratchLayer = null;
        this.coverBitmap = null;
        this.unluckyBitmap = null;
        this.prizeRingBitmap = null;
        this.scratchPath = null;
        if (this.lastSoundId != this.currentSoundId) {
            MusicPlayer.soundPool.stop(this.currentSoundId);
            this.lastSoundId = this.currentSoundId;
        }
        // Without this the 30 ms task would keep reposting after the view leaves the window.
        this.handler.removeCallbacks(invalidateTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An identity matrix means bindCard or initResources just reset it, so the card is fitted
        // to the measured view on this frame.
        if (cardMatrix != null && cardMatrix.isIdentity()) {
            fitToView();
        }//如果是第一次绘制，则缩放到填满父控件
        if (prizeBackground != null && cardMatrix != null && bitmapPaint != null) {
            canvas.drawBitmap(prizeBackground, cardMatrix, bitmapPaint);
        }//画一个底图
        // After revealAll only the prize bitmap is shown; the scratch layer, cover and particles
        // are skipped.
        if (isRevealed) return;
        if (cardMatrix != null && bitmapPaint != null) {
            // The layer is re-stroked only while a finger is scratching or when it does not exist
            // yet, which saves path drawing on idle frames.
            if (isScratching || scratchLayer == null) {
                drawScratchLayer(maskResId, scratchRadius);
            }
            if (scratchLayer != null) {//画刮除路径后的遮罩层
                canvas.drawBitmap(scratchLayer, cardMatrix, bitmapPaint);
            }
        }
        // The cover bitmap is drawn in screen coordinates at the offset set on touch-down, so it
        // follows the finger and ignores zoom.
        if (coverBitmap != null && bitmapPaint != null && isScratching && !isBonus) {
            canvas.drawBitmap(coverBitmap, overlayX, overlayY, bitmapPaint);
        }
        // Each particle's velocity is pulled towards the tilt: a damping term opposes the current
        // velocity, then the particle moves by half its velocity.
        if (isScratchEffectEnabled) {
            /**绘制粒子**/
            int s = particles.size();
            for (int i = 0; i < s; ++i) {
                Particle2 p = particles.get(i);
                p.gravityX = tiltX;
                p.gravityY = tiltY;
                // r is 4 to 6, and r/2 uses integer division, giving 2 or 3.
                int r = UserDataStore.random.nextInt(3) + 4;
                float vx;
                // Velocity larger than r in either direction is reduced by r/2; smaller velocity
                // is cancelled entirely, leaving only gravity. Example: velocity 10, r 5 and
                // gravity 0 give 8, and x moves by −4.
                if (p.velocityX > 0) {
                    vx = (p.velocityX > r) ? -r / 2 : -p.velocityX;
                } else {
                    vx = (p.velocityX < -r) ? r / 2 : -p.velocityX;
                }
                float vy;
                if (p.velocityY > 0) {
                    vy = (p.velocityY > r) ? -r / 2 : -p.velocityY;
                } else {
                    vy = (p.velocityY < -r) ? r / 2 : -p.velocityY;
                }
                // Gravity is the tilt copied above, so at rest the velocity settles on the tilt
                // value.
                p.velocityX += p.gravityX + vx;
                p.velocityY += p.gravityY + vy;
                p.x -= p.velocityX / 2;
                p.y -= p.velocityY / 2;
                // The particle's bitmap-space position is mapped through cardMatrix, so particles
                // pan and zoom with the card.
                tempMatrix.reset();
                tempMatrix.setTranslate(p.x, p.y);
                tempMatrix.postConcat(cardMatrix);

                canvas.drawBitmap(scratchTextures[p.type], tempMatrix, maskPaint);
            }
            // Removes the oldest entries (index 0) so at most 151 remain. Example: 160 particles
            // cause 9 removals.
            for (int i = s - 1; i >= 0; --i) {
                if (i > 150) {
                    particles.remove(0);
                    --s;
                }
            }

            // Multiplying the test by currentScale gives p.x·scale + boundLeft, the particle's
            // screen x; any particle whose screen position leaves the view is removed. Iterating
            // backwards keeps indices valid.
            for (int i = s - 1; i >= 0; --i) {
                Particle2 p = particles.get(i);
                if (p.x + boundLeft / currentScale < 0 || p.x + boundLeft / currentScale > viewWidth / currentScale || p.y + boundTop / currentScale < 0 || p.y + boundTop / currentScale > viewHeight / currentScale) {
                    particles.remove(i);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);    //此处计算完宽高过后才算ondraw
        // The measured size is recorded for fitToView and the bound checks; onDraw runs after
        // measurement, so the fit uses real dimensions.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        if (isFirstMeasure) {
            isFirstMeasure = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // In landscape the first two values are swapped and negated so that the tilt still matches
        // the screen axes.
        if (isLandscape) {
            tiltY = -values[0];
            tiltX = -values[1];
        } else {
            tiltX = values[0];
            tiltY = -values[1];
        }
    }

    /**
     * Pinch handling: starting or ending a pinch stops scratching, and each scale step forwards
     * the focal point and factor to scaleCard.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // With scratching off, moves during and after the pinch pan the card through
            // translateCard instead of extending the path.
            isScratching = false;//开始缩放时将移动状态复位
            if (lastSoundId != currentSoundId) {
                MusicPlayer.soundPool.stop(currentSoundId);
                lastSoundId = currentSoundId;
            }
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isScratching = false;//结束缩放时将移动状态复位
            super.onScaleEnd(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is the change since the previous step, not the total, so scaleCard
            // multiplies it into currentScale.
            float mScaleFactor = detector.getScaleFactor();    //变化量
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            scaleCard(focusX, focusY, mScaleFactor);
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a second finger can start a pinch before the
        // switch runs and clear isScratching.
        scaleDetector.onTouchEvent(event);//缩放优先（且内部判断是否在缩放多指点击事件）
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        float x, y;

        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                // onFirstTouch fires on the first down after each bindCard.
                if (!hasStartedTouch) {
                    hasStartedTouch = true;
                    if (callback != null) {
                        callback.onFirstTouch();
                    }
                }
                x = event.getX(0);
                y = event.getY(0);
                // A down during a pinch or after reveal records the pointer but does not scratch,
                // so a later move pans the card.
                if (scaleDetector.isInProgress() || isRevealed) {
                    //缩放中或已揭晓时不刮
                } else {
                    isScratching = true;
                    // The first down takes the full bounds from cardMatrix; later downs refresh
                    // only the top-left translation, which is all the path conversion needs.
                    if (hasInitMatrix) {
                        float[] values = new float[9];
                        cardMatrix.getValues(values);
                        boundLeft = values[Matrix.MTRANS_X];
                        boundTop = values[Matrix.MTRANS_Y];
                    } else {
                        updateBounds();
                        hasInitMatrix = true;
                    }
                    // The cover bitmap is placed a third of its width left of the finger and its
                    // height divided by 1.35 above it.
                    overlayX = x - coverWidth / 3;
                    overlayY = y - coverHeight / 1.35f;
                    // Converts the screen point to bitmap coordinates. Example: x 600, boundLeft
                    // −60 and scale 2 give pathX 330.
                    pathX = (x - boundLeft) / currentScale;
                    pathY = (y - boundTop) / currentScale;
                    scratchPath.moveTo(pathX, pathY);
                    refresh();
                    // Stops the previous stream before starting a new one, so scratch sounds don't
                    // pile up.
                    if (lastSoundId != currentSoundId) {
                        MusicPlayer.soundPool.stop(currentSoundId);
                        lastSoundId = currentSoundId;
                    }
                    // Sound plays only when SettingsFlags.enabled is false. A bonus card plays the
                    // lucky sound once and reports the raw touch point; otherwise the slash sound
                    // loops (loop −1) until a stop call.
                    if (!SettingsFlags.enabled) {
                        if (isBonus) {
                            currentSoundId = MusicPlayer.soundPool.play(luckySlashSoundId, SettingsFlags.scaleY, SettingsFlags.scaleY, 1, 0, 1.0F);
                            if (callback != null) {
                                callback.onScratch((int) event.getRawX(), (int) event.getRawY());
                            }
                        } else {
                            currentSoundId = MusicPlayer.soundPool.play(slashSoundId, SettingsFlags.scaleY, SettingsFlags.scaleY, 1, -1, 1.0F);
                        }
                    }

                    // A 6 ms pulse per touch step when SettingsFlags.visible is set; vibrator
                    // failures are only logged.
                    Vibrator vibrateHolder = UserDataStore.vibrator;
                    if (vibrateHolder != null && SettingsFlags.visible) {
                        try {
                            vibrateHolder.vibrate(6L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (isScratchEffectEnabled)
                        emitParticles((int) pathX, (int) pathY);
                    CardLayout holder = cardData;
                    // A hit here only sets pendingReveal; the reveal waits for finger-up.
                    if (holder != null && holder.scratchable && isAutoMark && checkScratchHit(pathX, pathY)) {
                        pendingReveal = true;
                    }
                }
                lastTouchX = x;
                lastTouchY = y;
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The tracked pointer may be gone, for example after sendTouchUp cleared it, and
                // then the move only stops the sound.
                int pos = event.findPointerIndex(activePointerId);
                if (pos == -1) {
                    //没有该id了，（不处理滑动逻辑）
                    if (lastSoundId != currentSoundId) {
                        MusicPlayer.soundPool.stop(currentSoundId);
                        lastSoundId = currentSoundId;
                    }
                    break;
                }
                x = event.getX(pos);
                y = event.getY(pos);
                // While scratching, the screen delta moves the cover with the finger and extends
                // the path by the same delta in bitmap units; otherwise the delta pans the card.
                if (isScratching) {
                    if (!isRevealed) {
                        float dx = x - lastTouchX;    //整屏移动量
                        float dy = y - lastTouchY;
                        overlayX += dx;
                        overlayY += dy;
                        // Dividing by currentScale keeps the trail under the finger when zoomed.
                        // Example: a 40 px move at scale 2 adds 20 bitmap units.
                        pathX += dx / currentScale;    //挖开移动量/scale
                        pathY += dy / currentScale;
                        scratchPath.lineTo(pathX, pathY);
                        refresh();

                        Vibrator vibrateHolder = UserDataStore.vibrator;
                        if (vibrateHolder != null && SettingsFlags.visible) {
                            try {
                                vibrateHolder.vibrate(6L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (isBonus) {
                            if (callback != null) {
                                callback.onScratch((int) event.getRawX(), (int) event.getRawY());
                            }
                        }

                        if (isScratchEffectEnabled)
                            emitParticles((int) pathX, (int) pathY);
                        lastTouchX = x;
                        lastTouchY = y;
                        // Every move point is tested, so any hit during the gesture leads to a
                        // reveal on finger-up.
                        if (cardData != null && cardData.scratchable && isAutoMark && checkScratchHit(pathX, pathY)) {
                            pendingReveal = true;
                        }
                    }
                } else {
                    // Panning delta in screen pixels; translateCard drops the parts that would
                    // open a gap at the view edges.
                    translateCard(x - lastTouchX, y - lastTouchY);
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指抬起时动画复位
                if (!isRevealed) {
                    // A missing pointer gets the same early exit as in the move case; isScratching
                    // and activePointerId are then left unchanged.
                    int index = event.findPointerIndex(activePointerId);
                    if (index == -1) {
                        //没有该id了，（不处理滑动逻辑）
                        if (lastSoundId != currentSoundId) {
                            MusicPlayer.soundPool.stop(currentSoundId);
                            lastSoundId = currentSoundId;
                        }
                        break;
                    }
                    x = event.getX(index);
                    y = event.getY(index);
                    float dx = x - lastTouchX;    //整屏移动量
                    float dy = y - lastTouchY;
                    overlayX += dx;
                    overlayY += dy;
                    pathX += dx / currentScale;    //挖开移动量/scale
                    pathY += dy / currentScale;
                    scratchPath.lineTo(pathX, pathY);
                    refresh();
                    if (lastSoundId != currentSoundId) {
                        MusicPlayer.soundPool.stop(currentSoundId);
                        lastSoundId = currentSoundId;
                    }

                    Vibrator vibrateHolder = UserDataStore.vibrator;
                    if (vibrateHolder != null && SettingsFlags.visible) {
                        try {
                            vibrateHolder.vibrate(6L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isBonus) {
                        if (callback != null) {
                            callback.onScratch((int) event.getRawX(), (int) event.getRawY());
                        }
                    }
                    if (isScratchEffectEnabled)
                        emitParticles((int) pathX, (int) pathY);
                    // The reveal happens once per gesture, after the final segment, sound stop and
                    // particles.
                    if (pendingReveal) {
                        pendingReveal = false;
                        revealCard();
                    }
                }
                // Ends the gesture so the next move without a down cannot extend the path.
                isScratching = false;
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:    //有手指抬起时切换到另一个手指
                // When the lifted finger was index 0, tracking moves to index 1; otherwise to
                // index 0. The last position is reset so the next delta does not jump.
                if (event.getActionIndex() == 0) {
                    activePointerId = event.getPointerId(1);
                } else {
                    activePointerId = event.getPointerId(0);
                }
                int newIndex = event.findPointerIndex(activePointerId);
                lastTouchX = event.getX(newIndex);
                lastTouchY = event.getY(newIndex);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Requests a redraw; the actual drawing happens in onDraw.
     */
    public void refresh() {
        invalidate();
    }


    public void revealAll() {
        // Clearing hasHit lets wildcard slots match again below.
        this.hasHit = false;
        if (this.cardData.particles != null) {
            int ps = this.cardData.particles.size();
            if (ps > 0) {
                int fs = this.cardData.elements.size();
                for (int i = 0; i < ps; ++i) {
                    Particle par = this.cardData.particles.get(i);
                    for (int j = 0; j < fs; ++j) {
                        CardElement fe = this.cardData.elements.get(j);
                        int len = fe.ids.length;
                        for (int k = 0; k < len; ++k) {
                            // Unlike checkScratchHit this ignores particle visibility and
                            // distance, so every slot whose id equals some particle's type, and
                            // every wildcard slot, is marked.
                            if (fe.ids[k] == par.type || fe.ids[k] == Integer.MAX_VALUE) {
                                fe.revealed[k] = true;
                            }
                        }
                    }
                }
            }
        }
        // Must be set before the rebuild so drawPrizeBitmap adds prize rings, the prize or unlucky
        // mark and the outlines.
        this.isRevealed = true;
        this.prizeBackground = createPrizeBitmap(this.prizeResId, prizeScale);
        refresh();
        this.clearParticles();
    }

    public void setMask(int m) {
        this.maskResId = m;
    }

    /**
     * 设置目标图和遮罩图
     *
     * @param image 目标图
     * @param mask  遮罩图
     * @param cover 刮擦时显示的覆盖图
     * @param brush 笔刷
     */
    public void setPrizeResources(int image, int mask, int cover, int brush) {
        // Only stores ids and decodes the fixed bitmaps; the prize image is built later by
        // bindCard, so this must be called first.
        this.prizeResId = image;
        this.maskResId = mask;
        // The cover, ring and unlucky bitmaps are decoded once here and kept until the view is
        // detached.
        this.coverBitmap = loadBitmap(cover);
        this.prizeRingBitmap = loadBitmap(R.drawable.prize_ring);
        this.unluckyBitmap = loadBitmap(R.drawable.unlucky);
        // Sizes are cached for positioning: the cover offset on touch and particle spread use the
        // cover size, and the unlucky mark is centred by its size.
        this.coverWidth = (float) this.coverBitmap.getWidth();
        this.coverHeight = (float) this.coverBitmap.getHeight();
        this.unluckyWidth = (float) this.unluckyBitmap.getWidth();
        this.unluckyHeight = (float) this.unluckyBitmap.getHeight();
        this.scratchRadius = brush;
        this.coverHalfWidth = this.coverWidth / 2;
        this.coverHalfHeight = coverHeight / 2;
    }

    public Bitmap getPrizeBackground() {
        return this.prizeBackground;
    }

    public void setIsLandscape(boolean lan) {
        this.isLandscape = lan;
    }

    public void setCallBack(ScratchCallback calla) {
        this.callback = calla;
    }

    /**
     * Prepares a new card: resets matrices, path and layer, stores the data and offsets, then
     * builds the prize bitmap with the given scale. The card's size and drawScale both come from
     * that bitmap.
     */
    public void bindCard(CardLayout card, float scale, float ox, float oy, boolean bonus) {
        // Must run before the rebuild below: it resets the matrix to identity so the next onDraw
        // refits the card.
        this.initResources();
        this.cardData = card;
        this.isRevealed = false;
        isBonus = bonus;
        this.prizeScale = scale;
        // cardData is assigned first, so the element text and images are drawn into this bitmap.
        this.prizeBackground = createPrizeBitmap(this.prizeResId, scale);
        this.bitmapWidth = (float) prizeBackground.getWidth();
        this.bitmapHeight = (float) prizeBackground.getHeight();
        this.prizeOffsetX = ox;
        this.prizeOffsetY = oy;
        // Lets onFirstTouch fire again for the new card.
        this.hasStartedTouch = false;
        this.refresh();
    }

    public Bitmap loadBitmap(int resId) {
        // Returns null when the view has no resources, and callers then fail when they use the
        // bitmap.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (getResources() != null)
            return BitmapFactory.decodeResource(getResources(), resId, opts);
        else return null;
    }

    /**
     * Decodes the base image and draws the card contents onto a new bitmap of the same size.
     */
    public Bitmap createPrizeBitmap(int resId, float fontScale) {
        Bitmap bmp = loadBitmap(resId);
        return drawPrizeBitmap(bmp, fontScale);
    }

    public Bitmap drawPrizeBitmap(Bitmap bmp, float fontScale) {
        // Composes the card image: base bitmap, then each element slot as text or image. When
        // revealed it adds prize rings, the prize amount with a bonus or the unlucky mark, and the
        // outlines.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap canvasBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // drawScale is recomputed only when fontScale and width/GameSettings.speed differ by more
        // than 1; otherwise it is set to 1. Example: width 720 and speed
        // 2 give 360, so a fontScale of 720 sets drawScale to 2.
        if (width / GameSettings.speed - fontScale > 1 || width / GameSettings.speed - fontScale < -1) {    //纠正倍率
            drawScale = fontScale / (width / GameSettings.speed);
        } else {
            drawScale = 1;
        }
        Canvas canvas = new Canvas(canvasBmp);
        Paint fontPaint = new Paint();
        Paint imagePaint = new Paint();
        Paint prizePaint = new Paint();
        Paint outlinePaint = new Paint();
        Paint bonusPaint = new Paint();
        Rect rect = new Rect(0, 0, canvasBmp.getWidth(), canvasBmp.getHeight());
        // The base image is copied unscaled; fontPaint has no antialias or typeface yet at this
        // point.
        canvas.drawBitmap(bmp, rect, rect, fontPaint);
        fontPaint.setAntiAlias(true);
        // The same font asset as the scratch layer; this also requires the context to be an
        // Activity.
        if (context != null) {
            Typeface tf = Typeface.createFromAsset(((Activity) context).getAssets(), "fonts/ticket_content.otf");
            fontPaint.setTypeface(tf);
        }
        //通用数据刮奖元素
        if (cardData != null && cardData.elements != null) {
            int count = cardData.elements.size();
            for (int i = 0; i < count; ++i) {
                CardElement fe = cardData.elements.get(i);
                int cs = fe.count;
                for (int j = 0; j < cs; ++j) {
                    if (!fe.isImage) {
                        // Unrotated text is stretched horizontally by scaleX around the origin, so
                        // x is divided by scaleX to keep the anchor at x/drawScale.
                        if (!fe.rotated[j]) {
                            canvas.save();
                            fontPaint.setColor(fe.revealed[j] ? fe.revealedColor[j] : fe.color[j]);
                            fontPaint.setTextSize(fe.textSize[j] / drawScale);
                            fontPaint.setShadowLayer(fe.scaleX[j] == 1 ? 0.0F : 0.1F, 0.0F, 0.0F, Color.BLACK);
                            // Save and restore limit the stretch to this one slot.
                            canvas.scale(fe.scaleX[j], 1);
                            canvas.drawText(fe.text[j], fe.x[j] / fe.scaleX[j] / drawScale, fe.y[j] / drawScale, fontPaint);
                            canvas.restore();
                        } else {
                            fontPaint.setColor(fe.revealed[j] ? fe.revealedColor[j] : fe.color[j]);
                            fontPaint.setTextSize(fe.textSize[j] / drawScale);
                            fontPaint.setShadowLayer(fe.scaleX[j] == 1 ? 0.0F : 0.1F, 0.0F, 0.0F, Color.BLACK);
                            canvas.save();
                            // Rotated text turns and stretches around its own anchor, so no
                            // division by scaleX is needed.
                            canvas.rotate(fe.rotation[j], fe.x[j] / drawScale, fe.y[j] / drawScale);
                            canvas.scale(fe.scaleX[j], 1, fe.x[j] / drawScale, fe.y[j] / drawScale);    //类似与在fontpaint做的操作
                            canvas.drawText(fe.text[j], fe.x[j] / drawScale, fe.y[j] / drawScale, fontPaint);
                            canvas.restore();
                        }
                    } else {
                        imagePaint.setColor(fe.color[j]);
                        // A revealed image slot shows its alternate image instead of the normal
                        // one.
                        canvas.drawBitmap(loadBitmap(fe.revealed[j] ? fe.altImageId[j] : fe.imageId[j]), fe.x[j] / drawScale, fe.y[j] / drawScale, imagePaint);
                    }
                }
                // The ring is drawn once per marked element at slot 0, raised by textSize/1.5 for
                // text so it surrounds the glyphs, and rotated the same way as that slot.
                if (isRevealed) {
                    if (fe.marked) {
                        fontPaint.setColor(0xCCD60000);
                        fontPaint.setAlpha(160);
                        if (!fe.rotated[0]) {
                            canvas.drawBitmap(prizeRingBitmap, fe.x[0] / drawScale, (fe.y[0] - (fe.isImage ? 0.0F : (fe.textSize[0] / 1.5f))) / drawScale, fontPaint);
                        } else {
                            canvas.save();
                            canvas.rotate(fe.rotation[0], fe.x[0] / drawScale, fe.y[0] / drawScale);
                            canvas.drawBitmap(prizeRingBitmap, fe.x[0] / drawScale, (fe.y[0] - (fe.isImage ? 0.0F : (fe.textSize[0] / 1.5f))) / drawScale, fontPaint);
                            canvas.restore();
                        }
                        fontPaint.setAlpha(255);
                    }
                }
            }
            if (isRevealed) {
                if (cardData.showPrize) {

                    // Formats with grouping separators. Example: 12345 becomes "$12,345".
                    String prize = String.format("$%1$,d", cardData.prizeAmount);
                    prizePaint.setColor(this.cardData.prizeColor);
                    prizePaint.setAlpha(200);
                    Typeface pTf = Typeface.createFromAsset(((Activity) context).getAssets(), "fonts/ticket_prize_typeface.ttf");
                    prizePaint.setTypeface(pTf);
                    // Font sizes are scaled by GameSettings.speed, with larger sizes when
                    // UserDataStore.sessionFlagA is set.
                    prizePaint.setTextSize(GameSettings.speed * (UserDataStore.sessionFlagA ? 75 : 50));
                    prizePaint.setShadowLayer(7 * GameSettings.speed, 0, 0, -1);
                    float prizeWidth = prizePaint.measureText(prize);

                    // The bonus is the prize times the level divided by 1000, rounded up. Example:
                    // prize 500 at level 20 gives 10.
                    int mul = (int) Math.ceil(this.cardData.prizeAmount * (ScratchHelper.getLevel(UserDataStore.getEx(context), false) * 1.0F / 1000));
                    String bonus = String.format(" +%1$,d", mul);

                    bonusPaint.setColor(this.cardData.prizeColor);
                    bonusPaint.setAlpha(200);
                    Typeface ptTf = Typeface.createFromAsset(((Activity) context).getAssets(), "fonts/ticket_prize_typeface.ttf");
                    bonusPaint.setTypeface(ptTf);
                    bonusPaint.setTextSize(GameSettings.speed * (UserDataStore.sessionFlagA ? 40 : 30));
                    bonusPaint.setShadowLayer(4 * GameSettings.speed, 0, 0, -1);
                    float bonusWidth = bonusPaint.measureText(bonus);

                    // Shrinks both fonts by the same factor of 1.2 until prize and bonus fit the
                    // width together. Example: 900 px of text in a 720 px bitmap takes two steps
                    // (750, then 625).
                    while (prizeWidth + bonusWidth > width) {
                        prizePaint.setTextSize(prizePaint.getTextSize() / 1.2f);
                        bonusPaint.setTextSize(bonusPaint.getTextSize() / 1.2f);
                        prizeWidth = prizePaint.measureText(prize);
                        bonusWidth = bonusPaint.measureText(bonus);
                    }

                    float x, y;
                    // The text pair is centred with the default divisor of 2; the bonus is drawn
                    // right after the prize at the same baseline.
                    x = (width - (prizeWidth + bonusWidth)) / prizeOffsetX;
                    y = (height + 35 * GameSettings.speed) / prizeOffsetY;
                    canvas.drawText(prize, x, y, prizePaint);
                    canvas.drawText(bonus, x + prizeWidth, y, bonusPaint);
                } else {
                    fontPaint.setColor(0xff000000);
                    Matrix unlucky = new Matrix();
                    float x, y;
                    // The unlucky image is placed by the same divisors, which centres it at the
                    // default of 2.
                    x = (width - unluckyWidth) / prizeOffsetX;
                    y = (height - unluckyHeight) / prizeOffsetY;
                    unlucky.postTranslate(x, y);
                    canvas.drawBitmap(unluckyBitmap, unlucky, fontPaint);
                }
            }
        }
        // Outlines are copied before transforming, so the paths held in cardData keep their
        // original coordinates.
        if (cardData != null && cardData.outlines != null && isRevealed) {
            outlinePaint.setColor(0x66FF0000);
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setStrokeWidth(3 * GameSettings.speed);
            int len = cardData.outlines.size();
            for (int i = 0; i < len; ++i) {
                Matrix mat = new Matrix();
                // Scales outlines from cardData units to bitmap units, like element positions.
                mat.postScale(1 / drawScale, 1 / drawScale);
                Path path = new Path(cardData.outlines.get(i));
                path.transform(mat);
                canvas.drawPath(path, outlinePaint);
            }
        }
        // Returns a new bitmap on each call; callers replace prizeBackground with it.
        return canvasBmp;
    }

    /**
     * Turns hit testing during scratching on or off; with it off no automatic reveal happens.
     */
    public void setmIsEnableAutoMark(boolean isEnableAutoMark) {
        this.isAutoMark = isEnableAutoMark;
    }

    /**
     * Switches particles on or off; particles already in the list stay until cleared or
     * off-screen.
     */
    public void setIsEnableScratchEffect(boolean isEnableScratchEffect) {
        this.isScratchEffectEnabled = isEnableScratchEffect;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * Implemented by the host: onScratch gets raw screen points for bonus cards, and onFirstTouch
     * fires on the first down after each bindCard.
     */
    public interface ScratchCallback {
        public void onScratch(int posX, int posY);

        public void onFirstTouch();
    }


}
