// Plain stand-in for the game's (or its loader's) net.minecraft.core.registries.BuiltInRegistries: only what TalriVo calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;

public final class BuiltInRegistries {
    /**
     * Every registry here starts empty, with no game entries such as the vanilla items or blocks.
     * The game's registries hold all of them.
     */
    public static final Registry<net.minecraft.world.item.Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<net.minecraft.world.level.block.Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = new Registry<>(Registries.MENU);
    /** Feature types, by the codec each feature hands out. */
    public static final Registry<com.mojang.serialization.MapCodec<? extends net.minecraft.world.level.levelgen.feature.Feature>> FEATURE_TYPE = new Registry<>(Registries.FEATURE_TYPE);
    public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>(Registries.RECIPE_SERIALIZER);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);
    public static final Registry<net.minecraft.world.entity.npc.villager.VillagerProfession> VILLAGER_PROFESSION = new Registry<>(Registries.VILLAGER_PROFESSION);

    private BuiltInRegistries() {
    }
}
