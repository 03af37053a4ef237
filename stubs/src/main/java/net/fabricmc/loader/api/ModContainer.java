// Plain stand-in for the loader's net.fabricmc.loader.api.ModContainer: a loaded mod's id, version and where it came from.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.ModOrigin;

public class ModContainer {
    private final ModMetadata metadata;
    private final ModOrigin origin;

    ModContainer(String id, String version, Path origin) {
        this.metadata = new ModMetadata(id, () -> version);
        this.origin = origin == null ? new ModOrigin(ModOrigin.Kind.UNKNOWN, List.of())
                : new ModOrigin(ModOrigin.Kind.PATH, List.of(origin));
    }

    public ModMetadata getMetadata() {
        return metadata;
    }

    /** The mod that bundled this one inside its jar; none here (every mod is loaded on its own). */
    public java.util.Optional<ModContainer> getContainingMod() {
        return java.util.Optional.empty();
    }

    public ModOrigin getOrigin() {
        return origin;
    }
}
