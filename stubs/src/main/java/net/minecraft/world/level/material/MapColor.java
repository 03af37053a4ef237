// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.material.MapColor: only what TalriVo calls.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor PLANT = new MapColor(7, 0x007C00);
    public static final MapColor WOOL = new MapColor(8, 0xC7C7C7);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0xD87F33);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17, 0x6699D8);
    public static final MapColor COLOR_YELLOW = new MapColor(18, 0xE5E533);
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x4C4C4C);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);
    public static final MapColor COLOR_GREEN = new MapColor(27, 0x667F33);
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
    public static final MapColor GOLD = new MapColor(30, 0xFAEE4D);
    public static final MapColor TERRACOTTA_ORANGE = new MapColor(37, 0x9F5224);

    public final int id;
    public final int col;

    /**
     * Nothing records colours by id here, so there is no lookup from id to colour as in the game.
     */
    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
