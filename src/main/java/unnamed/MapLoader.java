/*
 * Reads a binary tile map resource through MapDataReader: a header, tile image file names, then
 * typed layer records stored by name in a KeyValueStore in file order. draw paints the layers up
 * to and including stopLayer (or a TileScroller buffer when useMinimap is set), then the overlay,
 * then the remaining layers shifted by GameConfig.listTop against the last scroll. scrollX and
 * scrollY record a direction code that draw reads. load must succeed before draw or release, and
 * overlay must be assigned before a loaded map is drawn.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;


import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapLoader
{
	private FrameStrip tileSet;

	private TileScroller minimap;

	private int columns, rows;

	public TileMap grid;

	public int pixelWidth, pixelHeight;
	public int tileWidth, tileHeight;

	public int offsetX, offsetY;
	/**
	 * 0 until the first scroll; then 1 or 2 after a positive or non-positive x move, and 3 or 4
	 * for y.
	 */
	public byte scrollDirection;

	private boolean useMinimap, loaded, showAll;
	private String stopLayer;
	// named map layers
	private KeyValueStore layers;

	public GameScreen3 overlay;

	public MapLoader(boolean isMimimap, String stopLayerName)
	{
		useMinimap = isMimimap;
		overlay = null;
		layers = new KeyValueStore();

		showAll = false;
		loaded = false;
		stopLayer = stopLayerName;
	}

	/**
	 * The named layer must be a type-2 record, since it is cast to HitGrid; note the argument
	 * order left, right, top, bottom.
	 */
	public final int getEffectValue(String type, int leftX, int rightX, int topY, int bottomY)
	{
		SelectionBox temp = layerAt(type);

		return ((HitGrid) temp).findRect(leftX, rightX, topY, bottomY);
	}

	/**
	 * Dereferences grid and tileSet, so it needs a prior successful load.
	 */
	public final void release()
	{
		grid.tick();
		grid = null;
		tileSet.clear();
		tileSet = null;
		overlay = null;

		if (minimap != null)
		{
			minimap.releaseBuffer();
		}
		minimap = null;
	}

	public final void scrollX(int amount)
	{
		offsetX += amount;
		scrollDirection = ((amount > 0)? (byte) 1 : (byte) 2);
	}

	/**
	 * x is applied before y, so scrollDirection ends as 3 or 4 whatever x was.
	 */
	public final void scrollTo(int x, int y)
	{
		offsetX = offsetY = 0;
		scrollX(x);
		scrollY(y);

		if (useMinimap)
		{
			minimap.setTileOrigin(offsetX, offsetY);
		}
	}

	private SelectionBox layerAt(String type)
	{
		return ((SelectionBox) layers.get(type));
	}

	/**
	 * Example: "maps\\a.png" becomes "maps/a.png".
	 */
	private static String toForwardSlashes(String fileName)
	{
		char[] name = fileName.toCharArray();
		final StringBuffer temp = new StringBuffer();

		for (int i = 0; i < name.length; i++)
		{
			if (name[i] == '\\')
			{
				temp.append('/');
			}
			else
			{
				temp.append(name[i]);
			}
		}

		return temp.toString();
	}

	private int layerIndex(String type)
	{
		return layers.keys.indexOf(type);
	}

	public final void draw(Graphics g)
	{
		if (loaded)
		{
			int last = layerIndex(stopLayer);
			// Example: for layers [ground, walls, top] with stopLayer "walls", last is 2 and only
			// top is shifted; if stopLayer is absent, every layer goes in the first pass.
			last = (last >= 0) ? last + 1 : layers.size();
			// draw map elements from layers
			if (useMinimap)
			{
				minimap.scrollTo(offsetX, offsetY);
				minimap.paintBuffer(g);
			}
			else
			{
				SelectionBox temp;

				for (int i = 0; i < last; i++)
				{
					temp = (SelectionBox) layers.valueAt(i);

					// Only layers whose index is 0 are painted unless showAll is set.
					if ((temp.index == 0) || showAll)
					{
						// draw from tile x, y
						temp.drawCursor(g, offsetX, offsetY);
					}
				}
			}
			// draw overlay
			overlay.renderOverlay(g);

			// layers after the stop layer are shifted against the scroll direction
			int offX, offY;

			offX = offY = 0;

			if (scrollDirection == 1)
			{
				offX -= GameConfig.listTop;
			}
			else if (scrollDirection == 2)
			{
				offX += GameConfig.listTop;
			}
			else if (scrollDirection == 3)
			{
				offY -= GameConfig.listTop;
			}
			else if (scrollDirection == 4)
			{
				offY += GameConfig.listTop;
			}

			for (int i = last; i < layers.size(); i++)
			{
				SelectionBox temp = (SelectionBox) layers.valueAt(i);

				if ((temp.index == 0) || showAll)
				{
					temp.drawCursor(g, offsetX + offX, offsetY + offY);
				}
			}
		}
	}

	/**
	 * Returns false without reading further when the first int does not match; the caller turns
	 * that into an exception.
	 */
	private boolean readMap(String filePath, MapDataReader dr) throws IOException
	{
		boolean success = false;
		int format = dr.readInt();

		// map file magic number
		if (format == 17767)
		{
			// map name, unused
			dr.readUTF();
			// tileWidth, tileHeight, cols, rows
			tileWidth = dr.readInt();
			tileHeight = dr.readInt();
			columns = dr.readInt();
			rows = dr.readInt();
			// Example: 20 columns of 16-pixel tiles give pixelWidth 320.
			pixelWidth = columns * tileWidth;
			pixelHeight = rows * tileHeight;
			// create image strip
			tileSet = new FrameStrip(tileWidth, tileHeight);
			grid = new TileMap(columns, rows, tileWidth, tileHeight);

			if (useMinimap)
			{
				minimap = new TileScroller(tileWidth, tileHeight);
			}
			// read image strip names
			int numTiles = dr.read();

			for (int i = 0; i < numTiles; i++)
			{
				String tileFile = dr.readUTF();
				// The folder is joined directly with the stored name, so "/map" with "\\t.png"
				// resolves to "/map/t.png".
				Image tile = Image.createImage(
						toForwardSlashes(filePath + tileFile));
				tileSet.addFrame(tile);
			}
			// read layers info
			int numLayers = dr.read();
			// Stays 1 until the stop layer is read, so the minimap receives tile layers up to and
			// including it.
			int before = 1;
			// fill map array
			for (int i = 0; i < numLayers; i++)
			{
				int type = dr.readByte();

				switch (type)
				{
					case 0:
					{
						String layerName = dr.readUTF();
						TileLayer layer = new TileLayer(columns, rows, tileSet);
						// fill cell
						for (int y = 0; y < rows; y++)
						{
							for (int x = 0; x < columns; x++)
							{
								layer.setTile(x, y, dr.readShort());
							}
						}
						layers.addIfAbsent(layerName, layer);

						if ((before == 1) && useMinimap)
						{
							minimap.addLayer(layer);
						}

						if (layerName.equals(stopLayer))
						{
							before = 0;
						}
					}
						break;
					// ignored layer type
					case 1:
						// Type 1 consumes nothing after its type byte, so the next record follows
						// immediately.
						break;
					// collision info
					case 2:
					{
						String layerName = dr.readUTF();
						int left, top, bpr;
						left = dr.read();
						top = dr.read();
						bpr = dr.read();
						HitGrid cl = new HitGrid(left, top, bpr, tileWidth, tileHeight);
						int len = dr.readInt();
						int x, y, w, h;

						for (int j = 0; j < len; j++)
						{
							x = dr.readShort();
							y = dr.readShort();
							w = dr.readShort();
							h = dr.readShort();
							cl.addRect(x, y, w, h);
						}
						layers.addIfAbsent(layerName, cl);
					}
						break;

					case 3:
					{
						String layerName = dr.readUTF();
						// fill cell of collision layer
						for (int y = 0; y < rows; y++)
						{
							for (int x = 0; x < columns; x++)
							{
								// Fills the single grid created from the header; canMove later
								// tests against it.
								grid.setCell(x, y, dr.readByte());
							}
						}
						layers.addIfAbsent(layerName, grid);
					}
						break;
					default:
						break;
				}
			}

			if (useMinimap)
			{
				minimap.setTileOrigin(0, 0);
			}

			offsetX = offsetY = 0;
			loaded = true;
			success = true;
		}

		return success;
	}

	public final void load(String folder, String name) throws Exception
	{
		// The resource is opened by folder and name, but tile images resolve relative to the
		// folder alone.
		InputStream file = getClass().getResourceAsStream(
				folder + "/" + name);
		MapDataReader dr = new MapDataReader(file);

		try
		{
			if (!readMap(folder, dr))
			{
				throw new Exception("map file (" + folder + "/" + name + ") error!");
			}
		}
		finally
		{
			// The nested finally closes the stream even when closing the reader throws.
			try
			{
				dr.close();
			}
			finally
			{
				file.close();
			}
		}
	}

	public final boolean canMove(int leftX, int topY, int rightX, int bottomY)
	{
		// Always returns false while GameConfig.hintShown is false; note the order left, top,
		// right, bottom.
		return GameConfig.hintShown ? grid.hitsAny(leftX, topY, rightX, bottomY) : false;
	}

	public final void scrollY(int amount)
	{
		offsetY += amount;
		scrollDirection = ((amount > 0)? (byte) 3 : (byte) 4);
	}
}
