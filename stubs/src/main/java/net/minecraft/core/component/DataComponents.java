// Plain stand-in for the game's (or its loader's) net.minecraft.core.component.DataComponents: only what TalriVo calls.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class DataComponents {
    public static final DataComponentType<net.minecraft.world.item.component.CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");
    public static final DataComponentType<Component> ITEM_NAME = new DataComponentType<>("item_name");
    public static final DataComponentType<Identifier> ITEM_MODEL = new DataComponentType<>("item_model");
    public static final DataComponentType<net.minecraft.world.item.component.ItemLore> LORE = new DataComponentType<>("lore");
    public static final DataComponentType<net.minecraft.world.item.Rarity> RARITY = new DataComponentType<>("rarity");
    public static final DataComponentType<net.minecraft.world.item.component.ItemContainerContents> CONTAINER = new DataComponentType<>("container");
    public static final DataComponentType<net.minecraft.world.item.equipment.Equippable> EQUIPPABLE = new DataComponentType<>("equippable");
    public static final DataComponentType<net.minecraft.world.item.component.BlockItemStateProperties> BLOCK_STATE = new DataComponentType<>("block_state");
    public static final DataComponentType<net.minecraft.world.item.component.BlocksAttacks> BLOCKS_ATTACKS = new DataComponentType<>("blocks_attacks");
    public static final DataComponentType<net.minecraft.world.item.component.CustomModelData> CUSTOM_MODEL_DATA = new DataComponentType<>("custom_model_data");
    public static final DataComponentType<net.minecraft.world.item.component.Consumable> CONSUMABLE = new DataComponentType<>("consumable");
    public static final DataComponentType<net.minecraft.world.item.ItemStack> USE_REMAINDER = new DataComponentType<>("use_remainder");
    public static final DataComponentType<net.minecraft.world.item.component.Weapon> WEAPON = new DataComponentType<>("weapon");
    /**
     * The game types this as Tool; here it is Object.
     */
    public static final DataComponentType<Object> TOOL = new DataComponentType<>("tool");
    /**
     * The game types this as Unit; here it is Object.
     */
    public static final DataComponentType<Object> GLIDER = new DataComponentType<>("glider");
    public static final DataComponentType<net.minecraft.world.food.FoodProperties> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<net.minecraft.world.item.enchantment.ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<net.minecraft.world.item.component.TooltipDisplay> TOOLTIP_DISPLAY = new DataComponentType<>("tooltip_display");
    public static final DataComponentType<net.minecraft.world.item.component.ResolvableProfile> PROFILE = new DataComponentType<>("profile");
    public static final DataComponentType<net.minecraft.world.item.alchemy.PotionContents> POTION_CONTENTS = new DataComponentType<>("potion_contents");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>("enchantment_glint_override");
    public static final DataComponentType<net.minecraft.world.item.DyeColor> DYE = new DataComponentType<>("dye");
    public static final DataComponentType<net.minecraft.world.item.component.ChargedProjectiles> CHARGED_PROJECTILES = new DataComponentType<>("charged_projectiles");
    /**
     * The game types this as Holder<SoundEvent>; here it is Object.
     */
    public static final DataComponentType<Object> BREAK_SOUND = new DataComponentType<>("break_sound");
    /**
     * The game types this as Enchantable; here it is Integer.
     */
    public static final DataComponentType<Integer> ENCHANTABLE = new DataComponentType<>("enchantable");
    /**
     * The game types this as Repairable; here it is Object.
     */
    public static final DataComponentType<Object> REPAIRABLE = new DataComponentType<>("repairable");
    /**
     * The game types this as DamageResistant; here it is Object.
     */
    public static final DataComponentType<Object> DAMAGE_RESISTANT = new DataComponentType<>("damage_resistant");
    public static final DataComponentType<net.minecraft.world.item.component.ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>("attribute_modifiers");

    private DataComponents() {
    }
}
