/*
 * Runs a turn-based battle one frame at a time: run sets the battle up lazily, draws the units,
 * the rising damage number and the status line, then acts on phase. Turns chain through endTurn,
 * which checks for victory or defeat and otherwise hands on through nextHero and nextEnemy,
 * wrapping back to the first living hero after the last enemy. The subclass supplies layout,
 * texts, item rows, unit setup and the command ring, while closeMenu or nextItem commit a hero's
 * choice.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 回合制战斗的底座：英雄在右（slots），敌人在左（enemies）。
 *
 * phase：0 选择指令（子类的 paint 画指令环），1 选择目标，2 英雄行动，3 敌人行动，
 * 4 战斗胜利（结算经验、魂力、银两与物品后回到地图），5 战斗失败（转到游戏结束画面）。
 * 英雄依 slots 顺序行动，之后敌人依 enemies 顺序行动，如此往复。
 *
 * actionCode：noAction 未选，defaultAction 普通攻击，0 灭魂九天（全体秒杀），
 * 2 + i 使用英雄第 i 个技能（ItemTable.slotData[itemIndex][0] 的下标）。
 *
 * 付费复活（ShopScreen）用到的成员：battleState、counter、slots[i].reset()、
 * slots[i].posX = slots[i].homeX、slots[i].alive、revived、victory（置 true 即结算胜利）。
 */
public abstract class Battlefield {

    public GameCanvas owner;

    /** 背景，铺满屏幕。 */
    public Image frameImage;
    /** 6x7 的数字条：0-9 与 '/'。 */
    public Image digitImage;

    public CombatUnit[] enemies;
    public int[][] enemyPositions = new int[5][2];
    public BaseSprite[] slots;
    public int[][] slotPositions = new int[3][2];

    /** 正在行动的英雄在 slots 中的下标。 */
    public int activeIndex;
    public ListPanel commandMenu;
    /** 指令环页：0 普通攻击，1 技能，2 物品，3 商店，4 灭魂九天。 */
    public int menuPage;
    /** 技能页的技能名，及其在 ItemTable.slotData[itemIndex][0] 中的下标。 */
    public String[] menuLabels;
    public String[] menuValues;
    /** 列出技能的英雄编号。 */
    public int itemIndex;
    public String itemText;
    /** 4：内力不够的提示。 */
    public int battleState;
    public boolean selectPressed, backPressed, prevPressed, nextPressed, confirmPressed;
    public int actionCode;
    public int defaultAction = 1;
    public int pendingAction;
    public int noAction = -1;
    public Object target;
    public Object overlay;
    public int phase;
    public boolean autoTurn, shaking, darkened, bossMode;
    /** 本阶段已过的帧数。 */
    public int counter;
    /** 付费复活后继续战斗、付费后直接胜利。 */
    public boolean revived, victory;

    public int[][] itemSlots;

    public String gameOverText;
    public String[] escapeTexts, rewardLabels, unusedTexts, suffixes, statusTexts, levelTexts;
    public String comboText;

    /** 被选中的敌人下标；正在行动的敌人下标。 */
    public int targetIndex, enemyTurn;
    /** 结算文字。 */
    public String[] resultLines;
    /** 伤害数字及其位置、剩余帧数。 */
    public int damageValue, damageX, damageY, damageTimer;
    /** 最近一次出现的状态（反击、先制反击、连击）及其剩余帧数。 */
    public String statusText;
    public int statusTimer;
    /** 英雄这一回合的追加一击（连击）；敌人出手后英雄的反击。 */
    public boolean comboStrike, countering;

    /**
     * The layout, text and item-row hooks run inside this constructor, so a subclass's own field
     * initialisers have not run yet when they are called.
     */
    public Battlefield(GameCanvas owner) {
        this.owner = owner;
        this.commandMenu = new ListPanel(UiPainter.palette);
        this.frameImage = loadImage("/fight/bg");
        this.digitImage = loadImage("/fight/num");
        layoutSlotsA();
        layoutSlotsB();
        initTexts();
        initItemSlots();
    }

    public static Image loadImage(String path) {
        return ScreenUtil.loadImage(path);
    }

    public int getStageId() {
        return owner.world.currentStage;
    }

    public abstract void reset();

    public abstract void release();

    public abstract String getName();

    public abstract void paintBackground(Graphics g);

    public abstract void paint(Graphics g);

    public abstract void onKey(int keyCode);

    public abstract void onPointer(int x, int y);

    public abstract int getScale();

    public abstract int[] getSpawnIds();

    public abstract boolean isBossStage();

    public abstract void initItemSlots();

    public abstract void layoutSlotsA();

    public abstract void layoutSlotsB();

    public abstract void initTexts();

    public abstract void setupEnemies();

    public abstract void setupSlots();

    public void setItemSlots(int[][] slotMap) {
        this.itemSlots = slotMap;
    }

    public void placeSlotA(int i, int x, int y) {
        slotPositions[i][0] = x;
        slotPositions[i][1] = y;
    }

    public void placeSlotB(int i, int x, int y) {
        enemyPositions[i][0] = x;
        enemyPositions[i][1] = y;
    }

    public void setBattleText(String gameOver, String[] escape, String[] rewards, String[] unused, String[] suffix, String[] status, String[] levelUp, String combo) {
        gameOverText = gameOver;
        escapeTexts = escape;
        rewardLabels = rewards;
        unusedTexts = unused;
        suffixes = suffix;
        statusTexts = status;
        levelTexts = levelUp;
        comboText = combo;
    }

    /** 开始一场战斗：地图上的遭遇（owner.encounter）或 Boss 地图。 */
    public void start() {
        // The encounter flag is consumed here, so any start without a fresh map encounter is
        // treated as a boss battle.
        bossMode = !owner.encounter;
        owner.encounter = false;
        victory = false;
        revived = false;
        setupSlots();
        setupEnemies();
        // Heroes already at 0 hp begin the battle fallen: they are neither drawn nor given turns.
        for (int i = 0; i < slots.length; i++) {
            if (UnitStats.hp[slots[i].slotIndex] <= 0) {
                slots[i].alive = false;
                slots[i].hidden = true;
            }
        }
        activeIndex = -1;
        nextHero();
    }

    /** 每帧：逻辑加绘制。 */
    public void run(Graphics g) {
        // The battle is set up on the first frame that finds enemies null; the loops below rely on
        // setupEnemies and setupSlots having filled both arrays.
        if (enemies == null) {
            start();
        }
        paintBackground(g);
        for (int i = 0; i < enemies.length; i++) {
            CombatUnit e = enemies[i];
            // Defeated enemies disappear at once; frame is copied back so CombatUnit.frame tracks
            // the sprite.
            if (e.hp > 0 && e.sprite != null) {
                e.sprite.setPosition(e.posX, e.posY);
                e.sprite.update();
                e.sprite.draw(g);
                e.frame = e.sprite.frame;
            }
        }
        for (int i = 0; i < slots.length; i++) {
            BaseSprite s = slots[i];
            if (s.alive && s.sprite != null) {
                // Drawing at posX - progress is what shows heroAct's lunge without moving posX.
                s.sprite.setPosition(s.posX - s.progress, s.posY);
                s.sprite.update();
                s.sprite.draw(g);
            }
        }
        if (damageTimer > 0) {
            damageTimer--;
            // The number climbs one pixel per frame: the first frame after hit draws it at damageY
            // - 1, the last (timer 0) at damageY - 20; anchor 17 is Graphics.TOP | HCENTER.
            ScreenUtil.drawOutlinedText(g, String.valueOf(damageValue), damageX, damageY - (20 - damageTimer), 17, 0xff4040, 0);
        }
        if (statusTimer > 0) {
            statusTimer--;
            drawStatus(g, statusText);
        }
        // A victory flag set from outside (the shop) is settled on the next frame; once phase 4 or
        // 5 shows a result it is ignored.
        if (victory && phase < 4) {
            winBattle();
        }
        switch (phase) {
            case 0:
                paint(g);
                // actionCode 0 is read only in phase 0, after paint, and wins at once: every
                // enemy's hp is zeroed and rewards are counted with no animation.
                if (actionCode == 0) {
                    actionCode = noAction;
                    for (int i = 0; i < enemies.length; i++) {
                        enemies[i].hp = 0;
                    }
                    winBattle();
                }
                break;
            case 1:
                chooseTarget(g);
                break;
            case 2:
                heroAct();
                break;
            case 3:
                enemyAct();
                break;
            case 4:
            case 5:
                drawResult(g);
                break;
            default:
                break;
        }
    }

    private void drawStatus(Graphics g, String text) {
        ScreenUtil.drawOutlinedText(g, text, GameConfig.itemCount >> 1, 4, 17, 0xffffff, 0);
    }

    private void chooseTarget(Graphics g) {
        // counter 0 marks entry to phase 1, so the first living enemy is picked once; counter then
        // keeps climbing and the pick is not repeated.
        if (phase == 1 && counter++ == 0) {
            targetIndex = nextLiving(-1, 1);
            // 状态行让给“选择目标”。
            statusTimer = 0;
        }
        drawStatus(g, statusTexts[1]);
        CombatUnit t = enemies[targetIndex];
        int h = t.sprite == null ? 32 : t.sprite.getHeight();
        g.setColor(0xffff00);
        // A yellow marker pointing down sits 4 to 10 pixels above the top of the target's sprite,
        // posY being its bottom edge; 32 is used as the height when there is no sprite.
        g.fillTriangle(t.posX - 5, t.posY - h - 10, t.posX + 5, t.posY - h - 10, t.posX, t.posY - h - 4);
        // Back doubles as previous and select as next; confirm commits the target and restarts
        // counter so heroAct begins its approach.
        if (prevPressed || backPressed) {
            targetIndex = nextLiving(targetIndex, -1);
        } else if (nextPressed || selectPressed) {
            targetIndex = nextLiving(targetIndex, 1);
        } else if (confirmPressed) {
            target = t;
            phase = 2;
            counter = 0;
        }
        clearKeys();
    }

    private void clearKeys() {
        selectPressed = false;
        backPressed = false;
        prevPressed = false;
        nextPressed = false;
        confirmPressed = false;
    }

    private int nextLiving(int from, int step) {
        int n = enemies.length;
        for (int k = 1; k <= n; k++) {
            // The double modulo keeps the index in range when stepping back: with n = 3, from 0
            // and step -1, k = 1 gives ((-1 % 3) + 3) % 3 = 2. The scan tries every index, the
            // starting one last.
            int i = ((from + step * k) % n + n) % n;
            if (enemies[i].hp > 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 英雄的攻击、防御及五种几率，即属性与装备面板所示：攻击 getAgility，防御 getMagic，
     * 命中 getAttackTotal，闪避 getDefenseTotal，致命 getAgilityTotal，反击 getMagicTotal，
     * 连击 getSpiritTotal（几率为百分数）。
     */
    private int heroAttack(int id) {
        return UnitStats.getAgility(id);
    }

    private int heroDefense(int id) {
        return UnitStats.getMagic(id);
    }

    private static boolean chance(int percent) {
        return ScreenUtil.randomRange(0, 100) < percent;
    }

    /** 英雄的一击：未命中为 0；否则攻击 - 敌人防御 / 2 + 0..5，至少 1，致命时加倍。 */
    private int strike(int id, CombatUnit t) {
        if (!chance(UnitStats.getAttackTotal(id))) {
            return 0;
        }
        // Example: attack 100, enemy defense 41 and a roll of 3 give 100 - 20 + 3 = 83 (41 / 2
        // rounds down), or 166 on a critical hit.
        int damage = heroAttack(id) - t.defense / 2 + ScreenUtil.randomRange(0, 6);
        if (damage < 1) {
            damage = 1;
        }
        return chance(UnitStats.getAgilityTotal(id)) ? damage * 2 : damage;
    }

    private void wound(CombatUnit t, int damage) {
        hit(t.posX, t.posY - 30, damage);
        // Clamping at 0 keeps hp > 0 as the one test for a living enemy in drawing, targeting and
        // allEnemiesDown.
        t.hp -= damage;
        if (t.hp < 0) {
            t.hp = 0;
        }
    }

    private void showStatus(String text) {
        statusText = text;
        statusTimer = 20;
    }

    /** 英雄行动：走近目标、出手、退回。 */
    private void heroAct() {
        // Counter frames 1 to 6 lunge, 7 resolves the action, 8 to 13 walk back, 14 ends the turn.
        // Example: hero at posX 200, target at 80: the gap less 30 is 90, so progress is 45 at
        // frame 3 and 90 at frame 6.
        BaseSprite s = slots[activeIndex];
        CombatUnit t = (CombatUnit) target;
        counter++;
        if (counter <= 6) {
            s.progress = (s.posX - t.posX - 30) * counter / 6;
        } else if (counter == 7) {
            int id = s.slotIndex;
            if (actionCode >= 2) {
                // 技能照其说明造成 calcStat 点伤害。
                int i = actionCode - 2;
                // mp is charged only here, at impact; closeMenu already checked it is enough.
                // Skill damage skips the hit, critical and defense rolls of strike.
                int skillId = Integer.parseInt(ItemTable.slotData[id][0].elementAt(i).toString());
                UnitStats.mp[id] -= ItemTable.getCost(skillId);
                wound(t, ItemTable.calcStat(skillId, id, i));
                ItemTable.accumulateProgress(id, i);
            } else {
                wound(t, strike(id, t));
            }
        } else if (counter <= 13) {
            s.progress = (s.posX - t.posX - 30) * (13 - counter) / 6;
        } else {
            // progress returns to the stand value; for the combo below, counter 0 replays the
            // whole lunge and strike.
            s.progress = s.savedProgress;
            // 普通攻击后按连击率再打一次（每回合至多一次）。
            if (actionCode == defaultAction && !comboStrike && t.hp > 0 && chance(UnitStats.getSpiritTotal(s.slotIndex))) {
                comboStrike = true;
                counter = 0;
                showStatus(comboText);
            } else {
                // comboStrike is reset here so the next hero's default attack can chain again.
                comboStrike = false;
                endTurn();
            }
        }
    }

    private void hit(int x, int y, int damage) {
        shaking = true;
        damageValue = damage;
        damageX = x;
        damageY = y;
        damageTimer = 20;
    }

    /** 敌人行动：冲向一名活着的英雄并出手。 */
    private void enemyAct() {
        CombatUnit e = enemies[enemyTurn];
        if (counter == 0) {
            // Starts at a random slot and walks forward to the first living hero; the scan needs
            // at least one hero alive to stop.
            int k = ScreenUtil.randomRange(0, slots.length);
            while (!slots[k].alive) {
                k = (k + 1) % slots.length;
            }
            target = slots[k];
        }
        BaseSprite s = (BaseSprite) target;
        // Ranged enemies keep reach 0 and never move; melee ones stop 40 pixels short of the hero.
        // Example: homeX 60, hero at 200: reach 100, so posX is 110 at frame 3 and 160 at frame 6.
        int reach = e.melee ? s.posX - e.homeX - 40 : 0;
        counter++;
        if (counter <= 6) {
            e.posX = e.homeX + reach * counter / 6;
        } else if (counter == 7) {
            int id = s.slotIndex;
            // 闪避率内躲开这一击；反击率内还手：躲开时抢先（先制反击），否则挨打之后（反击）。
            boolean dodged = chance(UnitStats.getDefenseTotal(id));
            countering = chance(UnitStats.getMagicTotal(id));
            // A pre-emptive counter replaces the enemy's blow entirely: the hero takes nothing,
            // and frames 8 to 13 still walk the enemy back.
            if (dodged && countering) {
                countering = false;
                showStatus(statusTexts[4]);
                wound(e, strike(id, e));
                return;
            }
            // 敌人的攻击是 resetStats 给的 skill（80 + 2 × 等级，与英雄一级时的攻击同一量级），减去英雄的防御。
            int damage = e.skill - heroDefense(id) + ScreenUtil.randomRange(0, 6);
            // An elite with skills and at least 20 mp spends 20 when randomRange(0, 4) gives 0,
            // adding half its skillPower.
            if (e.elite && e.skillIds != null && e.mp >= 20 && ScreenUtil.randomRange(0, 4) == 0) {
                e.mp -= 20;
                damage += e.skillPower / 2;
            }
            if (damage < 1) {
                damage = 1;
            }
            // Dodge is applied after the floor, so a dodged blow still shows 0 and shakes the
            // screen.
            if (dodged) {
                damage = 0;
            }
            hit(s.posX, s.posY - 40, damage);
            UnitStats.hp[id] -= damage;
            if (UnitStats.hp[id] <= 0) {
                UnitStats.hp[id] = 0;
                s.alive = false;
                s.hidden = true;
                countering = false;
            }
        } else if (counter <= 13) {
            e.posX = e.homeX + reach * (13 - counter) / 6;
            if (counter == 10 && countering) {
                countering = false;
                showStatus(statusTexts[3]);
                wound(e, strike(s.slotIndex, e));
            }
        } else {
            e.posX = e.homeX;
            e.ready = true;
            endTurn();
        }
    }

    private boolean allEnemiesDown() {
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].hp > 0) {
                return false;
            }
        }
        return true;
    }

    private boolean allHeroesDown() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].alive) {
                return false;
            }
        }
        return true;
    }

    /** 一个行动结束：判定胜负，否则轮到下一位。 */
    private void endTurn() {
        // Victory is checked before defeat. phase 2 marks a hero's turn (nextItem sets it for
        // this), so the turn passes to the next hero; otherwise to the enemy after enemyTurn.
        counter = 0;
        target = null;
        if (allEnemiesDown()) {
            winBattle();
        } else if (allHeroesDown()) {
            phase = 5;
            resultLines = new String[] { statusTexts[6], gameOverText };
        } else if (phase == 2) {
            nextHero();
        } else {
            nextEnemy(enemyTurn);
        }
    }

    /** 下一位活着的英雄开始选指令；英雄都行动过了就轮到敌人。 */
    private void nextHero() {
        for (int i = activeIndex + 1; i < slots.length; i++) {
            if (slots[i].alive) {
                activeIndex = i;
                itemIndex = slots[i].slotIndex;
                reset();
                clearKeys();
                battleState = 0;
                actionCode = noAction;
                pendingAction = noAction;
                counter = 0;
                phase = 0;
                return;
            }
        }
        nextEnemy(-1);
    }

    private void nextEnemy(int from) {
        for (int i = from + 1; i < enemies.length; i++) {
            if (enemies[i].hp > 0) {
                enemyTurn = i;
                counter = 0;
                phase = 3;
                return;
            }
        }
        // After the last enemy the round wraps: activeIndex -1 makes nextHero start from slot 0
        // again.
        activeIndex = -1;
        nextHero();
    }

    /**
     * 胜利：每个敌人给经验 exp、魂力 expToNext（resetStats 定下的两项）与银两；
     * 另得 itemSlots 中随机一行的一件材料。活着的英雄各得经验与魂力。
     */
    private void winBattle() {
        victory = false;
        int exp = 0;
        int soul = 0;
        int silver = 0;
        for (int i = 0; i < enemies.length; i++) {
            exp += enemies[i].exp;
            soul += enemies[i].expToNext;
            // Silver per enemy is level × 10 + 20: two enemies at levels 3 and 5 give 50 + 70 =
            // 120.
            silver += enemies[i].level * 10 + 20;
        }
        if (owner.doubleExperience) {
            exp *= 2;
        }
        UnitStats.focus += silver;
        // One material: a random row of itemSlots, then a random entry in it; both need at least
        // one element.
        int[] row = itemSlots[ScreenUtil.randomRange(0, itemSlots.length)];
        int item = row[ScreenUtil.randomRange(0, row.length)];
        BuffManager.addToList(String.valueOf(item));
        // Four summary lines, then one per slot, left blank unless that hero levels up; fallen
        // heroes get neither soul nor experience.
        String[] lines = new String[4 + slots.length];
        lines[0] = statusTexts[5];
        lines[1] = new StringBuffer(rewardLabels[0]).append(exp).append(' ').append(rewardLabels[2]).append(silver).toString();
        lines[2] = new StringBuffer(rewardLabels[1]).append(soul).toString();
        lines[3] = new StringBuffer(rewardLabels[3]).append(ItemTable2.table[item][1]).toString();
        for (int i = 0; i < slots.length; i++) {
            int id = slots[i].slotIndex;
            lines[4 + i] = "";
            if (slots[i].alive) {
                UnitStats.growthSpirit[id] += soul;
            }
            // The level-up line is written only when gainExp returns 1.
            if (slots[i].alive && UnitStats.gainExp(id, exp, false) == 1) {
                lines[4 + i] = new StringBuffer(GameConfig.labelList[id]).append(levelTexts[0]).append(UnitStats.level[id]).append(levelTexts[1]).toString();
            }
        }
        resultLines = lines;
        counter = 0;
        phase = 4;
    }

    private void drawResult(Graphics g) {
        int h = GameConfig.imageCache.getHeight() + 4;
        // itemSpacing and itemCount serve as the screen height and width, so the box is centred: 5
        // lines of height 20 on a 320-high screen start at top 110.
        int top = (GameConfig.itemSpacing - h * resultLines.length) >> 1;
        g.setColor(0);
        g.fillRect(20, top - 6, GameConfig.itemCount - 40, h * resultLines.length + 12);
        for (int i = 0; i < resultLines.length; i++) {
            ScreenUtil.drawOutlinedText(g, resultLines[i], GameConfig.itemCount >> 1, top + i * h, 17, 0xffffff, 0);
        }
        counter++;
        // Confirm counts only after 10 frames; otherwise the result closes itself after 90.
        if ((confirmPressed && counter > 10) || counter > 90) {
            clearKeys();
            finish(phase == 4);
        }
        clearKeys();
    }

    /** 战斗结束：胜利回到地图，失败转到游戏结束画面。 */
    public void finish(boolean won) {
        // After a win fallen heroes come back with 1 hp; after a loss hp is left at 0.
        for (int i = 0; i < slots.length; i++) {
            if (won && UnitStats.hp[slots[i].slotIndex] <= 0) {
                UnitStats.hp[slots[i].slotIndex] = 1;
            }
        }
        owner.state = won ? GameCanvas.stateWorld : GameCanvas.stateGameOver;
    }

    /** 技能页确认：内力够就去选目标，不够则显示提示。 */
    public void closeMenu() {
        // menuValues maps the selected row to the skill's position in the hero's list, as built by
        // initHeadLayout. battleState 4 shows the prompt and keeps phase 0 so another command can
        // be chosen. Example: position 1 gives actionCode 3, which heroAct turns back into 1.
        int i = Integer.parseInt(menuValues[commandMenu.getSelectedIndex()]);
        int skillId = Integer.parseInt(ItemTable.slotData[itemIndex][0].elementAt(i).toString());
        if (UnitStats.mp[itemIndex] < ItemTable.getCost(skillId)) {
            battleState = 4;
            return;
        }
        actionCode = 2 + i;
        target = null;
        counter = 0;
        phase = 1;
    }

    /** 物品页确认：对正在行动的英雄使用选中的物品，用掉这一回合。 */
    public void nextItem() {
        // The item comes from the first list of BuffManager.typeOneEntries by the selected row; it
        // acts at once with no animation, and phase 2 makes endTurn pass to the next hero.
        int itemId = Integer.parseInt(BuffManager.typeOneEntries[0].elementAt(commandMenu.getSelectedIndex()).toString());
        BuffManager.applyEffect(slots[activeIndex].slotIndex, itemId);
        itemText = null;
        commandMenu.reset();
        phase = 2;
        endTurn();
    }

    /** 头像载入后：列出正在行动的英雄会用的技能（有内力消耗的）。 */
    public void initHeadLayout() {
        int id = slots[activeIndex].slotIndex;
        itemIndex = id;
        java.util.Vector owned = ItemTable.slotData[id][0];
        int n = 0;
        for (int i = 0; i < owned.size(); i++) {
            if (ItemTable.getCost(Integer.parseInt(owned.elementAt(i).toString())) > 0) {
                n++;
            }
        }
        // When no skill costs mp, every skill is listed instead of none. Example: costs 0, 10, 0,
        // 5 list positions 1 and 3, so menuValues holds "1" and "3".
        boolean all = n == 0;
        if (all) {
            n = owned.size();
        }
        menuLabels = new String[n];
        menuValues = new String[n];
        n = 0;
        for (int i = 0; i < owned.size(); i++) {
            if (all || ItemTable.getCost(Integer.parseInt(owned.elementAt(i).toString())) > 0) {
                menuLabels[n] = ItemTable.getItemName(id, i);
                menuValues[n] = String.valueOf(i);
                n++;
            }
        }
    }
}
