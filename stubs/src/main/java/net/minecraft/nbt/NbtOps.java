// Plain stand-in for the game's (or its loader's) net.minecraft.nbt.NbtOps: only what TalriVo calls.
package net.minecraft.nbt;

/** The tag tree format for codecs. */
public final class NbtOps {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }
}
