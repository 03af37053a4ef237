// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.navigation.ScreenRectangle: only what TalriVo calls.
package net.minecraft.client.gui.navigation;

import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

/** A rectangle on the GUI: left, top, width, height. */
public record ScreenRectangle(int x, int y, int width, int height) {
    public int left() { return x; }
    public int top() { return y; }
    public int right() { return x + width; }
    public int bottom() { return y + height; }

    /** The common part, or null when they don't overlap. */
    public ScreenRectangle intersection(ScreenRectangle other) {
        int l = Math.max(left(), other.left());
        int t = Math.max(top(), other.top());
        int r = Math.min(right(), other.right());
        int b = Math.min(bottom(), other.bottom());
        return l < r && t < b ? new ScreenRectangle(l, t, r - l, b - t) : null;
    }

    /** The axis-aligned box around this rectangle moved by the matrix. */
    public ScreenRectangle transformMaxBounds(Matrix3x2fc m) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        int[][] rogi = {{left(), top()}, {right(), top()}, {left(), bottom()}, {right(), bottom()}};
        for (int[] r : rogi) {
            Vector2f v = m.transformPosition(r[0], r[1], new Vector2f());
            minX = Math.min(minX, v.x);
            minY = Math.min(minY, v.y);
            maxX = Math.max(maxX, v.x);
            maxY = Math.max(maxY, v.y);
        }
        int x0 = (int) Math.floor(minX);
        int y0 = (int) Math.floor(minY);
        return new ScreenRectangle(x0, y0, (int) Math.ceil(maxX) - x0, (int) Math.ceil(maxY) - y0);
    }
}
