// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.CrossbowItem: only what TalriVo calls.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    /**
     * Use passes here; the game's crossbow is loaded and fires.
     */
    public CrossbowItem(Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
