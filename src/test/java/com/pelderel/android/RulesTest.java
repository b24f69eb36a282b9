package com.pelderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solomon.common.ScreenSet;

/**
 * The worked layout examples in the frames' comments, and the stored files' rules.
 */
public class RulesTest {
    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    private static void assertBounds(int x, int y, int width, int height, ScreenSet.Obj obj) {
        assertEquals(x, obj.x);
        assertEquals(y, obj.y);
        assertEquals(width, obj.width);
        assertEquals(height, obj.height);
    }

    @Test
    public void startFrameLayoutAt720x1280() {
        new HeadlessGame(local.getRoot(), 720, 1280);
        StartFrame start = new StartFrame(null);
        start.calculatePosition();
        assertBounds(0, 856, 720, 360, start.iconObj);
        assertBounds(144, 64, 432, 139, start.exitObj);
        assertEquals(64 + 139 + 51, start.shopObj.y);
        assertEquals(start.shopObj.y + 139 + 51, start.startObj.y);
        assertEquals(111, start.soundObj.width);
        assertEquals(start.soundObj.x + 111 + 111 / 3, start.moreObj.x);
    }

    @Test
    public void gameInfoAndEndLayoutAt1080x1920() {
        HeadlessGame run = new HeadlessGame(local.getRoot(), 1080, 1920).start(true);
        run.game.startToGame();
        GameFrame.Generator generator = run.game.game.generator;
        assertBounds(27, 606, 1026, 1026, run.game.game.mapObj);
        assertBounds(68, 647, 205, 205, generator.subMap[0][0]);
        assertEquals(367, generator.noticeMap[0].x);

        run.game.gameToEnd();
        assertBounds(216, 852, 216, 216, run.game.end.homeObj);
        assertEquals(648, run.game.end.retryObj.x);
        run.game.endToStart();

        run.game.startToInfo();
        assertEquals(108, run.game.info.info.getX(), 0);
        assertEquals(204, run.game.info.info.getY(), 0);
        assertEquals(864, run.game.info.info.getWidth(), 0);
        assertEquals(1512, run.game.info.info.getHeight(), 0);
    }

    @Test
    public void propsStartAtTwoAndTheRookiePackStaysBought() {
        new HeadlessGame(local.getRoot(), 480, 800);
        PropSave save = new PropSave();
        assertEquals(2, save.getFindNums());
        assertFalse(save.getRookie());
        assertTrue(local.getRoot().toPath().resolve("prop.xml").toFile().exists());

        save.hasRookie();
        assertTrue(new PropSave().getRookie());
        assertEquals(2, new PropSave().getFindNums());
    }

    @Test
    public void aLowerScoreIsNotStored() {
        new HeadlessGame(local.getRoot(), 480, 800);
        new ScoreSave().saveScore(3);
        assertFalse(new ScoreSave().saveScore(2));
        assertEquals(3, new ScoreSave().getScore());
        assertTrue(new ScoreSave().saveScore(3));
    }
}
