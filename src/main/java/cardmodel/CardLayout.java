package cardmodel;

import android.graphics.Path;

import java.util.ArrayList;

import app.tables.Particle;

/**
 * One built card as GuaGuaCardBase draws it: the elements painted on the prize face, the
 * particles that reveal elements when scratched, the elements painted on the coating, the win
 * flag and prize, and the outlines drawn round the winning parts.
 */
public class CardLayout {
	public ArrayList<CardElement> elements = new ArrayList<CardElement>();
	public ArrayList<Particle> particles = new ArrayList<Particle>();
	/** Painted on the coating, so they show before the card is scratched. */
	public ArrayList<CardElement> overlayElements = new ArrayList<CardElement>();
	/** Scratching a particle reveals the elements whose ids match its type (auto-mark). */
	public boolean scratchable;
	/** The card wins: the prize is shown once it is revealed, otherwise "unlucky". */
	public boolean showPrize;
	public int prizeAmount;
	public int prizeColor = 0xFFD60000;
	public ArrayList<Path> outlines;

	public void setWon(boolean won) {
		showPrize = won;
	}

	public void setPrize(int prize) {
		prizeAmount = prize;
	}

	public void setPaths(ArrayList<Path> paths) {
		outlines = paths;
	}

	// The cards name the three setters in their own ways.

	public void setWin(boolean won) {
		setWon(won);
	}

	public void setWinning(boolean won) {
		setWon(won);
	}

	public void setWinner(boolean won) {
		setWon(won);
	}

	public void setHasWin(boolean won) {
		setWon(won);
	}

	public void setHit(boolean won) {
		setWon(won);
	}

	public void setToWin(boolean won) {
		setWon(won);
	}

	public void setIfWon(boolean won) {
		setWon(won);
	}

	public void setComplete(boolean won) {
		setWon(won);
	}

	public void setShowWin(boolean won) {
		setWon(won);
	}

	public void setShowResult(boolean won) {
		setWon(won);
	}

	public void setRiskFlag(boolean won) {
		setWon(won);
	}

	public void setHighlight(boolean won) {
		setWon(won);
	}

	public void setHasBonus(boolean won) {
		setWon(won);
	}

	public void setBonus(boolean won) {
		setWon(won);
	}

	public void setWinAmount(int prize) {
		setPrize(prize);
	}

	public void setPayout(int prize) {
		setPrize(prize);
	}

	public void setWinnings(int prize) {
		setPrize(prize);
	}

	public void setAmount(int prize) {
		setPrize(prize);
	}

	public void setPrizeValue(int prize) {
		setPrize(prize);
	}

	public void setPrizeAmount(int prize) {
		setPrize(prize);
	}

	public void setTotal(int prize) {
		setPrize(prize);
	}

	public void setBonus(int prize) {
		setPrize(prize);
	}

	public void addPaths(ArrayList<Path> paths) {
		setPaths(paths);
	}

	public void setLines(ArrayList<Path> paths) {
		setPaths(paths);
	}

	public void setLinePaths(ArrayList<Path> paths) {
		setPaths(paths);
	}
}
