// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.ShieldItem: only what TalriVo calls.
package net.minecraft.world.item;

/**
 * Gives no dye-colour name, unlike the game's shield item.
 */
public class ShieldItem extends Item {
    public ShieldItem(Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
