/*
 * Shop menu with one item per banknote type, where each item either selects an already unlocked
 * type or buys a locked one with counter money. Subclasses supply the item, its preferences key
 * and how the unlock flag is stored. saveData and invalidate pass through to every list item.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.Preferences;
import com.almebex.formyhomies.BanknoteStack.BanknoteType;

public abstract class MoneyShopMenu extends ShopMenu {

	public MoneyShopMenu(Preferences preferences, GameStage stage, BanknoteType[] banknoteTypes) {
		super(stage);
		
		for (BanknoteType type : banknoteTypes) {
			addListItem(createMoneyItem(type, preferences));
		}
	}
	
	public void saveData(Preferences preferences) {
		for (int i = 0; i < getListItemCount(); i++) {
			((MoneyItem) getListItem(i)).saveData(preferences);
		}
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		// Each item is invalidated too, so their locked, selected and price displays refresh after
		// a banknote change.
		for (int i = 0; i < getListItemCount(); i++) {
			getListItem(i).invalidate();
		}
	}
	
	protected abstract MoneyItem createMoneyItem(BanknoteType type, Preferences preferences);
	
	protected abstract class MoneyItem extends ShopItem {
		
		private final BanknoteType type;
		
		public MoneyItem(String icon, BanknoteType type, Preferences preferences) {
			super(icon);
			this.type = type;
		}
		
		public void saveData(Preferences preferences) {
			preferences.putBoolean(getUnlockedKey(), isUnlocked());
		}
		
		protected BanknoteType getBanknoteType() {
			return type;
		}
		
		@Override
		protected void clicked() {
			GameStage stage = (GameStage) getStage();
			
			if (stage.getBanknoteType() != type) {
				if (isUnlocked()) {
					stage.setBanknoteType(type);
					stage.hideScrollableMenu(MoneyShopMenu.this);
					stage.banknoteChanged();
				} else {
					MoneyCounter counter = stage.getCounter();
					long price = getPrice();
					if (counter.getCount() >= price) {
						setUnlocked(true);
						counter.increaseCounter(-price);
						// A purchase unlocks but does not select, so the menu stays open for a
						// second tap.
						stage.banknoteChanged();
					}
				}
			}
		}
		
		@Override
		protected boolean isSelected() {
			return ((GameStage) getStage()).getBanknoteType() == type;
		}
		
		protected abstract String getUnlockedKey();
		protected abstract void setUnlocked(boolean unlocked);
	}
}
