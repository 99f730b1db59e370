/*
 * Starts the game against a server from Phone.startServer and follows IntroScene.load through its
 * modes. The mode is 2 while a request is pending, 0 when it is accepted, and 1 when it is refused
 * or the server is unreachable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static phone.Phone.get;
import static phone.Phone.waitUntil;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;

import phone.Phone;

public class SubmitTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        phone.stop();
    }

    @Test
    public void loadTaskIsMode2WhileRunningThen0WhenAcceptedAnd1WhenRefusedOrUnreachable() throws Exception {
        phone = Phone.start("com.valroto.yuan.GameMidlet", Phone.startServer(), new MemoryRecordStoreManager());
        waitUntil("the game screen", () -> get(GameCanvas.class, "screen") != null);
        IntroScene scene = (IntroScene) get(GameCanvas.class, "screen");
        scene.load(50, "2");
        waitUntil("the network prompt", () -> scene.getFocus() == 95);
        phone.press(Phone.LEFT_SOFT);
        waitUntil("accepted", () -> scene.getMode() == 0);
        // The second element of the listing must hold the score and rank text that was just
        // submitted.
        assertEquals("关卡 2  得分 50", App.request(0, "")[1]);

        // A negative score is refused.
        scene.load(-1, "2");
        waitUntil("refused", () -> scene.getMode() == 1);

        // This socket accepts the connection but never answers, so the request stays pending and
        // mode 2 can be seen. The timeout bounds accept to 15 s.
        ServerSocket held = new ServerSocket(0);
        held.setSoTimeout(15000);
        App.config = "http://127.0.0.1:" + held.getLocalPort() + "/";
        scene.load(50, "2");
        Socket exchange = held.accept();
        Thread.sleep(300);
        assertEquals(2, scene.getMode());
        // the server goes away: its port closed
        exchange.close();
        held.close();
        waitUntil("no server", () -> scene.getMode() == 1);
    }
}
