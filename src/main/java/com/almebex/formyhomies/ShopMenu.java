/*
 * Extends the scrolling menu into a shop list where each row shows an icon, two text lines and a
 * price tag that acts as the row's button. The two fonts start as default-size placeholders and
 * are regenerated from the stage's font generator on every menu layout, at sizes tied to the menu
 * height. Item layouts rebuild their label styles on each pass, so labels pick up the current
 * fonts. Subclasses supply, per item, the price, the unlock and selection state, the texts and the
 * click action. dispose() frees the menu textures, the fonts and each item's icon texture.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

public abstract class ShopMenu extends ScrollableMenu {
  // Textures
  private final Texture priceTagTexture = new Texture("Images/PriceTag.png");
  
  // Font
  private BitmapFont smallFont;
  private BitmapFont largeFont;
  
  /**
   * The stage is used here only to build placeholder fonts, because layout() disposes the current
   * fonts before replacing them and so needs valid ones on its first pass.
   */
  public ShopMenu(GameStage stage) {
    // Setup the textures
    priceTagTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    
    // Get the font generator
    FreeTypeFontGenerator defaultFontGenerator = stage.getDefaultFontGenerator();
    FreeTypeFontGenerator.FreeTypeFontParameter defaultFontParameter =
        new FreeTypeFontGenerator.FreeTypeFontParameter();
    
    // Initialize the dummy fonts
    smallFont = defaultFontGenerator.generateFont(defaultFontParameter);
    largeFont = defaultFontGenerator.generateFont(defaultFontParameter);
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
    
    // Sizes follow the menu height, truncated to int: at 800 pixels the small font is 20 and the
    // large font is 24.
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
    
    // Dispose textures
    priceTagTexture.dispose();
    
    // Dispose fonts
    smallFont.dispose();
    largeFont.dispose();
    
    // Dispose the shop items
    for(int i = 0; i < getListItemCount(); ++i) {
      ((ShopItem)getListItem(i)).dispose();
    }
  }
  
  protected abstract class ShopItem extends Item implements Disposable {
    private final Texture iconTexture;
    private final Image icon;
    private final Image priceTag;
    private final Label smallLabel;
    private final Label largeLabel;
    private final Label priceTagLabel;
    
    public ShopItem(String iconPath) {
      // Setup the texture
      iconTexture = new Texture(iconPath);
      iconTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
      
      icon = new Image(iconTexture);
      addActor(icon);
      
      priceTag = new Image(priceTagTexture);
      addActor(priceTag);
      
      // The style is built from whichever fonts exist now; ShopItem.layout() replaces it with a
      // fresh style on each pass.
      smallLabel = new Label("", getSmallLabelStyle());
      // With layout disabled, validate() skips this label, so it is laid out only by the explicit
      // layout() call after its text and style are set.
      smallLabel.setLayoutEnabled(false);
      addActor(smallLabel);
      
      largeLabel = new Label("", getLargeLabelStyle());
      largeLabel.setLayoutEnabled(false);
      addActor(largeLabel);
      
      priceTagLabel = new Label("", getPriceTagStyle());
      priceTagLabel.setAlignment(Align.right);
      priceTagLabel.setLayoutEnabled(false);
      // The label is added after the price tag and lies on top of it; turning off touch lets taps
      // fall through to priceTag and its listener.
      priceTagLabel.setTouchable(Touchable.disabled);
      addActor(priceTagLabel);
      
      // Add the click listener
      priceTag.addListener(new ClickListener() {
        @Override
        public void clicked (InputEvent event, float x, float y) {
          ShopItem.this.clicked();
        }
      });
    }
    
    @Override
    public void layout() {
      // Layout the icon
      float iconScale = Math.min(
          getIconWidthAmount() * getWidth()/icon.getPrefWidth(),
          getIconHeightAmount() * getHeight()/icon.getPrefHeight());
      
      icon.setSize(
          icon.getPrefWidth() * iconScale,
          icon.getPrefHeight() * iconScale);
      icon.setPosition(getWidth() * 0.08f, (getHeight() - icon.getHeight()) * 0.5f);
      
      // Layout the labels
      float yLabelMargin = getHeight() * 0.32f;
      
      largeLabel.setText(getLargeLabelText());
      largeLabel.setStyle(getLargeLabelStyle());
      largeLabel.setPosition(
          icon.getRight() + getWidth() * 0.08f,
          yLabelMargin);
      largeLabel.layout();
      
      smallLabel.setText(getSmallLabelText());
      smallLabel.setStyle(getSmallLabelStyle());
      smallLabel.setX(largeLabel.getX());
      smallLabel.setY(getHeight() - yLabelMargin - smallLabel.getHeight());
      smallLabel.layout();
      
      // Layout the price tag
      if(isSelected()) {
        priceTag.setVisible(false);
        priceTagLabel.setVisible(false);
      }
      else {
        priceTag.setVisible(true);
        priceTagLabel.setVisible(true);
        
        // The tag fits within 30% of the row width and 40% of its height, keeps its aspect ratio,
        // and starts 65% of the way across.
        float priceTagScale = Math.min(
            (0.3f * getWidth())/priceTag.getPrefWidth(),
            (0.4f * getHeight())/priceTag.getPrefHeight());
        
        priceTag.setSize(
            priceTag.getPrefWidth() * priceTagScale,
            priceTag.getPrefHeight() * priceTagScale);
        priceTag.setPosition(
            getWidth() * 0.65f,
            (getHeight()- priceTag.getHeight()) * 0.5f);
        
        priceTagLabel.setText(getPriceTagText());
        priceTagLabel.setStyle(getPriceTagStyle());
        // The text box is 80% of the tag width, right-aligned and centred on the tag.
        priceTagLabel.setSize(priceTag.getWidth() * 0.8f, priceTag.getHeight());
        priceTagLabel.setPosition(priceTag.getX(Align.center), priceTag.getY(Align.center), Align.center);
        priceTagLabel.layout();
      }
    }
    
    @Override
    public void dispose() {
      iconTexture.dispose();
    }
    
    protected abstract long getPrice();
    protected abstract boolean isUnlocked();
    protected abstract boolean isSelected();
    protected abstract void clicked();
    protected abstract String getLargeLabelText();
    protected abstract String getSmallLabelText();
    
    protected float getIconWidthAmount() {
      return 0.2f;
    }
    
    protected float getIconHeightAmount() {
      return 0.8f;
    }
    
    // Sets up the styles for the important text
    private Label.LabelStyle getSmallLabelStyle() {
      return new Label.LabelStyle(smallFont, new Color(0xEEEEEEFF));
    }
    
    private Label.LabelStyle getLargeLabelStyle() {
      return new Label.LabelStyle(largeFont, Color.WHITE);
    }
    
    private String getPriceTagText() {
      // Unlocked items show "Alege" in place of the price.
      return isUnlocked() ? "Alege" : getFormattedPrice();
    }
    
    private Label.LabelStyle getPriceTagStyle() {
      return new Label.LabelStyle(largeFont, new Color(0x555555FF));
    }
    
    // Takes a price and formats it
    private String getFormattedPrice() {
      long price = getPrice();
      String s;
      
      // Conditionally scale the price
      if(price < 1000L) {
        s = String.format("%,.2f", (float)price);
      }
      else if(price < 1000000L) {
        s = String.format("%,.2fK", price / 1000.0f);
      }
      else {
        s = String.format("%,.2fM", price / 1000000.0f);
      }
      
      // Return the formatted string
      return s;
    }
  }
}
