package unnamed;

/**
 * Two-character words that description panels draw in their highlight colour, like digits: the
 * stat names of KMidlet.initStatNames.
 */
public final class PairTable {

    public static String[] pairs = {
        "体力", "内力", "防御", "体能", "攻击", "力道", "连击", "反击", "致命", "闪避", "命中", "速度",
        "根骨", "智力", "魂力", "天赋"
    };
}
