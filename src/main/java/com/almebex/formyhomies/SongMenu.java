/*
 * Lists every entry of MusicPlayer.SONG_LIST as a scroll row showing its 1-based number, its title
 * and its author. Tapping a row tells the GameStage which index was chosen and then closes the
 * menu. Two fonts start as default-size placeholders and are regenerated from the stage's font
 * generator at each layout, in proportion to the menu height. Rows rebuild their label styles on
 * every layout, so the text follows the current fonts. dispose() frees the fonts after the base
 * class frees its textures.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SongMenu extends ScrollableMenu {
  private BitmapFont smallFont;
  private BitmapFont largeFont;
  
  public SongMenu(GameStage stage) {
    // Get the font generator
    FreeTypeFontGenerator defaultFontGenerator = stage.getDefaultFontGenerator();
    FreeTypeFontGenerator.FreeTypeFontParameter defaultFontParameter =
        new FreeTypeFontGenerator.FreeTypeFontParameter();
    
    // Initialize the dummy fonts
    smallFont = defaultFontGenerator.generateFont(defaultFontParameter);
    // Placeholders give layout() fonts to dispose before it makes the sized ones.
    largeFont = defaultFontGenerator.generateFont(defaultFontParameter);
    
    // Add all the songs
    for(int i = 0; i < MusicPlayer.SONG_LIST.length; ++i) {
      // Adds one row per song, in list order, so a row's position matches its index.
      addListItem(new SongItem(i));
    }
  }
  
  @Override
  public void layout() {
    super.layout();
    
    // Get the font generator
    GameStage stage = (GameStage)getStage();
    FreeTypeFontGenerator defaultFontGenerator = stage.getDefaultFontGenerator();
    
    // Create the small font
    smallFont.dispose();
    FreeTypeFontGenerator.FreeTypeFontParameter smallFontParameter =
        new FreeTypeFontGenerator.FreeTypeFontParameter();
    
    // For example, a 1000-high menu gives a small font of size 25 and a large font of size 30.
    smallFontParameter.size = (int)(getHeight() * 0.025f);
    
    smallFont = defaultFontGenerator.generateFont(smallFontParameter);
    
    // Create the large font
    largeFont.dispose();
    FreeTypeFontGenerator.FreeTypeFontParameter largeFontParameter =
        new FreeTypeFontGenerator.FreeTypeFontParameter();
    
    largeFontParameter.size = (int)(getHeight() * 0.03f);
    
    largeFont = defaultFontGenerator.generateFont(largeFontParameter);
  }
  
  @Override
  public void dispose() {
    super.dispose();
    
    // Dispose fonts
    smallFont.dispose();
    largeFont.dispose();
  }
  
  private class SongItem extends Item {
    private int index;
    private Label number;
    private Label author;
    private Label title;
    
    public SongItem(int index) {
      this.index = index;
      
      // Create the number
      String numberString = String.format("%d.", index + 1);
      
      number = new Label(numberString, getNumberLabelStyle());
      // validate() skips this label, so it is laid out only by the explicit call in
      // SongItem.layout().
      number.setLayoutEnabled(false);
      number.setAlignment(Align.right);
      addActor(number);
      
      // Create the author
      String authorString = MusicPlayer.SONG_LIST[index].author;
      
      author = new Label(authorString, getAuthorLabelStyle());
      author.setLayoutEnabled(false);
      addActor(author);
      
      // Create the title
      String titleString = MusicPlayer.SONG_LIST[index].title;
      
      title = new Label(titleString, getTitleLabelStyle());
      title.setLayoutEnabled(false);
      addActor(title);
      
      // Add the click listener
      addListener(new ClickListener() {
        @Override
        public void clicked (InputEvent event, float x, float y) {
          ((GameStage)getStage()).songSelected(SongItem.this.index);
          ((GameStage)getStage()).hideScrollableMenu(SongMenu.this);
        }
      });
    }
    
    @Override
    public void layout() {
      // Setup all the spacings
      float xSpacing = getWidth() * 0.035f;
      // The title's top and the author's bottom each sit 23% of the row height in from the row
      // edges, which places the title above the author.
      float ySpacing = getHeight() * 0.23f;
      
      // Layout the number
      number.setStyle(getNumberLabelStyle());
      // A narrow column, 5% of the width and right-aligned, keeps the dots of one- and two-digit
      // numbers lined up.
      number.setWidth(getWidth() * 0.05f);
      number.layout();
      // The number is centred vertically, with a left margin of 3.5% of the row width.
      number.setPosition(xSpacing, (getHeight() - number.getHeight()) * 0.5f);
      
      // Layout the title
      title.setStyle(getTitleLabelStyle());
      title.layout();
      // Title and author both start one spacing to the right of the number column.
      title.setX(number.getRight() + xSpacing);
      title.setY(getHeight() - ySpacing - title.getHeight());
      
      // Layout the author
      author.setStyle(getAuthorLabelStyle());
      author.layout();
      author.setPosition(title.getX(), ySpacing);
    }
    
    // Small label style
    private Label.LabelStyle getAuthorLabelStyle() {
      return new Label.LabelStyle(smallFont, new Color(0xEEEEEEFF));
    }
    
    // Large label style
    private Label.LabelStyle getTitleLabelStyle() {
      return new Label.LabelStyle(largeFont, Color.WHITE);
    }
    
    // Number label style
    private Label.LabelStyle getNumberLabelStyle() {
      return new Label.LabelStyle(largeFont, new Color(0xEEEEEEFF));
    }
  }
}
