// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.BoneMealItem: only what TalriVo calls.
package net.minecraft.world.item;

public class BoneMealItem extends Item {
    /**
     * Using it on a block passes here; the game's bone meal grows plants.
     */
    public BoneMealItem(Item.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
