// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.BlockEntityType: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block entity: how to make one and which blocks may hold it. */
public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> fabryka;
    private final Set<Block> bloki;

    public BlockEntityType(BlockEntitySupplier<? extends T> fabryka, Set<Block> bloki) {
        this.fabryka = fabryka;
        this.bloki = new HashSet<>(bloki);
    }

    public T create(BlockPos pozycja, BlockState stan) {
        return fabryka.create(pozycja, stan);
    }

    public void addValidBlock(Block blok) {
        bloki.add(blok);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pozycja, BlockState stan);
    }
}
