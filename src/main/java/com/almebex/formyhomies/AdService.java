/*
 * Counts thrown banknotes down from a random threshold and, when the count hits zero, shows an
 * in-game ad via the subclass and draws a new threshold.
 */
package com.almebex.formyhomies;

import java.util.Random;

public abstract class AdService {
	private static final int BANKNOTE_COUNT_MEAN = 1000;
	private static final int BANKNOTE_COUNT_DEVIATION = 100;

	private Random random = new Random();

	private int banknotesBeforeNextAd;

	public abstract void showOnGameStart();
	protected abstract void showInGame();

	public AdService() {
		resetBanknotesUntilInGameAd();
	}

	public void banknoteThrown() {
		banknotesBeforeNextAd--;

		if (banknotesBeforeNextAd == 0) {
			showInGame();
			resetBanknotesUntilInGameAd();
		}
	}

	private void resetBanknotesUntilInGameAd() {
		// nextFloat is below 1, so rand is 0 to 99; with the random sign the countdown becomes 901
		// to 1099 throws.
		int rand = (int)(random.nextFloat() * BANKNOTE_COUNT_DEVIATION);

		if (!random.nextBoolean()) {
			rand = -rand;
		}

		banknotesBeforeNextAd = rand + BANKNOTE_COUNT_MEAN;
	}
}
