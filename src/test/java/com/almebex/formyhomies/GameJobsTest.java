/*
 * Drives a GameStage the way a player would, through GameTestBase helpers that swipe, tap and
 * advance time in tenth-of-a-second frames, then checks the counter, menus, selected bill, songs
 * and ad calls. Preferences are cleared before each test, so every stage starts at 0 with USD1,
 * and songs holds the songs in the order they were opened.
 */
package com.almebex.formyhomies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One test for each job in the game's list, driving the stage as a player would.
 */
public class GameJobsTest extends GameTestBase {

	/** Counts what the game reports to the ad network. */
	private static class CountingAdService extends AdService {
		int gameStartAds;
		int inGameAds;
		int reportedThrows;

		@Override
		public void showOnGameStart() {
			gameStartAds++;
		}

		@Override
		protected void showInGame() {
			inGameAds++;
		}

		/**
		 * Passing the call on keeps the base countdown that calls showInGame.
		 */
		@Override
		public void banknoteThrown() {
			reportedThrows++;
			super.banknoteThrown();
		}
	}

	/**
	 * First stack of that bill type among the stage's top-level actors, or null.
	 */
	private static BanknoteStack stack(GameStage stage, BanknoteStack.BanknoteType type) {
		for (Actor actor : stage.getActors()) {
			if (actor instanceof BanknoteStack && ((BanknoteStack) actor).getType() == type) return (BanknoteStack) actor;
		}
		return null;
	}

	@Test
	public void startBuildsTheStageAndShowsTheGameStartAdOnce() {
		CountingAdService ads = new CountingAdService();
		ForMyHomies game = new ForMyHomies(ads);
		game.create();
		game.resize(WIDTH, HEIGHT);
		// Two frames, yet the game-start ad must be shown only once.
		game.render();
		game.render();

		GameStage stage = (GameStage) Gdx.input.getInputProcessor();
		assertEquals(1, ads.gameStartAds);
		assertTrue(find(stage, Image.class).getHeight() > find(stage, Image.class).getWidth());
		assertTrue(stack(stage, DollarBanknoteType.USD1).isVisible());
		// 800 × 0.85 puts the counter at y = 680; the bottom menu is 800 × 0.09 = 72 pixels high.
		assertEquals(HEIGHT * 0.85f, stage.getCounter().getY(), 0.01f);
		assertEquals(4, find(stage, BottomMenu.class).getChildren().size);
		assertEquals(HEIGHT * 0.09f, find(stage, BottomMenu.class).getHeight(), 0.01f);
		game.dispose();
	}

	@Test
	public void throwAddsTheBanknoteValueAndShortDragAddsNothing() {
		CountingAdService ads = new CountingAdService();
		GameStage stage = newStage(ads);

		// 0.19 × 800 = 152 pixels, short of the 200 that throwNote swipes, so nothing counts or
		// plays.
		drag(stage, (int) (HEIGHT * 0.19f));
		frames(stage, 0.3f);
		assertEquals(0, stage.getCounter().getCount());
		assertEquals(0, ads.reportedThrows);
		assertFalse(songs.get(0).isPlaying());

		throwNote(stage);
		throwNote(stage);
		assertEquals(2, stage.getCounter().getCount());
		assertEquals(2, ads.reportedThrows);
		assertTrue(songs.get(0).isPlaying());
	}

	@Test
	public void musicFadesInWhileThrowingAndOutAfterwards() {
		GameStage stage = newStage(null);
		Music song = songs.get(0);
		MusicalNotes notes = find(stage, MusicalNotes.class);

		throwNote(stage);
		assertTrue(song.isPlaying());
		// The song starts silent and only grows louder while throws keep coming.
		assertEquals(0, song.getVolume(), 0);
		for (int i = 0; i < 10; i++) {
			frames(stage, 0.2f);
			throwNote(stage);
		}
		float loudest = song.getVolume();
		assertEquals(0.4f, loudest, 0.05f);
		assertTrue(notes.getChildren().size > 0 && notes.getChild(0).isVisible());

		// Without throws the volume falls within 1.2 seconds and the song stops 2.5 seconds later.
		frames(stage, 1.2f);
		assertTrue(song.getVolume() < loudest);
		frames(stage, 2.5f);
		assertFalse(song.isPlaying());
	}

	@Test
	public void songMenuListsTheSongsAndSelectsOne() {
		GameStage stage = newStage(null);
		// Fifteen throws start the first song, so the selection can be seen to stop it.
		for (int i = 0; i < 15; i++) {
			throwNote(stage);
			frames(stage, 0.1f);
		}
		openMenu(stage, 2);
		SongMenu menu = find(stage, SongMenu.class);
		assertTrue(menu.isVisible());
		for (int i = 0; i < MusicPlayer.SONG_LIST.length; i++) {
			assertNotNull(label(menu, (i + 1) + "."));
			assertNotNull(label(menu, MusicPlayer.SONG_LIST[i].title));
			assertNotNull(label(menu, MusicPlayer.SONG_LIST[i].author));
		}
		assertTrue(songs.get(0).isPlaying());

		// Picking a title stops the current song; the new one waits for the next throw after the
		// menu slides away by itself.
		tap(stage, label(menu, "Black and Yellow"));
		assertFalse(songs.get(0).isPlaying());
		assertFalse(songs.get(1).isPlaying());
		frames(stage, 1.5f);
		assertFalse(menu.isVisible());
		throwNote(stage);
		assertTrue(songs.get(1).isPlaying());
	}

	@Test
	public void dollarMenuBuysAndSelectsBills() {
		GameStage stage = newStage(null);
		openMenu(stage, 1);
		DollarMenu menu = find(stage, DollarMenu.class);
		for (String price : new String[] {"1.00K", "5.00K", "10.00K", "50.00K", "100.00K", "500.00K"}) {
			assertNotNull(label(menu, price));
		}

		// At 0 the bill cannot be bought: nothing is taken and no Alege label appears.
		tap(stage, label(menu, "1.00K"));
		frames(stage, 0.1f);
		assertEquals(0, stage.getCounter().getCount());
		assertNull(label(menu, "Alege"));

		// From 1500 the purchase leaves 500, and Alege appears in the Jefferson row.
		stage.getCounter().increaseCounter(1500);
		tap(stage, label(menu, "1.00K"));
		frames(stage, 0.1f);
		assertEquals(500, stage.getCounter().getCount());
		Actor tag = label(menu, "Alege");
		assertSame(label(menu, "Jefferson").getParent(), tag.getParent());
		assertTrue(menu.isVisible());

		// Choosing USD2 swaps the visible stack, and a throw then adds 2: 500 + 2 = 502.
		tap(stage, tag);
		frames(stage, 1.5f);
		assertFalse(menu.isVisible());
		assertSame(DollarBanknoteType.USD2, stage.getBanknoteType());
		assertTrue(stack(stage, DollarBanknoteType.USD2).isVisible());
		assertFalse(stack(stage, DollarBanknoteType.USD1).isVisible());
		throwNote(stage);
		assertEquals(502, stage.getCounter().getCount());
	}

	@Test
	public void businessMenuBuysABusinessOnce() {
		GameStage stage = newStage(null);
		openMenu(stage, 3);
		BusinessShopMenu menu = find(stage, BusinessShopMenu.class);
		Actor tag = label(menu, "100.00");

		// Refused at 0; from 150 it leaves 50, hides the tag and then pays 1 each second.
		tap(stage, tag);
		frames(stage, 0.1f);
		assertEquals(0, stage.getCounter().getCount());
		assertTrue(tag.isVisible());

		stage.getCounter().increaseCounter(150);
		tap(stage, tag);
		frames(stage, 0.1f);
		assertEquals(50, stage.getCounter().getCount());
		assertFalse(tag.isVisible());
		frames(stage, 1f);
		assertEquals(51, stage.getCounter().getCount());

		// A tap on the hidden tag buys nothing again: 151, not 51.
		stage.getCounter().increaseCounter(100);
		tap(stage, tag);
		assertEquals(151, stage.getCounter().getCount());
	}

	@Test
	public void incomeIsAddedOnceEverySecond() {
		// newStage already ran 0.1 seconds, so 0.85 more reaches 0.95 with no payout; the next 0.1
		// crosses one second and adds 3.
		GameStage stage = newStage(null);
		stage.getCounter().addCashPerSecond(3);
		stage.act(0.85f);
		assertEquals(0, stage.getCounter().getCount());
		stage.act(0.1f);
		assertEquals(3, stage.getCounter().getCount());
		stage.act(1f);
		assertEquals(6, stage.getCounter().getCount());
	}

	@Test
	public void topPanelClosesTheMenuWithInputOffWhileSliding() {
		GameStage stage = newStage(null);
		tap(stage, find(stage, BottomMenu.class).getChild(2));
		frames(stage, 0.3f);
		assertNull(Gdx.input.getInputProcessor());
		frames(stage, 1.2f);
		assertSame(stage, Gdx.input.getInputProcessor());

		SongMenu menu = find(stage, SongMenu.class);
		tapTopPanel(stage);
		frames(stage, 0.3f);
		assertNull(Gdx.input.getInputProcessor());
		assertTrue(menu.isVisible());
		frames(stage, 1.2f);
		assertFalse(menu.isVisible());
		assertSame(stage, Gdx.input.getInputProcessor());
	}

	@Test
	public void pauseSavesWhatTheNextStartRestores() {
		GameStage first = newStage(null);
		assertEquals(0, first.getCounter().getCount());
		assertSame(DollarBanknoteType.USD1, first.getBanknoteType());

		first.getCounter().increaseCounter(6700);
		openMenu(first, 1);
		DollarMenu dollars = find(first, DollarMenu.class);
		tap(first, label(dollars, "5.00K"));
		tap(first, label(dollars, "1.00K"));
		frames(first, 0.1f);
		tap(first, label(label(dollars, "Jefferson").getParent(), "Alege"));
		frames(first, 1.5f);
		openMenu(first, 3);
		tap(first, label(find(first, BusinessShopMenu.class), "500.00"));
		closeMenu(first);
		openMenu(first, 2);
		tap(first, label(find(first, SongMenu.class), "On My Level"));
		frames(first, 1.5f);
		long saved = first.getCounter().getCount();
		first.pause();
		// Memory and a fresh read of the save file must agree, so pause wrote the preferences out.
		assertEquals(preferences().get(), new HeadlessPreferences(saveFile()).get());

		// Emptied so the second stage's songs are numbered from 0 again.
		songs.clear();
		GameStage second = newStage(null);
		assertEquals(saved, second.getCounter().getCount());
		assertSame(DollarBanknoteType.USD2, second.getBanknoteType());
		second.act(1f);
		assertEquals(saved + 5, second.getCounter().getCount());
		throwNote(second);
		assertTrue(songs.get(2).isPlaying());

		openMenu(second, 1);
		// Lincoln's row offers Alege again, and the 100.00 business is still for sale while 500.00
		// is not.
		assertNotNull(label(label(find(second, DollarMenu.class), "Lincoln").getParent(), "Alege"));
		closeMenu(second);
		openMenu(second, 3);
		assertNotNull(label(find(second, BusinessShopMenu.class), "100.00"));
		assertNull(label(find(second, BusinessShopMenu.class), "500.00"));
	}

	@Test
	public void throwsAskForAnInGameAdAfterNineHundredToElevenHundred() {
		CountingAdService ads = new CountingAdService();
		GameStage stage = newStage(ads);
		// No in-game ad by the 900th throw, exactly one by the 1100th.
		for (int i = 0; i < 1100; i++) {
			throwNote(stage);
			stage.act(0.6f);
			if (i == 899) assertEquals(0, ads.inGameAds);
		}
		assertEquals(1, ads.inGameAds);
	}

	@Test
	public void disposeReleasesEveryTextureFontAndSong() {
		// libGDX counts managed textures only once one has been made.
		new Texture("Images/Palm.png").dispose();
		int texturesBefore = Texture.getNumManagedTextures();
		// Made without newStage, so the after-test cleanup does not dispose it twice.
		GameStage stage = new GameStage(null);
		stage.resize(WIDTH, HEIGHT);
		frames(stage, 0.1f);
		assertTrue(Texture.getNumManagedTextures() > texturesBefore);

		stage.dispose();
		assertEquals(texturesBefore, Texture.getNumManagedTextures());
		// Each listed song was opened once, and every opened song must be disposed.
		assertEquals(MusicPlayer.SONG_LIST.length, songs.size());
		for (Music song : songs) {
			verify(song).dispose();
		}
	}
}
