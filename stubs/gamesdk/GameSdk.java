package gamesdk;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the platform's game SDK (start-up, billing, more games), which does not run on
 * this machine. Billing answers unpaid; only a test's own call to setPaid changes that. More
 * games only logs that it was asked.
 */
public class GameSdk {
    public static final String TAG = "GameSdk";

    public interface PayListener {
        void onResult(int index, boolean paid);
    }

    private static boolean paid = false;

    public static void init() {
        Gdx.app.log(TAG, "ready");
    }

    public static void pay(int index, PayListener listener) {
        Gdx.app.log(TAG, "item " + index + (paid ? " paid" : " unpaid"));
        listener.onResult(index, paid);
    }

    public static void moreGames() {
        Gdx.app.log(TAG, "more games");
    }

    public static void setPaid(boolean paid) {
        GameSdk.paid = paid;
    }
}
