package cardmodel;

import android.content.Context;

/**
 * A scratch card generator. ScratchRoom creates one per card id (by its class name in
 * {@link CardCatalog}) and asks it for new random cards and for the art and sizes to show them with.
 */
public abstract class CardBase {
	/**
	 * Builds a new random card.
	 *
	 * @param mode 0 free draw; 1 redraw until it wins; 2 redraw until it loses; 3 redraw a loss a
	 *             few times
	 * @param ticket 7770 normal table; 7771/7773 lucky table; 7772/7774 super table; 7775 to 7777
	 *               a fixed prize
	 */
	public abstract CardLayout createLayout(Context context, int mode, int ticket);

	/** Prize, in coins, of the card just built. */
	public abstract int getPrize();

	/** Coins charged for one card. */
	public abstract int getPrice();

	/** The card's prize face ({@code card_*_final}), painted with the elements and the prize. */
	public abstract int getCoverRes();

	/** The card's coating ({@code card_*_ori}), scratched off by the player. */
	public abstract int getMaskRes();

	/** Brush radius, in design units. */
	public abstract int getScratchSize();

	/** Design width of the card art, in the units of the element coordinates. */
	public abstract int getPrizeTable();

	/** Divisor for the x position of the prize text. */
	public abstract float getRowCount();

	/** Divisor for the y position of the prize text. */
	public abstract float getColumnCount();
}
