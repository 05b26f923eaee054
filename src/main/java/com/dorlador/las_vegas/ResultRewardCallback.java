/*
 * Handles the reward dialog shown after a scratch result and reaches the lobby through listener.
 * Show and close toggle the dim background and the native ad refresh. What confirm does depends on
 * whether the round was a Little Mary round.
 */
package com.dorlador.las_vegas;

import android.view.View;

import com.dorlador.las_vegas.widget.RewardDialog;
import com.ironsource.mediationsdk.IronSource;

import app.util.FormatStrings;
import app.util.UserDataStore;

class ResultRewardCallback implements RewardDialog.RewardCallback {
    final ScratchRevealListener listener;
    final boolean videoAvailable;
    final boolean gemsEnough;

    ResultRewardCallback(ScratchRevealListener listener, boolean videoAvailable, boolean gemsEnough) {
        this.listener = listener;
        this.videoAvailable = videoAvailable;
        this.gemsEnough = gemsEnough;
    }

    @Override
    public void onShow() {
        listener.lobby.darkBg.setVisibility(View.VISIBLE);
        listener.lobby.refreshNativeAdPanel();
    }

    @Override
    public void onClose(boolean wasFull) {
        listener.lobby.darkBg.setVisibility(View.GONE);
        listener.lobby.scheduleNativeAdRefresh(wasFull);
    }

    @Override
    public void onConfirm() {
        // The result dialog is hidden first because the not-enough-gems branch reuses the same
        // rewardDialog and fills it only when it is not showing.
        listener.lobby.rewardDialog.hide(false);
        if (! listener.littleMary) {
            // Another round costs 10 gems, and the action bar shows the balance returned by
            // addGems. Example: 25 gems leave 15, then the gems-type game starts.
            if (gemsEnough) {
                // another free spin costs 10 gems
                long gems = UserDataStore.addGems(listener.lobby.context, -10);
                listener.lobby.actionBar.getGemsText().setText(
                        String.format(FormatStrings.amountFormat, gems));

                listener.lobby.playLittleMaryGame(Lobby.LITTLE_MARY_GEMS);
            } else {
                // Video availability is queried again here instead of using the field set when the
                // dialog was built.
                boolean videoAvailable = IronSource.isRewardedVideoAvailable();
                if (listener.lobby.rewardDialog != null && !listener.lobby.rewardDialog.isShowing()) {
                    listener.lobby.rewardDialog.setCallBack(new GemsRewardCallback(this, videoAvailable));
                    listener.lobby.rewardDialog.setRewardTitleRes(R.string.not_enough_gems);
                    listener.lobby.rewardDialog.setConfirmTextRes(
                            videoAvailable ? R.string.button_play_video : R.string.shop);
                    listener.lobby.rewardDialog.setConfirmVisible(false);
                    listener.lobby.rewardDialog.show(R.drawable.gems1,
                            videoAvailable
                                    ? listener.lobby.getString(R.string.message_watch_video_reward_gems, 10)
                                    : listener.lobby.getString(R.string.message_buy_gems_in_shop), videoAvailable);
                }
            }
        } else {
            // Without a video, confirm in a Little Mary round only hides the dialog. With one, the
            // round's type is copied to the lobby before its type-specific placement plays.
            if (videoAvailable) {
                listener.lobby.rewardVideoShown = true;
                listener.lobby.littleMaryType = listener.littleMaryType;
                switch (listener.lobby.littleMaryType) {
                    case Lobby.LITTLE_MARY_VIDEO:
                        IronSource.showRewardedVideo("Lobby_Play_Little_Marry_Game");
                        break;
                    case Lobby.LITTLE_MARY_XMAS:
                        IronSource.showRewardedVideo("XMAS_Play_Little_Marry_Game");
                        break;
                    case Lobby.LITTLE_MARY_NEW_YEAR:
                        IronSource.showRewardedVideo("NY_Play_Little_Marry_Game");
                        break;
                }
            }
        }
    }
}
