// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.inventory.MerchantScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens.inventory;

public class MerchantScreen {
}
