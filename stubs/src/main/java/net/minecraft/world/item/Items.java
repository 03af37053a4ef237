// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.Items: only what TalriVo calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The game's own items that our code names, registered under minecraft ids. */
public final class Items {
    /** The empty hand's item: a plain item, not a block item. */
    public static final Item AIR = Registry.register(BuiltInRegistries.ITEM, klucz("air"), new Item(new Item.Properties().setId(klucz("air"))));
    /**
     * Plain items here; the game's wool items are block items.
     */
    public static final ColorSet<Item> WOOL = new ColorSet<>(k -> item(k.getName() + "_wool", new Item.Properties()));
    /**
     * Anvil, cake, candle, chest, gravel, oak planks, player head, sand and sea pickle are plain
     * items here, though the game makes them block items.
     */
    public static final Item ANVIL = item("anvil", new Item.Properties());
    public static final Item ARROW = item("arrow", new Item.Properties());
    public static final Item BARRIER = blok("barrier", Blocks.BARRIER);
    public static final Item BEETROOT = item("beetroot", new Item.Properties());
    public static final Item BLAZE_ROD = item("blaze_rod", new Item.Properties());
    public static final Item BONE = item("bone", new Item.Properties());
    /**
     * Bow, crossbow, tools, armour, mace, spear, shears, shield and trident get no max damage
     * here, so none is damageable, unlike the game's.
     */
    public static final Item BOW = item("bow", new Item.Properties().stacksTo(1));
    public static final Item BREEZE_ROD = item("breeze_rod", new Item.Properties());
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item CAKE = item("cake", new Item.Properties().stacksTo(1));
    public static final Item CANDLE = item("candle", new Item.Properties());
    /**
     * Foods get no food or consumable component here, unlike the game's.
     */
    public static final Item CARROT = item("carrot", new Item.Properties());
    public static final Item CHARCOAL = item("charcoal", new Item.Properties());
    public static final Item CHEST = item("chest", new Item.Properties());
    public static final Item CHORUS_FRUIT = item("chorus_fruit", new Item.Properties());
    public static final Item COAL = item("coal", new Item.Properties());
    public static final Item COBWEB = blok("cobweb", Blocks.COBWEB);
    public static final Item COCOA_BEANS = item("cocoa_beans", new Item.Properties());
    /**
     * The game stacks compasses, name tags and player heads to 64.
     */
    public static final Item COMPASS = item("compass", new Item.Properties().stacksTo(1));
    public static final Item COPPER_INGOT = item("copper_ingot", new Item.Properties());
    public static final Item CROSSBOW = item("crossbow", new Item.Properties().stacksTo(1));
    public static final Item DIRT = blok("dirt", Blocks.DIRT);
    public static final Item ENDER_PEARL = item("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item GLASS_BOTTLE = item("glass_bottle", new Item.Properties());
    public static final Item GLOW_BERRIES = item("glow_berries", new Item.Properties());
    public static final Item GOLDEN_APPLE = item("golden_apple", new Item.Properties());
    public static final Item GRAVEL = item("gravel", new Item.Properties());
    /**
     * The game stacks honey bottles to 16.
     */
    public static final Item HONEY_BOTTLE = item("honey_bottle", new Item.Properties());
    public static final Item IRON_AXE = item("iron_axe", new Item.Properties().stacksTo(1));
    public static final Item IRON_HOE = item("iron_hoe", new Item.Properties().stacksTo(1));
    public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
    public static final Item IRON_PICKAXE = item("iron_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item IRON_SHOVEL = item("iron_shovel", new Item.Properties().stacksTo(1));
    public static final Item MACE = item("mace", new Item.Properties().stacksTo(1));
    public static final Item MILK_BUCKET = item("milk_bucket", new Item.Properties().stacksTo(1));
    public static final Item NAME_TAG = item("name_tag", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_AXE = item("netherite_axe", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_BOOTS = item("netherite_boots", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_CHESTPLATE = item("netherite_chestplate", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_HELMET = item("netherite_helmet", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_HOE = item("netherite_hoe", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_LEGGINGS = item("netherite_leggings", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_PICKAXE = item("netherite_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_SHOVEL = item("netherite_shovel", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_SPEAR = item("netherite_spear", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_SWORD = item("netherite_sword", new Item.Properties().stacksTo(1));
    public static final Item OAK_PLANKS = item("oak_planks", new Item.Properties());
    public static final Item PAPER = item("paper", new Item.Properties());
    public static final Item PLAYER_HEAD = item("player_head", new Item.Properties().stacksTo(1));
    public static final Item POTATO = item("potato", new Item.Properties());
    public static final Item POTION = item("potion", new Item.Properties().stacksTo(1));
    public static final Item SAND = item("sand", new Item.Properties());
    public static final Item SEA_PICKLE = item("sea_pickle", new Item.Properties());
    public static final Item SHEARS = item("shears", new Item.Properties().stacksTo(1));
    /**
     * Zeroed values with no bypass tag or sounds; the game's shield has a real block delay,
     * reduction, wear and sounds.
     */
    public static final Item SHIELD = item("shield", new Item.Properties().stacksTo(1).component(
            net.minecraft.core.component.DataComponents.BLOCKS_ATTACKS, new net.minecraft.world.item.component.BlocksAttacks(0, 0, java.util.List.of(),
                    new net.minecraft.world.item.component.BlocksAttacks.ItemDamageFunction(0, 0, 0),
                    java.util.Optional.empty(), java.util.Optional.empty(), java.util.Optional.empty())));
    public static final Item SLIME_BALL = item("slime_ball", new Item.Properties());
    public static final Item STICK = item("stick", new Item.Properties());
    public static final Item STONE = blok("stone", Blocks.STONE);
    public static final Item SWEET_BERRIES = item("sweet_berries", new Item.Properties());
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", new Item.Properties().stacksTo(1));
    public static final Item TRIDENT = item("trident", new Item.Properties().stacksTo(1));
    public static final Item WATER_BUCKET = item("water_bucket", new Item.Properties().stacksTo(1));
    public static final Item WHEAT = item("wheat", new Item.Properties());

    static {
        // Tags are bound in code here; the game fills them from data packs.
        WOOL.all().forEach(ItemTags.WOOL::bind);
        ItemTags.PLANKS.bind(OAK_PLANKS);
    }

    private Items() {
    }

    private static ResourceKey<Item> klucz(String id) {
        return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(id));
    }

    private static Item item(String id, Item.Properties w) {
        return Registry.register(BuiltInRegistries.ITEM, klucz(id), new Item(w.setId(klucz(id))));
    }

    private static Item blok(String id, Block b) {
        return Registry.register(BuiltInRegistries.ITEM, klucz(id), new BlockItem(b, new Item.Properties().setId(klucz(id)).useBlockDescriptionPrefix()));
    }
}
