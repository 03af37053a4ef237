// Plain stand-in for the game's net.minecraft.core.SectionPos: 16-block section coordinates.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int sectionToBlockCoord(int section) {
        return section << 4;
    }
}
