// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.event.player.AttackBlockCallback: only what TalriVo calls.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Asked before a player starts breaking a block; the first result other than PASS wins. */
@FunctionalInterface
public interface AttackBlockCallback {
    Event<AttackBlockCallback> EVENT = Event.create(lista -> (gracz, poziom, reka, pozycja, strona) -> {
        for (AttackBlockCallback c : lista) {
            InteractionResult w = c.interact(gracz, poziom, reka, pozycja, strona);
            if (w != InteractionResult.PASS) return w;
        }
        return InteractionResult.PASS;
    });

    InteractionResult interact(Player gracz, Level poziom, InteractionHand reka, BlockPos pozycja, Direction strona);
}
