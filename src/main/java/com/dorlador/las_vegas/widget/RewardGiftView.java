/*
 * Shows a strip of thirteen reward slots declared in layout XML. When inflation finishes,
 * onFinishInflate collects the child RewardGiftItemView instances by id and fills them at once
 * through refreshRewards. Each refresh builds fresh reward arrays and lets ScratchHelper.fillSlots
 * populate them. It then sets each slot's label, images and count text according to the kind held
 * in the triple's first field. The first slot's triple is returned and kept, so
 * getCurrentRewardGiftData can hand it out later without drawing again.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorlador.las_vegas.R;

import app.tables.IntTriple;

import app.util.ScratchHelper;

import cardmodel.CardCatalog;

public class RewardGiftView extends RelativeLayout {
    public RewardGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    private Context context;
    private RewardGiftView rootView;
    private RewardGiftItemView[] itemViews;
    private RewardGiftCallback callBack;
    /**
     * Must match the number of id_reward_gift_* children looked up in bindItemViews, since both
     * reward arrays and the view array are sized by it.
     */
    private final int itemCount = 13;
    /**
     * Parallel to rewardData, both indexed by slot, and replaced as a whole on every refresh.
     */
    private int[] rewardAmounts;
    private IntTriple[] rewardData;

    public interface RewardGiftCallback {

    }

    /**
     * 初始化，将子视图记录到本地数组，并刷新奖励
     */
    private void bindItemViews() {
        // Runs from onFinishInflate, so the children already exist when findViewById looks them
        // up.
        rootView = this;
        itemViews = new RewardGiftItemView[itemCount];
        itemViews[0] = rootView.findViewById(R.id.id_reward_gift_1);
        itemViews[1] = rootView.findViewById(R.id.id_reward_gift_2);
        itemViews[2] = rootView.findViewById(R.id.id_reward_gift_3);
        itemViews[3] = rootView.findViewById(R.id.id_reward_gift_4);
        itemViews[4] = rootView.findViewById(R.id.id_reward_gift_5);
        itemViews[5] = rootView.findViewById(R.id.id_reward_gift_6);
        itemViews[6] = rootView.findViewById(R.id.id_reward_gift_7);
        itemViews[7] = rootView.findViewById(R.id.id_reward_gift_8);
        itemViews[8] = rootView.findViewById(R.id.id_reward_gift_9);
        itemViews[9] = rootView.findViewById(R.id.id_reward_gift_10);
        itemViews[10] = rootView.findViewById(R.id.id_reward_gift_11);
        itemViews[11] = rootView.findViewById(R.id.id_reward_gift_12);
        itemViews[12] = rootView.findViewById(R.id.id_reward_gift_13);
        refreshRewards();
    }

    /**
     * 刷新奖励UI
     */
    public IntTriple refreshRewards() {
        // New arrays and new triples each call, so a triple returned by an earlier refresh is not
        // touched by this one.
        rewardData = new IntTriple[itemCount];
        rewardAmounts = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            // Every slot holds a non-null triple before fillSlots sees the arrays.
            rewardData[i] = new IntTriple();
        }
        ScratchHelper.fillSlots(rewardData, rewardAmounts, this.context);
        for (int i = 0; i < itemCount; i++) {
            if (i == 0) {
                itemViews[i].setNextNumber("　" + getResources().getString(R.string.the_gift) + "　", -1);
            } else if (i == 1) {
                itemViews[i].setNextNumber("　" + getResources().getString(R.string.the_next) + "　", -1);
            } else if (i < 9) {
                itemViews[i].setNextNumber("　" + "+" + rewardAmounts[i] + "　", -1);
            } else {
                itemViews[i].setNextNumber("　" + "+" + rewardAmounts[i] + "　", 0xffffff00);
            }
            // The second field picks the image size and is shown as the count. For example, coins
            // of 20000 are above 5000 and at most 50000, so they get coins3. A kind that matches
            // no case leaves that slot's image and type text as they were.
            switch (rewardData[i].first) {
                case 80000: // 金币
                    int coinImgId;
                    if (rewardData[i].second <= 5000) {
                        coinImgId = R.drawable.coins2;
                    } else if (rewardData[i].second <= 50000) {
                        coinImgId = R.drawable.coins3;
                    } else {
                        coinImgId = R.drawable.coins4;
                    }
                    itemViews[i].setItemImage(coinImgId, false);
                    itemViews[i].setItemTypeImageRes(R.drawable.icon_coin);
                    itemViews[i].setItemTypeText(rewardData[i].second + "");
                    break;
                case 80001: // 宝石
                    int gemImgId;
                    if (rewardData[i].second <= 10) {
                        gemImgId = R.drawable.gems1;
                    } else if (rewardData[i].second <= 50) {
                        gemImgId = R.drawable.gems2;
                    } else {
                        gemImgId = R.drawable.gems3;
                    }
                    itemViews[i].setItemImage(gemImgId, false);
                    itemViews[i].setItemTypeImageRes(R.drawable.gems_img);
                    itemViews[i].setItemTypeText(rewardData[i].second + "");
                    break;
                case 80002: // 刮刮卡
                    // The picture comes from CardCatalog's drawable map keyed by the third field,
                    // and the value is cast to Integer. This kind and both ticket kinds clear the
                    // type icon by passing 0.
                    itemViews[i].setItemImage((Integer) CardCatalog.getDrawableMap().get(rewardData[i].third), true);
                    itemViews[i].setItemTypeImageRes(0);
                    itemViews[i].setItemTypeText(
                            getResources().getString(R.string.scratcher_number, rewardData[i].second)
                    );
                    break;
                case 80003: // 彩票
                    itemViews[i].setItemImage(R.drawable.card_1, false);
                    itemViews[i].setItemTypeImageRes(0);
                    itemViews[i].setItemTypeText(
                            getResources().getString(R.string.ticket_number, rewardData[i].second)
                    );
                    break;
                case 80004: // 彩票
                    itemViews[i].setItemImage(R.drawable.card_2, false);
                    itemViews[i].setItemTypeImageRes(0);
                    itemViews[i].setItemTypeText(
                            getResources().getString(R.string.ticket_number, rewardData[i].second)
                    );
                    break;
                default:
                    break;
            }
        }
        // This is the same object getCurrentRewardGiftData returns until the next refresh.
        return rewardData[0];
    }

    public IntTriple getCurrentRewardGiftData() {
        // Returns null before the first refresh, which happens at the end of inflation.
        if (rewardData != null && rewardData[0] != null) {
            return rewardData[0];
        } else
            return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindItemViews();
    }

    public void setCallBack(RewardGiftCallback callBack) {
        this.callBack = callBack;
    }

}
