/*
 * Runs a screen state machine: each tick calls prepare, then either applies a switch requested
 * through pendingId (clearing pendingId and idleTicks) or counts one more idle tick.
 */
package app.game;

public abstract class BaseScreen {
    public int currentId = 0;
    public int pendingId = -1;
    public int idleTicks;

    public abstract void prepare();

    public abstract void switchScreen(int i);

    public void tick() {
        // 准备部分
        prepare();
        if (pendingId != -1) { // 开始切换屏幕
            final int toId = this.pendingId;
            this.pendingId = -1;
            this.switchScreen(toId);
            this.currentId = toId;
            this.idleTicks = 0;
            return;
        }
        ++this.idleTicks;
    }

}
