// Plain stand-in for the game's (or its loader's) net.minecraft.nbt.Tag: only what TalriVo calls.
package net.minecraft.nbt;

/** A value in a tag tree. */
public interface Tag {
    Tag copy();

    default java.util.Optional<String> asString() {
        return java.util.Optional.empty();
    }
}
