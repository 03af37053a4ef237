// Plain stand-in for the game's (or its loader's) net.minecraft.network.chat.contents.objects.AtlasSprite: only what TalriVo calls.
package net.minecraft.network.chat.contents.objects;

public class AtlasSprite {
}
