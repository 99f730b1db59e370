/*
 * An Action that moves the held GameScreen to state 18 when executed.
 */
package com.valroto.yuan;

import unnamed.Action;

final class ShowMenuAction implements Action {
	private GameScreen game;

	ShowMenuAction(GameScreen game) {
		this.game = game;
	}

	public final void execute() {
		game.setState((byte) 18);
	}
}
