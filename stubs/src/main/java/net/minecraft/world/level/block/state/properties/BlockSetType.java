// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.properties.BlockSetType: only what TalriVo calls.
package net.minecraft.world.level.block.state.properties;

/** A family of doors, buttons and plates (wood, stone, iron...). */
public record BlockSetType(String name) {
    /**
     * Only a name here; the game's type also carries sounds.
     */
    public static final BlockSetType STONE = new BlockSetType("stone");
    public static final BlockSetType OAK = new BlockSetType("oak");
    public static final BlockSetType IRON = new BlockSetType("iron");
}
