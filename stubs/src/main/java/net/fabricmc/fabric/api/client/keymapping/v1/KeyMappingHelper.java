// Plain stand-in for the loader API's key mapping helper: adds a mod's mapping to the game's options.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.Arrays;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    /**
     * Appends to the live options array at once, so the options must already exist; the real
     * helper keeps its own list, which the options take in when they load.
     */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        Options options = Minecraft.getInstance().options;
        for (KeyMapping m : options.keyMappings) {
            if (m.getName().equals(mapping.getName())) throw new IllegalArgumentException("Key mapping already registered: " + m.getName());
        }
        options.keyMappings = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
        options.keyMappings[options.keyMappings.length - 1] = mapping;
        return mapping;
    }

    public static InputConstants.Key getBoundKeyOf(KeyMapping mapping) {
        return mapping.getKey();
    }
}
