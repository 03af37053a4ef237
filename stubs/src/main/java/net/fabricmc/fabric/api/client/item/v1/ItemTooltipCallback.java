// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback: only what TalriVo calls.
package net.fabricmc.fabric.api.client.item.v1;

public class ItemTooltipCallback {
}
