// Plain stand-in for the loader API's client lifecycle events: the client has started / is stopping.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientLifecycleEvents {
    public static final Event<ClientStarted> CLIENT_STARTED = Event.create(listeners -> client -> {
        for (ClientStarted l : listeners) l.onClientStarted(client);
    });
    public static final Event<ClientStopping> CLIENT_STOPPING = Event.create(listeners -> client -> {
        for (ClientStopping l : listeners) l.onClientStopping(client);
    });

    private ClientLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ClientStarted {
        void onClientStarted(Minecraft client);
    }

    @FunctionalInterface
    public interface ClientStopping {
        void onClientStopping(Minecraft client);
    }
}
