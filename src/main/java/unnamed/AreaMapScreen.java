package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The area map (key 7): the places of the current area on a cols x rows grid, each joined by a line
 * to the neighbour its link points at. The place whose stage is the current one is red, a place
 * that is the goal of the current story step (its destMaps hold IdMatcher.currentId) is yellow.
 * Any key or a tap goes back to the map.
 */
public abstract class AreaMapScreen {
	public static final int linkUp = 0;
	public static final int linkDown = 1;
	public static final int linkLeft = 2;
	public static final int linkRight = 3;

	public GameCanvas game;
	public int currentArea;
	public String[] legend = new String[2];

	private String[] names;
	private int[][] cells;
	private int[] destIds;
	private int[][] destMaps;
	private int[][] links;
	private int cols, rows;

	private static final int BOX_W = 70;
	private static final int BOX_H = 20;
	private static final int TOP = 16;

	public AreaMapScreen(GameCanvas game, int currentArea) {
		this.game = game;
		this.currentArea = currentArea;
	}

	public final void setupNodes(String[] names, int[][] cells, int[] destIds, int[][] destMaps, int[][] links, int cols,
			int rows) {
		this.names = names;
		this.cells = cells;
		this.destIds = destIds;
		this.destMaps = destMaps;
		this.links = links;
		this.cols = cols;
		this.rows = rows;
	}

	private int centerX(int col) {
		return GameConfig.itemCount * (2 * col + 1) / (2 * cols);
	}

	private int centerY(int row) {
		int height = GameConfig.itemSpacing - TOP - 2 * (GameConfig.imageCache.getHeight() + 4);
		return TOP + height * (2 * row + 1) / (2 * rows);
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
		g.setColor(0x102030);
		g.fillRect(0, 0, GameConfig.itemCount, GameConfig.itemSpacing);
		g.setFont(GameConfig.imageCache);
		if (names != null) {
			g.setColor(0xffffff);
			for (int i = 0; i < names.length; i++) {
				int dir = links[i][0];
				if (dir == -1) {
					continue;
				}
				int col = cells[i][0] + (dir == linkLeft ? -1 : dir == linkRight ? 1 : 0);
				int row = cells[i][1] + (dir == linkUp ? -1 : dir == linkDown ? 1 : 0);
				g.drawLine(centerX(cells[i][0]), centerY(cells[i][1]), centerX(col), centerY(row));
			}
			for (int i = 0; i < names.length; i++) {
				int x = centerX(cells[i][0]) - BOX_W / 2;
				int y = centerY(cells[i][1]) - BOX_H / 2;
				int fill = 0x336699;
				int text = 0xffffff;
				if (destIds[i] == currentArea) {
					fill = 0xcc0000;
				} else if (IdMatcher.containsCurrentId(destMaps[i])) {
					fill = 0xffcc00;
					text = 0x000000;
				}
				g.setColor(fill);
				g.fillRect(x, y, BOX_W, BOX_H);
				g.setColor(0xffffff);
				g.drawRect(x, y, BOX_W, BOX_H);
				g.setColor(text);
				g.drawString(names[i], x + BOX_W / 2, y + (BOX_H - GameConfig.imageCache.getHeight()) / 2,
						Graphics.TOP | Graphics.HCENTER);
			}
		}
		int lineH = GameConfig.imageCache.getHeight() + 4;
		g.setColor(0xffcc00);
		g.drawString(legend[0], 8, GameConfig.itemSpacing - 2 * lineH, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xff3333);
		g.drawString(legend[1], 8, GameConfig.itemSpacing - lineH, Graphics.TOP | Graphics.LEFT);
	}

	private void close() {
		game.nextState = GameCanvas.stateWorld;
		game.stateChanged = true;
	}

	public final void onKey(int keyCode) {
		close();
	}

	public final void onPointer(int x, int y) {
		close();
	}

	public final void release() {
		names = null;
		cells = null;
		destIds = null;
		destMaps = null;
		links = null;
		game = null;
	}
}
