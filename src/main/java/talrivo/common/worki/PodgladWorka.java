/*
 * Tooltip data holding the list of stacks to show in a bag preview.
 */
package talrivo.common.worki;

import java.util.List;

import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public record PodgladWorka(List<ItemStack> przedmioty) implements TooltipComponent {
}
