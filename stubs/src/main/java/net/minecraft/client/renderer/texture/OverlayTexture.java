// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.texture.OverlayTexture: only what TalriVo calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = pack(0, 10);

    private OverlayTexture() {
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
