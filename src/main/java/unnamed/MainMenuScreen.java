/*
 * Configures a MenuScreen subclass. loadMenu installs a tip loading screen as the sub-screen.
 * loadAssets hands the menu its six item labels, colours and spacing, plus two three-string sets
 * and three info texts.
 */
package unnamed;

import kuleGame.main.GameMidlet;

public final class MainMenuScreen
        extends MenuScreen {
    public MainMenuScreen(GameMidlet gameMidlet, boolean bl) {
        super(gameMidlet, bl);
    }

    @Override
    public final void loadMenu() {
        this.subScreen = new TipLoadingScreen(100);
    }

    @Override
    public final void loadAssets() {
        String[] stringArray2 = new String[]{"\u65b0\u6e38\u620f", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u5e2e\u52a9", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5173\u4e8e", "\u9000\u51fa\u6e38\u620f"};
        String[] stringArray = new String[]{"\u662f\u5426\u5f00\u542f\u6e38\u620f\u97f3\u4e50\uff1f", "\u662f", "\u5426"};
        String[] stringArray3 = new String[]{"\u60a8\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f", "\u786e\u8ba4", "\u8fd4\u56de"};
        // The spacing is derived: with itemSpacing 60 and a 20-pixel cached image, the value
        // passed is 60 - 20 - 15 = 25. The last two arrays hold three strings each.
        this.setMenuItems(0, new int[]{0xFF9900, 0}, stringArray2, GameConfig.itemSpacing - GameConfig.imageCache.getHeight() - 15, 0, 0xFFFFFF, 0, null, stringArray, stringArray3);
        this.setInfoTexts(new String[]{"\u97f3\u4e50", "<\u6309\u5de6\u53f3\u952e\u8c03\u6574>", "\u8be6\u7ec6"});
    }
}
