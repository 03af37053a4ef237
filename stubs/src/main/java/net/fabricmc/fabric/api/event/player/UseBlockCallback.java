// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.event.player.UseBlockCallback: only what TalriVo calls.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Asked before a player uses a block; the first result other than PASS wins. */
@FunctionalInterface
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = Event.create(lista -> (gracz, poziom, reka, trafienie) -> {
        for (UseBlockCallback c : lista) {
            InteractionResult w = c.interact(gracz, poziom, reka, trafienie);
            if (w != InteractionResult.PASS) return w;
        }
        return InteractionResult.PASS;
    });

    InteractionResult interact(Player gracz, Level poziom, InteractionHand reka, BlockHitResult trafienie);
}
