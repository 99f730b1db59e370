/*
 * Holds fixed game tables. slotPositions lists ten x, y pairs and cornerPositions lists four.
 * toolNames gives three labels. LEVEL_TABLE and TOOL_TABLE each have ten rows, indexed the same
 * way.
 */
package com.valroto.yuan;

public final class GameConfig {
	public static final int[][] slotPositions = new int[][] { { 18, 20 }, { 54, 36 }, { 90, 45 }, { 124, 36 }, { 155, 20 }, { 18, 92 }, { 54, 80 }, { 90, 70 }, { 124, 80 }, { 155, 92 } };
	public static final int[][] cornerPositions = new int[][] { { 155, 12 }, { 20, 182 }, { 20, 12 }, { 155, 182 } };
	public static final String[] toolNames = new String[] { "箭头左转", "箭头右转", "箭头同色" };
	/**
	 * Each row has six values. The fifth rises from 4 to 7 over the levels and the sixth is 300 in
	 * every row.
	 */
	public static final int[][] LEVEL_TABLE = {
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
	 * Ten rows of three, one per level; each column is non-decreasing down the rows.
	 */
	public static final int[][] TOOL_TABLE = {
			{1, 1, 1},
			{1, 2, 1},
			{2, 2, 1},
			{2, 2, 2},
			{3, 2, 2},
			{3, 3, 3},
			{3, 4, 4},
			{4, 4, 5},
			{5, 5, 5},
			{5, 5, 5}
	};

	static {
		String[] storyTexts = { "又到了收获的季节，瓜果蔬菜布满了整个田野，满眼望去让人欣喜不已。",
				"农夫们忙着收获，牛羊们也不闲着，它们有的梳理毛发，有的为来年储存着食物",
				"农场里到处洋溢着幸福，这里丰收的喜悦，有浪漫的歌曲，有大自然的美丽。。。" };
	}
}
