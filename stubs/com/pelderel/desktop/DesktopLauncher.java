package com.pelderel.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.pelderel.android.BlockLine;
import com.pelderel.android.SDKconnect;
import com.pelderel.android.ShopFrame;
import com.pelderel.android.StartFrame;

import gamesdk.GameSdk;

/**
 * Stand-in for the phone: opens BlockLine in a portrait desktop window, where Escape acts as the
 * phone's BACK key, and answers the platform hooks through the GameSdk stand-in. Music is on,
 * every purchase stays unpaid, and exiting ends the app at once.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("BlockLine");
        config.setWindowedMode(540, 960);
        config.setResizable(false);
        new Lwjgl3Application(new BlockLine(new SDKconnect() {
            @Override
            public boolean isMusicOn() {
                return true;
            }

            @Override
            public void buy(int index, int num, ShopFrame shop) {
                GameSdk.pay(index, new GameSdk.PayListener() {
                    @Override
                    public void onResult(int index, boolean paid) {
                    }
                });
            }

            @Override
            public void more() {
                GameSdk.moreGames();
            }

            @Override
            public void exitGame(StartFrame start) {
                Gdx.app.exit();
            }

            @Override
            public void initial() {
                GameSdk.init();
            }
        }), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        int key = super.getGdxKeyCode(lwjglKeyCode);
                        // Escape comes back as Input.Keys.BACK, unlike libGDX's
                        // DefaultLwjgl3Input, which reports it as Input.Keys.ESCAPE; every other
                        // key code passes through unchanged from the superclass mapping.
                        return key == Input.Keys.ESCAPE ? Input.Keys.BACK : key;
                    }
                };
            }
        };
    }
}
