// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.ClientPacketListener: only what TalriVo calls.
package net.minecraft.client.multiplayer;

public class ClientPacketListener implements net.minecraft.network.ClientboundPacketListener {
    // The server's player list (by id, in join order) and the commands sent to the server, in order.
    private final java.util.Map<java.util.UUID, PlayerInfo> players = new java.util.LinkedHashMap<>();
    private final java.util.List<String> sentCommands = new java.util.ArrayList<>();

    /** The host adds (or, with {@link #removePlayer}, drops) a player list entry. */
    public void addPlayer(PlayerInfo info) {
        players.put(info.getProfile().id(), info);
    }

    public PlayerInfo getPlayerInfo(java.util.UUID id) {
        return players.get(id);
    }

    public PlayerInfo getPlayerInfoIgnoreCase(String name) {
        for (PlayerInfo info : players.values()) {
            if (info.getProfile().name().equalsIgnoreCase(name)) return info;
        }
        return null;
    }

    public java.util.Collection<PlayerInfo> getOnlinePlayers() {
        return java.util.Collections.unmodifiableCollection(players.values());
    }

    // The server's command tree as the server sent it (the host registers its commands here).
    private final com.mojang.brigadier.CommandDispatcher<ClientSuggestionProvider> commands = new com.mojang.brigadier.CommandDispatcher<>();
    private final ClientSuggestionProvider suggestionsProvider = new ClientSuggestionProvider(this);

    private final net.minecraft.core.RegistryAccess registryAccess = new net.minecraft.core.RegistryAccess();
    private final SessionSearchTrees searchTrees = new SessionSearchTrees();

    /** The server's enabled features (the game's default set here). */
    public Object enabledFeatures() {
        return net.minecraft.world.flag.FeatureFlags.VANILLA_SET;
    }

    public net.minecraft.core.RegistryAccess registryAccess() {
        return registryAccess;
    }

    public SessionSearchTrees searchTrees() {
        return searchTrees;
    }

    public com.mojang.brigadier.CommandDispatcher<ClientSuggestionProvider> getCommands() {
        return commands;
    }

    public ClientSuggestionProvider getSuggestionsProvider() {
        return suggestionsProvider;
    }

    /**
     * A command the player sends (without the leading slash): the loader API's ALLOW_COMMAND may
     * stop it, a client-side command runs here, anything else goes to the game server.
     */
    public void sendCommand(String command) {
        // The loader API's MODIFY_COMMAND and COMMAND events never fire here.
        if (!net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) return;
        com.mojang.brigadier.CommandDispatcher<net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource> client =
                net.fabricmc.fabric.api.client.command.v2.ClientCommands.getActiveDispatcher();
        String root = command.split(" ", 2)[0];
        if (client != null && client.getRoot().getChild(root) != null) {
            try {
                client.execute(command, () -> java.util.List.copyOf(getOnlinePlayerNames()));
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                net.minecraft.client.Minecraft.getInstance().gui.chatListener()
                        .handleSystemMessage(net.minecraft.network.chat.Component.literal(e.getMessage()), false);
            }
            return;
        }
        // Only listed: the game sends a chat command packet, signed when the command takes signed
        // arguments.
        sentCommands.add(command);
    }

    /** A chat line the player sends: the loader API's ALLOW_CHAT may keep it from the server. */
    public void sendChat(String message) {
        if (!net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(message)) return;
        // Only listed; the game signs the line and sends a chat packet, and the loader API's
        // MODIFY_CHAT and CHAT events are not fired here.
        sentChat.add(message);
    }

    private final java.util.List<String> sentChat = new java.util.ArrayList<>();

    /** Chat lines that reached the server, oldest first (the host prints and clears them). */
    public java.util.List<String> sentChat() {
        return sentChat;
    }

    private java.util.Collection<String> getOnlinePlayerNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (PlayerInfo info : players.values()) names.add(info.getProfile().name());
        return names;
    }

    private final java.util.List<net.minecraft.network.protocol.Packet<?>> sentPackets = new java.util.ArrayList<>();

    /** Sends a game packet to the server (kept, oldest first, for the host to print and clear). */
    public void send(net.minecraft.network.protocol.Packet<?> packet) {
        // Nothing goes through a connection; the packet is only kept in the list.
        sentPackets.add(packet);
    }

    public java.util.List<net.minecraft.network.protocol.Packet<?>> sentPackets() {
        return sentPackets;
    }

    /** A block entity's update data from the server: the client's block entity of that type there loads it. */
    public void handleBlockEntityData(net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket packet) {
        // There is no move to the client thread here, unlike the game's handlers, which first call
        // PacketUtils.ensureRunningOnSameThread.
        net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.getInstance().level;
        net.minecraft.world.level.block.entity.BlockEntity be = level == null ? null : level.getBlockEntity(packet.pos());
        if (be != null && be.getType() == packet.type()) {
            be.loadWithComponents(net.minecraft.world.level.storage.ValueInput.of(packet.tag()));
        }
    }

    /** A block event from the server: the client's level runs it (the block's triggerEvent, if the block is still there). */
    public void handleBlockEvent(net.minecraft.network.protocol.game.ClientboundBlockEventPacket packet) {
        net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.getInstance().level;
        if (level != null) level.blockEvent(packet.pos(), packet.block(), packet.b0(), packet.b1());
    }

    private final net.minecraft.network.Connection connection = new net.minecraft.network.Connection(this);

    /** The play connection closed: the client leaves the world and shows the game's disconnect screen. */
    @Override
    public void onDisconnect(net.minecraft.network.DisconnectionDetails details) {
        net.minecraft.client.Minecraft.getInstance().disconnect(new net.minecraft.client.gui.screens.DisconnectedScreen(
                new net.minecraft.client.gui.screens.TitleScreen(), net.minecraft.network.chat.Component.translatable("disconnect.lost"), details), false);
    }

    /** The connection to the game server this listener plays on. */
    public net.minecraft.network.Connection getConnection() {
        return connection;
    }

    /** The signed-in player as the server knows them: the client's user. */
    public com.mojang.authlib.GameProfile getLocalGameProfile() {
        net.minecraft.client.User user = net.minecraft.client.Minecraft.getInstance().getUser();
        // Built fresh from the user on each call, without properties; the game's listener keeps
        // the profile from login.
        return new com.mojang.authlib.GameProfile(user.getProfileId(), user.getName());
    }

    /** Sends the command packet straight to the game server (no client commands, no ALLOW_COMMAND). */
    public void send(net.minecraft.network.protocol.game.ServerboundChatCommandPacket packet) {
        sentCommands.add(packet.command());
    }

    /** What {@link #sendCommand} sent, oldest first (the host prints and clears it). */
    public java.util.List<String> sentCommands() {
        return sentCommands;
    }
}
