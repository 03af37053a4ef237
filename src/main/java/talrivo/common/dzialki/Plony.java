/*
 * Decides whether a block state counts as a crop, and whether an item stack is bone meal or places
 * such a block. The item check reuses the block check on the default state of the block that the
 * item places, so both answers follow the same fixed list.
 */
package talrivo.common.dzialki;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.CaveVinesPlantBlock;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

import talrivo.common.browar.TyczkaBlock;

/** Rozpoznawanie roślin uprawnych. */
public final class Plony {

    private Plony() {}

    /**
     * Czy blok jest plonem? Wyłącznie jawna lista.
     */
    public static boolean plon(BlockState stan) {
        Block b = stan.getBlock();
        // Most entries match by block class, so subclasses also count; melon and pumpkin match
        // only those exact blocks.
        return b instanceof CropBlock
                || b instanceof StemBlock || b instanceof AttachedStemBlock
                || b instanceof NetherWartBlock || b instanceof CocoaBlock
                || b instanceof SweetBerryBushBlock
                || b instanceof CaveVinesBlock || b instanceof CaveVinesPlantBlock
                || b instanceof SugarCaneBlock || b instanceof BambooStalkBlock
                || b instanceof TyczkaBlock
                || stan.is(Blocks.MELON) || stan.is(Blocks.PUMPKIN);
    }

    /**
     * Mączka kostna albo przedmiot stawiający blok plonu.
     */
    public static boolean plon(ItemStack stos) {
        Item item = stos.getItem();
        // Bone meal counts no matter what it is later used on.
        if (item instanceof BoneMealItem) {
            return true;
        }
        // Only the placed block's default state is tested; an item that is not a BlockItem gives
        // false.
        return item instanceof BlockItem blok && plon(blok.getBlock().defaultBlockState());
    }
}
