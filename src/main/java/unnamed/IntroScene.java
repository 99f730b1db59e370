/*
 * Runs the game's opening sequence and a few screens around it. drawIntro is called once per
 * frame: it first shows the game logo and a sound prompt, then plays a logo animation once
 * handleKey has an answer, and returns true when the animation ends. The class also draws an exit
 * screen with optional promotional text and a message banner with buttons, and leaves the game
 * through platformRequest. Requests to load, show help or show the main screen are held until
 * started is set. Before that they go to the subclass's dispatch with codes 3, 2 and 1, and
 * resumePending later replays the one recorded by setNextAction.
 */
package unnamed;

import com.valroto.yuan.GameMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class IntroScene extends BaseScene {
   /**
    * Shared text box used by the exit screen, showAd, showMessage and drawBanner; reset empties
    * it, which makes its paint draw nothing.
    */
   protected TextView banner_text = new TextView();
   public GameContext context = GameContext.getInstance();
   /**
    * Screen size is read once, when the scene is constructed, and every layout below uses these
    * copies.
    */
   protected int screen_width = this.context.getScreenWidth();
   protected int screen_height = this.context.getScreenHeight();
   // 110 while the sound prompt is shown, 111 during the logo animation
   private byte stage = 110;
   private int logo_frame = 0;
   /**
    * Counts frames within the current stage or animation step; handleKey ignores keys until it
    * reaches 10 during the sound prompt.
    */
   private int tick = 0;
   /**
    * The three images drawn side by side in the wide-screen animation; they are refilled every
    * frame and set to null once the animation ends.
    */
   private Image[] logos = new Image[3];
   private byte mode = -1;
   /**
    * The last load request, kept so resumePending can replay it after start-up.
    */
   private int action_code = 0;
   private String action_arg = "";
   /**
    * False until resumePending runs; until then load, showHelp and showMain hand their request to
    * dispatch instead of acting on it.
    */
   private boolean started = false;
   /**
    * Which request resumePending replays: 1 shows the main screen and then loads, 2 shows help, 3
    * loads; any other value does nothing.
    */
   private int pending_action = 0;
   /**
    * -1 hides the banner; showMessage sets 95, and drawBanner uses the value to choose which
    * buttons to draw.
    */
   private int focus = -1;
   protected String[] rank_ids = new String[]{"10586", "10587", "10588", "10589", "10590", "10591", "10592", "10593", "10594", "10595", "10595"};

   /**
    * Fills the screen black, centres the closing image, paints the banner text in white, and puts
    * a confirm label and an exit label in the bottom corners.
    */
   public final void drawExitScreen(Graphics graphics) {
      GraphicsUtil.fill(graphics, 0);
      GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/last.png"), this.screen_width >> 1, this.screen_height >> 1, 3);
      graphics.setFont(this.context.getFont());
      graphics.setColor(16777215);
      this.banner_text.paint(graphics);
      // When the soft keys are swapped, the two labels trade corners so each stays over the key
      // that performs it; anchor 36 is bottom-left and 40 is bottom-right.
      if(this.context.isKeysSwapped()) {
         graphics.drawString("退出", 0, this.screen_height - 8, 36);
         graphics.drawString("确定", this.screen_width, this.screen_height - 8, 40);
         return;
      }

      graphics.drawString("确定", 0, this.screen_height - 8, 36);
      graphics.drawString("退出", this.screen_width, this.screen_height - 8, 40);
   }

   /**
    * If more games can be offered, fills the banner with a promotional message for drawExitScreen
    * to show; otherwise it asks the canvas to exit at once.
    */
   public final void showAd() {
      if(this.context.hasMoreGames()) {
         if(this.banner_text == null) {
            this.banner_text = new TextView();
         }

         // The box starts a third of the way down, is inset 10 pixels on each side and is half the
         // screen tall; on a 240x320 screen that is x 10, y 106, 220 wide and 160 tall.
         this.banner_text.setText("更多精彩游戏\n尽在游戏频道\nwap.portal.example", Font.getDefaultFont(), 10, this.screen_height / 3, this.screen_width - 20, this.screen_height / 2, 0);
         this.banner_text.setColor(16777215);
         this.banner_text.setAlign(2);
      } else {
         GameCanvas.requestExit();
      }
   }

   /**
    * Hands the url to the platform and then ends the midlet.
    */
   public final void openUrl(String url, boolean option) {
      try {
         GameContext.getInstance().getMidlet().platformRequest(url);
         this.context.getMidlet().notifyDestroyed();
         GameCanvas.requestExit();
      } catch (ConnectionNotFoundException ex) {
         this.context.getMidlet().notifyDestroyed();
         GameCanvas.requestExit();
      } finally {
         this.context.getMidlet().notifyDestroyed();
         GameCanvas.requestExit();
      }

   }

   /**
    * Reads the answer to the sound prompt, but only while it is on screen, which means stage 110
    * with at least 10 frames drawn.
    */
   public final void handleKey(int key) {
      if(this.stage == 110 && this.tick >= 10) {
         if(GraphicsUtil.isPressed(key, 32768)) {
            GameContext.getSound().setEnabled(true);
            // The tune plays only on screens wider than 129 pixels; sound is enabled either way.
            if(this.screen_width > 129) {
               GameContext.getSound().play("/bbx/sound1.mid", 1);
            }

            // Zeroing the frame and tick makes the logo animation start from its first step.
            this.logo_frame = 0;
            this.tick = 0;
            this.stage = 111;
            return;
         }

         if(GraphicsUtil.isPressed(key, 65536)) {
            GameContext.getSound().setEnabled(false);
            this.logo_frame = 0;
            this.tick = 0;
            this.stage = 111;
         }
      }

   }

   /**
    * Returns false while the intro is still running and true on the frame it finishes; the caller
    * is expected to call it every frame.
    */
   public final boolean drawIntro(Graphics graphics, boolean flag) {
      if(this.stage == 110) {
         // the sound prompt always follows the game logo
         boolean ask_sound = true;
         GraphicsUtil.fill(graphics, 0);
         // On screens up to 160 pixels tall the logo sits 5 pixels from the top; taller screens
         // centre it on (height - 40) / 2, for example y 140 on a 320-pixel screen.
         if(GameContext.getInstance().getScreenHeight() <= 160) {
            GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/gamelogo.png"), this.screen_width >> 1, 5, 17);
         } else {
            GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/gamelogo.png"), this.screen_width >> 1, this.screen_height - 40 >> 1, 3);
         }

         // For the first 10 frames only the logo is shown; after that the prompt stays up until
         // handleKey changes the stage.
         if(this.tick < 10) {
            ++this.tick;
         } else if(!ask_sound) {
            this.tick = 0;
            this.stage = 111;
         } else {
            // The prompt line sits 7 pixels above the tallest-reaching button image; for example,
            // a 320-pixel screen with a 20-pixel no.png gives 293. The prompt image is drawn
            // bottom-centred on that line (anchor 33).
            int bar_y = this.screen_height - GraphicsUtil.loadImage("/bbx/no.png").getHeight() - 7;
            GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/soundask.png"), this.context.getCenterX(), bar_y, 33);
            Image line_image;
            // If the divider image loads it is drawn bottom-left at bar_y + 3; otherwise three
            // one-pixel coloured lines are drawn at bar_y + 1 to + 3 in its place.
            if((line_image = GraphicsUtil.loadImage("/bbx/xian.png")) != null) {
               graphics.drawImage(GraphicsUtil.loadImage("/bbx/xian.png"), 0, bar_y + 3, 36);
            } else {
               graphics.setColor(12176844);
               graphics.drawLine(0, bar_y + 1, this.screen_width, bar_y + 1);
               graphics.setColor(362688);
               graphics.drawLine(0, bar_y + 2, this.screen_width, bar_y + 2);
               graphics.setColor(1130591);
               graphics.drawLine(0, bar_y + 3, this.screen_width, bar_y + 3);
            }

            // The yes and no images trade bottom corners when the soft keys are swapped, matching
            // drawExitScreen.
            if(GameContext.getInstance().isKeysSwapped()) {
               GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/no.png"), 0, this.screen_height - 2, 36);
               GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/yes.png"), this.screen_width, this.screen_height - 2, 40);
            } else {
               GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/yes.png"), 0, this.screen_height - 2, 36);
               GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/no.png"), this.screen_width, this.screen_height - 2, 40);
            }
         }

         return false;
      } else if(this.screen_width < 129) {
         GraphicsUtil.fill(graphics, 0);
         if(++this.tick == 15) {
            ++this.logo_frame;
            this.tick = 0;
         }

         // logo_frame is held at 2 and the image cache is cleared before reporting the end, so the
         // logo images are dropped.
         if(this.logo_frame >= 3) {
            this.logo_frame = 2;
            this.tick = 0;
            GraphicsUtil.clearCache();
            System.gc();
            return true;
         } else {
            graphics.drawImage(GraphicsUtil.loadImage("/bbx/logo" + this.logo_frame + ".png"), this.screen_width >> 1, this.screen_height - 40 >> 1, 3);
            return false;
         }
      } else {
         // Screens 129 pixels wide or more draw a background and then three logos side by side,
         // stepping through logo_frame 0, 1 and 2.
         GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/bbx/bg.png"), this.context.getCenterX(), this.context.getCenterY(), 3);
         switch(this.logo_frame) {
         case 0:
            this.logos[0] = GraphicsUtil.loadImage("/bbx/logo2.png");
            this.logos[1] = GraphicsUtil.loadImage("/bbx/logo0.png");
            this.logos[2] = GraphicsUtil.loadImage("/bbx/logo1.png");
            // Step 0 lasts 10 frames; on its last frame all three slots already switch to logo50.
            if(++this.tick == 10) {
               ++this.logo_frame;
               this.tick = 0;
               this.logos[0] = GraphicsUtil.loadImage("/bbx/logo50.png");
               this.logos[1] = GraphicsUtil.loadImage("/bbx/logo50.png");
               this.logos[2] = GraphicsUtil.loadImage("/bbx/logo50.png");
            }
            break;
         case 1:
            // During step 1's 25 frames (tick 0 to 24), each slot flips between logo51 and logo52
            // on alternate frames, the middle one in opposite phase. The left slot settles on
            // logo4 from tick 16 and the middle on logo2 from tick 21, while the right keeps
            // flipping.
            this.logos[0] = this.tick > 15?GraphicsUtil.loadImage("/bbx/logo4.png"):GraphicsUtil.loadImage("/bbx/logo5" + (this.tick % 2 + 1) + ".png");
            this.logos[1] = this.tick > 20?GraphicsUtil.loadImage("/bbx/logo2.png"):GraphicsUtil.loadImage("/bbx/logo5" + ((this.tick + 1) % 2 + 1) + ".png");
            this.logos[2] = GraphicsUtil.loadImage("/bbx/logo5" + (this.tick % 2 + 1) + ".png");
            if(++this.tick == 25) {
               ++this.logo_frame;
               this.tick = 0;
            }
            break;
         // Step 2 holds the final three images; the check below ends it.
         case 2:
            this.logos[0] = GraphicsUtil.loadImage("/bbx/logo4.png");
            this.logos[1] = GraphicsUtil.loadImage("/bbx/logo2.png");
            this.logos[2] = GraphicsUtil.loadImage("/bbx/logo3.png");
            break;
         default:
            break;
         }

         // Side logos sit offset pixels either side of centre. On a 240-wide screen the offset is
         // 71, so the logos are centred at x 49, 120 and 191; on a 176-wide screen it is 51,
         // giving 37, 88 and 139.
         int offset = 51;
         if(this.screen_width == 240 || this.screen_width >= 360) {
            offset = 71;
         }

         GraphicsUtil.drawImage(graphics, this.logos[0], (this.screen_width >> 1) - offset, this.screen_height >> 1, 3);
         GraphicsUtil.drawImage(graphics, this.logos[1], this.screen_width >> 1, this.screen_height >> 1, 3);
         GraphicsUtil.drawImage(graphics, this.logos[2], (this.screen_width >> 1) + offset, this.screen_height >> 1, 3);
         // The tick starts counting again on the frame step 1 ends, so step 2 is shown for 10
         // frames including that one.
         if(this.logo_frame == 2 && ++this.tick == 10) {
            GraphicsUtil.clearCache();
            this.logos[0] = null;
            this.logos[1] = null;
            this.logos[2] = null;
            System.gc();
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * The request is stored before anything else so that resumePending can replay it if the scene
    * has not started yet.
    */
   public final void load(int code, String arg) {
      this.action_code = code;
      this.action_arg = arg;
      // Before start-up the request goes to dispatch with code 3; afterwards the load runs on a
      // new thread, so this call returns without waiting for it.
      if(!this.started) {
         this.dispatch(3);
      } else {
         (new Thread(new LoadTask(this, code, arg))).start();
      }
   }

   public final byte getMode() {
      return this.mode;
   }

   public final void setMode(byte mode) {
      this.mode = mode;
   }

   public final boolean isStarted() {
      return this.started;
   }

   /**
    * started is set before replaying so that showMain, load and showHelp take their started branch
    * instead of dispatching again.
    */
   public final void resumePending() {
      this.started = true;
      switch(this.pending_action) {
      case 1:
         this.showMain();
         // falls through to the pending load
      case 3:
         this.load(this.action_code, this.action_arg);
         break;
      case 2:
         this.showHelp();
         return;
      default:
         break;
      }
   }

   /**
    * Records which request resumePending should replay; see pending_action for the codes.
    */
   public final void setNextAction(int action) {
      this.pending_action = action;
   }

   /**
    * Called by load, showHelp and showMain before start-up with codes 3, 2 and 1 respectively.
    */
   public abstract void dispatch(int action);

   /**
    * Hides the banner and empties its text.
    */
   public final void reset() {
      this.focus = -1;
      this.banner_text.clear();
   }

   /**
    * Draws nothing while focus is negative. Otherwise it draws the banner image bottom-centred
    * above the bt image and the white message inside it, then the buttons chosen by focus: 1, 3
    * and 5 each have their own pair, and any other value, such as 95 from showMessage, uses the
    * last pair.
    */
   protected final void drawBanner(Graphics graphics) {
      if(this.focus >= 0) {
         // Worked example: a 320-pixel screen with a 60-pixel banner and a 30-pixel bt image puts
         // the banner top at 230 and the text at y 240.
         int banner_y = this.screen_height - GraphicsUtil.loadImage("/banner.png").getHeight() - GraphicsUtil.loadImage("/bt.png").getHeight();
         GraphicsUtil.drawImage(graphics, GraphicsUtil.loadImage("/banner.png"), this.context.getCenterX(), banner_y, 17);
         this.banner_text.setColor(16777215);
         this.banner_text.setPosition(23, banner_y + 10);
         this.banner_text.paint(graphics);
         if(this.focus == 1) {
            this.drawButtons(graphics, (byte)0, (byte)-1);
         } else if(this.focus == 3) {
            this.drawButtons(graphics, (byte)0, (byte)1);
         } else if(this.focus == 5) {
            this.drawButtons(graphics, (byte)6, (byte)1);
         } else {
            this.drawButtons(graphics, (byte)3, (byte)4);
         }
      }

   }

   /**
    * The text box is screen_width - 46 wide and later drawn from x 23, leaving 23 pixels on each
    * side; on a 240-wide screen the 194-pixel centred column spans 23 to 217.
    */
   protected final void showMessage(String message, int style) {
      this.banner_text.setText(message, this.context.getFont(), 0, 0, this.screen_width - 46, 100, 0);
      this.banner_text.setAlign(2);
      this.banner_text.setColor(0);
      this.focus = 95;
   }

   public final int getFocus() {
      return this.focus;
   }

   /**
    * Before start-up this only passes code 2 to dispatch; after it, the help screen opens.
    */
   public final void showHelp() {
      if(!this.started) {
         this.dispatch(2);
      } else {
         App.openHelp(GameMidlet.getInstance());
      }
   }

   /**
    * Before start-up this only passes code 1 to dispatch; after it, the main screen opens.
    */
   public final void showMain() {
      if(!this.started) {
         this.dispatch(1);
      } else {
         App.openMain(GameMidlet.getInstance());
      }
   }
}
