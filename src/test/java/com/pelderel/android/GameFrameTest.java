/*
 * Plays GameFrame headlessly. Each test starts from the start menu with a tap on its start button,
 * then plays the intro and taps blocks by the centres of their rectangles. The tests cover scoring
 * and the next level, both ways to fail, the time-refill prop, the kept record, the back key,
 * pause and resume, and the level caps. The sounds and music are the mocks recorded by
 * HeadlessGame.
 */
package com.pelderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solomon.common.ScreenSet;

public class GameFrameTest {
    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    HeadlessGame run;
    GameFrame frame;

    @Before
    public void startGame() {
        run = new HeadlessGame(local.getRoot(), 480, 800).start(true);
        // The start menu gets 0.7 seconds of stage time before its start button is tapped.
        run.seconds(0.7f);
        HeadlessGame.tap(run.game.start.start);
        frame = run.game.game;
    }

    /**
     * The notices slide past and the grid grows in; then the timer runs and blocks take taps. Each
     * step of the intro's sequence starts on a new frame, hence the few frames more.
     */
    private void playIntro() {
        // 2.6 + 0.32 + 0.4 = 3.32 seconds, which seconds() turns into ceil(99.6) + 1 = 101 frames.
        run.seconds(2.6f + 16 * 0.02f + 0.4f);
        run.frames(4);
    }

    private void tapBlock(int index) {
        // Targets the block's centre in stage coordinates and taps it on the generator's touch
        // actor, which receives the taps on blocks.
        ScreenSet.Obj obj = frame.generator.blockList.get(index).obj;
        HeadlessGame.tap(frame.generator.touch, obj.x + obj.width / 2, obj.y + obj.height / 2);
    }

    private void clearLevel() {
        // The targets are the first noticeNums blocks of blockList. aTapOnAnotherBlockFails relies
        // on this by tapping index noticeNums.
        for (int i = 0; i < frame.generator.noticeNums; i++)
            tapBlock(i);
        run.seconds(0.5f);
    }

    private void assertFailed() {
        verify(run.sound("failue.wav")).play();
        assertSame(run.game.end, run.game.getScreen());
    }

    @Test
    public void clearingEveryTargetScoresAndStartsABiggerLevel() {
        assertSame(frame, run.game.getScreen());
        // Level 4 is set so that the level cleared next becomes level 5: five columns, 25 blocks,
        // 3 notices and a 19-second limit, with the timer stopped and reset.
        frame.level = 4;
        playIntro();
        clearLevel();
        verify(run.sound("right.mp3")).play();
        assertEquals(1, frame.score.now);
        assertEquals(1, frame.score.high);
        assertEquals(5, frame.level);
        assertEquals(5, frame.generator.colums);
        assertEquals(3, frame.generator.noticeNums);
        assertEquals(25, frame.generator.blockList.size);
        assertEquals(0, frame.time.time, 0);
        assertFalse(frame.time.isStarted);
        assertEquals(19, frame.time.endTime, 0);
    }

    @Test
    public void aTapOnAnotherBlockFails() {
        playIntro();
        // Index noticeNums is the first block that is not a target.
        tapBlock(frame.generator.noticeNums);
        run.frames(1);
        assertFailed();
    }

    @Test
    public void theTimeRunningOutWithATargetLeftFails() {
        playIntro();
        tapBlock(0);
        // With delta 1, each frame is one second for the timer. After 19 frames the game is still
        // running, and a few more frames bring the failure.
        run.delta = 1;
        run.frames(19);
        assertSame(frame, run.game.getScreen());
        run.frames(3);
        assertFailed();
    }

    @Test
    public void thePropRefillsTheBarAfterTheFirstSecondWhileAnyAreLeft() {
        // A tap before the intro, and another within the first second of the timer, use no prop:
        // the count stays at the starting 2.
        HeadlessGame.tap(frame.prop.prop);
        playIntro();
        run.seconds(0.5f);
        HeadlessGame.tap(frame.prop.prop);
        assertEquals(2, frame.prop.findNum);

        run.delta = 1;
        // Each tap after two one-second frames resets the timer to 0 and uses one prop. The count
        // is checked in the frame, in PropSave and on its "x" label.
        for (int left = 1; left >= 0; left--) {
            run.frames(2);
            HeadlessGame.tap(frame.prop.prop);
            assertEquals(0, frame.time.time, 0);
            assertEquals(left, frame.prop.findNum);
            assertEquals(left, new PropSave().getFindNums());
            assertEquals("x" + left, frame.prop.num.getText().toString());
        }
        verify(run.sound("prop.mp3"), times(2)).play();
        run.frames(2);
        // With no props left, the tap changes nothing, and the timer keeps its 2 seconds.
        HeadlessGame.tap(frame.prop.prop);
        assertEquals(2, frame.time.time, 0);
    }

    @Test
    public void theRecordIsKeptForTheNextGame() {
        playIntro();
        clearLevel();
        // Leaving to the start menu stores the score of 1 in ScoreSave.
        run.game.gameToStart();
        assertEquals(1, new ScoreSave().getScore());

        run.seconds(0.7f);
        HeadlessGame.tap(run.game.start.start);
        assertEquals(1, run.game.game.score.high);
        assertEquals("纪录：1", run.game.game.score.highLab.getText().toString());
    }

    @Test
    public void backLeavesTheGameOnceReleasedAndPressed() {
        // BACK held on arrival does not leave. Only a release followed by a press does.
        run.back(true);
        run.frames(2);
        assertSame(frame, run.game.getScreen());
        run.back(false);
        run.frames(1);
        run.back(true);
        run.frames(1);
        assertSame(run.game.start, run.game.getScreen());
    }

    @Test
    public void pauseStopsTheMusicAndSavesTheRecordAndResumePlaysIt() {
        playIntro();
        clearLevel();
        run.game.pause();
        verify(run.music).stop();
        assertEquals(1, new ScoreSave().getScore());
        run.game.resume();
        // Two plays: one at start, since music is on, and one on resume.
        verify(run.music, times(2)).play();
    }

    @Test
    public void levelsStopGrowingAtAnEightByEightGridFiveNoticesAndTenSeconds() {
        // Level 99 is far past every cap, so next() and reset() must clamp to an 8x8 grid, 5
        // notices and 10 seconds without failing the game.
        frame.level = 99;
        frame.generator.next();
        frame.time.reset();
        assertEquals(8, frame.generator.colums);
        assertEquals(8, frame.generator.rows);
        assertEquals(5, frame.generator.noticeNums);
        assertEquals(10, frame.time.endTime, 0);
        verify(run.sound("failue.wav"), never()).play();
    }
}
