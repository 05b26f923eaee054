/*
 * Builds the random content of scratch cards so that what a card shows adds up to a prize chosen
 * beforehand. A builder sets prizeValues and prizeCount, then calls fillers that split a count
 * into parts with split, which tries part counts from partCounts and lists splits with
 * collectCombos and its recursive collect. The fillers write the winning entries first and the
 * losing ones after, and return how many win. All randomness comes from UserDataStore.random and
 * all state is static, so cards are built one at a time and share every table. The lower sections
 * give these helpers and tables further names.
 */
package cardmodel;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import app.util.UserDataStore;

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

	// A card's builder draws a prize row {count, unit, weight}. On a win it splits the count over
	// the card's areas (partCount, collectCombos, copyInto, applyWeights) and hands each area its
	// share: the fillers below write the area's symbols and amounts so that the share times the
	// unit sits on the first entries, and return how many entries win. A losing card runs the same
	// fillers with 0 and 0.

	/** The card being built: each builder makes a new one, fills it and returns it. */
	public static CardLayout layout;
	/** Prize of the card just built, 0 on a loss. */
	public static int winAmount;
	/**
	 * The amounts the card shows, set by its builder before any filler runs; filler amounts are
	 * drawn from its first {@link #prizeCount} entries, so an amount listed twice shows more often.
	 */
	public static int[] prizeValues;
	/**
	 * prizeCount is the number of leading prizeValues entries in use. It must lie between 1 and
	 * prizeValues.length, because randomFillerAmount passes it to nextInt, which throws for 0, and
	 * then indexes prizeValues with the result.
	 */
	public static int prizeCount;

	/** Counts one part of a split may take. */
	public static int[] pool = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20 };
	/** How likely each area is to receive a share in applyWeights; all areas alike. */
	public static int[] weights = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	/** Horizontal text scale of an amount by its number of digits (1, 2, ... and more). */
	public static float[] scaleTable = { 1f, 1f, 1f, 1f, 0.9f, 0.8f, 0.7f, 0.6f };

	/** Most splits collectCombos adds in one call; the builders pick one of them at random. */
	private static final int MAX_COMBOS = 1000;
	/** Numbers fillNumbers draws lie from its lowest number to this much above it. */
	private static final int NUMBER_SPAN = 50;
	/**
	 * A sentinel meaning "no special symbol". fillGrid compares special with it to decide whether
	 * a winning row shows the special symbol or a random free one. When passed to without, it
	 * removes only a candidate equal to Integer.MIN_VALUE.
	 */
	private static final int NO_SYMBOL = Integer.MIN_VALUE;

	/**
	 * How many parts a count of total is split into, at most maxParts. It is drawn anew on each
	 * call, so a retry can find a split that another part count lacks.
	 */
	public static int partCount(int total, int maxParts) {
		// Example: total 5 and maxParts 3 give most 3, so the result is 1, 2 or 3 with equal
		// chance. Total 0, or maxParts 1, gives most at most 1 and the result 1, so a part count
		// is never 0.
		int most = Math.min(total, maxParts);
		return most <= 1 ? 1 : 1 + UserDataStore.random.nextInt(most);
	}

	/** Every part count partCount may draw for total and maxParts, in random order. */
	public static int[] partCounts(int total, int maxParts) {
		// The max with 1 keeps at least one count even when total or maxParts is 0 or negative.
		// Total 2 with maxParts 4 gives [1, 2] in either order; total 10 with maxParts 3 gives a
		// shuffle of 1, 2 and 3.
		int most = Math.max(1, Math.min(total, maxParts));
		int[] counts = new int[most];
		for (int i = 0; i < most; i++) {
			counts[i] = i + 1;
		}
		return shuffle(counts);
	}

	/**
	 * Adds to out each split of total into exactly parts values taken from allowed, largest first
	 * (up to MAX_COMBOS of them). It adds nothing when no such split exists.
	 */
	public static void collectCombos(int total, int parts, List<int[]> out, int[] allowed) {
		// This keeps only positive values not above total, once each, sorted ascending. The loop
		// below reverses them so collect sees them largest first, which lets it stop early and
		// makes every split come out non-increasing.
		int[] values = Arrays.stream(allowed).filter(v -> v > 0 && v <= total).distinct().sorted().toArray();
		for (int i = 0, j = values.length - 1; i < j; i++, j--) {
			int v = values[i];
			values[i] = values[j];
			values[j] = v;
		}
		// The limit is the list's current size plus MAX_COMBOS, so each call can add up to 1000
		// splits even when out already holds results. That matters when the partCounts overload
		// fills one list for several part counts.
		collect(values, 0, total, new int[parts], 0, out, out.size() + MAX_COMBOS);
	}

	/** collectCombos for each of the part counts given. */
	public static void collectCombos(int total, int[] partCounts, List<int[]> out, int[] allowed) {
		// Results for all part counts go into one list in the given order. A caller picking at
		// random from out therefore weights each part count by how many splits it has.
		for (int parts : partCounts) {
			collectCombos(total, parts, out, allowed);
		}
	}

	/**
	 * A depth-first search over the descending values. split[0..depth) holds the parts placed so
	 * far, rest is the amount still to place, and from is the index of the last part, so parts
	 * never grow and each multiset is produced once. Example: total 6, two parts and values 6 down
	 * to 1 yield [5, 1], [4, 2] and [3, 3]. The value 6 alone leaves rest 0 with a slot still
	 * open, and 2 is cut off because 2 times 2 is below 6.
	 */
	private static void collect(int[] values, int from, int rest, int[] split, int depth, List<int[]> out, int limit) {
		// Once all slots are filled, the split counts only if it used up the whole amount and the
		// limit still allows another entry.
		if (depth == split.length) {
			if (rest == 0 && out.size() < limit) {
				// The clone is needed because split is one buffer reused by the whole search.
				// Adding it directly would leave every stored entry showing the buffer's last
				// state.
				out.add(split.clone());
			}
			return;
		}
		// The loop stops once rest is 0, because every value is positive and a further part would
		// overshoot. A split that reaches 0 before all slots are filled is therefore dropped.
		for (int i = from; i < values.length && rest > 0 && out.size() < limit; i++) {
			// Values only shrink from here, so if this value placed in every remaining slot cannot
			// reach rest, no later value can either. The whole level returns instead of
			// continuing.
			if (values[i] * (split.length - depth) < rest) {
				return;
			}
			// A value larger than rest is skipped, but the loop goes on to the smaller values
			// after it.
			if (values[i] <= rest) {
				split[depth] = values[i];
				// Recursing with i rather than i + 1 lets a value repeat, as in [3, 3].
				collect(values, i, rest - values[i], split, depth + 1, out, limit);
			}
		}
	}

	/** Copies a chosen split into dest, largest first when sortDescending; the rest of dest is 0. */
	public static void copyInto(int[] dest, int[] src, boolean sortDescending) {
		// n caps the copy at the shorter array: surplus src values are dropped, and surplus dest
		// slots end up 0.
		int n = Math.min(dest.length, src.length);
		Arrays.fill(dest, 0);
		System.arraycopy(src, 0, dest, 0, n);
		if (sortDescending) {
			// Only the copied part is sorted ascending and then reversed, so the zeros past n stay
			// at the end. Example: a dest of length 4 and src [2, 5, 1] give [5, 2, 1, 0].
			Arrays.sort(dest, 0, n);
			for (int i = 0, j = n - 1; i < j; i++, j--) {
				int v = dest[i];
				dest[i] = dest[j];
				dest[j] = v;
			}
		}
	}

	/**
	 * Moves the shares to random areas, in place: each share in turn goes to a free area drawn in
	 * proportion to its weight in table (an area past the table's end, or of weight 0 or less,
	 * weighs 1).
	 */
	public static void applyWeights(int[] shares, int[] table) {
		// The method works from a copy because shares is cleared and refilled. given keeps the
		// original order, so shares are placed in that order, largest first when the caller sorted
		// them with copyInto.
		int[] given = shares.clone();
		boolean[] taken = new boolean[shares.length];
		// Every area starts empty, so an area that draws no share ends with 0.
		Arrays.fill(shares, 0);
		for (int share : given) {
			// Zero entries are not placed and take no area.
			if (share == 0) {
				continue;
			}
			// The sum of the weights of the free areas is never 0 here. Each placed share takes
			// one area, and there are at most as many nonzero shares as areas, so a free area of
			// weight at least 1 remains whenever nextInt is called.
			int total = 0;
			for (int i = 0; i < shares.length; i++) {
				total += taken[i] ? 0 : weightOf(table, i);
			}
			// roll lies in 0 to total - 1. Walking the free areas and subtracting each weight, the
			// area where roll first drops below 0 is chosen. Example: weights 1, 3, 1 and roll 2
			// leave 1 after area 0 and -2 after area 1, so area 1 is chosen; this happens for
			// rolls 1 to 3, three chances in five.
			int roll = UserDataStore.random.nextInt(total);
			for (int i = 0; i < shares.length; i++) {
				if (!taken[i] && (roll -= weightOf(table, i)) < 0) {
					shares[i] = share;
					// Marking the area as taken removes it from later totals, so two shares never
					// land in the same area.
					taken[i] = true;
					break;
				}
			}
		}
	}

	/** applyWeights with all areas alike; afterwards marks[i] tells whether area i has a share. */
	public static void applyWeights(int[] shares, boolean[] marks) {
		// This uses the class weights table, whose 16 entries are all 1. Areas beyond 16 also
		// weigh 1 through weightOf, so every free area is equally likely.
		applyWeights(shares, weights);
		// The loop stops at the shorter of marks and shares; marks beyond shares.length keep their
		// old values.
		for (int i = 0; i < marks.length && i < shares.length; i++) {
			marks[i] = shares[i] > 0;
		}
	}

	private static int weightOf(int[] table, int i) {
		// A null table, an index past its end and a weight of 0 or less all count as 1, so no area
		// is ever impossible to draw.
		return table != null && i < table.length && table[i] > 0 ? table[i] : 1;
	}

	/** Puts a in random order, in place, and returns it. */
	public static int[] shuffle(int[] a) {
		// A Fisher–Yates shuffle: walking down from the end, position i swaps with a random
		// position from 0 to i, so every order is equally likely given a fair random source. It
		// changes the array passed in and returns that same object, so every holder of the array
		// sees the new order.
		for (int i = a.length - 1; i > 0; i--) {
			int j = UserDataStore.random.nextInt(i + 1);
			int v = a[i];
			a[i] = a[j];
			a[j] = v;
		}
		return a;
	}

	/**
	 * Horizontal text scale for an amount, so that long numbers fit their box: table[k] is the
	 * scale of a (k+1)-digit amount, and its last entry serves longer ones too.
	 */
	public static float scaleFor(float[] table, int amount) {
		// Widening to long before Math.abs keeps Integer.MIN_VALUE positive, since its int
		// absolute value overflows to itself. The sign is dropped, so -500 scales like 500, and 0
		// counts as one digit.
		int digits = Long.toString(Math.abs((long) amount)).length();
		// The min clamps long amounts to the last entry. With scaleTable, 12345 has 5 digits and
		// gets table[4], 0.9, while 123456789 has 9 digits, clamped to 8, and gets table[7], 0.6.
		// table must not be empty, or the index becomes -1.
		return table[Math.min(digits, table.length) - 1];
	}

	public static float scaleFor(int amount) {
		return scaleFor(scaleTable, amount);
	}

	/** An amount for a cell that does not win, drawn from the card's prizeValues. */
	public static int randomFillerAmount() {
		// Entries past prizeCount never show. Nothing here keeps the value apart from a winning
		// amount on the same card; fillerOtherThan does that where a caller needs it.
		return prizeValues[UserDataStore.random.nextInt(prizeCount)];
	}

	/**
	 * Shows amount on cells: the first N cells hold amounts of the card's prizeValues that add up
	 * to it (the whole amount in one cell when they can't), the rest filler amounts. Returns N, 0
	 * for an amount of 0.
	 */
	public static int spreadAmount(int amount, int[] out) {
		// The card's own amounts act as the allowed parts, so the amount itself is split, with no
		// unit. Example: prizeValues starting [10, 20, 50, 100], prizeCount 4, amount 60 and out
		// of length 3. One part finds nothing, two parts find only [50, 10], and three parts find
		// [20, 20, 20]. If two parts are tried first and [50, 10] shuffles to [10, 50], out
		// becomes [10, 50, filler] and 2 is returned.
		int[] parts = amount > 0 && out.length > 0
				? split(amount, out.length, Arrays.copyOf(prizeValues, prizeCount))
				: new int[0];
		for (int i = 0; i < out.length; i++) {
			// Cells past the split get fillers. split is given out.length slots and never returns
			// more parts than that, so the winning cells are always the first ones.
			out[i] = i < parts.length ? parts[i] : randomFillerAmount();
		}
		return parts.length;
	}

	/**
	 * The doubled form of spreadAmount: the card shows half its amount with a x2 symbol. The half
	 * stays whole in the first cell and no other cell shows it, so the card's x2 symbol takes the
	 * next cell. Returns 1, or 0 for an amount of 0.
	 */
	public static int spreadAmountX2(int half, int[] out) {
		// The half is never split, unlike in spreadAmount, so the x2 symbol's cell can rely on one
		// cell carrying it. A negative half counts as no win, just like 0.
		int n = half > 0 && out.length > 0 ? 1 : 0;
		for (int i = 0; i < out.length; i++) {
			// Fillers avoid the half only as far as fillerOtherThan's retries allow; a card whose
			// amounts are all the half still repeats it.
			out[i] = i < n ? half : fillerOtherThan(half);
		}
		return n;
	}

	/**
	 * A two-cell area: the amount shows as a pair of equal halves when the half is one of the
	 * card's amounts, otherwise whole in the first cell. Returns the cells that carry it.
	 */
	public static int pairAmount(int amount, int[] out) {
		int n = 0;
		if (amount > 0 && out.length > 0) {
			// Halves need at least two cells, an even amount, and amount / 2 among the first
			// prizeCount card amounts. Example: with 50 among them, 100 fills [50, 50, fillers]
			// and returns 2, while 30 with no 15 fills [30, fillers] and returns 1.
			boolean halves = out.length > 1 && amount % 2 == 0
					&& Arrays.stream(prizeValues, 0, prizeCount).anyMatch(v -> v == amount / 2);
			n = halves ? 2 : 1;
			for (int i = 0; i < n; i++) {
				out[i] = amount / n;
			}
		}
		for (int i = n; i < out.length; i++) {
			// Fillers are drawn away from the amount through fillerOtherThan. An amount of 0 or
			// less leaves n at 0, so every cell is a filler.
			out[i] = fillerOtherThan(amount);
		}
		return n;
	}

	/**
	 * A number-match area: keys are the winning numbers, entries the player's numbers with their
	 * amounts. The first N entries show a key and carry count times unit between them (split in
	 * parts from allowed); the others show numbers that are no key, with filler amounts. Returns N.
	 */
	public static int fillMatchArea(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts,
			int[] allowed) {
		// Passing NO_SYMBOL with specialWins false gives an area with no special symbol, whose
		// winners show keys.
		return fillMatch(count, unit, candidates, keys, entries, amounts, NO_SYMBOL, false, allowed);
	}

	/**
	 * fillMatchArea where the winning entries show the special symbol instead of a key; the
	 * special symbol never shows elsewhere.
	 */
	public static int fillMatchArea(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts,
			int special, int[] allowed) {
		// specialWins true puts the special symbol on every winning entry; the keys are still
		// drawn and filled.
		return fillMatch(count, unit, candidates, keys, entries, amounts, special, true, allowed);
	}

	/**
	 * fillMatchArea with a doubler number: a winning entry may show the doubler instead of a key
	 * (its card shows half the amount there), and no other entry shows it.
	 */
	public static int checkLines(int count, int unit, int[] candidates, int[] keys, int doubler, int[] entries,
			int[] amounts, int[] allowed) {
		// The doubler goes in as the special symbol with specialWins false. That keeps it out of
		// the keys and the losing entries, while the winners still show keys.
		int n = fillMatch(count, unit, candidates, keys, entries, amounts, doubler, false, allowed);
		for (int i = 0; i < n; i++) {
			// Only even amounts may switch, so the card's half of the amount stays whole. Each
			// switches with chance one half, and the amount itself is not changed here. Example:
			// amounts [400, 300] may turn only entry 0 into the doubler.
			if (amounts[i] % 2 == 0 && UserDataStore.random.nextBoolean()) {
				entries[i] = doubler;
			}
		}
		return n;
	}

	private static int fillMatch(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts,
			int special, boolean specialWins, int[] allowed) {
		// The special symbol is removed before the keys are drawn, so it can never be a key or a
		// losing number. Shuffling first makes the keys a random choice without repeats.
		int[] free = shuffle(without(candidates, new int[] { special }));
		for (int k = 0; k < keys.length; k++) {
			// Keys take the free values in order. The modulo wraps, and keys repeat, only when
			// there are more keys than free values.
			keys[k] = free[k % free.length];
		}
		// others is empty only when every free value became a key, and then without hands back
		// free itself. Losing entries are therefore sure to miss every key only when the
		// candidates hold more values than there are keys.
		int[] others = without(free, keys);
		// Splitting over entries.length slots keeps the parts no more numerous than the entries.
		// Example: count 5, unit 100, four entries and allowed pool. If two parts are tried, the
		// splits are [4, 1] and [3, 2]; choosing [3, 2] and shuffling it to [2, 3] gives amounts
		// 200 and 300, which add to 500.
		int[] parts = count > 0 ? split(count, entries.length, allowed) : new int[0];
		for (int i = 0; i < entries.length; i++) {
			if (i < parts.length) {
				// Winning entries draw keys at random, so two winners may show the same key.
				entries[i] = specialWins ? special : pick(keys);
				amounts[i] = parts[i] * unit;
			} else {
				entries[i] = pick(others);
				amounts[i] = randomFillerAmount();
			}
		}
		return parts.length;
	}

	/**
	 * A grid of rows of perRow symbols, each row with an amount. The first N rows show one symbol
	 * throughout and carry count times unit between them; the other rows never show one symbol
	 * throughout and get filler amounts. Returns N.
	 */
	public static int fillSymbolGrid(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols,
			int[] amounts, int[] allowed) {
		// Passing NO_SYMBOL tells fillGrid there is no special symbol, so each winning row draws
		// its own symbol from the candidates.
		return fillGrid(perRow, rows, count, unit, candidates, NO_SYMBOL, symbols, amounts, allowed);
	}

	/** fillSymbolGrid where the winning rows show the special symbol, which no other row shows. */
	public static int fillSymbolGrid(int perRow, int rows, int count, int unit, int[] candidates, int special,
			int[] symbols, int[] amounts, int[] allowed) {
		return fillGrid(perRow, rows, count, unit, candidates, special, symbols, amounts, allowed);
	}

	private static int fillGrid(int perRow, int rows, int count, int unit, int[] candidates, int special,
			int[] symbols, int[] amounts, int[] allowed) {
		// The special symbol is removed from the pool used by losing rows and by winning rows that
		// pick a symbol, so it shows only on winning rows.
		int[] free = without(candidates, new int[] { special });
		// Rows are the slots. Example: a count of 7 over 3 rows with allowed {5, 2} can only
		// become [5, 2] in either order, and row r then carries parts[r] times unit.
		int[] parts = count > 0 ? split(count, rows, allowed) : new int[0];
		for (int r = 0; r < rows; r++) {
			if (r < parts.length) {
				// Row r occupies cells r * perRow to (r + 1) * perRow - 1 of the flat array, so
				// symbols must hold rows * perRow cells.
				Arrays.fill(symbols, r * perRow, (r + 1) * perRow, special != NO_SYMBOL ? special : pick(free));
				amounts[r] = parts[r] * unit;
			} else {
				// losingRow draws from free, so a losing row never shows the special symbol. It
				// also never shows one symbol in all its cells when free holds two or more
				// different values.
				losingRow(symbols, r * perRow, perRow, free);
				amounts[r] = randomFillerAmount();
			}
		}
		return parts.length;
	}

	/**
	 * A slot grid with multiplier symbols: keys[k] pays its row's total times mults[k]. The first
	 * N rows show one symbol throughout and pay count times unit between them; a key row shows the
	 * share divided by the key's multiplier. The other rows never show one symbol throughout.
	 * Returns N.
	 */
	public static int layoutSymbols(int perRow, int rows, int count, int unit, int[] candidates, int[] cells,
			int[] mults, int[] keys, int[] totals, int[] allowed) {
		// plain keeps the multiplier keys out of rows that pay at face value. If the candidates
		// held only keys, without would return candidates and plain rows could show a key.
		int[] plain = without(candidates, keys);
		int[] parts = count > 0 ? split(count, rows, allowed) : new int[0];
		for (int r = 0; r < rows; r++) {
			if (r < parts.length) {
				// k equal to keys.length means a plain row, so with two keys each key and the
				// plain case have one chance in three.
				int k = UserDataStore.random.nextInt(keys.length + 1);
				// A key is used only when its multiplier divides the share exactly, so the shown
				// amount stays whole; otherwise the row falls back to a plain symbol. mults needs
				// an entry for every key, and none of them may be 0.
				boolean keyRow = k < keys.length && parts[r] % mults[k] == 0;
				Arrays.fill(cells, r * perRow, (r + 1) * perRow, keyRow ? keys[k] : pick(plain));
				// Example: keys with multipliers 2 and 5, a share of 10 and unit 100. Choosing the
				// second key shows 10 / 5 * 100 = 200, which the x5 symbol turns into 1000, the
				// share times the unit.
				totals[r] = (keyRow ? parts[r] / mults[k] : parts[r]) * unit;
			} else {
				// Losing rows draw from all candidates, keys included, but losingRow keeps each of
				// them from showing one symbol throughout.
				losingRow(cells, r * perRow, perRow, candidates);
				totals[r] = randomFillerAmount();
			}
		}
		return parts.length;
	}

	/**
	 * Symbols for a symbol-match box of three: see the five-argument form.
	 */
	public static int pickSymbolSet(int[] out, int[] candidates, boolean win) {
		// This is a box of three without distinct, so any other symbol may appear at most twice.
		return pickSymbolSet(out, candidates, win, false, 3);
	}

	/**
	 * Symbols from candidates for a box that wins when n entries (at most all of them) match. On a
	 * win the first n entries show one symbol and the others other symbols; otherwise no symbol
	 * shows n times. With distinct the non-matching entries all differ where candidates allow.
	 * Returns the matching entries, 0 on a loss.
	 */
	public static int pickSymbolSet(int[] out, int[] candidates, boolean win, boolean distinct, int n) {
		// match caps n at the box size, so an n of 5 on a box of 3 needs all three to match.
		int match = Math.min(n, out.length);
		int from = win ? match : 0;
		int[] choices = candidates;
		// On a win the matching symbol is removed from the choices for the remaining entries, so
		// it shows exactly match times.
		if (win) {
			Arrays.fill(out, 0, match, pick(candidates));
			choices = without(candidates, new int[] { out[0] });
		}
		// limit is how many times a symbol may already appear before it is barred: match - 1 keeps
		// every symbol below match, and 1 with distinct keeps each unique. Example: a box of 5, n
		// 3 and a win with candidates 1 to 6. Entries 0 to 2 show, say, 4, and entries 3 and 4
		// come from 1, 2, 3, 5 and 6, possibly the same value twice.
		int limit = distinct ? 1 : match - 1;
		for (int i = from; i < out.length; i++) {
			int placed = i;
			// Only entries from `from` up to i are counted, so the matched run at the front never
			// counts against the others. placed copies i because a lambda may only capture
			// effectively final locals.
			int[] fit = Arrays.stream(choices).filter(c -> occurrences(out, from, placed, c) < limit).toArray();
			// When no choice fits, the pick falls back to all choices and repeats can appear. This
			// happens with n 1, where limit is 0, or with distinct on a box larger than the
			// choices.
			out[i] = pick(fit.length > 0 ? fit : choices);
		}
		return win ? match : 0;
	}

	/**
	 * Rows of two dice with an amount: the first N rows roll doubles and carry count times unit
	 * between them; the other rows roll two different faces. Returns N.
	 */
	public static int fillPairRows(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) {
		// Each row is one slot of the split, so first.length bounds the number of winners; second
		// and amounts must be at least as long.
		int[] parts = count > 0 ? split(count, first.length, allowed) : new int[0];
		for (int i = 0; i < first.length; i++) {
			first[i] = 1 + UserDataStore.random.nextInt(6);
			if (i < parts.length) {
				second[i] = first[i];
				amounts[i] = parts[i] * unit;
			} else {
				// Adding 0 to 4 to the first face and wrapping modulo 6 lands once on each of the
				// other five faces and never on the first. Example: a first face of 3 gives 4, 5,
				// 6, 1 or 2.
				second[i] = 1 + (first[i] + UserDataStore.random.nextInt(5)) % 6;
				amounts[i] = randomFillerAmount();
			}
		}
		return parts.length;
	}

	/**
	 * Beat-the-number rows: an entry wins when its number is above its compare number (compare[i]
	 * when there is one per entry, else compare[0]). Numbers run from low to low + NUMBER_SPAN. The
	 * first N entries win and carry count times unit between them. Returns N.
	 */
	public static int fillNumbers(int count, int unit, int[] numbers, int[] compare, int low, int[] amounts,
			int[] allowed) {
		for (int k = 0; k < compare.length; k++) {
			// compare values run from low + 1 to low + NUMBER_SPAN - 1, so there is always room
			// both above and at or below them. Example: low 10 gives 11 to 59.
			compare[k] = low + 1 + UserDataStore.random.nextInt(NUMBER_SPAN - 1);
		}
		int[] parts = count > 0 ? split(count, numbers.length, allowed) : new int[0];
		for (int i = 0; i < numbers.length; i++) {
			// Each entry has its own compare number when there are enough of them; otherwise every
			// entry plays against compare[0]. compare must not be empty.
			int against = compare.length >= numbers.length ? compare[i] : compare[0];
			if (i < parts.length) {
				// Winners lie from against + 1 to low + NUMBER_SPAN. against is at most low + 49,
				// so the bound passed to nextInt is at least 1. Example: low 10 and against 30
				// give 31 to 60.
				numbers[i] = against + 1 + UserDataStore.random.nextInt(low + NUMBER_SPAN - against);
				amounts[i] = parts[i] * unit;
			} else {
				// Losers lie from low to against, ties included; a tie loses because winning needs
				// a strictly higher number. Example: low 10 and against 30 give 10 to 30.
				numbers[i] = low + UserDataStore.random.nextInt(against - low + 1);
				amounts[i] = randomFillerAmount();
			}
		}
		return parts.length;
	}

	/**
	 * Blackjack hands of two cards (1 ace, 11 to 13 faces) against the dealer's two. The first N
	 * hands beat the dealer's total and carry count times unit between them; the others total at
	 * most the dealer's and at least spread below it.
	 */
	public static void fillHands(int count, int unit, int[] cards, int[] points, int[] dealerCards,
			int[] dealerPoints, int spread, int[] prizes, int[] allowed) {
		// Dealer totals run from 12 to 20, which always leaves at least one total above them for
		// winners.
		int dealer = 12 + UserDataStore.random.nextInt(9);
		dealerPoints[0] = dealer;
		deal(dealerCards, 0, dealer);
		int[] parts = count > 0 ? split(count, points.length, allowed) : new int[0];
		for (int h = 0; h < points.length; h++) {
			if (h < parts.length) {
				// Winners lie from dealer + 1 to 21; with a dealer total of 17 that is 18 to 21.
				points[h] = dealer + 1 + UserDataStore.random.nextInt(21 - dealer);
				prizes[h] = parts[h] * unit;
			} else {
				// The floor of 4 is the lowest total deal can build. spread must not be negative,
				// or lowest would pass dealer and nextInt would receive 0 or less. Example: dealer
				// 17 and spread 3 give losers 14 to 17.
				int lowest = Math.max(4, dealer - spread);
				points[h] = lowest + UserDataStore.random.nextInt(dealer - lowest + 1);
				prizes[h] = randomFillerAmount();
			}
			// cards holds two entries per hand, so it must be at least twice as long as points,
			// and prizes at least as long as points.
			deal(cards, h * 2, points[h]);
		}
	}

	/** Two cards at cards[at] and cards[at + 1] that total points (4 to 21). */
	private static void deal(int[] cards, int at, int points) {
		// Every ordered pair of ranks with the right total is listed, so both orders of a mixed
		// pair are kept and the first card is as random as the second. Example: 21 gives an ace
		// with any of 10 to 13, eight pairs in all.
		ArrayList<int[]> pairs = new ArrayList<int[]>();
		for (int a = 1; a <= 13; a++) {
			for (int b = 1; b <= 13; b++) {
				if (cardPoints(a) + cardPoints(b) == points) {
					pairs.add(new int[] { a, b });
				}
			}
		}
		// A total that no pair reaches, below 4 or above 22, leaves pairs empty, and nextInt(0)
		// throws.
		int[] pair = pairs.get(UserDataStore.random.nextInt(pairs.size()));
		cards[at] = pair[0];
		cards[at + 1] = pair[1];
	}

	private static int cardPoints(int card) {
		// Aces count 11 and ranks 11 to 13 count 10. There is no soft ace, so two aces total 22.
		return card == 1 ? 11 : Math.min(card, 10);
	}

	/**
	 * Amounts with a win flag each: the first N amounts carry required times multiplier between
	 * them (parts from multipliers) and are flagged, the rest are filler. With allWin every amount
	 * takes a part when the count allows. Returns N.
	 */
	public static int fillFlaggedAmounts(int required, int multiplier, int[] amounts, boolean[] flags,
			int[] multipliers, boolean allWin) {
		int[] parts = new int[0];
		// A required value of 0 or less leaves parts empty, so every amount is a filler and no
		// flag is set.
		if (required > 0) {
			ArrayList<int[]> splits = new ArrayList<int[]>();
			// allWin asks for exactly amounts.length parts. Example: required 6 over three
			// amounts, with multipliers from pool, gives [4, 1, 1], [3, 2, 1] and [2, 2, 2]; one
			// of them is chosen and shuffled.
			if (allWin) {
				collectCombos(required, amounts.length, splits, multipliers);
			}
			// When allWin is off or no exact split exists, split may use fewer parts, or put the
			// whole required count in one.
			parts = splits.isEmpty() ? split(required, amounts.length, multipliers)
					: shuffle(splits.get(UserDataStore.random.nextInt(splits.size())));
		}
		for (int i = 0; i < amounts.length; i++) {
			// Each part is scaled by multiplier, and amounts past the parts get fillers. If flags
			// is shorter than amounts, the entries past its end are left alone.
			amounts[i] = i < parts.length ? parts[i] * multiplier : randomFillerAmount();
			if (i < flags.length) {
				flags[i] = i < parts.length;
			}
		}
		return parts.length;
	}

	public static int fillFlaggedAmounts(int required, int multiplier, int[] amounts, boolean[] flags,
			int[] multipliers) {
		return fillFlaggedAmounts(required, multiplier, amounts, flags, multipliers, false);
	}

	/**
	 * A random split of count into at most slots parts from allowed, in random order; the count
	 * whole when allowed gives no split.
	 */
	private static int[] split(int count, int slots, int[] allowed) {
		// Part counts are tried in random order and the first one with any split is used, so the
		// number of winning cells varies from card to card. The list stays empty until a part
		// count succeeds, so at that point it holds only that count's splits. Example: count 7
		// with allowed {5} finds no split for one or two parts, so [7] is returned.
		ArrayList<int[]> splits = new ArrayList<int[]>();
		for (int parts : partCounts(count, slots)) {
			collectCombos(count, parts, splits, allowed);
			if (!splits.isEmpty()) {
				// Shuffling breaks the largest-first order that collect produces, so the biggest
				// share does not always land on the first entry.
				return shuffle(splits.get(UserDataStore.random.nextInt(splits.size())));
			}
		}
		// The fallback puts the whole count on one entry even when that count is not among the
		// allowed values.
		return new int[] { count };
	}

	/** The values of a that are not in removed; a itself when that would leave none. */
	private static int[] without(int[] a, int[] removed) {
		// Every value of a is compared with every value of removed; the order and duplicates of a
		// are kept.
		int[] rest = Arrays.stream(a).filter(v -> Arrays.stream(removed).noneMatch(r -> r == v)).toArray();
		// Falling back to a means pick never receives an empty array from here when a is
		// non-empty, but the removed values can then appear.
		return rest.length > 0 ? rest : a;
	}

	private static int pick(int[] a) {
		// a must not be empty, because nextInt(0) throws IllegalArgumentException.
		return a[UserDataStore.random.nextInt(a.length)];
	}

	/** Fills a row with symbols from candidates that are not all one symbol (where two exist). */
	private static void losingRow(int[] symbols, int start, int perRow, int[] candidates) {
		boolean same;
		do {
			same = true;
			for (int k = 0; k < perRow; k++) {
				symbols[start + k] = pick(candidates);
				// Each cell is compared with the row's first cell. At k 0 the first cell is
				// compared with itself, so same starts true and stays true only if every later
				// cell matches.
				same &= symbols[start + k] == symbols[start];
			}
		} while (same && perRow > 1 && Arrays.stream(candidates).distinct().count() > 1);
	}

	private static int occurrences(int[] a, int from, int to, int value) {
		int n = 0;
		for (int i = from; i < to; i++) {
			n += a[i] == value ? 1 : 0;
		}
		return n;
	}

	/** A filler amount other than amount, where the card has one. */
	private static int fillerOtherThan(int amount) {
		// There are up to 21 draws in all. If every draw still equals the amount, as when the
		// card's amounts are all that value, that value is returned.
		int value = randomFillerAmount();
		for (int tries = 0; value == amount && tries < 20; tries++) {
			value = randomFillerAmount();
		}
		return value;
	}

	// ---- names used by the starter cards ----
	public static int pickCount;
	/**
	 * Static fields are shared by every card class and every instance, so a value one card leaves
	 * in them is what the next card sees until it is reassigned.
	 */
	public static int slotCount;
	public static int symbolCount;
	public static int cellCount;
	public static int slots;
	public static int rowCount;
	public static int total;
	public static int columns;
	public static int groupSize;
	public static int depth;
	public static int prize;
	public static int payout;
	/**
	 * Assigning an array to another field copies the reference, not the contents. splitBuf,
	 * scratch and the others below are the same array object as pool, so writing into any of them
	 * with copyInto or shuffle changes pool and every other name for it.
	 */
	public static int[] splitBuf = pool;
	public static int[] baseWeights = pool;
	public static int[] scratch = pool;
	public static int[] excludedSums = pool;
	public static int[] symbolPool = pool;
	public static int[] excluded = pool;
	/**
	 * These name the weights array itself. applyWeights(shares, marks) and applyWinRow read
	 * weights, so changing an entry through any of these names changes their draws.
	 */
	public static int[] order = weights;
	public static int[] slotSymbols = weights;
	public static int[] labelConfig = weights;
	/**
	 * These names share scaleTable, which the one-argument scaleFor reads, so editing an entry
	 * through them changes the default text scale for every card.
	 */
	public static float[] rates = scaleTable;
	public static float[] valueColorsA = scaleTable;
	public static float[] smallCellTextScale = scaleTable;
	public static float[] textSize = scaleTable;
	public static float[] chipMetrics = scaleTable;
	public static float[] amountTableB = scaleTable;
	public static float[] ratioTable = scaleTable;

	/**
	 * From here on, each method passes its arguments unchanged and in order to the helper it calls
	 * and returns that helper's result, so it shares the helper's preconditions and randomness.
	 */
	public static int pickCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static int buildSplits(int total, int maxParts) { return partCount(total, maxParts); }
	public static int computeCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static int rangeLimit(int total, int maxParts) { return partCount(total, maxParts); }
	public static int combinationLength(int total, int maxParts) { return partCount(total, maxParts); }
	public static int pickPartCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static int combinations(int total, int maxParts) { return partCount(total, maxParts); }
	/**
	 * This returns the shuffled list of part counts, not a split: total 5 with maxParts 3 gives 1,
	 * 2 and 3 in random order.
	 */
	public static int[] buildCombos(int total, int maxParts) { return partCounts(total, maxParts); }
	public static void collectSplits(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void collectCandidates(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void fillGroups(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void collectTheMatchsCombo(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void collectCombinations(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	/**
	 * This public collect takes a total and a part count and is not the private recursive collect
	 * above; Java tells the two apart by their parameter types.
	 */
	public static void collect(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void pickSlots(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void fillSlots(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void copySlots(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void copyCombination(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void fill(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void applyCombo(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void applyRemainders(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void assignSymbols(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void setLabel(int[] shares, int[] table) { applyWeights(shares, table); }
	/**
	 * shuffle with two int arrays runs applyWeights, not the one-array shuffle: it moves the
	 * nonzero shares to random free areas weighted by table.
	 */
	public static void shuffle(int[] shares, int[] table) { applyWeights(shares, table); }
	/**
	 * shuffleIndices and shuffled reorder the array passed in and return that same array.
	 */
	public static int[] shuffleIndices(int[] a) { return shuffle(a); }
	public static int[] shuffled(int[] a) { return shuffle(a); }
	/**
	 * These return the entry of the table passed that scaleFor picks by the amount's digit count.
	 */
	public static float rateFor(float[] table, int amount) { return scaleFor(table, amount); }
	public static float pickColor(float[] table, int amount) { return scaleFor(table, amount); }
	public static float fitTextScale(float[] table, int amount) { return scaleFor(table, amount); }
	public static float fitTextSize(float[] table, int amount) { return scaleFor(table, amount); }
	public static float scaleToFit(float[] table, int amount) { return scaleFor(table, amount); }
	public static float scaleForAmount(float[] table, int amount) { return scaleFor(table, amount); }
	public static float ratioFor(float[] table, int amount) { return scaleFor(table, amount); }
	public static float scaledSize(float[] table, int amount) { return scaleFor(table, amount); }
	public static float amountScale(int amount) { return scaleFor(amount); }
	public static int randomAmount() { return randomFillerAmount(); }
	public static int randomSmallAmount() { return randomFillerAmount(); }
	public static int nonWinAmount() { return randomFillerAmount(); }
	public static int fillValues(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int pickPrize(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int resolveSymbols(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int resolvePrize(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	/**
	 * perRow comes before rows here. The public fillGrid further down takes rows first and swaps
	 * them when it calls fillSymbolGrid.
	 */
	public static int resolveGrid(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int fillRows(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int symbolFill(int required, int multiplier, int[] amounts, boolean[] flags, int[] multipliers, boolean allWin) { return fillFlaggedAmounts(required, multiplier, amounts, flags, multipliers, allWin); }
	public static int pickMultipliers(int required, int multiplier, int[] amounts, boolean[] flags, int[] multipliers, boolean allWin) { return fillFlaggedAmounts(required, multiplier, amounts, flags, multipliers, allWin); }

	// ---- names used by the cards Card_10 to Card_Big_Bonus ----
	public static int rowLength;
	public static int digitCount;
	public static int digitLimit;
	public static int symbolsPerCard;
	/**
	 * RowCount and the rowCount field among the starter-card names are two separate statics, since
	 * Java names are case-sensitive.
	 */
	public static int RowCount;
	public static int currentWin;
	public static int prizeAmount;
	public static int prizeValue;
	public static int totalPrize;
	/**
	 * These four fields are pool itself, so an element written through any of them is read back
	 * through pool by every card that passes pool as its allowed parts.
	 */
	public static int[] partitionLimit = pool;
	public static int[] tally = pool;
	public static int[] digitPool = pool;
	public static int[] symbolWeights = pool;
	public static int[] shuffleSource = weights;
	public static int[] DEFAULT_WEIGHTS = weights;
	public static int[] shuffleCount = weights;
	public static int[] lineWeights = weights;
	public static int[] rewardWeights = weights;
	public static int[] multiplier = weights;
	public static int[] boostWeights = weights;
	public static int[] bonusWeights = weights;
	/**
	 * digits is a new array of 0 to 9, separate from pool.
	 */
	public static int[] digits = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/**
	 * countSteps and faceValues share one array, which reaches 50, while pool stops at 20.
	 */
	public static int[] countSteps = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20, 25, 30, 35, 40, 45, 50 };
	public static int[] faceValues = countSteps;
	/**
	 * Each IntStream.rangeClosed call builds its own array, so rowCounts and numberPool (1 to 40)
	 * and the 1 to 30 arrays below are all distinct. Shuffling one leaves the others in order.
	 */
	public static int[] rowCounts = IntStream.rangeClosed(1, 40).toArray();
	public static int[] payouts = IntStream.rangeClosed(1, 30).toArray();
	public static int[] prizeTable = IntStream.rangeClosed(1, 30).toArray();
	public static int[] sharedPool = IntStream.rangeClosed(1, 30).toArray();
	public static int[] symbolIds = IntStream.rangeClosed(1, 30).toArray();
	public static int[] bonusOrder = IntStream.rangeClosed(1, 30).toArray();
	public static int[] numberPool = IntStream.rangeClosed(1, 40).toArray();
	public static int[] bonusPool = IntStream.rangeClosed(1, 30).toArray();
	public static int[] bands = IntStream.rangeClosed(1, 30).toArray();
	public static float[] textScaleTable = scaleTable;
	public static float[] scale = scaleTable;
	public static float[] lineWidths = scaleTable;
	public static float[] denominator = scaleTable;
	public static float[] digitWidths = scaleTable;
	public static float[] colors = scaleTable;
	public static float[] bonusColors = scaleTable;
	public static float[] speedScale = scaleTable;

	/**
	 * Every method in this block is a one-line forward. Where a name repeats an earlier one, the
	 * parameter list decides which helper runs.
	 */
	public static int pickIndex(int total, int maxParts) { return partCount(total, maxParts); }
	public static int drawSlots(int total, int maxParts) { return partCount(total, maxParts); }
	public static int partitionSize(int total, int maxParts) { return partCount(total, maxParts); }
	public static int rowSize(int total, int maxParts) { return partCount(total, maxParts); }
	public static int randomCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static int sizeFor(int total, int maxParts) { return partCount(total, maxParts); }
	public static int deriveCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static int pickSlot(int total, int maxParts) { return partCount(total, maxParts); }
	/**
	 * computeSlots with two ints returns the list of part counts; the later computeSlots with
	 * amounts and flags runs fillFlaggedAmounts.
	 */
	public static int[] computeSlots(int total, int maxParts) { return partCounts(total, maxParts); }
	public static void collectOptions(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void addCombos(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void collectSets(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	/**
	 * fill with a total, a part count and a list collects splits; the earlier fill with two arrays
	 * and a boolean copies a split.
	 */
	public static void fill(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	/**
	 * fillCandidates with an array of part counts uses the collecting overload that loops over
	 * them; the later fillCandidates with a single part count collects for that count only.
	 */
	public static void fillCandidates(int total, int[] partCounts, List<int[]> out, int[] allowed) { collectCombos(total, partCounts, out, allowed); }
	public static void copyValues(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void copyPicks(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void copyDigits(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	/**
	 * applyMask here copies a split; applyMask with two int arrays, further down, runs
	 * applyWeights.
	 */
	public static void applyMask(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void fillSymbols(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	/**
	 * applyPattern has three forms, told apart by their parameters: this one copies a split, the
	 * two-array form runs applyWeights, and the grid form runs fillSymbolGrid.
	 */
	public static void applyPattern(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void fillFrom(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void shuffleValues(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void shuffleRow(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void distribute(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void applyRewards(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void applyMultiplier(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void boostTiers(int[] shares, int[] table) { applyWeights(shares, table); }
	public static float textScale(int amount) { return scaleFor(amount); }
	public static float chance(float[] table, int amount) { return scaleFor(table, amount); }
	public static float scaleOf(int amount) { return scaleFor(amount); }
	public static float getLineWidth(float[] table, int amount) { return scaleFor(table, amount); }
	public static float fraction(float[] table, int amount) { return scaleFor(table, amount); }
	public static float measureAmount(float[] table, int amount) { return scaleFor(table, amount); }
	public static int randomLosingValue() { return randomFillerAmount(); }
	public static int drawBonus() { return randomFillerAmount(); }
	public static int pickFallbackPrize() { return randomFillerAmount(); }
	public static int computeBonus(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int resolveRow(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int computeExtra(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int pickAmount(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int pickReelSimple(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int scaleWin(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int rollSimpleSymbol(int amount, int[] out) { return spreadAmount(amount, out); }
	/**
	 * pickCount with an amount and an array spreads the amount over cells and returns the winning
	 * cells; pickCount with two ints draws a part count.
	 */
	public static int pickCount(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int mapCount(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int pickSingle(int amount, int[] out) { return spreadAmount(amount, out); }
	/**
	 * mapValue is the two-cell form: unlike the spreadAmount forwards around it, it may show the
	 * amount as two halves.
	 */
	public static int mapValue(int amount, int[] out) { return pairAmount(amount, out); }
	/**
	 * computeCount with seven arguments fills a number-match area; computeCount with two ints only
	 * draws a part count.
	 */
	public static int computeCount(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int layoutPrizes(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int filterMultipliers(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int resolveTop(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int pickSymbol(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int pickReel(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int pickBonus(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillLayout(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int rollSymbols(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int layOut(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int mapPrize(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int layoutScratches(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computeLineCount(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int pickDigits(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int pickReelWide(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	/**
	 * pickSlots with a special symbol fills the winning rows with that symbol; the other pickSlots
	 * overloads copy a split or draw a part count.
	 */
	public static int pickSlots(int perRow, int rows, int count, int unit, int[] candidates, int special, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, special, symbols, amounts, allowed); }
	/**
	 * pickSymbol with an array, candidates and a flag picks a symbol set; pickSymbol with a count
	 * and a unit fills a match area.
	 */
	public static int pickSymbol(int[] out, int[] candidates, boolean win) { return pickSymbolSet(out, candidates, win); }
	public static int pickSymbols(int[] out, int[] candidates, boolean win, boolean distinct, int n) { return pickSymbolSet(out, candidates, win, distinct, n); }
	/**
	 * pickSymbols with a count, a unit and two arrays rolls dice pairs. The other pickSymbols
	 * overloads pick symbol sets, draw a part count or fill a symbol grid.
	 */
	public static int pickSymbols(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }
	public static int rollColumns(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }
	public static int mapBonus(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }
	/**
	 * This calls the five-argument fillFlaggedAmounts, which passes allWin false.
	 */
	public static int computeSlots(int required, int multiplier, int[] amounts, boolean[] flags, int[] multipliers) { return fillFlaggedAmounts(required, multiplier, amounts, flags, multipliers); }

	// ---- names used by the cards Card_Big_Diamond to Card_Crazy_Dice2 ----
	public static int[] workBuffer = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 15, 18, 20, 25, 30, 35, 50, 100 };
	/**
	 * workBuffer above is its own array of 19 counts running up to 100; lineBuffer, validPrizes
	 * and buffer, in later sections, share it.
	 */
	public static int[] lookup = pool;
	public static float[] labelWeights = scaleTable;
	public static float[] sizeTable = scaleTable;
	public static float[] sizeTable2 = scaleTable;
	/**
	 * currentLayout, card, currentCard, board and cardLayout are fields separate from layout.
	 * Nothing shown here links them, so each holds only what is assigned to it.
	 */
	public static CardLayout currentLayout;
	public static int cardsPerHand;
	public static int[] symbols = pool;
	public static float[] maxNumberWidth = scaleTable;
	public static int[] gemOrder = weights;
	public static float[] largeCellTextScale = scaleTable;
	public static CardLayout card;
	public static int[] counts = pool;
	/**
	 * An empty array, so any index into it throws until a longer array is assigned.
	 */
	public static boolean[] locked = new boolean[0];
	public static int[] excludedValues = pool;
	public static int[] offsets = weights;
	/**
	 * limits is a new 1 to 30 array. countWeights, multipliers and several other names in later
	 * sections share it.
	 */
	public static int[] limits = IntStream.rangeClosed(1, 30).toArray();
	public static float[] widths = scaleTable;
	public static CardLayout currentCard;
	public static int lineCount;
	public static int[] partitionValues = pool;
	public static int[] slotPattern = weights;
	public static float[] baseTextScale = scaleTable;
	public static int size;
	public static int[] symbolCounts = pool;
	public static float[] scales = scaleTable;
	public static int diceCount;

	public static int countFor(int total, int maxParts) { return partCount(total, maxParts); }
	public static int pickSlots(int total, int maxParts) { return partCount(total, maxParts); }
	public static void fillPicks(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void applyRates(int[] shares, int[] table) { applyWeights(shares, table); }
	public static float labelSize(float[] table, int amount) { return scaleFor(table, amount); }
	public static float textSizeFor(float[] table, int amount) { return scaleFor(table, amount); }
	public static int fillAmounts(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillSymbols(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int countCombos(int total, int maxParts) { return partCount(total, maxParts); }
	public static void copyCombo(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	/**
	 * fillResult deals blackjack hands and returns nothing; rollPair, in a later section, runs the
	 * same dealing and counts the winners.
	 */
	public static void fillResult(int count, int unit, int[] cards, int[] points, int[] dealerCards, int[] dealerPoints, int spread, int[] prizes, int[] allowed) { fillHands(count, unit, cards, points, dealerCards, dealerPoints, spread, prizes, allowed); }
	public static int countOptions(int total, int maxParts) { return partCount(total, maxParts); }
	public static void collectMatches(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void copyPick(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void applyOrder(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int placeWinning(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static float scaledValue(float[] table, int amount) { return scaleFor(table, amount); }
	public static void collectSpreadCombos(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static int symbolsFor(int total, int maxParts) { return partCount(total, maxParts); }
	/**
	 * This uses the boolean overload, so marks[i] ends up true exactly for the areas that received
	 * a share.
	 */
	public static void markLocked(int[] shares, boolean[] marks) { applyWeights(shares, marks); }
	public static int randomBet() { return randomFillerAmount(); }
	public static float bonusScale(int amount) { return scaleFor(amount); }
	public static float levelScale(float[] table, int amount) { return scaleFor(table, amount); }
	/**
	 * fillSymbols has four overloads: a split copy, a symbol grid, a match area, and this match
	 * area with a special symbol.
	 */
	public static int fillSymbols(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int special, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, special, allowed); }
	public static int buildRows(int total, int maxParts) { return partCount(total, maxParts); }
	public static void applyOffsets(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int scoreSlot(int amount, int[] out) { return spreadAmount(amount, out); }
	/**
	 * This eight-argument layoutSymbols fills a plain symbol grid. The ten-argument layoutSymbols
	 * above, with multipliers and keys, is a different method.
	 */
	public static int layoutSymbols(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int pickNumbers(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int special, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, special, allowed); }
	public static int fillCounts(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static float textWidth(float[] table, int amount) { return scaleFor(table, amount); }
	public static int maxParts(int total, int maxParts) { return partCount(total, maxParts); }
	public static void collectPartitions(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void copyPartition(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void arrangePartition(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int fillPairArea(int amount, int[] out) { return pairAmount(amount, out); }
	public static int fillTripleArea(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int pickSymbols(int[] out, int[] candidates, boolean win) { return pickSymbolSet(out, candidates, win); }
	public static int randomLosingAmount() { return randomFillerAmount(); }
	public static int fillTableArea(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static float textScaleFor(float[] table, int amount) { return scaleFor(table, amount); }
	public static int drawCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static void collectLines(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void applyLimits(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int fillSymbols(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillMoney(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillBonus(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	/**
	 * mix shuffles the array passed in and returns that array, not a copy.
	 */
	public static int[] mix(int[] a) { return shuffle(a); }
	public static float scaleOf(float[] table, int amount) { return scaleFor(table, amount); }
	public static int getChoices(int total, int maxParts) { return partCount(total, maxParts); }
	public static int fillResults(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }

	// ---- names used by the cards Card_Crossway_Money to Card_Fruit_Slot ----
	public static int cardCount;
	public static int numSlots;
	public static CardLayout board;
	public static int[] shadowPos = pool;
	public static int[] comboCounts = pool;
	public static int[] entryPool = pool;
	public static int[] tierMask = pool;
	public static int[] multiples = pool;
	public static int[] symbolSet = pool;
	/**
	 * lineBuffer and validPrizes are workBuffer, with counts up to 100, not pool.
	 */
	public static int[] lineBuffer = workBuffer;
	public static int[] validPrizes = workBuffer;
	public static int[] reelNumberSet = weights;
	public static int[] patternMask = weights;
	public static int[] shuffleTable = weights;
	/**
	 * countWeights is limits, and primaryIndices, slotWeights and fallbackPool copy countWeights,
	 * so all four name the same 1 to 30 array.
	 */
	public static int[] countWeights = limits;
	public static int[] primaryIndices = countWeights;
	public static int[] slotWeights = countWeights;
	public static int[] fallbackPool = countWeights;
	public static float[] labelSize = scaleTable;
	public static float[] amountTableA = scaleTable;
	public static float[] countScales = scaleTable;
	public static float[] amountSizes = scaleTable;
	public static float[] symbolSizes = scaleTable;
	public static float[] labelStyle = scaleTable;

	public static int pickCombo(int total, int maxParts) { return partCount(total, maxParts); }
	public static int makeDigits(int total, int maxParts) { return partCount(total, maxParts); }
	public static int findRange(int total, int maxParts) { return partCount(total, maxParts); }
	/**
	 * rowCount here is a method that draws a part count, separate from the int field rowCount; in
	 * Java a field and a method may share a name.
	 */
	public static int rowCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static int partLimit(int total, int maxParts) { return partCount(total, maxParts); }
	public static void addMatches(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void addCombinations(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void fillFromSource(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void expand(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void applyReelOrder(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void applyReelSet(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void applyPattern(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int[] permute(int[] a) { return shuffle(a); }
	/**
	 * shuffledCopy shuffles the array passed in and returns that same array; no copy is made.
	 */
	public static int[] shuffledCopy(int[] a) { return shuffle(a); }
	public static float scaledTextSize(float[] table, int amount) { return scaleFor(table, amount); }
	public static float getCountScale(float[] table, int amount) { return scaleFor(table, amount); }
	public static float lookupAmount(float[] table, int amount) { return scaleFor(table, amount); }
	public static float lookupSize(float[] table, int amount) { return scaleFor(table, amount); }
	public static float labelWidth(float[] table, int amount) { return scaleFor(table, amount); }
	/**
	 * textSizeFor with only an amount uses scaleTable; the form that takes a table reads the table
	 * passed.
	 */
	public static float textSizeFor(int amount) { return scaleFor(amount); }
	public static float toFraction(int amount) { return scaleFor(amount); }
	public static float heightFor(int amount) { return scaleFor(amount); }
	public static int pickExtraValue() { return randomFillerAmount(); }
	public static int nextBlankValue() { return randomFillerAmount(); }
	public static int fillRow2(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int placeExtra(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int drawBonus(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int computeBonusWin(int amount, int[] out) { return spreadAmount(amount, out); }
	/**
	 * fillSlots has three forms, told apart by their parameters: copying a split, spreading an
	 * amount over cells, and filling a match area.
	 */
	public static int fillSlots(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillRow1(int amount, int[] out) { return pairAmount(amount, out); }
	/**
	 * fillRow3 and placeBonus pick a box of three, in which any other symbol appears at most
	 * twice.
	 */
	public static int fillRow3(int[] out, int[] candidates, boolean win) { return pickSymbolSet(out, candidates, win); }
	public static int placeBonus(int[] out, int[] candidates, boolean win) { return pickSymbolSet(out, candidates, win); }
	public static int placeSymbols(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillRow4(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int placeCounts(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int rollSymbol(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int resolveSlot(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computeMainWin(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int drawValue(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int rollSlot(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int dealSymbols(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int rollRowSymbol(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int fillReels(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int placeSymbols(int perRow, int rows, int count, int unit, int[] candidates, int special, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, special, symbols, amounts, allowed); }
	public static int fillReelsWithOffset(int perRow, int rows, int count, int unit, int[] candidates, int special, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, special, symbols, amounts, allowed); }
	public static int rollDie(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }

	/**
	 * The amount cells of a match-three card (Card_Diamond_777): with an amount, the first three
	 * cells show it and no other amount shows three times; with 0, no amount shows three times.
	 * Returns the cells that show the amount.
	 */
	public static int fillReels(int amount, int[] out) {
		// The card's amounts serve as the reel symbols, and the amount as the winning symbol.
		// Example: amounts 10, 20, 50 and 100, amount 50 and five cells. All cells are first drawn
		// from 10, 20 and 100, each at most twice, and then cells 0 to 2 are overwritten with 50.
		fillColumn(out, Arrays.copyOf(prizeValues, prizeCount), amount > 0, false, amount);
		// Returns min(3, out.length) whenever the amount is positive, which matches the cells
		// fillColumn overwrote.
		return amount > 0 ? Math.min(3, out.length) : 0;
	}

	// ---- names used by the cards Card_Full_Mahjong to Card_Golden_Pyramids ----
	public static CardLayout cardLayout;
	public static int cardMode;
	public static int[] buffer = workBuffer;
	public static int[] table = pool;
	public static int[] symbolSlots = pool;
	public static int[] symbolOrder = weights;
	public static int[] symbolRanges = weights;
	public static int[] prizeLevels = IntStream.rangeClosed(1, 30).toArray();
	public static int[] tierOrder = IntStream.rangeClosed(1, 30).toArray();
	public static int[] deck = IntStream.rangeClosed(1, 80).toArray();
	public static float[] ratios = scaleTable;
	public static float[] amountTextSizes = scaleTable;
	public static float[] primaryTextSize = scaleTable;
	public static float[] secondaryTextSize = scaleTable;

	public static int computeBase(int total, int maxParts) { return partCount(total, maxParts); }
	public static int getSlotCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static void collectDistributions(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void collectTierCombinations(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void getCombinations(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void copyPositions(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void applyCombination(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void setLuckyGroup(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void arrangeSymbols(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void setLuckyRanges(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int fillPrizeTier(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int matchPrizes(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int payoutFor(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillSlots(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int rollPrizesA(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int rollPrizesB(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int pickPositions(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int assignRow(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillSymbolList(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillSymbolTier(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int fillBonusTier(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int bonusFor(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int rollExtraA(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int pickCounter(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int assignBonus(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillPrizeList(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillGiftList(int amount, int[] out) { return spreadAmount(amount, out); }
	/**
	 * rollExtraB is the two-cell form and may show the amount as two halves; rollExtraA, beside
	 * it, spreads the amount over any number of cells.
	 */
	public static int rollExtraB(int amount, int[] out) { return pairAmount(amount, out); }
	public static int blankPrize() { return randomFillerAmount(); }
	public static int[] shuffleList(int[] a) { return shuffle(a); }
	public static float ratioScale(float[] table, int amount) { return scaleFor(table, amount); }
	public static float textSize(float[] table, int amount) { return scaleFor(table, amount); }
	public static float ticketScale(int amount) { return scaleFor(amount); }

	// ---- names used by the cards Card_Good_Chance to Card_Loose_Change ----
	public static int drawSize;
	public static int lastPrize;
	public static int groupCount;
	public static int bonus;
	public static int currentPrize;
	public static int[] defaultMultipliers = pool;
	public static int[] scratchPool = pool;
	public static int[] specialValues = pool;
	/**
	 * candidates is a static field aliasing pool. Inside a method with a parameter of the same
	 * name, the parameter hides this field, so those helpers never see it.
	 */
	public static int[] candidates = pool;
	public static int[] baseValues = pool;
	public static int[] picks = pool;
	public static int[] popItems = pool;
	public static int[] scratchBuffer = pool;
	public static int[] odds = pool;
	public static int[] bonusValues = pool;
	public static int[] multiplierBase = pool;
	public static int[] mask = weights;
	public static int[] mapping = weights;
	public static int[] weight = weights;
	public static int[] groupLimits = weights;
	public static int[] slotOrder = weights;
	public static int[] comboOptions = weights;
	public static float[] weightTable = scaleTable;
	public static float[] amountScales = scaleTable;
	public static float[] prizeScales = scaleTable;
	public static float[] textScales = scaleTable;
	public static float[] valueScale = scaleTable;
	public static float[] spreadTable = scaleTable;
	public static float[] digitOffsets = scaleTable;
	public static float[] sizes = scaleTable;

	public static int combinationCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static int computeLimit(int total, int maxParts) { return partCount(total, maxParts); }
	public static int countCombinations(int total, int maxParts) { return partCount(total, maxParts); }
	public static int sizeLimit(int total, int maxParts) { return partCount(total, maxParts); }
	public static int maxSplitParts(int total, int maxParts) { return partCount(total, maxParts); }
	public static int countSlots(int total, int maxParts) { return partCount(total, maxParts); }
	public static int pickSpread(int total, int maxParts) { return partCount(total, maxParts); }
	public static int comboLength(int total, int maxParts) { return partCount(total, maxParts); }
	public static void collectRows(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void collectPicks(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void generateCombinations(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void fillFromCombination(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void spreadSplit(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void applyPick(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void calculateNumbers(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void fillCombo(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void copyRow(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void applyMask(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void applyMapping(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void limitGroups(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void reorder(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void adjustCombo(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int[] pickIndices(int[] a) { return shuffle(a); }
	public static int[] shuffleOrder(int[] a) { return shuffle(a); }
	public static float getWeight(float[] table, int amount) { return scaleFor(table, amount); }
	public static float textScale(float[] table, int amount) { return scaleFor(table, amount); }
	public static float fontScaleFor(float[] table, int amount) { return scaleFor(table, amount); }
	public static float offsetFor(float[] table, int amount) { return scaleFor(table, amount); }
	public static float sizeFor(float[] table, int amount) { return scaleFor(table, amount); }
	public static float measure(float[] table, int amount) { return scaleFor(table, amount); }
	public static float widthFor(int amount) { return scaleFor(amount); }
	public static float valueScale(int amount) { return scaleFor(amount); }
	public static float getAmountWidth(int amount) { return scaleFor(amount); }
	/**
	 * sizeFor has three forms: two ints give a part count, a table and an amount give that table's
	 * scale, and an amount alone gives scaleTable's scale.
	 */
	public static float sizeFor(int amount) { return scaleFor(amount); }
	public static int fallbackPrize() { return randomFillerAmount(); }
	public static int lowAmount() { return randomFillerAmount(); }
	public static int noWinAmount() { return randomFillerAmount(); }
	public static int countWins(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillSixGroup(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillCounts(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int computeTotal(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int tallyPrize(int amount, int[] out) { return spreadAmount(amount, out); }
	/**
	 * These pass the half straight through, so a caller holding the full amount must halve it
	 * first.
	 */
	public static int fillDoubledValues(int half, int[] out) { return spreadAmountX2(half, out); }
	public static int fillCountsPaired(int half, int[] out) { return spreadAmountX2(half, out); }
	public static int pickDoubled(int half, int[] out) { return spreadAmountX2(half, out); }
	public static int fillPairGroup(int amount, int[] out) { return pairAmount(amount, out); }
	public static int countWinners(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int resolveLayout(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillBonusRows(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int resolveWin(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computePrize(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int tallyMiddle(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int rollLine(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computeMultiplier(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int placeSymbols(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int rollGrid(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int tallyLast(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }
	public static int rollSide(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }
	public static int rollBonusColumns(int required, int multiplier, int[] amounts, boolean[] flags, int[] multipliers, boolean allWin) { return fillFlaggedAmounts(required, multiplier, amounts, flags, multipliers, allWin); }

	/**
	 * Two-card hands against a two-card square (fillHands); returns how many hands beat the
	 * square's total, which are the first ones.
	 */
	public static int rollPair(int count, int unit, int[] cards, int[] points, int[] squareCards, int[] squarePoints,
			int spread, int[] prizes, int[] allowed) {
		// fillHands puts the winners first, strictly above the square's total, and the losers at
		// or below it. Counting the totals above squarePoints[0] therefore gives the number of
		// winning parts.
		fillHands(count, unit, cards, points, squareCards, squarePoints, spread, prizes, allowed);
		return (int) Arrays.stream(points).filter(p -> p > squarePoints[0]).count();
	}

	/**
	 * A table of rows of cols coins (1, 5, 10, 25 and 50 cents) with a value per row: the first N
	 * rows show one coin throughout and carry count times unit between them (fillSymbolGrid).
	 * Returns N.
	 */
	public static int fillGrid(int rows, int cols, int[][] table, int count, int unit, int[] rowValues, int[] allowed) {
		// coins holds the grid row by row, cols cells per row, until it is copied into table.
		int[] coins = new int[rows * cols];
		// cols goes in as perRow and rows as rows, so winning rows run across table[r]. Example: 3
		// rows of 4 cols with count 6, unit 5 and allowed {2, 4} might give parts [4, 2]. Row 0
		// then shows one coin in all four cells with rowValues[0] = 20, and row 1 likewise with
		// 10.
		int n = fillSymbolGrid(cols, rows, count, unit, new int[] { 1, 5, 10, 25, 50 }, coins, rowValues, allowed);
		for (int r = 0; r < rows; r++) {
			// Each table[r] must already exist with at least cols entries, since the rows are
			// filled in place.
			System.arraycopy(coins, r * cols, table[r], 0, cols);
		}
		return n;
	}

	/**
	 * Slots of perSlot poker cards (1 ace to 13 king) under two winning cards in combo: the first N
	 * slots hold a winning card and carry count times unit between them (fillMatchArea), the others
	 * hold none. Slot i wins when hits[i] is above threshold[0]. With goal the amounts stay as
	 * given and no slot holds a winning card.
	 */
	public static void fillLayout(boolean goal, int count, int unit, int[] slotCards, int[] hits, int[] combo,
			int[] threshold, int perSlot, int[] amounts, int[] allowed) {
		int[] faces = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
		// winning gets one face per slot from fillMatchArea: a combo card for winners, and a card
		// outside combo for the others.
		int[] winning = new int[hits.length];
		// goal sends a count of 0 and a throwaway amounts array into fillMatchArea, but combo is
		// still refilled with random faces.
		int n = fillMatchArea(goal ? 0 : count, unit, faces, combo, winning,
				goal ? new int[hits.length] : amounts, allowed);
		// Filler cards come from the faces outside combo, so a slot holds a combo card only at its
		// chosen position.
		int[] others = without(faces, combo);
		for (int i = 0; i < hits.length; i++) {
			// slotCards must hold hits.length * perSlot cards. Example: combo 4 and 9, perSlot 3
			// and a winning slot with at 1 give slot cards such as [7, 9, 2].
			int at = UserDataStore.random.nextInt(perSlot);
			for (int k = 0; k < perSlot; k++) {
				slotCards[i * perSlot + k] = k == at ? winning[i] : pick(others);
			}
			hits[i] = i < n ? 1 : 0;
		}
		// A threshold of 0 makes "hits[i] above threshold[0]" the same as "hits[i] is 1".
		threshold[0] = 0;
	}

	// ---- names used by the cards Card_Loto_Machine to Card_Money_Vault ----
	public static int rowSize;
	public static int sl_count;
	public static int reelSize;
	public static int reelCount;
	public static int symbolCountRoughly;
	public static int[] columnValues = pool;
	public static int[] reelOrder = pool;
	public static int[] ids = pool;
	public static int[] sourcePool = pool;
	public static int[] blockedValues = pool;
	public static int[] columnWeights = weights;
	public static int[] splitWeights = weights;
	/** Numbers Lucky Red 7 draws its winning and gem numbers from (shuffled in place). */
	public static int[] sequence = IntStream.rangeClosed(1, 50).toArray();
	public static float[] ranks = scaleTable;
	public static float[] labelScales = scaleTable;
	public static float[] textScale = scaleTable;
	public static float[] valueTextSize = scaleTable;

	public static int rowsFor(int total, int maxParts) { return partCount(total, maxParts); }
	public static int countGroups(int total, int maxParts) { return partCount(total, maxParts); }
	public static int computeSplit(int total, int maxParts) { return partCount(total, maxParts); }
	public static int pickSymbols(int total, int maxParts) { return partCount(total, maxParts); }
	public static int sampleCount(int total, int maxParts) { return partCount(total, maxParts); }
	public static void fillCombos(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void fillCounts(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void fillSplit(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static int[] getShuffleMap(int[] a) { return shuffle(a); }
	public static float getScales(float[] table, int amount) { return scaleFor(table, amount); }
	public static float multiplierAt(float[] table, int amount) { return scaleFor(table, amount); }
	public static float labelScale(float[] table, int amount) { return scaleFor(table, amount); }
	public static float scaleValue(float[] table, int amount) { return scaleFor(table, amount); }
	public static float weightFor(int amount) { return scaleFor(amount); }
	public static float ratioOf(int amount) { return scaleFor(amount); }
	public static int randomFiller() { return randomFillerAmount(); }
	public static int rollBonus() { return randomFillerAmount(); }
	public static int nextSymbol() { return randomFillerAmount(); }
	public static int randomCellValue() { return randomFillerAmount(); }
	public static int resolveAmount(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int rollMoney(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int rollCoins(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int buildSingle(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int pickColumn(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computeWinners(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int rollMultiplier(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int resolveRound(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int assignSlots(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int buildRow(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int pickSymbols(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int rollSymbol(int[] out, int[] candidates, boolean win) { return pickSymbolSet(out, candidates, win); }
	public static int fillEmptyColumn(int[] out, int[] candidates, boolean win) { return pickSymbolSet(out, candidates, win); }

	/**
	 * Lucky Gems: the prizes of a pay-table row (largest first) go to random reels, slots 1 on;
	 * slot 0, the prize of the coins, stays.
	 */
	public static void applyWinRow(int[] winRow) {
		// Slots 1 onward are copied into their own array, so applyWeights moves prizes only among
		// the reels and never into slot 0.
		int[] reels = Arrays.copyOfRange(winRow, 1, winRow.length);
		applyWeights(reels, weights);
		// Example: [500, 300, 100, 0, 0] keeps 500 in slot 0 and moves 300 and 100 into two
		// different random slots among 1 to 4, leaving the others 0.
		System.arraycopy(reels, 0, winRow, 1, reels.length);
	}

	/**
	 * Lucky Gems: a reel of symbols from candidates that wins when three of them show symbol. On a
	 * win the first three do; symbol shows nowhere else, and no other symbol shows three times
	 * (with distinct, the others all differ where candidates allow).
	 */
	public static void fillColumn(int[] reel, int[] candidates, boolean win, boolean distinct, int symbol) {
		// The whole reel is first drawn as a loss from the candidates without symbol, so symbol
		// appears only where the win writes it. The three-in-a-box limit keeps every other symbol
		// below three.
		pickSymbolSet(reel, without(candidates, new int[] { symbol }), false, distinct, 3);
		if (win) {
			// Overwriting only lowers the counts of the symbols drawn before, so no other symbol
			// reaches three once the win is written.
			Arrays.fill(reel, 0, Math.min(3, reel.length), symbol);
		}
	}

	/**
	 * Lucky Numbers' bonus: groups panels of perGroup numbers, each with a prize, played against
	 * the row numbers, which are drawn from candidates. The first N panels hold one row number and
	 * carry count times unit between them (parts from allowed); the others hold none and get
	 * filler prizes. Returns N.
	 */
	public static int pickBonus(int count, int unit, int[] candidates, int[] rowNumbers, int[][] panels, int groups,
			int perGroup, int[] prizes, int[] allowed) {
		// hits[g] is the one number panel g shares with the row numbers when it wins, and a number
		// outside them when it loses.
		int[] hits = new int[groups];
		// rowNumbers is refilled here as the keys, so its contents on entry are replaced; prizes
		// must have at least groups entries.
		int n = fillMatchArea(count, unit, candidates, rowNumbers, hits, prizes, allowed);
		int[] others = without(candidates, rowNumbers);
		for (int g = 0; g < groups; g++) {
			// The panel's own hit is removed from the rest so that it shows only once, and
			// shuffling varies which other numbers fill the panel.
			int[] rest = shuffle(without(others, new int[] { hits[g] }));
			int at = UserDataStore.random.nextInt(perGroup);
			for (int k = 0, r = 0; k < perGroup; k++) {
				// rest starts over from its beginning only when the panel needs more other numbers
				// than rest holds. Example: perGroup 4 and at 2 put the hit third, with rest[0],
				// rest[1] and rest[2] around it.
				panels[g][k] = k == at ? hits[g] : rest[r++ % rest.length];
			}
		}
		return n;
	}

	/**
	 * Miel Doux's reels: rows of len symbols from candidates, each row with an amount; a row wins
	 * when need of its cells show symbol. The first N rows do and carry count times unit between
	 * them (parts from allowed); in the others symbol shows fewer than need times and the amount
	 * is a filler. No other symbol shows need times. Returns N.
	 */
	public static int fillReel(int len, int rows, int count, int unit, int[] candidates, int symbol, int need,
			int[] reel, int[] amounts, int[] allowed) {
		// others excludes symbol, so the base draw never adds to its count.
		int[] others = without(candidates, new int[] { symbol });
		int[] parts = count > 0 ? split(count, rows, allowed) : new int[0];
		for (int r = 0; r < rows; r++) {
			int[] row = new int[len];
			// The base draw keeps every other symbol below need within the row, so only symbol can
			// reach need.
			pickSymbolSet(row, others, false, false, need);
			// Winning rows get exactly need copies of symbol at the front, and losing rows 0 to
			// need - 1. need must be at least 1, since nextInt(need) is drawn for losing rows.
			// Example: len 5 and need 3 give three copies on a win and 0, 1 or 2 on a loss.
			Arrays.fill(row, 0, Math.min(len, r < parts.length ? need : UserDataStore.random.nextInt(need)), symbol);
			// Shuffling scatters symbol over the row's cells before the row is copied into reel at
			// r * len.
			System.arraycopy(shuffle(row), 0, reel, r * len, len);
			amounts[r] = r < parts.length ? parts[r] * unit : randomFillerAmount();
		}
		return parts.length;
	}

	// ---- names used by the cards Card_Monkey_Year to Card_Secret_Money ----
	public static int _rows;
	public static int gameCount;
	public static int winnings;
	public static int[] bounds = pool;
	public static int[] availableCards = pool;
	public static int[] gameOrder = weights;
	public static int[] ticketWeights = weights;
	public static int[] valexWeight = weights;
	public static int[] ranges = weights;
	public static int[] extra = weights;
	public static int[] multipliers = limits;
	public static int[] matchedPrizes = limits;
	public static int[] positions = limits;
	public static int[] typexWeight1 = limits;
	public static int[] typexWeight2 = limits;
	/** Pinball's ball numbers, 1 to 39. */
	public static int[] prizeWeights = IntStream.rangeClosed(1, 39).toArray();
	public static float[] palette = scaleTable;
	public static float[] scaleLevels = scaleTable;
	public static float[] baseScale = scaleTable;
	public static float[] amountTable = scaleTable;
	public static float[] ratio = scaleTable;
	public static float[] priceScaleA = scaleTable;
	public static float[] priceScaleB = scaleTable;
	public static float[] probs = scaleTable;
	public static float[] amountScale = scaleTable;
	public static float[] countScale = scaleTable;
	public static float[] levels = scaleTable;

	public static int getRandomNumber(int total, int maxParts) { return partCount(total, maxParts); }
	public static int countCandidates(int total, int maxParts) { return partCount(total, maxParts); }
	public static int getWinningCombination(int total, int maxParts) { return partCount(total, maxParts); }
	/**
	 * This public pick with two ints draws a part count; the private pick with one array returns a
	 * random element of it.
	 */
	public static int pick(int total, int maxParts) { return partCount(total, maxParts); }
	public static int countTargets(int total, int maxParts) { return partCount(total, maxParts); }
	public static int getCombos(int total, int maxParts) { return partCount(total, maxParts); }
	/**
	 * patternMask the method draws a part count, while patternMask the field is an int array
	 * aliasing weights.
	 */
	public static int patternMask(int total, int maxParts) { return partCount(total, maxParts); }
	public static int computeSlot(int total, int maxParts) { return partCount(total, maxParts); }
	public static int getRandom(int total, int maxParts) { return partCount(total, maxParts); }
	public static int maxPerSlot(int total, int maxParts) { return partCount(total, maxParts); }
	public static int maxPerSymbol(int total, int maxParts) { return partCount(total, maxParts); }
	public static void doWinningCards(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void makeCombinations(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void buildPatternPool(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void fillCandidates(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void buildPrizePattern(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void genCombinations(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void genCombinationsB(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void placeCombinations(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void collectCombosFixed(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static void combine(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void copyCounts(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void doWSet(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void fillPick(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void copyCombinations(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void buildSystemSymbols(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void mergeArrays(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void copyArray(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static void amplifyDWs(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void applyGameOrder(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void buildFlatSymbols(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void setBonusSymbol(int[] shares, int[] table) { applyWeights(shares, table); }
	public static void applyRanges(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int[] getShuffle(int[] a) { return shuffle(a); }
	public static int[] shuffledOrder(int[] a) { return shuffle(a); }
	public static int[] shuffledPositions(int[] a) { return shuffle(a); }
	public static int rollFinal() { return randomFillerAmount(); }
	public static int pickBonusAmount() { return randomFillerAmount(); }
	public static int randomDenomination() { return randomFillerAmount(); }
	public static int getLoseAmount() { return randomFillerAmount(); }
	public static int pickFallbackValue() { return randomFillerAmount(); }
	public static int randomLoss() { return randomFillerAmount(); }
	public static int drawPayout() { return randomFillerAmount(); }
	public static int fillTierA(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillTierB(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int spreadValue(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int winJMultipliersGenerator(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int winJTicketsGenerator(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int resolveCount(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int resolveTotal(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int buildPrizeGame(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int crossTally(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillAmounts(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int getSmallCount(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int getLargeCount(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int resolveBonus(int[] out, int[] candidates, boolean win) { return pickSymbolSet(out, candidates, win); }
	public static int fillBonus(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computeJackpot(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int winNumbersGenerator(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int resolveSymbol(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int goldMatch(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillStandardSymbols(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int getCategoryCount(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int pickPrize(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	/**
	 * The argument order differs from fillMatchArea, with entries before candidates, and there are
	 * no keys. Every winning entry shows special, and the losers draw from the candidates without
	 * it.
	 */
	public static int buildIngotGame(int count, int unit, int[] entries, int[] candidates, int special, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, new int[0], entries, amounts, special, allowed); }
	public static int buildSymbolGame(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int crossFill(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int setResult(int count, int unit, int[] numbers, int[] compare, int low, int[] amounts, int[] allowed) { return fillNumbers(count, unit, numbers, compare, low, amounts, allowed); }
	public static int fillPairs(int count, int unit, int[] numbers, int[] compare, int low, int[] amounts, int[] allowed) { return fillNumbers(count, unit, numbers, compare, low, amounts, allowed); }
	public static int fillDice(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }
	public static int getMidCount(int count, int unit, int[] first, int[] second, int[] amounts, int[] allowed) { return fillPairRows(count, unit, first, second, amounts, allowed); }
	public static float sizeOf(float[] table, int amount) { return scaleFor(table, amount); }
	public static float colorFor(float[] table, int amount) { return scaleFor(table, amount); }
	public static float scaleAt(float[] table, int amount) { return scaleFor(table, amount); }
	public static float getTextSize(float[] table, int amount) { return scaleFor(table, amount); }
	public static float rangeLookup(float[] table, int amount) { return scaleFor(table, amount); }
	public static float valueWidth(float[] table, int amount) { return scaleFor(table, amount); }
	public static float amount2Alpha(int amount) { return scaleFor(amount); }
	public static float textWidth(int amount) { return scaleFor(amount); }

	/**
	 * Bricks that each show a symbol and a compare symbol from candidates: a brick wins when its
	 * symbol a[i] ranks above b[i]. The first N bricks win and carry count times unit between them
	 * (parts from allowed); the others show a symbol at or below their compare symbol and a filler
	 * amount. Returns N.
	 */
	public static int buildBrickGame(int count, int unit, int[] a, int[] b, int[] candidates, int[] amounts,
			int[] allowed) {
		// Each brick is one slot of the split, so a.length bounds the winners; b and amounts must
		// be at least as long.
		int[] parts = count > 0 ? split(count, a.length, allowed) : new int[0];
		for (int i = 0; i < a.length; i++) {
			int x = pick(candidates);
			// y is drawn from the other values, so x and y differ whenever the candidates hold two
			// different values; with only one candidate they are the same.
			int y = pick(candidates.length > 1 ? without(candidates, new int[] { x }) : candidates);
			// The larger value goes to a on a win and the smaller on a loss. Example: drawing 2
			// and 4 gives a 4 and b 2 for a winner, and a 2 and b 4 for a loser.
			a[i] = i < parts.length ? Math.max(x, y) : Math.min(x, y);
			b[i] = i < parts.length ? Math.min(x, y) : Math.max(x, y);
			amounts[i] = i < parts.length ? parts[i] * unit : randomFillerAmount();
		}
		return parts.length;
	}

	/** A number from candidates that is not among the winning numbers (any, if none is left). */
	public static int pickNonWinningNumber(int[] candidates, int[] winning) {
		return pick(without(candidates, winning));
	}

	// ---- names used by the cards Card_Sign_Secret to Card_Wishes ----
	public static int symbolsPerRow;
	public static int[] symbolMap = weights;
	/** The sign icons a reel area draws from (indexes into the card's twelve icons). */
	public static int[] prizeReel = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	/** The numbers a card's second reel area draws its corner and ring numbers from. */
	public static int[] secondaryReel = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
	public static float[] innerSizeSteps = scaleTable;
	public static float[] outerSizeSteps = scaleTable;
	/** The multipliers Slam_Dunk's line game shows. */
	public static int[] lineTable = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	public static float[] rateTable = scaleTable;
	/** Line counts less one that Super_777 pays with its triple seven (besides a single line). */
	public static int[] specialSymbols = { 1, 9 };
	/** How many numbers Super_Final_Bonus's bonus count and bonus items run over (1 to this). */
	public static int bonusLimit = 10;
	public static int lastPayout;
	public static int[] extraWeights = weights;
	/** The booster rates Tiger_Wealth's booster area draws from. */
	public static int[] slotFactors = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	public static int columnCount;
	public static int[] valueTable = weights;
	public static int[] groupWeights = weights;
	/** The numbers Vegas's street and city rows draw from, on a win and on a loss. */
	public static int[] winWeights = limits;
	public static int[] noWinWeights = limits;
	public static int[] amountsFilled = pool;
	public static int[] slotMultiplierFilled = weights;
	/** The codes Wealth_Man's code area draws from. */
	public static int[] slotOrderFilled = limits;
	public static float[] fontTable = scaleTable;
	public static int comboSize;
	/** Counts Wild_Cherry's rows may carry: every multiplier of its prize table. */
	public static int[] revealed = { 1, 2, 3, 5, 6, 7, 8, 10, 12, 15, 18, 20, 25, 30, 35, 60, 100 };
	public static float[] valueColorsB = scaleTable;

	public static void applyMap(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int placeReel(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static float getAmountSize(int amount) { return scaleFor(amount); }
	public static float getScaledAmountSize(float[] table, int amount) { return scaleFor(table, amount); }
	public static int computeLine(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computeDiagonal(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int[] shuffledIndices(int[] a) { return shuffle(a); }
	public static float rateOf(float[] table, int amount) { return scaleFor(table, amount); }
	public static void collectInto(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static int blankValue() { return randomFillerAmount(); }
	public static int fillMainArea(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computeWin(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int computeDoubledWin(int half, int[] out) { return spreadAmountX2(half, out); }
	public static int pickRow(int total, int maxParts) { return partCount(total, maxParts); }
	public static int fillPrizes(int amount, int[] out) { return spreadAmount(amount, out); }
	public static float getFillRatio(int amount) { return scaleFor(amount); }
	public static int randomSymbol() { return randomFillerAmount(); }
	public static void applyExtra(int[] shares, int[] table) { applyWeights(shares, table); }
	/**
	 * fillPrizes with a count, a unit and keys fills a match area; fillPrizes with an amount and
	 * an array spreads the amount over cells.
	 */
	public static int fillPrizes(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int fillJackpot(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int fillUppers(int amount, int[] out) { return spreadAmount(amount, out); }
	public static float rateOf(int amount) { return scaleFor(amount); }
	public static int countMatches(int total, int maxParts) { return partCount(total, maxParts); }
	public static int computePayout(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int computeRowPayout(int amount, int[] out) { return spreadAmount(amount, out); }
	public static float computeRatio(float[] table, int amount) { return scaleFor(table, amount); }
	public static void applyBonus(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int evaluate(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int pickCombination(int total, int maxParts) { return partCount(total, maxParts); }
	public static void applyTable(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int pickRevealCount(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static float scaleForValue(float[] table, int amount) { return scaleFor(table, amount); }
	public static int computeSpan(int total, int maxParts) { return partCount(total, maxParts); }
	public static int resolveCount(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int randomValue() { return randomFillerAmount(); }
	/**
	 * resolveBonus with grid arguments fills a symbol grid; resolveBonus with an array, candidates
	 * and a flag picks a symbol set.
	 */
	public static int resolveBonus(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static float fractionFor(int amount) { return scaleFor(amount); }
	public static void applyMultipliers(int[] shares, int[] table) { applyWeights(shares, table); }
	public static int buildSlot(int amount, int[] out) { return spreadAmount(amount, out); }
	public static int nextExtraPrize() { return randomFillerAmount(); }
	/**
	 * computeBonus with seven arguments fills a match area; the two-argument computeBonus spreads
	 * an amount.
	 */
	public static int computeBonus(int count, int unit, int[] candidates, int[] keys, int[] entries, int[] amounts, int[] allowed) { return fillMatchArea(count, unit, candidates, keys, entries, amounts, allowed); }
	public static int pickWeight(int total, int maxParts) { return partCount(total, maxParts); }
	public static int applyPattern(int perRow, int rows, int count, int unit, int[] candidates, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, symbols, amounts, allowed); }
	public static int chooseCandidate(int total, int maxParts) { return partCount(total, maxParts); }
	public static void fillRow(int[] dest, int[] src, boolean sortDescending) { copyInto(dest, src, sortDescending); }
	public static int pickValue(int perRow, int rows, int count, int unit, int[] candidates, int special, int[] symbols, int[] amounts, int[] allowed) { return fillSymbolGrid(perRow, rows, count, unit, candidates, special, symbols, amounts, allowed); }
	public static int buildPattern(int total, int maxParts) { return partCount(total, maxParts); }
	public static void collectEntries(int total, int parts, List<int[]> out, int[] allowed) { collectCombos(total, parts, out, allowed); }
	public static int toSlot(int amount, int[] out) { return spreadAmount(amount, out); }
	public static float fractionOf(float[] table, int amount) { return scaleFor(table, amount); }

	/**
	 * Score rows: row i shows scores[i] against rivals[i] (scores from low to low + span) with an
	 * amount, and wins when scores[i] is the higher. The first N rows win and carry count times
	 * unit between them (parts from allowed); the others lose with filler amounts. Returns N.
	 */
	public static int computeColumn(int count, int unit, int[] scores, int[] rivals, int[] amounts, int[] allowed,
			int low, int span) {
		// One slot per row, so rivals and amounts must be at least as long as scores.
		int[] parts = count > 0 ? split(count, scores.length, allowed) : new int[0];
		for (int i = 0; i < scores.length; i++) {
			// Both values lie from low to low + span; span must be 0 or more, or nextInt throws.
			int a = low + UserDataStore.random.nextInt(span + 1);
			int b = low + UserDataStore.random.nextInt(span + 1);
			// A tie is broken by moving a one step, down when it can stay at or above low and up
			// otherwise, so one side always strictly wins.
			if (a == b) {
				a = a > low ? a - 1 : a + 1;
			}
			boolean wins = i < parts.length;
			// a > b binds before ==, so the wanted outcome is compared with it: the higher value
			// goes to scores on a win and to rivals on a loss. Example: low 0 and span 10 drawing
			// 7 and 3 give 7 against 3 for a winner, and 3 against 7 for a loser.
			scores[i] = wins == a > b ? a : b;
			rivals[i] = wins == a > b ? b : a;
			amounts[i] = wins ? parts[i] * unit : randomFillerAmount();
		}
		return parts.length;
	}

	/**
	 * Bonus items under a bonus count: bonusCount[0] is a number from 1 to limit, each item a
	 * number (countItem) with a value (valueItem). The first N items show the bonus count and carry
	 * count times unit between them (fillMatchArea); the others show other numbers. Returns N.
	 */
	public static int fillBonuses(int count, int unit, int limit, int[] bonusCount, int[] countItem, int[] valueItem,
			int[] allowed) {
		// The numbers 1 to limit serve as the candidates. bonusCount works as the keys array, so
		// its length sets how many bonus counts are drawn, and limit must exceed that length for
		// losing items to show other numbers.
		int[] numbers = IntStream.rangeClosed(1, limit).toArray();
		return fillMatchArea(count, unit, numbers, bonusCount, countItem, valueItem, allowed);
	}
}
