// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.ItemUtils: only what TalriVo calls.
package net.minecraft.world.item;

import java.util.stream.Stream;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** Uses one of the held stack and gives the filled result (in creative the result is only added if missing). */
    public static ItemStack createFilledResult(ItemStack pusty, Player gracz, ItemStack pelny) {
        return createFilledResult(pusty, gracz, pelny, true);
    }

    public static ItemStack createFilledResult(ItemStack pusty, Player gracz, ItemStack pelny, boolean tylkoGdyBrak) {
        if (gracz.isCreative()) {
            if (!tylkoGdyBrak || !gracz.getInventory().hasAnyMatching(s -> ItemStack.isSameItemSameComponents(s, pelny))) {
                gracz.getInventory().add(pelny);
            }
            return pusty;
        }
        pusty.shrink(1);
        if (pusty.isEmpty()) return pelny;
        if (!gracz.getInventory().add(pelny)) gracz.drop(pelny, false);
        return pusty;
    }

    /** The stacks of a destroyed container item fall where it lay. */
    public static void onContainerDestroyed(ItemEntity byt, Stream<ItemStack> zawartosc) {
        zawartosc.forEach(s -> byt.level().addFreshEntity(new ItemEntity(byt.level(), byt.getX(), byt.getY(), byt.getZ(), s)));
    }
}
