// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.tag.convention.v2.ConventionalItemTags: only what TalriVo calls.
package net.fabricmc.fabric.api.tag.convention.v2;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ConventionalItemTags {
    public static final TagKey<Item> ARMORS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "armors"));
    public static final TagKey<Item> BONES = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "bones"));
    public static final TagKey<Item> COBBLESTONES = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "cobblestones"));
    public static final TagKey<Item> CROPS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "crops"));
    public static final TagKey<Item> DUSTS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "dusts"));
    public static final TagKey<Item> DYES = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "dyes"));
    public static final TagKey<Item> ENDER_PEARLS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "ender_pearls"));
    public static final TagKey<Item> END_STONES = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "end_stones"));
    public static final TagKey<Item> FEATHERS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "feathers"));
    public static final TagKey<Item> FLOWERS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "flowers"));
    public static final TagKey<Item> FOODS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "foods"));
    public static final TagKey<Item> GEMS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "gems"));
    public static final TagKey<Item> GLASS_BLOCKS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "glass_blocks"));
    public static final TagKey<Item> GLASS_PANES = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "glass_panes"));
    public static final TagKey<Item> GRAVELS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "gravels"));
    public static final TagKey<Item> GUNPOWDERS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "gunpowders"));
    public static final TagKey<Item> INGOTS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "ingots"));
    public static final TagKey<Item> LEATHERS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "leathers"));
    public static final TagKey<Item> MUSHROOMS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "mushrooms"));
    public static final TagKey<Item> NETHERRACKS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "netherracks"));
    public static final TagKey<Item> NUGGETS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "nuggets"));
    public static final TagKey<Item> ORES = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "ores"));
    public static final TagKey<Item> POTIONS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "potions"));
    public static final TagKey<Item> PUMPKINS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "pumpkins"));
    /**
     * Here the tag is c:raw_fish_foods, while Fabric API's RAW_FISH_FOODS is c:foods/raw_fish, so
     * data tagged under one is not seen under the other.
     */
    public static final TagKey<Item> RAW_FISH_FOODS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "raw_fish_foods"));
    public static final TagKey<Item> RAW_MATERIALS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "raw_materials"));
    /**
     * Here the tag is c:raw_meat_foods, while Fabric API's RAW_MEAT_FOODS is c:foods/raw_meat, so
     * data tagged under one is not seen under the other.
     */
    public static final TagKey<Item> RAW_MEAT_FOODS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "raw_meat_foods"));
    public static final TagKey<Item> RODS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "rods"));
    public static final TagKey<Item> SANDS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "sands"));
    public static final TagKey<Item> SEEDS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "seeds"));
    public static final TagKey<Item> SLIME_BALLS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "slime_balls"));
    public static final TagKey<Item> STONES = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "stones"));
    public static final TagKey<Item> STRINGS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "strings"));
    public static final TagKey<Item> TOOLS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "tools"));
    /**
     * Here the tag is c:wooden_rods, while Fabric API's WOODEN_RODS is c:rods/wooden, so data
     * tagged under one is not seen under the other.
     */
    public static final TagKey<Item> WOODEN_RODS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "wooden_rods"));

    private ConventionalItemTags() {
    }
}
