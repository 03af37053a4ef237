// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.properties.DoubleBlockHalf: only what TalriVo calls.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf implements net.minecraft.util.StringRepresentable {
    UPPER, LOWER;

    @Override
    public String getSerializedName() {
        return this == UPPER ? "upper" : "lower";
    }
}
