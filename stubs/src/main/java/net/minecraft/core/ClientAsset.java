// Plain stand-in for the game's net.minecraft.core.ClientAsset: a texture the client draws, by id.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public final class ClientAsset {
    private ClientAsset() {
    }

    public interface Texture {
        Identifier texturePath();
    }

    /** A texture shipped in the resources, under textures/. */
    public record ResourceTexture(Identifier id) implements Texture {
        @Override
        public Identifier texturePath() {
            return Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/" + id.getPath() + ".png");
        }
    }
}
