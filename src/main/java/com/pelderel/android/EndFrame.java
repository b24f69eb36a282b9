/*
 * Failure screen shown after a game ends, with a home button that returns to the start frame and a
 * retry button that starts a new game. show first computes layout boxes in calculatePosition, then
 * loads the texture atlas, builds the images and buttons, applies the boxes and routes input to
 * the stage. render draws the stage and watches the Android back key, which also leads to the
 * start frame. pause and resume forward to the game's music control, and dispose frees the stage
 * and the atlas.
 */
package com.pelderel.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import solomon.common.ScreenSet;

public class EndFrame implements Screen {
    TextureAtlas atlas;
    Stage stage;
    Image background, title;
    Button home, retry;
    ScreenSet.Obj backgroundObj, homeObj, titleObj, retryObj;
    /**
     * Becomes true once the back key has been seen released while this frame is showing.
     */
    boolean isBackHasPressed = false;
    /**
     * Set on the first accepted back press, so endToStart runs once and not on every frame the key
     * stays down.
     */
    boolean isBackPressed = false;

    BlockLine game;

    public EndFrame(BlockLine game) {
        this.game = game;

    }

    @Override
    public void render(float delta) {

        stage.act();

        stage.draw();
        // Ignore a back key still held from the previous screen until it is released once
        if (!isBackHasPressed && !Gdx.input.isKeyPressed(Input.Keys.BACK))
            isBackHasPressed = true;
        if (isBackHasPressed && !isBackPressed)
            if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                isBackPressed = true;
                game.endToStart();
            }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Layout has to exist before the actors are built, because each Obj.set below applies a
        // box computed there.
        calculatePosition();
        atlas = new TextureAtlas(Gdx.files.internal("picture/pack.atlas"));

        background = new Image(atlas.findRegion("background"));
        title = new Image(atlas.findRegion("failue_icon"));
        backgroundObj.set(background);
        titleObj.set(title);

        // Each button gets an up drawable and a pressed drawable taken from the same atlas.
        home = new Button(new TextureRegionDrawable(atlas.findRegion("home")), new TextureRegionDrawable(atlas.findRegion("home_clicked")));
        retry = new Button(new TextureRegionDrawable(atlas.findRegion("retry")), new TextureRegionDrawable(atlas.findRegion("retry_clicked")));
        homeObj.set(home);
        retryObj.set(retry);

        stage = new Stage();
        stage.addActor(background);
        stage.addActor(title);
        stage.addActor(home);
        stage.addActor(retry);
        home.addListener(new ClickListener() {
            // Plays the button sound on press; calling super keeps ClickListener's press tracking,
            // so clicked still fires on release.
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.endToStart();
            }
        });
        retry.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.endToGame();
            }
        });
        // Without this the stage would get no touches and neither button would respond.
        Gdx.input.setInputProcessor(stage);
    }

    public void calculatePosition() {
        backgroundObj = new ScreenSet.Obj();
        ScreenSet.setFullScreen(backgroundObj);


        titleObj = new ScreenSet.Obj();
        titleObj.width = ScreenSet.getScreenWidth();
        // The title keeps a 5.12:1 aspect; on a screen 1080 wide its height is 1080 / 5.12 =
        // 210.9, truncated to 210.
        titleObj.height = (int) (titleObj.width / 5.12f);
        ScreenSet.setCenterOfHorizonta(titleObj);
        // The top edge sits 5% of screen height below the top; on a screen 1920 high that gives y
        // = 1920 - 210 - 96 = 1614.
        titleObj.y = ScreenSet.getScreenHeight() - titleObj.height - (int) (ScreenSet.getScreenHeight() * 0.05f);

        // Buttons are square and 20% of screen width, with a gap unit of one twentieth; at 1080
        // wide each is 216 and distance is 54.
        int width = (int) (ScreenSet.getScreenWidth() * 0.2f);
        int height = width;
        int distance = ScreenSet.getScreenWidth() / 20;
        // An invisible spacer 2*distance wide, centered horizontally; home and retry are placed on
        // either side of it with distance passed along, so the pair sits around the center.
        ScreenSet.Obj obj = new ScreenSet.Obj(2 * distance, height);
        ScreenSet.setCenterOfHorizonta(obj);

        homeObj = new ScreenSet.Obj(width, height);
        ScreenSet.setLeftTo(homeObj, obj, distance);
        ScreenSet.setCenterOfVertical(homeObj);

        retryObj = new ScreenSet.Obj(width, height);
        ScreenSet.setRightTo(retryObj, obj, distance);
        ScreenSet.setCenterOfVertical(retryObj);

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
        // clear drops each actor's listeners and actions; the textures belong to the atlas, which
        // is disposed after.
        background.clear();
        title.clear();
        home.clear();
        retry.clear();
        atlas.dispose();
        stage.dispose();

    }

}
