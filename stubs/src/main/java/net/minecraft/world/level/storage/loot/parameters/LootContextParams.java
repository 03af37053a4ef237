// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.loot.parameters.LootContextParams: only what TalriVo calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class LootContextParams {
    /**
     * The game keys these by namespaced identifier and has more of them, such as damage source and
     * attacking entity.
     */
    public static final Param<BlockEntity> BLOCK_ENTITY = new Param<>("block_entity");
    public static final Param<BlockState> BLOCK_STATE = new Param<>("block_state");
    public static final Param<Entity> THIS_ENTITY = new Param<>("this_entity");
    public static final Param<ItemStack> TOOL = new Param<>("tool");
    public static final Param<net.minecraft.world.phys.Vec3> ORIGIN = new Param<>("origin");

    private LootContextParams() {
    }

    /** A named, typed loot parameter. */
    public static final class Param<T> {
        private final String nazwa;

        Param(String nazwa) {
            this.nazwa = nazwa;
        }

        @Override
        public String toString() {
            return nazwa;
        }
    }
}
