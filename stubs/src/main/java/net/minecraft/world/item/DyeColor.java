// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.DyeColor: only what TalriVo calls.
package net.minecraft.world.item;

import java.util.Locale;

public enum DyeColor implements net.minecraft.util.StringRepresentable {
    WHITE(0xF9FFFE), ORANGE(0xF9801D), MAGENTA(0xC74EBD), LIGHT_BLUE(0x3AB3DA), YELLOW(0xFED83D), LIME(0x80C71F),
    PINK(0xF38BAA), GRAY(0x474F52), LIGHT_GRAY(0x9D9D97), CYAN(0x169C9C), PURPLE(0x8932B8), BLUE(0x3C44AA),
    BROWN(0x835432), GREEN(0x5E7C16), RED(0xB02E26), BLACK(0x1D1D21);

    private final int rgb;

    DyeColor(int rgb) {
        this.rgb = rgb;
    }

    public int getId() {
        return ordinal();
    }

    public static DyeColor byId(int id) {
        return id >= 0 && id < values().length ? values()[id] : WHITE;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public int getTextureDiffuseColor() {
        return 0xFF000000 | rgb;
    }

    @Override
    public String getSerializedName() {
        return getName();
    }
}
