// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.BowItem: only what TalriVo calls.
package net.minecraft.world.item;

public class BowItem extends Item {
    /**
     * Use passes here; the game's bow is drawn and fires arrows.
     */
    public BowItem(Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
