/*
 * A BaseSprite that sets its special flag only for type 2.
 */
package unnamed;

public final class SpecialSprite extends BaseSprite {
    public SpecialSprite(BossFightScreen bs, int type, int x, int y) {
        super(bs, type, x, y);
        if (type == 2) this.special = true;
    }
}
