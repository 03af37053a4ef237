// Plain stand-in for the game's world border: a square around a centre.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * Centre and size never change here, unlike the game's border.
     */
    private double srodekX;
    private double srodekZ;
    private double rozmiar = 5.9999968E7;

    public boolean isWithinBounds(double x, double z) {
        return Math.abs(x - srodekX) < rozmiar / 2 && Math.abs(z - srodekZ) < rozmiar / 2;
    }

    public boolean isWithinBounds(BlockPos p) {
        return isWithinBounds(p.getX() + 0.5, p.getZ() + 0.5);
    }
}
