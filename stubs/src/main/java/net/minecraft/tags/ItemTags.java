// Plain stand-in for the game's (or its loader's) net.minecraft.tags.ItemTags: only what TalriVo calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /**
     * Each tag here starts with no members, so contains gives false until the host binds items,
     * while the game fills item tags from data packs.
     */
    public static final TagKey<Item> ARMORS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("armors"));
    public static final TagKey<Item> ARROWS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("arrows"));
    public static final TagKey<Item> AXES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("axes"));
    public static final TagKey<Item> BAMBOO_BLOCKS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("bamboo_blocks"));
    public static final TagKey<Item> BONES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("bones"));
    public static final TagKey<Item> CANDLES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("candles"));
    public static final TagKey<Item> COALS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("coals"));
    public static final TagKey<Item> COBBLESTONES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("cobblestones"));
    public static final TagKey<Item> CROPS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("crops"));
    public static final TagKey<Item> DIRT = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("dirt"));
    public static final TagKey<Item> DUSTS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("dusts"));
    public static final TagKey<Item> DYES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("dyes"));
    public static final TagKey<Item> ENDER_PEARLS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("ender_pearls"));
    public static final TagKey<Item> END_STONES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("end_stones"));
    public static final TagKey<Item> FEATHERS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("feathers"));
    public static final TagKey<Item> FLOWERS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("flowers"));
    public static final TagKey<Item> FOODS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("foods"));
    public static final TagKey<Item> GEMS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("gems"));
    public static final TagKey<Item> GLASS_BLOCKS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("glass_blocks"));
    public static final TagKey<Item> GLASS_PANES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("glass_panes"));
    public static final TagKey<Item> GRAVELS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("gravels"));
    public static final TagKey<Item> GUNPOWDERS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("gunpowders"));
    public static final TagKey<Item> INGOTS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("ingots"));
    public static final TagKey<Item> LEATHERS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("leathers"));
    public static final TagKey<Item> LEAVES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("leaves"));
    public static final TagKey<Item> LOGS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("logs"));
    public static final TagKey<Item> MUSHROOMS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("mushrooms"));
    public static final TagKey<Item> NETHERRACKS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("netherracks"));
    public static final TagKey<Item> NUGGETS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("nuggets"));
    public static final TagKey<Item> ORES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("ores"));
    public static final TagKey<Item> PLANKS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("planks"));
    public static final TagKey<Item> POTIONS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("potions"));
    public static final TagKey<Item> PUMPKINS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("pumpkins"));
    public static final TagKey<Item> RAILS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("rails"));
    public static final TagKey<Item> RAW_FISH_FOODS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("raw_fish_foods"));
    public static final TagKey<Item> RAW_MATERIALS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("raw_materials"));
    public static final TagKey<Item> RAW_MEAT_FOODS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("raw_meat_foods"));
    public static final TagKey<Item> RODS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("rods"));
    public static final TagKey<Item> SANDS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("sands"));
    public static final TagKey<Item> SAPLINGS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("saplings"));
    public static final TagKey<Item> SEEDS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("seeds"));
    public static final TagKey<Item> SLIME_BALLS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("slime_balls"));
    public static final TagKey<Item> STONES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("stones"));
    public static final TagKey<Item> STRINGS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("strings"));
    public static final TagKey<Item> TOOLS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("tools"));
    public static final TagKey<Item> WOODEN_BUTTONS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wooden_buttons"));
    public static final TagKey<Item> WOODEN_PRESSURE_PLATES = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wooden_pressure_plates"));
    public static final TagKey<Item> WOODEN_RODS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wooden_rods"));
    public static final TagKey<Item> WOODEN_TOOL_MATERIALS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wooden_tool_materials"));
    public static final TagKey<Item> WOOL = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wool"));
    public static final TagKey<Item> WOOL_CARPETS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wool_carpets"));

    private ItemTags() {
    }
}
