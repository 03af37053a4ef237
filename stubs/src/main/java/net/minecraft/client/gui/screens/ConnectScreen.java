// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.ConnectScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.Connection;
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

    private Connection connection;

    /** Opens the connecting screen for the address and starts the login there (the host's server answers it). */
    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData serverData,
            boolean quickPlay, TransferState transferState) {
        ConnectScreen screen = new ConnectScreen(parent, address, serverData);
        minecraft.setScreenAndShow(screen);
        screen.connection = new Connection();
        // Connects at once on the calling thread here, ignoring quickPlay and transferState,
        // unlike the game, which resolves the address and connects on a separate thread while this
        // screen shows.
        screen.connection.initiateServerboundPlayConnection(address.getHost(), address.getPort(),
                new ClientHandshakePacketListenerImpl(screen.connection));
        if (server != null) server.accept(screen);
    }

    /** The host's game server: it answers a connection the client starts (login, then play). */
    public static java.util.function.Consumer<ConnectScreen> server;

    /** The connection the login runs on. */
    public Connection connection() {
        return connection;
    }

    public ServerData serverData() {
        return serverData;
    }
}
