/*
 * Eagerly created singleton that refills a Vector with 10 EffectParams objects each time populate
 * runs, discarding the previous ones.
 */
package com.valroto.yuan;

import java.util.Vector;

import unnamed.GameContext;
import unnamed.GraphicsUtil;

public final class SpritePool {
    private static SpritePool instance = new SpritePool();
    private Vector sprites;

    private int counter;
    private int count;

    public static SpritePool getInstance() {
        return instance;
    }

    private SpritePool() {
        this.counter = 0;
        this.count = 0;
    }

    public final void populate(final int n) {
        this.count = 10;
        if (this.sprites == null) {
            this.sprites = new Vector(10);
        } else {
            this.sprites.removeAllElements();
        }
        for (int i = 0; i < this.count; i++) {
            // counter carries over between calls and wraps at 100, so the second argument cycles
            // 1, 2, 3, 0; the third is random between 30 and the screen width minus 30.
            this.sprites.addElement(new EffectParams(this, ++this.counter % 4, GraphicsUtil.randomInt(30, GameContext.getInstance().getScreenWidth() - 30), 0, GraphicsUtil.randomInt(-2, 2), GraphicsUtil.randomInt(2, 5)));
            if (this.counter == 100) {
                this.counter = 0;
            }
        }
    }
}
