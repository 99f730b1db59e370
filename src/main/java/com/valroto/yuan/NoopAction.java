/*
 * An Action whose execute does nothing; the GameScreen passed in is not kept.
 */
package com.valroto.yuan;

import unnamed.Action;

final class NoopAction implements Action {

	NoopAction(GameScreen game) {
	}

	public final void execute() {
	}
}
