/*
 * Grid adapter for scratcher cards that can insert one extra ad cell among the cards, so getCount
 * is the card count plus one while adShown is true. selectRandomCard sets adShown and picks the
 * ad's grid position. getView then renders either the ad cell or a card, shifting every later
 * position back by one to index cardIds and cardPrices. In gem mode prices come from cardPrices;
 * otherwise they come from CardCatalog by card id. A touch listener plays the press and release
 * scale animations and reports onAdClick or onCardClick with the same shifted index. cardIds and
 * newBadges must be set before views are requested, and cardPrices must also be set in gem mode
 * and before totalPrice.
 */
package app.tables;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.FormatStrings;
import app.util.UserDataStore;
import cardmodel.CardCatalog;

import com.dorlador.las_vegas.R;

import java.util.HashMap;

/**
 * 刮刮卡的GRIDVIEW容器
 *
 */
public class ScratcherCardAdapter extends ArrayAdapter{
	
	Context context;
	private int [] cardPrices; // 產品價格
	private int [] cardIds; // 產品ID
	private boolean adShown; // 是否顯示廣告
	private boolean gemMode; // 是否為GEM模式
	private boolean xmas = false;
	private boolean newYear = false;
	private CardListener listener; // LISTENER
	private HashMap<Integer, Integer> newBadges; // 標示為新產品的種類
	/**
	 * Grid position of the ad cell; read only while adShown is true.
	 */
	private int selectedIndex = -1; // 廣告所在的位置
	
	private ImageView cardImage , priceIcon; // 產品顯示在圖片
	private ImageView adImage; // 廣告顯示在圖片
	private TextView priceText; // 產品價格
	private RelativeLayout contentLayout; // 產品內容總容器
	private RelativeLayout adLayout; // 廣告內容總容器
	private View newRibbon; // 標記為新產品顯示
	
	// 動畫處理
	private final Animation pressAnim = new ScaleAnimation(1, .85f, 1, .85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	private final Animation releaseAnim = new ScaleAnimation(.85f, 1f, .85f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	
	public ScratcherCardAdapter(Context context, boolean isXmas, boolean isNewYear)
	{
		super(context, 0);
		this.context = context;
		this.xmas = isXmas;
		this.newYear = isNewYear;
		
		// Both animations last 50 ms and are shared by all cells; fill-after keeps a cell at 85%
		// after the press until releaseAnim restores it.
		pressAnim.setDuration(50);
		pressAnim.setFillAfter(true);
		releaseAnim.setDuration(50);
	}
	
	@Override
	public int getCount()
	{
		// Example: 5 card ids with the ad shown gives 6 cells.
		return (adShown ? 1 : 0) + (cardIds == null ? 0 : cardIds.length);
	}
	
	public void setListener(CardListener listener)
	{
		this.listener = listener;
	}
	
	public int[] getCardIds()
	{
		return cardIds;
	}
	
	public void setCardIds(int [] cardIds)
	{
		this.cardIds = cardIds;
	}
	
	public boolean getGemMode()
	{
		return gemMode;
	}
	
	public void setGemMode(boolean gemMode)
	{
		this.gemMode = gemMode;
	}
	
	public boolean getAdShown()
	{
		return this.adShown;
	}
	
	public void selectRandomCard(boolean adShown)
	{
		this.adShown = adShown;
		
		if(adShown)
		{
			// 決定亂數隨機選定的VIEW ID為廣告
			int count = getCount();
			// getCount already includes the ad cell because adShown was set above; only the first
			// six cells are candidates.
			if(count > 6) count = 6;
			// The remapping below sends raw indexes 0, 1, 2 and 3 to 1, and 4 and 5 to 4. The ad
			// therefore lands at position 1 or 4, or at 0 when the grid holds only the ad cell.
			int index = UserDataStore.random.nextInt(count);
			
			// 後推一格,使用不到 5號位置
			if(index % 3 == 2)
			{
				index -= 1;
			}
			else if(index % 3 == 0)
			{
				if(index >= 3)
					index -= 2;
				else index = count == 1 ? 0 : 1;
			}
			
			// When adShown is false, selectedIndex keeps its previous value, but every use checks
			// adShown first.
			this.selectedIndex = index;
		}
	}
	
	public void setNewBadges(HashMap<Integer, Integer> badges)
	{
		this.newBadges = badges;
	}
	
	public void setCardPrices(int [] cardPrices)
	{
		this.cardPrices = cardPrices;
	}
	
	public int totalPrice()
	{
		int sum = 0;
		// Requires cardPrices to be set; an empty array gives 0.
		for(int i = 0, count = cardPrices.length; i < count; i++)
			sum += cardPrices[i];
		
		return sum;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup grid)
	{
		if(convertView == null){
			// The context must be an Activity for this cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.gridview_card_snapshot, grid, false);
		}
		
		// Child views are looked up on every call and kept in fields, which then refer to the most
		// recently bound cell.
		this.contentLayout = (RelativeLayout)convertView.findViewById(R.id.card_content);
		this.cardImage = (ImageView)convertView.findViewById(R.id.card_image);
		this.priceText = (TextView)convertView.findViewById(R.id.card_price);
		this.priceIcon = (ImageView)convertView.findViewById(R.id.id_item_image);
		this.newRibbon = convertView.findViewById(R.id.card_new_ribbon);
		this.adLayout = (RelativeLayout)convertView.findViewById(R.id.ad_content);
		this.adImage = (ImageView)convertView.findViewById(R.id.ad_image);
		
		if(adShown && selectedIndex == position) // 廣告VIEWHOLDER
		{
			if(this.gemMode)
			{
				int id = R.drawable.free_scratchers_anim1;
				// Xmas takes precedence over new year when both flags are set.
				if(xmas) id = R.drawable.free_scratchers_xmas_anim1;
				else if(newYear) id = R.drawable.free_scratchers_newyear_anim1;
				this.adImage.setImageResource(id);
			}
			else
			{
				this.adImage.setImageResource(R.drawable.free_gift);
			}
			
			this.adLayout.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.GONE);
		}
		else // 產品VIEWHOLDER
		{
			// 決定當前VIEWHOLDER的產品ID
			int realPos = (adShown && selectedIndex < position) ? position - 1 : position;
			// Cells after the ad map to the previous card. Example: with the ad at 1, position 3
			// gives card index 2, and position 0 gives 0.
			int cardId = this.cardIds[realPos];
			// CardCatalog's image map must hold an entry for this id; the Integer cast unboxes it
			// as a resource id.
			this.cardImage.setImageResource((Integer) CardCatalog.getCardImages().get(cardId)); // 產品圖片顯示(ID)
			
			if(this.gemMode) // 寶石聚寶盆
			{
				// Gem mode shows the price given in cardPrices for this slot; coin mode shows
				// CardCatalog's price for the card id.
				this.priceText.setText(String.format(FormatStrings.format, new Object[]{Integer.valueOf(cardPrices[realPos])})); // 文字
				this.priceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_icon)); // 鑽石圖示
			}
			else // 金幣
			{
				this.priceText.setText(String.format(FormatStrings.format, new Object[]{CardCatalog.getCardPrices().get(cardId)})); // 文字
				this.priceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_coin)); // 金幣圖示
			}
			
			// Only the presence of the key is tested; the map's values are not read here.
			this.newRibbon.setVisibility(this.newBadges.containsKey(cardId) ? View.VISIBLE : View.GONE); // 新產品顯示NEW標記
			this.adLayout.setVisibility(View.GONE);			
			this.contentLayout.setVisibility(View.VISIBLE);
		}
		
		// VIEW點擊事件監聽
		convertView.setOnTouchListener(new View.OnTouchListener() {
			private Rect bounds; // 判定有沒有離開VIEW
			private boolean inside = true;
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.startAnimation(pressAnim); // 觸碰到產品會放下效果
					inside = true;
					// Bounds are captured in parent coordinates at touch-down.
					bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					break;
				case MotionEvent.ACTION_UP:
					// The tap counts only if the pointer was still inside at the last move.
					if (inside && listener != null)
					{
						// 點擊事件實作 廣告 或 產品
						if(adShown && selectedIndex == position) listener.onAdClick();
						else 
						{
							// Same shift as realPos, so the listener receives an index into
							// cardIds and cardPrices.
							if(adShown && selectedIndex < position) listener.onCardClick(position - 1, gemMode);
							else listener.onCardClick(position, gemMode);
						}
					}
					// fall through
				case MotionEvent.ACTION_CANCEL: // 沒有成功觸碰事件，會放上效果
					v.startAnimation(releaseAnim);
					break;
				case MotionEvent.ACTION_MOVE: // 觸碰移出VIEW時不觸發點擊
					if (bounds == null)
					{
						bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					}
					// Touch coordinates are view-relative, so left and top are added before
					// comparing them with the parent-coordinate bounds.
					inside = bounds.contains(v.getLeft() + (int)ev.getX(), v.getTop() + (int)ev.getY());
					break;
				default:
					break;
				}
				// Consuming every event keeps the whole gesture on this cell.
				return true;
			}
		});
		
		return convertView;
	}
	
	public interface CardListener{
		/**
		 * 實作點擊產品
		 * @param index 產品位置
		 * @param gemMode  
		 */
		public void onCardClick(int index, boolean gemMode);
		/**
		 * 實作點擊廣告
		 */
		public void onAdClick();
	}
}
