package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tables.IntTriple;
import app.tables.LookupTables;

@RunWith(RobolectricTestRunner.class)
public class ScratchHelperTest {

	@Test
	public void streaksTurnIntoDifficultyByLevel() {
		ScratchHelper.resetStreak();
		assertEquals(0, ScratchHelper.checkStreak(5));
		ScratchHelper.updateStreak(false);
		assertEquals(1, ScratchHelper.checkStreak(5)); // one loss is enough below level 10
		assertEquals(0, ScratchHelper.checkStreak(20)); // two are needed up to level 30
		for (int i = 0; i < 3; i++) {
			ScratchHelper.updateStreak(true); // a win restarts the count at 1
		}
		assertEquals(0, ScratchHelper.checkStreak(5));
		assertEquals(2, ScratchHelper.checkStreak(60)); // three wins from level 50
		ScratchHelper.updateStreak(true);
		assertEquals(2, ScratchHelper.checkStreak(5));
		ScratchHelper.resetStreak();
		assertEquals(0, ScratchHelper.checkStreak(600));
	}

	@Test
	public void levelCurve() {
		assertEquals(0, ScratchHelper.getXpForLevel(1));
		assertEquals(3, ScratchHelper.getXpForLevel(2));
		assertEquals(165, ScratchHelper.getXpForLevel(11));
		assertEquals(215, ScratchHelper.getXpForLevel(12));
		assertEquals(515, ScratchHelper.getXpForLevel(15));
		assertEquals(665, ScratchHelper.getXpForLevel(16));
		assertEquals(447965, ScratchHelper.getXpForLevel(300));

		assertEquals(1, ScratchHelper.getLevel(2, false));
		assertEquals(2, ScratchHelper.getLevel(3, false));
		assertEquals(15, ScratchHelper.getLevel(664, false));
		assertEquals(16, ScratchHelper.getLevel(665, false));
		assertEquals(300, ScratchHelper.getLevel(10000000, false));
		int xp51 = ScratchHelper.getXpForLevel(51);
		assertEquals(1, ScratchHelper.getLevel(xp51, true));
		assertEquals(50, ScratchHelper.getLevel(xp51 - 1, true));
		assertEquals(50, ScratchHelper.getLevel(10000000, true));
	}

	@Test
	public void prizeIndexIsOneBasedInTheCardsList() {
		assertEquals(1, ScratchHelper.indexOfPrize(1003, 3000000));
		assertEquals(11, ScratchHelper.indexOfPrize(1003, 300));
		assertEquals(-1, ScratchHelper.indexOfPrize(1003, 301));
		assertEquals(-1, ScratchHelper.indexOfPrize(1003, 0));
		assertEquals(-1, ScratchHelper.indexOfPrize(1001, 300)); // retired card, empty list
		assertEquals(-1, ScratchHelper.indexOfPrize(1162, 300)); // unknown id
	}

	@Test
	public void giftSlotsShowTheNextNineThenOnlyLargeRewardsAhead() {
		Context context = RuntimeEnvironment.getApplication();
		int[][] table = LookupTables.primaryTable;
		int ml = table.length;
		UserDataStore.setRewardGiftIndex(context, ml - 2);
		int current = UserDataStore.getRewardGiftIndex(context);

		IntTriple[] slots = new IntTriple[13];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new IntTriple();
		}
		int[] positions = new int[13];
		ScratchHelper.fillSlots(slots, positions, context);
		for (int i = 0; i < 13; i++) {
			int row = (current + positions[i]) % ml;
			assertEquals(table[row][0], slots[i].first);
			assertEquals(table[row][1], slots[i].second);
			assertEquals(table[row][2], slots[i].third);
			if (i < 9) {
				assertEquals(i, positions[i]);
			} else {
				assertTrue(positions[i] >= 9);
				assertTrue(slots[i].first == 80004 || slots[i].first == 80000 && slots[i].second >= 20000
						|| slots[i].first == 80001 && slots[i].second >= 100 || slots[i].first == 80003 && slots[i].second >= 5);
			}
		}

		IntTriple gift = new IntTriple();
		ScratchHelper.setCurrentSlot(context, gift);
		assertEquals(slots[0].first, gift.first);
		UserDataStore.advanceRewardGiftIndex(context);
		UserDataStore.advanceRewardGiftIndex(context);
		assertEquals(0, UserDataStore.getRewardGiftIndex(context));
	}
}
