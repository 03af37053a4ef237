// Plain stand-in for the loader API's item tooltip callback: listeners add to a stack's tooltip lines, in order.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

@FunctionalInterface
public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = Event.create(listeners -> (stack, context, flag, lines) -> {
        for (ItemTooltipCallback l : listeners) l.getTooltip(stack, context, flag, lines);
    });

    void getTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines);
}
