package com.almebex.formyhomies;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Runs the game headless: GL is a mock, the window is 480x800, songs play through OpenAL's null
 * output, and preferences live under the build's own home folder.
 */
public abstract class GameTestBase {
	protected static final int WIDTH = 480;
	protected static final int HEIGHT = 800;

	/** Every song the game opened, in the order MusicPlayer opened them. */
	protected static final List<Music> songs = new ArrayList<Music>();
	private final List<GameStage> stages = new ArrayList<GameStage>();

	@BeforeClass
	public static void startGame() {
		if (Gdx.app != null) return;
		Locale.setDefault(Locale.US);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);

		GL20 gl = mock(GL20.class);
		when(gl.glGenTexture()).thenReturn(1);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;

		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return WIDTH;
			}

			@Override
			public int getHeight() {
				return HEIGHT;
			}
		};
		Gdx.input = new MockInput() {
			private InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};

		final OpenALLwjgl3Audio openAL = new OpenALLwjgl3Audio();
		Audio audio = mock(Audio.class);
		when(audio.newMusic(any(FileHandle.class))).thenAnswer(i -> {
			Music song = spy(openAL.newMusic(i.getArgument(0)));
			songs.add(song);
			return song;
		});
		Gdx.audio = audio;
	}

	@Before
	public void clearSave() {
		preferences().clear();
		saveFile().delete();
		songs.clear();
	}

	@After
	public void disposeStages() {
		for (GameStage stage : stages) {
			stage.dispose();
		}
	}

	protected static Preferences preferences() {
		return Gdx.app.getPreferences("ForMyHomies.Saves.pref");
	}

	/** Where the headless backend writes those preferences. */
	protected static FileHandle saveFile() {
		return Gdx.files.external(".prefs/ForMyHomies.Saves.pref");
	}

	/** A stage built and laid out as ForMyHomies does it, released after the test. */
	protected GameStage newStage(AdService adService) {
		GameStage stage = new GameStage(adService);
		stage.resize(WIDTH, HEIGHT);
		Gdx.input.setInputProcessor(stage);
		stages.add(stage);
		frames(stage, 0.1f);
		return stage;
	}

	/** Acts and draws in frames of a tenth of a second. */
	protected static void frames(GameStage stage, float seconds) {
		for (float t = 0; t < seconds - 0.001f; t += 0.1f) {
			stage.act(0.1f);
			stage.draw();
		}
	}

	/** Swipes up from the stack by a quarter of the screen. */
	protected static void throwNote(GameStage stage) {
		drag(stage, HEIGHT / 4);
	}

	protected static void drag(GameStage stage, int distance) {
		stage.touchDown(WIDTH / 2, 650, 0, 0);
		stage.touchDragged(WIDTH / 2, 650 - distance, 0);
		stage.touchUp(WIDTH / 2, 650 - distance, 0, 0);
	}

	/** Taps the screen where the actor's centre is. */
	protected static void tap(GameStage stage, Actor actor) {
		Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(stage, center.x, HEIGHT - center.y);
	}

	protected static void tap(GameStage stage, float screenX, float screenY) {
		stage.touchDown((int) screenX, (int) screenY, 0, 0);
		stage.touchUp((int) screenX, (int) screenY, 0, 0);
	}

	/** The first actor of the given class among the stage's own actors. */
	protected static <T extends Actor> T find(GameStage stage, Class<T> type) {
		for (Actor actor : stage.getActors()) {
			if (type.isInstance(actor)) return type.cast(actor);
		}
		return null;
	}

	/** The label showing text anywhere below root, or null. */
	protected static Label label(Group root, String text) {
		for (Actor actor : root.getChildren()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
			if (actor instanceof Group) {
				Label found = label((Group) actor, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps one of the bottom menu's buttons: 1 dollar, 2 song, 3 business. */
	protected static void openMenu(GameStage stage, int button) {
		tap(stage, find(stage, BottomMenu.class).getChild(button));
		frames(stage, 1.5f);
	}

	/** Taps the middle of the open menu's top panel. */
	protected static void tapTopPanel(GameStage stage) {
		tap(stage, WIDTH / 2, HEIGHT - find(stage, SongMenu.class).getHeight() * 0.96f);
	}

	/** Taps the open menu's top panel and waits for it to slide down. */
	protected static void closeMenu(GameStage stage) {
		tapTopPanel(stage);
		frames(stage, 1.5f);
	}
}
