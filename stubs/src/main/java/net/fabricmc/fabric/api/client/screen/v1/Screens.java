// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.screen.v1.Screens: only what TalriVo calls.
package net.fabricmc.fabric.api.client.screen.v1;

public class Screens {
}
