// Plain stand-in for the game's net.minecraft.network.chat.contents.objects.AtlasSprite: a sprite of an atlas shown inside text.
package net.minecraft.network.chat.contents.objects;

import net.minecraft.resources.Identifier;

public record AtlasSprite(Identifier atlas, Identifier sprite) {
}
