/*
 * Checks three rules directly rather than through play: the AdService throw countdown,
 * MusicPlayer's refusal of song indexes outside its list, and how shop price tags scale prices
 * into thousands and millions, using a small ShopMenu subclass with fixed prices.
 */
package com.almebex.formyhomies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The rules the jobs rest on: the in-game ad count, the song index check and the price format.
 */
public class GameRulesTest extends GameTestBase {

	@Test
	public void inGameAdCountsDownAndStartsAgain() {
		// A one-element array lets the anonymous class count, since captured locals must be
		// effectively final.
		final int[] ads = new int[1];
		AdService adService = new AdService() {
			@Override
			public void showOnGameStart() {
			}

			@Override
			protected void showInGame() {
				ads[0]++;
			}
		};
		// None by 900, one by 1100 and two by 2200, so the countdown restarts after each ad.
		for (int i = 1; i <= 2200; i++) {
			adService.banknoteThrown();
			if (i == 900) assertEquals(0, ads[0]);
			if (i == 1100) assertEquals(1, ads[0]);
		}
		assertEquals(2, ads[0]);
	}

	@Test
	public void songIndexOutsideTheListIsRefused() {
		MusicPlayer player = new MusicPlayer(preferences());
		try {
			// Both -1 and the list length are rejected with ArrayIndexOutOfBoundsException, while
			// the last index is taken.
			for (int index : new int[] {-1, MusicPlayer.SONG_LIST.length}) {
				try {
					player.songSelected(index);
					fail("index " + index + " was taken");
				} catch (ArrayIndexOutOfBoundsException expected) {
				}
			}
			player.songSelected(MusicPlayer.SONG_LIST.length - 1);
		} finally {
			player.dispose();
		}
	}

	/** A shop that sells one item at each given price. */
	private static class PriceList extends ShopMenu {
		PriceList(GameStage stage, long... prices) {
			super(stage);
			for (long price : prices) {
				addListItem(new PricedItem(price));
			}
		}

		/**
		 * An item with a fixed price that is neither unlocked nor selected and has empty labels.
		 */
		private class PricedItem extends ShopItem {
			private final long price;

			PricedItem(long price) {
				super("Images/PriceTag.png");
				this.price = price;
			}

			@Override
			protected long getPrice() {
				return price;
			}

			@Override
			protected boolean isUnlocked() {
				return false;
			}

			@Override
			protected boolean isSelected() {
				return false;
			}

			@Override
			protected void clicked() {
			}

			@Override
			protected String getLargeLabelText() {
				return "";
			}

			@Override
			protected String getSmallLabelText() {
				return "";
			}
		}
	}

	@Test
	public void priceTagsShowUnitsThousandsAndMillions() {
		GameStage stage = newStage(null);
		// 999 stays 999.00, 1500 becomes 1.50K and 2500000 becomes 2.50M.
		PriceList shop = new PriceList(stage, 999, 1500, 2500000);
		shop.setSize(WIDTH, HEIGHT * 0.84f);
		stage.addActor(shop);
		frames(stage, 0.1f);
		try {
			assertNotNull(label(shop, "999.00"));
			assertNotNull(label(shop, "1.50K"));
			assertNotNull(label(shop, "2.50M"));
		} finally {
			shop.dispose();
		}
	}
}
