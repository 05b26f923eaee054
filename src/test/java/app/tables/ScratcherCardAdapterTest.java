package app.tables;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cardmodel.CardCatalog;

@RunWith(RobolectricTestRunner.class)
public class ScratcherCardAdapterTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final GridView grid = new GridView(activity);
	private final List<String> clicks = new ArrayList<String>();

	private View cell(ScratcherCardAdapter adapter, int position) {
		return adapter.getView(position, null, grid);
	}

	private void tap(View cell) {
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void gridShowsCardsAroundTheGiftCellAndReportsTaps() {
		ScratcherCardAdapter adapter = new ScratcherCardAdapter(activity, false, false);
		adapter.setListener(new ScratcherCardAdapter.CardListener() {
			public void onCardClick(int index, boolean gemMode) { clicks.add(index + " " + gemMode); }
			public void onAdClick() { clicks.add("gift"); }
		});
		adapter.setCardIds(new int[]{1089, 1090, 1018});
		HashMap<Integer, Integer> badges = new HashMap<Integer, Integer>();
		badges.put(1090, 1);
		adapter.setNewBadges(badges);
		adapter.selectRandomCard(true); // with four cells the gift always takes the second
		assertEquals(4, adapter.getCount());

		View gift = cell(adapter, 1);
		assertEquals(View.VISIBLE, gift.findViewById(R.id.ad_content).getVisibility());
		assertEquals(View.GONE, gift.findViewById(R.id.card_content).getVisibility());
		View card = cell(adapter, 2);
		assertEquals(String.format("%,d", CardCatalog.getCardPrices().get(1090)),
				((TextView) card.findViewById(R.id.card_price)).getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_new_ribbon).getVisibility());
		assertEquals(View.GONE, cell(adapter, 0).findViewById(R.id.card_new_ribbon).getVisibility());
		tap(gift);
		tap(card);

		adapter.setGemMode(true);
		adapter.setCardPrices(new int[]{3, 1, 2});
		assertEquals(6, adapter.totalPrice());
		card = cell(adapter, 3);
		assertEquals("2", ((TextView) card.findViewById(R.id.card_price)).getText().toString());
		tap(card);
		assertEquals(List.of("gift", "1 false", "2 true"), clicks);
	}
}
