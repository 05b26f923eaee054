/*
 * A custom view animates two particle layers. The first is nine background glows that rotate, grow
 * and fade, then respawn at a random spot. The second is scratch stars queued by spawnStar that
 * rotate, shrink and are dropped once faded. setIsStart(true) starts a Handler loop whose
 * frameTicker invalidates every 30 ms, so each onDraw both paints and advances every particle.
 * onMeasure seeds the glows once, and onDetachedFromWindow stops the loop.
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
import java.util.Random;

import app.util.UserDataStore;

import app.tables.Particle2;

public class LuckyEffectView extends View {

	private Handler handler;
	private ArrayList<Particle2> bgSparkles;
	private ArrayList<Particle2> scratchSparkles;

	private Paint paint;
	private Matrix matrix;

	private Bitmap starBitmap;
	private Bitmap lightBgBitmap;
	private int starHalfWidth, starHalfHeight, lightHalfWidth, lightHalfHeight;
	private int measuredHeight, measuredWidth, bgAnimRangeY, bgAnimRangeX;
	private float density;

	/**
	 * Reposts itself every 30 ms, about 33 frames a second; only removeCallbacks in setIsStart or
	 * onDetachedFromWindow ends the chain.
	 */
	Runnable frameTicker = new Runnable() {
		@Override
		public void run() {
			invalidate();
			handler.postDelayed(this, 30);
		}
	};

	public LuckyEffectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initResources();
		bgSparkles = new ArrayList<Particle2>();
		scratchSparkles = new ArrayList<Particle2>();
		handler = new Handler();
	}

	private void initResources() {
		// Pixels per dp, which scales the values from getAcceleration and getVelocity.
		density = getResources().getDimension(R.dimen.scale_1dp);
		paint = new Paint();
		matrix = new Matrix();
		starBitmap = loadBitmap(R.drawable.scratch_star);
		lightBgBitmap = loadBitmap(R.drawable.lucky_star_light_bg);

		// Half sizes let a particle's x and y stay the bitmap's top-left corner while rotation and
		// scaling pivot on its center.
		starHalfWidth = starBitmap.getWidth() / 2;
		starHalfHeight = starBitmap.getHeight() / 2;
		lightHalfWidth = lightBgBitmap.getWidth() / 2;
		lightHalfHeight = lightBgBitmap.getHeight() / 2;
	}

	public Bitmap loadBitmap(int imageId) {
		BitmapFactory.Options frameOption = new BitmapFactory.Options();
		if (null != this.getResources()) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
					imageId, frameOption);
			return bitmap;
		} else {
			return null;
		}
	}

	private boolean sparklesAdded = false;
	private boolean alternate = true;
	private boolean started = false;
	private int delayOffset = 0;

	public void spawnStar(int sx, int sy) {
		// only every second call adds a star
		if (alternate) {
			// Subtracting the half sizes centers the star on the point (sx, sy).
			scratchSparkles.add(new Particle2(sx - starHalfWidth, sy
					- starHalfHeight, delayOffset, 255, 2.0f));
			// Grows by 5 for each star added and is never reset.
			delayOffset += 5;
		}
		alternate = !alternate;
	}

	/**
	 * Picks one of three equal columns, then a random offset inside it; for a width of 300 the
	 * range is 100, so rand 1 yields 100 to 199. Returns 0 while the width is under 3 px.
	 */
	public int getBgAnimX() {
		bgAnimRangeX = getMeasuredWidth() / 3;
		if (bgAnimRangeX > 0) {
			Random r = UserDataStore.random;
			int rand = r.nextInt(3);
			if (rand == 0) {
				return r.nextInt(bgAnimRangeX);
			} else if (rand == 1) {
				return bgAnimRangeX + r.nextInt(bgAnimRangeX);
			} else if (rand == 2) {
				return bgAnimRangeX * 2 + r.nextInt(bgAnimRangeX);
			}
		}
		return 0;
	}

	public int getBgAnimY() {
		bgAnimRangeY = getMeasuredHeight() / 3;
		if (bgAnimRangeY > 0) {
			Random r = UserDataStore.random;
			int rand = r.nextInt(3);
			if (rand == 0) {
				return r.nextInt(bgAnimRangeY);
			} else if (rand == 1) {
				return bgAnimRangeY + r.nextInt(bgAnimRangeY);
			} else if (rand == 2) {
				return bgAnimRangeY * 2 + r.nextInt(bgAnimRangeY);
			}
		}
		return 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the repost loop so a detached view is not invalidated forever.
		handler.removeCallbacks(frameTicker);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Until setIsStart(true), nothing is drawn or advanced.
		if (this.started == false)
			return;
		int i;
		Particle2 p;
		int gcenterX;
		int gcenterY;

		int len = bgSparkles.size();
		for (i = 0; i < len; i++) {
			p = bgSparkles.get(i);

			gcenterX = p.x + this.lightHalfWidth;
			gcenterY = p.y + this.lightHalfHeight;
			matrix.reset();
			matrix.setTranslate(p.x, p.y);
			matrix.postRotate(p.angle, gcenterX, gcenterY);
			matrix.postScale(p.scale, p.scale, gcenterX, gcenterY);
			paint.setAlpha(p.alpha);
			canvas.drawBitmap(lightBgBitmap, matrix, paint);
		}

		// Updates run after all glows are drawn, so each frame shows one consistent state.
		for (i = 0; i < len; i++) {
			p = bgSparkles.get(i);
			// From 255, alpha reaches -5 after 20 frames and the glow respawns; by then scale is
			// about 1.08^19, or 4.3. The seeded alphas of 250 down to 50 keep the nine glows out
			// of step.
			p.alpha -= 13;
			if (p.alpha > 0) {
				p.angle += 10;
				p.scale *= 1.08f;
			} else {
				p.alpha = 255;
				p.scale = 1.0f;
				p.x = getBgAnimX();
				p.y = getBgAnimY();
			}
		}

		len = scratchSparkles.size();
		for (i = 0; i < len; i++) {
			p = scratchSparkles.get(i);
			gcenterX = p.x + this.starHalfWidth;
			gcenterY = p.y + this.starHalfHeight;
			matrix.reset();
			matrix.setTranslate(p.x, p.y);
			matrix.postRotate(p.angle, gcenterX, gcenterY);
			matrix.postScale(p.scale, p.scale, gcenterX, gcenterY);
			paint.setAlpha(p.alpha);
			canvas.drawBitmap(starBitmap, matrix, paint);
		}

		int index = 0;
		// index advances only when a star survives, because remove shifts later stars down; the
		// loop still runs len times and visits each star once. From 255, a star is removed on its
		// 13th frame.
		for (i = 0; i < len; i++) {
			p = scratchSparkles.get(index);
			p.alpha -= 20;
			if (p.alpha > 0) {
				p.angle += 10;
				p.scale *= 0.85f;
				index++;
			} else {
				scratchSparkles.remove(index);
				// now array is shorter, so the index stays
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();

		bgAnimRangeX = measuredWidth / 3;
		bgAnimRangeY = measuredHeight / 3;

		// Keeps repeated measure passes from adding more glows.
		if (sparklesAdded == false) {
			sparklesAdded = true;

			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 250,
					1.0f));
			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 225,
					1.0f));
			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 200,
					1.0f));
			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 175,
					1.0f));
			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 150,
					1.0f));
			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 125,
					1.0f));
			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 100,
					1.0f));
			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 75, 1.0f));
			bgSparkles.add(new Particle2(getBgAnimX(), getBgAnimY(), 0, 50,
					1.0f));
		}
	}

	public void setIsStart(boolean bStart) {
		started = bStart;
		// Removing before posting keeps a single ticker chain even when called with true
		// repeatedly.
		handler.removeCallbacks(frameTicker);
		if (bStart) {
			handler.post(frameTicker);
		}
	}

	public float getAcceleration() {
		// The result is 1.0 to 1.6 in steps of 0.1, times density/3; at density 3 it is 1.0 to
		// 1.6.
		float thres = 3.0f / density;
		return (UserDataStore.random.nextInt(7) / 10.0f + 1.0f)
				/ thres;
	}

	public float getVelocity() {
		// The result is 10 to 14 times density/3; at density 3 it is 10 to 14.
		float thres = 3.0f / density;
		return (UserDataStore.random.nextInt(5) + 10) / thres;
	}
}
