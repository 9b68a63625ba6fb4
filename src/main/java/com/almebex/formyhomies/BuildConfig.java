package com.almebex.formyhomies;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
