// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.ClientPacketListener: only what TalriVo calls.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    // The server's player list (by id, in join order) and the commands sent to the server, in order.
    private final java.util.Map<java.util.UUID, PlayerInfo> players = new java.util.LinkedHashMap<>();
    private final java.util.List<String> sentCommands = new java.util.ArrayList<>();

    /** The host adds (or, with {@link #removePlayer}, drops) a player list entry. */
    public void addPlayer(PlayerInfo info) {
        players.put(info.getProfile().id(), info);
    }

    public void removePlayer(java.util.UUID id) {
        players.remove(id);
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

    public com.mojang.brigadier.CommandDispatcher<ClientSuggestionProvider> getCommands() {
        return commands;
    }

    public ClientSuggestionProvider getSuggestionsProvider() {
        return suggestionsProvider;
    }

    /** Sends a command (without the leading slash) to the game server. */
    public void sendCommand(String command) {
        sentCommands.add(command);
    }

    private final java.util.List<net.minecraft.network.protocol.Packet<?>> sentPackets = new java.util.ArrayList<>();

    /** Sends a game packet to the server (kept, oldest first, for the host to print and clear). */
    public void send(net.minecraft.network.protocol.Packet<?> packet) {
        sentPackets.add(packet);
    }

    public java.util.List<net.minecraft.network.protocol.Packet<?>> sentPackets() {
        return sentPackets;
    }

    private final net.minecraft.network.Connection connection = new net.minecraft.network.Connection();

    /** The connection to the game server this listener plays on. */
    public net.minecraft.network.Connection getConnection() {
        return connection;
    }

    /** The signed-in player as the server knows them: the client's user. */
    public com.mojang.authlib.GameProfile getLocalGameProfile() {
        net.minecraft.client.User user = net.minecraft.client.Minecraft.getInstance().getUser();
        return new com.mojang.authlib.GameProfile(user.getProfileId(), user.getName());
    }

    /** Sends the command packet to the game server (as {@link #sendCommand} does). */
    public void send(net.minecraft.network.protocol.game.ServerboundChatCommandPacket packet) {
        sendCommand(packet.command());
    }

    /** What {@link #sendCommand} sent, oldest first (the host prints and clears it). */
    public java.util.List<String> sentCommands() {
        return sentCommands;
    }
}
