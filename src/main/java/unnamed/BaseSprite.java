/*
 * Keeps one hero's battle state for Battlefield: run draws its sprite at posX - progress, heroAct
 * swings progress out and back, and start or enemyAct clear alive once the hero's UnitStats hp
 * reaches 0.
 */
package unnamed;

/**
 * 战斗中的一名英雄：slotIndex 是英雄编号，画在 (posX - progress, posY)，
 * 用英雄在地图上的精灵（GameConfig.labelGrid），面向左站立。
 */
public class BaseSprite {

    public Battlefield field;
    /** 英雄编号 0..4。 */
    public int slotIndex;
    public int posX, homeX, posY;
    /** 行动时向前移动的距离；savedProgress 为站定时的值。 */
    public int progress, savedProgress;
    /** 非 0 时显示状态图标，frame 为 /fight/fj 中的行。 */
    public int flagged;
    public int frame;
    /** 不在侧栏显示（阵亡）。 */
    public boolean hidden;
    public boolean alive = true;
    public boolean special;
    public Sprite sprite;

    public BaseSprite(Battlefield field, int heroId, int x, int y) {
        this.field = field;
        this.slotIndex = heroId;
        this.posX = x;
        this.homeX = x;
        this.posY = y;
        this.sprite = new Sprite(GameConfig.labelGrid[heroId][0], GameConfig.labelGrid[heroId][1]);
        this.sprite.setState(6);
    }

    /** 回到站位并复活。 */
    public void reset() {
        // Puts the hero back on its stand so it is drawn at its slot again when play resumes.
        posX = homeX;
        progress = savedProgress;
        alive = true;
        hidden = false;
    }
}
