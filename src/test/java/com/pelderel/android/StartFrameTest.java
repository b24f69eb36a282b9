/*
 * Drives the start menu through a headless 480x800 game, checking it against mocked SDK, music,
 * sound and input objects. Each test gets a fresh game from launch, and most wait 0.7 s so the
 * slide-in has ended and taps reach the buttons.
 */
package com.pelderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartFrameTest {
    /**
     * JUnit makes a new folder before each test and deletes it after; launch hands its root to the
     * game.
     */
    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    HeadlessGame run;
    StartFrame start;

    @Before
    public void launch() {
        run = new HeadlessGame(local.getRoot(), 480, 800).start(true);
        start = run.game.start;
    }

    /**
     * The cast assumes the up drawable is a TextureRegionDrawable; tests compare its region by
     * identity with atlas lookups.
     */
    private TextureRegion up(Button button) {
        return ((TextureRegionDrawable) button.getStyle().up).getRegion();
    }

    @Test
    public void launchOpensTheMenuWhoseButtonsTakeTouchesAfterTheirSlideIn() {
        verify(run.sdk).initial();
        verify(run.music).play();
        assertSame(start, run.game.getScreen());
        // Checked before any frame runs: sound and music already keep their layout spacing, so
        // they slide as a pair.
        assertEquals(start.soundObj.x - start.musicObj.x, start.sound.getX() - start.music.getX(), 0);
        run.frames(1);
        // One frame in, the start button is still sliding and ignores touches; by 0.6 s it rests
        // at startObj.x and takes them.
        assertEquals(Touchable.disabled, start.start.getTouchable());
        run.seconds(0.6f);
        assertEquals(Touchable.enabled, start.start.getTouchable());
        assertEquals(start.startObj.x, start.start.getX(), 0);

        // With false, the launch must not play the music.
        run.start(false);
        verify(run.music, never()).play();
    }

    @Test
    public void musicButtonTurnsTheMusicOffAndOnWithItsArt() {
        run.seconds(0.7f);
        HeadlessGame.tap(start.music);
        assertFalse(run.game.isMusicOn());
        verify(run.music).stop();
        assertSame(start.atlas.findRegion("music_close"), up(start.music));

        HeadlessGame.tap(start.music);
        assertTrue(run.game.isMusicOn());
        // Two plays: one at launch and one from this tap.
        verify(run.music, times(2)).play();
        assertSame(start.atlas.findRegion("music"), up(start.music));
    }

    @Test
    public void soundButtonSilencesTheEffects() {
        run.seconds(0.7f);
        HeadlessGame.tap(start.sound);
        assertFalse(run.game.isSoundOn());
        assertSame(start.atlas.findRegion("sound_close"), up(start.sound));
        HeadlessGame.tap(start.more);
        // Only one click over both taps, since the tap on more comes after sound was turned off.
        verify(run.sound("button.mp3"), times(1)).play();

        HeadlessGame.tap(start.sound);
        assertTrue(run.game.isSoundOn());
        assertSame(start.atlas.findRegion("sound"), up(start.sound));
    }

    @Test
    public void moreButtonAsksTheSdk() {
        run.seconds(0.7f);
        HeadlessGame.tap(start.more);
        verify(run.sdk).more();
    }

    @Test
    public void exitButtonAndBackEachAskTheSdkToExitOnce() {
        run.seconds(0.7f);
        HeadlessGame.tap(start.exit);
        verify(run.sdk, times(1)).exitGame(start);
        verify(run.input).setInputProcessor(null);
        start.hasFocus();

        // Holding back for two frames adds no call; only after a release and a new press does the
        // count reach two, so a held key does not repeat the request.
        run.back(true);
        run.frames(2);
        verify(run.sdk, times(1)).exitGame(start);
        run.back(false);
        run.frames(1);
        run.back(true);
        run.frames(3);
        verify(run.sdk, times(2)).exitGame(start);
    }
}
