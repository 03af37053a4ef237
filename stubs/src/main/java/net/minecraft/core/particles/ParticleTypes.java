// Plain stand-in for the game's (or its loader's) net.minecraft.core.particles.ParticleTypes: only what TalriVo calls.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * None of these is registered in any registry here. The game registers each one in its
     * particle type registry under this name.
     */
    public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType("angry_villager");
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("block");
    public static final SimpleParticleType BUBBLE_POP = new SimpleParticleType("bubble_pop");
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType COPPER_FIRE_FLAME = new SimpleParticleType("copper_fire_flame");
    public static final SimpleParticleType CRIT = new SimpleParticleType("crit");
    public static final SimpleParticleType DAMAGE_INDICATOR = new SimpleParticleType("damage_indicator");
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("electric_spark");
    public static final SimpleParticleType ENCHANTED_HIT = new SimpleParticleType("enchanted_hit");
    public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType("explosion");
    public static final SimpleParticleType FALLING_DRIPSTONE_WATER = new SimpleParticleType("falling_dripstone_water");
    public static final SimpleParticleType FALLING_HONEY = new SimpleParticleType("falling_honey");
    public static final SimpleParticleType FALLING_WATER = new SimpleParticleType("falling_water");
    public static final SimpleParticleType FIREWORK = new SimpleParticleType("firework");
    public static final SimpleParticleType FLAME = new SimpleParticleType("flame");
    public static final SimpleParticleType GLOW = new SimpleParticleType("glow");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("happy_villager");
    public static final SimpleParticleType HEART = new SimpleParticleType("heart");
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>("item");
    public static final SimpleParticleType ITEM_COBWEB = new SimpleParticleType("item_cobweb");
    public static final SimpleParticleType ITEM_SLIME = new SimpleParticleType("item_slime");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType NOTE = new SimpleParticleType("note");
    public static final SimpleParticleType POOF = new SimpleParticleType("poof");
    public static final SimpleParticleType SMALL_FLAME = new SimpleParticleType("small_flame");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
    public static final SimpleParticleType SNEEZE = new SimpleParticleType("sneeze");
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType("snowflake");
    public static final SimpleParticleType SOUL = new SimpleParticleType("soul");
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType("soul_fire_flame");
    public static final SimpleParticleType SPIT = new SimpleParticleType("spit");
    public static final SimpleParticleType SPLASH = new SimpleParticleType("splash");
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = new SimpleParticleType("spore_blossom_air");
    public static final SimpleParticleType SQUID_INK = new SimpleParticleType("squid_ink");
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType("sweep_attack");
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType("totem_of_undying");
    public static final SimpleParticleType WAX_ON = new SimpleParticleType("wax_on");
    public static final SimpleParticleType WHITE_SMOKE = new SimpleParticleType("white_smoke");
    public static final SimpleParticleType WITCH = new SimpleParticleType("witch");

    private ParticleTypes() {
    }
}
