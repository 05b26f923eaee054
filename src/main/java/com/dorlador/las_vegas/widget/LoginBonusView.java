/*
 * Draws a 20-cell login-bonus calendar in a 4-column grid. setupItems reads the login day and
 * whether a bonus is available from UserDataStore, fills reward cells through
 * ScratchHelper.initCells and precomputes each cell's rectangle. onDraw paints, in order, cell
 * backgrounds, reward icons, 1-based day numbers, amounts, and masks over the days before the
 * login day. getRedeemData picks the cell that matches today's bonus or the last one claimed.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlador.las_vegas.R;

import app.tables.Size;
import app.util.FormatStrings;
import app.util.ScratchHelper;
import app.util.UserDataStore;

public class LoginBonusView extends View {

    /**
     * Each Size holds a reward: width selects the icon kind, and height is the amount printed on
     * the cell and compared against size thresholds.
     */
    private Size[] items;
    private RectF[] rects;
    private Bitmap coinBitmap, gemBitmap, bigCoinBitmap, bigGemBitmap;
    private Bitmap onBitmap, maskBitmap, offBitmap;
    private float wideOffset, narrowOffset, labelTextSize, valueTextSize, valueY, itemSize, itemSpacing, itemMargin;
    private Paint paint;
    private Context context;
    /**
     * 20 cells at 4 per row gives 5 rows; loginDay is a 0-based cell index.
     */
    private int itemCount = 20, loginDay = 0;
    private boolean ready = false, hasLoginBonus = false;

    public LoginBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initResources();
    }

    /**
     * Loads dimensions and bitmaps once, then builds the items with devmode false so the grid can
     * draw before anyone calls setupItems.
     */
    private void initResources() {
        paint = new Paint();
        narrowOffset = getResources().getDimension(R.dimen.scale_3dp);
        wideOffset = getResources().getDimension(R.dimen.scale_5dp);
        labelTextSize = getResources().getDimension(R.dimen.scale_11dp);
        valueTextSize = getResources().getDimension(R.dimen.scale_14dp);
        valueY = getResources().getDimension(R.dimen.scale_74dp);
        itemSize = getResources().getDimension(R.dimen.scale_78dp);
        itemSpacing = getResources().getDimension(R.dimen.scale_6dp);
        itemMargin = getResources().getDimension(R.dimen.scale_3dp);

        coinBitmap = loadBitmap(R.drawable.login_bonus_item_coin2);
        bigCoinBitmap = loadBitmap(R.drawable.login_bonus_item_coin3);
        gemBitmap = loadBitmap(R.drawable.gems1);
        bigGemBitmap = loadBitmap(R.drawable.gems2);
        offBitmap = loadBitmap(R.drawable.login_bonus_item_off);
        onBitmap = loadBitmap(R.drawable.login_bonus_item_on);
        maskBitmap = loadBitmap(R.drawable.login_bonus_item_mask);

        if (!ready)
            setupItems(false);
    }

    public Bitmap loadBitmap(int id) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        return getResources() != null ? BitmapFactory.decodeResource(getResources(), id, op) : null;
    }

    /**
     * Rebuilds both arrays from scratch on every call, so the reward data and login day are
     * refreshed each time.
     */
    public Size setupItems(boolean devmode) {
        loginDay = UserDataStore.getLoginDays(context, devmode);
        hasLoginBonus = UserDataStore.hasLoginDayPassed(context);

        items = new Size[itemCount];
        for (int s = 0; s < itemCount; s++) {
            items[s] = new Size();
        }
        ScratchHelper.initCells(items);

        rects = new RectF[itemCount];
        for (int s = 0; s < itemCount; s++) {
            // For example, s = 6 gives row 1 and column 2, so the cell's left edge is
            // 2*(itemSize+itemSpacing) and its top is itemSize+itemMargin.
            int row = s / 4;
            int column = s % 4;
            rects[s] = new RectF(column * (itemSize + itemSpacing), row * (itemSize + itemMargin),
                    column * (itemSpacing + itemSize) + itemSize, row * (itemSize + itemMargin) + itemSize);
        }

        ready = true;
        // Requests a redraw so the new data is painted.
        redraw();
        return getRedeemData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layer order matters: the masks are drawn last so they cover the icons and text of days
        // already passed.
        if (ready) {
            paint.setColor(0xffeeeeee);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            for (int s = 0; s < itemCount; s++) {
                // Only today's cell gets the "on" background, and only when a bonus is still
                // available.
                if (hasLoginBonus && s == loginDay)
                    canvas.drawBitmap(onBitmap, null, rects[s], paint);
                else
                    canvas.drawBitmap(offBitmap, null, rects[s], paint);
            }

            for (int s = 0; s < itemCount; s++) {
                // Any width other than the two listed falls back to the small coin icon.
                switch (items[s].width) {
                    case 7777770: // coin reward
                        if (items[s].height <= 3500)
                            canvas.drawBitmap(coinBitmap, null, rects[s], paint);
                        else
                            canvas.drawBitmap(bigCoinBitmap, null, rects[s], paint);
                        break;
                    case 7777771: // gem reward
                        if (items[s].height <= 15)
                            canvas.drawBitmap(gemBitmap, null, rects[s], paint);
                        else
                            canvas.drawBitmap(bigGemBitmap, null, rects[s], paint);
                        break;
                    default:
                        canvas.drawBitmap(coinBitmap, null, rects[s], paint);
                }
            }

            paint.setTextSize(labelTextSize);
            paint.setStyle(Paint.Style.FILL);

            for (int s = 0; s < itemCount; s++) {
                int row = s / 4;
                int column = s % 4;
                paint.setColor(Color.BLACK);
                // Day labels are 1-based. Labels 1 to 9 (s < 9) get the wider left inset and 10 to
                // 20 the narrower one, so the labels line up.
                canvas.drawText(String.valueOf(s + 1), column * (itemSize + itemSpacing) +
                        (s < 9 ? wideOffset : narrowOffset), row * (itemSize + itemMargin) + labelTextSize, paint);
            }

            paint.setColor(Color.WHITE);
            paint.setTextSize(valueTextSize);
            paint.setStyle(Paint.Style.FILL);
            for (int s = 0; s < itemCount; s++) {
                int row = s / 4;
                int column = s % 4;
                int height = items[s].height;
                // The highlighted cell uses a different text color so the amount stays readable on
                // the "on" background.
                paint.setColor(hasLoginBonus && s == loginDay ? 0xff000000 : 0xffffffff);
                String text = "";
                // Amounts over 1000 use the shared number format; smaller ones read like "x5". The
                // offset below centers the text, for example (itemSize - width) / 2.
                if (height > 1000)
                    text = String.format(FormatStrings.numberFormat, height);
                else
                    text = "x" + height;
                float offset = (itemSize - paint.measureText(text)) / 2;
                canvas.drawText(text, column * (itemSpacing + itemSize) + offset,
                        row * (itemSize + itemMargin) + valueY, paint);
            }

            // Masks every cell before loginDay; with loginDay = 3, cells 1 to 3 are covered.
            for (int s = 0; s < itemCount; s++)
                if (s < loginDay)
                    canvas.drawBitmap(maskBitmap, null, rects[s], paint);
        }
    }

    public void redraw() {
        invalidate();
    }

    public boolean getIsExistLoginBonus() {
        return hasLoginBonus;
    }

    public int getLoginDays() {
        return loginDay;
    }

    public Size getRedeemData() {
        // With a bonus pending, today's cell is returned, otherwise the previous one. loginDay 0
        // with no bonus gives -1, which is clamped to the first cell.
        int ld = hasLoginBonus ? loginDay : loginDay - 1;
        return items[ld >= 0 ? ld : 0];
    }
}
