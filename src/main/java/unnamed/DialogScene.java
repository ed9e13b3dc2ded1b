/*
 * Runs scripted cutscenes and dialog on top of the live game screen. Subclasses load their content
 * in init and draw it in paint, using the final helpers here, which each advance one frame per
 * call. Actor walks, cursor effects, camera scrolls and text pages mostly return true once their
 * goal is reached, so a script can call the same helper every frame and move to its next step when
 * it reports done. Dialog rows come from a talk text file split into six fields per row.
 * drawDialogRow reveals them a character at a time through fields it shares with the key and
 * pointer handlers, which can only request a skip while a page is full. release drops the loaded
 * resources; unless the game's resumeFlag is set, it also gathers the second and third party units
 * onto the first and lets go of the game.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Vector;


public abstract class DialogScene {
    /**
     * Screen whose map view, layers, party and indicator animation every helper reads and moves.
     * release may set it to null, and after that any helper that touches it throws
     * NullPointerException.
     */
    public GameScreen3 game;

    /**
     * Shared effect sprite for moveCursorToCell, selectCell, hideActorWithCursor and
     * isCursorAtActor. createCursor must run before any of them, or they fail on a null sprite.
     */
    public Sprite cursorSprite;
    /**
     * Scene props from loadSprites. Each sprite's y also serves as the key that collectSpriteIds
     * reports and drawMatchingSprites compares against.
     */
    public Sprite[] sprites;

    public Image titleImage;
    /**
     * Lines scrolled by drawTitlePage; private so only loadTitle fills it and release clears it.
     */
    private String[] titleLines;
    /**
     * Head portraits selected by field 2 of a dialog row when that field is zero or more.
     */
    public Image[] headImages;

    public String[] lines;
    /**
     * Rows of six fields: 0 the text, 1 the label passed to UiPainter.drawLabel, 2 a head index or
     * -1 or null, 3 a head frame or -1, 4 an actor type for drawActor or null, 5 that actor's
     * frame row.
     */
    public String[][] dialogRows;
    /**
     * Nine ints per head, as drawDialogRow reads them: 0 and 1 are the clip width and height of
     * the whole portrait, 2 and 3 offset the frame sheet, 4 and 5 offset the frame clip, 6 and 7
     * are a frame cell's width and height, and 8 is the number of frames stacked per column.
     */
    public int[][] headRects;
    /**
     * Each row holds a sprite index followed by x, y pairs in view-relative coordinates. While
     * this is non-null, drawMatchingSprites and collectSpriteIds do nothing.
     */
    public int[][] spriteLinks;
    /**
     * One flag per x, y pair of the matching spriteLinks row; a false flag skips that copy in
     * drawSpriteLinks.
     */
    public boolean[][] spriteVisible;
    /**
     * First character of the text box's current page; drawWrappedText moves it forward when a full
     * box is acknowledged.
     */
    private int charStart;
    /**
     * End of the revealed text, exclusive. It grows by one per drawWrappedText call until the text
     * ends or the box overflows.
     */
    private int charEnd;
    /**
     * Row of dialogRows being shown. When it equals the row count, drawDialogRow returns true.
     */
    public int dialogIndex;
    public int lineIndex;
    public int charIndex;
    /**
     * textY is the top of the first title line and drops by 2 per drawTitlePage call. bannerHeight
     * is the height of each black band drawn by animateBanners; drawFadeStripes fills only the
     * area between the bands.
     */
    public int textY, bannerHeight;
    public int penX;
    public int penY;
    /**
     * Pen offsets inside drawWrappedText, rebuilt from zero on every call.
     */
    private int lineWidth;
    private int lineY;
    /**
     * Set by the key and pointer handlers only while pageFull holds. Each draw call consumes it,
     * so one press counts once.
     */
    public boolean skipRequested;
    /**
     * Set when the current row's text is fully shown and acknowledged. The next drawDialogRow call
     * then moves to the following row and draws nothing.
     */
    public boolean lineDone;
    /**
     * Set once an overflowing text box is acknowledged. The same drawWrappedText call then
     * restarts the page at the first undrawn character.
     */
    private boolean pageBreak;
    /**
     * True once the text needs a third line. charEnd stops growing until the page is turned.
     */
    private boolean wrapping;
    /**
     * True while the shown text waits to be acknowledged: the full text, or a box that has
     * overflowed. The indicator animation is drawn only then.
     */
    public boolean pageFull;
    /**
     * Counter of drawFadeStripes; a byte that cycles from 0 to 5.
     */
    public byte fadeStep;
    public int delay;
    /**
     * Alignment added to the view offset by scrollHorizontally so the offset lands on a multiple
     * of GameConfig.listTop; reset to zero when the scroll ends.
     */
    public int scrollX;
    public int scrollY;
    /**
     * Column counter shared by every drawAnimatedFrame call, so actors drawn in the same frame
     * share one animation clock.
     */
    public int animFrame;
    public int animTick;

    /**
     * Resets the pen fields, then stores the game before init so that init can use it.
     */
    public DialogScene(GameScreen3 game2) {
        this.penX = 0;
        this.penY = 0;
        this.lineWidth = 0;
        this.lineY = 0;
        this.game = game2;
        // init runs while this constructor is still executing, before any subclass field
        // initializers or constructor body, so it must not depend on those.
        init();
    }

    /**
     * Draws the revealed range of text in a box two lines high, each line GameConfig.itemCount -
     * 60 pixels wide, starting at (x, y). Each call reveals one more character and updates
     * pageFull, pageBreak and lineDone for drawDialogRow.
     */
    private void drawWrappedText(StringBuffer text, int x, int y, Graphics g) {
        g.setColor(GameConfig.colorWhite);

        this.lineWidth = 0;
        this.lineY = 0;
        
        this.pageFull = false;
        
        int height = GameConfig.imageCache.getHeight();
        
        // The else branch covers both the text being complete and the box having overflowed, which
        // are the two cases that need acknowledgement.
        if (this.charEnd < text.length() && !this.wrapping) {
			this.charEnd++;
		} else {
			this.pageFull = true;
			// The indicator sits at y + 2 * fontHeight + 2, just under the box's two lines, at x =
			// itemCount - 2.
			this.game.spriteAnim.setPosition(
                                    GameConfig.itemCount - 2,
                                    (height << 1) + 2 + 6 + y - 6);

			this.game.spriteAnim.draw(g);
			this.game.spriteAnim.update();
		}
        
        // When GameConfig.musicOn is true, a full box advances by itself; otherwise it waits for
        // skipRequested. An overflow turns the page, while the end of the text finishes the row.
        if (this.wrapping) {
        	if (!GameConfig.musicOn) {
        		if (this.skipRequested) {
                    this.pageBreak = true;
                }
        	} else if (this.pageFull) {
        		this.pageBreak = true;
        	}
        } else if (this.charEnd == text.length()) {
        	if (!GameConfig.musicOn) {
        		if (this.skipRequested) {
                    this.lineDone = true;
                }
        	} else if (this.pageFull) {
        		this.lineDone = true;
        	}
        }
                    
        for (int i = this.charStart; i < this.charEnd; i++) {
            // Wraps before drawing the character that would start past the width. On the second
            // line it stops instead and marks the box as overflowing.
            if (this.lineWidth >= GameConfig.itemCount - 60) {
                if (this.lineY != 0) {
                    this.wrapping = true;

                    if (this.pageBreak) {
                        // The overflow is found at the newest character, charEnd - 1, because the
                        // previous call fitted. The next page starts there. For example, with
                        // charStart 0 and charEnd 41, character 40 is undrawn and becomes the new
                        // charStart.
                        this.charStart = this.charEnd - 1;
                        this.wrapping = false;
                        this.pageBreak = false;
                    }
                    break;
                }

                this.lineWidth = 0;
                this.lineY += height + 2;
            }

            g.drawChar(text.charAt(i), x + this.lineWidth, y + this.lineY, 0x14);
            this.lineWidth += GameConfig.imageCache.charWidth(text.charAt(i));
        }
        // Clearing the flag at the end of every call stops a press from turning more than one
        // page.
        if (this.skipRequested) {
            this.skipRequested = false;
        }
    }

    /**
     * Splits one talk row on '/' into exactly six fields and turns a field of exactly "n" into
     * null. For example, "Hi/Ann/n/n/n/n" gives "Hi", "Ann" and four nulls. Fewer slashes leave
     * the trailing fields as empty strings, not null. More than five slashes throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] splitFields(StringBuffer row) {
        StringBuffer[] fields = new StringBuffer[6];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new StringBuffer();
        }
        int fieldIndex = 0;
        for (int i2 = 0; i2 < row.length(); i2++) {
            if (row.charAt(i2) == '\r') {
                // carriage returns are dropped
            } else if (row.charAt(i2) == '/') {
                fieldIndex++;
            } else {
                fields[fieldIndex].append(row.charAt(i2));
            }
        }
        String[] subStrings = new String[6];
        for (int k = 0; k < subStrings.length; k++) {
            if (fields[k].toString().equals("n")) {
                subStrings[k] = null;
            } else {
                subStrings[k] = fields[k].toString();
            }
        }
        return subStrings;
    }

    private String readTextFile(String path, int size) {
        StringBuffer stringBuffer = new StringBuffer();
        byte[] buffer = new byte[(1024 * (size + 1))];
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream(path);
            is.skip(3);
            is.read(buffer);
            is.close();

            stringBuffer.append(new String(buffer, "UTF-8"));

        } catch (Exception e) {
            System.out.println(new StringBuffer().append("readUTF Error:").append(e.toString()).toString());
        }
        return stringBuffer.toString();
    }

    /**
     * Left edge of a GameConfig.weights[0]-wide cell centred on the sprite's x. For example, x 100
     * with a cell width of 32 gives 84.
     */
    private static int spriteLeft(Sprite sprite) {
        return sprite.x - (GameConfig.weights[0] >> 1);
    }

    /**
     * Top of a cell GameConfig.weights[1] high, placed directly above the sprite's top; the
     * sprite's top is its y minus its height.
     */
    private static int spriteTop(Sprite sprite) {
        return (sprite.y - sprite.getHeight()) - GameConfig.weights[1];
    }

    /**
     * Moves wall-layer actor i by (dx, dy) and shifts every point of each path row whose first
     * entry is i by the same amount.
     */
    private void moveActor(int i, int dx, int dy) {
        this.game.wallLayer.npcSprites[i].moveBy(dx, dy);
        // An actor drawn along path rows is put at their points every frame: the points move with it.
        NpcLayer layer = this.game.wallLayer;
        for (int path = 0; layer.pathPoints != null && path < layer.pathPoints.length; path++) {
            if (layer.pathPoints[path][0] == i) {
                // The shift binds looser than the minus, so the count is (length - 1) / 2 pairs. A
                // row of length 7 has 3 points.
                for (int point = 0; point < layer.pathPoints[path].length - 1 >> 1; point++) {
                    layer.offsetPathPoint(path, point, dx, dy);
                }
            }
        }
    }

    /**
     * Steps party unit 1, 2 or 3 right by GameConfig.listTop per call while its x is left of view
     * offset + x. It walks in state 3 and ends in state 7. Because it moves in whole steps, the
     * final x can pass the target by up to listTop - 1. Any other index returns false on every
     * call.
     */
    public final boolean walkPlayerRight(int playerIndex, int x) {
        boolean finished = false;
        switch (playerIndex) {
            case 1:
                if (this.game.game.party.unitA.x < this.game.mapView.offsetX + x) {
                    if (this.game.game.party.unitA.state != 3) {
                        this.game.game.party.unitA.setState(3);
                    }
                    this.game.game.party.unitA.update();
                    this.game.game.party.unitA.moveBy(GameConfig.listTop, 0);
                    break;
                }
                this.game.game.party.unitA.setState(7);
                finished = true;
                break;
            case 2:
                if (this.game.game.party.unitB.x < this.game.mapView.offsetX + x) {
                    if (this.game.game.party.unitB.state != 3) {
                        this.game.game.party.unitB.setState(3);
                    }
                    this.game.game.party.unitB.update();
                    this.game.game.party.unitB.moveBy(GameConfig.listTop, 0);
                    break;
                }
                this.game.game.party.unitB.setState(7);
                finished = true;
                break;
            case 3:
                if (this.game.game.party.unitC.x < this.game.mapView.offsetX + x) {
                    if (this.game.game.party.unitC.state != 3) {
                        this.game.game.party.unitC.setState(3);
                    }
                    this.game.game.party.unitC.update();
                    this.game.game.party.unitC.moveBy(GameConfig.listTop, 0);
                    break;
                }
                this.game.game.party.unitC.setState(7);
                finished = true;
                break;
        }
        return finished;
    }

    /**
     * Plays cursor state 0 on point ay of path row ax, found at pathPoints[ax][2 * ay + 1] and [2
     * * ay + 2]; ay 2 reads entries 5 and 6. Finishing means reaching the second-to-last frame;
     * the path flag is then set to true, the cursor is hidden, and true is returned.
     */
    public final boolean moveCursorToCell(int ax, int ay) {
        boolean result = false;
        this.cursorSprite.enabled = true;
        if (this.cursorSprite.state != 0) {
            this.cursorSprite.setState(0);
        }
        this.cursorSprite.setPosition(
                                this.game.wallLayer.pathPoints[ax][(ay * 2) + 1] + this.game.mapView.offsetX,
                                this.game.wallLayer.pathPoints[ax][(ay * 2) + 2] + this.game.mapView.offsetY
                               );
        this.cursorSprite.update();
        if (this.cursorSprite.frame == this.cursorSprite.getFrameCount() - 2) {
            this.cursorSprite.setState(0);
            this.game.wallLayer.setPathFlag(ax, ay, true);
            this.cursorSprite.enabled = false;
            result = true;
        }
        return result;
    }

    /**
     * The reverse of moveCursorToCell: it clears the path flag at once, then plays cursor state 1
     * on the point, returning true when that animation reaches its second-to-last frame.
     */
    public final boolean selectCell(int ax, int ay) {
        boolean result = false;
        this.cursorSprite.enabled = true;
        this.game.wallLayer.setPathFlag(ax, ay, false);
        if (this.cursorSprite.state != 1) {
            this.cursorSprite.setState(1);
        }
        this.cursorSprite.setPosition(
                                this.game.wallLayer.pathPoints[ax][(ay * 2) + 1] + this.game.mapView.offsetX,
                                this.game.wallLayer.pathPoints[ax][(ay * 2) + 2] + this.game.mapView.offsetY
                               );
        this.cursorSprite.update();
        if (this.cursorSprite.frame == this.cursorSprite.getFrameCount() - 2) {
            this.cursorSprite.setState(1);
            this.cursorSprite.enabled = false;
            result = true;
        }
        return result;
    }

    public final void setSpriteFrame(int spriteIndex, int frame) {
        this.sprites[spriteIndex].setState(frame);
    }

    /**
     * A tap counts only while a page waits and only on the button that ScreenUtil.hitButton
     * matches for GameConfig.keyUp. The !skipRequested test keeps a second tap from stacking up.
     */
    public final void onPointerPressed(int x, int y) {
        if (this.pageFull && ScreenUtil.hitButton(x, y, GameConfig.keyUp, true) && !this.skipRequested) {
            this.skipRequested = true;
        }
    }

    /**
     * Hides the actor at once and plays cursor state 1 at its position. Returns true when the
     * animation reaches its second-to-last frame and the cursor is hidden.
     */
    public final boolean hideActorWithCursor(int actorIndex) {
        boolean result = false;
        this.cursorSprite.enabled = true;
        this.game.wallLayer.npcSprites[actorIndex].enabled = false;
        if (this.cursorSprite.state != 1) {
            this.cursorSprite.setState(1);
        }
        this.cursorSprite.setPosition(this.game.wallLayer.npcSprites[actorIndex].x, this.game.wallLayer.npcSprites[actorIndex].y);
        this.cursorSprite.update();
        if (this.cursorSprite.frame == this.cursorSprite.getFrameCount() - 2) {
            this.cursorSprite.setState(1);
            this.cursorSprite.enabled = false;
            result = true;
        }
        return result;
    }

    public abstract void init();

    public abstract void paint(Graphics g2);

    /**
     * Actor codes: -1, -2 and -3 are party units A, B and C; -4 draws nothing; 100 and up pick
     * enemy npc code - 100, so 103 is enemy 3. Any other value is a wall-layer npc index. If the
     * wall layer has no npc array, the frame is drawn at (0, 0).
     */
    public final void drawActor(Graphics g, int actorType, int frame) {
        int actorX = 0;
        int actorY = 0;
        if (actorType == -1) {
            actorX = spriteLeft(this.game.game.party.unitA);
            actorY = spriteTop(this.game.game.party.unitA);
        } else if (actorType == -2) {
            actorX = spriteLeft(this.game.game.party.unitB);
            actorY = spriteTop(this.game.game.party.unitB);
        } else if (actorType == -3) {
            actorX = spriteLeft(this.game.game.party.unitC);
            actorY = spriteTop(this.game.game.party.unitC);
        } else if (actorType == -4) {
            return;
        } else if (actorType >= 100) {
            actorX = spriteLeft(this.game.enemyLayer.npcs[actorType - 100].body);
            actorY = spriteTop(this.game.enemyLayer.npcs[actorType - 100].body);
        } else if (this.game.wallLayer.npcSprites != null) {
            actorX = spriteLeft(this.game.wallLayer.npcSprites[actorType]);
            actorY = spriteTop(this.game.wallLayer.npcSprites[actorType]);
        }
        drawAnimatedFrame(this.game.stageImage, actorX, actorY, GameConfig.weights[0], GameConfig.weights[1], g, GameConfig.weights[2], frame);
    }

    /**
     * Draws, and advances, every prop whose y equals yIds[i], so callers can draw props in step
     * with other content keyed by y.
     */
    public final void drawMatchingSprites(Graphics g, int[] yIds, int i) {
        if (this.spriteLinks != null) {
            return;
        }
        for (int i2 = 0; i2 < this.sprites.length; i2++) {
            if (yIds[i] == this.sprites[i2].y) {
                this.sprites[i2].update();
                this.sprites[i2].draw(g);
            }
        }
    }

    /**
     * Clips to one cell and shifts the sheet so that column animFrame and row `row` fall inside
     * it. Rows are stepped by GameConfig.weights[1], not cellHeight. The column advances every
     * second call and wraps at frameCount, so 4 frames take 8 calls per loop. The full clip of
     * itemCount by itemSpacing is restored afterwards.
     */
    public final void drawAnimatedFrame(Image spriteSheet, int imageX, int y, int cellWidth, int cellHeight, Graphics g, int frameCount, int row) {
        g.setClip(imageX, y, cellWidth, cellHeight);
        g.drawImage(spriteSheet, imageX - (this.animFrame * cellWidth), y - (row * GameConfig.weights[1]), 0x14);
        this.animTick++;
        if (this.animTick % 2 == 0) {
            this.animFrame++;
        }
        if (this.animFrame == frameCount) {
            this.animFrame = 0;
            this.animTick = 0;
        }
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
    }

    /**
     * Loads the image from /cg/, copies the lines, and starts textY at GameConfig.itemSpacing so
     * the first line begins at the bottom edge and scrolls up.
     */
    public final void loadTitle(String imageName, String[] subtitleLines) {
        this.titleImage = ScreenUtil.loadImage(new StringBuffer().append("/cg/").append(imageName).toString());
        this.titleLines = new String[subtitleLines.length];
        for (int i = 0; i < this.titleLines.length; i++) {
            this.titleLines[i] = subtitleLines[i];
        }
        this.textY = GameConfig.itemSpacing;
    }

    /**
     * Appends each prop's y as a decimal string. It adds nothing while link rows are set.
     */
    public final void collectSpriteIds(Vector out) {
        if (this.spriteLinks != null) {
            return;
        }
        for (int i = 0; i < this.sprites.length; i++) {
            out.addElement(new StringBuffer().append(this.sprites[i].y).toString());
        }
    }

    /**
     * Replaces the pages for drawDialogPage and resets its position, so the next call starts the
     * first line from its first character.
     */
    public final void setLines(String[] newLines) {
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; i++) {
                this.lines[i] = null;
            }
            this.lines = null;
        }
        this.lines = new String[newLines.length];
        for (int i2 = 0; i2 < this.lines.length; i2++) {
            this.lines[i2] = newLines[i2];
        }
        this.lineIndex = 0;
        this.charIndex = 0;
        this.penX = 0;
        this.penY = 0;
    }

    /**
     * Loads each portrait from /head/ and copies the first nine ints of every frameRects row;
     * shorter rows throw ArrayIndexOutOfBoundsException.
     */
    public final void loadHeads(String[] imagePaths, int[][] frameRects) {
        this.headImages = new Image[imagePaths.length];
        for (int i = 0; i < this.headImages.length; i++) {
            this.headImages[i] = ScreenUtil.loadImage(new StringBuffer().append("/head/").append(imagePaths[i]).toString());
        }
        this.headRects = (int[][]) Array.newInstance(int.class, new int[] {frameRects.length, 9});
        for (int i2 = 0; i2 < this.headRects.length; i2++) {
            this.headRects[i2][0] = frameRects[i2][0];
            this.headRects[i2][1] = frameRects[i2][1];
            this.headRects[i2][2] = frameRects[i2][2];
            this.headRects[i2][3] = frameRects[i2][3];
            this.headRects[i2][4] = frameRects[i2][4];
            this.headRects[i2][5] = frameRects[i2][5];
            this.headRects[i2][6] = frameRects[i2][6];
            this.headRects[i2][7] = frameRects[i2][7];
            this.headRects[i2][8] = frameRects[i2][8];
        }
    }

    /**
     * Loads /other/<name>.sprite with /other/<name>.png for each name. The view offset at load
     * time is added to each position, and each enabled flag is set from visible. positions and
     * visible must have at least as many entries as spriteNames.
     */
    public final void loadSprites(String[] spriteNames, int[][] positions, boolean[] visible) {
        this.sprites = new Sprite[spriteNames.length];
        for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i] = new Sprite(new StringBuffer().append("/other/").append(spriteNames[i]).append(".sprite").toString(), new StringBuffer().append("/other/").append(spriteNames[i]).append(".png").toString());
            this.sprites[i].setPosition(positions[i][0] + this.game.mapView.offsetX, positions[i][1] + this.game.mapView.offsetY);
            this.sprites[i].enabled = visible[i];
        }
    }

    /**
     * Copies both arrays element by element into new arrays, so setSpriteVisible changes this
     * scene's copy and not the caller's.
     */
    public final void setSpriteLinks(int[][] links, boolean[][] visibleLinks) {
        if (this.spriteLinks != null) {
            for (int i = 0; i < this.spriteLinks.length; i++) {
                this.spriteLinks[i] = null;
            }
            this.spriteLinks = null;
        }
        if (this.spriteVisible != null) {
            for (int i2 = 0; i2 < this.spriteVisible.length; i2++) {
                this.spriteVisible[i2] = null;
            }
            this.spriteVisible = null;
        }
        this.spriteLinks = new int[links.length][];
        for (int i3 = 0; i3 < this.spriteLinks.length; i3++) {
            this.spriteLinks[i3] = new int[links[i3].length];
        }
        for (int i4 = 0; i4 < this.spriteLinks.length; i4++) {
            for (int j = 0; j < this.spriteLinks[i4].length; j++) {
                this.spriteLinks[i4][j] = links[i4][j];
            }
        }
        this.spriteVisible = new boolean[visibleLinks.length][];
        for (int i5 = 0; i5 < this.spriteVisible.length; i5++) {
            this.spriteVisible[i5] = new boolean[visibleLinks[i5].length];
        }
        for (int i6 = 0; i6 < this.spriteVisible.length; i6++) {
            for (int j2 = 0; j2 < this.spriteVisible[i6].length; j2++) {
                this.spriteVisible[i6][j2] = visibleLinks[i6][j2];
            }
        }
    }

    /**
     * Keeps the first six fields of each row; rows with fewer fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public final void setDialogRows(String[][] rows) {
        this.dialogRows = (String[][]) Array.newInstance(String.class, new int[] {rows.length, 6});
        for (int i = 0; i < this.dialogRows.length; i++) {
            this.dialogRows[i][0] = rows[i][0];
            this.dialogRows[i][1] = rows[i][1];
            this.dialogRows[i][2] = rows[i][2];
            this.dialogRows[i][3] = rows[i][3];
            this.dialogRows[i][4] = rows[i][4];
            this.dialogRows[i][5] = rows[i][5];
        }
    }

    /**
     * Shifts path point (col, row) by (heading, milestone) and sets the actor's walking state for
     * the sign of that offset. When the actor is past view offset + tileSize on that axis, it sets
     * the matching stop state and returns true. The sprite itself is not moved here. An offset on
     * both axes, or on neither, returns false.
     */
    public final boolean moveActorToward(int actorIndex, int col, int row, int heading, int milestone, int tileSize) {
        boolean finished = true;
        this.game.wallLayer.offsetPathPoint(col, row, heading, milestone);
        if (heading > 0 && milestone == 0) {
            if (this.game.wallLayer.npcSprites[actorIndex].state != 3) {
                this.game.wallLayer.npcSprites[actorIndex].setState(3);
            }
            if (this.game.wallLayer.npcSprites[actorIndex].x > this.game.mapView.offsetX + tileSize) {
                this.game.wallLayer.npcSprites[actorIndex].setState(7);
            } else {
                finished = false;
            }
        } else if (heading < 0 && milestone == 0) {
            if (this.game.wallLayer.npcSprites[actorIndex].state != 2) {
                this.game.wallLayer.npcSprites[actorIndex].setState(2);
            }
            if (this.game.wallLayer.npcSprites[actorIndex].x < this.game.mapView.offsetX + tileSize) {
                this.game.wallLayer.npcSprites[actorIndex].setState(6);
            } else {
                finished = false;
            }
        } else if (heading == 0 && milestone > 0) {
            if (this.game.wallLayer.npcSprites[actorIndex].state != 0) {
                this.game.wallLayer.npcSprites[actorIndex].setState(0);
            }
            if (this.game.wallLayer.npcSprites[actorIndex].y > this.game.mapView.offsetY + tileSize) {
                this.game.wallLayer.npcSprites[actorIndex].setState(4);
            } else {
                finished = false;
            }
        } else if (heading == 0 && milestone < 0) {
            if (this.game.wallLayer.npcSprites[actorIndex].state != 1) {
                this.game.wallLayer.npcSprites[actorIndex].setState(1);
            }
            if (this.game.wallLayer.npcSprites[actorIndex].y < this.game.mapView.offsetY + tileSize) {
                this.game.wallLayer.npcSprites[actorIndex].setState(5);
            } else {
                finished = false;
            }
        } else {
            finished = false;
        }
        return finished;
    }

    /**
     * Nulls every loaded array and prop image and counts the call in SceneTracker.releaseCount.
     * Party and game cleanup happens only when resumeFlag is false.
     */
    public final void release() {
        SceneTracker.releaseCount++;
        if (this.dialogRows != null) {
            for (int i = 0; i < this.dialogRows.length; i++) {
                for (int j = 0; j < this.dialogRows[i].length; j++) {
                    this.dialogRows[i][j] = null;
                }
                this.dialogRows[i] = null;
            }
            this.dialogRows = null;
        }
        if (this.cursorSprite != null) {
            this.cursorSprite.image = null;
            this.cursorSprite = null;
        }
        if (this.sprites != null) {
            for (int i2 = 0; i2 < this.sprites.length; i2++) {
                this.sprites[i2].image = null;
                this.sprites[i2] = null;
            }
            this.sprites = null;
        }
        if (this.titleImage != null) {
            this.titleImage = null;
        }
        if (this.titleLines != null) {
            for (int i3 = 0; i3 < this.titleLines.length; i3++) {
                this.titleLines[i3] = null;
            }
            this.titleLines = null;
        }
        if (this.headImages != null) {
            for (int i4 = 0; i4 < this.headImages.length; i4++) {
                this.headImages[i4] = null;
            }
            this.headImages = null;
        }
        if (this.headRects != null) {
            for (int i5 = 0; i5 < this.headRects.length; i5++) {
                this.headRects[i5] = null;
            }
            this.headRects = null;
        }
        if (this.lines != null) {
            for (int i6 = 0; i6 < this.lines.length; i6++) {
                this.lines[i6] = null;
            }
            this.lines = null;
        }
        if (this.spriteLinks != null) {
            for (int i7 = 0; i7 < this.spriteLinks.length; i7++) {
                this.spriteLinks[i7] = null;
            }
            this.spriteLinks = null;
        }
        if (this.spriteVisible != null) {
            for (int i8 = 0; i8 < this.spriteVisible.length; i8++) {
                this.spriteVisible[i8] = null;
            }
            this.spriteVisible = null;
        }
        if (!this.game.resumeFlag) {
            // Units B and C take unit A's position and state, so the party stands together once
            // the scene ends.
            if (this.game.game.party.unitB != null) {
                this.game.game.party.unitB.setPosition(this.game.game.party.unitA.x, this.game.game.party.unitA.y);
                this.game.game.party.unitB.setState(this.game.game.party.unitA.state);
            }
            if (this.game.game.party.unitC != null) {
                this.game.game.party.unitC.setPosition(this.game.game.party.unitA.x, this.game.game.party.unitA.y);
                this.game.game.party.unitC.setState(this.game.game.party.unitA.state);
            }
            if (this.game != null) {
                this.game = null;
            }
        }
    }

    public final void setActorFrame(int actorIndex, int x) {
        this.game.wallLayer.npcSprites[actorIndex].setState(x);
    }

    /**
     * Places the actor at view-relative (x, y) and sets state x2.
     */
    public final void placeActor(int actorIndex, int x, int y, int x2) {
        this.game.wallLayer.npcSprites[actorIndex].setPosition(this.game.mapView.offsetX + x, this.game.mapView.offsetY + y);
        this.game.wallLayer.npcSprites[actorIndex].setState(x2);
    }

    public final void setCellActive(int col, int state, boolean row) {
        this.game.wallLayer.setPathFlag(col, state, row);
    }

    public final void setActorEnabled(int actorIndex, boolean enabled) {
        this.game.wallLayer.npcSprites[actorIndex].enabled = enabled;
    }

    public final void setSpriteVisible(int rowIndex, int colIndex, boolean visible) {
        this.spriteVisible[rowIndex][colIndex] = visible;
    }

    public final void setCellRange(int left, int top, int right, int bottom) {
        this.game.wallLayer.setPathPoint(left, top, right, bottom);
    }

    /**
     * Any index other than 1 or 2 changes unit C.
     */
    public final void setPlayerEnabled(int playerIndex, boolean enabled) {
        if (playerIndex == 1) {
            this.game.game.party.unitA.enabled = enabled;
        } else if (playerIndex == 2) {
            this.game.game.party.unitB.enabled = enabled;
        } else {
            this.game.game.party.unitC.enabled = enabled;
        }
    }

    /**
     * Each link row draws one sprite several times: the sprite is advanced once, then moved to and
     * drawn at every visible pair. Pair j sits at entries 2j + 1 and 2j + 2, so j 1 reads entries
     * 3 and 4.
     */
    public final void drawSpriteLinks(Graphics g) {
        if (this.spriteLinks != null) {
            for (int i = 0; i < this.spriteLinks.length; i++) {
                this.sprites[this.spriteLinks[i][0]].update();
                for (int j = 0; j < (this.spriteLinks[i].length - 1) >> 1; j++) {
                    if (this.spriteVisible[i][j]) {
                        this.sprites[this.spriteLinks[i][0]].setPosition(this.spriteLinks[i][(j + 1) + j] + this.game.mapView.offsetX, this.spriteLinks[i][(j + 2) + j] + this.game.mapView.offsetY);
                        this.sprites[this.spriteLinks[i][0]].draw(g);
                    }
                }
            }
        }
    }

    /**
     * The cursor starts hidden; each cursor step enables it while it plays and hides it again when
     * it finishes.
     */
    public final void createCursor() {
        this.cursorSprite = new Sprite("/other/cx.sprite", "/other/cx.png");
        this.cursorSprite.enabled = false;
    }

    public final void onKeyPressed(int keyCode) {
        // Both GameConfig.resultCode and GameConfig.viewIndex acknowledge a waiting page.
        if (this.pageFull && (keyCode == GameConfig.resultCode || keyCode == GameConfig.viewIndex) && !this.skipRequested) {
            this.skipRequested = true;
        }
    }

    /**
     * Places the unit and then sets its state, which for unit 1 also records party.dialogX.
     */
    public final void placeAndFrame(int playerIndex, int x, int y, int x2) {
        placePlayer(playerIndex, x, y);
        setPlayerX(playerIndex, x2);
    }

    /**
     * Moves the view, then refreshes only the layers that exist so they line up with the new
     * offset.
     */
    public final void scrollWorld(int x, int y) {
        this.game.mapView.scrollTo(x, y);
        if (this.game.enemyLayer != null) {
            this.game.enemyLayer.resetPositions();
        }
        if (this.game.wallLayer != null) {
            this.game.wallLayer.updatePositions();
        }
        if (this.game.linkLayer != null) {
            this.game.linkLayer.update();
        }
    }

    /**
     * Coordinates are relative to the view offset; indices other than 1 to 3 are ignored.
     */
    public final void placePlayer(int playerIndex, int x, int y) {
        if (playerIndex == 1) {
            this.game.game.party.unitA.setPosition(this.game.mapView.offsetX + x, this.game.mapView.offsetY + y);
        } else if (playerIndex == 2) {
            this.game.game.party.unitB.setPosition(this.game.mapView.offsetX + x, this.game.mapView.offsetY + y);
        } else if (playerIndex == 3) {
            this.game.game.party.unitC.setPosition(this.game.mapView.offsetX + x, this.game.mapView.offsetY + y);
        }
    }

    /**
     * Moves the prop by (x, y) from where it is, not to (x, y).
     */
    public final void setSpritePosition(int spriteIndex, int x, int y) {
        this.sprites[spriteIndex].moveBy(x, y);
    }

    /**
     * The reverse of hideActorWithCursor: it plays cursor state 0 on party unit -1, -2 or -3, or
     * on a wall-layer npc for any other index. When the animation reaches its second-to-last
     * frame, the target is enabled, the cursor is hidden, and true is returned.
     */
    public final boolean isCursorAtActor(int actorIndex) {
        boolean finished = false;
        this.cursorSprite.enabled = true;
        if (actorIndex == -1) {
            if (this.cursorSprite.state != 0) {
                this.cursorSprite.setState(0);
            }
            this.cursorSprite.setPosition(this.game.game.party.unitA.x, this.game.game.party.unitA.y);
            this.cursorSprite.update();
            if (this.cursorSprite.frame == this.cursorSprite.getFrameCount() - 2) {
                this.cursorSprite.setState(0);
                this.game.game.party.unitA.enabled = true;
                this.cursorSprite.enabled = false;
                finished = true;
            }
        } else if (actorIndex == -2) {
            if (this.cursorSprite.state != 0) {
                this.cursorSprite.setState(0);
            }
            this.cursorSprite.setPosition(this.game.game.party.unitB.x, this.game.game.party.unitB.y);
            this.cursorSprite.update();
            if (this.cursorSprite.frame == this.cursorSprite.getFrameCount() - 2) {
                this.cursorSprite.setState(0);
                this.game.game.party.unitB.enabled = true;
                this.cursorSprite.enabled = false;
                finished = true;
            }
        } else if (actorIndex == -3) {
            if (this.cursorSprite.state != 0) {
                this.cursorSprite.setState(0);
            }
            this.cursorSprite.setPosition(this.game.game.party.unitC.x, this.game.game.party.unitC.y);
            this.cursorSprite.update();
            if (this.cursorSprite.frame == this.cursorSprite.getFrameCount() - 2) {
                this.cursorSprite.setState(0);
                this.game.game.party.unitC.enabled = true;
                this.cursorSprite.enabled = false;
                finished = true;
            }
        } else {
            if (this.cursorSprite.state != 0) {
                this.cursorSprite.setState(0);
            }
            this.cursorSprite.setPosition(this.game.wallLayer.npcSprites[actorIndex].x, this.game.wallLayer.npcSprites[actorIndex].y);
            this.cursorSprite.update();
            if (this.cursorSprite.frame == this.cursorSprite.getFrameCount() - 2) {
                this.cursorSprite.setState(0);
                this.game.wallLayer.npcSprites[actorIndex].enabled = true;
                this.cursorSprite.enabled = false;
                finished = true;
            }
        }
        return finished;
    }

    /**
     * Fills the area between the banners in red for two calls, white for two, then black for two.
     * It returns true on the sixth call and restarts the cycle.
     */
    public final boolean drawFadeStripes(Graphics g2) {
        boolean result = false;
        if (this.fadeStep >= 0 && this.fadeStep < 2) {
            g2.setColor(0xFF0000);
        }
        if (this.fadeStep >= 2 && this.fadeStep < 4) {
            g2.setColor(0xFFFFFF);
        }
        if (this.fadeStep >= 4 && this.fadeStep < 6) {
            g2.setColor(0);
        }
        g2.fillRect(0, this.bannerHeight, GameConfig.itemCount, GameConfig.itemSpacing - (this.bannerHeight << 1));
        this.fadeStep++;
        if (this.fadeStep == 6) {
            this.fadeStep = 0;
            result = true;
        }
        return result;
    }

    /**
     * Moves the view one GameConfig.listTop step per call toward targetY rounded up to a multiple
     * of listTop, with unit moves in step. The first call first raises scrollY until offset +
     * scrollY is a multiple. For example, with listTop 4, offset 10 and target 21: scrollY becomes
     * 2 and the target 24; the offset goes to 14, 18 and 22, and the fourth call returns true.
     * listTop must not be zero.
     */
    public final boolean scrollVertically(int targetY) {
        while ((this.game.mapView.offsetY + this.scrollY) % GameConfig.listTop != 0) {
            this.scrollY++;
        }
        int ly = targetY;
        while (ly % GameConfig.listTop != 0) {
            ly++;
        }
        int yDelta = 0;
        if (this.game.mapView.offsetY + this.scrollY > ly) {
            yDelta = -GameConfig.listTop;
        } else if (this.game.mapView.offsetY + this.scrollY < ly) {
            yDelta = GameConfig.listTop;
        } else {
            this.scrollY = 0;
            return true;
        }
        this.game.mapView.offsetY += yDelta;
        // The game is told about each step through onKeyRelease, and each party unit shifts by the
        // same delta.
        this.game.onKeyRelease(yDelta);
        if (this.game.game.party.unitA != null) {
            this.game.game.party.unitA.moveBy(0, yDelta);
        }
        if (this.game.game.party.unitB != null) {
            this.game.game.party.unitB.moveBy(0, yDelta);
        }
        if (this.game.game.party.unitC != null) {
            this.game.game.party.unitC.moveBy(0, yDelta);
        }
        return false;
    }

    /**
     * Same stepping as scrollVertically on the x axis, using scrollX and reporting each step
     * through onKeyPress.
     */
    public final boolean scrollHorizontally(int targetX) {
        while ((this.game.mapView.offsetX + this.scrollX) % GameConfig.listTop != 0) {
            this.scrollX++;
        }
        int lx = targetX;
        while (lx % GameConfig.listTop != 0) {
            lx++;
        }
        int xDelta = 0;
        if (this.game.mapView.offsetX + this.scrollX > lx) {
            xDelta = -GameConfig.listTop;
        } else if (this.game.mapView.offsetX + this.scrollX < lx) {
            xDelta = GameConfig.listTop;
        } else {
            this.scrollX = 0;
            return true;
        }
        this.game.mapView.offsetX += xDelta;
        this.game.onKeyPress(xDelta);
        if (this.game.game.party.unitA != null) {
            this.game.game.party.unitA.moveBy(xDelta, 0);
        }
        if (this.game.game.party.unitB != null) {
            this.game.game.party.unitB.moveBy(xDelta, 0);
        }
        if (this.game.game.party.unitC != null) {
            this.game.game.party.unitC.moveBy(xDelta, 0);
        }
        return false;
    }

    /**
     * Grows both black bands by 3 pixels per call up to 2 * fontHeight + 8. With a font height of
     * 12 the limit is 32: the bands reach 33 on the eleventh call and are clamped to 32, returning
     * true, on the twelfth. The colour is left white for text drawn next.
     */
    public final boolean animateBanners(Graphics g) {
        int bandSize = (GameConfig.imageCache.getHeight() << 1) + 2 + 6;
        boolean complete = false;
        if (this.bannerHeight < bandSize) {
            this.bannerHeight += 3;
        } else {
            this.bannerHeight = bandSize;
            complete = true;
        }
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.itemCount, this.bannerHeight);
        g.fillRect(0, GameConfig.itemSpacing - this.bannerHeight, GameConfig.itemCount, this.bannerHeight);
        g.setColor(0xFFFFFF);
        return complete;
    }

    /**
     * Clears the screen, draws the title lines centred (anchor 0x11) inside a clip that starts at
     * y 10, then draws the image over them at y 10. Text scrolling up therefore passes under the
     * image. It returns true once the last line's top, measured before this call's 2-pixel move,
     * is above y 10.
     */
    public final boolean drawTitlePage(Graphics g) {
        int lineSpacing = GameConfig.imageCache.getHeight() + 2;
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        g.setColor(0xFFFFFF);
        g.setClip(0, 10, GameConfig.itemCount, GameConfig.itemSpacing);
        boolean scrollComplete = false;
        for (int i = 0; i < this.titleLines.length; i++) {
            g.drawString(this.titleLines[i], GameConfig.itemCount >> 1,
                            this.textY + 2 + (lineSpacing * i),
                            0x11);
            if (i == this.titleLines.length - 1 &&
                            (this.textY + 2) + (i * lineSpacing) < 10) {
                scrollComplete = true;
            }
        }
        g.drawImage(this.titleImage, GameConfig.itemCount >> 1, 10, 0x11);
        this.textY -= 2;
        g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        return scrollComplete;
    }

    /**
     * Shows one line of lines per page, revealing one more character per call from (3, 30). A full
     * page waits for skipRequested, or moves on at once when GameConfig.musicOn is true. When
     * every line has been shown it resets and returns true; setLines must have run first.
     */
    public final boolean drawDialogPage(Graphics g) {
        boolean result = false;
        g.setColor(0);
        g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        g.setColor(0xFFFFFF);
        this.penX = 0;
        this.penY = 0;
        this.pageFull = false;
        if (this.lineIndex != this.lines.length) {
            if (this.charIndex < this.lines[this.lineIndex].length()) {
                this.charIndex++;
            } else {
                this.pageFull = true;
                this.game.spriteAnim.setPosition(
                                        (GameConfig.itemCount >> 1) + 11,
                                        GameConfig.itemSpacing - 2);

                this.game.spriteAnim.draw(g);
                this.game.spriteAnim.update();
                if (this.skipRequested || GameConfig.musicOn) {
                    // After moving to the next line, charIndex is 0, so the loop below draws
                    // nothing. This also holds when lineIndex has just reached lines.length.
                    this.lineIndex++;
                    this.charIndex = 0;
                    this.penX = 0;
                    this.penY = 0;
                    this.skipRequested = false;
                }
            }
            for (int i = 0; i < this.charIndex; i++) {
                // '/' or a full line starts a new line
                if (this.lines[this.lineIndex].charAt(i) != '/') {
                    g.drawChar(this.lines[this.lineIndex].charAt(i),
                                            3 + this.penX,
                                            this.penY + 30,
                                            0x14);
                    this.penX += GameConfig.imageCache.charWidth(this.lines[this.lineIndex].charAt(i));
                    // A character is drawn before the width check, so the one that reaches
                    // itemCount - 25 still shows on the current line.
                    if (this.penX < GameConfig.itemCount - 25) {
                        continue;
                    }
                }
                this.penX = 0;
                this.penY += GameConfig.imageCache.getHeight() + 2;
            }
            if (this.skipRequested) {
                this.skipRequested = false;
            }
        } else {
            this.lineIndex = 0;
            this.charIndex = 0;
            this.penX = 0;
            this.penY = 0;
            result = true;
        }
        return result;
    }

    /**
     * Builds dialog rows from /talk/<talkId>.txt read with a buffer of scriptLength + 1 KiB. The
     * row count is the number of '\n' in the decoded text, and characters are copied only up to
     * the first '*'. Each row should therefore end with '\n' before the '*'; text after the last
     * newline would index past rowBuffers.
     */
    public final String[][] loadTalkRows(int talkId, int scriptLength) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append(readTextFile(new StringBuffer().append("/talk/").append(talkId).append(".txt").toString(), scriptLength));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int rows = 0;
        for (int i = 0; i < stringBuffer.length(); i++) {
            if (stringBuffer.charAt(i) == '\n') {
                rows++;
            }
        }
        StringBuffer[] rowBuffers = new StringBuffer[rows];
        for (int i2 = 0; i2 < rowBuffers.length; i2++) {
            rowBuffers[i2] = new StringBuffer();
        }
        int rowIndex = 0;
        for (int i3 = 0; i3 < stringBuffer.length(); i3++) {
            if (stringBuffer.charAt(i3) == '*') {
                break;
            }
            if (stringBuffer.charAt(i3) == '\n') {
                rowIndex++;
            } else {
                rowBuffers[rowIndex].append(stringBuffer.charAt(i3));
            }
        }
        String[][] result = (String[][]) Array.newInstance(String.class, new int[] {rows, 6});
        for (int i4 = 0; i4 < rowBuffers.length; i4++) {
            for (int i5 = 0; i5 < result.length; i5++) {
                result[i4] = splitFields(rowBuffers[i4]);
            }
        }
        return result;
    }

    /**
     * Steps the actor up by GameConfig.listTop per call through moveActor, so its path points
     * follow, while it is below view offset + targetY. It walks in state 1 and ends in state 5.
     */
    public final boolean walkActorUp(int actorIndex, int targetY) {
        boolean finished = false;
        if (this.game.wallLayer.npcSprites[actorIndex].y > this.game.mapView.offsetY + targetY) {
            if (this.game.wallLayer.npcSprites[actorIndex].state != 1) {
                this.game.wallLayer.npcSprites[actorIndex].setState(1);
            }
            this.game.wallLayer.npcSprites[actorIndex].update();
            moveActor(actorIndex, 0, -GameConfig.listTop);
        } else {
            this.game.wallLayer.npcSprites[actorIndex].setState(5);
            finished = true;
        }
        return finished;
    }

    /**
     * One call does one of three things. If the row is done, it moves to the next row and draws
     * nothing. If every row has been shown, it returns true. Otherwise it draws the label, actor,
     * portrait, bottom bar and wrapped text of the current row. A null field 2 gives label style
     * true and bar 0; -1 gives no label and no portrait; zero or more draws that portrait.
     */
    public final boolean drawDialogRow(Graphics g) {
        boolean result = false;
        if (this.lineDone) {
            this.dialogIndex++;
            this.charStart = 0;
            this.charEnd = 0;
            this.lineDone = false;
        } else if (this.dialogIndex == this.dialogRows.length) {
            result = true;
        } else {
            if (this.dialogRows[this.dialogIndex][2] == null) {
                UiPainter.drawLabel(g, this.dialogRows[this.dialogIndex][1], true);
            } else if (Integer.parseInt(this.dialogRows[this.dialogIndex][2]) != -1) {
                UiPainter.drawLabel(g, this.dialogRows[this.dialogIndex][1], false);
            }
            if (this.dialogRows[this.dialogIndex][4] != null) {
                drawActor(g, Integer.parseInt(this.dialogRows[this.dialogIndex][4]), Integer.parseInt(this.dialogRows[this.dialogIndex][5]));
            }
            if (this.dialogRows[this.dialogIndex][2] != null) {
                if (Integer.parseInt(this.dialogRows[this.dialogIndex][2]) == -1) {
                    UiPainter.drawBottomBar(g, Integer.parseInt(this.dialogRows[this.dialogIndex][2]));
                    // The text starts at x 12, two font lines plus 5 pixels above the bottom edge
                    // GameConfig.itemSpacing; this matches the box height that drawWrappedText
                    // assumes.
                    drawWrappedText(new StringBuffer(this.dialogRows[this.dialogIndex][0]), 12, (GameConfig.itemSpacing - (GameConfig.imageCache.getHeight() << 1)) - 2 - 3, g);
                } else {
                    if (this.dialogRows[this.dialogIndex][2] == null || Integer.parseInt(this.dialogRows[this.dialogIndex][2]) == -1) {
                        return result;
                    }
                    // The portrait is drawn bottom-aligned at x 0, clipped to the width and height
                    // in headRects entries 0 and 1.
                    g.setClip(0,
                                            GameConfig.itemSpacing - this.headImages[Integer.parseInt(this.dialogRows[this.dialogIndex][2])].getHeight(),
                                            this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][0],
                                            this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][1]);
                    g.drawImage(this.headImages[Integer.parseInt(this.dialogRows[this.dialogIndex][2])],
                                            0,
                                            GameConfig.itemSpacing - this.headImages[Integer.parseInt(this.dialogRows[this.dialogIndex][2])].getHeight(),
                                            20);
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                    // A frame of -1 shows the base portrait only. Otherwise the frame picks column
                    // frame / entry 8 and row frame % entry 8 of the sheet. For example, frame 5
                    // with 3 per column draws at entry 2 minus one cell width and at entry 3 minus
                    // two cell heights.
                    if (Integer.parseInt(this.dialogRows[this.dialogIndex][3]) != -1) {
                        g.setClip(0 + this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][4],
                                                (GameConfig.itemSpacing - this.headImages[Integer.parseInt(this.dialogRows[this.dialogIndex][2])].getHeight()) + this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][5],
                                                this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][6],
                                                this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][7]);
                        g.drawImage(this.headImages[Integer.parseInt(this.dialogRows[this.dialogIndex][2])],
                                                (0 + this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][2]) - ((Integer.parseInt(this.dialogRows[this.dialogIndex][3]) / this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][8]) * this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][6]),
                                                (GameConfig.itemSpacing - this.headImages[Integer.parseInt(this.dialogRows[this.dialogIndex][2])].getHeight()) + this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][3] - ((Integer.parseInt(this.dialogRows[this.dialogIndex][3]) % this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][8]) * this.headRects[Integer.parseInt(this.dialogRows[this.dialogIndex][2])][7]),
                                                20);
                    }
                    g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
                    UiPainter.drawBottomBar(g, Integer.parseInt(this.dialogRows[this.dialogIndex][2]));
                    drawWrappedText(new StringBuffer(this.dialogRows[this.dialogIndex][0]), 12, (GameConfig.itemSpacing - (GameConfig.imageCache.getHeight() << 1)) - 2 - 3, g);
                }
            } else {
                UiPainter.drawBottomBar(g, 0);
                drawWrappedText(new StringBuffer(this.dialogRows[this.dialogIndex][0]), 12, (GameConfig.itemSpacing - (GameConfig.imageCache.getHeight() << 1)) - 2 - 3, g);
            }
            if (this.dialogIndex == this.dialogRows.length) {
            }
        }
        return result;
    }

    /**
     * Steps the actor down by GameConfig.listTop per call through moveActor while it is above view
     * offset + targetY. It walks in state 0 and ends in state 4.
     */
    public final boolean walkActorDown(int actorIndex, int targetY) {
        boolean finished = false;
        if (this.game.wallLayer.npcSprites[actorIndex].y < this.game.mapView.offsetY + targetY) {
            if (this.game.wallLayer.npcSprites[actorIndex].state != 0) {
                this.game.wallLayer.npcSprites[actorIndex].setState(0);
            }
            this.game.wallLayer.npcSprites[actorIndex].update();
            moveActor(actorIndex, 0, GameConfig.listTop);
        } else {
            finished = true;
            this.game.wallLayer.npcSprites[actorIndex].setState(4);
        }
        return finished;
    }

    /**
     * Steps the actor left by GameConfig.listTop per call through moveActor while it is right of
     * view offset + targetX. It walks in state 2 and ends in state 6.
     */
    public final boolean walkActorLeft(int actorIndex, int targetX) {
        boolean finished = false;
        if (this.game.wallLayer.npcSprites[actorIndex].x > this.game.mapView.offsetX + targetX) {
            if (this.game.wallLayer.npcSprites[actorIndex].state != 2) {
                this.game.wallLayer.npcSprites[actorIndex].setState(2);
            }
            this.game.wallLayer.npcSprites[actorIndex].update();
            moveActor(actorIndex, -GameConfig.listTop, 0);
        } else {
            finished = true;
            this.game.wallLayer.npcSprites[actorIndex].setState(6);
        }
        return finished;
    }

    /**
     * Steps the actor right by GameConfig.listTop per call through moveActor while it is left of
     * view offset + targetX. It walks in state 3 and ends in state 7.
     */
    public final boolean walkActorRight(int actorIndex, int targetX) {
        boolean finished = false;
        if (this.game.wallLayer.npcSprites[actorIndex].x < this.game.mapView.offsetX + targetX) {
            if (this.game.wallLayer.npcSprites[actorIndex].state != 3) {
                this.game.wallLayer.npcSprites[actorIndex].setState(3);
            }
            this.game.wallLayer.npcSprites[actorIndex].update();
            moveActor(actorIndex, GameConfig.listTop, 0);
        } else {
            finished = true;
            this.game.wallLayer.npcSprites[actorIndex].setState(7);
        }
        return finished;
    }

    public final boolean scrollBy(int dx, int dy) {
        // The && short-circuits, so horizontal scrolling starts only after the vertical scroll has
        // reported done. The result is true only once both are done.
        return scrollVertically(dy) && scrollHorizontally(dx);
    }

    /**
     * Sets the unit's state to x. For unit 1 the value is also kept in party.dialogX.
     */
    public final void setPlayerX(int playerIndex, int x) {
        if (playerIndex == 1) {
            this.game.game.party.unitA.setState(x);
            this.game.game.party.dialogX = x;
        } else if (playerIndex == 2) {
            this.game.game.party.unitB.setState(x);
        } else if (playerIndex == 3) {
            this.game.game.party.unitC.setState(x);
        }
    }

    /**
     * Steps party unit 1, 2 or 3 up by GameConfig.listTop per call while it is below view offset +
     * x. It walks in state 1 and ends in state 5; any other index returns false.
     */
    public final boolean walkPlayerUp(int playerIndex, int x) {
        boolean finished = false;
        switch (playerIndex) {
            case 1:
                if (this.game.game.party.unitA.y > this.game.mapView.offsetY + x) {
                    if (this.game.game.party.unitA.state != 1) {
                        this.game.game.party.unitA.setState(1);
                    }
                    this.game.game.party.unitA.update();
                    this.game.game.party.unitA.moveBy(0, -GameConfig.listTop);
                    break;
                }
                this.game.game.party.unitA.setState(5);
                finished = true;
                break;
            case 2:
                if (this.game.game.party.unitB.y > this.game.mapView.offsetY + x) {
                    if (this.game.game.party.unitB.state != 1) {
                        this.game.game.party.unitB.setState(1);
                    }
                    this.game.game.party.unitB.update();
                    this.game.game.party.unitB.moveBy(0, -GameConfig.listTop);
                    break;
                }
                this.game.game.party.unitB.setState(5);
                finished = true;
                break;
            case 3:
                if (this.game.game.party.unitC.y > this.game.mapView.offsetY + x) {
                    if (this.game.game.party.unitC.state != 1) {
                        this.game.game.party.unitC.setState(1);
                    }
                    this.game.game.party.unitC.update();
                    this.game.game.party.unitC.moveBy(0, -GameConfig.listTop);
                    break;
                }
                this.game.game.party.unitC.setState(5);
                finished = true;
                break;
        }
        return finished;
    }

    /**
     * Steps party unit 1, 2 or 3 down by GameConfig.listTop per call while it is above view offset
     * + x. It walks in state 0 and ends in state 4; any other index returns false.
     */
    public final boolean walkPlayerDown(int playerIndex, int x) {
        boolean result = false;
        switch (playerIndex) {
            case 1:
                if (this.game.game.party.unitA.y < this.game.mapView.offsetY + x) {
                    if (this.game.game.party.unitA.state != 0) {
                        this.game.game.party.unitA.setState(0);
                    }
                    this.game.game.party.unitA.update();
                    this.game.game.party.unitA.moveBy(0, GameConfig.listTop);
                    break;
                }
                this.game.game.party.unitA.setState(4);
                result = true;
                break;
            case 2:
                if (this.game.game.party.unitB.y < this.game.mapView.offsetY + x) {
                    if (this.game.game.party.unitB.state != 0) {
                        this.game.game.party.unitB.setState(0);
                    }
                    this.game.game.party.unitB.update();
                    this.game.game.party.unitB.moveBy(0, GameConfig.listTop);
                    break;
                }
                this.game.game.party.unitB.setState(4);
                result = true;
                break;
            case 3:
                if (this.game.game.party.unitC.y < this.game.mapView.offsetY + x) {
                    if (this.game.game.party.unitC.state != 0) {
                        this.game.game.party.unitC.setState(0);
                    }
                    this.game.game.party.unitC.update();
                    this.game.game.party.unitC.moveBy(0, GameConfig.listTop);
                    break;
                }
                this.game.game.party.unitC.setState(4);
                result = true;
                break;
        }
        return result;
    }

    /**
     * Steps party unit 1, 2 or 3 left by GameConfig.listTop per call while it is right of view
     * offset + x. It walks in state 2 and ends in state 6; any other index returns false.
     */
    public final boolean walkPlayerLeft(int playerIndex, int x) {
        boolean result = false;
        switch (playerIndex) {
            case 1:
                if (this.game.game.party.unitA.x > this.game.mapView.offsetX + x) {
                    if (this.game.game.party.unitA.state != 2) {
                        this.game.game.party.unitA.setState(2);
                    }
                    this.game.game.party.unitA.update();
                    this.game.game.party.unitA.moveBy(-GameConfig.listTop, 0);
                    break;
                }
                this.game.game.party.unitA.setState(6);
                result = true;
                break;
            case 2:
                if (this.game.game.party.unitB.x > this.game.mapView.offsetX + x) {
                    if (this.game.game.party.unitB.state != 2) {
                        this.game.game.party.unitB.setState(2);
                    }
                    this.game.game.party.unitB.update();
                    this.game.game.party.unitB.moveBy(-GameConfig.listTop, 0);
                    break;
                }
                this.game.game.party.unitB.setState(6);
                result = true;
                break;
            case 3:
                if (this.game.game.party.unitC.x > this.game.mapView.offsetX + x) {
                    if (this.game.game.party.unitC.state != 2) {
                        this.game.game.party.unitC.setState(2);
                    }
                    this.game.game.party.unitC.update();
                    this.game.game.party.unitC.moveBy(-GameConfig.listTop, 0);
                    break;
                }
                this.game.game.party.unitC.setState(6);
                result = true;
                break;
        }
        return result;
    }
}
