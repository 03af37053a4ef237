// Plain stand-in for the game's (or its loader's) net.minecraft.server.level.ServerPlayer: only what TalriVo calls.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final java.util.List<net.minecraft.network.chat.Component> komunikatyNadPasem = new java.util.ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** The message shown above the hotbar; kept for the host to hand to the client. */
    public void sendOverlayMessage(net.minecraft.network.chat.Component tekst) {
        komunikatyNadPasem.add(tekst);
    }

    public java.util.List<net.minecraft.network.chat.Component> overlayMessages() {
        return komunikatyNadPasem;
    }

    // --- the common blocks part ---
    public final net.minecraft.server.network.ServerGamePacketListenerImpl connection = new net.minecraft.server.network.ServerGamePacketListenerImpl();
    private net.minecraft.world.entity.player.Input ostatnieWejscie = net.minecraft.world.entity.player.Input.EMPTY;

    public net.minecraft.world.entity.player.Input getLastClientInput() { return ostatnieWejscie; }
    public void setLastClientInput(net.minecraft.world.entity.player.Input w) { ostatnieWejscie = w; }
}
