// Plain stand-in for the game's net.minecraft.client.resources.DefaultPlayerSkin: the built-in skins, picked by UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public final class DefaultPlayerSkin {
    /**
     * Two skins here; the game has eighteen, so a UUID's skin can differ from the game's.
     */
    private static final PlayerSkin[] SKINS = {
            skin("entity/player/wide/steve", PlayerModelType.WIDE),
            skin("entity/player/slim/alex", PlayerModelType.SLIM)};

    private DefaultPlayerSkin() {
    }

    private static PlayerSkin skin(String path, PlayerModelType model) {
        return new PlayerSkin(new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace(path)), null, null, model, true);
    }

    public static PlayerSkin getDefaultSkin() {
        return SKINS[0];
    }

    /** The same UUID always gets the same built-in skin. */
    public static PlayerSkin get(UUID uuid) {
        return SKINS[Math.floorMod(uuid.hashCode(), SKINS.length)];
    }
}
