// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.TridentItem: only what TalriVo calls.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties wlasciwosci) {
        super(wlasciwosci);
    }

    /** The tool component: mines nothing faster, wears 2 per block broken. */
    public static net.minecraft.world.item.component.Tool createToolProperties() {
        return new net.minecraft.world.item.component.Tool(java.util.List.of(), 1.0f, 2, false);
    }
}
