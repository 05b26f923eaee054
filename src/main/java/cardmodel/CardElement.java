/*
 * Holds the data for one group of texts or images on a card as parallel arrays indexed by slot.
 * Six constructors cover texts or images, with or without revealing particle types, natural width
 * and rotation. They chain down to two main constructors, which store the arrays and call init for
 * the shared fields. Arrays passed in are kept by reference, except the image colours, which are
 * copied before being adjusted; revealed, rotated and rotation start as fresh arrays of length
 * count.
 */
package cardmodel;

import java.util.Arrays;

/**
 * One group of {@code count} texts or images that a card draws on its prize face. Slot k sits at
 * (x[k], y[k]) in design units times GameSettings.speed. A slot is revealed when a particle of
 * type ids[k] is scratched; a revealed slot shows revealedColor (texts) or altImageId (images).
 * A marked element gets the prize ring at its first slot once the card is revealed.
 */
public class CardElement {
	public boolean marked;
	public int count;
	public boolean isImage;
	public float[] x;
	public float[] y;
	public String[] text;
	public float[] textSize;
	public float[] scaleX;
	public int[] color;
	public int[] revealedColor;
	public int[] imageId;
	public int[] altImageId;
	public int[] ids;
	public boolean[] revealed;
	public boolean[] rotated;
	public float[] rotation;

	/** Texts, with the colour they turn when revealed and the particle type that reveals each. */
	public CardElement(boolean marked, int count, float[] x, float[] y, String[] text, float[] textSize,
			float[] scaleX, int[] color, int[] revealedColor, int[] ids) {
		init(marked, count, x, y);
		this.text = text;
		this.textSize = textSize;
		this.scaleX = scaleX;
		this.color = color;
		this.revealedColor = revealedColor;
		this.ids = ids;
	}

	/** Images, with the image each turns into when revealed and the particle type that reveals it. */
	public CardElement(boolean marked, int count, float[] x, float[] y, int[] imageId, int[] altImageId,
			float[] textSize, int[] color, int[] ids) {
		init(marked, count, x, y);
		this.isImage = true;
		this.imageId = imageId;
		this.altImageId = altImageId;
		this.textSize = textSize;
		// The colour is the paint the image is drawn with, and the cards give 0 for none: alpha 0
		// would draw it fully transparent, so such a colour draws it opaque.
		this.color = color.clone();
		// Cloning first leaves the caller's array unchanged. For example 0x00123456 has top byte 0
		// and becomes 0xFF123456, and 0 becomes 0xFF000000, while any colour with a nonzero alpha
		// byte is kept as given.
		for (int k = 0; k < color.length; k++)
			if (color[k] >>> 24 == 0) this.color[k] |= 0xFF000000;
		this.ids = ids;
	}

	/** Texts that no particle reveals. */
	public CardElement(boolean marked, int count, float[] x, float[] y, String[] text, float[] textSize,
			float[] scaleX, int[] color) {
		// revealedColor is a copy of color, so revealing such a text leaves its colour the same,
		// and every id is -1.
		this(marked, count, x, y, text, textSize, scaleX, color, color.clone(), noIds(count));
	}

	/** Texts at their natural width. */
	public CardElement(boolean marked, int count, float[] x, float[] y, String[] text, float[] textSize,
			int[] color) {
		// Every scaleX is 1, so count 3 gives {1, 1, 1}.
		this(marked, count, x, y, text, textSize, filled(count, 1f), color);
	}

	/** Texts drawn turned by rotation[k] degrees where rotated[k]. */
	public CardElement(boolean marked, int count, float[] x, float[] y, String[] text, float[] textSize,
			float[] scaleX, int[] color, boolean[] rotated, float[] rotation) {
		this(marked, count, x, y, text, textSize, scaleX, color);
		// These replace the all-false and all-zero arrays that init allocated.
		this.rotated = rotated;
		this.rotation = rotation;
	}

	/** Images that no particle reveals. */
	public CardElement(boolean marked, int count, float[] x, float[] y, int[] imageId, float[] textSize,
			int[] color) {
		// altImageId is a copy of imageId, so a revealed slot keeps the same image.
		this(marked, count, x, y, imageId, imageId.clone(), textSize, color, noIds(count));
	}

	/**
	 * Both main constructors call this. count sizes the revealed, rotated and rotation arrays,
	 * which start all false or 0.
	 */
	private void init(boolean marked, int count, float[] x, float[] y) {
		this.marked = marked;
		this.count = count;
		this.x = x;
		this.y = y;
		this.revealed = new boolean[count];
		this.rotated = new boolean[count];
		this.rotation = new float[count];
	}

	/** Particle types are symbols or numbers of 0 and up, so -1 matches none. */
	private static int[] noIds(int count) {
		// For example, count 2 gives {-1, -1}.
		int[] ids = new int[count];
		Arrays.fill(ids, -1);
		return ids;
	}

	private static float[] filled(int count, float value) {
		float[] a = new float[count];
		Arrays.fill(a, value);
		return a;
	}
}
