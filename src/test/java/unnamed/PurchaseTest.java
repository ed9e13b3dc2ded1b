/*
 * Plays one game session, reached once in launch, and drives the map's service menu and its SMS
 * shop screen through key presses, with tests run in name order on the shared game.
 * openServiceMenu and serviceMenuList open the menu and read its labels, chooseFirstOffer enters
 * the shop for the first offer, and waitShop polls the shop's private state. Connection.setPaid
 * decides whether a confirmed purchase goes through, and it is switched back off afterwards. The
 * order matters: a and b leave the double-experience offer unbought so that c can buy it, and then
 * c starts a new game to check that the purchase is kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

/** The service menu and its purchases by SMS, one game session, tests in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest extends MapHarness {

    /**
     * Labels matched against the service menu's option labels.
     */
    static final String DOUBLE_EXP = "双倍经验", BIKE = "酷乐机车";

    @BeforeClass
    public static void launch() throws Exception {
        // Every test starts on a free map of this one game, and only test c replaces the
        // GameCanvas.
        startToMainMenu();
        chooseMainMenu(0);
        playToFreeMap();
    }

    /** RSK on the map opens the service menu; returns what it lists once built. */
    static List<String> openServiceMenu() throws Exception {
        final GameCanvas g = game();
        press(g, RSK);
        return serviceMenuList();
    }

    static List<String> serviceMenuList() throws Exception {
        final GameCanvas g = game();
        waitFor(new Check() {
            // The labels are read only once the state, the menu and its labels are all set, so a
            // half-built menu is never returned.
            public boolean ok() { return g.state == GameCanvas.stateService && g.serviceMenu != null && g.serviceMenu.optionLabels != null; }
        });
        // A copy, so later changes to optionLabels do not alter the returned list.
        return Arrays.asList(g.serviceMenu.optionLabels.clone());
    }

    /** Confirms the first offer of the service menu and waits for its shop screen. */
    static ShopScreen chooseFirstOffer() throws Exception {
        final GameCanvas g = game();
        press(g, FIRE);
        waitFor(new Check() { public boolean ok() { return g.state == GameCanvas.stateSms && g.shopScreen != null; } });
        return g.shopScreen;
    }

    static void waitShop(final ShopScreen shop, final int s) throws Exception {
        // Reads the shop's private state field by reflection and compares it as an int.
        waitFor(new Check() { public boolean ok() throws Exception { return ((Integer) get(shop, "state")).intValue() == s; } });
    }

    @Test
    public void a_unpaidPurchaseLeavesTheFeatureLocked() throws Exception {
        GameCanvas g = game();
        assertEquals(DOUBLE_EXP, openServiceMenu().get(0));
        ShopScreen shop = chooseFirstOffer();
        assertEquals(5, shop.slot);
        press(g, LSK);
        // The first LSK reaches state -99 and shows the price confirmation caption.
        waitShop(shop, -99);
        assertEquals("只需支付7元，请您确认是否购买？", get(shop, "caption"));
        // The second LSK confirms, but with the connection unpaid the shop stops in state 2 and
        // the feature stays off.
        press(g, LSK);
        waitShop(shop, 2);
        assertFalse(g.doubleExperience);
        press(g, RSK);
        waitShop(shop, -1);
        // Two RSK presses lead back through state -1 to a rebuilt service menu.
        press(g, RSK);
        assertEquals(DOUBLE_EXP, serviceMenuList().get(0));
        assertFalse(g.doubleExperience);
        press(g, RSK);
        // Leaves the menu so the next test starts on the map.
        waitState(g, GameCanvas.stateWorld);
    }

    @Test
    public void b_bikeListedOnlyWhenTheStoryAllowsAndNotBought() throws Exception {
        GameCanvas g = game();
        int storyId = IdMatcher.currentId;
        // The story must start at or before dialogY, where the bike is not offered.
        assertTrue(storyId <= GameConfig.dialogY);
        assertFalse(openServiceMenu().contains(BIKE));
        try {
            chooseFirstOffer();
            // One past dialogY makes the bike listed once RSK leaves the shop and the menu is
            // rebuilt.
            IdMatcher.currentId = GameConfig.dialogY + 1;
            press(g, RSK);
            assertTrue(serviceMenuList().contains(BIKE));
            chooseFirstOffer();
            g.bikeUnlocked = true;
            press(g, RSK);
            assertFalse(serviceMenuList().contains(BIKE));
        } finally {
            // Restored even on failure, so test c sees the original story and bike state.
            IdMatcher.currentId = storyId;
            g.bikeUnlocked = false;
        }
        press(g, RSK);
        waitState(g, GameCanvas.stateWorld);
    }

    @Test
    public void c_paidPurchaseUnlocksIsHiddenAndANewGameKeepsIt() throws Exception {
        GameCanvas g = game();
        openServiceMenu();
        // With paid set, the second LSK ends the shop in state 0 and the offer drops off the list.
        Connection.setPaid(true);
        try {
            ShopScreen shop = chooseFirstOffer();
            press(g, LSK);
            press(g, LSK);
            waitShop(shop, 0);
            press(g, RSK);
            assertFalse(serviceMenuList().contains(DOUBLE_EXP));
        } finally {
            Connection.setPaid(false);
        }
        assertTrue(g.doubleExperience);
        press(g, RSK);
        waitState(g, GameCanvas.stateWorld);

        chooseSystem(openSystemTab(), 6);
        waitFor(new Check() { public boolean ok() throws Exception { return menu() != null && menu().state == 0; } });
        // Main menu item 0 over a running game first asks in state -1, and LSK accepts.
        chooseMainMenu(0);
        assertEquals(-1, menu().state);
        press(menu(), LSK);
        playUntil(new Check() { public boolean ok() throws Exception { return game().world != null; } });
        assertTrue(game() != g);
        // A fresh GameCanvas still has double experience, so the purchase outlives the game.
        assertTrue(game().doubleExperience);
    }
}
