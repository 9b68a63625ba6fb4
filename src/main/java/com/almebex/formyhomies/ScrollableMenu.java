/*
 * Builds a full-size panel with a background, a top strip that closes the menu when tapped, and a
 * vertically scrolling column of items below it. Subclasses add Item widgets through addListItem,
 * which wraps each one in an ItemWrapper and adds it as a row of the scrolled table. layout()
 * sizes every wrapper to the menu width and 15% of its height, and sizes the top strip to 8% of
 * the height. The wrappers report that size back to the table as their preferred size. The three
 * textures belong to this menu and are freed in dispose().
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public abstract class ScrollableMenu extends WidgetGroup implements Disposable {
  // Layout
  private Table root = new Table();
  private Table itemList = new Table();
  /**
   * Holds the same wrappers as itemList, in the same order, so layout() can size them and
   * getListItem can look them up by index.
   */
  private Array<ItemWrapper> itemArray = new Array<ItemWrapper>();
  
  // Textures
  private Texture menuBackgroundTexture = new Texture("Images/ScrollableMenuBackground.png");
  /**
   * Every Item's background image uses this texture, so it is released only in this menu's
   * dispose().
   */
  private Texture itemBackgroundTexture = new Texture("Images/MenuItemBackground.png");
  private Texture downButtonTexture;
  
  // Top panel
  private TopPanel topPanel;
  
  public ScrollableMenu() {
    Sprite backgroundSprite = new Sprite(menuBackgroundTexture);
    SpriteDrawable backgroundDrawable = new SpriteDrawable(backgroundSprite);
    
    // Setup the root table
    root.setFillParent(true);
    root.setBackground(backgroundDrawable);
    addActor(root);
    
    // Create the top panel
    downButtonTexture = new Texture("Images/DownButton.png");
    downButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    
    topPanel = new TopPanel(downButtonTexture);
    root.add(topPanel).row();
    
    // Setup the scroll pane
    ScrollPane scrollPane = new ScrollPane(itemList);
    // Horizontal scrolling is off and vertical scrolling is on, so rows keep the menu width.
    scrollPane.setScrollingDisabled(true, false);
    root.add(scrollPane)
        .expand();
  }
  
  @Override
  public void layout() {
    // Layout the items
    for(ItemWrapper item : itemArray) {
      // For example, a 480 by 800 menu gives each row 480 by 120, and the wrapper then sizes its
      // item from that.
      item.setSize(getWidth(), getHeight() * 0.15f);
    }
    
    // Set the top panel size
    topPanel.setSize(getWidth(), getHeight() * 0.08f);
  }
  
  @Override
  public void dispose() {
    menuBackgroundTexture.dispose();
    itemBackgroundTexture.dispose();
    downButtonTexture.dispose();
  }
  
  /**
   * Keeps itemArray and itemList in step; row() ends the table row so each item sits on its own
   * line.
   */
  protected final void addListItem(Item item) {
    ItemWrapper wrapper = new ItemWrapper(item);
    itemArray.add(wrapper);
    itemList.add(wrapper);
    itemList.row();
  }
  
  protected Item getListItem(int index) {
    return itemArray.get(index).item;
  }
  
  protected int getListItemCount() {
    return itemArray.size;
  }
  
  protected abstract class Item extends WidgetGroup {
    private Image background = new Image(itemBackgroundTexture);
    
    public Item() {
      background.setFillParent(true);
      addActor(background);
    }
  }
  
  private class ItemWrapper extends WidgetGroup {
    private Item item;
    
    public ItemWrapper(Item item) {
      this.item = item;
      addActor(item);
    }
    
    @Override
    public void layout() {
      // At 96% of the row height and centred, the item leaves a thin gap between stacked rows,
      // e.g. 115.2 of a 120 row.
      item.setSize(getWidth(), getHeight() * 0.96f);
      item.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
    }
    
    /**
     * The preferred size echoes the size set in ScrollableMenu.layout(), so the table cell takes
     * that size instead of one based on the item's content.
     */
    @Override
    public float getPrefWidth() {
      return getWidth();
    }
    
    @Override
    public float getPrefHeight() {
      return getHeight();
    }
  }
  
  private class TopPanel extends WidgetGroup {
    private Image closeButton;
    
    public TopPanel(Texture closeTexture) {
      // Initialize the close button
      closeButton = new Image(closeTexture);
      addActor(closeButton);
      
      // The listener covers the whole strip, not just the button, so a tap anywhere on it closes
      // the menu; the stage must be a GameStage.
      addListener(new ClickListener() {
        @Override
        public void clicked (InputEvent event, float x, float y) {
          ((GameStage)getStage()).hideScrollableMenu(ScrollableMenu.this);
        }
      });
    }
    
    @Override
    public void layout() {
      // The button height is 70% of the strip, and the width is scaled by the same factor to keep
      // its aspect ratio; an 800-high menu gives a 64-high strip and a 44.8-high button.
      float closeButtonScale = (0.7f * getHeight())/closeButton.getPrefHeight();
      closeButton.setWidth(closeButton.getPrefWidth() * closeButtonScale);
      closeButton.setHeight(closeButton.getPrefHeight() * closeButtonScale);
      closeButton.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
    }
    
    @Override
    public float getPrefWidth() {
      return getWidth();
    }
    
    @Override
    public float getPrefHeight() {
      return getHeight();
    }
  }
}
