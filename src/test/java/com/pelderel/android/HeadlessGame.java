/*
 * Sets libGDX's static Gdx fields so BlockLine can run on the test's thread without a device.
 * Graphics reports a fixed size and a delta the test can change. Internal files come from
 * HeadlessFiles, while local files go to the test's folder. GL20, Audio, Input, Application and
 * the SDK are mocks. Tests create this first, call start() to build the game, then drive it with
 * frames(), seconds(), back() and tap(), and check sounds and music through the mocks recorded
 * here.
 */
package com.pelderel.android;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs BlockLine on the test's own thread: libGDX's headless files (local ones in a folder of the
 * test's), a mocked GL20, a screen of the given size, and audio and input the test can read and set.
 */
class HeadlessGame {
    /**
     * A mock that records buy, more and the other SDK calls for the tests to verify; isMusicOn is
     * set by start().
     */
    final SDKconnect sdk = mock(SDKconnect.class);
    final Input input = mock(Input.class);
    final Map<String, Sound> sounds = new HashMap<>();
    Music music;
    /**
     * Read on every getDeltaTime() call, so a test can change it between frames.
     */
    float delta = 1 / 30f;
    BlockLine game;

    HeadlessGame(final File local, int width, int height) {
        // Loads libGDX's native library before any class that needs it, such as textures and
        // buffers, is used.
        GdxNativesLoader.load();
        mockGl();
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(width);
        when(graphics.getHeight()).thenReturn(height);
        when(graphics.getDeltaTime()).thenAnswer(inv -> delta);
        Gdx.graphics = graphics;

        final HeadlessFiles files = new HeadlessFiles();
        Gdx.files = mock(Files.class);
        when(Gdx.files.internal(any())).thenAnswer(inv -> files.internal(inv.getArgument(0)));
        // Local files resolve inside the test's temporary folder, so saves never carry over from
        // one test to another.
        when(Gdx.files.local(any())).thenAnswer(inv -> new FileHandle(new File(local, inv.<String>getArgument(0))));

        Audio audio = mock(Audio.class);
        // Each loaded sound gets its own mock, stored by file name. Loading the same name again
        // replaces the mock stored under it.
        when(audio.newSound(any())).thenAnswer(inv -> {
            Sound sound = mock(Sound.class);
            sounds.put(inv.<FileHandle>getArgument(0).name(), sound);
            return sound;
        });
        // Keeps the most recently created music mock.
        when(audio.newMusic(any())).thenAnswer(inv -> music = mock(Music.class));
        Gdx.audio = audio;
        Gdx.input = input;
        // A mock Application, so posted runnables and exit() do nothing here.
        Gdx.app = mock(Application.class);
    }

    /**
     * A GL20 on which shaders compile and link, so textures, batches and stages can be made.
     */
    static void mockGl() {
        // Shader and program ids are nonzero, and status 1 is written into the IntBuffer, so
        // shader compiling and linking appear to succeed.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
    }

    HeadlessGame start(boolean musicOn) {
        when(sdk.isMusicOn()).thenReturn(musicOn);
        // Builds the game with the mocked SDK and calls create(), as a backend would before the
        // first render.
        game = new BlockLine(sdk);
        game.create();
        return this;
    }

    void frames(int count) {
        for (int i = 0; i < count; i++)
            game.render();
    }

    /**
     * Renders for the given seconds of stage time (the stage takes at most 1/30 s a frame).
     */
    void seconds(float seconds) {
        // The extra frame is added on top of the rounded-up count. Example: 0.5 seconds gives 15 +
        // 1 = 16 frames.
        frames((int) Math.ceil(seconds * 30) + 1);
    }

    void back(boolean pressed) {
        when(input.isKeyPressed(Input.Keys.BACK)).thenReturn(pressed);
    }

    /**
     * A touch down and up at a point of the actor's stage, in stage coordinates.
     */
    static void tap(Actor actor, float stageX, float stageY) {
        // Stage y grows upward from the bottom, while touch y grows downward from the top, so y is
        // flipped against the screen height.
        int screenY = Gdx.graphics.getHeight() - (int) stageY;
        actor.getStage().touchDown((int) stageX, screenY, 0, Input.Buttons.LEFT);
        actor.getStage().touchUp((int) stageX, screenY, 0, Input.Buttons.LEFT);
    }

    static void tap(Actor actor) {
        // Converts the actor's centre to stage coordinates, so a tap also hits actors nested in
        // groups.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(actor, centre.x, centre.y);
    }

    Sound sound(String name) {
        return sounds.get(name);
    }
}
