/*
 * Central libGDX Game that owns the shared audio state and swaps between frames. The platform
 * SDKconnect supplies the initial on/off setting, which seeds both the music flag and the sound
 * flag. create loads the music and the five sound effects, then shows the start frame. Each xToY
 * method hides the current frame, builds the next one, disposes the old one, nulls its field and
 * passes the new one to setScreen, which calls its show. Frames call back into the play methods,
 * stopMusic and resumeMusic, which check the flags first.
 */
package com.pelderel.android;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class BlockLine extends Game {

    /**
     * After a transition, the field for the frame that was left is nulled, so a disposed frame is
     * not reached through it again.
     */
    StartFrame start;
    GameFrame game;
    EndFrame end;
    ShopFrame shop;
    InfoFrame info;
    boolean musicState;
    boolean soundState;
    SDKconnect sdk;
    private Sound butSound;
    private Sound failueSound;
    private Sound rightSound;
    private Sound propSound;
    private Sound clickSound;
    private Music music;

    public BlockLine(SDKconnect sdk) {
        this.sdk = sdk;
        musicState = sdk.isMusicOn();
        // Sound starts with the same setting as music, because SDKconnect offers only the music
        // query.
        soundState = musicState;
    }

    @Override
    public void create() {
        sdk.initial();
        // Catching the back key keeps Android from closing the app, so each frame can handle BACK
        // itself.
        Gdx.input.setCatchBackKey(true);
        music = Gdx.audio.newMusic(Gdx.files.internal("sound/music.mp3"));
        butSound = Gdx.audio.newSound(Gdx.files.internal("sound/button.mp3"));
        failueSound = Gdx.audio.newSound(Gdx.files.internal("sound/failue.wav"));
        rightSound = Gdx.audio.newSound(Gdx.files.internal("sound/right.mp3"));
        propSound = Gdx.audio.newSound(Gdx.files.internal("sound/prop.mp3"));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));
        // Looping is set before the first play, so the track repeats from the start.
        music.setLooping(true);
        if (musicState) music.play();
        start = new StartFrame(this);
        setScreen(start);
    }

    public boolean isMusicOn() {
        return musicState;
    }

    public boolean isSoundOn() {
        return soundState;
    }

    /**
     * This only flips the flag and does not stop effects already playing; later play calls read
     * the new value.
     */
    public void soundChange() {
        if (soundState)
            soundState = false;
        else
            soundState = true;

    }

    /**
     * Unlike sound, music has to be stopped or started here because it is one long-running stream.
     */
    public void musicChange() {
        if (musicState) {
            musicState = false;
            music.stop();
        } else {
            musicState = true;
            music.play();
        }
    }

    public void startToShop() {
        // The next frame is built before the old one is disposed, and setScreen then calls show on
        // the new frame.
        start.hide();
        shop = new ShopFrame(this);
        start.dispose();
        start = null;
        setScreen(shop);
    }

    public void shopToStart() {
        shop.hide();
        start = new StartFrame(this);
        shop.dispose();
        shop = null;
        setScreen(start);
    }

    public void startToGame() {
        start.hide();
        game = new GameFrame(this);
        start.dispose();
        start = null;
        setScreen(game);
    }

    public void gameToStart() {
        game.hide();
        start = new StartFrame(this);
        game.dispose();
        game = null;
        setScreen(start);
    }

    public void endToStart() {
        end.hide();
        start = new StartFrame(this);
        end.dispose();
        end = null;
        setScreen(start);
    }

    public void gameToEnd() {
        game.hide();
        end = new EndFrame(this);
        game.dispose();
        game = null;
        setScreen(end);
    }

    public void endToGame() {
        end.hide();
        game = new GameFrame(this);
        end.dispose();
        end = null;
        setScreen(game);
    }

    public void startToInfo() {
        start.hide();
        info = new InfoFrame(this);
        start.dispose();
        start = null;
        setScreen(info);
    }

    public void infoToStart() {
        info.hide();
        start = new StartFrame(this);
        info.dispose();
        info = null;
        setScreen(start);
    }

    public void playButSound() {
        if (isSoundOn())
            butSound.play();
    }

    public void playFailueSound() {
        if (isSoundOn())
            failueSound.play();
    }

    public void playRightSound() {
        if (isSoundOn())
            rightSound.play();
    }

    public void playpropSound() {
        if (isSoundOn())
            propSound.play();
    }

    public void playClickSound() {
        if (isSoundOn())
            clickSound.play();
    }

    /**
     * Frames call this from pause and resume; when music is switched off the track is already
     * stopped, so nothing is done.
     */
    public void stopMusic() {
        if (isMusicOn())
            music.stop();
    }

    public void resumeMusic() {
        if (isMusicOn())
            music.play();
    }

    /**
     * On exit: releases the current frame, the music and the sounds.
     */
    @Override
    public void dispose() {
        // super.dispose only hides the current screen, so that screen's own resources are freed
        // explicitly next.
        super.dispose();
        getScreen().dispose();
        music.dispose();
        butSound.dispose();
        failueSound.dispose();
        rightSound.dispose();
        propSound.dispose();
        clickSound.dispose();
    }
}
