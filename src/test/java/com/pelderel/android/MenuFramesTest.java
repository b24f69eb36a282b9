/*
 * Reaches each frame through the start menu or BlockLine's transitions, then leaves it by tapping
 * a button or pressing BACK. The shop's purchases only reach the mocked SDK.
 */
package com.pelderel.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.verify;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The end, info and shop frames, each reached from the start menu as the player reaches it.
 */
public class MenuFramesTest {
    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    HeadlessGame run;
    BlockLine game;

    @Before
    public void launch() {
        run = new HeadlessGame(local.getRoot(), 480, 800).start(true);
        game = run.game;
        // The start menu gets 0.7 seconds of stage time before any of its buttons is tapped.
        run.seconds(0.7f);
    }

    private void toEnd() {
        game.startToGame();
        game.gameToEnd();
        // One frame lets the end frame show before its buttons are tapped.
        run.frames(1);
    }

    private void pressBack() {
        // Releases BACK, then presses it, then releases it again, so a frame that checks the
        // release-first rule leaves once, and BACK is not held into the next screen.
        run.back(false);
        run.frames(1);
        run.back(true);
        run.frames(1);
        run.back(false);
    }

    @Test
    public void endFrameLeadsHomeOrToANewGameOrBackHome() {
        toEnd();
        HeadlessGame.tap(game.end.home);
        assertSame(game.start, game.getScreen());

        toEnd();
        HeadlessGame.tap(game.end.retry);
        assertSame(game.game, game.getScreen());

        game.gameToEnd();
        // The end frame ignores BACK that is held as it opens, and leaves only after pressBack().
        run.back(true);
        run.frames(2);
        assertSame(game.end, game.getScreen());
        pressBack();
        assertSame(game.start, game.getScreen());
    }

    @Test
    public void infoFrameOpensFromTheMenuAndBackLeavesIt() {
        HeadlessGame.tap(game.start.info);
        assertSame(game.info, game.getScreen());
        run.back(true);
        // The info frame leaves on a BACK that is already held, after a single frame.
        run.frames(1);
        assertSame(game.start, game.getScreen());
    }

    @Test
    public void shopFrameBuysEachItemThroughTheSdkAndLeavesByHomeOrBack() {
        HeadlessGame.tap(game.start.shop);
        ShopFrame shop = game.shop;
        assertSame(shop, game.getScreen());
        HeadlessGame.tap(shop.rookie);
        // Nothing is paid here, because the mocked SDK never calls paid().
        verify(run.sdk).buy(ShopFrame.ROOKIE_INDEX, ShopFrame.ROOKIE_NUM, shop);
        HeadlessGame.tap(shop.props);
        verify(run.sdk).buy(ShopFrame.PROPS_INDEX, ShopFrame.PROPS_NUM, shop);
        HeadlessGame.tap(shop.home);
        assertSame(game.start, game.getScreen());

        // Marks the rookie pack bought directly in storage, so the shop's next show() leaves that
        // button off the stage.
        new PropSave().hasRookie();
        run.seconds(0.7f);
        HeadlessGame.tap(game.start.shop);
        assertNull(game.shop.rookie.getStage());
        pressBack();
        assertSame(game.start, game.getScreen());
    }
}
