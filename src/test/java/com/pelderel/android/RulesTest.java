/*
 * Checks the layout examples in the frames' comments, and the stored files' rules. The layout
 * tests set a screen size through HeadlessGame and compare rectangles in pixels. The storage tests
 * cover the starting prop count, the kept rookie flag, writers being closed, and a lower score
 * being refused.
 */
package com.pelderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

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
        // Only installs the Gdx fakes at 720x1280; no game is started.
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
        // At 1080x1920 the map is 1080 - 2 * 27 = 1026 pixels square, with its bottom at 606.
        assertBounds(27, 606, 1026, 1026, run.game.game.mapObj);
        assertBounds(68, 647, 205, 205, generator.subMap[0][0]);
        assertEquals(367, generator.noticeMap[0].x);
        assertBounds(297, 28, 153, 153, run.game.game.prop.propObj);
        assertBounds(450, 28, 306, 153, run.game.game.prop.numObj);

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
        // Creating a PropSave writes prop.xml into the local folder straight away.
        assertTrue(local.getRoot().toPath().resolve("prop.xml").toFile().exists());

        save.hasRookie();
        assertTrue(new PropSave().getRookie());
        assertEquals(2, new PropSave().getFindNums());
    }

    private final List<Writer> writers = new ArrayList<>();

    private FileHandle watched(String name) {
        return new FileHandle(new File(local.getRoot(), name)) {
            @Override
            public Writer writer(boolean append) {
                // Wrapping the real writer in a spy lets the test check that close() was called.
                Writer writer = spy(super.writer(append));
                writers.add(writer);
                return writer;
            }
        };
    }

    @Test
    public void eachSaveClosesItsFile() throws IOException {
        new HeadlessGame(local.getRoot(), 480, 800);
        when(Gdx.files.local("score.xml")).thenReturn(watched("score.xml"));
        when(Gdx.files.local("prop.xml")).thenReturn(watched("prop.xml"));
        new ScoreSave().saveScore(1);
        new PropSave().saveFindNums(1);
        // The two saves opened four writers in all, and every one of them must have been closed.
        assertEquals(4, writers.size());
        for (Writer writer : writers)
            verify(writer).close();
    }

    @Test
    public void aLowerScoreIsNotStored() {
        new HeadlessGame(local.getRoot(), 480, 800);
        new ScoreSave().saveScore(3);
        // A lower score returns false and leaves 3 stored. An equal score returns true.
        assertFalse(new ScoreSave().saveScore(2));
        assertEquals(3, new ScoreSave().getScore());
        assertTrue(new ScoreSave().saveScore(3));
    }
}
