/*
 * Holds a rectangle's position and size as public mutable ints.
 */
package unnamed;

public final class Rect
{
	public int x, y, width, height;

	public Rect(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
