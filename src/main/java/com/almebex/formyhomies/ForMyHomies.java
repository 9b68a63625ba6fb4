/*
 * Entry point: create builds the GameStage and routes input to it; each frame shows the start ad
 * once if an ad service exists, clears to dark blue, then updates and draws the stage. Resize,
 * pause and dispose are passed on to the stage.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class ForMyHomies extends ApplicationAdapter {
	private GameStage stage;
	private boolean shownGameStartAd = false;
	private AdService adService;

	public ForMyHomies(AdService adService) {
		this.adService = adService;
	}

	@Override
	public void create () {
		stage = new GameStage(adService);
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render () {
		if (!shownGameStartAd && adService != null) {
			adService.showOnGameStart();
			shownGameStartAd = true;
		}

		Gdx.gl.glClearColor(0, 0, 0.4f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.resize(width, height);
	}

	@Override
	public void pause () {
		stage.pause();
	}

	@Override
	public void dispose () {
		stage.dispose();
	}
}
