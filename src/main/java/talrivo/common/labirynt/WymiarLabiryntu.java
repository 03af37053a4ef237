/*
 * Holds the registry key of the labyrinth dimension and answers whether a given level is that
 * dimension.
 */
package talrivo.common.labirynt;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Adresowanie wymiaru Labiryntu.
 */
public final class WymiarLabiryntu {

    /** Klucz wymiaru Labiryntu. */
    public static final ResourceKey<Level> WYMIAR = ResourceKey.create(
            Registries.DIMENSION, Identifier.fromNamespaceAndPath("talrivo", "labirynt"));

    private WymiarLabiryntu() {
    }

    public static boolean w(Level swiat) {
        // Compares dimension keys rather than level instances, so it matches any level whose key
        // equals WYMIAR.
        return WYMIAR.equals(swiat.dimension());
    }
}
