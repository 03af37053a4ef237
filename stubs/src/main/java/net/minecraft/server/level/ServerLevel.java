// Plain stand-in for the game's (or its loader's) net.minecraft.server.level.ServerLevel: only what TalriVo calls.
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.WorldGenLevel {
    // --- entities (the mobs part) ---
    private long ziarno;

    public ServerLevel() {
        super(false);
    }

    public long getSeed() { return ziarno; }

    @Override
    public java.util.List<ServerPlayer> players() {
        java.util.List<ServerPlayer> wynik = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.Entity e : getAllEntities()) {
            if (e instanceof ServerPlayer p) wynik.add(p);
        }
        return wynik;
    }
    public void setSeed(long s) { ziarno = s; }

    public net.minecraft.world.entity.Entity getEntity(java.util.UUID id) {
        for (net.minecraft.world.entity.Entity e : getAllEntities()) {
            if (e.getUUID().equals(id)) return e;
        }
        return null;
    }

    /** Particles are not drawn by the stand-in; gives the number that would be sent. */
    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T czastka, double x, double y, double z, int ile,
            double dx, double dy, double dz, double predkosc) {
        // Nothing is sent and the requested count comes back, while the game sends to each player
        // in range and returns how many players got it.
        return ile;
    }

    // --- blocks (the common blocks part) ---
    private final net.minecraft.server.MinecraftServer serwer = new net.minecraft.server.MinecraftServer();

    public net.minecraft.server.MinecraftServer getServer() { return serwer; }

    /** The block's triggerEvent runs; when it says the event was handled, the level's players get the event to run on their side. */
    @Override
    public void blockEvent(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.Block blok, int typ, int dane) {
        net.minecraft.world.level.block.state.BlockState stan = getBlockState(p);
        // The event runs at once and goes to every player, while the game queues block events for
        // its tick and sends them to players within 64 blocks.
        if (!stan.is(blok) || !stan.triggerEvent(this, p, typ, dane)) return;
        for (ServerPlayer g : players()) g.connection.send(new net.minecraft.network.protocol.game.ClientboundBlockEventPacket(p.immutable(), blok, typ, dane));
    }

    /** The block changed: the level's players get its block entity's update packet, if it has one. */
    @Override
    public void sendBlockUpdated(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState stary,
            net.minecraft.world.level.block.state.BlockState nowy, int flagi) {
        net.minecraft.world.level.block.entity.BlockEntity byt = getBlockEntity(p);
        net.minecraft.network.protocol.Packet<?> pakiet = byt == null ? null : byt.getUpdatePacket();
        // Only the block entity's packet goes out, and at once, while the game marks the position
        // in its chunk and sends the change later in the tick.
        if (pakiet == null) return;
        for (ServerPlayer g : players()) g.connection.send(pakiet);
    }
}
