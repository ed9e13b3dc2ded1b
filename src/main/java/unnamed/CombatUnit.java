/*
 * Holds one enemy for Battlefield: run draws its sprite while hp > 0, enemyAct moves posX away
 * from homeX when melee, hero blows lower hp, and exp, expToNext and level feed winBattle's
 * rewards.
 */
package unnamed;

/**
 * 战斗中的一个敌人：属性由子类的 configure（经 addUnit 定下名字、等级、技能）
 * 和 resetStats（按等级推出其余属性）给出。
 */
public abstract class CombatUnit {

    public Battlefield field;

    public int enemyType, level, hp, mp, exp, expToNext, attack, defense, magic, agility, skill, skillPower, spawnX, spawnY;
    public boolean elite = true;

    /** 当前横坐标（中心）、站位横坐标、底边纵坐标。 */
    public int posX, homeX, posY;
    /** 本轮已行动。 */
    public boolean ready;
    /** 战斗精灵当前帧。 */
    public int frame;

    public String name;
    public int[] skillIds;
    /** 近战（冲上前出手）；铳、火炮、鬼魂在原地出手。 */
    public boolean melee;
    public Sprite sprite;

    public CombatUnit(Battlefield field, int id, int x, int y) {
        this.field = field;
        this.enemyType = id;
        this.posX = x;
        this.homeX = x;
        this.posY = y;
        // configure must come first: resetStats works from the level that addUnit set there.
        configure();
        resetStats();
    }

    public abstract void configure();

    public abstract void resetStats();

    /** 定下战斗精灵（/fight/spriteId）、名字、等级、技能和出手方式。 */
    public void addUnit(String spriteId, String name, int level, int[] skillIds, boolean melee) {
        this.name = name;
        this.level = level;
        this.skillIds = skillIds;
        this.melee = melee;
        // Sprite data and image share one name under /fight/: spriteId "g1" loads /fight/g1.sprite
        // and /fight/g1.png.
        this.sprite = new Sprite(new StringBuffer("/fight/").append(spriteId).append(".sprite").toString(),
                new StringBuffer("/fight/").append(spriteId).append(".png").toString());
    }
}
