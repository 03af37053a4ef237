// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.impl.networking.client.ClientPlayNetworkAddon: only what TalriVo calls.
package net.fabricmc.fabric.impl.networking.client;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.impl.networking.AbstractChanneledNetworkAddon;
import net.minecraft.resources.Identifier;

public class ClientPlayNetworkAddon extends AbstractChanneledNetworkAddon {
    /** The channels the server receives. */
    public Set<Identifier> getSendableChannels() {
        return Collections.unmodifiableSet(sendableChannels);
    }

    /** The server's register message: it receives these channels. */
    public void onServerRegistered(Collection<Identifier> channels) {
        sendableChannels.addAll(channels);
    }

    /** The register message this client sends on joining, for the channels it receives. */
    public List<Identifier> registration(Collection<Identifier> receivable) {
        return createRegistrationPayload(receivable);
    }
}
