package cardmodel;

import com.dorlador.las_vegas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The scratch cards the game offers, by card id: the class that builds each card, its name and
 * info strings, its icon, price, unlock level and orientation, and the card lists of each season.
 */
public final class CardCatalog {
	private static final String CARD_PACKAGE = "com.dorlador.las_vegas.cardview.";

	private static final Map<Integer, String> CLASS_NAMES = new HashMap<Integer, String>();
	private static final Map<Integer, Integer> NAMES = new HashMap<Integer, Integer>();
	private static final Map<Integer, Integer> INFOS = new HashMap<Integer, Integer>();
	private static final Map<Integer, Integer> ICONS = new HashMap<Integer, Integer>();
	private static final Map<Integer, Integer> PRICES = new HashMap<Integer, Integer>();
	private static final Map<Integer, Integer> LEVELS = new HashMap<Integer, Integer>();
	private static final Map<Integer, Boolean> LANDSCAPE = new HashMap<Integer, Boolean>();
	private static final ArrayList<Integer> IDS = new ArrayList<Integer>();

	static {
		// Each card joins here with the issue that brings it into the build:
		// add(id, class, name, info, icon (its _ori art), unlock level, landscape).

		// starter cards
		add(1089, "Card_Rapid_Refund", R.string.card_rapid_refund_name, R.string.card_rapid_refund_info, R.drawable.card_rapid_refund_ori, 1, true);
		add(1090, "Card_Match_3_Tripler", R.string.card_match_3_tripler_name, R.string.card_match_3_tripler_info, R.drawable.card_match_3_tripler_ori, 1, true);
		add(1070, "Card_Winner_Chicken", R.string.card_winner_chicken_name, R.string.card_winner_chicken_info, R.drawable.card_winner_chicken_ori, 1, true);
		add(1067, "Card_7_11_21", R.string.card_7_11_21_name, R.string.card_7_11_21_info, R.drawable.card_7_11_21_ori, 1, true);
		add(1018, "Card_Bonus_Hearts", R.string.card_bonus_hearts_name, R.string.card_bonus_hearts_info, R.drawable.card_bonus_hearts_ori, 1, false);
		add(1083, "Card_Double_Cherry", R.string.card_double_cherry_name, R.string.card_double_cherry_info, R.drawable.card_double_cherry_ori, 1, true);
		add(1072, "Card_Black_Jack", R.string.card_black_jack_name, R.string.card_black_jack_info, R.drawable.card_blackjack_ori, 1, true);
		add(1069, "Card_Did_I_Win", R.string.card_did_i_win_name, R.string.card_did_i_win_info, R.drawable.card_did_i_win_ori, 1, false);
		add(1068, "Card_Neon", R.string.card_neon_name, R.string.card_neon_info, R.drawable.card_neon_ori, 1, false);
		add(1071, "Card_Holiday_Doubler", R.string.card_holiday_doubler_name, R.string.card_holiday_doubler_info, R.drawable.card_holiday_doubler_ori, 1, false);

		// card batch 1

		// card batch 2

		// card batch 3

		// card batch 4

		// card batch 5

		// card batch 6

		// card batch 7

		// card batch 8
	}

	/** Card ids offered in each season (resource type 5550 or default, 5551, 5556). */
	public static final int[] cardsDefault = ids();
	public static final int[] cards5551 = cardsDefault;
	public static final int[] cards5556 = cardsDefault;
	public static final int[] common3Cards = cardsDefault;
	public static final int[] newYearCardIds = cards5551;
	public static final int[] christmasCardIds = cards5556;

	private CardCatalog() {
	}

	/**
	 * Enters one card. Its price is what the card itself charges ({@link CardBase#getPrice()}).
	 */
	private static void add(int id, String className, int nameRes, int infoRes, int iconRes, int unlockLevel,
			boolean landscape) {
		try {
			CardBase card = (CardBase) Class.forName(CARD_PACKAGE + className).newInstance();
			PRICES.put(id, card.getPrice());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("card " + className, e);
		}
		CLASS_NAMES.put(id, CARD_PACKAGE + className);
		NAMES.put(id, nameRes);
		INFOS.put(id, infoRes);
		ICONS.put(id, iconRes);
		LEVELS.put(id, unlockLevel);
		LANDSCAPE.put(id, landscape);
		IDS.add(id);
	}

	private static int[] ids() {
		int[] ids = new int[IDS.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = IDS.get(i);
		}
		return ids;
	}

	/** Fully qualified class name of each card, for Class.forName. */
	public static Map<Integer, String> getClassNames() {
		return CLASS_NAMES;
	}

	public static Map<Integer, Boolean> getLandscapeFlags() {
		return LANDSCAPE;
	}

	/** Price of each card in coins. */
	public static Map<Integer, Integer> cardPrices() {
		return PRICES;
	}

	public static Map<Integer, Integer> cardCosts() {
		return cardPrices();
	}

	public static Map<Integer, Integer> getCardPrices() {
		return cardPrices();
	}

	public static Map<Integer, Integer> getRewardKeys() {
		return cardPrices();
	}

	/** R.string id of each card's name. */
	public static Map<Integer, Integer> cardNames() {
		return NAMES;
	}

	public static Map<Integer, Integer> getNameResIds() {
		return cardNames();
	}

	public static Map<Integer, Integer> getCardNames() {
		return cardNames();
	}

	/** R.string id of each card's info text. */
	public static Map<Integer, Integer> getInfoImageIds() {
		return INFOS;
	}

	/** Player level that unlocks each card. */
	public static Map<Integer, Integer> cardLevels() {
		return LEVELS;
	}

	public static Map<Integer, Integer> getUnlockLevels() {
		return cardLevels();
	}

	/** R.drawable id of each card's picture. */
	public static Map<Integer, Integer> cardIcons() {
		return ICONS;
	}

	public static Map<Integer, Integer> getCardImages() {
		return cardIcons();
	}

	public static Map<Integer, Integer> getDrawableMap() {
		return cardIcons();
	}

	public static Map<Integer, Integer> getSnapImages() {
		return cardIcons();
	}
}
