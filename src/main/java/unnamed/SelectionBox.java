/*
 * Holds a cursor rectangle and its index; drawCursor fills it in red at an offset, and hitTest
 * checks two rectangles for overlap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
//选择框基类
public class SelectionBox {
    //选择框坐标
	public int x;
	public int y;
	//选择框宽高
	public int width;
	public int height;
	//位置
	public int index;

	public SelectionBox(int index) {
		this.index = index;
	}

	public static boolean hitTest(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges are asymmetric: the second box ending exactly on the first box's top or left edge
        // counts as a hit, but starting exactly at its bottom or right edge does not.
        return y2 + h2 >= y1 && y2 < y1 + h1 && x2 + w2 >= x1 && x2 < x1 + w1;
    }
	
	public void tick() { }

	public void drawCursor(Graphics graphics, int offsetX, int offsetY) {
        //选择框颜色为红色
		graphics.setColor(0xff0000);
		//绘制选择框
		graphics.fillRect(x + offsetX,y + offsetY,width,height);
	}

}
