/*
 * Builds an equipment compose choice from a negative type code. Codes -1 to -4 each pass ten
 * consecutive ids (0–9, 10–19, 20–29, 30–39). Code -5 passes 40–44 and also loads five sprites.
 */
package unnamed;

public final class EquipComposePanel extends ChoiceScreen {

    public EquipComposePanel(GameCanvas canvas, int type) {
        super(canvas);
        // Any other type leaves setData uncalled, so the panel gets no title and no ids.
        switch (type) {
            case -5:
                setData("<\u88c5\u5907\u5408\u6210>", new int[]{40, 41, 42, 43, 44});
                loadSprites(5);
                return;
            case -4:
                setData("<\u88c5\u5907\u5408\u6210>", new int[]{30, 31, 32, 33, 34, 35, 36, 37, 38, 39});
                return;
            case -3:
                setData("<\u88c5\u5907\u5408\u6210>", new int[]{20, 21, 22, 23, 24, 25, 26, 27, 28, 29});
                return;
            case -2:
                setData("<\u88c5\u5907\u5408\u6210>", new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19});
                return;
            case -1:
                setData("<\u88c5\u5907\u5408\u6210>", new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
                return;
            default:
        }

    }
}
