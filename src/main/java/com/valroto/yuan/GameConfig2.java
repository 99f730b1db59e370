package com.valroto.yuan;

/**
 * This interface contains some static game configuration values.
 */
public interface GameConfig2 {

    /**
     * Ten rows of six values, as many rows as SaveData keeps level entries.
     */
    public final static int[][] LEVEL_TABLE = {
            {10, 10, 10, 10, 4, 300},
            {15, 10, 15, 10, 4, 300},
            {15, 20, 15, 10, 4, 300},
            {15, 20, 15, 20, 4, 300},
            {20, 20, 20, 20, 5, 300},
            {25, 20, 25, 20, 5, 300},
            {25, 25, 25, 25, 6, 300},
            {30, 20, 30, 20, 6, 300},
            {35, 30, 25, 30, 7, 300},
            {35, 35, 35, 35, 7, 300}
    };

    /**
     * Nine rows of three; each column is non-decreasing down the rows.
     */
    public final static int[][] SHAPE_TABLE = {
            {1, 1, 1},
            {1, 2, 1},
            {2, 2, 1},
            {2, 2, 2},
            {3, 2, 2},
            {3, 3, 3},
            {3, 4, 4},
            {4, 4, 5},
            {5, 5, 5}
    };
}
