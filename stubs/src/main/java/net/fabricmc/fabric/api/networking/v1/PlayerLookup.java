// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.networking.v1.PlayerLookup: only what TalriVo calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Finds players on the server. */
public final class PlayerLookup {
    private PlayerLookup() {
    }

    /** The level's players within view distance (ten chunks) of the block. */
    public static Collection<ServerPlayer> tracking(ServerLevel poziom, BlockPos pozycja) {
        List<ServerPlayer> w = new ArrayList<>();
        for (var g : poziom.players()) {
            // A fixed 160-block X/Z square; Fabric API returns the players whose clients track the
            // block's chunk.
            if (g instanceof ServerPlayer s && Math.abs(s.getX() - pozycja.getX()) <= 160 && Math.abs(s.getZ() - pozycja.getZ()) <= 160) {
                w.add(s);
            }
        }
        return w;
    }

    public static Collection<ServerPlayer> world(ServerLevel poziom) {
        List<ServerPlayer> w = new ArrayList<>();
        for (var g : poziom.players()) if (g instanceof ServerPlayer s) w.add(s);
        return w;
    }
}
