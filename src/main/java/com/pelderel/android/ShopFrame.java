/*
 * Shows the shop screen. show() first lays out rectangles with calculatePosition, then builds
 * buttons from the atlas and puts them on a new stage. The rookie pack appears only if PropSave
 * says it was never bought. A tap on an item goes out through SDKconnect.buy with this frame, and
 * the SDK later calls paid(), which adds the props to PropSave and drops the rookie button.
 * render() also watches the BACK key: a press leaves for the start menu only after BACK has been
 * seen released, and only once.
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

public class ShopFrame implements Screen {
    /**
     * Item indices and prop counts handed to SDKconnect.buy; the rookie pack sells once only.
     */
    static final int ROOKIE_INDEX = 0, ROOKIE_NUM = 5;
    static final int PROPS_INDEX = 1, PROPS_NUM = 10;

    TextureAtlas atlas;
    Stage stage;
    Image background;
    Button home, rookie, props;
    ScreenSet.Obj backgroundObj, homeObj, rookieObj, propsObj;
    PropSave save;
    /**
     * Stays false until BACK has been seen released at least once on this frame.
     */
    boolean isBackHasPressed = false;
    /**
     * Keeps shopToStart() to a single call, since this frame is disposed by it.
     */
    boolean isBackPressed = false;

    BlockLine game;

    public ShopFrame(BlockLine game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        // act() before draw() so this frame's actions and button states are drawn.
        stage.act();
        stage.draw();
        // If BACK is still held from the previous screen, this stays false, so that press cannot
        // close the shop the moment it opens.
        if (!isBackHasPressed && !Gdx.input.isKeyPressed(Input.Keys.BACK))
            isBackHasPressed = true;
        // After draw(), because the transition disposes this stage.
        if (isBackHasPressed && !isBackPressed)
            if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                // Set before shopToStart() so a later render can never call it again on a disposed
                // frame.
                isBackPressed = true;
                game.shopToStart();
            }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Must come first: calculatePosition creates the Obj rectangles that the set(...) calls
        // below use.
        calculatePosition();
        atlas = new TextureAtlas(Gdx.files.internal("picture/pack.atlas"));
        // PropSave is read anew on every show(), so the rookie check below sees a purchase stored
        // since the last visit.
        save = new PropSave();

        background = new Image(atlas.findRegion("background"));
        backgroundObj.set(background);
        // Each button takes its up drawable and a "_clicked" drawable shown while pressed.
        home = new Button(new TextureRegionDrawable(atlas.findRegion("home")), new TextureRegionDrawable(atlas.findRegion("home_clicked")));
        rookie = new Button(new TextureRegionDrawable(atlas.findRegion("rookie")), new TextureRegionDrawable(atlas.findRegion("rookie_clicked")));
        props = new Button(new TextureRegionDrawable(atlas.findRegion("props")), new TextureRegionDrawable(atlas.findRegion("props_clicked")));
        homeObj.set(home);
        rookieObj.set(rookie);
        propsObj.set(props);

        stage = new Stage();
        stage.addActor(background);
        stage.addActor(home);
        // The rookie pack is offered until it has been bought once.
        if (!save.getRookie())
            stage.addActor(rookie);
        stage.addActor(props);

        // The sound plays on touch down. ClickListener calls clicked() only when the touch is
        // released over the button, and only then does the game return to the start menu.
        home.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                game.playButSound();
                // Returning the superclass result keeps ClickListener's press tracking, without
                // which clicked() would not fire.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.shopToStart();
            }
        });
        rookie.addListener(new BuyListener(ROOKIE_INDEX, ROOKIE_NUM));
        props.addListener(new BuyListener(PROPS_INDEX, PROPS_NUM));
        // From here the stage gets every touch, so only this frame's buttons answer.
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Worked example at 1080x1920: the items are 648x216 at x = 216, rookie at y = 1014 and props
     * at y = 690; home is 216 square at x = 432, y = 96.
     */
    public void calculatePosition() {
        backgroundObj = new ScreenSet.Obj();
        ScreenSet.setFullScreen(backgroundObj);

        // One tenth of the screen width is the gap between the rookie and props buttons.
        int distance = ScreenSet.getScreenWidth() / 10;
        rookieObj = new ScreenSet.Obj((int) (ScreenSet.getScreenWidth() * 0.6f), (int) (ScreenSet.getScreenWidth() * 0.2f));
        ScreenSet.setCenterOfHorizonta(rookieObj);
        // The rookie bottom sits half a gap above the middle. Props, placed a full gap below it,
        // then has its top half a gap below the middle, so the gap is centred on the screen.
        rookieObj.y = ScreenSet.getScreenHeight() / 2 + distance / 2;

        propsObj = new ScreenSet.Obj(rookieObj.width, rookieObj.height);
        ScreenSet.setCenterOfHorizonta(propsObj);
        // setDownTo puts the top of props distance pixels below the bottom of rookie, using the
        // props height.
        ScreenSet.setDownTo(propsObj, rookieObj, distance);

        homeObj = new ScreenSet.Obj((int) (ScreenSet.getScreenWidth() * 0.2f), (int) (ScreenSet.getScreenWidth() * 0.2f));
        ScreenSet.setCenterOfHorizonta(homeObj);
        // Home sits at 5% of the screen height from the bottom.
        homeObj.y = (int) (ScreenSet.getScreenHeight() * 0.05f);
    }

    /**
     * What the SDK calls back once item index is paid: its num props are stored, and the rookie
     * pack is marked as bought and leaves the shop.
     */
    public void paid(int index, int num) {
        // Adds to the stored count. For example, 2 stored plus ROOKIE_NUM 5 gives 7.
        save.saveFindNums(save.getFindNums() + num);
        if (index == ROOKIE_INDEX) {
            save.hasRookie();
            // Removes the button from the stage. This also works when the button was never added,
            // since it is created in show() either way.
            rookie.remove();
        }
    }

    /**
     * Plays the button sound on press and asks the SDK for its item on click.
     */
    class BuyListener extends ClickListener {
        int index, num;

        BuyListener(int index, int num) {
            this.index = index;
            this.num = num;
        }

        public boolean touchDown(InputEvent event, float x, float y,
                                 int pointer, int button) {
            game.playButSound();
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Only asks for payment. The result comes back, if paid, through paid() on this frame.
            game.sdk.buy(index, num, ShopFrame.this);
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // Background and foreground only stop and restart the game's music; the stage is left as
        // it is.
        game.stopMusic();
    }

    @Override
    public void resume() {
        game.resumeMusic();
    }

    @Override
    public void dispose() {
        // clear() drops the listeners and actions. The rookie button is cleared even if it never
        // reached the stage, and the atlas's textures are freed before the stage.
        background.clear();
        home.clear();
        rookie.clear();
        props.clear();
        atlas.dispose();
        stage.dispose();
    }

}
