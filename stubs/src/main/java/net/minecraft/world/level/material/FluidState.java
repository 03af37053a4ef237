// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.material.FluidState: only what TalriVo calls.
package net.minecraft.world.level.material;

/** The fluid in a block (empty, water or lava). */
public final class FluidState {
    /**
     * Only three fixed states; the game also has flowing states with lower heights.
     */
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String nazwa;

    private FluidState(String nazwa) {
        this.nazwa = nazwa;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    /** Height of the fluid surface in its block: a source block's, or 0 without fluid. */
    public float getOwnHeight() {
        return isEmpty() ? 0.0F : 8.0F / 9.0F;
    }

    public boolean is(net.minecraft.tags.TagKey<FluidState> tag) {
        return tag.contains(this);
    }

    @Override
    public String toString() {
        return nazwa;
    }
}
