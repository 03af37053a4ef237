// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.tag.convention.v2.ConventionalItemTags: only what TalriVo calls.
package net.fabricmc.fabric.api.tag.convention.v2;

public class ConventionalItemTags {
}
