// Plain stand-in for the game's net.minecraft.util.LightCoordsUtil: block and sky light packed into one int.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LightCoordsUtil {
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightCoordsUtil() {
    }

    public static int pack(int block, int sky) {
        return block << 4 | sky << 20;
    }

    /** The level's light at the position, as both block and sky light. */
    public static int getLightCoords(Level level, BlockPos pos) {
        int light = level.getRawBrightness(pos, 0);
        return pack(light, light);
    }
}
