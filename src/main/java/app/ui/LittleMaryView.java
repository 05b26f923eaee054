/*
 * Drives a twelve-tile board on which a border steps around the tiles, fast at first and then
 * slowing, until the tile it stops on blinks. setItems fills the tiles and stores the roll length.
 * Tapping start asks the listener's start() and, if it returns true, calls startRoll, which builds
 * a per-step delay table and posts rollTask. rollTask reposts itself on the handler once per step,
 * moving the border and playing a sound. On its final pass it blinks the landing tile, reveals the
 * leave button and reports the index. restPosition carries the landing tile into the next roll, so
 * each roll continues from where the last one stopped.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorlador.las_vegas.R;
import com.dorlador.las_vegas.widget.LittleMaryGameItemView;

import app.util.MusicPlayer;

public class LittleMaryView extends RelativeLayout {
	/**
	 * Tiles in ring order: itemN sits at highlight index N-1, so index 0 is item1 and index 11 is
	 * item12, which wraps back to item1.
	 */
	private LittleMaryGameItemView item1;
	private LittleMaryGameItemView item2;
	private LittleMaryGameItemView item3;
	private LittleMaryGameItemView item4;
	private LittleMaryGameItemView item5;
	private LittleMaryGameItemView item6;
	private LittleMaryGameItemView item7;
	private LittleMaryGameItemView item8;
	private LittleMaryGameItemView item9;
	private LittleMaryGameItemView item10;
	private LittleMaryGameItemView item11;
	private LittleMaryGameItemView item12;
	private View giftBox;
	private View background;
	private Button startButton;
	private Button leaveButton;
	private Context context = null;
	private AnimationDrawable giftAnim;
	private ScratchListener listener;
	private Runnable giftAnimTask;
	private int type;
	/**
	 * Tile index the next roll begins from; it is set to the landing tile after each roll, so
	 * rolls continue around the ring.
	 */
	private int restPosition = 0;
	/**
	 * Per-step waits in milliseconds, rebuilt by startRoll with exactly rounds entries;
	 * delays[step] is the wait after that step's tile is bordered.
	 */
	private int[] delays;
	/**
	 * Number of steps already shown in the current roll; it is reset to 0 when a roll finishes.
	 */
	private int step;
	/**
	 * Total steps in the current roll, never below 25.
	 */
	private int rounds;
	private int donSoundId;
	private int winSoundId;
	/**
	 * Speed profile of a 25-step roll: it speeds up from 200 ms to a single 20 ms step, then eases
	 * out to 1100 ms. startRoll repeats the one 20 ms entry to stretch longer rolls.
	 */
	private static int[] ROLL_DELAYS = {200, 170, 140, 120, 100, 80, 60, 40, 20, 40, 60, 80, 100, 120, 140, 170, 200, 240, 290, 350, 420, 500, 650, 850, 1100};
	/**
	 * Roll length stored by setItems and handed to startRoll when start is tapped; it is a step
	 * count, not a tile index.
	 */
	private int resultIndex;
	/**
	 * Tile currently bordered; after a roll it is the landing tile reported to the listener and
	 * passed to onLeave.
	 */
	private int highlightIndex = 0;
	/**
	 * Each run shows one step. Steps 0 to rounds-1 border tile (restPosition + step) % 12, so the
	 * roll lands on (restPosition + rounds - 1) % 12. For example, with restPosition 0 and rounds
	 * 30 it lands on 29 % 12 = 5, which is item6. The run after the last step takes the else
	 * branch.
	 */
	Runnable rollTask = new Runnable() {
		@Override
		public void run() {
			if (step < rounds) {
				MusicPlayer.playSound(context, donSoundId);
				highlightIndex = (restPosition + step) % 12;
				// Borders the new tile and clears the one before it in ring order; case 0 clears
				// item12 to close the ring.
				switch (highlightIndex) {
					case 0:
						item1.showBorder();
						item12.hideBorder();
						break;
					case 1:
						item2.showBorder();
						item1.hideBorder();
						break;
					case 2:
						item3.showBorder();
						item2.hideBorder();
						break;
					case 3:
						item4.showBorder();
						item3.hideBorder();
						break;
					case 4:
						item5.showBorder();
						item4.hideBorder();
						break;
					case 5:
						item6.showBorder();
						item5.hideBorder();
						break;
					case 6:
						item7.showBorder();
						item6.hideBorder();
						break;
					case 7:
						item8.showBorder();
						item7.hideBorder();
						break;
					case 8:
						item9.showBorder();
						item8.hideBorder();
						break;
					case 9:
						item10.showBorder();
						item9.hideBorder();
						break;
					case 10:
						item11.showBorder();
						item10.hideBorder();
						break;
					case 11:
						item12.showBorder();
						item11.hideBorder();
						break;
				}
				// The next run is scheduled before step is incremented, so delays[step] is read
				// while step is still below rounds and stays in range. The final 1100 ms wait
				// precedes the finishing pass.
				handler.postDelayed(this, delays[step]);
				step++;
			} else {
				MusicPlayer.playSound(context, winSoundId);
				switch (highlightIndex) {
					case 0:
						item1.blink();
						break;
					case 1:
						item2.blink();
						break;
					case 2:
						item3.blink();
						break;
					case 3:
						item4.blink();
						break;
					case 4:
						item5.blink();
						break;
					case 5:
						item6.blink();
						break;
					case 6:
						item7.blink();
						break;
					case 7:
						item8.blink();
						break;
					case 8:
						item9.blink();
						break;
					case 9:
						item10.blink();
						break;
					case 10:
						item11.blink();
						break;
					case 11:
						item12.blink();
						break;
				}
				// Saving the landing tile and zeroing step lets the next startRoll resume the ring
				// from here.
				restPosition = highlightIndex;
				step = 0;
				leaveButton.setVisibility(View.VISIBLE);

				// Reports the landing tile, 0 to 11, if a listener is set.
				if (listener != null) {
					listener.onRollFinished(highlightIndex);
				}
			}
		}
	};
	/**
	 * Created in the constructor, so rollTask runs on the looper of the thread that built the
	 * view.
	 */
	private Handler handler;

	public LittleMaryView(Context context) {
		super(context);
		this.context = context;
		handler = new Handler();
		initViews(this.context);
		// Both sounds are loaded once here and replayed on every step and at each finish.
		donSoundId = MusicPlayer.loadSound(context, R.raw.don);
		winSoundId = MusicPlayer.loadSound(context, R.raw.win_big);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.little_mary_game_view, this);
		background = findViewById(R.id.id_mary_bg);
		item1 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_1);
		item2 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_2);
		item3 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_3);
		item4 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_4);
		item5 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_5);
		item6 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_6);
		item7 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_7);
		item8 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_8);
		item9 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_9);
		item10 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_10);
		item11 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_11);
		item12 = (LittleMaryGameItemView) findViewById(R.id.id_mary_item_12);
		giftBox = findViewById(R.id.id_mary_giftbox);
		// The gift box background must be an AnimationDrawable for this cast. Its start is posted
		// rather than called directly, so it runs after construction has returned.
		giftAnim = (AnimationDrawable) giftBox.getBackground();
		if (giftAnimTask != null) {
			giftBox.removeCallbacks(giftAnimTask);
		}
		giftAnimTask = new Runnable() {
			@Override
			public void run() {
				giftAnim.start();
			}
		};
		giftBox.post(giftAnimTask);
		startButton = (Button) findViewById(R.id.id_mary_start_btn);
		startButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setCallBack must be called before start is tapped, because the listener is used
				// here without a null check. A false return leaves the board idle.
				if (listener.start()) {
					giftBox.setVisibility(VISIBLE);
					startButton.setVisibility(INVISIBLE);
					// Values below 25 are raised to 25 inside startRoll.
					startRoll(resultIndex);
				}
			}
		});
		leaveButton = (Button) findViewById(R.id.id_mary_leave_btn);
		leaveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLeave(highlightIndex);
				}
			}
		});
		// Stays hidden until a roll finishes.
		leaveButton.setVisibility(INVISIBLE);
	}

	public void setItems(CardItem[] items, int index) {
		// The roll length is stored before the items are validated, so it takes effect even when
		// the items are rejected.
		resultIndex = index;
		// Anything other than exactly twelve items leaves the tiles unchanged; otherwise items[i]
		// goes to tile i+1.
		if (items == null || items.length != 12) {
			return;
		}
		item1.setGameItemObjectImageResource(items[0].imageResId);
		item1.setGameItemObjectText(items[0].text);
		item1.setStyle(items[0].highlighted, items[0].flashing);
		item2.setGameItemObjectImageResource(items[1].imageResId);
		item2.setGameItemObjectText(items[1].text);
		item2.setStyle(items[1].highlighted, items[1].flashing);
		item3.setGameItemObjectImageResource(items[2].imageResId);
		item3.setGameItemObjectText(items[2].text);
		item3.setStyle(items[2].highlighted, items[2].flashing);
		item4.setGameItemObjectImageResource(items[3].imageResId);
		item4.setGameItemObjectText(items[3].text);
		item4.setStyle(items[3].highlighted, items[3].flashing);
		item5.setGameItemObjectImageResource(items[4].imageResId);
		item5.setGameItemObjectText(items[4].text);
		item5.setStyle(items[4].highlighted, items[4].flashing);
		item6.setGameItemObjectImageResource(items[5].imageResId);
		item6.setGameItemObjectText(items[5].text);
		item6.setStyle(items[5].highlighted, items[5].flashing);
		item7.setGameItemObjectImageResource(items[6].imageResId);
		item7.setGameItemObjectText(items[6].text);
		item7.setStyle(items[6].highlighted, items[6].flashing);
		item8.setGameItemObjectImageResource(items[7].imageResId);
		item8.setGameItemObjectText(items[7].text);
		item8.setStyle(items[7].highlighted, items[7].flashing);
		item9.setGameItemObjectImageResource(items[8].imageResId);
		item9.setGameItemObjectText(items[8].text);
		item9.setStyle(items[8].highlighted, items[8].flashing);
		item10.setGameItemObjectImageResource(items[9].imageResId);
		item10.setGameItemObjectText(items[9].text);
		item10.setStyle(items[9].highlighted, items[9].flashing);
		item11.setGameItemObjectImageResource(items[10].imageResId);
		item11.setGameItemObjectText(items[10].text);
		item11.setStyle(items[10].highlighted, items[10].flashing);
		item12.setGameItemObjectImageResource(items[11].imageResId);
		item12.setGameItemObjectText(items[11].text);
		item12.setStyle(items[11].highlighted, items[11].flashing);
	}

	/**
	 * Builds the delay table and starts stepping; index is the number of steps, raised to 25 so
	 * the fixed 25-entry profile fits.
	 */
	public void startRoll(int index) {
		if (index < 25) {
			index = 25;
		}
		rounds = index;
		delays = new int[rounds];
		int t, size = ROLL_DELAYS.length;
		// The fastest (20 ms) step is repeated so the delays fill all rounds
		for (int i = 0, j = 0; i < size; i++) {
			if (ROLL_DELAYS[i] != 20) {
				delays[j] = ROLL_DELAYS[i];
				j++;
			} else {
				// The other 24 entries are copied once each, so rounds - 24 copies of 20 ms fill
				// the gap. For rounds 30 that gives six 20 ms steps and 30 entries in all.
				t = rounds - size + 1;
				for (int m = 0; m < t; m++) {
					delays[j] = 20;
					j++;
				}
			}
		}
		// Removing any pending rollTask first means only one chain of steps runs at a time.
		handler.removeCallbacks(rollTask);
		handler.post(rollTask);
	}

	public void setType(int _type) {
		type = _type;
		// 77771 and 77772: mission, 77773: Christmas, 77774: New Year
		switch (type) {
			case 77771:
				background.setBackgroundResource(R.drawable.little_mary_bg);
				startButton.setBackgroundResource(R.drawable.btn_mission);
				leaveButton.setBackgroundResource(R.drawable.btn_mission);
				giftBox.setBackgroundResource(R.drawable.gift);
				break;
			case 77772:
				background.setBackgroundResource(R.drawable.little_mary_bg);
				startButton.setBackgroundResource(R.drawable.btn_mission);
				leaveButton.setBackgroundResource(R.drawable.btn_mission);
				giftBox.setBackgroundResource(R.drawable.gift);
				break;
			case 77773:
				background.setBackgroundResource(R.drawable.little_mary_xmas_bg);
				startButton.setBackgroundResource(R.drawable.btn_xmas);
				leaveButton.setBackgroundResource(R.drawable.btn_xmas);
				giftBox.setBackgroundResource(R.drawable.xmas);
				break;
			case 77774:
				background.setBackgroundResource(R.drawable.little_mary_newyear_bg);
				startButton.setBackgroundResource(R.drawable.btn_newyear);
				leaveButton.setBackgroundResource(R.drawable.btn_newyear);
				giftBox.setBackgroundResource(R.drawable.newyear);
				break;
		}
		// setBackgroundResource replaces the gift drawable, so the AnimationDrawable is read again
		// and its start is reposted. The pending start for the old drawable is cancelled first. A
		// type outside the four codes keeps the current images.
		giftAnim = (AnimationDrawable) giftBox.getBackground();
		if (giftAnimTask != null) {
			giftBox.removeCallbacks(giftAnimTask);
		}
		giftAnimTask = new Runnable() {
			@Override
			public void run() {
				giftAnim.start();
			}
		};
		giftBox.post(giftAnimTask);
	}

	public int getType() {
		return type;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setCallBack(ScratchListener listener) {
		this.listener = listener;
	}

	/**
	 * start() decides whether a tap rolls, onRollFinished receives the landing tile from 0 to 11,
	 * and onLeave receives the tile bordered when leave is tapped.
	 */
	public static interface ScratchListener {
		public boolean start();

		public void onRollFinished(int index);

		public void onLeave(int index);
	}
}
