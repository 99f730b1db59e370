package com.valroto.yuan;

/**
 * The constructor stores none of its arguments, so instances carry no data.
 */
final class EffectParams {
	EffectParams( SpritePool buffer, int dx, int dy, int column, int frame, int rows ) {
	}
}
