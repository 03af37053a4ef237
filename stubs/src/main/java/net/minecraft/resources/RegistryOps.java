// Plain stand-in for the game's (or its loader's) net.minecraft.resources.RegistryOps: only what TalriVo calls.
package net.minecraft.resources;

/** A data format (e.g. NbtOps) that also knows a world's registries, for codecs that name registry entries. */
public class RegistryOps<T> {
    private final Object delegate;
    private final net.minecraft.core.HolderLookup.Provider registries;

    /**
     * The object only keeps its two values and delegates nothing, while the game's RegistryOps is
     * a DynamicOps that delegates to the wrapped format.
     */
    public RegistryOps(Object delegate, net.minecraft.core.HolderLookup.Provider registries) {
        this.delegate = delegate;
        this.registries = registries;
    }
}
