/*
 * Moves one map sprite inside a rectangular range, driven by update once per frame and drawn by
 * render. If the player's box touches the sprite, it calls game.startEncounter and hides for a
 * fixed number of updates. While the player's box overlaps the range, it steps 2 pixels per axis
 * toward the player. Otherwise it alternates between pauses and straight moves of 3 pixels a step
 * in a random direction, each lasting a random number of frames. A move ends early when a map
 * collision test or the range edge blocks it. Range corners are stored without scrolling, and each
 * check adds the map view's offsetX/offsetY.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
/**
 * 在限定范围内游荡的地图精灵。
 * 玩家不在范围内时随机行进或停顿；玩家进入范围就追向玩家；
 * 碰到玩家时设置遭遇标记，并隐藏一段时间。
 */
public final class PatrolSprite {
    /** 触发后已隐藏的帧数。 */
    public int alertTicks;
    /** 行进方向：0 下，1 上，2 左，3 右。 */
    private int moveMode;
    /** 已触发遭遇，暂时隐藏。 */
    public boolean alerted;
    /** 当前动画帧。 */
    private int frameIndex;
    /** 帧计时。 */
    private int frameTick;
    /** 本次行进或停顿剩余的帧数。 */
    private int moveTimer = 10;
    public GameCanvas game;
    /** 坐标（左上角）。 */
    public int x;
    /** 坐标（左上角）。 */
    public int y;
    /** 单帧宽高。 */
    private int width;
    private int height;
    /** 活动范围左上角。 */
    private int minX;
    private int minY;
    /** 活动范围宽度。 */
    private int rangeW;
    /** 活动范围高度。 */
    private int rangeH;
    /** 动画帧数。 */
    private int frameCount;
    /** 是否处于行进状态。 */
    private boolean moving;
    /** 需要在下次更新时重新决定行走方向/停顿时长。 */
    public boolean needsDecision;

    /**
     * needsDecision starts true, so the first wandering update picks a pause or move at once; the
     * range values are stored as given, with scrolling added later at each check.
     */
    public PatrolSprite(GameCanvas game_, int worldX, int worldY, int ww, int hh, int frames, int rangeMinX, int rangeMinY, int rW, int rH) {
        game = game_;
        x = worldX;
        y = worldY;
        width = ww;
        height = hh;
        minX = rangeMinX;
        minY = rangeMinY;
        rangeW = rW;
        rangeH = rH;
        frameCount = frames;
        x = worldX;
        y = worldY;
        moving = false;
        needsDecision = true;
    }

    /**
     * 当前行进方向是否被挡住（地图碰撞 或 到达活动范围边缘）；被挡住时结束本次行进。
     */
    private boolean checkMoveBlocked() {
        // A true result from canMove counts as a block here, the same as reaching the range edge,
        // and either one ends the move and asks for a new decision. Each mode probes with its own
        // four-value {dx, dy, w, h} rectangle from GameConfig, offset from the sprite position
        // minus the map scroll.
        switch (moveMode) {
            case 0: {
                if (game.world.mapView.canMove(x + GameConfig.yOffsets[0] - game.world.mapView.offsetX, y + GameConfig.yOffsets[1] - game.world.mapView.offsetY, GameConfig.yOffsets[2], GameConfig.yOffsets[3])
                        || y + height >= minY + rangeH + game.world.mapView.offsetY) {
                    moveTimer = 0;
                    needsDecision = true;
                    return true;
                }
                break;
            }
            case 1: {
                if (game.world.mapView.canMove(x + GameConfig.xOffsets[0] - game.world.mapView.offsetX, y + GameConfig.xOffsets[1] - game.world.mapView.offsetY, GameConfig.xOffsets[2], GameConfig.xOffsets[3])
                        || y + height <= minY + game.world.mapView.offsetY) {
                    moveTimer = 0;
                    needsDecision = true;
                    return true;
                }
                break;
            }
            case 2: {
                if (game.world.mapView.canMove(x + GameConfig.spriteWidths[0] - game.world.mapView.offsetX, y + GameConfig.spriteWidths[1] - game.world.mapView.offsetY, GameConfig.spriteWidths[2], GameConfig.spriteWidths[3])
                        || x <= minX + game.world.mapView.offsetX) {
                    moveTimer = 0;
                    needsDecision = true;
                    return true;
                }
                break;
            }
            case 3: {
                if (game.world.mapView.canMove(x + GameConfig.spriteHeights[0] - game.world.mapView.offsetX, y + GameConfig.spriteHeights[1] - game.world.mapView.offsetY, GameConfig.spriteHeights[2], GameConfig.spriteHeights[3])
                        || x + width >= minX + rangeW + game.world.mapView.offsetX) {
                    moveTimer = 0;
                    needsDecision = true;
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * 绘制动画帧。
     */
    private void drawFrames(Image image, Graphics g) {
        // Frames advance only while the sprite is on screen, so an off-screen sprite resumes its
        // animation where it stopped.
        if (ScreenUtil.isOnScreen(x, y, width, height)) {
            g.setClip(x, y, width, height);
            // The image is a horizontal strip of frames, and shifting it left by width *
            // frameIndex shows one frame through the clip.
            g.drawImage(image, x - width * frameIndex, y, 20);
            // Each frame lasts two draws: with frameCount 4, frames 0 to 3 appear on draws 1-2,
            // 3-4, 5-6 and 7-8, then both counters reset.
            if (++frameTick % 2 == 0) {
                ++frameIndex;
            }
            if (frameIndex == frameCount) {
                frameIndex = 0;
                frameTick = 0;
            }
            g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
        }
    }

    /**
     * 玩家是否进入活动范围。
     */
    private boolean isPlayerNearby() {
        // The player's box is unitA's position plus the offset and size in rewardTableD[0]; an
        // invisible party is never counted as nearby.
        return !game.party.invisible && ScreenUtil.rectsOverlap(game.party.unitA.x + GameConfig.rewardTableD[0][0], game.party.unitA.y + GameConfig.rewardTableD[0][1], GameConfig.rewardTableD[0][2], GameConfig.rewardTableD[0][3], minX + game.world.mapView.offsetX, minY + game.world.mapView.offsetY, rangeW, rangeH);
    }

    /**
     * 玩家是否碰到本精灵。
     */
    private boolean isPlayerInSight() {
        // Unlike isPlayerNearby, this ignores invisibility; update checks that itself before
        // starting an encounter.
        return ScreenUtil.rectsOverlap(game.party.unitA.x + GameConfig.rewardTableD[0][0], game.party.unitA.y + GameConfig.rewardTableD[0][1], GameConfig.rewardTableD[0][2], GameConfig.rewardTableD[0][3], x + GameConfig.speedTable[0], y + GameConfig.speedTable[1], GameConfig.speedTable[2], GameConfig.speedTable[3]);
    }

    /**
     * 随机下一次行进/停顿的持续帧数。
     */
    private void randomizeTimer() {
        moveTimer = ScreenUtil.randomRange(10, 80);
    }

    /**
     * 随机下一次行进方向。
     */
    private void randomizeMoveMode() {
        // Only values 0 to 3 map to a direction in checkMoveBlocked and update; any other value
        // makes the sprite stand still for that move.
        moveMode = ScreenUtil.randomRange(0, 4);
    }

    /**
     * 切换行进/停顿状态。
     */
    private void toggleMoving() {
        // Both branches draw a new duration, but a direction is drawn only when a move starts, so
        // pauses keep the old moveMode.
        if (moving) {
            randomizeTimer();
            moving = false;
        } else {
            randomizeTimer();
            randomizeMoveMode();
            moving = true;
        }
        needsDecision = false;
    }

    /**
     * 追击玩家时判断某方向是否被挡住：1 上，2 下，3 左，4 右。
     *
     * @return true = 该方向被挡住（墙壁或越出范围）。
     */
    private boolean canMoveDirection(int direction) {
        // The numbering differs from moveMode (1 up, 2 down, 3 left, 4 right), each case uses the
        // same probe as the matching mode, and unlike checkMoveBlocked this changes no state.
        switch (direction) {
            case 1: {
                return game.world.mapView.canMove(x + GameConfig.xOffsets[0] - game.world.mapView.offsetX, y + GameConfig.xOffsets[1] - game.world.mapView.offsetY, GameConfig.xOffsets[2], GameConfig.xOffsets[3])
                        || y + height <= minY + game.world.mapView.offsetY;
            }
            case 2: {
                return game.world.mapView.canMove(x + GameConfig.yOffsets[0] - game.world.mapView.offsetX, y + GameConfig.yOffsets[1] - game.world.mapView.offsetY, GameConfig.yOffsets[2], GameConfig.yOffsets[3])
                        || y + height >= minY + rangeH + game.world.mapView.offsetY;
            }
            case 3: {
                return game.world.mapView.canMove(x + GameConfig.spriteWidths[0] - game.world.mapView.offsetX, y + GameConfig.spriteWidths[1] - game.world.mapView.offsetY, GameConfig.spriteWidths[2], GameConfig.spriteWidths[3])
                        || x <= minX + game.world.mapView.offsetX;
            }
            case 4: {
                return game.world.mapView.canMove(x + GameConfig.spriteHeights[0] - game.world.mapView.offsetX, y + GameConfig.spriteHeights[1] - game.world.mapView.offsetY, GameConfig.spriteHeights[2], GameConfig.spriteHeights[3])
                        || x + width >= minX + rangeW + game.world.mapView.offsetX;
            }
            default:
                return false;
        }
    }

    /**
     * 每帧逻辑：碰到玩家时触发遭遇并隐藏；玩家在活动范围内时追向玩家；否则随机游荡。
     */
    public void update() {
        // While any of these flags is set, nothing advances, including the hidden countdown, so
        // the hide lasts updates that actually run rather than frames.
        if (game.world.loading || game.world.textPending || game.party.busy || game.party.locked) {
            return;
        }
        if (alerted) {
            // The post-increment check is first true when alertTicks is 501, so the sprite stays
            // hidden for 502 running updates, then shows again.
            if (alertTicks++ > 500) {
                alertTicks = 0;
                alerted = false;
            }
            return;
        }
        // An encounter marks the sprite hidden but does not return, so the chase or wander step
        // below still runs once in this update.
        if (isPlayerInSight() && !game.party.invisible && game.world.dialogLayer == null) {
            alerted = true;
            game.startEncounter();
        }
        if (isPlayerNearby()) {
            // The sprite's x plus half of timings[0] is compared with the player's x; at most one
            // horizontal and one vertical step happens per update, and none on an axis already
            // aligned. Chasing returns before the wander logic, so moveTimer and moving freeze
            // until the player leaves the range.
            if (x + (GameConfig.timings[0] >> 1) < game.party.unitA.x && !canMoveDirection(4)) {
                x += 2;
            }
            if (x + (GameConfig.timings[0] >> 1) > game.party.unitA.x && !canMoveDirection(3)) {
                x -= 2;
            }
            if (y + GameConfig.timings[1] < game.party.unitA.y && !canMoveDirection(2)) {
                y += 2;
            }
            if (y + GameConfig.timings[1] > game.party.unitA.y && !canMoveDirection(1)) {
                y -= 2;
            }
            return;
        }
        if (needsDecision) {
            toggleMoving();
        }
        if (moving) {
            // A move of T frames takes T steps plus one more update, during which the timer runs
            // out and needsDecision is set. A blocked step also sets needsDecision, so the next
            // update switches to a pause.
            if (moveTimer-- > 0) {
                if (!checkMoveBlocked()) {
                    switch (moveMode) {
                        case 0: {
                            y += 3;
                            break;
                        }
                        case 1: {
                            y -= 3;
                            break;
                        }
                        case 2: {
                            x -= 3;
                            break;
                        }
                        case 3: {
                            x += 3;
                            break;
                        }
                    }
                    return;
                }
            } else {
                moveTimer = 0;
                needsDecision = true;
                return;
            }
        } else if (moveTimer-- < 0) {
            moveTimer = 0;
            needsDecision = true;
        }
    }

    /**
     * 绘制动画（触发遭遇后隐藏）。
     */
    public void render(Image image, Graphics g) {
        // The sprite is hidden while alerted, which is when update counts alertTicks.
        if (!alerted) {
            drawFrames(image, g);
        }
    }

    /**
     * 释放引用。
     */
    public void release() {
        // After this, game is null, so update and the checks that read it must not run again.
        if (game != null) {
            game = null;
        }
    }
}
