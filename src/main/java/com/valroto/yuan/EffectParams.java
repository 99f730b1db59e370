/*
 * Constructing one keeps none of its arguments, because the constructor body is empty.
 */
package com.valroto.yuan;

final class EffectParams {
	EffectParams( SpritePool pool, int kind, int x, int y, int dx, int dy ) {
	}
}
