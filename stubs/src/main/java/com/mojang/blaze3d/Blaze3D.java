// Plain stand-in for the game's com.mojang.blaze3d.Blaze3D: no browser here; each opened address goes to the host's console.
package com.mojang.blaze3d;

import java.net.URI;
import java.util.function.Consumer;

public final class Blaze3D {
    private static Consumer<URI> gdyOtwarty = uri -> { };

    private Blaze3D() {
    }

    public static void openUri(URI uri) {
        gdyOtwarty.accept(uri);
    }

    /** Where the addresses go as they are opened (the host's console prints them). */
    public static void whenOpened(Consumer<URI> odbiorca) {
        gdyOtwarty = odbiorca;
    }
}
