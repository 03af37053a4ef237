// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.ConnectScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    private final Screen parent;
    private final ServerAddress address;
    private final ServerData serverData;

    private ConnectScreen(Screen parent, ServerAddress address, ServerData serverData) {
        super(Component.translatable("connect.connecting"));
        this.parent = parent;
        this.address = address;
        this.serverData = serverData;
    }

    /** Opens the connecting screen for the address; the host makes the connection it names. */
    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData serverData,
            boolean quickPlay, TransferState transferState) {
        minecraft.setScreenAndShow(new ConnectScreen(parent, address, serverData));
    }

    public Screen parent() {
        return parent;
    }

    public ServerAddress address() {
        return address;
    }

    public ServerData serverData() {
        return serverData;
    }
}
