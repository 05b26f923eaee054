/*
 * Drives the not-enough-gems dialog opened from ResultRewardCallback and reaches the lobby through
 * resultCallback.listener. Showing the dialog dims the lobby and refreshes the native ad panel,
 * and closing it undims the lobby and schedules an ad refresh.
 */
package com.dorlador.las_vegas;

import android.view.View;

import com.dorlador.las_vegas.widget.RewardDialog;
import com.ironsource.mediationsdk.IronSource;

class GemsRewardCallback implements RewardDialog.RewardCallback {
    final ResultRewardCallback resultCallback;
    final boolean videoAvailable;

    GemsRewardCallback(ResultRewardCallback resultCallback, boolean videoAvailable) {
        this.resultCallback = resultCallback;
        this.videoAvailable = videoAvailable;
    }

    @Override
    public void onShow() {
        resultCallback.listener.lobby.darkBg.setVisibility(View.VISIBLE);
        resultCallback.listener.lobby.refreshNativeAdPanel();
    }

    @Override
    public void onClose(boolean wasFull) {
        resultCallback.listener.lobby.darkBg.setVisibility(View.GONE);
        resultCallback.listener.lobby.scheduleNativeAdRefresh(wasFull);
    }

    @Override
    public void onConfirm() {
        // videoAvailable was fixed when the dialog was built. With a video, the lobby records a
        // 10-gem reward and the video flag before the "Gems" placement plays. Otherwise the shop
        // dialog opens unless it is already showing.
        if (videoAvailable) {
            resultCallback.listener.lobby.rewardAmount = 10;
            resultCallback.listener.lobby.rewardVideoShown = true;
            IronSource.showRewardedVideo("Gems");
        } else {
            if (resultCallback.listener.lobby.iapDialog != null && ! resultCallback.listener.lobby.iapDialog.isShowing()) {
                resultCallback.listener.lobby.iapDialog.show();
            }
        }
    }
}
