/*
 * Runs the main menu: a row of seven tabs picked by tabIndex, each backed by its own panel object
 * that receives this menu so it can use the shared images and sprites. While detailOpen is false,
 * keys and taps only move tabIndex (wrapping 6 to 0 and 0 to 6), open the detail view, or request
 * a return to the world or main state through the game's nextState and stateChanged fields. While
 * detailOpen is true, every press, release and pointer event is forwarded to the panel of the
 * current tab. render draws that panel each frame and, outside the detail view, a bobbing hand
 * over the tab. dispose drops every reference, so no other method may run afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
/**
 * 主菜单：属性/武技/装备/物品/天赋/星盘/系统 7 个分页的总入口，
 * 详情页的绘制与按键委托给各分页面板。
 */
public final class MenuScreen3 {

    /** 是否已进入当前分页的详情。 */
    public boolean detailOpen;
    /** 手指光标上下浮动的偏移。 */
    public int bobOffset;
    /**
     * Index 0-6 that every switch in this class uses to pick a panel; it also sets the hand
     * cursor's x position.
     */
    public int tabIndex;
    /**
     * Direction of the hand's bob: true counts bobOffset up toward 2, false counts it down toward
     * -2.
     */
    public boolean bobReverse;
    /**
     * Seven labels, one per tabIndex value 0 through 6.
     */
    public String[] tabNames = { "\u5c5e \u6027", "\u6b66 \u6280", "\u88c5 \u5907", "\u7269 \u54c1", "\u5929 \u8d4b", "\u661f \u76d8",
            "\u7cfb \u7edf" };
    public GameCanvas game;
    public UpgradePanel attributePage;
    public SkillPanel skillPage;
    /**
     * Key and pointer events for tab 3 go to this panel, while tab 2 goes to itemPage.
     */
    public InventoryScreen equipPage;
    public EquipPanel itemPage;
    public SkillLearnPanel starPage;
    public SkillComprehendPanel talentPage;
    /** 系统分页。 */
    public GameMenu systemPage;
    /**
     * Drawn at the message origin by drawIcon with top-left anchoring.
     */
    public Image iconImage;
    /** 手指。 */
    public Image handImage;
    /** 名字。 */
    public Image nameImage;
    public Image wordImage;
    /** 数字图。 */
    public Image numImage;
    public Image num2Image;
    /** 角色形象（主角/同伴/宠物）。 */
    public Sprite heroSprite;
    public Sprite allySprite;
    public Sprite petSprite;

    /**
     * The panels are created before the images load, and they are passed this menu before its
     * fields are filled, so a panel constructor that reads the images or sprites from this object
     * would see null.
     */
    public MenuScreen3(GameCanvas game_) {
        game = game_;
        attributePage = new UpgradePanel(this);
        skillPage = new SkillPanel(this);
        equipPage = new InventoryScreen(this);
        itemPage = new EquipPanel(this);
        starPage = new StarChartPanel(this);
        talentPage = new SkillComprehendPanel(this);
        systemPage = new QuestMenu(this);
        iconImage = ScreenUtil.loadImage("/ui/icon");
        handImage = ScreenUtil.loadImage("/ui/shou");
        nameImage = ScreenUtil.loadImage("/ui/name");
        wordImage = ScreenUtil.loadImage("/ui/word");
        numImage = ScreenUtil.loadImage("/ui/num");
        num2Image = ScreenUtil.loadImage("/ui/num2");
        // A preview sprite is made only for each party unit that exists; each is put in state 7
        // with previewMode set.
        if (game_.party.unitA != null && heroSprite == null) {
            heroSprite = new Sprite(game_.party.unitA);
            heroSprite.setState(7);
            heroSprite.previewMode = true;
        }
        if (game_.party.unitB != null && allySprite == null) {
            allySprite = new Sprite(game_.party.unitB);
            allySprite.setState(7);
            allySprite.previewMode = true;
        }
        if (game_.party.unitC != null && petSprite == null) {
            petSprite = new Sprite(game_.party.unitC);
            petSprite.setState(7);
            petSprite.previewMode = true;
        }
    }

    /**
     * A null sprite is ignored, and setState runs only when the sprite's state differs from
     * action, so repeated calls with the same action do nothing.
     */
    public static void setSpriteAction(Sprite sprite, int action) {
        if (sprite != null && sprite.state != action) {
            sprite.setState(action);
        }
    }

    public static void drawBackdrop(Graphics g) {
        UiPainter.drawBackground(g);
    }

    /**
     * 释放资源引用。
     */
    public final void dispose() {
        // Sprite images are cleared before the sprites are dropped, and each panel's own release
        // or dispose runs before its field is nulled; after this every field is null, so
        // handleKey, render and the other methods would fail.
        if (game != null) {
            game = null;
        }
        if (wordImage != null) {
            wordImage = null;
        }
        if (numImage != null) {
            numImage = null;
        }
        if (num2Image != null) {
            num2Image = null;
        }
        if (heroSprite != null) {
            heroSprite.image = null;
            heroSprite = null;
        }
        if (allySprite != null) {
            allySprite.image = null;
            allySprite = null;
        }
        if (petSprite != null) {
            petSprite.image = null;
            petSprite = null;
        }
        if (attributePage != null) {
            attributePage.dispose();
            attributePage = null;
        }
        if (skillPage != null) {
            skillPage.release();
            skillPage = null;
        }
        if (equipPage != null) {
            equipPage.release();
            equipPage = null;
        }
        if (itemPage != null) {
            itemPage.dispose();
            itemPage = null;
        }
        if (talentPage != null) {
            talentPage.release();
            talentPage = null;
        }
        if (starPage != null) {
            starPage.dispose();
            starPage = null;
        }
        if (systemPage != null) {
            systemPage.dispose();
            systemPage = null;
        }
        if (iconImage != null) {
            iconImage = null;
        }
        if (handImage != null) {
            handImage = null;
        }
        if (nameImage != null) {
            nameImage = null;
        }
        if (tabNames != null) {
            for (int i = 0; i < tabNames.length; ++i) {
                tabNames[i] = null;
            }
            tabNames = null;
        }
    }

    /**
     * 键盘事件：详情页委托给对应 Panel，非详情时处理左右切页。
     */
    public final void handleKey(int keyCode) {
        // This class never clears detailOpen, so once it is set every key goes to the panel, and
        // the way back to tab selection depends on the panel.
        if (detailOpen) {
            switch (tabIndex) {
                case 0: {
                    attributePage.onKeyPress(keyCode);
                }
                break;
                case 1: {
                    skillPage.onKeyPressed(keyCode);
                    break;
                }
                case 2: {
                    itemPage.handleKey(keyCode);
                    break;
                }
                case 3: {
                    equipPage.handleKey(keyCode);
                    break;
                }
                case 4: {
                    talentPage.handleKey(keyCode);
                    break;
                }
                case 5: {
                    starPage.onKeyPressed(keyCode);
                    break;
                }
                case 6: {
                    systemPage.onKeyPressed(keyCode);
                    break;
                }
            }
        } else if (keyCode == GameConfig.keyCodeRight || keyCode == GameConfig.qwertyRight) {
            // Post-increment compares the old value: from 5 it becomes 6, and only from 6 does it
            // wrap to 0, keeping tabIndex in 0-6.
            if (tabIndex++ > 5) {
                tabIndex = 0;
            }
        } else if (keyCode == GameConfig.keyCodeLeft || keyCode == GameConfig.qwertyLeft) {
            // From 0 the old value is below 1, so it wraps to 6; from 1 it simply becomes 0.
            if (tabIndex-- < 1) {
                tabIndex = 6;
            }
        } else if ((keyCode == GameConfig.resultCode || keyCode == GameConfig.viewIndex || keyCode == GameConfig.keyOk)) {
            detailOpen = true;
        } else if (keyCode == GameConfig.keyBack) {
            if (game.world == null) {
                game.nextState = game.stateMain;
            } else {
                game.nextState = game.stateWorld;
            }
            game.stateChanged = true;
        }
    }

    /**
     * 触屏事件：详情页委托给对应 Panel，非详情时处理切页、打开详情与退出。
     */
    public final void handlePointer(int px, int py) {
        if (detailOpen) {
            switch (tabIndex) {
                case 0: {
                    attributePage.onPointerPress(px, py);
                }
                break;
                case 1: {
                    skillPage.onPointerPressed(px, py);
                    break;
                }
                case 2: {
                    itemPage.handleClick(px, py);
                    break;
                }
                case 3: {
                    equipPage.handlePointer(px, py);
                    break;
                }
                case 4: {
                    talentPage.handlePointer(px, py);
                    break;
                }
                case 5: {
                    starPage.onPointerPressed(px, py);
                    break;
                }
                case 6: {
                    systemPage.onPointerPressed(px, py);
                    break;
                }
            }
        } else if (ScreenUtil.hitButton(px, py, GameConfig.buttonRight, true)) {
            // buttonRight moves to the next tab and buttonLeft to the previous one,
            // with the same wrap as the keys.
            if (tabIndex++ > 5) {
                tabIndex = 0;
            }
        } else if (ScreenUtil.hitButton(px, py, GameConfig.buttonLeft, true)) {
            if (tabIndex-- < 1) {
                tabIndex = 6;
            }
        } else if (ScreenUtil.hitButton(px, py, GameConfig.keyUp, true) || ScreenUtil.hitButton(px, py, GameConfig.keySoftLeft, true)) {
            detailOpen = true;
        } else if (ScreenUtil.hitButton(px, py, GameConfig.keySoftRight, true)) {
            if (game.world == null) {
                game.nextState = game.stateMain;
            } else {
                game.nextState = game.stateWorld;
            }
            game.stateChanged = true;
        }
    }

    /**
     * 绘制当前分页；非详情状态下再画上下浮动的手指光标。
     */
    public final void render(Graphics g) {
        // Every panel is drawn at the same message origin.
        final int mx = GameConfig.messageX;
        final int my = GameConfig.messageY;
        // Opening a detail resets the bob so it restarts from 0 moving upward when the detail
        // closes.
        if (detailOpen) {
            bobOffset = 0;
            bobReverse = true;
        } else if (bobReverse) {
            // Outside the detail view the offset runs 0,1,2,1,0,-1,-2,-1,0, one step per render
            // call.
            if (++bobOffset == 2) {
                bobReverse = false;
            }
        } else if (--bobOffset == -2) {
            bobReverse = true;
        }
        switch (tabIndex) {
            case 0: {
                attributePage.render(g, mx, my);
            }
            break;
            case 1: {
                skillPage.paint(g, mx, my);
                break;
            }
            case 2: {
                itemPage.render(g, mx, my);
                break;
            }
            case 3: {
                equipPage.render(g, mx, my);
                break;
            }
            case 4: {
                talentPage.render(g, mx, my);
                break;
            }
            case 5: {
                starPage.paint(g, mx, my);
                break;
            }
            case 6: {
                systemPage.render(g, mx, my);
                break;
            }
        }
        // Example: tabIndex 2 and bobOffset -2 put the hand's top-left at (mx + 67, my + 7).
        if (!detailOpen) {
            int _px = mx + (tabIndex * 25 + 17);
            g.drawImage(handImage, _px, my + (bobOffset + 9), 20);
        }
    }

    /**
     * 从名字图中按行号截取一条 37x13 的条带，水平居中绘制。
     */
    public final void drawNameTag(Graphics g, int cx, int cy, int words) {
        // The 37-pixel clip spans cx - 19 to cx + 17, roughly centred on cx to match the
        // horizontal-centre anchor below.
        g.setClip(cx - 19, cy, 37, 13);
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP. Shifting the image up by words * 13 brings
        // row words into the clip; for words = 2 the image top sits at cy - 26, so its pixels 26
        // to 38 show.
        g.drawImage(nameImage, cx, cy - words * 13, 17);
        // Restores a clip of GameConfig.itemCount by itemSpacing from the origin, so later drawing
        // is not confined to the strip.
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    /**
     * 放开键：委托给详情页对应 Panel。
     */
    public final void handleKeyReleased(int keyCode) {
        // Tabs 0 and 1 take no release events, and nothing is forwarded outside the detail view.
        if (detailOpen) {
            switch (tabIndex) {
                case 2: {
                    itemPage.onScroll(keyCode);
                    break;
                }
                case 3: {
                    equipPage.handleKeyRelease(keyCode);
                    break;
                }
                case 4: {
                    talentPage.handleDetailKey(keyCode);
                    break;
                }
                case 5: {
                    starPage.onKeyReleased(keyCode);
                    break;
                }
                case 6: {
                    systemPage.onKeyReleased(keyCode);
                    break;
                }
            }
        }
    }

    /**
     * 松开指针：委托给详情页对应 Panel。
     */
    public final void handlePointerReleased(int px, int py) {
        // As with key releases, only tabs 2 to 6 receive pointer releases.
        if (detailOpen) {
            switch (tabIndex) {
                case 2: {
                    itemPage.onScrollAt(px, py);
                    break;
                }
                case 3: {
                    equipPage.handlePointerRelease(px, py);
                    break;
                }
                case 4: {
                    talentPage.handleDetailPointer(px, py);
                    break;
                }
                case 5: {
                    starPage.onPointerReleased(px, py);
                    break;
                }
                case 6: {
                    systemPage.onPointerReleased(px, py);
                    break;
                }
            }
        }
    }

    /**
     * 从文字图中按行号截取一条 25x13 的条带绘制。
     */
    public final void drawWordTag(Graphics g, int cx, int cy, int words) {
        // Unlike drawNameTag, the strip starts at cx and uses top-left anchoring (20), so cx is
        // the left edge rather than the centre.
        g.setClip(cx, cy, 25, 13);
        g.drawImage(wordImage, cx, cy - words * 13, 20);
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    /**
     * 绘制图标。
     */
    public final void drawIcon(Graphics g) {
        g.drawImage(iconImage, GameConfig.messageX, GameConfig.messageY, 20);
    }
}
