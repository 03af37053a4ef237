// Plain stand-in for the loader's net.fabricmc.loader.api.metadata.ModMetadata: a mod's id and version.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public record ModMetadata(String getId, Version getVersion) {
}
