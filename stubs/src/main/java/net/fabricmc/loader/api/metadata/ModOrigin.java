// Plain stand-in for the loader's net.fabricmc.loader.api.metadata.ModOrigin: whether a mod came from a path on disk, and which.
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

/**
 * A non-PATH origin gives an empty path list here, while the loader's getPaths throws for any kind
 * other than PATH.
 */
public record ModOrigin(Kind getKind, List<Path> getPaths) {
    public enum Kind {
        PATH, NESTED, UNKNOWN
    }
}
