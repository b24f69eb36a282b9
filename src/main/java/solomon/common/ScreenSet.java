/*
 * Works out integer pixel rectangles from the size that Gdx.graphics reports, for frames to apply
 * to scene2d actors. Obj holds a rectangle. The static helpers set only x or only y, centring it
 * on the screen or inside another Obj, or placing it beside another Obj with a gap. Width and
 * height must be set before a helper that reads them is called. Integer division rounds halves
 * down.
 */
package solomon.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Lays out rectangles in screen pixels, from the bottom-left corner as the stage sees them.
 */
public class ScreenSet {

    /**
     * A rectangle that a frame works out first and then gives to an actor.
     */
    public static class Obj {
        public int x, y, width, height;

        public Obj() {
        }

        public Obj(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void set(Actor actor) {
            // Copies all four fields to the actor in one call, so the Obj must be fully worked out
            // first.
            actor.setBounds(x, y, width, height);
        }
    }

    public static int getScreenWidth() {
        return Gdx.graphics.getWidth();
    }

    public static int getScreenHeight() {
        return Gdx.graphics.getHeight();
    }

    public static void setFullScreen(Obj obj) {
        obj.x = 0;
        obj.y = 0;
        obj.width = getScreenWidth();
        obj.height = getScreenHeight();
    }

    public static void setCenterOfHorizonta(Obj obj) {
        // Example: a 1080-wide screen and a 648-wide obj give x = (1080 - 648) / 2 = 216.
        obj.x = (getScreenWidth() - obj.width) / 2;
    }

    public static void setCenterOfHorizonta(Obj obj, Obj in) {
        // Centres obj inside in. If obj is wider than in, the offset is negative and obj reaches
        // past in on both sides.
        obj.x = in.x + (in.width - obj.width) / 2;
    }

    public static void setCenterOfVertical(Obj obj) {
        obj.y = (getScreenHeight() - obj.height) / 2;
    }

    public static void setCenterOfVertical(Obj obj, Obj in) {
        // Like the horizontal form, using in.y and the two heights.
        obj.y = in.y + (in.height - obj.height) / 2;
    }

    /**
     * Puts obj above other, distance pixels from its top edge.
     */
    public static void setUpTo(Obj obj, Obj other, int distance) {
        obj.y = other.y + other.height + distance;
    }

    public static void setDownTo(Obj obj, Obj other, int distance) {
        // Uses obj's own height, because y is obj's bottom edge. In the shop at 1080x1920, rookie
        // y 1014, gap 108 and height 216 give props y = 1014 - 108 - 216 = 690.
        obj.y = other.y - distance - obj.height;
    }

    public static void setLeftTo(Obj obj, Obj other, int distance) {
        // Puts obj's right edge distance pixels left of other's left edge.
        obj.x = other.x - distance - obj.width;
    }

    public static void setRightTo(Obj obj, Obj other, int distance) {
        obj.x = other.x + other.width + distance;
    }
}
