// Stand-in for the phone's ad network: it shows no ad and only logs which one would be shown.
package com.almebex.formyhomies;

import com.badlogic.gdx.Gdx;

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
