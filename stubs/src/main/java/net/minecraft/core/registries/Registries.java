// Plain stand-in for the game's (or its loader's) net.minecraft.core.registries.Registries: only what TalriVo calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Declares only these registry keys, while the game's Registries class declares many more.
 */
public final class Registries {
    public static final ResourceKey<Registry<net.minecraft.world.item.Item>> ITEM = klucz("item");
    public static final ResourceKey<Registry<net.minecraft.world.level.block.Block>> BLOCK = klucz("block");
    public static final ResourceKey<Registry<net.minecraft.world.entity.EntityType<?>>> ENTITY_TYPE = klucz("entity_type");
    public static final ResourceKey<Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>>> BLOCK_ENTITY_TYPE = klucz("block_entity_type");
    public static final ResourceKey<Registry<net.minecraft.world.inventory.MenuType<?>>> MENU = klucz("menu");
    public static final ResourceKey<Registry<com.mojang.serialization.MapCodec<? extends net.minecraft.world.level.levelgen.feature.Feature>>> FEATURE_TYPE = klucz("worldgen/feature");
    public static final ResourceKey<Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>>> RECIPE_SERIALIZER = klucz("recipe_serializer");
    public static final ResourceKey<Registry<net.minecraft.world.effect.MobEffect>> MOB_EFFECT = klucz("mob_effect");
    public static final ResourceKey<Registry<net.minecraft.world.item.CreativeModeTab>> CREATIVE_MODE_TAB = klucz("creative_mode_tab");
    public static final ResourceKey<Registry<net.minecraft.world.item.enchantment.Enchantment>> ENCHANTMENT = klucz("enchantment");
    public static final ResourceKey<Registry<net.minecraft.world.level.Level>> DIMENSION = klucz("dimension");
    public static final ResourceKey<Registry<net.minecraft.world.level.biome.Biome>> BIOME = klucz("worldgen/biome");
    public static final ResourceKey<Registry<net.minecraft.world.entity.npc.villager.VillagerProfession>> VILLAGER_PROFESSION = klucz("villager_profession");

    public static final ResourceKey<Registry<net.minecraft.world.damagesource.DamageType>> DAMAGE_TYPE = klucz("damage_type");

    private Registries() {
    }

    private static <T> ResourceKey<Registry<T>> klucz(String nazwa) {
        return ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(nazwa));
    }
}
