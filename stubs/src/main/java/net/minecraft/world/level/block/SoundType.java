// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.SoundType: only what TalriVo calls.
package net.minecraft.world.level.block;

/** A block's sound set; only its name matters here. */
public class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType AZALEA_LEAVES = new SoundType("azalea_leaves");
    public static final SoundType DECORATED_POT = new SoundType("decorated_pot");
    public static final SoundType BONE_BLOCK = new SoundType("bone_block");
    public static final SoundType AMETHYST = new SoundType("amethyst");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType SLIME_BLOCK = new SoundType("slime_block");

    /**
     * Only a name is kept; the game's SoundType holds volume, pitch and the break, step, place,
     * hit and fall sounds.
     */
    private final String nazwa;

    public SoundType(String nazwa) {
        this.nazwa = nazwa;
    }

    @Override
    public String toString() {
        return nazwa;
    }
}
