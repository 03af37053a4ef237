package talrivo.common.meble;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Encja mebli z ruchem (`ruch` w definicji mebla); bez dodatkowych danych.
 */
public final class RuchMeblaBlockEntity extends BlockEntity {
    /**
     * Meble.zarejestruj must have run first, or the type is null.
     */
    public RuchMeblaBlockEntity(BlockPos pos, BlockState state) {
        super(Meble.typRuchu(), pos, state);
    }
}
