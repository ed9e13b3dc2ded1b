package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

public class StoryTest extends GameHarness {
    static final int FIRE = -5, LSK = -6;

    @BeforeClass
    public static void launch() throws Exception {
        startGame();
    }

    @Test
    public void probe() throws Exception {
        waitFor(new Check() { public boolean ok() throws Exception { return menu().state == 10; } });
        press(menu(), LSK);
        waitFor(new Check() { public boolean ok() throws Exception { return menu().state == 0; } });
        press(menu(), FIRE);
        waitFor(new Check() { public boolean ok() throws Exception { return menu() == null && game() != null; } });
        String last = "";
        for (int i = 0; i < 300; i++) {
            GameCanvas g = game();
            GameScreen3 w = g.world;
            String s = "state=" + g.state + " id=" + IdMatcher.currentId + " story=" + g.storyScene
                + " world=" + (w == null ? null : w.currentStage + "/" + w.stage + " dl=" + w.dialogLayer
                + (w.dialogLayer != null && w.dialogLayer.panel != null ? " di=" + w.dialogLayer.panel.dialogIndex + " delay=" + w.dialogLayer.panel.delay : ""))
                + " party=" + (g.party == null ? null : "" + g.party.memberCount());
            if (!s.equals(last)) { System.out.println(i + ": " + s); last = s; }
            if (i % 4 == 0) press(g, FIRE); else Thread.sleep(100);
        }
    }
}
