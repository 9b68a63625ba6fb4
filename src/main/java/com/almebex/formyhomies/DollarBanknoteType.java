/*
 * Seven dollar denominations, each holding its face value and two image paths built from it, e.g.
 * USD5 uses "Images/DollarStack5.png" and "Images/DollarSkewed5.png"; the currency is "USD" for
 * each.
 */
package com.almebex.formyhomies;

public enum DollarBanknoteType implements BanknoteStack.BanknoteType {
	USD1(1),
	USD2(2),
	USD5(5),
	USD10(10),
	USD20(20),
	USD50(50),
	USD100(100);

	private final int value;
	private final String stackPath;
	private final String skewedPath;

	DollarBanknoteType(int value) {
		this.value = value;
		stackPath = String.format("Images/DollarStack%d.png", value);
		skewedPath = String.format("Images/DollarSkewed%d.png", value);
	}

	@Override
	public int getValue() {
		return this.value;
	}

	@Override
	public String getCurrency() {
		return "USD";
	}

	@Override public String getStackPath() {
		return stackPath;
	}

	@Override
	public String getSkewedPath() {
		return skewedPath;
	}
}
