/*
 * Stand-in for the phone's Sprite, put ahead of MicroEmulator 2.0.4's own:
 * that one's pixel-level collidesWith reads a frame's pixels with the row
 * count where the column count belongs, so a sprite cut into frames across
 * one row throws "Specified area exceeds bounds of image" for every frame
 * after the first and the game loop dies. Only what the game calls, no
 * transforms; the rest (Layer, Image, Graphics) is MicroEmulator's.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    public static final int TRANS_NONE = 0;

    private Image image;
    private int columns;
    private int frameCount;
    private int frame;
    private int collisionX, collisionY, collisionWidth, collisionHeight;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        setImage(image, frameWidth, frameHeight);
        defineCollisionRectangle(0, 0, frameWidth, frameHeight);
    }

    public void setImage(Image image, int frameWidth, int frameHeight) {
        if (frameWidth != getWidth() || frameHeight != getHeight()) {
            setSize(frameWidth, frameHeight);
            defineCollisionRectangle(0, 0, frameWidth, frameHeight);
        }
        this.image = image;
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
        if (frame >= frameCount) {
            frame = 0;
        }
    }

    public void defineCollisionRectangle(int x, int y, int width, int height) {
        collisionX = x;
        collisionY = y;
        collisionWidth = width;
        collisionHeight = height;
    }

    public int getRawFrameCount() {
        return frameCount;
    }

    public void setFrame(int index) {
        if (index < 0 || index >= frameCount) {
            throw new IndexOutOfBoundsException();
        }
        frame = index;
    }

    public void nextFrame() {
        frame = (frame + 1) % frameCount;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameLeft(), frameTop(), getWidth(), getHeight(),
                    TRANS_NONE, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        if (!isVisible() || !other.isVisible()) {
            return false;
        }
        int left = Math.max(getX() + collisionX, other.getX() + other.collisionX);
        int top = Math.max(getY() + collisionY, other.getY() + other.collisionY);
        int right = Math.min(getX() + collisionX + collisionWidth,
                other.getX() + other.collisionX + other.collisionWidth);
        int bottom = Math.min(getY() + collisionY + collisionHeight,
                other.getY() + other.collisionY + other.collisionHeight);
        if (left >= right || top >= bottom) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, right - left, bottom - top);
        int[] theirs = other.pixels(left, top, right - left, bottom - top);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    // The pixels of the current frame under the given area of the screen.
    private int[] pixels(int left, int top, int width, int height) {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, frameLeft() + left - getX(),
                frameTop() + top - getY(), width, height);
        return rgb;
    }

    private int frameLeft() {
        return frame % columns * getWidth();
    }

    private int frameTop() {
        return frame / columns * getHeight();
    }
}
