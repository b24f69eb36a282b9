/*
 * Starts the libGDX game BlockLine inside an Android activity and hands itself to the game as its
 * SDKconnect, so the game can reach the platform. Through that interface the game reads the stored
 * music setting, pays for shop items through GameSdk, opens the more-games page, asks the player
 * to confirm leaving, and starts the SDK. Two threads meet here. The exit dialog is built on the
 * Android UI thread. Results that touch game objects, such as a paid item or a cancelled exit, are
 * posted back to the game thread with Gdx.app.postRunnable.
 */
package com.pelderel.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import gamesdk.GameSdk;

/**
 * The phone's start: runs BlockLine and answers its platform hooks.
 */
public class AndroidLauncher extends AndroidApplication implements SDKconnect {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate. The default configuration is used, and BlockLine receives
        // this activity as its SDKconnect, which is how every method below gets called.
        initialize(new BlockLine(this), new AndroidApplicationConfiguration());
    }

    /**
     * On when the setting has never been stored.
     */
    @Override
    public boolean isMusicOn() {
        // Activity.getPreferences uses a file named after the activity's class, which is why the
        // test writes to "AndroidLauncher" to change this value.
        return getPreferences(MODE_PRIVATE).getBoolean("music", true);
    }

    /**
     * A paid item reaches the shop on the game thread; an unpaid one adds nothing.
     */
    @Override
    public void buy(int index, final int num, final ShopFrame shop) {
        GameSdk.pay(index, new GameSdk.PayListener() {
            @Override
            public void onResult(final int index, boolean paid) {
                // An unpaid result posts nothing, so the shop and the stored prop count stay as
                // they were.
                if (paid)
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the game thread because paid() changes the shop's stage and
                            // its PropSave, which render() also uses.
                            shop.paid(index, num);
                        }
                    });
            }
        });
    }

    @Override
    public void more() {
        GameSdk.moreGames();
    }

    /**
     * Confirm ends the app; cancel, or dismissing the dialog, gives the menu its input back.
     */
    @Override
    public void exitGame(final StartFrame start) {
        // Shared by the cancel button and by dismissing the dialog, so either way start.hasFocus()
        // runs on the game thread; the test shows it clearing the start frame's back-key flags.
        final Runnable focus = new Runnable() {
            @Override
            public void run() {
                start.hasFocus();
            }
        };
        // An AlertDialog must be built and shown on the Android UI thread; runOnUiThread posts
        // this there, or runs it at once if already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AndroidLauncher.this)
                        .setTitle(R.string.exit_title)
                        .setMessage(R.string.exit_message)
                        .setPositiveButton(R.string.exit_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ends the whole application; the test sees the activity finishing
                                // after this.
                                Gdx.app.exit();
                            }
                        })
                        .setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button hands control back to the game thread rather
                                // than touching StartFrame from the UI thread.
                                Gdx.app.postRunnable(focus);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Gdx.app.postRunnable(focus);
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void initial() {
        GameSdk.init();
    }
}
