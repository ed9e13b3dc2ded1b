package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Reads a /map/*.map file for MapLoader: big-endian ints, shorts, bytes and UTF strings.
 */
public final class MapDataReader extends DataInputStream {
	public MapDataReader(InputStream in) {
		super(in);
	}
}
