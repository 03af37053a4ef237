// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback: only what TalriVo calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/** Turns an item's tooltip data into a drawn tooltip part; the first listener that answers non-null wins. */
public interface ClientTooltipComponentCallback {
    Event<ClientTooltipComponentCallback> EVENT = Event.create(listeners -> data -> {
        for (ClientTooltipComponentCallback l : listeners) {
            ClientTooltipComponent c = l.getComponent(data);
            if (c != null) {
                return c;
            }
        }
        return null;
    });

    ClientTooltipComponent getComponent(TooltipComponent data);
}
