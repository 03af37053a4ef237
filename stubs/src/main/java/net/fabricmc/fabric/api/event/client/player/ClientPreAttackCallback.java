// Plain stand-in for the loader API's pre-attack callback: before the attack key acts; any listener returning true takes the click.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

@FunctionalInterface
public interface ClientPreAttackCallback {
    Event<ClientPreAttackCallback> EVENT = Event.create(listeners -> (client, player, clickCount) -> {
        for (ClientPreAttackCallback l : listeners) {
            if (l.onClientPlayerPreAttack(client, player, clickCount)) return true;
        }
        return false;
    });

    boolean onClientPlayerPreAttack(Minecraft client, LocalPlayer player, int clickCount);
}
