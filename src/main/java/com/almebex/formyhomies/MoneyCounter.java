/*
 * Holds the player's dollar total and passive income per second, read from preferences at
 * construction and written back by saveData. A repeating action adds the per-second income once a
 * second while the stage acts, and every change rewrites the label as a grouped dollar amount.
 * layout regenerates the label font at 90% of the widget's height each time it runs, disposing the
 * previous font; the generator, current font and background texture are released in dispose.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

public class MoneyCounter extends WidgetGroup implements Disposable {
	
	private static final String DOLLAR_COUNTER_KEY = "MoneyCounter.DollarCounter";
	private static final String CASH_PER_SECOND_KEY = "MoneyCounter.CashPerSecond";
	
	private long dollarCounter;
	private long cashPerSecond;
	private FreeTypeFontGenerator fontGenerator;
	private BitmapFont font;
	private Texture backgroundTexture;
	private Image background;
	private Label counterLabel;
	
	public MoneyCounter(GameStage stage, Preferences preferences) {
		super();
		
		// Both values default to 0 when nothing has been saved yet.
		dollarCounter = preferences.getLong(DOLLAR_COUNTER_KEY, 0);
		cashPerSecond = preferences.getLong(CASH_PER_SECOND_KEY, 0);
		
		FileHandle fontFile = Gdx.files.internal("Fonts/MoneyCounter.ttf");
		fontGenerator = new FreeTypeFontGenerator(fontFile);
		
		FreeTypeFontParameter defaultFontParameter = new FreeTypeFontParameter();
		// This default-size font only serves until the first layout replaces it with one sized to
		// the counter.
		font = fontGenerator.generateFont(defaultFontParameter);
		
		backgroundTexture = new Texture("Images/CounterBackground.png");
		backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background = new Image(backgroundTexture);
		addActor(background);
		
		counterLabel = new Label(getCounterLabelText(stage), getCounterLabelStyle());
		counterLabel.setAlignment(Align.center);
		// With layout disabled the label keeps the size this group gives it instead of resizing to
		// its preferred size.
		counterLabel.setLayoutEnabled(false);
		addActor(counterLabel);
		
		// delay followed by run, repeated forever, gives one tick per second of stage time: with
		// cashPerSecond at 5 the total rises by 5 every second.
		addAction(Actions.forever(Actions.delay(1, Actions.run(new Runnable(){
			@Override
			public void run() {
				increaseCounter(cashPerSecond);
			}
		}))));
	}
	
	/**
	 * amount may be negative; purchases pass -price to deduct.
	 */
	public void increaseCounter(long amount) {
		// No lower bound is enforced here; shop purchases check the balance before passing a
		// negative amount.
		dollarCounter += amount;
		resetCounterLabel();
	}
	public void banknoteChanged() {
		resetCounterLabel();
	}
	public long getCount() {
		return dollarCounter;
	}
	public void addCashPerSecond(long cash) {
		// Adds to the income rate cumulatively; the sum is persisted by saveData.
		cashPerSecond += cash;
	}
	
	@Override
	public void layout() {
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		// At a counter height of 134.4 (7% of 1920) the font size is 120. The old font is disposed
		// first because each generated font holds its own texture.
		parameter.size = (int) (getHeight() * 0.90f);
		font.dispose();
		font = fontGenerator.generateFont(parameter);
		
		// A new style is required because the old one still refers to the disposed font.
		counterLabel.setStyle(getCounterLabelStyle());
		counterLabel.setSize(getWidth(), getHeight());
		counterLabel.layout();
		
		background.setSize(getWidth(), getHeight());
		background.setPosition(0, 0);
	}
	public void saveData(Preferences preferences) {
		preferences.putLong(DOLLAR_COUNTER_KEY, dollarCounter);
		preferences.putLong(CASH_PER_SECOND_KEY, cashPerSecond);
	}
	
	@Override
	public void dispose() {
		font.dispose();
		fontGenerator.dispose();
		backgroundTexture.dispose();
	}
	
	private String getCounterLabelText() {
		return getCounterLabelText((GameStage) getStage());
	}
	private String getCounterLabelText(GameStage stage) {
		// The comma flag inserts locale grouping separators, so 1234567 becomes "$1,234,567" in an
		// English locale.
		return String.format("$%,d", dollarCounter);
	}
	private LabelStyle getCounterLabelStyle() {
		return new LabelStyle(font, Color.BLACK);
	}
	
	private void resetCounterLabel() {
		counterLabel.setText(getCounterLabelText());
		counterLabel.layout();
	}
	
}
