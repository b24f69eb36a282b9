/*
 * Drives BlockLine headlessly through every screen transition and checks that each one shows the
 * expected frame. It then checks that dispose releases the start stage's actors, the music, and
 * every sound that was loaded.
 */
package com.pelderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FramesTest {
    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    @Test
    public void everyFrameOpensThroughBlockLinesTransitions() {
        // Music is on, and the screen is 480x800. The three frames after each switch give the new
        // screen time to show and run.
        HeadlessGame run = new HeadlessGame(local.getRoot(), 480, 800).start(true);
        BlockLine game = run.game;
        run.frames(3);
        assertSame(game.start, game.getScreen());

        game.startToGame();
        run.frames(3);
        assertSame(game.game, game.getScreen());
        game.gameToEnd();
        run.frames(3);
        assertSame(game.end, game.getScreen());
        game.endToStart();
        run.frames(3);

        game.startToInfo();
        run.frames(3);
        assertSame(game.info, game.getScreen());
        game.infoToStart();
        run.frames(3);

        game.startToShop();
        run.frames(3);
        assertSame(game.shop, game.getScreen());
        game.shopToStart();
        run.frames(3);
        assertNotNull(game.start);
        assertSame(game.start, game.getScreen());

        // After dispose the start stage has no actors left. The music and every Sound mock created
        // through Gdx.audio must have had dispose() called.
        game.dispose();
        assertEquals(0, game.start.stage.getActors().size);
        verify(run.music).dispose();
        for (Sound sound : run.sounds.values())
            verify(sound).dispose();
    }
}
