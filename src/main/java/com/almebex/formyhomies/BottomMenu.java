/*
 * A bottom bar that stretches its background to its full size and lays out three square buttons in
 * a row. Each button opens its menu through a click handler on the GameStage. The constructor
 * loads the four textures and dispose releases them.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

public class BottomMenu extends WidgetGroup implements Disposable {
    private Texture backgroundTexture;
    private Image background;
    private Texture dollarButtonTexture;
    private Image dollarButton;
    private Texture songButtonTexture;
    private Image songButton;
    private Texture businessButtonTexture;
    private Image businessButton;

    public BottomMenu() {
        backgroundTexture = new Texture("Images/BottomMenuBackground.png");
        background = new Image(backgroundTexture);
        addActor(background);

        dollarButtonTexture = new Texture("Images/DollarButton.png");
        // Linear filtering smooths the button images, which layout rescales to the bar's height;
        // the background keeps the default filter.
        dollarButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        dollarButton = new Image(dollarButtonTexture);
        addActor(dollarButton);

        songButtonTexture = new Texture("Images/SongButton.png");
        songButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        songButton = new Image(songButtonTexture);
        addActor(songButton);

        businessButtonTexture = new Texture("Images/BusinessButton.png");
        businessButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        businessButton = new Image(businessButtonTexture);
        addActor(businessButton);

        // Inside the listener, getStage() resolves to this bar's stage, which the cast requires to
        // be a GameStage.
        songButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
            ((GameStage) getStage()).showSongMenu();
            }
        });

        dollarButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
            ((GameStage) getStage()).showDollarMenu();
            }
        });

        businessButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((GameStage) getStage()).showBusinessMenu();
            }
        });
    }

    @Override
    public void layout() {
        background.setSize(getWidth(), getHeight());
        background.setPosition(0, 0);

        // Buttons are squares 90% of the bar's height, centered vertically, with the dollar button
        // centered and the others a quarter of the width to either side. For a 400x100 bar: size
        // 90, y 5, dollar x 155, song x 255, business x 55.
        float size = getHeight() * 0.9f;
        float buttonX = getWidth() * 0.25f;


        dollarButton.setSize(size, size);
        dollarButton.setX((getWidth() - size) * 0.5f);
        dollarButton.setY((getHeight() - size) * 0.5f);


        songButton.setSize(size, size);
        songButton.setX((getWidth() - size) * 0.5f + buttonX);
        songButton.setY((getHeight() - size) * 0.5f);


        businessButton.setSize(size, size);
        businessButton.setX((getWidth() - size) * 0.5f - buttonX);
        businessButton.setY((getHeight() - size) * 0.5f);


    }

    @Override
    public void dispose() {
        // Releases all four textures, so the images must not be drawn afterwards.
        backgroundTexture.dispose();
        businessButtonTexture.dispose();
        dollarButtonTexture.dispose();
        songButtonTexture.dispose();
    }
}
