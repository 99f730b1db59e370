/*
 * An Action that puts the held GameScreen into state 3 and turns its background music off.
 */
package com.valroto.yuan;

import unnamed.Action;

final class ResetAction implements Action {
	private GameScreen game;

	ResetAction(GameScreen game) {
		this.game = game;
	}

	public final void execute() {
		game.setState((byte) 3);
		game.setBgmPlaying(false);
	}
}
