/*
 * A money shop menu for dollar notes, built over every DollarBanknoteType, where createMoneyItem
 * supplies one DollarItem per type. Each item chooses its labels and price by comparing its type
 * against the constants in turn, and keeps its unlocked flag in memory, starting from Preferences.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.Preferences;

public class DollarMenu extends MoneyShopMenu {
	private class DollarItem extends MoneyItem {
		private boolean unlocked;

		public DollarItem(BanknoteStack.BanknoteType type, Preferences prefs) {
			// The icon is picked by face value, e.g. USD20 loads "Images/DollarIcon20.png".
			super(String.format("Images/DollarIcon%d.png", type.getValue()), type, prefs);

			// USD1 is unlocked whatever is stored; other notes read their saved flag and default
			// to locked.
			unlocked = type == DollarBanknoteType.USD1
					|| prefs.getBoolean(getUnlockedKey(), false);
		}

		@Override
		protected String getSmallLabelText() {
			// Any type not matched earlier, here USD100, falls through to the last label.
			return getBanknoteType() == DollarBanknoteType.USD1 ? "George" :
					getBanknoteType() == DollarBanknoteType.USD2 ? "Thomas" :
							getBanknoteType() == DollarBanknoteType.USD5 ? "Abraham" :
									getBanknoteType() == DollarBanknoteType.USD10 ? "Alexander" :
											getBanknoteType() == DollarBanknoteType.USD20 ? "Andrew" :
													getBanknoteType() == DollarBanknoteType.USD50 ? "Ulysses" :
															"Benjamin";
		}

		@Override
		protected String getLargeLabelText() {
			return getBanknoteType() == DollarBanknoteType.USD1 ? "Washington" :
					getBanknoteType() == DollarBanknoteType.USD2 ? "Jefferson" :
							getBanknoteType() == DollarBanknoteType.USD5 ? "Lincoln" :
									getBanknoteType() == DollarBanknoteType.USD10 ? "Hamilton" :
											getBanknoteType() == DollarBanknoteType.USD20 ? "Jackson" :
													getBanknoteType() == DollarBanknoteType.USD50 ? "Grant" :
															"Franklin";
		}

		@Override
		protected long getPrice() {
			// USD1 costs nothing; each larger note costs more, with the fall-through 500000
			// applying to USD100.
			return getBanknoteType() == DollarBanknoteType.USD1 ? 0 :
					getBanknoteType() == DollarBanknoteType.USD2 ? 1000 :
							getBanknoteType() == DollarBanknoteType.USD5 ? 5000 :
									getBanknoteType() == DollarBanknoteType.USD10 ? 10000 :
											getBanknoteType() == DollarBanknoteType.USD20 ? 50000 :
													getBanknoteType() == DollarBanknoteType.USD50 ? 100000 :
															500000;
		}

		@Override
		protected String getUnlockedKey() {
			// The key uses the face value, e.g. "DollarMenu.DollarItem.Unlocked50".
			return String.format("DollarMenu.DollarItem.Unlocked%d", getBanknoteType().getValue());
		}

		@Override
		protected boolean isUnlocked() {
			return unlocked;
		}

		@Override
		protected void setUnlocked(boolean unlocked) {
			this.unlocked = unlocked;
		}
	}

	public DollarMenu(Preferences prefs, GameStage stage) {
		super(prefs, stage, DollarBanknoteType.values());
	}

	@Override
	protected MoneyItem createMoneyItem(BanknoteStack.BanknoteType type, Preferences prefs) {
		return new DollarItem(type, prefs);
	}
}
