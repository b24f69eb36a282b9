/*
 * Builds and runs the animated start menu of a libGDX game. show() loads the texture atlas and
 * computes every widget's target rectangle in calculatePosition(). It then creates the icon and
 * buttons, passes each to its Obj through set, wires click listeners and starts the intro
 * animation in addAction(). Buttons slide in from the screen edges while the icon spins and grows,
 * and touch stays disabled until the icon's action sequence ends. render() advances and draws the
 * stage and watches the BACK key, asking game.sdk to exit at most once until hasFocus() resets the
 * flags.
 */
package com.pelderel.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import solomon.common.ScreenSet.Obj;

import static solomon.common.ScreenSet.getScreenHeight;
import static solomon.common.ScreenSet.getScreenWidth;
import static solomon.common.ScreenSet.setCenterOfHorizonta;
import static solomon.common.ScreenSet.setFullScreen;
import static solomon.common.ScreenSet.setLeftTo;
import static solomon.common.ScreenSet.setRightTo;
import static solomon.common.ScreenSet.setUpTo;

public class StartFrame implements Screen {
    BlockLine game;
    Stage stage;
    TextureAtlas atlas;

    Image background, icon;
    Button start, shop, exit, music, sound, more, info;

    /**
     * Target rectangles for the widgets, created fresh by calculatePosition() on each show();
     * addAction() also reads their x and y as the end points of the slide-in moves and their
     * widths for the off-screen start points.
     */
    Obj iconObj, exitObj, startObj, shopObj,
            musicObj, soundObj, infoObj, moreObj;

    /**
     * isBackHasPressed turns true only after BACK has been seen released, so a key still held from
     * the previous screen does not trigger an exit; isBackPressed latches after the first exit
     * request so a held key calls exitGame only once.
     */
    boolean isBackHasPressed = false, isBackPressed = false;

    public StartFrame(BlockLine game){
        this.game = game;
    }

    @Override
    public void render(float delta) {
        stage.act();
        stage.draw();

        // Edge detection on a polled key: frame 1 with BACK up arms the check, frame 2 with BACK
        // down calls exitGame and latches, and later frames do nothing until hasFocus() clears
        // both flags.
        if(!isBackHasPressed && !Gdx.input.isKeyPressed(Input.Keys.BACK)){
            isBackHasPressed = true;
        }
        if(isBackHasPressed && !isBackPressed && Gdx.input.isKeyPressed(Input.Keys.BACK)){
            isBackPressed = true;
            game.sdk.exitGame(this);
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // A new atlas is loaded on every show() and released in dispose(); all drawables below
        // reference its regions.
        atlas = new TextureAtlas(Gdx.files.internal("picture/pack.atlas"));

        // Must run before the set calls further down, because it is what allocates the Obj
        // instances those calls use.
        calculatePosition();

        stage = new Stage();
        icon = new Image(atlas.findRegion("icon"));
        start = new Button(new TextureRegionDrawable(atlas.findRegion("start")),
                new TextureRegionDrawable(atlas.findRegion("start_clicked")));
        shop = new Button(new TextureRegionDrawable(atlas.findRegion("shop")),
                new TextureRegionDrawable(atlas.findRegion("shop_clicked")));
        exit = new Button(new TextureRegionDrawable(atlas.findRegion("exit")),
                new TextureRegionDrawable(atlas.findRegion("exit_clicked")));
        // Music and sound start with an empty ButtonStyle so their up and down drawables can be
        // chosen from the current on or off setting, here and again after each toggle.
        music = new Button(new Button.ButtonStyle());
        if(game.isMusicOn()){
            music.getStyle().up = new TextureRegionDrawable(atlas.findRegion("music"));
            music.getStyle().down = new TextureRegionDrawable(atlas.findRegion("music_clicked"));
        }else{
            music.getStyle().up = new TextureRegionDrawable(atlas.findRegion("music_close"));
            music.getStyle().down = new TextureRegionDrawable(atlas.findRegion("music_close_clicked"));
        }

        sound = new Button(new Button.ButtonStyle());
        if(game.isSoundOn()){
            sound.getStyle().up = new TextureRegionDrawable(atlas.findRegion("sound"));
            sound.getStyle().down = new TextureRegionDrawable(atlas.findRegion("sound_clicked"));
        }else{
            sound.getStyle().up = new TextureRegionDrawable(atlas.findRegion("sound_close"));
            sound.getStyle().down = new TextureRegionDrawable(atlas.findRegion("sound_close_clicked"));
        }
        more = new Button(new TextureRegionDrawable(atlas.findRegion("more")),
                new TextureRegionDrawable(atlas.findRegion("more_clicked")));
        info = new Button(new TextureRegionDrawable(atlas.findRegion("info")),
                new TextureRegionDrawable(atlas.findRegion("info_clicked")));

        iconObj.set(icon);
        startObj.set(start);
        shopObj.set(shop);
        exitObj.set(exit);
        musicObj.set(music);
        soundObj.set(sound);
        moreObj.set(more);
        infoObj.set(info);

        // The background uses its own local full-screen Obj and is added first, because a Stage
        // draws actors in the order they were added, so it stays beneath the icon and buttons.
        Obj backgroundObj = new Obj();
        setFullScreen(backgroundObj);
        background = new Image(atlas.findRegion("background"));
        backgroundObj.set(background);
        stage.addActor(background);

        stage.addActor(icon);
        stage.addActor(start);
        stage.addActor(shop);
        stage.addActor(exit);
        stage.addActor(music);
        stage.addActor(sound);
        stage.addActor(more);
        stage.addActor(info);
        addListener();

        addAction();

        // The stage only begins receiving touches here; hasFocus() repeats this when the menu gets
        // input back.
        Gdx.input.setInputProcessor(stage);
    }

    public void addListener(){

        // Each listener plays the button sound in touchDown, at the moment of pressing, and
        // performs its action in clicked, which ClickListener fires only when the touch is
        // released over the button.
        start.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.startToGame();
            }
        });
        shop.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.startToShop();
            }
        });

        exit.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Dropping the input processor stops further taps while the exit request is
                // handled; hasFocus() restores the stage as processor.
                Gdx.input.setInputProcessor(null);
                game.sdk.exitGame(StartFrame.this);
            }
        });

        music.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // After toggling, the state is read back rather than assumed, and the drawables
                // are replaced on the button's own style object, so the icon always matches the
                // game's actual setting.
                game.musicChange();
                if(game.isMusicOn()){
                    music.getStyle().up = new TextureRegionDrawable(atlas.findRegion("music"));
                    music.getStyle().down = new TextureRegionDrawable(atlas.findRegion("music_clicked"));
                }else{
                    music.getStyle().up = new TextureRegionDrawable(atlas.findRegion("music_close"));
                    music.getStyle().down = new TextureRegionDrawable(atlas.findRegion("music_close_clicked"));
                }
            }
        });

        sound.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.soundChange();
                if(game.isSoundOn()){
                    sound.getStyle().up = new TextureRegionDrawable(atlas.findRegion("sound"));
                    sound.getStyle().down = new TextureRegionDrawable(atlas.findRegion("sound_clicked"));
                }else{
                    sound.getStyle().up = new TextureRegionDrawable(atlas.findRegion("sound_close"));
                    sound.getStyle().down = new TextureRegionDrawable(atlas.findRegion("sound_close_clicked"));
                }
            }
        });

        more.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.sdk.more();
            }
        });

        info.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.playButSound();
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.startToInfo();
            }
        });
    }

    public void addAction(){
        // Every button is made untouchable during the intro so nothing can be pressed while it is
        // still moving; the RunnableAction below enables them again.
        start.setTouchable(Touchable.disabled);
        shop.setTouchable(Touchable.disabled);
        exit.setTouchable(Touchable.disabled);
        music.setTouchable(Touchable.disabled);
        sound.setTouchable(Touchable.disabled);
        info.setTouchable(Touchable.disabled);
        more.setTouchable(Touchable.disabled);

        // Off-screen start points: sound begins just past the left edge at x = -width, and music
        // keeps the same offset from sound that the final layout has, so the pair slides in
        // together. For example, with soundObj.x = 300 and musicObj.x = 180, sound starts at -w
        // and music at -w-120. Info does the same relative to more beyond the right edge.
        sound.setX(-soundObj.width);
        more.setX(getScreenWidth());
        music.setX(-soundObj.width + musicObj.x -soundObj.x);
        info.setX(getScreenWidth() + infoObj.x- moreObj.x);

        start.setX(-startObj.width);
        shop.setX(getScreenWidth());
        exit.setX(-exitObj.width);

        // Scales are reset explicitly because show() can run again on the same screen object.
        start.setScale(1,1);
        shop.setScale(1,1);
        exit.setScale(1,1);

        // The icon starts at zero scale with its origin at its centre, so it grows and spins
        // around its middle; 1080 degrees makes three full turns in 0.6 seconds.
        icon.setScale(0,0);
        icon.setRotation(0);
        icon.setOrigin(icon.getWidth()/2, icon.getHeight()/2);
        ScaleToAction scale1 = Actions.scaleTo(1,1,0.6f);
        RotateToAction rotate = Actions.rotateTo(1080, 0.6f);
        ParallelAction para = Actions.parallel(scale1, rotate);

        RunnableAction run = Actions.run(new Runnable() {
            @Override
            public void run() {
                start.setTouchable(Touchable.enabled);
                shop.setTouchable(Touchable.enabled);
                exit.setTouchable(Touchable.enabled);
                music.setTouchable(Touchable.enabled);
                sound.setTouchable(Touchable.enabled);
                more.setTouchable(Touchable.enabled);
                info.setTouchable(Touchable.enabled);
            }
        });

        // The sequence runs the enabling step only after the parallel scale and rotate have both
        // finished, which is when input becomes possible.
        SequenceAction seq = Actions.sequence(para, run);
        icon.addAction(seq);

        // Every move lasts 0.6 seconds, the same as the icon animation, and all start in the same
        // frame, so the buttons arrive just as touch is switched back on.
        MoveToAction move1 = Actions.moveTo(soundObj.x, soundObj.y, 0.6f);
        sound.addAction(move1);

        move1 = Actions.moveTo(musicObj.x, musicObj.y, 0.6f);
        music.addAction(move1);

        move1 = Actions.moveTo(moreObj.x, moreObj.y, 0.6f);
        more.addAction(move1);

        move1 = Actions.moveTo(infoObj.x, infoObj.y, 0.6f);
        info.addAction(move1);

        move1 = Actions.moveTo(startObj.x, startObj.y, 0.6f);
        start.addAction(move1);

        move1 = Actions.moveTo(shopObj.x, shopObj.y, 0.6f);
        shop.addAction(move1);

        move1 = Actions.moveTo(exitObj.x, exitObj.y, 0.6f);
        exit.addAction(move1);
    }

    /**
     * Layout depends only on screen size and is built bottom-up: exit sits 5% above the bottom
     * edge, shop and start are stacked above it with a gap of 4% of the height, and the row of
     * small buttons goes above start.
     */
    public void calculatePosition(){
        iconObj = new Obj();
        iconObj.width = getScreenWidth();
        // The icon spans the full width at half that height and its top edge lands at 95% of the
        // screen height; on a 1080x1920 screen it is 1080x540 with y = 1824 - 540 = 1284.
        iconObj.height = iconObj.width/2;
        setCenterOfHorizonta(iconObj);
        iconObj.y = (int) (0.95f*getScreenHeight()) - iconObj.height;

        int distanceY = (int) (0.04f*getScreenHeight());

        exitObj = new Obj();
        exitObj.width = (int) (getScreenWidth()*0.6f);
        // The three large buttons take 60% of the width with a fixed width-to-height ratio; at
        // 1080 wide that is 648 by (int)(648/3.0972) = 209.
        exitObj.height = (int) (exitObj.width/3.0972f);
        setCenterOfHorizonta(exitObj);
        exitObj.y = (int)(getScreenHeight()*0.05f);

        shopObj = new Obj(exitObj.width, exitObj.height);
        setCenterOfHorizonta(shopObj);
        setUpTo(shopObj, exitObj, distanceY);

        startObj = new Obj(exitObj.width, exitObj.height);
        setCenterOfHorizonta(startObj);
        setUpTo(startObj, shopObj, distanceY);

        // Small buttons are square at 80% of the large button height, 167 in the 1080-wide
        // example.
        int width = (int) (startObj.height * 0.8f);
        int height = width;

        // A horizontally centred helper one third as wide as a small button sits one gap above
        // start; sound and more are placed against it with setLeftTo and setRightTo and take its
        // y, and music and info are then placed beyond them with width/3 spacing.
        Obj tmp = new Obj(width/3, height);
        setUpTo(tmp, startObj, distanceY);
        setCenterOfHorizonta(tmp);

        soundObj = new Obj(width, height);
        soundObj.y = tmp.y;
        setLeftTo(soundObj, tmp, 0);

        musicObj = new Obj(soundObj.width, soundObj.height);
        setLeftTo(musicObj, soundObj, width/3);
        musicObj.y = soundObj.y;

        moreObj = new Obj(width, height);
        moreObj.y = tmp.y;
        setRightTo(moreObj, tmp, 0);

        infoObj = new Obj(width, height);
        infoObj.y = tmp.y;
        setRightTo(infoObj, moreObj, width/3);
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // Music is stopped when the app pauses and resumed from the game when it comes back.
        game.stopMusic();
    }

    @Override
    public void resume() {
        game.resumeMusic();
    }

    @Override
    public void dispose() {
        // clear() strips actions and listeners from each actor before the atlas textures and the
        // stage are released.
        background.clear();
        icon.clear();
        start.clear();
        shop.clear();
        exit.clear();
        music.clear();
        sound.clear();
        more.clear();
        info.clear();

        atlas.dispose();
        stage.dispose();
    }

    /**
     * Re-arms BACK handling so the key must be released again before it counts, and gives touch
     * input back to this stage.
     */
    public void hasFocus(){
        isBackHasPressed = false;
        isBackPressed = false;

        Gdx.input.setInputProcessor(stage);
    }
}
