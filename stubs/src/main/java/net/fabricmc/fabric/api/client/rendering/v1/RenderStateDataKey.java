// Plain stand-in for the loader API's net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey: a key for extra data on a render state.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.function.Supplier;

public final class RenderStateDataKey<T> {
    private final Supplier<String> name;

    private RenderStateDataKey(Supplier<String> name) {
        this.name = name;
    }

    /** A new key; each call makes a distinct key, the name is only for reading. */
    public static <T> RenderStateDataKey<T> create(Supplier<String> name) {
        return new RenderStateDataKey<>(name);
    }

    @Override
    public String toString() {
        return name.get();
    }
}
