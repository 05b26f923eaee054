/*
 * Plain data holder for one particle: callers read and update its public fields every frame, and
 * each of the three constructors fills only the fields its kind of particle uses, leaving the rest
 * at 0.
 */
package app.tables;

/**
 * A moving particle: scratch dust on the card (type, velocity and tilt gravity), and the sparkles
 * and snow flakes of the effect views (angle, alpha, scale, size and fall speed).
 */
public class Particle2 {
	public int x;
	public int y;
	/** Index of the dust texture (0 to 3). */
	public int type;
	public float velocityX;
	public float velocityY;
	public float gravityX;
	public float gravityY;
	public float angle;
	public int alpha;
	public float scale;
	public int width;
	public int height;
	public float speed;

	/** A dust particle at rest. */
	public Particle2(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}

	/**
	 * A sparkle: angle arrives as an int and is stored as a float, while velocity, gravity, size
	 * and speed stay 0.
	 */
	public Particle2(int x, int y, int angle, int alpha, float scale) {
		this.x = x;
		this.y = y;
		this.angle = angle;
		this.alpha = alpha;
		this.scale = scale;
	}

	/** A flake; index is its place in the caller's list and spin is not used. */
	public Particle2(int x, int y, int angle, int alpha, float scale, int index, int width, int height,
			float speed, float spin) {
		this(x, y, angle, alpha, scale);
		this.width = width;
		this.height = height;
		this.speed = speed;
	}
}
