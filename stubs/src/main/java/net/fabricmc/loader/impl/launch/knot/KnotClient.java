// Plain stand-in for the game's (or its loader's) net.fabricmc.loader.impl.launch.knot.KnotClient: only what TalriVo calls.
package net.fabricmc.loader.impl.launch.knot;

public class KnotClient {
}
