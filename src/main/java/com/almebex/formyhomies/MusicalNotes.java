/*
 * Spawns falling music-note images while music plays. update adds a note every 0.6 s at a random x
 * along the top edge, animates it falling 1.5 times the group's height while rotating up to 45
 * degrees either way over 4 s, then hides it and returns it to a pool. Pooled notes attach to this
 * group once when first created and stay as hidden children between uses; layout sizes each active
 * note to 8% of the group's width.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

public class MusicalNotes extends WidgetGroup implements Disposable {
	
	private static final float NOTE_CREATION_PERIOD = 0.6f;
	
	private float timeSinceLastNote;
	private Random random;
	private Array<Note> notes;
	private Pool<Note> notePool;
	private Texture musicalNoteTexture;
	
	public MusicalNotes() {
		super();
		
		random = new Random();
		
		notes = new Array<Note>();
		notePool = new Pool<Note>(){
			@Override
			protected Note newObject() {
				return new Note();
			}
		};
		
		musicalNoteTexture = new Texture("Images/MusicalNote.png");
		musicalNoteTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}
	
	public void update(float delta, boolean musicPlaying) {
		timeSinceLastNote += delta;
		
		if (musicPlaying && timeSinceLastNote >= NOTE_CREATION_PERIOD) {
			// The modulo keeps the leftover time, so 0.65 s becomes 0.05 s. The timer keeps
			// growing while no music plays, so the first note appears as soon as music starts.
			timeSinceLastNote %= NOTE_CREATION_PERIOD;
			
			final Note note = notePool.obtain();
			notes.add(note);
			
			float x = getWidth() * random.nextFloat();
			// Rotation ends up between -45 and 45 degrees.
			float rotation = random.nextFloat() * 45;
			if (random.nextBoolean()) {
				rotation *= -1;
			}
			
			note.setPosition(x, getHeight());
			// Rotation is reset because a pooled note keeps the angle from its last fall.
			note.setRotation(0);
			note.addAction(Actions.sequence(Actions.visible(true), 
					Actions.parallel(
							Actions.moveBy(0, -getHeight() * 1.5f, 4), 
							Actions.rotateBy(rotation, 4)), 
					Actions.visible(false), 
					Actions.run(new Runnable(){
						@Override
						public void run() {
							// The note is removed by identity and then freed for reuse.
							notes.removeValue(note, true);
							notePool.free(note);
						}
					})));
			
			note.invalidate();
		}
	}
	
	@Override
	public void layout() {
		for (Note note : notes) {
			// Notes are square boxes; Note.layout fits the image inside while keeping its aspect
			// ratio.
			note.setSize(getWidth() * 0.08f, getWidth() * 0.08f);
		}
	}
	
	@Override
	public void dispose() {
		musicalNoteTexture.dispose();
	}
	
	private class Note extends WidgetGroup {
		
		private Image image;
		
		public Note() {
			super();
			
			image = new Image(musicalNoteTexture);
			addActor(image);
			
			// A new note attaches itself to this group, and after being freed it stays a child,
			// hidden by its final visible(false) action.
			if (getParent() == null) {
				MusicalNotes.this.addActor(this);
			}
		}
		
		@Override
		public void layout() {
			float scaleFactor = Math.min(getWidth() / image.getPrefWidth(), getHeight() / image.getPrefHeight());
			image.setSize(image.getPrefWidth() * scaleFactor, image.getPrefHeight() * scaleFactor);
			image.setPosition(0, 0);
		}
	}
}
