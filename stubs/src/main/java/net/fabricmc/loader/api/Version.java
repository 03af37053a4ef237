// Plain stand-in for the loader's net.fabricmc.loader.api.Version: a version as written.
package net.fabricmc.loader.api;

@FunctionalInterface
public interface Version {
    String getFriendlyString();
}
