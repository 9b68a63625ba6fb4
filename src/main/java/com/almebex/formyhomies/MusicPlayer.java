/*
 * Plays the selected song only while banknotes are being thrown. Each throw resets a timer and
 * starts the current track at volume 0; update raises the volume while throws are less than 0.5 s
 * apart and lowers it afterwards, stopping the track when it reaches zero. Tracks are loaded by
 * index to line up with SONG_LIST, and the selected index is saved in preferences.
 */
package com.almebex.formyhomies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Disposable;

public class MusicPlayer implements Disposable {
	
	private static final String CURRENT_SONG_KEY = "MusicPlayer.CurrentSong";
	
	/**
	 * Volume change per second, so a full fade from 0 to 1 takes 5 s.
	 */
	private static final float FADE_SPEED = 0.2f;
	private static final float MAX_TIME_BETWEEN_THROWS = 0.5f;
	
	public static final Song[] SONG_LIST = {
		new Song("Rhonda Crigger", "Money, Money, Money"),
		new Song("Wiz Khalifa", "Black and Yellow"),
		new Song("Wiz Khalifa", "On My Level"),
		new Song("Young Money", "BedRock"),
		new Song("Lil Wayne", "Pussy, Money, Weed"),
		new Song("Lil Wayne", "Got Money"),
		new Song("Lil Wayne", "God Bless Amerika"),
        new Song("Kendrick Lamar", "Money Trees"),
        new Song("Drake", "Up All Night"),
        new Song("Birdman", "Born Stunna"),
		new Song("Ace Hood", "Bugatti")
	};
	
	private Music[] music;
	private float timeSinceLastThrow;
	private int currentSong;
	
	public MusicPlayer(Preferences preferences) {
		music = new Music[SONG_LIST.length];
		// Starting at the limit means no fade-in happens until the first throw.
		timeSinceLastThrow = MAX_TIME_BETWEEN_THROWS;
		currentSong = preferences.getInteger(CURRENT_SONG_KEY, 0);
		
		for (int i = 0; i < music.length; i++) {
			// Index 3 loads "Songs/Music3.mp3", so file numbering must follow SONG_LIST order.
			String path = String.format("Songs/Music%d.mp3", i);
			music[i] = Gdx.audio.newMusic(Gdx.files.internal(path));
		}
	}
	
	public void banknoteThrown() {
		timeSinceLastThrow = 0;
		if (!music[currentSong].isPlaying()) {
			music[currentSong].play();
			// Volume is set to 0 right after play so update fades the track in.
			music[currentSong].setVolume(0);
		}
	}
	public void songSelected(int index) {
		if (index < 0 || index >= music.length) {
			throw new ArrayIndexOutOfBoundsException();
		} else if (index != currentSong) {
			// The previous track stops at once; the new one starts only on the next throw.
			if (music[currentSong].isPlaying()) {
				music[currentSong].stop();
			}
			currentSong = index;
		}
	}
	public boolean isPlaying() {
		return music[currentSong].isPlaying();
	}
	
	public void update(float delta) {
		timeSinceLastThrow += delta;
		
		Music current = music[currentSong];
		
		if (timeSinceLastThrow < MAX_TIME_BETWEEN_THROWS) {
			// At a 0.016 s frame the volume changes by 0.0032.
			current.setVolume(Math.min(1, current.getVolume() + FADE_SPEED * delta));
		} else {
			current.setVolume(Math.max(0, current.getVolume() - FADE_SPEED * delta));
			// The clamp makes the volume exactly 0, so the track stops and isPlaying turns false,
			// which also stops note spawning.
			if (current.getVolume() == 0) {
				current.stop();
			}
		}
	}
	public void saveData(Preferences preferences) {
		preferences.putInteger(CURRENT_SONG_KEY, currentSong);
	}
	
	@Override
	public void dispose() {
		for (Disposable m : music) {
			m.dispose();
		}
	}
	
	public static class Song {
		
		public final String author;
		public final String title;
		
		/**
		 * Private, so SONG_LIST is the only source of songs.
		 */
		private Song(String author, String title) {
			this.author = author;
			this.title = title;
		}
		
	}
	
}
