// Plain stand-in for the game's com.mojang.blaze3d.Blaze3D: no browser here; opened addresses are kept in order.
package com.mojang.blaze3d;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class Blaze3D {
    private static final List<URI> OPENED = new ArrayList<>();

    private Blaze3D() {
    }

    public static void openUri(URI uri) {
        OPENED.add(uri);
    }

    /** The addresses opened so far (the host's console prints them). */
    public static List<URI> opened() {
        return OPENED;
    }
}
