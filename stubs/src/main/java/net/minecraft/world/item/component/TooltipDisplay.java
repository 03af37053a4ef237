// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.TooltipDisplay: only what TalriVo calls.
package net.minecraft.world.item.component;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.component.DataComponentType;

/** Which components a tooltip hides. */
public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

    public TooltipDisplay withHidden(DataComponentType<?> typ, boolean ukryty) {
        Set<DataComponentType<?>> n = new LinkedHashSet<>(hiddenComponents);
        if (ukryty) n.add(typ); else n.remove(typ);
        return new TooltipDisplay(hideTooltip, Set.copyOf(n));
    }
}
