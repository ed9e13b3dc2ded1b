/*
 * Keeps every unit's stats in parallel static arrays indexed by unit id, and derives max HP, max
 * MP, agility and magic from base, growth and percent-bonus values. reset allocates all arrays and
 * must run before any other method. setStats loads one unit and fills its HP and MP; gainExp adds
 * experience under a level cap and calls levelUp, which raises growth and base values and refills
 * HP and MP. The heal methods clamp to the derived maximum.
 */
package unnamed;

public final class UnitStats {

    public static int extraAgility[];
    public static int normalCap;
    public static int extendedCap;
    public static int exp[];
    public static int hp[];
    public static int baseAttack[];
    public static int mp[];
    public static int baseDefense[];
    public static int baseAgility[];
    public static int baseMagic[];
    public static int level[];
    public static int expToNext[];
    public static int growthAgility[];
    public static int growthAttack[];
    public static int growthMagic[];
    public static int growthDefense[];
    public static int growthHp[];
    public static int equipAttack[];
    public static int equipDefense[];
    public static int equipAgility[];
    public static int equipMagic[];
    public static int equipSpirit[];
    public static int growthSpirit[];
    public static int agilityBonus[];
    public static int magicBonus[];
    public static int hpPercentBonus[];
    public static int mpPercentBonus[];
    public static int agilityPercentBonus[];
    public static int magicPercentBonus[];
    public static int extraAttack[];
    public static int extraDefense[];
    public static int extraMagic[];
    public static int extraSpirit[];
    public static boolean firstStatus[];
    public static boolean secondStatus[];
    public static boolean thirdStatus[];
    public static boolean fourthStatus[];
    public static int focus;

    /**
     * Returns 2 when exp was added, 1 when a level was gained (this replaces 2), and 0 otherwise.
     * When GameConfig.loaded is set, normalCap caps gains unless largeAmount is true.
     */
    public static int gainExp(int id, int amount, boolean largeAmount) {
        int returnValue = 0;

        // With GameConfig.loaded clear, only extendedCap applies, whatever largeAmount is.
        if (GameConfig.loaded) {
            if (largeAmount) {
                if (level[id] < extendedCap) {
                    exp[id] += amount;
                    returnValue = 2;
                }
            } else if (level[id] < normalCap) {
                exp[id] += amount;
                returnValue = 2;
            }
        } else if (level[id] < extendedCap) {
            exp[id] += amount;
            returnValue = 2;
        }

        // Runs even when no exp was added, and triggers at most one level per call. levelUp sets
        // exp to 0, so surplus is lost: exp 90, expToNext 100, gain 30 gives 120, a level, then
        // exp 0.
        if (exp[id] >= expToNext[id]) {
            returnValue = 1;
            levelUp(id);
        }

        return returnValue;
    }

    /**
     * Every per-unit array is reallocated zeroed and sized to GameConfig.labelGrid.length, so all
     * later ids must be below that length.
     */
    public static void reset() {
        // focus is a single shared value, not per unit, and goes back to 0 on every reset.
        focus = 0;
        if (level != null) {
            level = null;
        }
        if (exp != null) {
            exp = null;
        }
        if (expToNext != null) {
            expToNext = null;
        }
        if (hp != null) {
            hp = null;
        }
        if (baseAttack != null) {
            baseAttack = null;
        }
        if (mp != null) {
            mp = null;
        }
        if (baseDefense != null) {
            baseDefense = null;
        }
        // New arrays replace the old ones, so every unit's earlier values are gone after this.
        level = new int[GameConfig.labelGrid.length];
        exp = new int[GameConfig.labelGrid.length];
        expToNext = new int[GameConfig.labelGrid.length];
        hp = new int[GameConfig.labelGrid.length];
        baseAttack = new int[GameConfig.labelGrid.length];
        mp = new int[GameConfig.labelGrid.length];
        baseDefense = new int[GameConfig.labelGrid.length];

        if (baseAgility != null) {
            baseAgility = null;
        }
        if (baseMagic != null) {
            baseMagic = null;
        }
        if (growthAgility != null) {
            growthAgility = null;
        }
        if (growthAttack != null) {
            growthAttack = null;
        }
        if (growthMagic != null) {
            growthMagic = null;
        }
        if (growthDefense != null) {
            growthDefense = null;
        }
        if (growthHp != null) {
            growthHp = null;
        }
        if (equipAttack != null) {
            equipAttack = null;
        }
        if (equipDefense != null) {
            equipDefense = null;
        }
        if (equipAgility != null) {
            equipAgility = null;
        }
        if (equipMagic != null) {
            equipMagic = null;
        }
        if (equipSpirit != null) {
            equipSpirit = null;
        }
        if (growthSpirit != null) {
            growthSpirit = null;
        }
        
        baseAgility = new int[GameConfig.labelGrid.length];
        baseMagic = new int[GameConfig.labelGrid.length];
        growthAgility = new int[GameConfig.labelGrid.length];
        growthAttack = new int[GameConfig.labelGrid.length];
        growthMagic = new int[GameConfig.labelGrid.length];
        growthDefense = new int[GameConfig.labelGrid.length];
        growthHp = new int[GameConfig.labelGrid.length];
        equipAttack = new int[GameConfig.labelGrid.length];
        equipDefense = new int[GameConfig.labelGrid.length];
        equipAgility = new int[GameConfig.labelGrid.length];
        equipMagic = new int[GameConfig.labelGrid.length];
        equipSpirit = new int[GameConfig.labelGrid.length];
        growthSpirit = new int[GameConfig.labelGrid.length];

        if (agilityBonus != null) {
            agilityBonus = null;
        }
        if (magicBonus != null) {
            magicBonus = null;
        }
        agilityBonus = new int[GameConfig.labelGrid.length];
        magicBonus = new int[GameConfig.labelGrid.length];
        if (hpPercentBonus != null) {
            hpPercentBonus = null;
        }
        if (mpPercentBonus != null) {
            mpPercentBonus = null;
        }
        if (agilityPercentBonus != null) {
            agilityPercentBonus = null;
        }
        if (magicPercentBonus != null) {
            magicPercentBonus = null;
        }
        if (extraAttack != null) {
            extraAttack = null;
        }
        if (extraDefense != null) {
            extraDefense = null;
        }
        if (extraAgility != null) {
            extraAgility = null;
        }
        if (extraMagic != null) {
            extraMagic = null;
        }
        if (extraSpirit != null) {
            extraSpirit = null;
        }
        hpPercentBonus = new int[GameConfig.labelGrid.length];
        mpPercentBonus = new int[GameConfig.labelGrid.length];
        agilityPercentBonus = new int[GameConfig.labelGrid.length];
        magicPercentBonus = new int[GameConfig.labelGrid.length];
        extraAttack = new int[GameConfig.labelGrid.length];
        extraDefense = new int[GameConfig.labelGrid.length];
        extraAgility = new int[GameConfig.labelGrid.length];
        extraMagic = new int[GameConfig.labelGrid.length];
        extraSpirit = new int[GameConfig.labelGrid.length];
        if (firstStatus != null) {
            firstStatus = null;
        }
        if (secondStatus != null) {
            secondStatus = null;
        }
        if (thirdStatus != null) {
            thirdStatus = null;
        }
        if (fourthStatus != null) {
            fourthStatus = null;
        }
        // All four status flags start false for every unit.
        firstStatus = new boolean[GameConfig.labelGrid.length];
        secondStatus = new boolean[GameConfig.labelGrid.length];
        thirdStatus = new boolean[GameConfig.labelGrid.length];
        fourthStatus = new boolean[GameConfig.labelGrid.length];
    }

    public static void setFocus(int focus) {
        UnitStats.focus = focus;
    }

    /**
     * Adds a flat amount and clamps to getMaxHp; a negative amount is not held at 0.
     */
    public static void healHp(int id, int amount) {
        hp[id] += amount;
        if (hp[id] > getMaxHp(id)) {
            hp[id] = getMaxHp(id);
        }
    }

    /**
     * exp restarts at 0, and the percent and flat bonus arrays are left as they are, so nonzero
     * bonuses already count toward the HP and MP set at the end.
     */
    public static void setStats(int id, int level, int expUntilNextLevel, int baseAgility,
            int baseMagic, int baseAttack, int baseDefense, int growthAgility, int growthAttack,
            int growthMagic, int growthDefense, int growthHp, int equipAttack,
            int equipDefense, int equipAgility, int equipMagic, int equipSpirit, int growthSpirit) {

        UnitStats.level[id] = level;
        exp[id] = 0;
        expToNext[id] = expUntilNextLevel;
        UnitStats.baseAgility[id] = baseAgility;
        UnitStats.baseMagic[id] = baseMagic;
        UnitStats.baseAttack[id] = baseAttack;
        UnitStats.baseDefense[id] = baseDefense;
        UnitStats.growthAgility[id] = growthAgility;
        UnitStats.growthAttack[id] = growthAttack;
        UnitStats.growthMagic[id] = growthMagic;
        UnitStats.growthDefense[id] = growthDefense;
        UnitStats.growthHp[id] = growthHp;
        UnitStats.equipAttack[id] = equipAttack;
        UnitStats.equipDefense[id] = equipDefense;
        UnitStats.equipAgility[id] = equipAgility;
        UnitStats.equipMagic[id] = equipMagic;
        UnitStats.equipSpirit[id] = equipSpirit;
        UnitStats.growthSpirit[id] = growthSpirit;

        // Must follow the assignments above, because getMaxHp reads baseAttack and growthHp, and
        // getMaxMp reads baseDefense and growthDefense.
        hp[id] = getMaxHp(id);
        mp[id] = getMaxMp(id);
    }

    /**
     * Heals a percent of max HP, truncated: max 250 and amount 10 add 25, then the result is
     * clamped.
     */
    public static void healHpPercent(int id, int amount) {
        hp[id] += (getMaxHp(id) * amount) / 100;
        if (hp[id] > getMaxHp(id)) {
            hp[id] = getMaxHp(id);
        }
    }

    public static void healMp(int id, int amount) {
        mp[id] += amount;
        if (mp[id] > getMaxMp(id)) {
            mp[id] = getMaxMp(id);
        }
    }

    public static void healMpPercent(int id, int amount) {
        mp[id] += (getMaxMp(id) * amount) / 100;
        if (mp[id] > getMaxMp(id)) {
            mp[id] = getMaxMp(id);
        }
    }

    /**
     * Raises max HP, since getMaxHp is built on baseAttack, but leaves current hp unchanged.
     */
    public static void addAttack(int id, int amount) {
        baseAttack[id] += amount;
    }

    /**
     * Lowering baseAttack lowers max HP, so current hp is clamped in case it now exceeds it.
     */
    public static void reduceAttack(int id, int amount) {
        baseAttack[id] -= amount;
        if (hp[id] > getMaxHp(id)) {
            hp[id] = getMaxHp(id);
        }
    }

    public static void addDefense(int id, int amount) {
        baseDefense[id] += amount;
    }

    /**
     * Lowering baseDefense lowers max MP, so current mp is clamped the same way.
     */
    public static void reduceDefense(int id, int amount) {
        baseDefense[id] -= amount;
        if (mp[id] > getMaxMp(id)) {
            mp[id] = getMaxMp(id);
        }
    }

    /**
     * Base is baseAttack plus 4 per growthHp point, scaled by hpPercentBonus: 100 and 5 give 120,
     * and a bonus of 10 adds 12 for 132.
     */
    public static int getMaxHp(int id) {
        int j = 0;

        if (hpPercentBonus[id] != 0) {
            j = baseAttack[id] + (growthHp[id] * 4) + (((baseAttack[id] + (growthHp[id] * 4)) * hpPercentBonus[id]) / 100);
        } else {
            j = baseAttack[id] + (growthHp[id] * 4);
        }

        return j;
    }

    /**
     * Base is baseDefense plus 3 per growthDefense point, scaled by mpPercentBonus: 60 and 4 give
     * 72, and a bonus of 25 adds 18 for 90.
     */
    public static int getMaxMp(int id) {
        int j = 0;
        if (mpPercentBonus[id] != 0) {
            j = baseDefense[id] + (growthDefense[id] * 3) + (((baseDefense[id] + (growthDefense[id] * 3)) * mpPercentBonus[id]) / 100);
        } else {
            j = baseDefense[id] + (growthDefense[id] * 3);
        }

        return j;
    }

    /**
     * Half of growthAgility is added to baseAgility before the percent bonus; agilityBonus comes
     * after it, so it is not scaled. 30 and 5 give 32, 50% gives 48, and then agilityBonus is
     * added.
     */
    public static int getAgility(int id) {
        int j = 0;

        if (agilityPercentBonus[id] != 0) {
            j = baseAgility[id] + (growthAgility[id] >> 1) + (((baseAgility[id] + (growthAgility[id] >> 1)) * agilityPercentBonus[id]) / 100) + agilityBonus[id];
        } else {
            j = baseAgility[id] + (growthAgility[id] >> 1) + agilityBonus[id];
        }

        return j;
    }

    /**
     * Same shape as getAgility with magic fields: 40 and 3 give 41 before magicPercentBonus, then
     * magicBonus is added unscaled.
     */
    public static int getMagic(int id) {
        int j = 0;

        if (magicPercentBonus[id] != 0) {
            j = baseMagic[id] + (growthMagic[id] / 2) + (((baseMagic[id] + (growthMagic[id] / 2)) * magicPercentBonus[id]) / 100) + magicBonus[id];
        } else {
            j = baseMagic[id] + (growthMagic[id] / 2) + magicBonus[id];
        }

        return j;
    }

    /**
     * The total uses only the equip and extra arrays; base and growth values do not enter it.
     */
    public static int getAttackTotal(int id) {
        return equipAttack[id] + extraAttack[id];
    }

    public static int getDefenseTotal(int id) {
        return equipDefense[id] + extraDefense[id];
    }

    public static int getAgilityTotal(int id) {
        return equipAgility[id] + extraAgility[id];
    }

    public static int getMagicTotal(int id) {
        return equipMagic[id] + extraMagic[id];
    }

    public static int getSpiritTotal(int id) {
        return equipSpirit[id] + extraSpirit[id];
    }

    public static int getLevel(int id) {
        return level[id];
    }

    /**
     * Order matters: expToNext grows by the old level times 30, while baseAttack and baseDefense
     * use the new level. Going from 2 to 3 adds 60 to expToNext, 12 to baseAttack and 9 to
     * baseDefense.
     */
    public static void levelUp(int id) {
        growthAgility[id]++;
        growthAttack[id] += 2;
        growthMagic[id] += 2;
        growthDefense[id]++;
        growthHp[id]++;
        expToNext[id] += level[id] * 30;
        level[id]++;
        exp[id] = 0;
        baseAttack[id] += level[id] * 4;
        baseDefense[id] += level[id] * 3;
        // Grows by a thirtieth of itself, truncated: 45 becomes 46, and values below 30 do not
        // change; baseMagic uses a fortieth.
        baseAgility[id] += baseAgility[id] / 30;
        baseMagic[id] += baseMagic[id] / 40;
        // Refills HP and MP from the maxima just raised, so this has to come after the stat
        // changes.
        hp[id] = getMaxHp(id);
        mp[id] = getMaxMp(id);
    }

}
