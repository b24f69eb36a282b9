/*
 * Static information screen: a full-screen background with one info image centered over it. show
 * builds the stage from the shared atlas, render draws it and sends the back key to the start
 * frame, and pause and resume forward to the game's music control.
 */
package com.pelderel.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import solomon.common.ScreenSet;

public class InfoFrame implements Screen {
    TextureAtlas atlas;
    Stage stage;
    Image background, info;
    BlockLine game;
    /**
     * Guards the back key, so infoToStart runs only once while the key is held.
     */
    boolean isBackPressed = false;

    public InfoFrame(BlockLine game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {

        if (!isBackPressed) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                game.infoToStart();
                isBackPressed = true;
            }
        }
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        atlas = new TextureAtlas(Gdx.files.internal("picture/pack.atlas"));
        stage = new Stage();

        ScreenSet.Obj obj = new ScreenSet.Obj();
        ScreenSet.setFullScreen(obj);
        background = new Image(atlas.findRegion("background"));
        obj.set(background);
        stage.addActor(background);

        // Fit the 1:1.75 info image into 80% of the limiting screen dimension
        ScreenSet.Obj infoObj = new ScreenSet.Obj();
        // Height is the limit when 1.75 times the width exceeds the screen height; for 1080x1920,
        // 1890 is less than 1920, so the else branch makes the image 864 wide and 1512 high.
        if (ScreenSet.getScreenWidth() * 1.75f > ScreenSet.getScreenHeight()) {
            infoObj.height = (int) (ScreenSet.getScreenHeight() * 0.8f);
            infoObj.width = (int) (infoObj.height / 1.75f);
        } else {
            infoObj.width = (int) (ScreenSet.getScreenWidth() * 0.8f);
            infoObj.height = (int) (infoObj.width * 1.75f);
        }
        ScreenSet.setCenterOfHorizonta(infoObj);
        ScreenSet.setCenterOfVertical(infoObj);

        info = new Image(atlas.findRegion("comp_info"));
        infoObj.set(info);
        stage.addActor(info);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        game.stopMusic();
    }

    @Override
    public void resume() {
        game.resumeMusic();
    }

    @Override
    public void dispose() {
        // Frees the atlas textures that both images draw from, then the stage.
        atlas.dispose();
        background.clear();
        info.clear();
        stage.dispose();

    }

}
