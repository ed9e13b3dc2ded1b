/*
 * Abstract base for one map screen of a MIDP game: it holds the stage's layers (npcs, hotspots,
 * doors, bosses, switches, walls, dialog, puzzle text and a challenge menu), loads a stage, routes
 * keys and pointer taps to whichever modal view is open, and paints each frame. Subclasses supply
 * the abstract hooks, which restartLevel calls in a fixed order after releaseAll and before
 * startStage. Each paint draws the map, runs updateLogic, refreshes the slot indexes in
 * updateLayers, then the modal views, messages and dialog, and ends by setting game.nextState when
 * the stage is left. renderOverlay then draws the depth-sorted sprites that collectLayerIds
 * gathers and drawOrderedLayers orders. The modal views share state through the *Active flags, the
 * slot indexes and game.party.busy, which holds the party still while a view is open.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.util.Vector;

public abstract class GameScreen3 {
	public GameCanvas game;

	public Painter painter;

	public HotspotGroup objectLayer;
	public NpcManager enemyLayer;
	public LinkLayer linkLayer;

	public ShopController switchLayer;
	public IconPanel doorLayer;
	public DualIconPanel bossLayer;
	private SpriteBatch effectLayer;
	private SpriteGroup textLayer;
	public FrameAnimation panelLayer;

	public NpcLayer wallLayer;

	public DialogLayer dialogLayer;
	public TextBox puzzleLayer;

	private ListPanel challengeMenu;

	public MessageBox messageBox;
	public Lifecycle tempLayer;

	/**
	 * Set by the exit key or button; paint then shows dialogLines[0] in place of the bottom banner
	 * and sends the game to state 5.
	 */
	public boolean exitRequested;
	/**
	 * Set by a confirm key or tap while the challenge menu is open; drawChallenge acts once on the
	 * menu's current selection and then clears it.
	 */
	private boolean tapPending;
	/**
	 * When set, the next drawChallenge closes the menu, frees the party and marks the challenged
	 * npc; the third menu entry and the back key both set it.
	 */
	private boolean challengeWon;
	/**
	 * Counts fade-out frames in paint: even values fill red, odd values fill white.
	 */
	private byte flashCounter;

	public String tipText;

	public MapLoader mapView;
	public Sprite spriteAnim;
	public int lastMode;
	/**
	 * Stored by setMapInfo only so that restartLevel can pass them to startStage.
	 */
	private int startX, startY, startZ;
	/**
	 * Only the sign is read: below zero the challenge menu shows helpTextA[0] first and its first
	 * entry leads to state 8; otherwise it shows helpTextA[1] and leads to state 6.
	 */
	public int direction;
	/**
	 * Npc the puzzle text belongs to; -1 from drawTalkMarkers means none, and values of 100 or
	 * more are never used to index enemyLayer.npcs.
	 */
	public int selectedIndex;
	/**
	 * Frame and tick counters of drawAnimFrame, shared by every call to it.
	 */
	private int scrollOffset;
	private int animTick;
	public Image topBanner;
	public Image bottomBanner;

	public boolean needsReload;
	public boolean darkenScreen;
	/**
	 * Set outside these methods to close the open door or boss view; the branch that sees it
	 * resets the slot view and grants its reward once.
	 */
	public boolean animFinishing;
	public boolean showSkip;
	/**
	 * With a dialog open, paint tears down the dialog and walls and reloads; with none it only
	 * runs ScreenUtil.fadeOut until that returns true.
	 */
	public boolean reloadPending;
	public boolean resumeFlag;
	/**
	 * Blocks selectItem until clearSuspended runs.
	 */
	private boolean suspended;
	private int viewMode;
	public int currentStage;
	public int bgType;

	private String mapName;
	private String mapFile;
	private String mapTag;

	public Image stageImage;

	/**
	 * paint reads entries 0, 1 and 2, so setDialogLines must supply at least three lines before
	 * exitRequested, textPending or loading is set.
	 */
	private String[] dialogLines;
	private int pendingStage;

	/**
	 * updateLayers refreshes these only while the matching view is closed, so an open view keeps
	 * the slot it opened on; -1 means no slot, and the next draw then closes the view.
	 */
	private int doorIndex;
	private int bossIndex;
	private int challengeIndex;
	public boolean doorActive;
	public boolean bossActive;
	public boolean puzzleActive;
	public boolean challengeActive;
	public boolean switchActive;
	public boolean textPending;
	public boolean loading;
	public int stage;
	private int switchIndex;
	private int transitionId;
	/**
	 * While set, key and pointer input is ignored and paint only flashes the screen.
	 */
	public boolean fadeOut;
	/**
	 * Set outside these methods to end the switch view on the next drawSwitch.
	 */
	public boolean switchDone;

	public GameScreen3(GameCanvas g) {
		game = g;
	}

	/**
	 * Draws the challenge menu while challengeActive is set, creating it lazily and holding the
	 * party busy, and applies a pending confirm. Only entry 2 or challengeWon closes the menu
	 * here; entries 0 and 1 just set game.nextState and leave it open.
	 */
	private void drawChallenge(Graphics g) {
		String[] labels;
		if (challengeActive) {
			if (challengeMenu == null) {
				game.party.busy = true;
				challengeMenu = new ListPanel(UiPainter.palette);
			}
			if (direction < 0) {
				labels = new String[] { GameConfig.helpTextA[0],
						GameConfig.helpTextA[2],
						GameConfig.helpTextA[3] };
				challengeMenu.paintMenu(g, labels);
			} else {
				labels = new String[] { GameConfig.helpTextA[1],
						GameConfig.helpTextA[2],
						GameConfig.helpTextA[3] };
				challengeMenu.paintMenu(g, labels);
			}

			// Restores the full-screen clip (itemCount by itemSpacing, the same rectangle the fade
			// fill uses) after the menu has painted.
			g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);

			if (tapPending) {
				if (challengeMenu.getSelectedIndex() == 2) {
					challengeWon = true;
				} else if (challengeMenu.getSelectedIndex() == 0) {
					if (direction < 0) {
						game.nextState = 8;
					} else {
						game.nextState = 6;
					}
				} else if (challengeMenu.getSelectedIndex() == 1) {
					game.shopOpen = true;
					game.nextState = 7;
				}
				tapPending = false;
			}
			// On close, the npc at challengeIndex gets hitTarget set and pursuing cleared, the
			// same result a finished message without a challenge gives in updateChallenge.
			if (challengeWon) {
				game.party.busy = false;
				challengeActive = false;
				challengeMenu = null;
				challengeWon = false;
				enemyLayer.npcs[challengeIndex].hitTarget = true;
				enemyLayer.npcs[challengeIndex].pursuing = false;
			}
		}
	}

	/**
	 * Parses the string ids from collectLayerIds, so a non-numeric entry throws
	 * NumberFormatException. Each layer receives the sorted array and the current position, and
	 * draws only its items whose id equals activeIds[a].
	 */
	private void drawOrderedLayers(Graphics g, Vector ids) {
		int[] depthIds = new int[ids.size()];
		for (int i = 0; i < depthIds.length; i++) {
			depthIds[i] = Integer.parseInt(ids.elementAt(i).toString());
		}
		int[] activeIds = new int[ids.size()];
		for (int i = 0; i < activeIds.length; i++) {
			activeIds[i] = Integer.parseInt(ids.elementAt(i).toString());
		}
		// drop duplicate ids, then draw the layers in ascending id order
		for (int i = 0; i < activeIds.length; i++) {
			for (int j = 0; j < activeIds.length; j++) {
				if (activeIds[i] == activeIds[j]) {
					if (j != i) {
						// The later copy becomes -1, which sorts to the front; the first copy
						// keeps its value, so that id is drawn once.
						activeIds[j] = -1;
					}
				}
			}
		}

		// A selection sort runs in place while drawing: before position a is drawn, the inner loop
		// has swapped the smallest remaining id into it. Example, ids 40, 20, 40: deduplication
		// gives 40, 20, -1; the positions then draw -1, 20 and 40 in that order, so items with
		// smaller ids are painted first and larger ones overlap them.
		for (int a = 0; a < activeIds.length; a++) {
			for (int idx = a + 1; idx < activeIds.length; idx++) {
				if (activeIds[idx] < activeIds[a]) {
					int tmp = activeIds[idx];
					activeIds[idx] = activeIds[a];
					activeIds[a] = tmp;
				}
			}
			// Party members match on their y, the value collectLayerIds added for them, so each is
			// drawn in its own depth slot.
			if (game.party.unitC != null) {
				if (activeIds[a] == game.party.unitC.y) {
					(game.party.unitC).draw(g);
				}
			}
			if (game.party.unitB != null) {
				if (activeIds[a] == game.party.unitB.y) {
					(game.party.unitB).draw(g);
				}
			}
			if (game.party.unitA != null) {
				if (activeIds[a] == game.party.unitA.y) {
					(game.party.unitA).draw(g);
					// The extra slot is drawn right after unitA, at unitA's depth.
					if (game.party.hasExtra) {
						(game.party.extraSlot).draw(g);
					}
				}
			}
			// Link and object layers are left out of the pass while a dialog is open.
			if (linkLayer != null && dialogLayer == null) {
				linkLayer.drawAt(g, activeIds, a);
			}
			if (objectLayer != null && dialogLayer == null) {
				objectLayer.drawHotspot(g, activeIds, a);
			}
			if (switchLayer != null) {
				switchLayer.drawHotspotAt(g, activeIds, a);
			}
			if (doorLayer != null) {
				doorLayer.drawSlot(g, activeIds, a);
			}
			if (bossLayer != null) {
				bossLayer.drawSlot(g, activeIds, a);
			}
			if (enemyLayer != null) {
				enemyLayer.paintRow(g, activeIds, a);
			}
			if (wallLayer != null) {
				wallLayer.drawMatchingNpcs(g, activeIds, a);
			}
			if (dialogLayer != null && dialogLayer.panel != null) {
				if (dialogLayer.panel.cursorSprite != null) {
					if (activeIds[a] == dialogLayer.panel.cursorSprite.y) {
						dialogLayer.panel.cursorSprite.draw(g);
					}
				}
				if (dialogLayer.panel.sprites != null) {
					dialogLayer.panel.drawMatchingSprites(g, activeIds, a);
				}
			}
		}
	}

	private void releasePuzzle() {
		if (puzzleLayer != null) {
			puzzleLayer.reset();
			puzzleLayer = null;
		}
	}

	/**
	 * Paints the switch view while it is open and the party is held busy. A switchIndex of -1
	 * closes the view at once, since no hotspot was picked.
	 */
	private void drawSwitch(Graphics g) {
		if (switchLayer != null && switchActive) {
			if (switchIndex == -1) {
				switchActive = false;
				return;
			}
			game.party.busy = true;
			// The picked hotspot is unselected while its view is open and selected again once
			// switchDone ends the view.
			switchLayer.selected[switchIndex] = false;
			switchLayer.paint(g);
			if (switchDone) {
				switchDone = false;
				game.party.busy = false;
				switchActive = false;
				switchLayer.selected[switchIndex] = true;
				switchLayer.reset();
			}
		}
	}

	public abstract void initLevel();

	/**
	 * Forwards a key release to the enemy, link and wall layers; onKeyPress forwards the press to
	 * the same three.
	 */
	public final void onKeyRelease(int keyCode) {
		if (enemyLayer != null)
			enemyLayer.moveAllY(keyCode);
		if (linkLayer != null)
			linkLayer.handleKeyRelease(keyCode);
		if (wallLayer != null)
			wallLayer.offsetNpcIds(keyCode);
	}

	/**
	 * Routes a tap by priority: the message box while text or loading is showing, then the open
	 * modal view (challenge, puzzle, door, boss, switch in that order), then the dialog panel, and
	 * otherwise the on-screen buttons.
	 */
	public final void handlePointer(int x, int y) {
		if (textPending || loading) {
			messageBox.onPointer(x, y);
		} else {
			if (fadeOut) {
				return;
			}
			if (challengeActive) {
				if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
					tapPending = true;
				}
				challengeMenu.handlePointer(x, y);
			} else if (puzzleActive) {
				puzzleLayer.onPointer(x, y);
			} else if (doorActive) {
				doorLayer.slotViews[doorIndex].onPointer(x, y);
			} else if (bossActive) {
				bossLayer.slotViews[bossIndex].onPointer(x, y);
			} else if (switchActive) {
				switchLayer.onPointer(x, y);
			} else {
				if (dialogLayer != null) {
					if (dialogLayer != null && dialogLayer.panel != null) {
						dialogLayer.panel.onPointerPressed(x, y);
					}
				} else {
					// Opens every modal whose layer exists. The draw methods then close each one
					// whose slot index is -1, and updateChallenge closes the puzzle when no
					// message is queued, so only a view with a current target stays open.
					if (ScreenUtil.hitButton(x, y, GameConfig.keyUp, true)) {
						if (puzzleLayer != null) {
							puzzleActive = true;
						}
						if (doorLayer != null) {
							doorActive = true;
						}

						if (bossLayer != null) {
							bossActive = true;
						}

						if (switchLayer != null) {
							switchActive = true;
						}

					} else if (ScreenUtil.hitButton(x, y,
							GameConfig.keySoftLeft, true)) {
						if (!fadeOut) {
							exitRequested = true;
						}
					} else if (ScreenUtil.hitButton(x, y,
							GameConfig.keySoftRight, true)) {
						if (!fadeOut) {
							if (GameConfig.loaded) {
								showSkip = true;
							}
						}
					} else if (ScreenUtil.hitButton(x, y, GameConfig.keyFire, true)) {
						// Same target state as keyCodeAreaMap in handleKey.
						game.nextState = 21;
					}
				}
			}
		}
	}

	/**
	 * Builds the map view for a stage and places the party. If the map file fails to load, the
	 * stack trace is printed and the stage continues with the unloaded view. Link and enemy layers
	 * are reset to their start positions, and theme names the sound to load.
	 */
	public final void startStage(int stage, String map, String mapImage,
			int startX, int startY, int offx, int offy, int startIndex,
			String theme) {
		// Passed each frame to the slot and hotspot draws in updateLayers.
		stageImage = ScreenUtil.loadImage("/map/tt1");
		mapView = new MapLoader(true, mapImage);
		try {
			mapView.load("/map", map + ".map");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Back-reference from the map view to this screen.
		mapView.overlay = this;
		mapView.scrollTo(startX, startY);
		if (game.party.unitA != null) {
			game.party.unitA.setPosition(offx, offy);
			game.party.unitA.setStart(startIndex);
		}
		// Stored even when unitA is absent.
		game.party.startIndex = startIndex;
		if (game.party.unitB != null) {
			game.party.unitB.setPosition(offx, offy);
			game.party.unitB.setStart(startIndex);
		}
		if (game.party.unitC != null) {
			game.party.unitC.setPosition(offx, offy);
			game.party.unitC.setStart(startIndex);
		}

		if (game.party.hasExtra) {
			// The extra slot starts at an index offset by party.baseIndex.
			game.party.extraSlot
					.setStart(game.party.baseIndex + startIndex);
			game.party.extraSlot.setPosition(offx, offy);
			// Riding, the members stay hidden under the 酷乐机车.
			game.party.setPartyVisible(false);
		}
		currentStage = stage;
		if (linkLayer != null) {
			linkLayer.reset();
		}
		if (enemyLayer != null) {
			enemyLayer.resetPositions();
		}
		game.music.loadSound(theme, true);
	}

	/**
	 * Stores the stage setup for restartLevel, which passes it to startStage by position: viewMode
	 * becomes the stage, mapImage the map file name, file the map image, bgN and n the scroll x
	 * and y, startX and startY the party position, startZ the start index and title the theme.
	 */
	public final void setMapInfo(int viewMode, String mapImage, String file,
			int bgN, int n, int startX, int startY, int startZ, String tip,
			String title) {
		this.viewMode = viewMode;
		mapName = null;
		mapName = mapImage;
		mapFile = null;
		mapFile = file;
		bgType = bgN;
		lastMode = n;
		this.startX = startX;
		this.startY = startY;
		this.startZ = startZ;
		tipText = null;
		tipText = tip;
		mapTag = title;
	}

	/**
	 * Draws frame index[z] of a horizontal strip of w-wide frames at a map position, advancing
	 * that frame every second on-screen call and wrapping at len. The caller owns index and delay,
	 * one entry per sprite z.
	 */
	public final void drawSprite(Image img, int z, int x, int y, int w,
			int h, Graphics g, int len, int[] index, int[] delay) {
		int dx, dy;
		dx = dy = 0;
		// Directions 1 to 4 shift the sprite by listTop pixels left, right, up or down while the
		// map is scrolling.
		if (mapView.scrollDirection == 1) {
			dx = -GameConfig.listTop;
		} else if (mapView.scrollDirection == 2) {
			dx = GameConfig.listTop;
		} else if (mapView.scrollDirection == 3) {
			dy = -GameConfig.listTop;
		} else if (mapView.scrollDirection == 4) {
			dy = GameConfig.listTop;
		}
		// Map coordinates become screen coordinates by adding the map view's offset.
		x = dx + mapView.offsetX + x;
		y = dy + mapView.offsetY + y;
		if (ScreenUtil.isOnScreen(x, y, w, h)) {
			g.setClip(x, y, w, h);
			// The clip is one cell wide and the strip is shifted left by index[z]*w, so only that
			// frame shows; with w 16 and index 3 the strip is drawn at x-48. Anchor 20 is
			// TOP|LEFT.
			g.drawImage(img, x - index[z] * w, y, 20);
			if (++delay[z] % 2 == 0) {
				index[z]++;
			}
			// Example with len 4: the frame runs 0, 0, 1, 1, 2, 2, 3, 3 across calls and then
			// returns to 0.
			if (index[z] == len) {
				index[z] = 0;
				delay[z] = 0;
			}
			g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
		}
	}

	/**
	 * Like drawSprite but at screen coordinates and using the shared scrollOffset and animTick, so
	 * every call moves one common counter forward.
	 */
	public final void drawAnimFrame(Image img, int x, int y, int w,
			int h, Graphics g, int len, int row) {
		g.setClip(x, y, w, h);
		// row picks a strip row; rows are GameConfig.weights[1] pixels apart.
		g.drawImage(img, x - scrollOffset * w, y - GameConfig.weights[1] * row, 20);
		if (++animTick % 2 == 0) {
			scrollOffset++;
		}
		if (scrollOffset == len) {
			scrollOffset = 0;
			animTick = 0;
		}
		g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
	}

	/**
	 * Opens a dialog only when none is open, resetting the party first and calling setFlag(false)
	 * when the extra slot is in use.
	 */
	public final void openDialog(boolean active) {
		if (dialogLayer == null) {
			if (game.party.hasExtra) {
				game.party.setFlag(false);
			}
			game.party.reset();
			dialogLayer = new DialogLayer(this);
			dialogLayer.open(active);
		}
	}

	/**
	 * Copies the array, so later changes to the caller's array do not reach paint.
	 */
	public final void setDialogLines(String[] text) {
		dialogLines = new String[text.length];
		for (int i = 0; i < dialogLines.length; i++) {
			dialogLines[i] = text[i];
		}
	}

	/**
	 * Reuses an existing enemy layer and reloads its npcs; initItems, initTraps, initDoors,
	 * initBosses and initLinks follow the same pattern.
	 */
	public final void initEnemies(int[][] data) {
		if (enemyLayer == null) {
			enemyLayer = new NpcManager(this);
		}
		enemyLayer.loadNpcs(data);
	}

	public final void initItems(int[][] data, String map) {
		if (objectLayer == null) {
			objectLayer = new HotspotGroup(this);
		}
		objectLayer.setup(data, map);
	}

	public final void initTraps(int[][] data, String map, int l, int cols,
			int rows) {
		if (effectLayer == null) {
			effectLayer = new SpriteBatch(this);
		}
		effectLayer.init(data, map, l, cols, rows);
	}

	/**
	 * Loads only on the first call; later calls leave the existing panel unchanged.
	 */
	public final void initPanel(int[][] data, int[] d, String r) {
		if (panelLayer == null) {
			panelLayer = new FrameAnimation(this);
			panelLayer.load(data, d, r);
		}
	}

	/**
	 * wallLayer must already exist, created by initFloor.
	 */
	public final void initWalls(int[][] data, boolean[][] inner) {
		wallLayer.loadPaths(data, inner);
	}

	public final void initDoors(int[][] data, int[][] res, int[] listMap,
			String img) {

		if (doorLayer == null) {
			doorLayer = new IconPanel(this);
		}
		doorLayer.initSlots(data, res, img, listMap);

	}

	public final void initBosses(int[][] data, int[][] res, int[] list,
			String img, String type) {
		if (bossLayer == null) {
			bossLayer = new DualIconPanel(this);
		}
		bossLayer.initSlots(data, res, img, type, list);
	}

	/**
	 * Reads the layers of game.world, not this instance. Every layer is asked even after a
	 * hit, so each layer's check always runs.
	 */
	public final boolean hitsAnyObject(int[] rect) {
		boolean ret = false;
		// The switch result is assigned directly; the later layers can only raise ret to true.
		if (game.world.switchLayer != null) {
			ret = game.world.switchLayer.checkHit(rect);
		}
		if (game.world.doorLayer != null) {
			if (game.world.doorLayer.hitTestSlots(rect)) {
				ret = true;
			}
		}
		if (game.world.bossLayer != null) {
			if (game.world.bossLayer.hitTestSlots(rect)) {
				ret = true;
			}
		}
		if (game.world.enemyLayer != null) {
			if (game.world.enemyLayer.checkHeroContact(rect)) {
				ret = true;
			}
		}
		return ret;
	}

	public abstract boolean checkFinished();

	/**
	 * Returns -1 without a unitA; otherwise it asks the map view for the value under the active
	 * member. activeMember selects unitA (0) or the extra slot (1), whose x and y get that
	 * member's rewardTableD offsets and lose the world map offset; entries 2 and 3 are passed
	 * unchanged. extraSlot must be non-null.
	 */
	public final int findSpriteIndex(String map) {
		int spriteIndex = -1;
		if (game.party.unitA == null) {
			return spriteIndex;
		}

		int[] startRef = { game.party.unitA.x,
				game.party.extraSlot.x };
		int[] slotRef = { game.party.unitA.y,
				game.party.extraSlot.y };

		spriteIndex = this.mapView.getEffectValue(
				map,
				startRef[game.party.activeMember]
						+ GameConfig.rewardTableD[game.party.activeMember][0]
						- game.world.mapView.offsetX,
				slotRef[game.party.activeMember]
						+ GameConfig.rewardTableD[game.party.activeMember][1]
						- game.world.mapView.offsetY,
				GameConfig.rewardTableD[game.party.activeMember][2],
				GameConfig.rewardTableD[game.party.activeMember][3]);

		return spriteIndex;

	}

	public abstract void updateLogic();

	public final void onKeyPress(int keyCode) {
		if (enemyLayer != null)
			enemyLayer.moveAllX(keyCode);
		if (linkLayer != null)
			linkLayer.handleKey(keyCode);
		if (wallLayer != null)
			wallLayer.offsetDepth(keyCode);
	}

	/**
	 * Queues a stage change for paint; it runs in the dialog branch, which calls resetStage with
	 * these values.
	 */
	public final void scheduleStage(int s, int b) {
		reloadPending = true;
		needsReload = true;
		pendingStage = s;
		transitionId = b;
	}

	/**
	 * Each frame, records which door, boss, switch and talk target is current, skipping any whose
	 * view is open so the open view keeps its index.
	 */
	public final void updateLayers(Graphics g) {
		if (doorLayer != null && !doorActive) {
			doorIndex = doorLayer.handleSlotDraw(g, stageImage);
		}
		if (bossLayer != null && !bossActive) {
			bossIndex = bossLayer.handleSlotDraw(g, stageImage);
		}
		if (switchLayer != null && !switchActive) {
			switchIndex = switchLayer.drawHotspots(g, stageImage);
		}
		if (enemyLayer != null && !puzzleActive) {
			selectedIndex = enemyLayer.drawTalkMarkers(g, stageImage);
			// Gaining a target loads its puzzle text once; losing it clears the text and the
			// selectionChanged mark.
			if (puzzleLayer != null) {
				if (selectedIndex != -1) {
					if (puzzleLayer.messages == null) {
						puzzleLayer.onSelect(currentStage, selectedIndex);
					}
				} else {
					if (puzzleLayer.messages != null) {
						puzzleLayer.reset();
					}
					if (puzzleLayer.selectionChanged) {
						puzzleLayer.selectionChanged = false;
					}
				}
			}
		}
	}

	/**
	 * Creates and loads the wall layer on the first call only.
	 */
	public final void initFloor(int[][] data) {
		if (wallLayer == null) {
			wallLayer = new NpcLayer(this);
			wallLayer.loadNpcs(data);
		}
	}

	public final void initLinks(int[][] paths, String res) {
		if (linkLayer == null) {
			linkLayer = new LinkLayer(this);
		}
		linkLayer.init(paths, res);
	}

	/**
	 * Releases every layer and drops the stage's images, texts and views; restartLevel calls it
	 * before rebuilding.
	 */
	public final void releaseAll() {
		releaseObjects();
		releaseEnemies();
		releaseLinks();
		releaseSwitches();
		releaseDoors();
		releaseBosses();
		releaseEffects();
		releaseText();
		releasePanel();
		releaseWalls();
		releaseDialog();
		releasePuzzle();
		if (tempLayer != null) {
			tempLayer = null;
		}
		if (mapView != null) {
			mapView.release();
			mapView = null;
		}
		if (spriteAnim != null) {
			spriteAnim.image = null;
			spriteAnim = null;
		}
		if (bottomBanner != null) {
			bottomBanner = null;
		}
		if (topBanner != null) {
			topBanner = null;
		}
		if (messageBox != null) {
			messageBox = null;
		}
		if (challengeMenu != null) {
			challengeMenu = null;
		}
		if (tipText != null) {
			tipText = null;
		}
		if (stageImage != null) {
			stageImage = null;
		}
		if (mapName != null) {
			mapName = null;
		}
		if (mapFile != null) {
			mapFile = null;
		}
		if (mapTag != null) {
			mapTag = null;
		}
		if (dialogLines != null) {
			for (int i = 0; i < dialogLines.length; i++) {
				dialogLines[i] = null;
			}
			dialogLines = null;
		}
	}

	/**
	 * Opens the puzzle text for npc a and freezes the party. It is guarded by suspended, so repeat
	 * calls do nothing until clearSuspended; party.locked is not cleared here.
	 */
	public final void selectItem(int a) {
		if (suspended) {
			return;
		}
		game.party.busy = true;
		game.party.locked = true;
		puzzleActive = true;
		selectedIndex = a;
		suspended = true;
		if (puzzleLayer != null) {
			if (puzzleLayer.messages == null) {
				puzzleLayer.onSelect(currentStage, selectedIndex);
			}
		}
	}

	/**
	 * Stores the stage values and asks the game for state 0.
	 */
	public final void resetStage(int s, int b) {
		currentStage = s;
		stage = b;
		game.stateChanged = true;
		game.nextState = 0;
	}

	/**
	 * Always builds a new ShopController, where the other init methods reuse an existing layer.
	 */
	public final void initSwitches(int[][] data, String map) {
		switchLayer = new ShopController(this);
		switchLayer.init(data, map);
	}

	/**
	 * Plays the open puzzle's message, holding the party busy. While it shows, the npc has
	 * hitTarget cleared and pursuing set; when renderMessage reports the end, the npc is released
	 * or, if selectionChanged, the challenge menu opens for it. With no message, the puzzle closes
	 * at once.
	 */
	public final void updateChallenge(Graphics g) {
		if (puzzleActive && puzzleLayer != null) {
			if (puzzleLayer.messages != null) {
				game.party.busy = true;
				if (puzzleLayer.renderMessage(g)) {
					puzzleLayer.reset();
					game.party.busy = false;
					puzzleActive = false;
					if (puzzleLayer.selectionChanged) {
						challengeActive = true;
						puzzleLayer.selectionChanged = false;
						challengeIndex = selectedIndex;
					} else {
						if (selectedIndex < 100) {
							enemyLayer.npcs[selectedIndex].hitTarget = true;
							enemyLayer.npcs[selectedIndex].pursuing = false;
						}
					}
				} else {
					if (selectedIndex < 100) {
						enemyLayer.npcs[selectedIndex].hitTarget = false;
						enemyLayer.npcs[selectedIndex].pursuing = true;
					}
				}
			} else {
				puzzleActive = false;
			}
		}

	}

	/**
	 * Key counterpart of handlePointer with the same priority order.
	 */
	public final void handleKey(int keyCode) {
		if (textPending || loading) {
			messageBox.onKey(keyCode);
		} else {
			if (fadeOut) {
				return;
			}
			if (challengeActive) {
				if (keyCode == GameConfig.resultCode
						|| keyCode == GameConfig.viewIndex
						|| keyCode == GameConfig.keyOk) {
					tapPending = true;
				} else if (keyCode == GameConfig.keyBack) {
					challengeWon = true;
				}
				challengeMenu.handleKey(keyCode);
			} else if (puzzleActive) {
				puzzleLayer.onKey(keyCode);
			} else if (doorActive) {
				doorLayer.slotViews[doorIndex].onKey(keyCode);
			} else if (bossActive) {
				bossLayer.slotViews[bossIndex].onKey(keyCode);
			} else if (switchActive) {
				switchLayer.onKey(keyCode);
			} else {
				if (dialogLayer != null) {
					if (dialogLayer != null && dialogLayer.panel != null) {
						dialogLayer.panel.onKeyPressed(keyCode);
					}
				} else {
					// resultCode or viewIndex opens every modal whose layer exists, as the up
					// button does for taps.
					if (keyCode == GameConfig.resultCode
							|| keyCode == GameConfig.viewIndex) {
						if (puzzleLayer != null) {
							puzzleActive = true;
						}

						if (doorLayer != null) {
							doorActive = true;
						}

						if (bossLayer != null) {
							bossActive = true;
						}

						if (switchLayer != null) {
							switchActive = true;
						}
					} else if (keyCode == GameConfig.keyOk) {
						if (!fadeOut) {
							exitRequested = true;
						}
					} else if (keyCode == GameConfig.keyBack) {
						if (!fadeOut) {
							if (GameConfig.loaded) {
								showSkip = true;
							}
						}
					} else if (keyCode == GameConfig.keyCodeAreaMap) {
						game.nextState = 21;
					}
				}
			}
		}
	}

	/**
	 * Paints the open door view and handles its close. A doorIndex of -1 closes the view at once.
	 */
	public final void drawDoors(Graphics g) {
		if (doorLayer != null) {
			if (doorActive) {
				if (doorIndex == -1) {
					doorActive = false;
					return;
				}
				game.party.busy = true;
				if (doorLayer != null) {
					doorLayer.slotViews[doorIndex].paint(g);
				}
			}

			if (animFinishing) {
				doorLayer.slotViews[doorIndex].reset();
				animFinishing = false;
				doorActive = false;
				game.party.busy = false;
				// A reward is granted only on the first close: counts[1] is added counts[0] times
				// as a string, so counts {3, 12} adds "12" three times; unlocked then blocks
				// repeats.
				if (!doorLayer.slotViews[doorIndex].unlocked) {
					for (int i = 0; i < doorLayer.slotViews[doorIndex].counts[0]; i++) {
						BuffManager.addToList(new StringBuffer().append(
								doorLayer.slotViews[doorIndex].counts[1])
								.toString());
					}
					doorLayer.slotViews[doorIndex].unlocked = true;
				}
				return;
			}
		}
	}

	public abstract void loadMap();

	/**
	 * Stores bg for the game and requests state 1.
	 */
	public final void goToStage(int bg) {
		game.stageValue = bg;
		game.stateChanged = true;
		game.nextState = 1;
	}

	public final void drawBosses(Graphics g) {
		if (bossLayer != null) {
			if (bossActive) {
				if (bossIndex == -1) {
					bossActive = false;
					return;
				}
				// When the game is loaded and pickpocketUnlocked is false, the boss view closes
				// and the game switches to the screen at stepCounts[2] instead.
				if (!game.pickpocketUnlocked && GameConfig.loaded) {
					bossActive = false;
					if (GameConfig.loaded) {
						game.switchScreen(GameConfig.stepCounts[2], 0, 0,
								false);
					}
					return;
				}
				game.party.busy = true;
				if (bossLayer != null) {
					bossLayer.slotViews[bossIndex].paint(g);
				}
			}
			if (animFinishing) {
				bossLayer.slotViews[bossIndex].reset();
				animFinishing = false;
				bossActive = false;
				game.party.busy = false;
				if (!bossLayer.slotViews[bossIndex].unlocked) {
					for (int i = 0; i < bossLayer.slotViews[bossIndex].counts[0]; i++) {
						BuffManager.addToList(new StringBuffer().append(
								bossLayer.slotViews[bossIndex].counts[1])
								.toString());
					}
					bossLayer.slotViews[bossIndex].unlocked = true;
				}
				return;
			}
		}
	}

	public final void releaseEnemies() {
		if (enemyLayer != null) {
			enemyLayer.dispose();
			enemyLayer = null;
		}
	}

	public final void releaseLinks() {
		if (linkLayer != null) {
			linkLayer.release();
			linkLayer = null;
		}
	}

	public final void releaseSwitches() {
		if (switchLayer != null) {
			switchLayer.release();
			switchLayer = null;
		}
	}

	public final void releaseDoors() {
		if (doorLayer != null) {
			doorLayer.releaseResources();
			doorLayer = null;
		}
	}

	public final void releaseBosses() {
		if (bossLayer != null) {
			bossLayer.releaseResources();
			bossLayer = null;
		}
	}

	public final void releaseEffects() {
		if (effectLayer != null) {
			effectLayer.release();
			effectLayer = null;
		}
	}

	public final void releaseText() {
		if (textLayer != null) {
			textLayer.dispose();
			textLayer = null;
		}
	}

	public final void releasePanel() {
		if (panelLayer != null) {
			panelLayer.release();
			panelLayer = null;
		}
	}

	public final void releaseWalls() {
		if (wallLayer != null) {
			wallLayer.release();
			wallLayer = null;
		}
	}

	/**
	 * Gathers the depth ids for drawOrderedLayers as strings: the y of each party member and the
	 * dialog cursor, plus whatever each layer adds. Duplicates are allowed here because
	 * drawOrderedLayers removes them.
	 */
	public final Vector collectLayerIds() {
		Vector ids = new Vector();
		if (game.party.unitA != null) {
			ids.addElement(new StringBuffer().append(game.party.unitA.y)
					.toString());
		}
		if (game.party.unitB != null) {
			ids.addElement(new StringBuffer().append(game.party.unitB.y)
					.toString());
		}
		if (game.party.unitC != null) {
			ids.addElement(new StringBuffer().append(game.party.unitC.y)
					.toString());
		}

		if (linkLayer != null) {
			linkLayer.collectLabels(ids);
		}
		if (objectLayer != null) {
			objectLayer.listLabels(ids);
		}
		if (switchLayer != null) {
			switchLayer.listLabels(ids);
		}
		if (doorLayer != null) {
			doorLayer.collectSlotLabels(ids);
		}
		if (bossLayer != null) {
			bossLayer.collectSlotLabels(ids);
		}
		if (enemyLayer != null) {
			enemyLayer.collectRows(ids);
		}
		if (wallLayer != null) {
			wallLayer.collectNpcIds(ids);
		}
		if (dialogLayer != null && dialogLayer.panel != null) {
			if (dialogLayer.panel.cursorSprite != null) {
				ids.addElement(new StringBuffer().append(
						dialogLayer.panel.cursorSprite.y).toString());
			}
			if (dialogLayer.panel.sprites != null) {
				dialogLayer.panel.collectSpriteIds(ids);
			}
		}
		return ids;
	}

	public final void releaseDialog() {
		if (dialogLayer != null) {
			dialogLayer.release();
			dialogLayer = null;
		}
	}

	public final void clearSuspended() {
		if (suspended) {
			suspended = false;
		}
	}

	/**
	 * Rebuilds the stage in order: stop the party, release everything, run initResources,
	 * initLevel and loadMap, then startStage with the values from setMapInfo.
	 */
	public final void restartLevel() {
		if (game.party != null) {
			game.party.running = false;
		}
		releaseAll();
		System.gc();
		initResources();
		initLevel();
		loadMap();
		startStage(viewMode, mapName, mapFile, bgType, lastMode, startX, startY,
				startZ, mapTag);
		// releaseAll has nulled these, so they are rebuilt here unless one of the hooks already
		// set them.
		if (spriteAnim == null) {
			spriteAnim = new Sprite("/other/al.sprite", "/other/al.png");
		}
		if (bottomBanner == null) {
			bottomBanner = ScreenUtil.loadImage("/other/m1");
		}
		if (topBanner == null) {
			topBanner = ScreenUtil.loadImage("/other/m2");
		}
		if (messageBox == null) {
			messageBox = new MessageBox();
		}
	}

	public abstract void initResources();

	/**
	 * Draws one frame and advances the screen's state machine.
	 */
	public final void paint(Graphics g) {
		if (fadeOut) {
			// flash the screen red and white before leaving the stage
			game.party.busy = true;
			if (flashCounter++ % 2 == 0) {
				g.setColor(0x990000);
				g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
			} else {
				g.setColor(0xffffff);
				g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
			}
			// The counter is tested before it is incremented, so seven frames show (red, white,
			// red, white, red, white, red) before the party is reset and state 3 is requested.
			if (flashCounter > 6) {
				game.party.reset();
				flashCounter = 0;
				fadeOut = false;
				game.party.busy = false;
				game.stateChanged = true;
				game.nextState = 3;
			}
		} else {
			mapView.draw(g);
			if (effectLayer != null) {
				effectLayer.paint(g);
			}
			painter.paint(g);
			// Cleared after the map, effect and painter passes, so a nonzero value is seen only by
			// drawing done earlier in this frame.
			if (mapView.scrollDirection != 0) {
				mapView.scrollDirection = 0;
			}

			// Runs before updateLayers, so slot indexes reflect this frame's logic.
			updateLogic();

			updateLayers(g);
			if (!exitRequested) {
				g.drawImage(bottomBanner, 0,
						GameConfig.itemSpacing - bottomBanner.getHeight(), 20);
			} else {
				ScreenUtil.drawOutlinedText(g, dialogLines[0],
				 GameConfig.itemCount >> 1, (GameConfig.itemSpacing >> 1) - 30, 17,
						0xffffff, 0x000000);
			}

			if (!showSkip) {
				if (GameConfig.loaded) {
					// Right-aligned at the bottom banner's height, so both banners share one top
					// edge.
					g.drawImage(topBanner, GameConfig.itemCount - topBanner.getWidth(),
							GameConfig.itemSpacing - bottomBanner.getHeight(), 20);
				}
			}

			// Modal views are drawn after the banners so they sit on top.
			updateChallenge(g);
			drawDoors(g);

			drawBosses(g);

			drawChallenge(g);
			drawSwitch(g);
			// Anchor 24 is TOP|RIGHT at the screen's right edge, moved below the dialog banner
			// when a dialog panel is open.
			if (tipText != null) {
				if (dialogLayer != null) {
					if (dialogLayer.panel != null) {
						ScreenUtil.drawOutlinedText(
								g,
								new StringBuffer().append("<").append(tipText)
										.append(">").toString(),
								GameConfig.itemCount, dialogLayer.panel.bannerHeight + 2, 24, 0xffffff,
								0x000000);
					} else {
						ScreenUtil.drawOutlinedText(
								g,
								new StringBuffer().append("<").append(tipText)
										.append(">").toString(),
								GameConfig.itemCount, 2, 24, 0xffffff, 0x000000);
					}

				} else {
					ScreenUtil.drawOutlinedText(g,
							new StringBuffer().append("<").append(tipText)
									.append(">").toString(), GameConfig.itemCount, 2,
							24, 0xffffff, 0x000000);
				}
			}

			if (textPending) {
				if (messageBox.drawMessage(dialogLines[1], g)) {
					textPending = false;
					messageBox.reset();
				}
			}

			if (loading) {
				if (messageBox.drawMessage(dialogLines[2], g)) {
					loading = false;
					messageBox.reset();
				}
			}
			if (dialogLayer != null) {
				if (darkenScreen) {
					g.setColor(0);
					g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
				}
				dialogLayer.paint(g);
				// Tears down the dialog and walls, then finishes the stage or reloads the map by
				// resumeFlag, and applies a pending resetStage.
				if (reloadPending) {
					releaseDialog();
					releaseWalls();
					System.gc();
					if (this.resumeFlag) {
						finishStage();
					} else {
						loadMap();
					}

					if (needsReload) {
						resetStage(pendingStage, transitionId);
						needsReload = false;
						reloadPending = false;
					}
				}
			} else {
				// Without a dialog, only the fade runs; needsReload stays set.
				if (reloadPending) {
					if (ScreenUtil.fadeOut(g)) {
						reloadPending = false;
						game.party.busy = false;
					}
				}
			}
			// Exit wins over skip; either one stops the party and leaves the screen.
			if (exitRequested) {
				game.nextState = 5;
				game.party.running = false;
			} else if (showSkip) {
				game.nextState = 14;
				game.party.running = false;
			}
		}
	}

	/**
	 * Second drawing pass after paint: text layer, depth-ordered sprites, wall paths, dialog
	 * sprite links while the panel is open, then the panel animation on top.
	 */
	public final void renderOverlay(Graphics g) {
		if (textLayer != null) {
			textLayer.paint(g);
		}
		Vector layerIds = collectLayerIds();
		drawOrderedLayers(g, layerIds);
		if (wallLayer != null) {
			wallLayer.drawPaths(g);
		}
		if (dialogLayer != null && dialogLayer.panelOpen) {
			dialogLayer.panel.drawSpriteLinks(g);
		}

		if (panelLayer != null) {
			panelLayer.draw(g);
		}

		// The party updates only after everything has been drawn.
		game.party.update();
	}

	public final void releaseObjects() {
		if (objectLayer != null) {
			objectLayer.dispose();
			objectLayer = null;
		}
	}

	public final void finishStage() {
		// The scene's request for its battle is used up here, so the next scene's end reloads the map.
		resumeFlag = false;
		game.stateChanged = true;
		game.nextState = 3;
	}
}
