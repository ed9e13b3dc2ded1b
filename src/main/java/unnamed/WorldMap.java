package unnamed;

/**
 * The party on the current map. Up to three members stand in slots 1-3; unitA is the leader's
 * sprite (slot 1), unitB and unitC the followers. Sprite positions are screen positions: map
 * position plus the map view offset. The leader walks one GameConfig.listTop step per frame while
 * a direction is held; near the middle of the screen the map scrolls instead, and everything on it
 * is shifted through GameScreen3.onKeyPress (x) and onKeyRelease (y). A step is refused when the
 * probe box ahead of the leader (hitBoxes up, hitBoxesB down, rewardTableB left, rewardTableC
 * right; row activeMember) hits a blocked map cell, leaves the map, or touches a chest, NPC or save
 * point (GameScreen3.hitsAnyObject, which sets redraw and needsRefresh).
 *
 * Input comes from the canvas in the map mode: handleKey, handleKeyReleased, handlePointer and
 * handlePointerReleased. update runs once per frame (GameScreen3.renderOverlay).
 */
public final class WorldMap {
	public GameCanvas game;

	/** Leader (slot 1), second (slot 2) and third (slot 3) member sprites; null when empty. */
	public Sprite unitA, unitB, unitC;
	/** The 酷乐机车 sprite, drawn in place of the leader while hasExtra is set. */
	public Sprite extraSlot;

	/** Hero ids (0-4, rows of GameConfig.labelGrid and unit ids of UnitStats); -1 when empty. */
	public int firstMemberId = -1, secondMemberId = -1, thirdMemberId = -1;

	/** Row of the probe and body box tables: 0 on foot, 1 on the 酷乐机车. */
	public int activeMember;
	public boolean hasExtra;
	/** First action of the leader's riding actions in the 酷乐机车 sprite (8 per hero). */
	public int baseIndex;
	/** The facing a stage starts with. */
	public int startIndex;
	/** The leader's action last set by a dialog script. */
	public int dialogX;

	/** No walking while set (menus, dialogs, talk). */
	public boolean busy;
	/** Set with busy when a talk starts: the walk in progress is dropped once. */
	public boolean locked;
	/** A direction is held and the party walks. */
	public boolean running;
	/** Patrolling monsters ignore the party while set. */
	public boolean invisible;
	/** Set by the object layers when the probe box touches something: the step is refused. */
	public boolean redraw, needsRefresh;

	/** Held direction: 0 down, 1 up, 2 left, 3 right; -1 none. */
	private int heading = -1;

	/** Leader map positions and actions, newest first, for the followers to walk in. */
	private int[][] trail;
	private static final int TRAIL_GAP = 4;

	public WorldMap(GameCanvas game) {
		this.game = game;
		trail = new int[TRAIL_GAP * 2 + 1][3];
		// GameScreen3.findSpriteIndex reads this sprite whether or not the party rides.
		extraSlot = new Sprite("/other/che.sprite", "/other/che.png");
	}

	/**
	 * Puts hero (0-4) into slot (1-3). The sprite starts at the leader's position and facing.
	 */
	public final void setMember(int slot, int hero) {
		Sprite sprite = new Sprite(GameConfig.labelGrid[hero][0], GameConfig.labelGrid[hero][1]);
		if (unitA != null) {
			sprite.setPosition(unitA.x, unitA.y);
			sprite.setState(unitA.state);
		} else {
			sprite.setState(4 + startIndex % 4);
		}
		if (slot == 1) {
			firstMemberId = hero;
			unitA = sprite;
			baseIndex = hero * 8;
			if (hasExtra) {
				unitA.enabled = false;
			}
		} else if (slot == 2) {
			secondMemberId = hero;
			unitB = sprite;
		} else if (slot == 3) {
			thirdMemberId = hero;
			unitC = sprite;
		}
		clearTrail();
	}

	/**
	 * Puts the story's member of slot 2 or 3 back into the party: 杨瑛 (hero 1) in slot 2, 展云
	 * (hero 2) in slot 3, the heroes the scenes around each call place there.
	 */
	public final void addMember(int slot) {
		setMember(slot, slot - 1);
	}

	/**
	 * Empties slot (1-3). A member left behind an empty slot moves up on the next frame (update),
	 * so the filled slots stay in order for memberCount; scripts empty slots 2 and 3 one after
	 * the other.
	 */
	public final void removeMember(int slot) {
		if (slot == 1) {
			firstMemberId = -1;
			unitA = null;
		} else if (slot == 2) {
			secondMemberId = -1;
			unitB = null;
		} else if (slot == 3) {
			thirdMemberId = -1;
			unitC = null;
		}
		clearTrail();
	}

	private void closeGaps() {
		if (secondMemberId < 0 && thirdMemberId >= 0) {
			secondMemberId = thirdMemberId;
			unitB = unitC;
			thirdMemberId = -1;
			unitC = null;
		}
		if (firstMemberId < 0 && secondMemberId >= 0) {
			firstMemberId = secondMemberId;
			unitA = unitB;
			baseIndex = firstMemberId * 8;
			secondMemberId = thirdMemberId;
			unitB = unitC;
			thirdMemberId = -1;
			unitC = null;
		}
	}

	/** The number of filled slots, 0-3. */
	public final int memberCount() {
		int count = 0;
		if (firstMemberId >= 0) {
			count++;
		}
		if (secondMemberId >= 0) {
			count++;
		}
		if (thirdMemberId >= 0) {
			count++;
		}
		return count;
	}

	/** The average level of the members. */
	public final int getPartyLevel() {
		int count = memberCount();
		return count == 0 ? 0 : getHealCostBase() / count;
	}

	/** The sum of the members' levels; a full heal costs this / 10 * stageWidth silver. */
	public final int getHealCostBase() {
		int sum = 0;
		if (firstMemberId >= 0) {
			sum += UnitStats.getLevel(firstMemberId);
		}
		if (secondMemberId >= 0) {
			sum += UnitStats.getLevel(secondMemberId);
		}
		if (thirdMemberId >= 0) {
			sum += UnitStats.getLevel(thirdMemberId);
		}
		return sum;
	}

	/** True when every member has full HP and MP, so there is nothing to heal. */
	public final boolean isHealBlocked() {
		return isFull(firstMemberId) && isFull(secondMemberId) && isFull(thirdMemberId);
	}

	private static boolean isFull(int id) {
		return id < 0 || (UnitStats.hp[id] >= UnitStats.getMaxHp(id) && UnitStats.mp[id] >= UnitStats.getMaxMp(id));
	}

	/**
	 * Gets on (true) or off (false) the 酷乐机车. Only the canvas key handler turns it on, and only
	 * when the purchase answered paid.
	 */
	public final void setFlag(boolean on) {
		if (on) {
			if (unitA == null) {
				return;
			}
			baseIndex = firstMemberId * 8;
			extraSlot.setPosition(unitA.x, unitA.y);
			extraSlot.setState(baseIndex + unitA.state % 8);
			hasExtra = true;
			activeMember = 1;
		} else {
			hasExtra = false;
			activeMember = 0;
		}
		setPartyVisible(!on);
	}

	/** Shows or hides the members' sprites (the 酷乐机车 is drawn on its own). */
	public final void setPartyVisible(boolean visible) {
		if (unitA != null) {
			unitA.enabled = visible;
		}
		if (unitB != null) {
			unitB.enabled = visible;
		}
		if (unitC != null) {
			unitC.enabled = visible;
		}
	}

	/** Stops walking: the members stand facing the way they went. */
	public final void reset() {
		running = false;
		heading = -1;
		stand(unitA);
		stand(unitB);
		stand(unitC);
		if (hasExtra && extraSlot != null && unitA != null) {
			extraSlot.setState(baseIndex + unitA.state);
		}
	}

	private static void stand(Sprite s) {
		if (s != null && s.state < 4) {
			s.setState(s.state + 4);
		}
	}

	private static int directionOf(int keyCode) {
		if (keyCode == GameConfig.keyCodeDown || keyCode == GameConfig.qwertyDown) {
			return 0;
		}
		if (keyCode == GameConfig.keyCodeUp || keyCode == GameConfig.qwertyUp) {
			return 1;
		}
		if (keyCode == GameConfig.keyCodeLeft || keyCode == GameConfig.qwertyLeft) {
			return 2;
		}
		if (keyCode == GameConfig.keyCodeRight || keyCode == GameConfig.qwertyRight) {
			return 3;
		}
		return -1;
	}

	public final void handleKey(int keyCode) {
		int dir = directionOf(keyCode);
		if (dir >= 0) {
			heading = dir;
			running = true;
		} else if (keyCode == GameConfig.dialogX) {
			// 9: the 酷乐机车, only once bought
			if (!busy && (game.bikeUnlocked || hasExtra)) {
				setFlag(!hasExtra);
			}
		}
	}

	public final void handleKeyReleased(int keyCode) {
		int dir = directionOf(keyCode);
		if (dir >= 0 && dir == heading) {
			reset();
		}
	}

	/** Touch buttons 1 down, 0 up, 2 left, 3 right. */
	public final void handlePointer(int x, int y) {
		int[] buttons = { GameConfig.buttonDown, GameConfig.buttonUp, GameConfig.buttonLeft, GameConfig.buttonRight };
		for (int dir = 0; dir < buttons.length; dir++) {
			if (ScreenUtil.hitButton(x, y, buttons[dir], false)) {
				heading = dir;
				running = true;
				return;
			}
		}
	}

	public final void handlePointerReleased(int x, int y) {
		if (heading >= 0) {
			reset();
		}
	}

	/** One frame: a step in the held direction, unless busy or a story dialog runs the party. */
	public final void update() {
		closeGaps();
		if (unitA == null) {
			return;
		}
		if (locked) {
			locked = false;
			reset();
		}
		if (busy || game.world == null || game.world.mapView == null || game.world.dialogLayer != null) {
			return;
		}
		if (running && heading >= 0) {
			step(heading);
		} else {
			// standing: what the leader faces is touched (NPCs come and go)
			touches(unitA.state % 4);
		}
	}

	/**
	 * The probe box ahead of the leader facing dir: true when it leaves the map, hits a blocked
	 * cell or touches an object (which then shows its hint).
	 */
	private boolean touches(int dir) {
		GameScreen3 screen = game.world;
		MapLoader map = screen.mapView;
		int[] box = probe(dir, activeMember);
		int left = unitA.x + box[0] - map.offsetX;
		int top = unitA.y + box[1] - map.offsetY;
		redraw = needsRefresh = false;
		clearObjectHits(screen);
		boolean blocked = map.canMove(left, top, box[2], box[3])
				|| left < 0 || top < 0 || left + box[2] > map.pixelWidth || top + box[3] > map.pixelHeight;
		if (screen.hitsAnyObject(box)) {
			blocked = true;
		}
		return blocked;
	}

	private static int[] probe(int dir, int row) {
		switch (dir) {
		case 0:
			return GameConfig.hitBoxesB[row];
		case 1:
			return GameConfig.hitBoxes[row];
		case 2:
			return GameConfig.rewardTableB[row];
		default:
			return GameConfig.rewardTableC[row];
		}
	}

	private void step(int dir) {
		GameScreen3 screen = game.world;
		MapLoader map = screen.mapView;
		if (unitA.state != dir) {
			unitA.setState(dir);
		}
		unitA.update();

		if (!touches(dir)) {
			int fromX = unitA.x - map.offsetX;
			int fromY = unitA.y - map.offsetY;
			int s = GameConfig.listTop;
			int dx = dir == 2 ? -s : dir == 3 ? s : 0;
			int dy = dir == 1 ? -s : dir == 0 ? s : 0;
			if (dx != 0) {
				int center = GameConfig.itemCount >> 1;
				int min = GameConfig.itemCount - map.pixelWidth;
				if ((dx < 0 && unitA.x <= center && map.offsetX < 0)
						|| (dx > 0 && unitA.x >= center && map.offsetX > min)) {
					scroll(-dx, 0);
				} else {
					unitA.moveBy(dx, 0);
				}
			} else {
				int center = GameConfig.itemSpacing >> 1;
				int min = GameConfig.itemSpacing - map.pixelHeight;
				if ((dy < 0 && unitA.y <= center && map.offsetY < 0)
						|| (dy > 0 && unitA.y >= center && map.offsetY > min)) {
					scroll(0, -dy);
				} else {
					unitA.moveBy(0, dy);
				}
			}
			follow(fromX, fromY);
		}
		if (hasExtra && extraSlot != null) {
			extraSlot.setPosition(unitA.x, unitA.y);
			if (extraSlot.state != baseIndex + dir) {
				extraSlot.setState(baseIndex + dir);
			}
			extraSlot.update();
		}
	}

	private static void clearObjectHits(GameScreen3 screen) {
		if (screen.doorLayer != null) {
			screen.doorLayer.clearSlotActive();
		}
		if (screen.bossLayer != null) {
			screen.bossLayer.clearSlotActive();
		}
		if (screen.enemyLayer != null) {
			screen.enemyLayer.clearHits();
		}
		if (screen.switchLayer != null) {
			screen.switchLayer.clearSelection();
		}
	}

	/** Moves the map view by (dx, dy) and everything placed on it, the followers included. */
	private void scroll(int dx, int dy) {
		GameScreen3 screen = game.world;
		if (dx != 0) {
			screen.mapView.scrollX(dx);
			screen.onKeyPress(dx);
		}
		if (dy != 0) {
			screen.mapView.scrollY(dy);
			screen.onKeyRelease(dy);
		}
		if (unitB != null) {
			unitB.moveBy(dx, dy);
		}
		if (unitC != null) {
			unitC.moveBy(dx, dy);
		}
	}

	private void clearTrail() {
		trail[0][2] = -1;
	}

	/**
	 * Records the leader's map position after a step from (fromX, fromY); the followers take the
	 * positions TRAIL_GAP and twice that behind. A trail that does not end where the step began
	 * (a new stage, a script moved the party) starts again there.
	 */
	private void follow(int fromX, int fromY) {
		MapLoader map = game.world.mapView;
		int mx = unitA.x - map.offsetX;
		int my = unitA.y - map.offsetY;
		if (trail[0][2] < 0 || trail[0][0] != fromX || trail[0][1] != fromY) {
			for (int i = 0; i < trail.length; i++) {
				trail[i][0] = fromX;
				trail[i][1] = fromY;
				trail[i][2] = unitA.state;
			}
		}
		for (int i = trail.length - 1; i > 0; i--) {
			trail[i][0] = trail[i - 1][0];
			trail[i][1] = trail[i - 1][1];
			trail[i][2] = trail[i - 1][2];
		}
		trail[0][0] = mx;
		trail[0][1] = my;
		trail[0][2] = unitA.state;
		place(unitB, trail[TRAIL_GAP], map);
		place(unitC, trail[TRAIL_GAP * 2], map);
	}

	private static void place(Sprite s, int[] at, MapLoader map) {
		if (s == null) {
			return;
		}
		int x = at[0] + map.offsetX;
		int y = at[1] + map.offsetY;
		if (x != s.x || y != s.y) {
			if (s.state != at[2]) {
				s.setState(at[2]);
			}
			s.update();
		}
		s.setPosition(x, y);
	}
}
