/*
 * Builds the game screen and routes its events: a palm image, one banknote stack per dollar
 * denomination with only the selected one visible, a money counter, a bottom menu and three
 * slide-up menus, plus a shared font generator and one preferences store. Menus and banknote
 * stacks call back into this stage (throws, banknote changes, song picks, menu show and hide), and
 * it forwards each event to the counter, music player, menus or ad service. resize lays out every
 * child from the current screen size, pause writes all saved state and then flushes it, and
 * dispose releases every resource registered in disposables.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.almebex.formyhomies.BanknoteStack.BanknoteType;

public class GameStage extends Stage {
	
	/**
	 * The selected banknote is saved as a currency string plus an integer value, and
	 * getSavedBanknote needs both to match a type.
	 */
	private static final String CURRENT_BANKNOTE_KEY = "GameStage.CurrentBanknote";
	private static final String CURRENT_CURRENCY_KEY = "GameStage.CurrentCurrency";
	
	/**
	 * Everything added here is disposed in dispose, after the stage itself, in the order it was
	 * added.
	 */
	private Array<Disposable> disposables = new Array<Disposable>();
	private AdService adService;
	private FreeTypeFontGenerator defaultFontGenerator;
	private Preferences preferences;
	private MusicalNotes musicalNotes;
	private Texture palmTexture;
	private Image palm;
	private BanknoteStack currentBanknote;
	private Array<BanknoteStack> banknotes;
	private MoneyCounter moneyCounter;
	private MusicPlayer musicPlayer;
	private BottomMenu bottomMenu;
	private SongMenu songMenu;
	private DollarMenu dollarMenu;
	private BusinessShopMenu businessMenu;
	
	public GameStage(AdService adService) {
		super();
		
		this.adService = adService;
		
		// A ScreenViewport maps one world unit to one pixel, so the layout fractions below are
		// fractions of the screen size in pixels.
		setViewport(new ScreenViewport());
		
		FileHandle defaultFontFile = Gdx.files.internal("Fonts/DefaultFont.ttf");
		defaultFontGenerator = new FreeTypeFontGenerator(defaultFontFile);
		disposables.add(defaultFontGenerator);
		
		preferences = Gdx.app.getPreferences("ForMyHomies.Saves.pref");
		
		// Actors draw in the order they are added, so the notes are behind everything and the
		// counter and menus are on top of the palm and banknotes.
		musicalNotes = new MusicalNotes();
		musicalNotes.setFillParent(true);
		addActor(musicalNotes);
		disposables.add(musicalNotes);
		
		palmTexture = new Texture("Images/Palm.png");
		disposables.add(palmTexture);
		palm = new Image(palmTexture);
		addActor(palm);
		
		// All stacks are created hidden before setBanknoteType runs, because it searches this
		// array to pick the one to show.
		banknotes = new Array<BanknoteStack>(DollarBanknoteType.values().length);
		for (BanknoteType type : DollarBanknoteType.values()) {
			createBanknote(type);
		}
		setBanknoteType(getSavedBanknote());
		
		moneyCounter = new MoneyCounter(this, preferences);
		addActor(moneyCounter);
		disposables.add(moneyCounter);
		
		musicPlayer = new MusicPlayer(preferences);
		disposables.add(musicPlayer);
		
		bottomMenu = new BottomMenu();
		addActor(bottomMenu);
		disposables.add(bottomMenu);
		
		songMenu = new SongMenu(this);
		songMenu.setVisible(false);
		addActor(songMenu);
		disposables.add(songMenu);
		
		dollarMenu = new DollarMenu(preferences, this);
		dollarMenu.setVisible(false);
		addActor(dollarMenu);
		disposables.add(dollarMenu);
		
		businessMenu = new BusinessShopMenu(preferences, this);
		businessMenu.setVisible(false);
		addActor(businessMenu);
		disposables.add(businessMenu);
	}
	
	public FreeTypeFontGenerator getDefaultFontGenerator() {
		return defaultFontGenerator;
	}
	
	/**
	 * The saveData calls only put values into preferences; the single flush at the end writes them
	 * all to storage.
	 */
	public void pause() {
		saveCurrentBanknote();
		moneyCounter.saveData(preferences);
		musicPlayer.saveData(preferences);
		dollarMenu.saveData(preferences);
		businessMenu.saveData(preferences);
		preferences.flush();
	}
	
	public void resize(int width, int height) {
		// Passing true centres the camera so that (0, 0) is the bottom-left corner. The counter
		// must be laid out before the scrollable menus, because their height is computed from the
		// counter's Y.
		getViewport().update(width, height, true);
		
		layoutPalm();
		layoutBanknotes();
		layoutCounter();
		layoutBottomMenu();
		layoutScrollableMenu(songMenu);
		layoutScrollableMenu(dollarMenu);
		layoutScrollableMenu(businessMenu); 
	}
	
	@Override
	public void act(float delta) {
		// super.act runs all actor actions first, including menu slides and the counter's
		// per-second tick, and then the music fade and note spawning run for this frame.
		super.act(delta);
		
		musicPlayer.update(delta);
		musicalNotes.update(delta, musicPlayer.isPlaying());
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		for (Disposable disposable : disposables) {
			disposable.dispose();
		}
	}
	
	/**
	 * Called after a banknote is selected or bought, so that the dollar menu redraws its items and
	 * the counter relays out its label.
	 */
	public void banknoteChanged() {
		dollarMenu.invalidate();
		moneyCounter.banknoteChanged();
	}
	
	public void changeBusiness() {
		businessMenu.invalidate();
	}
	
	public void banknoteThrown(BanknoteType type) {
		// The counter is credited with the denomination's value, so a throw of a 100-value note
		// adds 100, and the music player restarts its fade-in timer. The ad service is optional
		// and is only told when one was passed in.
		moneyCounter.increaseCounter(type.getValue());
		musicPlayer.banknoteThrown();
		if (adService != null) {
			adService.banknoteThrown();
		}
	}
	
	public void songSelected(int index) {
		musicPlayer.songSelected(index);
	}
	
	private void showScrollableMenu(final ScrollableMenu menu) {
		// The sequence blocks input, jumps the menu just below the screen (y = -height), shows it,
		// slides it up to y = 0 over 0.7 s, then restores input, so nothing can be tapped
		// mid-slide.
		menu.addAction(Actions.sequence(
				createDisableTouchAction(), Actions.moveTo(menu.getX(), -menu.getHeight()), Actions.visible(true), 
				Actions.moveTo(menu.getX(), 0, 0.7f, Interpolation.exp10Out), createEnableTouchAction()));
	}
	/**
	 * Public because shop items hide their own menu; the menu slides down below the screen and
	 * only then becomes invisible.
	 */
	public void hideScrollableMenu(final ScrollableMenu menu) {
		menu.addAction(Actions.sequence(
				createDisableTouchAction(), Actions.moveTo(menu.getX(), -menu.getHeight(), 0.7f, Interpolation.exp10In), 
				Actions.visible(false), createEnableTouchAction()));
	}
	private Action createDisableTouchAction() {
		return Actions.run(new Runnable(){
			@Override
			public void run() {
				// With a null input processor no touch or key events are delivered to any actor.
				Gdx.input.setInputProcessor(null);
			}
		});
	}
	private Action createEnableTouchAction() {
		return Actions.run(new Runnable(){
			@Override
			public void run() {
				// Input is handed back to this stage specifically, so any other input processor
				// that was set before the slide is not restored.
				Gdx.input.setInputProcessor(GameStage.this);
			}
		});
	}
	public void showSongMenu() {
		showScrollableMenu(songMenu);
	}
	public void showDollarMenu() {
		showScrollableMenu(dollarMenu);
	}
	public void showBusinessMenu() {
		showScrollableMenu(businessMenu);
	}
	
	private void layoutPalm() {
		// The scale fits the palm inside 90% of both screen dimensions while keeping its aspect
		// ratio: on a 1080x1920 screen with a 500x800 image, min(1.944, 2.16) gives 1.944, a
		// 972x1555 palm centred on the bottom edge.
		float scaleFactor = Math.min(getWidth() * 0.9f / palm.getPrefWidth(), getHeight() * 0.9f / palm.getPrefHeight());
		palm.setSize(palm.getPrefWidth() * scaleFactor, palm.getPrefHeight() * scaleFactor);
		palm.setPosition((getWidth() - palm.getWidth()) * 0.5f, 0);
	}
	private void layoutBanknotes() {
		// The banknote stack takes 80% of the palm's width and 85% of its height, centred
		// horizontally on the bottom edge.
		float width = palm.getWidth() * 0.8f;
		float height = palm.getHeight() * 0.85f;
		currentBanknote.setSize(width, height);
		currentBanknote.setPosition((getWidth() - width) * 0.5f, 0);
	}
	private void layoutCounter() {
		// A strip 7% of the screen tall whose bottom edge is at 85% of the height, so it spans 85%
		// to 92%.
		moneyCounter.setSize(getWidth(), getHeight() * 0.07f);
		moneyCounter.setPosition(0, getHeight() * 0.85f);
	}
	private void layoutBottomMenu() {
		bottomMenu.setSize(getWidth(), getHeight() * 0.09f);
		bottomMenu.setPosition(0, 0);
	}
	private void layoutScrollableMenu(ScrollableMenu menu) {
		// Menus reach from the bottom to 1% below the counter, leaving it visible: at a height of
		// 1920 the counter sits at y 1632, so each menu is 1612.8 tall.
		menu.setSize(getWidth(), moneyCounter.getY() - getHeight() * 0.01f);
	}
	
	/**
	 * The type must be one of the DollarBanknoteType values; otherwise nextBanknote stays null and
	 * the setVisible call below throws a NullPointerException.
	 */
	public void setBanknoteType(BanknoteType type) {
		BanknoteStack nextBanknote = null;
		for (BanknoteStack note : banknotes) {
			if (note.getType() == type) {
				nextBanknote = note;
				break;
			}
		}
		
		// currentBanknote is null only on the first call, from the constructor.
		if (currentBanknote != null) {
			currentBanknote.setVisible(false);
		}
		
		currentBanknote = nextBanknote;
		currentBanknote.setVisible(true);
		
		layoutBanknotes();
	}
	public BanknoteType getBanknoteType() {
		return currentBanknote.getType();
	}
	public MoneyCounter getCounter() {
		return moneyCounter;
	}
	
	private BanknoteType getSavedBanknote() {
		// With nothing saved, both defaults describe USD1, so the first launch starts on that
		// note.
		String savedCurrency = preferences.getString(CURRENT_CURRENCY_KEY, DollarBanknoteType.USD1.getCurrency());
		int savedValue = preferences.getInteger(CURRENT_BANKNOTE_KEY, DollarBanknoteType.USD1.getValue());
		for (BanknoteType type : DollarBanknoteType.values()) {
			if (type.getCurrency().equals(savedCurrency) && type.getValue() == savedValue) {
				return type;
			}
		}
		// Reached only when the saved pair matches no type; with assertions disabled the method
		// then returns null.
		assert(false);
		return null;
	}
	private void saveCurrentBanknote() {
		preferences.putString(CURRENT_CURRENCY_KEY, currentBanknote.getType().getCurrency());
		preferences.putInteger(CURRENT_BANKNOTE_KEY, currentBanknote.getType().getValue());
	}
	
	private void createBanknote(BanknoteType type) {
		// Each stack starts hidden, joins the stage and is registered for disposal.
		BanknoteStack note = new BanknoteStack(type);
		banknotes.add(note);
		disposables.add(note);
		note.setVisible(false);
		addActor(note);
	}
	
}
