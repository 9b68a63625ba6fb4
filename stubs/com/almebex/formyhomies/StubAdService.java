package com.almebex.formyhomies;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone's ad network: shows no ad, only logs which one would be shown.
 */
public class StubAdService extends AdService {
	@Override
	public void showOnGameStart() {
		Gdx.app.log("StubAdService", "game-start ad shown");
	}

	@Override
	protected void showInGame() {
		Gdx.app.log("StubAdService", "in-game ad shown");
	}
}
