/*
 * Platform hooks for the music default, purchases, more, exit and setup.
 */
package com.pelderel.android;

public interface SDKconnect {
    boolean isMusicOn();

    void buy(int index, int num, ShopFrame shop);

    void more();

    void exitGame(StartFrame start);

    void initial();
}
