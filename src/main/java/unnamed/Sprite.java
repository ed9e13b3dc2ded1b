/*
 * Loads a sprite sheet image and a table of frames and actions, then animates the sprite and draws
 * one frame at a time around a bottom-centre origin. The constructor fills frameData and actions
 * from readNumbers. If the table file is missing, unreadable or holds no numbers, it falls back to
 * a single frame covering the whole image. setState picks an action and restarts it, and update
 * advances the frame with wraparound. draw, getWidth and getHeight all find the current frame
 * through current(). Copies made by the copy constructor share the image, frameData and actions
 * arrays by reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * 动画精灵：一张 PNG 加一个 .sprite 文件。
 *
 * 原点：x 为水平中心，y 为底边（也是绘制先后的排序键）。
 *
 * .sprite 文件格式（纯文本，ASCII）：
 * <pre>
 * # 以 # 开头到行尾是注释；其余内容按空白分成记号，非数字的记号（如 frames、actions）被忽略
 * frames F
 * sx sy w h dx dy        （共 F 行：帧在 PNG 中的矩形，以及帧左上角相对原点的偏移，通常 dx=-w/2, dy=-h）
 * actions A
 * n f0 f1 ... f(n-1)     （共 A 行：动作的帧序列，n 为帧数，其后是帧号）
 * </pre>
 * 例：两帧、一个动作：
 * <pre>
 * frames 2
 * 0 0 16 32 -8 -32
 * 16 0 16 32 -8 -32
 * actions 1
 * 2 0 1
 * </pre>
 * /tmp/work/mksprite.py 按帧格参数生成这种文件。
 */
public class Sprite {
    /** 水平中心。 */
    public int x;
    /** 底边。 */
    public int y;
    /** 当前动作号。 */
    public int state;
    /** 当前动作帧序列中的位置。 */
    public int frame;
    /** 为 false 时 draw 什么也不画。 */
    public boolean enabled = true;
    /** 为 false 时 update 不换帧。 */
    public boolean animating = true;
    /** 菜单里的预览副本。 */
    public boolean previewMode;
    /** 图片。 */
    public Image image;
    /** 帧表：每帧 {sx, sy, w, h, dx, dy}。 */
    public int[][] frameData;
    /** 动作表：每个动作的帧号序列。 */
    public int[][] actions;

    public Sprite(String sprPath, String pngPath) {
        try {
            this.image = Image.createImage(pngPath);
        } catch (IOException e) {
            this.image = null;
        }
        int[] v = readNumbers(sprPath);
        if (v == null || v.length == 0) {
            int w = this.image == null ? 0 : this.image.getWidth();
            int h = this.image == null ? 0 : this.image.getHeight();
            // For a 32 by 48 image the fallback frame is {0, 0, 32, 48, -16, -48}, so the image's
            // bottom centre sits on (x, y).
            this.frameData = new int[][] { { 0, 0, w, h, -w / 2, -h } };
            this.actions = new int[][] { { 0 } };
            return;
        }
        // p walks the flat number list in file order: the frame count, six values per frame, the
        // action count, then each action's length followed by its frame indices.
        int p = 0;
        int frames = v[p++];
        this.frameData = new int[frames][6];
        for (int i = 0; i < frames; i++) {
            for (int k = 0; k < 6; k++) {
                this.frameData[i][k] = v[p++];
            }
        }
        int count = v[p++];
        this.actions = new int[count][];
        for (int i = 0; i < count; i++) {
            int n = v[p++];
            this.actions[i] = new int[n];
            for (int k = 0; k < n; k++) {
                this.actions[i][k] = v[p++];
            }
        }
    }

    /** 副本：共用图片和帧表，复制动作、帧、位置和可见性。 */
    public Sprite(Sprite src) {
        this.image = src.image;
        this.frameData = src.frameData;
        this.actions = src.actions;
        this.state = src.state;
        this.frame = src.frame;
        this.x = src.x;
        this.y = src.y;
        this.enabled = src.enabled;
    }

    /** 读出文件中所有整数（跳过注释与非数字记号）。 */
    private int[] readNumbers(String path) {
        // The path is resolved relative to this class, so a path starting with a slash is read
        // from the resource root.
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        int[] buf = new int[64];
        int n = 0;
        try {
            int c = in.read();
            while (c != -1) {
                if (c == '#') {
                    // Skips a comment up to the newline, which the next loop pass then consumes as
                    // whitespace.
                    while (c != -1 && c != '\n') {
                        c = in.read();
                    }
                } else if (c == '-' || (c >= '0' && c <= '9')) {
                    // "-8" gives -8, but a lone '-' with no digits after it adds no number.
                    boolean neg = c == '-';
                    int value = 0;
                    boolean digits = false;
                    if (neg) {
                        c = in.read();
                    }
                    while (c >= '0' && c <= '9') {
                        value = value * 10 + (c - '0');
                        digits = true;
                        c = in.read();
                    }
                    if (digits) {
                        // The buffer doubles whenever it is full, from 64 to 128 to 256 entries.
                        if (n == buf.length) {
                            int[] grown = new int[n * 2];
                            System.arraycopy(buf, 0, grown, 0, n);
                            buf = grown;
                        }
                        buf[n++] = neg ? -value : value;
                    }
                } else if (c > ' ') {
                    // Skips words such as frames and actions one character at a time until
                    // whitespace or the end of the stream.
                    while (c > ' ') {
                        c = in.read();
                    }
                } else {
                    c = in.read();
                }
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        // The result is trimmed to the count read, so a file with no numbers returns a zero-length
        // array, which the constructor treats like a missing file.
        int[] out = new int[n];
        System.arraycopy(buf, 0, out, 0, n);
        return out;
    }

    /** 换动作，从第一帧开始。 */
    public void setState(int a) {
        this.state = a;
        this.frame = 0;
    }

    /** 在新布置的地图上开始：换动作并显示。 */
    public void setStart(int a) {
        setState(a);
        this.enabled = true;
    }

    /** 当前动作帧序列中的位置。 */
    public void setFrame(int f) {
        this.frame = f;
    }

    /** 当前动作的帧数。 */
    public int getFrameCount() {
        return this.actions[this.state].length;
    }

    /** 下一帧（循环）。 */
    public void update() {
        if (this.animating) {
            // With a three-frame action, frame runs 0, 1, 2, 0.
            this.frame = (this.frame + 1) % getFrameCount();
        }
    }

    private int[] current() {
        int[] seq = this.actions[this.state];
        // The modulo keeps a frame set by setFrame, or one left over from a longer action, inside
        // the current sequence.
        return this.frameData[seq[this.frame % seq.length]];
    }

    public void draw(Graphics g) {
        if (!this.enabled || this.image == null) {
            return;
        }
        int[] f = current();
        // A frame whose rectangle has zero or negative width or height draws nothing.
        if (f[2] <= 0 || f[3] <= 0) {
            return;
        }
        // The offsets place the frame's top-left corner relative to the origin, and transform 0
        // draws the region unrotated.
        g.drawRegion(this.image, f[0], f[1], f[2], f[3], 0, this.x + f[4], this.y + f[5], Graphics.TOP | Graphics.LEFT);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void moveBy(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    public int getWidth() {
        return current()[2];
    }

    public int getHeight() {
        return current()[3];
    }
}
