/*
 * Drives an SMS purchase screen with seven offers, chosen by the inherited slot. setup installs
 * the labels and a seven-row offer table. sendSmsPurchase takes the chosen row's fourth column as
 * messageText and sets a fixed phoneNumber. tick grants the bought effect, then, whatever the
 * slot, adds two purchase points and runs a PlatformCheck on the owner. slot must lie in 0 to 6,
 * since both per-offer arrays have seven entries.
 */
package unnamed;

public final class ShopScreen extends SmsStage {

    public ShopScreen(GameScreen parent, int depth, int x, int y) {
        super(parent, depth, x, y);
    }

    @Override
    public final void setup() {
        // The first argument is a fixed data key, and the array holds nine label strings, three of
        // them empty.
        setLabels("smsData10", new String[]{"<\u670d\u52A1>", "\u72B6\u6001", "", "", "", "(=^_^=)*\u53D1\u9001\u6210\u529F\uFF01*", "*\u8BF7\u60A8\u53CA\u65F6\u5B58\u6863\uff0C\u4EE5\u514D\u53D1\u751F\u4E22\u5931\u3002", "%>_<%*\u53D1\u9001\u5931\u8D25\uff01", "\u256E(\uFF0D_\uFF0D)\u256D*\u53D1\u9001\u5DF2\u53D6\u6D88\uff01"});

        // Each row has five columns: three text fields, then a numeric string such as 500 that
        // becomes messageText, then a two-digit code that runs from 01 to 07 in row order.
        sendSmsPurchase(new String[][]{
                {"\u5151\u6362\u94F6\u4E24", "\u8FD9\u4F4D\u5927\u4FA0\uFF0C\u95EF\u8361\u6C5F\u6E56\u600E\u80FD\u65E0\u94B1\uFF1F\u4E00\u6B21\u5151\u6362\u5341\u4E07\u94F6\u4E24\uFF0C\u8BA9\u60A8\u6E38\u620F\u66F4\u52A0\u723D\u5FEB\uFF01", "\u83B7\u5F97\u5341\u4E07\u94F6\u4E24\u3002", "500", "01"},
                {"*\u4E7E\u5764\u4E38*", "\u4E7E\u5764\u4E38\u5185\u6709\u4E7E\u5764\uFF0C\u670D\u7528\u4E7E\u5764\u4E38\u80FD\u591F\u76F4\u63A5\u589E\u52A0\u4E09\u4E07\u9B42\u529B\uFF0C\u800C\u4E14\u4E00\u6B21\u8D2D\u4E70\u5C31\u80FD\u83B7\u5F97\u4E09\u4E2A\u4E7E\u5764\u4E38\uFF01\u8BA9\u60A8\u7684\u9B42\u529B\u98DE\u901F\u589E\u957F\uFF01", "\u83B7\u5F97\u4E09\u4E2A\u4E7E\u5764\u4E38\u3002", "400", "02"},
                {"\u9177\u4E50\u673A\u8F66", "\u53F2\u4E0A\u6700\u5E05\u9177\u4E50\u673A\u8F66\uFF01\u5FEB\u6765\u4F53\u9A8C\u6469\u6258\u9A91\u58EB\u7684\u98CE\u91C7\u5427\uFF01\u9A7E\u8F66\u65F6\u79FB\u52A8\u901F\u5EA6\u52A0\u5FEB\u4E00\u500D\u5E76\u4E14\u4E0D\u4F1A\u9047\u654C\u54E6\uFF01", "\u9177\u4E50\u673A\u8F66\u8D2D\u4E70\u6210\u529F\uFF01*\u8BF7\u63099\u952E\u4F7F\u7528\u3002*\u91CD\u65B0\u5F00\u59CB\u6E38\u620F\u6B64\u529F\u80FD\u9ED8\u8BA4\u5F00\u901A\uFF0C\u4E0D\u518D\u9700\u8981\u4ED8\u8D39\u3002", "600", "03"},
                {"\u5999\u624B\u7A7A\u7A7A", "\u505A\u4E3A\u4E00\u540D\u4E13\u4E1A\u5927\u4FA0\uFF0C\u600E\u80FD\u653E\u8FC7\u4E00\u4E2A\u5B9D\u7BB1\uFF1F\u5FEB\u6765\u5B66\u4E60\u5999\u624B\u7A7A\u7A7A\u5427\uFF01(\u5B66\u4E60\u5999\u624B\u7A7A\u7A7A\u540E\u5373\u53EF\u5F00\u542F\u5168\u90E8\u5B9D\u7BB1)", "\u5999\u624B\u7A7A\u7A7A\u5DF2\u7ECF\u4E60\u5F97\uFF01*\u91CD\u65B0\u5F00\u59CB\u6E38\u620F\u6B64\u529F\u80FD\u9ED8\u8BA4\u5F00\u901A\uFF0C\u4E0D\u518D\u9700\u8981\u4ED8\u8D39\u3002", "300", "04"},
                {"\u539F\u5730\u590D\u6D3B", "\u51FA\u5E08\u672A\u6377\u8EAB\u5148\u6B7B\uFF1F\u600E\u4E48\u80FD\u8BA9\u654C\u4EBA\u5982\u6B64\u56A3\u5F20\uFF01\u5FEB\u6765\u539F\u5730\u590D\u6D3B\u5427\uFF01\u6240\u6709\u4EBA\u7269\u4F53\u529B\u5185\u529B\u5168\u90E8\u52A0\u6EE1\uFF0C\u5E76\u7ACB\u523B\u83B7\u5F97\u5F53\u524D\u6218\u6597\u7684\u80DC\u5229\uFF01", "\u539F\u5730\u590D\u6D3B\u6210\u529F\uFF01", "200", "05"},
                {"\u53CC\u500D\u7ECF\u9A8C", "\u6218\u6597\u80DC\u5229\u540E\u83B7\u5F97\u53CC\u500D\u7684\u7ECF\u9A8C\u5956\u52B1\uFF0C\u4F7F\u60A8\u7684\u5347\u7EA7\u901F\u5EA6\u6CA1\u6709\u6700\u5FEB\u53EA\u6709\u66F4\u5FEB\uFF01", "\u53CC\u500D\u7ECF\u9A8C\u5DF2\u7ECF\u5F00\u542F\uFF01*\u91CD\u65B0\u5F00\u59CB\u6E38\u620F\u6B64\u529F\u80FD\u9ED8\u8BA4\u5F00\u901A\uFF0C\u4E0D\u518D\u9700\u8981\u4ED8\u8D39\u3002", "700", "06"},
                {"\u7B49\u7EA7\u4E0A\u9650", "\u60A8\u5F53\u524D\u6709\u4EBA\u7269\u5DF2\u7ECF\u8FBE\u5230\u7B49\u7EA7\u4E0A\u9650\u0033\u0035\u7EA7\uFF0C\u5C06\u65E0\u6CD5\u7EE7\u7EED\u83B7\u5F97\u7ECF\u9A8C\u3002\u5927\u4FA0\u600E\u80FD\u53D7\u5230\u5982\u6B64\u675F\u7F1A\uFF01\u5FEB\u7A81\u7834\u7B49\u7EA7\u4E0A\u9650\u81F3\u6700\u9AD8\u7B49\u7EA7\u0037\u0030\u7EA7\u5427\uFF01", "\u7B49\u7EA7\u4E0A\u9650\u7A81\u7834\u6210\u529F\uFF01*\u91CD\u65B0\u5F00\u59CB\u6E38\u620F\u6B64\u529F\u80FD\u9ED8\u8BA4\u5F00\u901A\uFF0C\u4E0D\u518D\u9700\u8981\u4ED8\u8D39\u3002", "11", "07"}
        });
    }

    private void sendSmsPurchase(String[][] data2D) {
        // Only the row count of ruleDatas is used, so setStrings receives 7.
        int[][] ruleDatas = new int[][]{{2, 3}, {2, 1}, {2, 1}, {2, 2}, {2, 2}, {2, 2}, {2, 2}};
        // With slot 2, this reads the fourth column of the third row, "600".
        messageText = data2D[slot][3];
        phoneNumber = "10086";

        String[] ruleNamesX = new String[]{"\u53EA\u9700\u652F\u4ED8\u0035\u5143\uFF0C\u8BF7\u60A8\u786E\u8BA4\u662F\u5426\u8D2D\u4E70\uFF1F", "\u53EA\u9700\u652F\u4ED8\u0034\u5143\uFF0C\u8BF7\u60A8\u786E\u8BA4\u662F\u5426\u8D2D\u4E70\uFF1F", "\u53EA\u9700\u652F\u4ED8\u0036\u5143\uFF0C\u8BF7\u60A8\u786E\u8BA4\u662F\u5426\u8D2D\u4E70\uFF1F", "\u53EA\u9700\u652F\u4ED8\u0033\u5143\uFF0C\u8BF7\u60A8\u786E\u8BA4\u662F\u5426\u8D2D\u4E70\uFF1F", "\u53EA\u9700\u652F\u4ED8\u0032\u5143\uFF0C\u8BF7\u60A8\u786E\u8BA4\u662F\u5426\u8D2D\u4E70\uFF1F", "\u53EA\u9700\u652F\u4ED8\u0037\u5143\uFF0C\u8BF7\u60A8\u786E\u8BA4\u662F\u5426\u8D2D\u4E70\uFF1F", "\u8BF7\u60A8\u786E\u8BA4\u662F\u5426\u8D2D\u4E70\uFF1F"};
        // ruleNamesX is indexed by the same slot, so its seven entries line up with the seven
        // offer rows. A slot of 7 or more already throws at the data2D lookup above.
        String assetPathX = ruleNamesX[slot];

        // The 3 here matches the column that was read into messageText.
        setStrings(data2D[slot], 3, assetPathX, 1, ruleDatas.length);
    }

    private void saveProgress2() {
        // A new PlatformCheck is built on each call and run at once against the owner.
        new PlatformCheck(owner).execute();
    }

    @Override
    public final void tick() {
        // Each case maps to the offer row with the same index. An out-of-range slot grants
        // nothing, yet it still reaches the points and the save below.
        switch (slot) {
            case 0:
                // Adds 100000 to UnitStats.focus.
                UnitStats.focus += 100000;
                break;
            case 1:
                // Three pills, each added as the last item index
                BuffManager.addToList(new StringBuffer(String.valueOf(ItemTable2.table.length - 1)).toString());
                BuffManager.addToList(new StringBuffer(String.valueOf(ItemTable2.table.length - 1)).toString());
                BuffManager.addToList(new StringBuffer(String.valueOf(ItemTable2.table.length - 1)).toString());
                break;
            case 2:
                // Cases 2, 3, 5 and 6 only set a boolean on the owner.
                owner.bikeUnlocked = true;
                break;
            case 3:
                owner.pickpocketUnlocked = true;
                break;
            case 4:
                // Revive in place: reset the battle, restore every member and win the fight
                owner.battle.battleState = 0;
                // counter is cleared here and again after the slot resets, so it ends at 0
                // whatever reset() does to it.
                owner.battle.counter = 0;
                for (int i = 0; i < owner.battle.slots.length; i++) {
                    owner.battle.slots[i].reset();
                }
                owner.battle.revived = true;
                owner.battle.counter = 0;
                for (int i = 0; i < owner.battle.slots.length; i++) {
                    // Each member's posX is set from its own homeX.
                    owner.battle.slots[i].posX = owner.battle.slots[i].homeX;
                    owner.battle.slots[i].alive = true;
                }
                owner.battle.victory = true;
                break;
            case 5:
                owner.doubleExperience = true;
                break;
            case 6:
                owner.levelCapRaised = true;
                break;
            default:
                break;
        }

        // This runs after every case, default included, so each tick adds exactly 2 purchase
        // points.
        owner.purchasePoints += 2;

        // The save comes last, after every change above has been applied.
        saveProgress2();
    }
}
