// Plain stand-in for the game's com.mojang.blaze3d.platform.Window: a window size and a GUI scale, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private int width = 854;
    private int height = 480;
    private int guiScale = 2;

    /**
     * The size the player set ({@code host.window=WxH}, else 854x480), and the GUI scale the game picks for it
     * (the options' automatic one).
     */
    public Window() {
        String rozmiar = System.getProperty("host.window");
        if (rozmiar != null) {
            String[] wh = rozmiar.trim().split("x");
            width = Integer.parseInt(wh[0]);
            height = Integer.parseInt(wh[1]);
        }
        guiScale = calculateScale(0, false);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGuiScale() {
        return guiScale;
    }

    public void setGuiScale(int scale) {
        this.guiScale = Math.max(1, scale);
    }

    /** The largest scale (at most the wanted one, 0 = auto) that keeps the GUI at least 320x240. */
    public int calculateScale(int wanted, boolean forceEven) {
        int scale = 1;
        while (scale != wanted && scale < width && scale < height
                && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        if (forceEven && scale % 2 != 0 && scale > 1) scale--;
        return scale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / (double) guiScale);
    }
}
