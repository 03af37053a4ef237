/*
 * Decides whether the trowel may place a given stack, item or block. Each check narrows the
 * previous one: the stack must be non-empty, its item must be exactly a BlockItem, and the block
 * must then pass namespace, type, hardness, signal, crop, deny-list and shape tests in that order.
 * The three dozwolony overloads chain from stack to item to block. The class holds no state.
 */
package talrivo.common.kielnia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CartographyTableBlock;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.CopperBulbBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.InfestedBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TargetBlock;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;

import talrivo.common.dzialki.Plony;

/**
 * Co Kielnia potrafi postawić, a czego nie: tylko bloki Vanilli bez bloków-bytów, spadających, niezniszczalnych,
 * źródeł sygnału, roślin ({@link Plony}) i kilku jawnie zakazanych.
 */
public final class FiltrKielni {
    /**
     * Private constructor, because the class is only a set of static checks.
     */
    private FiltrKielni() {
    }

    public static boolean dozwolony(ItemStack stos) {
        // A null or empty stack is rejected before its item is read, so the item overload never
        // sees the empty item.
        return stos != null && !stos.isEmpty() && dozwolony(stos.getItem());
    }

    /** Tylko zwykły {@link BlockItem}, bez podklas. */
    public static boolean dozwolony(Item przedmiot) {
        // An exact class comparison is used instead of instanceof, so any subclass of BlockItem is
        // refused even though it holds a block.
        return przedmiot != null
            && przedmiot.getClass() == BlockItem.class
            && dozwolony(((BlockItem) przedmiot).getBlock());
    }

    /** Płyty, schody, płoty, murki i kraty przechodzą zawsze; pozostałe bloki tylko z pełnym kształtem kratki. */
    public static boolean dozwolony(Block blok) {
        // A null block is rejected before the registry lookup. Blocks whose registry key has any
        // namespace other than "minecraft" fail here.
        if (blok == null || !"minecraft".equals(BuiltInRegistries.BLOCK.getKey(blok).getNamespace())) {
            return false;
        }
        // Blocks with block entities fail here, as do falling blocks. So do blocks whose default
        // destroy time is negative, which is how Minecraft marks unbreakable blocks.
        if (blok instanceof EntityBlock || blok instanceof Fallable || blok.defaultDestroyTime() < 0.0f) {
            return false;
        }
        // The remaining tests look only at the default state, so properties that appear only in
        // other states of the block are never checked.
        BlockState stan = blok.defaultBlockState();
        // The shape is measured against an empty world at the origin, so shapes that depend on
        // neighbours are judged as if the block stood alone. Slabs, stairs, fences, walls and iron
        // bars skip the full-cube test because their shapes are never full cubes.
        return !stan.isSignalSource()
            && !zakazany(blok)
            && !Plony.plon(stan)
            && (blok instanceof SlabBlock
                || blok instanceof StairBlock
                || blok instanceof FenceBlock
                || blok instanceof WallBlock
                || blok instanceof IronBarsBlock
                || Block.isShapeFullBlock(stan.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)));
    }

    /** Bloki Vanilli z pełną kratką, których Kielnia mimo to nie stawia. */
    private static boolean zakazany(Block blok) {
        // Types are matched with instanceof, so every subclass of a listed block class is also
        // denied. The fletching table is matched by identity against its single registered block.
        return blok instanceof TntBlock
            || blok instanceof PistonBaseBlock
            || blok instanceof NoteBlock
            || blok instanceof RedstoneLampBlock
            || blok instanceof CopperBulbBlock
            || blok instanceof TargetBlock
            || blok instanceof RespawnAnchorBlock
            || blok instanceof CarvedPumpkinBlock
            || blok instanceof InfestedBlock
            || blok instanceof CraftingTableBlock
            || blok instanceof CartographyTableBlock
            || blok == Blocks.FLETCHING_TABLE
            || blok instanceof SmithingTableBlock;
    }
}
