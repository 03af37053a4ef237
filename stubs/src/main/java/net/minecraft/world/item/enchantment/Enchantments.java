// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.enchantment.Enchantments: only what TalriVo calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> AQUA_AFFINITY = klucz("aqua_affinity");
    public static final ResourceKey<Enchantment> BLAST_PROTECTION = klucz("blast_protection");
    public static final ResourceKey<Enchantment> BREACH = klucz("breach");
    public static final ResourceKey<Enchantment> CHANNELING = klucz("channeling");
    public static final ResourceKey<Enchantment> DENSITY = klucz("density");
    public static final ResourceKey<Enchantment> DEPTH_STRIDER = klucz("depth_strider");
    public static final ResourceKey<Enchantment> EFFICIENCY = klucz("efficiency");
    /**
     * The game's Enchantments declares no EMPTY or M key; here they name minecraft:empty and
     * minecraft:m.
     */
    public static final ResourceKey<Enchantment> EMPTY = klucz("empty");
    public static final ResourceKey<Enchantment> FEATHER_FALLING = klucz("feather_falling");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = klucz("fire_aspect");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = klucz("fire_protection");
    public static final ResourceKey<Enchantment> FLAME = klucz("flame");
    public static final ResourceKey<Enchantment> FORTUNE = klucz("fortune");
    public static final ResourceKey<Enchantment> IMPALING = klucz("impaling");
    public static final ResourceKey<Enchantment> INFINITY = klucz("infinity");
    public static final ResourceKey<Enchantment> KNOCKBACK = klucz("knockback");
    public static final ResourceKey<Enchantment> LOOTING = klucz("looting");
    public static final ResourceKey<Enchantment> LOYALTY = klucz("loyalty");
    public static final ResourceKey<Enchantment> LUNGE = klucz("lunge");
    public static final ResourceKey<Enchantment> M = klucz("m");
    public static final ResourceKey<Enchantment> MENDING = klucz("mending");
    public static final ResourceKey<Enchantment> MULTISHOT = klucz("multishot");
    public static final ResourceKey<Enchantment> PIERCING = klucz("piercing");
    public static final ResourceKey<Enchantment> POWER = klucz("power");
    public static final ResourceKey<Enchantment> PROTECTION = klucz("protection");
    public static final ResourceKey<Enchantment> PUNCH = klucz("punch");
    public static final ResourceKey<Enchantment> QUICK_CHARGE = klucz("quick_charge");
    public static final ResourceKey<Enchantment> RESPIRATION = klucz("respiration");
    public static final ResourceKey<Enchantment> SHARPNESS = klucz("sharpness");
    public static final ResourceKey<Enchantment> SILK_TOUCH = klucz("silk_touch");
    public static final ResourceKey<Enchantment> SOUL_SPEED = klucz("soul_speed");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = klucz("sweeping_edge");
    public static final ResourceKey<Enchantment> SWIFT_SNEAK = klucz("swift_sneak");
    public static final ResourceKey<Enchantment> THORNS = klucz("thorns");
    public static final ResourceKey<Enchantment> UNBREAKING = klucz("unbreaking");

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> klucz(String nazwa) {
        return ResourceKey.create(net.minecraft.core.registries.Registries.ENCHANTMENT, net.minecraft.resources.Identifier.withDefaultNamespace(nazwa));
    }
}
