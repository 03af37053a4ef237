// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.impl.networking.AbstractChanneledNetworkAddon: only what TalriVo calls.
package net.fabricmc.fabric.impl.networking;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;

public abstract class AbstractChanneledNetworkAddon {
    /** The channels the other side said it receives. */
    protected final Set<Identifier> sendableChannels = new LinkedHashSet<>();

    /** The register message announcing the channels this side receives: their ids, in order. */
    protected List<Identifier> createRegistrationPayload(Collection<Identifier> channels) {
        return List.copyOf(channels);
    }
}
