// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents: only what TalriVo calls.
package net.fabricmc.fabric.api.item.v1;

public class DefaultItemComponentEvents {
}
