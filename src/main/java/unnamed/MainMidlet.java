/*
 * Starts the app on app.game's MyMidlet. It sets App's flags before building App, registers App as
 * the app.game GameCanvas screen, then starts the canvas thread.
 */
package unnamed;

import app.game.MyMidlet;
import app.game.GameCanvas;

public class MainMidlet extends MyMidlet {
	private App	application;

	public MainMidlet() {
		App.direct = false;
		App.ready = true;

		application = new App();

		GameCanvas.setScreen(application);
		App.midlet = this;

		new Thread(super.canvas).start();
	}
}
