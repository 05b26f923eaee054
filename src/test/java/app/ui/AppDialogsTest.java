package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.billing.ProductIds;
import app.util.UserDataStore;

@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();

	private <T extends View> T attach(T view) {
		activity.setContentView(new FrameLayout(activity));
		((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
		return view;
	}

	@Test
	public void specialOfferShowsItsPriceAndSellsTheOfferWhileAvailable() {
		OfferDialog dialog = attach(new OfferDialog(activity));
		dialog.setCallBack(new OfferDialog.SpecialOfferListener() {
			public void onShow() { calls.add("show"); }
			public void onNoNetwork() { calls.add("gone"); }
			public void onBuy(String sku) { calls.add(sku); }
			public void close() { calls.add("close"); }
		});
		ProductIds.specialOfferPrice = "$4.99";
		dialog.show();
		assertTrue(dialog.isDialogShown());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		assertEquals("$4.99", ((TextView) dialog.findViewById(R.id.id_iap_special_offer_price)).getText().toString());

		dialog.findViewById(R.id.id_iap_special_offer_buy_btn).performClick();
		UserDataStore.setSpecialOfferAvailable(activity, false);
		dialog.findViewById(R.id.id_iap_special_offer_buy_btn).performClick();
		dialog.hide(false);
		assertFalse(dialog.isDialogShown());
		assertEquals(View.GONE, dialog.getVisibility());
		assertEquals(List.of("show", "sku_special_offer", "gone", "close"), calls);
	}

	@Test
	public void loginBonusTitleCountsTheLoginDays() {
		UserDataStore.recordLoginDay(activity);
		LoginBonusDialog dialog = attach(new LoginBonusDialog(activity));
		dialog.setCallBack(new LoginBonusDialog.LoginBonusListener() {
			public void onShow() { calls.add("show"); }
			public boolean onAction() { calls.add("action"); return true; }
			public void close() { calls.add("close"); }
		});
		dialog.show();
		assertEquals(activity.getString(R.string.daily_bonus) + activity.getString(R.string.login_days, 1),
				((TextView) dialog.findViewById(R.id.id_title)).getText().toString());
		dialog.findViewById(R.id.id_action_btn).performClick();
		dialog.hide(false);
		assertEquals(List.of("show", "action", "close"), calls);
	}

	@Test
	public void littleMaryRollsOnStartAndLeavesFromWhereItStopped() {
		LittleMaryView view = attach(new LittleMaryView(activity));
		CardItem[] items = new CardItem[12];
		for (int i = 0; i < 12; i++) {
			items[i] = new CardItem();
			items[i].text = "x" + (i + 1);
			items[i].imageResId = R.drawable.icon_coin;
		}
		view.setItems(items, 30);
		view.setType(77773);
		assertEquals(77773, view.getType());
		assertEquals("x6", ((TextView) view.findViewById(R.id.id_mary_item_6).findViewById(R.id.id_game_item_text))
				.getText().toString());
		view.setCallBack(new LittleMaryView.ScratchListener() {
			public boolean start() { calls.add("start"); return true; }
			public void onRollFinished(int index) { calls.add("stop " + index); }
			public void onLeave(int index) { calls.add("leave " + index); }
		});
		View leave = view.findViewById(R.id.id_mary_leave_btn);
		assertEquals(View.INVISIBLE, leave.getVisibility());

		view.findViewById(R.id.id_mary_start_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// 30 steps from slot 0 end on slot 5.
		assertEquals(View.VISIBLE, leave.getVisibility());
		leave.performClick();
		assertEquals(List.of("start", "stop 5", "leave 5"), calls);
	}
}
