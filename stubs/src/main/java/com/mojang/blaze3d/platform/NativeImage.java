// Plain stand-in for the game's com.mojang.blaze3d.platform.NativeImage: an image's pixels in memory (ABGR ints).
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /**
     * No bounds check here; the game's NativeImage throws on out-of-range pixels.
     */
    public void setPixelABGR(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }
}
