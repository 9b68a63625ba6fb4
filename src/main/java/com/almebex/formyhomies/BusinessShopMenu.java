/*
 * A shop list of businesses taken from a fixed table, one row per entry. Each row's unlocked flag
 * is loaded from Preferences under an index-based key and written back by saveData. Clicking a
 * locked row buys it if the MoneyCounter holds enough: the price is deducted, every row is
 * invalidated and the business's rate is added to cash per second.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.Preferences;

public class BusinessShopMenu extends ShopMenu {
	/**
	 * The array index is each business's identity for its icon path and saved key, so reordering
	 * entries remaps saved purchases.
	 */
	private static final BusinessDescription[] BUSINESSES = {
			new BusinessDescription(100, 1, "Spliffer"),
			new BusinessDescription(500, 5, "Dealer"),
			new BusinessDescription(5000, 10, "Master Dealer"),
			new BusinessDescription(50000, 15, "Gangsta"),
			new BusinessDescription(100000, 25, "Motherfuckin' Gangsta"),
			new BusinessDescription(500000, 50, "The Boss")
	};

	private static class BusinessDescription {
		private final long price;
		private final long cashRate;
		private final String name;

		public BusinessDescription(long price, long cashRate, String name) {
			this.price = price;
			this.cashRate = cashRate;
			this.name = name;
		}
	}

	protected class BusinessItem extends ShopItem {
		private int index;

		private boolean unlocked;

		public BusinessItem(int index, Preferences pref) {
			// The icon is chosen by index, e.g. index 2 loads "Images/BusinessIcon2.png".
			super(String.format("Images/BusinessIcon%d.png", index));
			this.index = index;

			// A missing key counts as not bought.
			unlocked = pref.getBoolean(getUnlockedKey(), false);
		}

		public void saveData(Preferences prefs) {
			prefs.putBoolean(getUnlockedKey(), isUnlocked());
		}

		@Override
		protected boolean isUnlocked() {
			return unlocked;
		}

		@Override
		protected boolean isSelected() {
			// Selection and ownership coincide, so every bought business shows as selected.
			return isUnlocked();
		}

		@Override
		protected String getSmallLabelText() {
			return BUSINESSES[index].name;
		}

		@Override
		protected String getLargeLabelText() {
			return String.format("+ %d / secunda", BUSINESSES[index].cashRate);
		}

		@Override
		protected long getPrice() {
			return BUSINESSES[index].price;
		}

		protected long getCashRate() {
			return BUSINESSES[index].cashRate;
		}

		@Override
		protected void clicked() {
			GameStage stage = (GameStage)getStage();

			// Buying happens once; clicks on an owned row or with too little money change nothing.
			// Example: 120 in the counter and a price of 100 leave 20 and add 1 per second.
			if (!isUnlocked()) {
				MoneyCounter moneyCounter = stage.getCounter();

				long price = getPrice();

				if (moneyCounter.getCount() >= price) {
					unlocked = true;
					moneyCounter.increaseCounter(-price);
					// Every row is invalidated so each one is laid out again with the new state.
					invalidateItems();
					moneyCounter.addCashPerSecond(getCashRate());
				}
			}
		}

		@Override
		protected float getIconWidthAmount() {
			return 0.1f;
		}

		protected String getUnlockedKey() {
			return String.format("BusinessShopMenu.BusinessItem.isUnlocked%d", index);
		}
	}

	private void invalidateItems() {
		for (int i = 0; i < getListItemCount(); ++i) {
			getListItem(i).invalidate();
		}
	}

	public BusinessShopMenu(Preferences prefs, GameStage stage) {
		super(stage);

		for (int i = 0; i < BUSINESSES.length; ++i) {
			addListItem(new BusinessItem(i, prefs));
		}
	}

	public void saveData(Preferences prefs) {
		// The cast relies on the constructor filling the list with BusinessItem rows.
		for (int i = 0; i < getListItemCount(); ++i) {
			((BusinessItem)getListItem(i)).saveData(prefs);
		}
	}
}
