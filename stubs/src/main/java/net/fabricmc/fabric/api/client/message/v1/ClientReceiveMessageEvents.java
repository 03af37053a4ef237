// Plain stand-in for the loader API's receive-message events: any listener returning false keeps a game message out of chat.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    public static final Event<AllowGame> ALLOW_GAME = Event.create(listeners -> (message, overlay) -> {
        for (AllowGame l : listeners) {
            if (!l.allowReceiveGameMessage(message, overlay)) return false;
        }
        return true;
    });

    private ClientReceiveMessageEvents() {
    }

    @FunctionalInterface
    public interface AllowGame {
        boolean allowReceiveGameMessage(Component message, boolean overlay);
    }
}
