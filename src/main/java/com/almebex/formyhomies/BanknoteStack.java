/*
 * A widget that draws a banknote stack scaled to fit and lets the player drag single notes upward
 * off it. A touch takes a note image from a pool and places it just below the stack's top.
 * Dragging moves it with the finger, and dragging far enough throws it: it animates away, goes
 * back to the pool and the type is reported to the GameStage. Releasing earlier slides it back.
 * The skewed field carries the note between listener callbacks, and the textures are owned here
 * and freed in dispose.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public class BanknoteStack extends WidgetGroup implements Disposable {
	public interface BanknoteType {
		int getValue();
		String getCurrency();

		String getStackPath();
		String getSkewedPath();
	}

	private final BanknoteType type;
	private final Texture stackTexture;
	private final Texture skewedTexture;
	private final Image stack;

	/**
	 * Pooled images that are freed stay children of this group, only hidden, so touchDown adds an
	 * image to the group only when it is new.
	 */
	private final Pool<Image> skewedPool = new Pool<Image>() {
		@Override
		protected Image newObject() {
			return new Image(skewedTexture);
		}
	};

	/**
	 * Note currently under the finger; null means no drag is active, and later drag and up events
	 * then do nothing.
	 */
	private Image skewed;

	public BanknoteStack(BanknoteType type) {
		this.type = type;

		stackTexture = new Texture(type.getStackPath());
		skewedTexture = new Texture(type.getSkewedPath());

		stack = new Image(stackTexture);

		addActor(stack);

		addListener(new TouchListener());
	}

	@Override
	public void layout() {
		// Keeps the aspect ratio by taking the smaller fit factor, e.g. a 200x100 group and a
		// 100x100 stack give min(2, 1) = 1, a 100x100 stack at x = 50, y = 0.
		float stackScale = Math.min(getWidth() / stack.getPrefWidth(),
				getHeight() / stack.getPrefHeight());

		stack.setSize(stack.getPrefWidth() * stackScale,
				stack.getPrefHeight() * stackScale);

		stack.setPosition((getWidth() - stack.getWidth()) * 0.5f, 0);
	}

	@Override
	public void dispose() {
		stackTexture.dispose();
		skewedTexture.dispose();
	}

	public BanknoteType getType() {
		return type;
	}

	private void throwBanknote(final Image skewed) {
		// Moves the note up by twice the stage width while shrinking it to 40% over half a second,
		// then hides it and returns it to the pool.
		skewed.addAction(Actions.sequence(
				Actions.parallel(
						Actions.moveBy(0, getStage().getWidth() * 2, 0.5f),
						Actions.scaleTo(0.4f, 0.4f, 0.5f)
				),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						skewedPool.free(skewed);
					}
				})
		));
	}

	private void throwCancelled(final Image skewed, float initialY) {
		// Slides the note back to its starting height in 0.2 seconds, then hides it and returns it
		// to the pool.
		skewed.addAction(Actions.sequence(
				Actions.moveTo(skewed.getX(), initialY, 0.2f),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						skewedPool.free(skewed);
					}
				})
		));
	}

	private class TouchListener extends InputListener {
		private float initialImageY;
		private float initialTouchY;

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Only the first pointer with the left button starts a drag; returning false keeps
			// this listener from getting the touch's later events.
			if (pointer != 0 || button != Buttons.LEFT) return false;
			assert skewed == null;

			skewed = skewedPool.obtain();

			if (skewed.getParent() == null) {
				addActor(skewed);
			}

			// An index past the child count puts the note last, so it draws above the stack.
			skewed.setZIndex(skewed.getParent().getChildren().size + 1);
			// Matches the note's width to the stack's current width, keeping its aspect ratio.
			float skewedScale = stack.getWidth() / skewed.getPrefWidth();
			skewed.setSize(skewed.getPrefWidth() * skewedScale,
					skewed.getPrefHeight() * skewedScale);

			initialTouchY = y;
			// The note's top edge sits 5% of its height below the stack's top.
			initialImageY = stack.getTop() - skewed.getHeight() * 1.05f;
			// Centers the horizontal origin so the throw's scaling is centered.
			skewed.setOriginX(skewed.getWidth() * 0.5f);
			skewed.setPosition(stack.getX(), initialImageY);
			// Resets visibility and scale because pooled images come back hidden and at 0.4 scale.
			skewed.setVisible(true);
			skewed.setScale(1);
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (skewed != null) {
				throwCancelled(skewed, initialImageY);
				skewed = null;
			}
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (skewed != null) {
				float deltaTouchY = y - initialTouchY;
				skewed.setY(initialImageY + deltaTouchY);

				// Throws once the drag passes 20% of stage height, e.g. 160 units on an 800-high
				// stage; clearing skewed means the following touchUp does not cancel.
				if (deltaTouchY > getStage().getHeight() * 0.2f) {
					throwBanknote(skewed);
					((GameStage) getStage()).banknoteThrown(type);
					skewed = null;
				}
			}
		}
	}
}
