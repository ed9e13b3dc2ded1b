package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import java.util.Vector;

/**
 * Base of a map stage screen. Subclasses supply initResources, initLevel, loadMap, updateLogic and
 * checkFinished. Optional layers are null when absent, and each release method disposes one layer
 * and nulls it.
 */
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

	public boolean exitRequested;
	private boolean tapPending;
	private boolean challengeWon;
	private byte flashCounter;

	public String tipText;

	public MapLoader mapView;
	public Sprite spriteAnim;
	public int lastMode;
	private int startX, startY, startZ;
	public int direction;
	public int selectedIndex;
	private int scrollOffset;
	private int animTick;
	public Image topBanner;
	public Image bottomBanner;

	public boolean needsReload;
	public boolean darkenScreen;
	public boolean animFinishing;
	public boolean showSkip;
	public boolean reloadPending;
	public boolean resumeFlag;
	private boolean suspended;
	private int viewMode;
	public int currentStage;
	public int bgType;

	private String mapName;
	private String mapFile;
	private String mapTag;

	public Image stageImage;

	private String[] dialogLines;
	private int pendingStage;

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
	public boolean fadeOut;
	public boolean switchDone;

	public GameScreen3(GameCanvas g) {
		game = g;
	}

	/**
	 * The menu is built on the first paint after the challenge opens and keeps the state busy
	 * until it closes. The first label follows the sign of direction. On a tap, entry 2 closes the
	 * menu, entry 0 goes to screen 8 when direction is negative and to 6 otherwise, and entry 1
	 * sets pendingFlag and goes to 7. Closing restores the NPC at challengeIndex.
	 */
	private void drawChallenge(Graphics g) {
		String[] labels;
		if (challengeActive) {
			if (challengeMenu == null) {
				game.state.busy = true;
				challengeMenu = new ListPanel(UiPainter.palette);
			}
			if (direction < 0) {
				labels = new String[] { GameConstants.helpTextA[0],
						GameConstants.helpTextA[2],
						GameConstants.helpTextA[3] };
				challengeMenu.paintMenu(g, labels);
			} else {
				labels = new String[] { GameConstants.helpTextA[1],
						GameConstants.helpTextA[2],
						GameConstants.helpTextA[3] };
				challengeMenu.paintMenu(g, labels);
			}

			g.setClip(0, 0, GameConstants.itemCount, GameConstants.itemSpacing);

			if (tapPending) {
				if (challengeMenu.getSelectedIndex() == 2) {
					challengeWon = true;
				} else if (challengeMenu.getSelectedIndex() == 0) {
					if (direction < 0) {
						game.nextScreen = 8;
					} else {
						game.nextScreen = 6;
					}
				} else if (challengeMenu.getSelectedIndex() == 1) {
					game.pendingFlag = true;
					game.nextScreen = 7;
				}
				tapPending = false;
			}
			if (challengeWon) {
				game.state.busy = false;
				challengeActive = false;
				challengeMenu = null;
				challengeWon = false;
				enemyLayer.npcs[challengeIndex].active = true;
				enemyLayer.npcs[challengeIndex].dismissed = false;
			}
		}
	}

	private void drawOrderedLayers(Graphics g, Vector ids) {
		int[] depthIds = new int[ids.size()];
		for (int i = 0; i < depthIds.length; i++) {
			// Each label's toString() must be a decimal int, as collectLayerIds stores them. Any
			// other text makes parseInt throw NumberFormatException.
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
						// Every later copy of an id becomes -1, so each id gets one drawing pass.
						// Without this, the slot checks below would draw the same slot again. The
						// -1 entries sort to the front.
						activeIds[j] = -1;
					}
				}
			}
		}

		for (int a = 0; a < activeIds.length; a++) {
			// Sorting and drawing share one loop. When this inner loop ends, activeIds[a] holds
			// the smallest remaining id, so layers draw in ascending id order. Example: labels
			// "5","2","5" become {5,2,-1} after the duplicate pass, then draw in the order -1, 2,
			// 5.
			for (int idx = a + 1; idx < activeIds.length; idx++) {
				if (activeIds[idx] < activeIds[a]) {
					int tmp = activeIds[idx];
					activeIds[idx] = activeIds[a];
					activeIds[a] = tmp;
				}
			}
			if (game.state.slotLeft != null) {
				if (activeIds[a] == game.state.slotLeft.slotId) {
					(game.state.slotLeft).draw(g);
				}
			}
			if (game.state.slotMid != null) {
				if (activeIds[a] == game.state.slotMid.slotId) {
					(game.state.slotMid).draw(g);
				}
			}
			if (game.state.slotRight != null) {
				if (activeIds[a] == game.state.slotRight.slotId) {
					(game.state.slotRight).draw(g);
					if (game.state.hasExtra) {
						(game.state.extraSlot).draw(g);
					}
				}
			}
			// Link and object layers are hidden while a dialog exists.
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
				enemyLayer.drawNpcAtRow(g, activeIds, a);
			}
			if (wallLayer != null) {
				wallLayer.drawMatchingNpcs(g, activeIds, a);
			}
			if (dialogLayer != null && dialogLayer.panel != null) {
				if (dialogLayer.panel.panelItemA != null) {
					if (activeIds[a] == dialogLayer.panel.panelItemA.slotId) {
						dialogLayer.panel.panelItemA.draw(g);
					}
				}
				if (dialogLayer.panel.panelItemB != null) {
					dialogLayer.panel.drawAt(g, activeIds, a);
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

	private void drawSwitch(Graphics g) {
		if (switchLayer != null && switchActive) {
			// -1 means no switch was near when the mode opened, so the mode closes without
			// drawing.
			if (switchIndex == -1) {
				switchActive = false;
				return;
			}
			game.state.busy = true;
			// The chosen switch is deselected while its panel is open and reselected when
			// switchDone is set.
			switchLayer.selected[switchIndex] = false;
			switchLayer.paint(g);
			if (switchDone) {
				switchDone = false;
				game.state.busy = false;
				switchActive = false;
				switchLayer.selected[switchIndex] = true;
				switchLayer.reset();
			}
		}
	}

	public abstract void initLevel();

	public final void onKeyRelease(int keyCode) {
		if (enemyLayer != null)
			enemyLayer.shiftNpcsY(keyCode);
		if (linkLayer != null)
			linkLayer.handleKeyRelease(keyCode);
		if (wallLayer != null)
			wallLayer.offsetDepth(keyCode);
	}

	/**
	 * Input priority: the message box while text or loading is pending, then nothing during
	 * fadeOut. Next comes the first open mode in the order challenge, puzzle, door, boss, switch,
	 * then an open dialog, and only then the on-screen buttons.
	 */
	public final void handlePointer(int x, int y) {
		if (textPending || loading) {
			messageBox.handlePointer(x, y);
		} else {
			if (fadeOut) {
				return;
			}
			if (challengeActive) {
				if (ScreenUtil.hitButton(x, y, GameConstants.keyUp, true)) {
					tapPending = true;
				}
				challengeMenu.handlePointer(x, y);
			} else if (puzzleActive) {
				puzzleLayer.onPointer(x, y);
			} else if (doorActive) {
				doorLayer.slots[doorIndex].handlePointer(x, y);
			} else if (bossActive) {
				bossLayer.slots[bossIndex].handlePointer(x, y);
			} else if (switchActive) {
				switchLayer.handlePointer(x, y);
			} else {
				if (dialogLayer != null) {
					if (dialogLayer != null && dialogLayer.panel != null) {
						dialogLayer.panel.handlePointer(x, y);
					}
				} else {
					// Opens every mode whose layer exists. The priority chain above means the
					// first of them takes later input.
					if (ScreenUtil.hitButton(x, y, GameConstants.keyUp, true)) {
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
							GameConstants.keySoftLeft, true)) {
						if (!fadeOut) {
							exitRequested = true;
						}
					} else if (ScreenUtil.hitButton(x, y,
							GameConstants.keySoftRight, true)) {
						if (!fadeOut) {
							if (GameConstants.loaded) {
								showSkip = true;
							}
						}
					} else if (ScreenUtil.hitButton(x, y, GameConstants.keyFire, true)) {
						game.nextScreen = 21;
					}
				}
			}
		}
	}

	/**
	 * A failed map load is only printed, and setup continues with the MapLoader as it stands.
	 * extraSlot starts baseIndex further along than the other slots.
	 */
	public final void startStage(int stage, String map, String mapImage,
			int startX, int startY, int offx, int offy, int startIndex,
			String theme) {
		stageImage = ScreenUtil.loadImage("/map/tt1");
		mapView = new MapLoader(true, mapImage);
		try {
			mapView.load("/map", map + ".map");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mapView.overlay = this;
		mapView.scrollTo(startX, startY);
		if (game.state.slotRight != null) {
			game.state.slotRight.setPosition(offx, offy);
			game.state.slotRight.setStart(startIndex);
		}
		game.state.startIndex = startIndex;
		if (game.state.slotMid != null) {
			game.state.slotMid.setPosition(offx, offy);
			game.state.slotMid.setStart(startIndex);
		}
		if (game.state.slotLeft != null) {
			game.state.slotLeft.setPosition(offx, offy);
			game.state.slotLeft.setStart(startIndex);
		}

		if (game.state.hasExtra) {
			game.state.extraSlot
					.setStart(game.state.baseIndex + startIndex);
			game.state.extraSlot.setPosition(offx, offy);
		}
		currentStage = stage;
		if (linkLayer != null) {
			linkLayer.reset();
		}
		if (enemyLayer != null) {
			enemyLayer.syncNpcPositions();
		}
		game.sound.play(theme, true);
	}

	/**
	 * restartLevel replays these fields into startStage in this order: viewMode as stage, mapImage
	 * as map, file as mapImage, bgN and n as the scroll start, startX and startY as the slot
	 * offset, startZ as startIndex, title as theme.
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
	 * Draws frame index[z] of a strip of w-wide frames, clipped to w by h. index and delay are
	 * per-sprite counters owned by the caller. Each frame holds for two drawn calls and wraps
	 * after len; with len 3 the frames run 0,0,1,1,2,2, then both counters return to 0. Off-screen
	 * sprites do not advance.
	 */
	public final void drawSprite(Image img, int z, int x, int y, int w,
			int h, Graphics g, int len, int[] index, int[] delay) {
		int dx, dy;
		dx = dy = 0;
		// Directions 1 and 2 shift x by minus and plus listTop, 3 and 4 shift y. Any other value
		// leaves the position unchanged.
		if (mapView.scrollDirection == 1) {
			dx = -GameConstants.listTop;
		} else if (mapView.scrollDirection == 2) {
			dx = GameConstants.listTop;
		} else if (mapView.scrollDirection == 3) {
			dy = -GameConstants.listTop;
		} else if (mapView.scrollDirection == 4) {
			dy = GameConstants.listTop;
		}
		x = dx + mapView.offsetX + x;
		y = dy + mapView.offsetY + y;
		if (ScreenUtil.isOnScreen(x, y, w, h)) {
			g.setClip(x, y, w, h);
			g.drawImage(img, x - index[z] * w, y, 20);
			if (++delay[z] % 2 == 0) {
				index[z]++;
			}
			if (index[z] == len) {
				index[z] = 0;
				delay[z] = 0;
			}
			// Restores the full-screen clip so that later drawing is not cut to the sprite
			// rectangle.
			g.setClip(0, 0, GameConstants.itemCount, GameConstants.itemSpacing);
		}
	}

	/**
	 * Uses the same two-calls-per-frame stepping as drawSprite, but the counters are the single
	 * scrollOffset and animTick pair, so every caller shares one animation position. row picks a
	 * band weights[1] pixels tall.
	 */
	public final void drawAnimFrame(Image img, int x, int y, int w,
			int h, Graphics g, int len, int row) {
		g.setClip(x, y, w, h);
		g.drawImage(img, x - scrollOffset * w, y - GameConstants.weights[1] * row, 20);
		if (++animTick % 2 == 0) {
			scrollOffset++;
		}
		if (scrollOffset == len) {
			scrollOffset = 0;
			animTick = 0;
		}
		g.setClip(0, 0, GameConstants.itemCount, GameConstants.itemSpacing);
	}

	/**
	 * Does nothing while a dialog exists. Otherwise the extra-slot flag is cleared and the state
	 * reset before the dialog opens.
	 */
	public final void openDialog(boolean active) {
		if (dialogLayer == null) {
			if (game.state.hasExtra) {
				game.state.setFlag(false);
			}
			game.state.reset();
			dialogLayer = new DialogLayer(this);
			dialogLayer.open(active);
		}
	}

	public final void setDialogLines(String[] text) {
		// Copies the references into a new array, so later writes to the caller's array are not
		// seen.
		dialogLines = new String[text.length];
		for (int i = 0; i < dialogLines.length; i++) {
			dialogLines[i] = text[i];
		}
	}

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

	public final void initPanel(int[][] data, int[] d, String r) {
		// Loads only when the panel is first created; later calls keep the existing panel.
		if (panelLayer == null) {
			panelLayer = new FrameAnimation(this);
			panelLayer.load(data, d, r);
		}
	}

	public final void initWalls(int[][] data, boolean[][] inner) {
		// Needs wallLayer, which only initFloor creates.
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
	 * Reads the layers of game.currentScreen, not this instance. Every layer is asked even after a
	 * hit, so each layer's check always runs.
	 */
	public final boolean hitsAnyObject(int[] rect) {
		boolean ret = false;
		if (game.currentScreen.switchLayer != null) {
			ret = game.currentScreen.switchLayer.checkHit(rect);
		}
		if (game.currentScreen.doorLayer != null) {
			if (game.currentScreen.doorLayer.hitTestSlots(rect)) {
				ret = true;
			}
		}
		if (game.currentScreen.bossLayer != null) {
			if (game.currentScreen.bossLayer.hitTestSlots(rect)) {
				ret = true;
			}
		}
		if (game.currentScreen.enemyLayer != null) {
			if (game.currentScreen.enemyLayer.handlePlayerCollision(rect)) {
				ret = true;
			}
		}
		return ret;
	}

	public abstract boolean checkFinished();

	/**
	 * Returns -1 when there is no right slot. activeIndex 0 picks slotRight and 1 picks extraSlot,
	 * along with the matching rewardTableD row. The rectangle is that slot's startIndex and slotId
	 * plus the row's first two values, minus the map scroll, sized by the row's last two.
	 * extraSlot is read for either index, so it must be non-null.
	 */
	public final int findSpriteIndex(String map) {
		int spriteIndex = -1;
		if (game.state.slotRight == null) {
			return spriteIndex;
		}

		int[] startRef = { game.state.slotRight.startIndex,
				game.state.extraSlot.startIndex };
		int[] slotRef = { game.state.slotRight.slotId,
				game.state.extraSlot.slotId };

		spriteIndex = this.mapView.getEffectValue(
				map,
				startRef[game.state.activeIndex]
						+ GameConstants.rewardTableD[game.state.activeIndex][0]
						- game.currentScreen.mapView.offsetX,
				slotRef[game.state.activeIndex]
						+ GameConstants.rewardTableD[game.state.activeIndex][1]
						- game.currentScreen.mapView.offsetY,
				GameConstants.rewardTableD[game.state.activeIndex][2],
				GameConstants.rewardTableD[game.state.activeIndex][3]);

		return spriteIndex;

	}

	public abstract void updateLogic();

	public final void onKeyPress(int keyCode) {
		if (enemyLayer != null)
			enemyLayer.shiftNpcsX(keyCode);
		if (linkLayer != null)
			linkLayer.handleKey(keyCode);
		if (wallLayer != null)
			wallLayer.offsetNpcIds(keyCode);
	}

	/**
	 * Both flags are set together. paint acts on them only while a dialog is open and clears them
	 * after resetStage.
	 */
	public final void scheduleStage(int s, int b) {
		reloadPending = true;
		needsReload = true;
		pendingStage = s;
		transitionId = b;
	}

	/**
	 * Each hint index is refreshed only while its mode is closed, so it stays fixed for the open
	 * door, boss or switch. -1 means nothing is nearby.
	 */
	public final void updateLayers(Graphics g) {
		if (doorLayer != null && !doorActive) {
			doorIndex = doorLayer.drawNearbyHint(g, stageImage);
		}
		if (bossLayer != null && !bossActive) {
			bossIndex = bossLayer.drawNearbyHint(g, stageImage);
		}
		if (switchLayer != null && !switchActive) {
			switchIndex = switchLayer.drawNearbyHint(g, stageImage);
		}
		// Puzzle text is prepared when an NPC comes into range and dropped, with the
		// selection-changed mark, when none is near.
		if (enemyLayer != null && !puzzleActive) {
			selectedIndex = enemyLayer.drawNearbyHint(g, stageImage);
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

	public final void initFloor(int[][] data) {
		// Loads only when the layer is first created; later calls keep the existing one.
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
			spriteAnim.owner = null;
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
	 * suspended blocks repeat selections until clearSuspended is called.
	 */
	public final void selectItem(int a) {
		if (suspended) {
			return;
		}
		game.state.busy = true;
		game.state.locked = true;
		puzzleActive = true;
		selectedIndex = a;
		suspended = true;
		if (puzzleLayer != null) {
			if (puzzleLayer.messages == null) {
				puzzleLayer.onSelect(currentStage, selectedIndex);
			}
		}
	}

	public final void resetStage(int s, int b) {
		currentStage = s;
		stage = b;
		game.needsRedraw = true;
		game.nextScreen = 0;
	}

	public final void initSwitches(int[][] data, String map) {
		// Always builds a new switch layer, unlike the other init methods.
		switchLayer = new ShopController(this);
		switchLayer.init(data, map);
	}

	/**
	 * While the puzzle message shows, the selected NPC is deactivated and dismissed every frame.
	 * When renderMessage reports done, either the challenge menu opens for that NPC or the NPC is
	 * restored. Indices of 100 or more never index npcs.
	 */
	public final void updateChallenge(Graphics g) {
		if (puzzleActive && puzzleLayer != null) {
			if (puzzleLayer.messages != null) {
				game.state.busy = true;
				if (puzzleLayer.renderMessage(g)) {
					puzzleLayer.reset();
					game.state.busy = false;
					puzzleActive = false;
					if (puzzleLayer.selectionChanged) {
						challengeActive = true;
						puzzleLayer.selectionChanged = false;
						challengeIndex = selectedIndex;
					} else {
						if (selectedIndex < 100) {
							enemyLayer.npcs[selectedIndex].active = true;
							enemyLayer.npcs[selectedIndex].dismissed = false;
						}
					}
				} else {
					if (selectedIndex < 100) {
						enemyLayer.npcs[selectedIndex].active = false;
						enemyLayer.npcs[selectedIndex].dismissed = true;
					}
				}
			} else {
				puzzleActive = false;
			}
		}

	}

	public final void handleKey(int keyCode) {
		if (textPending || loading) {
			messageBox.handleKey(keyCode);
		} else {
			if (fadeOut) {
				return;
			}
			if (challengeActive) {
				if (keyCode == GameConstants.resultCode
						|| keyCode == GameConstants.viewIndex
						|| keyCode == GameConstants.keyOk) {
					tapPending = true;
				} else if (keyCode == GameConstants.keyBack) {
					challengeWon = true;
				}
				challengeMenu.handleKey(keyCode);
			} else if (puzzleActive) {
				puzzleLayer.onKey(keyCode);
			} else if (doorActive) {
				doorLayer.slots[doorIndex].handleKey(keyCode);
			} else if (bossActive) {
				bossLayer.slots[bossIndex].handleKey(keyCode);
			} else if (switchActive) {
				switchLayer.handleKey(keyCode);
			} else {
				if (dialogLayer != null) {
					if (dialogLayer != null && dialogLayer.panel != null) {
						dialogLayer.panel.handleKey(keyCode);
					}
				} else {
					if (keyCode == GameConstants.resultCode
							|| keyCode == GameConstants.viewIndex) {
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
					} else if (keyCode == GameConstants.keyOk) {
						if (!fadeOut) {
							exitRequested = true;
						}
					} else if (keyCode == GameConstants.keyBack) {
						if (!fadeOut) {
							if (GameConstants.loaded) {
								showSkip = true;
							}
						}
					} else if (keyCode == GameConstants.cursorOffset) {
						game.nextScreen = 21;
					}
				}
			}
		}
	}

	public final void drawDoors(Graphics g) {
		if (doorLayer != null) {
			if (doorActive) {
				if (doorIndex == -1) {
					doorActive = false;
					return;
				}
				game.state.busy = true;
				if (doorLayer != null) {
					doorLayer.slots[doorIndex].draw(g);
				}
			}

			// This check sits outside the doorActive branch. Whenever a door layer exists, it
			// consumes the animFinishing flag that drawBosses also reads, and paint calls
			// drawDoors first. rewardData[0] is a count and rewardData[1] the entry added that
			// many times. Setting active afterwards grants each slot's reward once.
			if (animFinishing) {
				doorLayer.slots[doorIndex].release();
				animFinishing = false;
				doorActive = false;
				game.state.busy = false;
				if (!doorLayer.slots[doorIndex].active) {
					for (int i = 0; i < doorLayer.slots[doorIndex].rewardData[0]; i++) {
						BuffManager.addToList(new StringBuffer().append(
								doorLayer.slots[doorIndex].rewardData[1])
								.toString());
					}
					doorLayer.slots[doorIndex].active = true;
				}
				return;
			}
		}
	}

	public abstract void loadMap();

	public final void goToStage(int bg) {
		game.stageValue = bg;
		game.needsRedraw = true;
		game.nextScreen = 1;
	}

	public final void drawBosses(Graphics g) {
		if (bossLayer != null) {
			if (bossActive) {
				if (bossIndex == -1) {
					bossActive = false;
					return;
				}
				if (!game.unlocked && GameConstants.loaded) {
					bossActive = false;
					if (GameConstants.loaded) {
						game.switchTo(GameConstants.stepCounts[2], 0, 0,
								false);
					}
					return;
				}
				game.state.busy = true;
				if (bossLayer != null) {
					bossLayer.slots[bossIndex].draw(g);
				}
			}
			if (animFinishing) {
				bossLayer.slots[bossIndex].release();
				animFinishing = false;
				bossActive = false;
				game.state.busy = false;
				if (!bossLayer.slots[bossIndex].active) {
					for (int i = 0; i < bossLayer.slots[bossIndex].rewardData[0]; i++) {
						BuffManager.addToList(new StringBuffer().append(
								bossLayer.slots[bossIndex].rewardData[1])
								.toString());
					}
					bossLayer.slots[bossIndex].active = true;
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
	 * Ids are kept as decimal strings because drawOrderedLayers parses them back. Duplicates may
	 * occur and are removed there.
	 */
	public final Vector collectLayerIds() {
		Vector ids = new Vector();
		if (game.state.slotRight != null) {
			ids.addElement(new StringBuffer().append(game.state.slotRight.slotId)
					.toString());
		}
		if (game.state.slotMid != null) {
			ids.addElement(new StringBuffer().append(game.state.slotMid.slotId)
					.toString());
		}
		if (game.state.slotLeft != null) {
			ids.addElement(new StringBuffer().append(game.state.slotLeft.slotId)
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
			enemyLayer.collectNpcRows(ids);
		}
		if (wallLayer != null) {
			wallLayer.collectNpcIds(ids);
		}
		if (dialogLayer != null && dialogLayer.panel != null) {
			if (dialogLayer.panel.panelItemA != null) {
				ids.addElement(new StringBuffer().append(
						dialogLayer.panel.panelItemA.slotId).toString());
			}
			if (dialogLayer.panel.panelItemB != null) {
				dialogLayer.panel.listLabels(ids);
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
	 * Stops the state and frees everything, then rebuilds in a fixed order: resources, level, map,
	 * stage start.
	 */
	public final void restartLevel() {
		if (game.state != null) {
			game.state.running = false;
		}
		releaseAll();
		System.gc();
		initResources();
		initLevel();
		loadMap();
		startStage(viewMode, mapName, mapFile, bgType, lastMode, startX, startY,
				startZ, mapTag);
		// releaseAll has just nulled these, so each is always reloaded here.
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

	public final void paint(Graphics g) {
		if (fadeOut) {
			// flash the screen red and white before leaving the stage
			game.state.busy = true;
			// flashCounter is tested before it is incremented: even values paint red, odd values
			// paint white. Values 0 to 6 are drawn, then the counter reaches 7 and the screen
			// hands off to 3.
			if (flashCounter++ % 2 == 0) {
				g.setColor(0x990000);
				g.fillRect(0, 0, GameConstants.itemCount, GameConstants.itemSpacing);
			} else {
				g.setColor(0xffffff);
				g.fillRect(0, 0, GameConstants.itemCount, GameConstants.itemSpacing);
			}
			if (flashCounter > 6) {
				game.state.reset();
				flashCounter = 0;
				fadeOut = false;
				game.state.busy = false;
				game.needsRedraw = true;
				game.nextScreen = 3;
			}
		} else {
			mapView.draw(g);
			if (effectLayer != null) {
				effectLayer.paint(g);
			}
			painter.paint(g);
			if (mapView.scrollDirection != 0) {
				// Clearing the direction after the map and painter have drawn limits drawSprite's
				// listTop nudge to a single frame.
				mapView.scrollDirection = 0;
			}

			// updateLayers runs before the door, boss and switch handlers below, so the hint
			// indices they read come from this frame.
			updateLogic();

			updateLayers(g);
			if (!exitRequested) {
				g.drawImage(bottomBanner, 0,
						GameConstants.itemSpacing - bottomBanner.getHeight(), 20);
			} else {
				// dialogLines[0] is the exit text. setDialogLines must have supplied it before
				// exitRequested is set.
				ScreenUtil.drawOutlinedText(g, dialogLines[0],
				 GameConstants.itemCount >> 1, (GameConstants.itemSpacing >> 1) - 30, 17,
						0xffffff, 0x000000);
			}

			if (!showSkip) {
				if (GameConstants.loaded) {
					// y uses bottomBanner's height, so the top banner's top edge lines up with the
					// bottom banner's.
					g.drawImage(topBanner, GameConstants.itemCount - topBanner.getWidth(),
							GameConstants.itemSpacing - bottomBanner.getHeight(), 20);
				}
			}

			updateChallenge(g);
			drawDoors(g);

			drawBosses(g);

			drawChallenge(g);
			drawSwitch(g);
			if (tipText != null) {
				if (dialogLayer != null) {
					if (dialogLayer.panel != null) {
						ScreenUtil.drawOutlinedText(
								g,
								new StringBuffer().append("<").append(tipText)
										.append(">").toString(),
								GameConstants.itemCount, dialogLayer.panel.topY + 2, 24, 0xffffff,
								0x000000);
					} else {
						ScreenUtil.drawOutlinedText(
								g,
								new StringBuffer().append("<").append(tipText)
										.append(">").toString(),
								GameConstants.itemCount, 2, 24, 0xffffff, 0x000000);
					}

				} else {
					ScreenUtil.drawOutlinedText(g,
							new StringBuffer().append("<").append(tipText)
									.append(">").toString(), GameConstants.itemCount, 2,
							24, 0xffffff, 0x000000);
				}
			}

			if (textPending) {
				// Index 1 is read while textPending and index 2 while loading. Both need
				// setDialogLines to have provided at least three lines.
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
					g.fillRect(0, 0, GameConstants.itemCount, GameConstants.itemSpacing);
				}
				dialogLayer.paint(g);
				// The reload runs only while a dialog is open. The dialog and walls are freed
				// first, then the stage either finishes or reloads its map, and resetStage applies
				// the scheduled stage.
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
				// With no dialog open, a pending reload only runs the fade. It ends when
				// ScreenUtil.fadeOut returns true, and the map is not reloaded on this path.
				if (reloadPending) {
					if (ScreenUtil.fadeOut(g)) {
						reloadPending = false;
						game.state.busy = false;
					}
				}
			}
			// This is checked every frame, so while either flag stays set the screen keeps
			// requesting 5 or 14 and stopping the state.
			if (exitRequested) {
				game.nextScreen = 5;
				game.state.running = false;
			} else if (showSkip) {
				game.nextScreen = 14;
				game.state.running = false;
			}
		}
	}

	/**
	 * Drawn back to front: text layer, id-ordered layers, wall paths, the open dialog panel, then
	 * panelLayer. state.update runs last.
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
			dialogLayer.panel.draw(g);
		}

		if (panelLayer != null) {
			panelLayer.draw(g);
		}

		game.state.update();
	}

	public final void releaseObjects() {
		if (objectLayer != null) {
			objectLayer.dispose();
			objectLayer = null;
		}
	}

	public final void finishStage() {
		game.needsRedraw = true;
		game.nextScreen = 3;
	}
}
