/*
 * Starts the game. The constructor stores itself as the static instance, fills the shared
 * GameContext with screen size, sound, network and text settings, and registers a BannerScreen as
 * the dialog interface. startApp builds the GameCanvas and its GameScreen only on the first call
 * and starts its loop; on every call it makes the canvas the current display. pauseApp opens the
 * canvas menu if the canvas exists.
 */
package com.valroto.yuan;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Dialog;
import unnamed.GameCanvas;
import unnamed.GameContext;
import unnamed.GraphicsUtil;
import unnamed.Platform;

public class GameMidlet extends MIDlet {
	
	private GameCanvas gameCanvas;

	private static GameMidlet instance;
	
	private GameContext settings = null;
	
	public GameMidlet() {
		Platform.init(1);
		// getInstance returns this object from here on.
		instance = this;

		settings = GameContext.getInstance();
		settings.setScreenWidth(176);
		settings.setScreenHeight(220);
		
		settings.setMidlet(this);
		settings.setSoundOn(false);
		settings.setVibrateOn(false);
		settings.setVolume(80);
		settings.setDebug(false);
		settings.setSplashTime(500);
		settings.setNetworkEnabled(true);
		settings.setKeyRepeat(false);
		
		settings.setGameKey("YOUR_GAME_KEY");
		
		settings.setHelpText("游戏规则：" + ("\n") + "这是一款十分有趣的消消看游戏，你需要同时注意4个方向的元素，将相同颜色的元素排列成3个及3个以上就会消去，在规定的时间内完成每关要求消去的元素数量，游戏过关。" + ("\n") + "游戏操作：" + ("\n") + "2键或向上键:上" + ("\n")
				+ "8键或向下键:下" + ("\n")
				+ "6键或向右键:右" + ("\n")
				+ "4键或向左键:左" + ("\n")
				+ "5键/中键：选择" + ("\n")
				+ "左软键：菜单/确定 " + ("\n")
				+ "右软键：返回" + ("\n")
				+ "本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取");
		
		settings.setAboutText("游戏名称：元素核心消消看" + ("\n") + "运营公司：示例网络工作室" + ("\n") + "客服电话：000-00000000" + ("\n") + "客服邮箱：service@company.example" + ("\n"));
		
		settings.setChannelId(0);
		
		settings.setFont(GraphicsUtil.font);
		
		Dialog.setInterfaceDialog(new BannerScreen());
	}

	protected void pauseApp() {
		// pauseApp can arrive before the first startApp, when no canvas exists yet.
		if (gameCanvas != null) {
			gameCanvas.setMenuOpen(true);
		}
	}

	public void destroyApp(boolean flag) {
	}

	public void startApp() {
		// startApp also runs on resume; the guard keeps one canvas and one loop.
		if (gameCanvas == null) {
			gameCanvas = new GameCanvas(this);
			GameCanvas.setScreen(new GameScreen());
			gameCanvas.startLoop();
		}
		try {
			Display.getDisplay(this).setCurrent(gameCanvas);
		} catch (Exception exception) {
			System.out.println("Exception " + exception);
		}
	}
	
	public static GameMidlet getInstance() {
		return instance;
	}
}
