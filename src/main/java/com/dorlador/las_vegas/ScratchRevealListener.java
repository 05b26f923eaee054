/*
 * Runs when a Little Mary scratch round ends. onLeave grants the prize stored in lobby.cardValues
 * at the picked position and closes the game view. It then opens the reward dialog with a
 * ResultRewardCallback for a follow-up round and returns the music to the main page track. It
 * writes Lobby fields and views directly. start always allows scratching, and onRollFinished does
 * nothing.
 */
package com.dorlador.las_vegas;

import android.view.View;

import com.ironsource.mediationsdk.IronSource;

import app.util.FormatStrings;
import app.util.MusicPlayer;
import app.util.UserDataStore;

import cardmodel.CardCatalog;

import app.ui.LittleMaryView;

class ScratchRevealListener implements LittleMaryView.ScratchListener {

    final Lobby lobby;
    /**
     * littleMary and littleMaryType are passed to ResultRewardCallback and decide whether the
     * follow-up is a video or a 10-gem replay.
     */
    final boolean littleMary;
    /**
     * onLeave sets these to the last prize of their kind and never clears them.
     */
    int coinsWon;
    int gemsWon;
    int cardNameRes;
    final int littleMaryType;

    ScratchRevealListener(Lobby lobby, boolean littleMary, int littleMaryType) {
        this.lobby = lobby;
        this.littleMary = littleMary;
        this.littleMaryType = littleMaryType;
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public void onLeave(int npos) {
        // resId stays 0 when there is no row for npos, and the dialog is then shown with it.
        int resId = 0;
        StringBuffer buf = new StringBuffer();
        // row layout: [0] card id, [1] card count, [2] coins, [3] cheater cards, [4] diamond cards, [5] gems
        if (lobby.cardValues != null && lobby.cardValues[npos] != null) {
            // Each row grants one prize, checked in the order coins, cheater cards, diamond cards,
            // gems, then card, and the first nonzero column wins. Example: coins 0 and cheater 2
            // grants two cheater cards and ignores the later columns.
            if (lobby.cardValues[npos][2] != 0) {
                // addMoney returns the new balance, so the counter runs from balance minus prize
                // up to balance. The text is also set to the final balance at once, and later
                // frames redraw it counting up.
                long money = UserDataStore.addMoney(lobby.context, lobby.cardValues[npos][2]);
                AnimUtil.animateCountShort(lobby.actionBar.getMoneyText(),
                        money - lobby.cardValues[npos][2], lobby.cardValues[npos][2]);

                lobby.actionBar.getMoneyText().setText(String.format(FormatStrings.amountFormat, money));
                coinsWon = lobby.cardValues[npos][2];
                // Example: 20000 coins shows coins3; 100000 or more shows coins4, and below 5000
                // shows coins1.
                if (coinsWon >= 100000) {
                    resId = R.drawable.coins4;
                } else if (coinsWon >= 15000) {
                    resId = R.drawable.coins3;
                } else if (coinsWon >= 5000) {
                    resId = R.drawable.coins2;
                } else {
                    resId = R.drawable.coins1;
                }

                buf.append(lobby.getString(R.string.mission_earn, String.format(FormatStrings.countFormat, coinsWon)));
            } else {
                if (lobby.cardValues[npos][3] != 0) {
                    resId = R.drawable.card_cheater;
                    UserDataStore.addTicketCount(lobby.context, 7771, lobby.cardValues[npos][3]);

                    buf.append(lobby.getString(R.string.dialog_reward_cheater_card_message, lobby.cardValues[npos][3]));
                } else {
                    if (lobby.cardValues[npos][4] != 0) {
                        resId = R.drawable.card_diamond;
                        UserDataStore.addTicketCount(lobby.context, 7772, lobby.cardValues[npos][4]);

                        buf.append(lobby.getString(R.string.dialog_reward_diamond_card_message, lobby.cardValues[npos][4]));
                    } else {
                        if (lobby.cardValues[npos][5] != 0) {
                            long gems = UserDataStore.addGems(lobby.context, lobby.cardValues[npos][5]);
                            AnimUtil.animateCountShort(lobby.actionBar.getGemsText(),
                                    gems - lobby.cardValues[npos][5], lobby.cardValues[npos][5]);

                            lobby.actionBar.getGemsText().setText(String.format(FormatStrings.amountFormat, gems));
                            gemsWon = lobby.cardValues[npos][5];
                            // Up to 5 gems shows gems1, and more shows gems2.
                            if (gemsWon <= 5) {
                                resId = R.drawable.gems1;
                            } else {
                                resId = R.drawable.gems2;
                            }

                            buf.append(lobby.getString(R.string.received_gems_number, gemsWon));
                        } else {
                            int cardId = lobby.cardValues[npos][0];
                            int count = lobby.cardValues[npos][1];
                            resId = (Integer) CardCatalog.getCardImages().get(cardId);
                            UserDataStore.addMyCardValue(lobby.context, cardId, count);

                            // The owned-cards grid is redrawn only while its tab is current, so
                            // the new count appears at once.
                            if (lobby.currentTab == Lobby.TAB_MYSCRATCHERS) {
                                lobby.refreshCardGrid(lobby.ownedCards, false);
                            }

                            cardNameRes = (Integer) CardCatalog.getCardNames().get(lobby.cardValues[npos][0]);
                            count = lobby.cardValues[npos][1];

                            buf.append(lobby.getString(R.string.received_scratcher_number, count,
                                    lobby.getString(cardNameRes)));
                        }
                    }
                }
            }
        }

        // Teardown runs even with no prize row. The game view is removed, its reference is dropped
        // and cardPlaying is cleared.
        lobby.darkBg.setVisibility(View.GONE);
        lobby.littleMaryTop.setVisibility(View.GONE);
        lobby.littleMaryNewYearImage.setVisibility(View.GONE);
        lobby.littleMaryNewYearImage.setBackgroundResource(0);
        lobby.dialogRootContainer.removeView(lobby.littleMaryView);
        lobby.littleMaryView = null;
        lobby.cardPlaying = false;
        lobby.scheduleNativeAdRefresh(false);

        lobby.hideSpotlights();
        boolean showGems = false;
        boolean showVideo = false;
        // Little Mary rounds offer a video only if one is loaded. Other rounds always offer a
        // 10-gem replay, and showGems tells the callback whether the balance covers it; with 9
        // gems, confirm leads to the not-enough-gems dialog.
        if (littleMary) {
            showVideo = IronSource.isRewardedVideoAvailable();
            if (showVideo) {
                buf.append("\n\n");
                buf.append(lobby.getString(R.string.message_watch_video_play_little_mary_game));
            }
        } else {
            buf.append("\n\n");
            buf.append(lobby.getString(R.string.use_gems_play_free_spin_again, 10));

            showGems = UserDataStore.getGems(lobby.context) >= 10;
        }

        // The prize is already saved, so if the dialog is missing or already showing, no result is
        // shown.
        if (lobby.rewardDialog != null && !lobby.rewardDialog.isShowing()) {
            lobby.rewardDialog.setCallBack(new ResultRewardCallback(this, showVideo, showGems));
            lobby.rewardDialog.setRewardTitleRes(R.string.dialog_reward_title);
            if (littleMary) {
                lobby.rewardDialog.setConfirmTextRes(
                        showVideo ? R.string.button_play_video : R.string.dialog_confirm);
                lobby.rewardDialog.setConfirmVisible(false);
                lobby.rewardDialog.show(resId, buf.toString(), showVideo);
            } else {
                // The 10-gem price button is visible whether or not the player can pay.
                lobby.rewardDialog.setConfirmText("10");
                lobby.rewardDialog.setConfirmImageRes(R.drawable.gems_img);
                lobby.rewardDialog.setConfirmVisible(true);
                lobby.rewardDialog.show(resId, buf.toString(), showVideo);
            }
        }

        // The current track is stopped and released before the main page track starts, so the two
        // never overlap.
        if (lobby.musicPlaying) {
            MusicPlayer.stop();
            MusicPlayer.release();
            lobby.musicPlaying = false;
        }

        lobby.musicResId = R.raw.main_page;
        MusicPlayer.play(lobby.context, lobby.musicResId);
        lobby.musicPlaying = true;
    }

    @Override
    public void onRollFinished(int npos) {
    }
}
