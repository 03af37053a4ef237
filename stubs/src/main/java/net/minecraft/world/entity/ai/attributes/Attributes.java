// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.attributes.Attributes: only what TalriVo calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = nowy("armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = nowy("armor_toughness", 0.0, 0.0, 20.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = nowy("attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = nowy("attack_knockback", 0.0, 0.0, 5.0);
    public static final Holder<Attribute> ATTACK_SPEED = nowy("attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = nowy("follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = nowy("knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> MAX_HEALTH = nowy("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = nowy("movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> SCALE = nowy("scale", 1.0, 0.0625, 16.0);
    public static final Holder<Attribute> STEP_HEIGHT = nowy("step_height", 0.6, 0.0, 10.0);

    private Attributes() {
    }

    /**
     * The holder wraps the attribute directly; the game's attributes are registered and reached
     * through registry holders.
     */
    private static Holder<Attribute> nowy(String nazwa, double domyslna, double min, double max) {
        return Holder.direct(new RangedAttribute("attribute.name." + nazwa, domyslna, min, max));
    }
}
