/*
 * Builds the scratch cards under Robolectric and checks the layouts they return and how
 * GuaGuaCardBase draws them. The broad test loads each card in CardCatalog by reflection, in four
 * modes and eight tickets, then checks the prize, the win flag, element positions and the bitmaps
 * painted on the face. The narrower tests pin single cards: symbol pixels, Mahjong particle
 * offsets, a seeded jackpot roll and Lucky Sheep label sizes. Each test first sets
 * GameSettings.speed to the screen density, because the cards' coordinates and sizes are that many
 * pixels per dp.
 */
package cardmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlador.las_vegas.R;
import com.dorlador.las_vegas.cardview.Card_100X_The_Cash_Bonus;
import com.dorlador.las_vegas.cardview.Card_Lucky_Sheep;
import com.dorlador.las_vegas.cardview.Card_Mahjong;
import com.dorlador.las_vegas.cardview.Card_Match_3_Tripler;
import com.dorlador.las_vegas.cardview.GuaGuaCardBase;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.tables.GameSettings;
import app.util.ScratchHelper;
import app.util.UserDataStore;

/**
 * Builds every catalogued card as ScratchRoom does, in each mode and ticket, and draws it on its
 * art with GuaGuaCardBase.
 */
@RunWith(RobolectricTestRunner.class)
public class CardCatalogTest {
	/**
	 * Ticket 7770 is the only ticket given the must-win and must-lose checks below; the other
	 * seven are checked only for consistency.
	 */
	private static final int[] TICKETS = { 7770, 7771, 7772, 7773, 7774, 7775, 7776, 7777 };
	/** Cards whose prize tables cover every draw: they have no losing card to give. */
	private static final List<String> ALWAYS_WIN = Arrays.asList("Card_Chicken_Year", "Card_Dog_Year",
			"Card_Happy_New_Year", "Card_Lucky_Sheep", "Card_Monkey_Year", "Card_Mothers_Day");

	@Test
	public void everyCardBuildsTheLayoutsItPromisesAndDrawsThemOnItsArt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Pixel values are divided by this factor below to compare them with the art's size in dp.
		GameSettings.speed = activity.getResources().getDisplayMetrics().density;
		GuaGuaCardBase view = new GuaGuaCardBase(activity, null);
		assertFalse(CardCatalog.getClassNames().isEmpty());
		for (Map.Entry<Integer, String> entry : CardCatalog.getClassNames().entrySet()) {
			// Keeps the simple class name for messages and for the ALWAYS_WIN lookup, so
			// "a.b.Card_Mahjong" becomes "Card_Mahjong".
			String name = entry.getValue().substring(entry.getValue().lastIndexOf('.') + 1);
			CardBase card = (CardBase) Class.forName(entry.getValue()).newInstance();
			int[] prizes = ScratchHelper.getPrizeTable(entry.getKey());
			Bitmap art = BitmapFactory.decodeResource(activity.getResources(), card.getCoverRes());
			float width = art.getWidth() / GameSettings.speed;
			float height = art.getHeight() / GameSettings.speed;
			// The value passed to bindCard as the prize table must match the art's width in dp,
			// within 1 dp.
			assertEquals(name + " art width", card.getPrizeTable(), width, 1);
			view.setPrizeResources(card.getCoverRes(), card.getMaskRes(), R.drawable.coin, card.getScratchSize());
			for (int mode = 0; mode <= 3; mode++) {
				for (int ticket : TICKETS) {
					String at = name + " mode " + mode + " ticket " + ticket;
					CardLayout layout = card.createLayout(activity, mode, ticket);
					assertEquals(at + " prize", card.getPrize(), layout.prizeAmount);
					assertEquals(at + " win flag", card.getPrize() > 0, layout.showPrize);
					// On ticket 7770, mode 1 must give a winning layout.
					assertTrue(at + " must win", ticket != 7770 || mode != 1 || layout.showPrize);
					// On ticket 7770, mode 2 must give a losing layout unless the card is in
					// ALWAYS_WIN.
					assertTrue(at + " must lose", ticket != 7770 || mode != 2 || !layout.showPrize || ALWAYS_WIN.contains(name));
					// A win's amount must be an entry of the helper's prize table; an empty table
					// skips this check.
					assertTrue(at + " prize " + card.getPrize() + " not in " + Arrays.toString(prizes),
							!layout.showPrize || prizes.length == 0
									|| Arrays.stream(prizes).anyMatch(p -> p == card.getPrize()));
					for (CardElement element : layout.elements) {
						for (int k = 0; k < element.count; k++) {
							float x = element.x[k] / GameSettings.speed;
							float y = element.y[k] / GameSettings.speed;
							// An x may overhang the art's width by 1 dp, but a y may not exceed
							// its height.
							assertTrue(at + " element at " + x + "," + y + " off the " + width + "x" + height + " art",
									x <= width + 1 && y <= height);
						}
					}
					// The view is reused for every mode and ticket, so each pass binds a new
					// layout and reveals it before reading the face.
					view.bindCard(layout, card.getPrizeTable(), card.getRowCount(), card.getColumnCount(), false);
					view.revealAll();
					Bitmap drawn = view.getPrizeBackground();
					assertEquals(at, art.getWidth(), drawn.getWidth());
					assertEquals(at, art.getHeight(), drawn.getHeight());
					// The legacy shadow lists the bitmaps drawn on it: the art, image elements,
					// prize rings of the marked elements, and "unlucky" on a losing card.
					String painted = Shadows.shadowOf(drawn).getDescription();
					assertTrue(at + " art", painted.contains(drawableName(activity, card.getCoverRes())));
					// "unlucky" must be painted exactly when the layout shows no prize.
					assertEquals(at + " unlucky", !layout.showPrize, painted.contains("drawable/unlucky"));
					for (CardElement element : layout.elements) {
						for (int k = 0; element.isImage && k < element.count; k++) {
							// A revealed element is drawn with its alternate image, so the name to
							// look for depends on the revealed flag.
							int image = element.revealed[k] ? element.altImageId[k] : element.imageId[k];
							assertTrue(at + " image", painted.contains(drawableName(activity, image)));
						}
						// Every marked element needs a prize ring somewhere on the face. This does
						// not check the ring's position.
						assertTrue(at + " ring", !element.marked || painted.contains("drawable/prize_ring"));
					}
				}
			}
		}
	}

	/** The cards give image elements colour 0: the symbols must still show on the face. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageSymbolsShowOnTheRevealedFace() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameSettings.speed = activity.getResources().getDisplayMetrics().density;
		GuaGuaCardBase view = new GuaGuaCardBase(activity, null);
		CardBase card = new Card_Match_3_Tripler();
		CardLayout layout = card.createLayout(activity, 1, 7770);
		view.setPrizeResources(card.getCoverRes(), card.getMaskRes(), R.drawable.coin, card.getScratchSize());
		view.bindCard(layout, card.getPrizeTable(), card.getRowCount(), card.getColumnCount(), false);
		view.revealAll();
		Bitmap face = BitmapFactory.decodeResource(activity.getResources(), card.getCoverRes());
		CardElement symbols = layout.elements.stream().filter(e -> e.isImage).findFirst().get();
		// The 2-pixel offset into the first symbol matches the point (2, 2) read from the symbol's
		// own bitmap.
		int x = (int) symbols.x[0] + 2, y = (int) symbols.y[0] + 2;
		int symbol = BitmapFactory.decodeResource(activity.getResources(), symbols.imageId[0]).getPixel(2, 2);
		// Guards the check below: if the art already had the symbol's colour there, the equality
		// would prove nothing.
		assertFalse(symbol == face.getPixel(x, y));
		// Comparing hex strings makes a failure message show readable ARGB values.
		assertEquals(Integer.toHexString(symbol), Integer.toHexString(view.getPrizeBackground().getPixel(x, y)));
	}

	/** Mahjong's result symbols land on shuffled slots; each one's particle, which auto-mark hits, sits on it. */
	@Test
	public void mahjongParticlesSitOnTheirSymbols() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameSettings.speed = activity.getResources().getDisplayMetrics().density;
		CardLayout layout = new Card_Mahjong().createLayout(activity, 1, 7770);
		// Takes the 14 elements just before the last one; with 20 elements that is indices 5 to
		// 18.
		List<CardElement> symbols = layout.elements.subList(layout.elements.size() - 15, layout.elements.size() - 1);
		assertEquals(14, layout.particles.size());
		for (int j = 0; j < 14; j++) {
			// Each particle must sit 24 dp right of and 30 dp below its symbol, scaled to pixels.
			assertEquals(symbols.get(j).x[0] + 24 * GameSettings.speed, layout.particles.get(j).x, 0.01f);
			assertEquals(symbols.get(j).y[0] + 30 * GameSettings.speed, layout.particles.get(j).y, 0.01f);
		}
	}

	/** A jackpot ticket's highest roll draws the jackpot table's last entry, the top prize. */
	@Test
	public void cashBonusJackpotRollCanDrawTheTopPrize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Searches for the first seed whose generator returns 99999, the highest value of
		// nextInt(100000), on its first call.
		long seed = 0;
		while (new Random(seed).nextInt(100000) != 99999) seed++;
		UserDataStore.random.setSeed(seed);
		CardBase card = new Card_100X_The_Cash_Bonus();
		card.createLayout(activity, 0, 7772);
		// The card's prize after the layout is built must be 500000000.
		assertEquals(500000000, card.getPrize());
	}

	/** Lucky Sheep's four counter labels are drawn at their text size, at natural width. */
	@Test
	public void luckySheepCountersDrawAtTheirTextSize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameSettings.speed = activity.getResources().getDisplayMetrics().density;
		CardLayout layout = new Card_Lucky_Sheep().createLayout(activity, 0, 7770);
		int counters = 0;
		for (CardElement element : layout.elements) {
			// The counter labels are told apart by their x of 93 dp. Exactly four must match, each
			// at 13 dp text size and with no horizontal scaling.
			if (element.x[0] != 93 * GameSettings.speed) continue;
			counters++;
			assertEquals(13 * GameSettings.speed, element.textSize[0], 0.01f);
			assertEquals(1f, element.scaleX[0], 0.01f);
		}
		assertEquals(4, counters);
	}

	private static String drawableName(Activity activity, int id) {
		// The trailing space stops one name matching as the prefix of a longer one: "drawable/coin
		// " does not match "drawable/coin_big".
		return "drawable/" + activity.getResources().getResourceEntryName(id) + " ";
	}
}
