// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.ServerData: only what TalriVo calls.
package net.minecraft.client.multiplayer;

public class ServerData {
    /** Where the entry comes from: the saved list, the local network, or elsewhere. */
    public enum Type {
        LAN, REALM, OTHER
    }

    public String name;
    public String ip;
    public final Type type;

    public ServerData(String name, String ip, Type type) {
        this.name = name;
        this.ip = ip;
        this.type = type;
    }
}
