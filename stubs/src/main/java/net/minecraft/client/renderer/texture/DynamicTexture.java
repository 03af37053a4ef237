// Plain stand-in for the game's net.minecraft.client.renderer.texture.DynamicTexture: a texture over an in-memory image.
package net.minecraft.client.renderer.texture;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final Supplier<String> label;
    private final NativeImage pixels;
    private int uploads;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.label = label;
        this.pixels = pixels;
    }

    /** Nothing goes to a GPU here; the count of uploads is kept. */
    public void upload() {
        uploads++;
    }

    @Override
    public String toString() {
        return label.get();
    }
}
