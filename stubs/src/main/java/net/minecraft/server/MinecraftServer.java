// Plain stand-in for the game's server: its tick clock.
package net.minecraft.server;

public class MinecraftServer {
    private int tiki;

    public int getTickCount() {
        return tiki;
    }

    /** One server tick passes. */
    public void tick() {
        tiki++;
    }
}
