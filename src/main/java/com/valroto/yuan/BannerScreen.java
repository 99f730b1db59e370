/*
 * Draws a centred banner with a message and soft-key buttons; showMessage sets both the text and
 * which buttons render. render reloads the images through GraphicsUtil and places everything using
 * GameContext screen metrics. State 1 gives one button under the text, state 0 gives a pair at the
 * bottom corners, and other values draw no buttons.
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Graphics;

import unnamed.GameContext;
import unnamed.GraphicsUtil;
import unnamed.TextView;

public final class BannerScreen {
	private int state = 0;
	
	private TextView text = new TextView();

	public final void render(Graphics g) {
		// Centres the banner vertically: a centre of 110 and a 100 px image put its top at 60.
		int bannerTop = GameContext.getInstance().getCenterY() - GraphicsUtil.loadImage("/banner.png")
				.getHeight() / 2;
		GraphicsUtil.drawImage(g, GraphicsUtil.loadImage("/banner.png"), GameContext.getInstance().getCenterX(),
				bannerTop, 17);

		// The colour is set on every paint, replacing the one showMessage set.
		text.setColor(16777215);
		text.setPosition(-10, bannerTop + 40);
		text.paint(g);

		int buttonY = GameContext.getInstance().getScreenHeight()
				- (GraphicsUtil.loadImage("/bt.png").getHeight() >> 1);
		// Half the button width insets each bottom button, so a 40 px button sits at x 20 and at
		// screen width minus 20.
		int buttonX = GraphicsUtil.loadImage("/bt.png").getWidth() >> 1;
		if ( state == 1 ) {
			ButtonRenderer.drawSelector(g, (byte) 0, GameContext.getInstance().getCenterX(), bannerTop
							+ GraphicsUtil.loadImage( "/banner.png" ).getHeight() - 17 );
		} else if ( state == 0 ) {
			ButtonRenderer.drawSelector( g, ( byte ) 0, buttonX, buttonY );
			ButtonRenderer.drawSelector( g, ( byte ) 1, GameContext.getInstance()
							.getScreenWidth() - buttonX, buttonY );
		}
	}

	public final void showMessage( byte messageId, String message ) {
		// The id doubles as the button layout that render uses.
		state = messageId;

		// The text box is 220 wide and 30 px shorter than the banner.
		text.setText(message, GameContext.getInstance().getFont(), 0, 0, 220, 
				GraphicsUtil.loadImage("/banner.png").getHeight() - 30, 0 );

		text.setAlign( 2 );
		text.setColor( 0 );
	}
}
