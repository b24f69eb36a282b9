/*
 * Runs AndroidLauncher under Robolectric with a shadow AndroidGraphics, so the activity can start
 * without EGL. The game thread does not run here. runGameThread takes its place by running the
 * runnables the launcher has queued, which lets each test check state both before and after the
 * posted work. GameSdk's paid answer is reset to false after every test.
 */
package com.pelderel.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import gamesdk.GameSdk;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    /**
     * Robolectric has no EGL: GL 2.0 counts as there with no extensions, and destroy does not wait
     * for a render thread.
     */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }

        @Implementation
        protected void destroy() {
        }

        @Implementation
        public boolean supportsExtension(String extension) {
            return false;
        }
    }

    @After
    public void unpaid() {
        // Runs after each test, so a test that turned payment on cannot leak it into the next.
        GameSdk.setPaid(false);
    }

    private static void runGameThread(AndroidLauncher launcher) {
        // Runs a snapshot of the queue, then clears it, so each posted runnable runs exactly once.
        for (Runnable runnable : launcher.getRunnables().toArray(Runnable.class))
            runnable.run();
        launcher.getRunnables().clear();
    }

    @Test
    public void startsBlockLineWithTheStoredMusicSetting() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        // initialize() sets Gdx.app to the activity itself.
        assertSame(launcher, Gdx.app);
        assertTrue(((BlockLine) launcher.getApplicationListener()).isMusicOn());

        // commit() writes at once, so the activity created next reads false.
        RuntimeEnvironment.getApplication().getSharedPreferences("AndroidLauncher", Context.MODE_PRIVATE)
                .edit().putBoolean("music", false).commit();
        launcher = Robolectric.setupActivity(AndroidLauncher.class);
        assertFalse(((BlockLine) launcher.getApplicationListener()).isMusicOn());
    }

    @Test
    public void exitDialogCancelGivesTheMenuBackAndConfirmEndsTheApp() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        StartFrame start = new StartFrame((BlockLine) launcher.getApplicationListener());
        // Both flags start true so the test can see the focus runnable clear them.
        start.isBackHasPressed = start.isBackPressed = true;

        launcher.exitGame(start);
        // Idling the main looper runs the runOnUiThread task, which shows the dialog.
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Still true: the cancel button only posts to the game thread, and nothing has run that
        // queue yet.
        assertTrue(start.isBackPressed);
        runGameThread(launcher);
        assertFalse(start.isBackHasPressed);
        assertFalse(start.isBackPressed);
        assertFalse(launcher.isFinishing());

        launcher.exitGame(start);
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.exit_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void onlyAPaidPurchaseAddsItsPropsAndMarksTheRookiePack() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        // ShopFrame.show() builds textures and a stage, which need the mocked GL.
        HeadlessGame.mockGl();
        ShopFrame shop = new ShopFrame((BlockLine) launcher.getApplicationListener());
        shop.show();

        launcher.buy(ShopFrame.ROOKIE_INDEX, ShopFrame.ROOKIE_NUM, shop);
        runGameThread(launcher);
        // 2 is the starting prop count, so an unpaid purchase adds nothing.
        assertEquals(2, new PropSave().getFindNums());

        GameSdk.setPaid(true);
        launcher.buy(ShopFrame.ROOKIE_INDEX, ShopFrame.ROOKIE_NUM, shop);
        runGameThread(launcher);
        PropSave save = new PropSave();
        assertEquals(2 + ShopFrame.ROOKIE_NUM, save.getFindNums());
        assertTrue(save.getRookie());
        // A removed actor has no stage.
        assertNull(shop.rookie.getStage());
    }

    @Test
    public void moreReachesTheGameSdk() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        launcher.more();
        // GameSdk logs "more games" under its TAG, and ShadowLog records that log.
        assertEquals("more games", ShadowLog.getLogsForTag(GameSdk.TAG).get(0).msg);
    }
}
