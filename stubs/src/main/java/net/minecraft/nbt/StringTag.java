// Plain stand-in for the game's (or its loader's) net.minecraft.nbt.StringTag: only what TalriVo calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String s) {
        return new StringTag(s);
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public java.util.Optional<String> asString() {
        return java.util.Optional.of(value);
    }
}
