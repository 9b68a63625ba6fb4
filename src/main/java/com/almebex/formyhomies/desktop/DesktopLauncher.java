/*
 * Starts the game on the desktop LWJGL3 backend in a 480 by 800 window titled ForMyHomies, giving
 * it a StubAdService for its ads.
 */
package com.almebex.formyhomies.desktop;

import com.almebex.formyhomies.ForMyHomies;
import com.almebex.formyhomies.StubAdService;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Opens the game in a portrait desktop window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("ForMyHomies");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new ForMyHomies(new StubAdService()), config);
	}
}
