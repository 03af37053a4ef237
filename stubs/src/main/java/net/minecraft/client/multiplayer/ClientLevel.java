// Plain stand-in for the game's net.minecraft.client.multiplayer.ClientLevel: the client's copy of the world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public static final net.minecraft.network.chat.Component DEFAULT_QUIT_MESSAGE = net.minecraft.network.chat.Component.literal("Quitting");

    private net.minecraft.network.chat.Component disconnectReason;
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);
    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();

    public net.minecraft.world.scores.Scoreboard getScoreboard() {
        return scoreboard;
    }

    public ClientLevel() {
        super(true);
    }

    /** A block change the server confirmed: set as the server says. */
    public void setServerVerifiedBlockState(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        // Always sets the block; the game's level skips it while a local prediction for that spot
        // is pending.
        setBlock(pos, state, flags);
    }

    /** The particles added since the host's last frame took them (the game's particle engine draws them). */
    public record Particle(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z) {
    }

    private final java.util.List<Particle> particles = new java.util.ArrayList<>();

    public java.util.List<Particle> particles() {
        return particles;
    }

    @Override
    public void addParticle(net.minecraft.core.particles.ParticleOptions czastka, double x, double y, double z, double dx, double dy, double dz) {
        // Velocities are dropped here; the game passes them on to its particle engine.
        particles.add(new Particle(czastka, x, y, z));
    }

    /**
     * Each tick the game shows the looks of random blocks around the player: 667 spots within 16 blocks and 667 within
     * 32, each block's animateTick (its particles and sounds) with the level's random source.
     */
    public void animateTick(int x, int y, int z) {
        net.minecraft.core.BlockPos.MutableBlockPos pozycja = new net.minecraft.core.BlockPos.MutableBlockPos();
        for (int i = 0; i < 667; i++) {
            doAnimateTick(x, y, z, 16, getRandom(), pozycja);
            doAnimateTick(x, y, z, 32, getRandom(), pozycja);
        }
    }

    private void doAnimateTick(int x, int y, int z, int zasieg, net.minecraft.util.RandomSource los, net.minecraft.core.BlockPos.MutableBlockPos pozycja) {
        pozycja.set(x + los.nextInt(zasieg) - los.nextInt(zasieg), y + los.nextInt(zasieg) - los.nextInt(zasieg),
                z + los.nextInt(zasieg) - los.nextInt(zasieg));
        // Only blocks animate here; the game also animates fluids, drips and biome ambient
        // particles.
        net.minecraft.world.level.block.state.BlockState stan = getBlockState(pozycja);
        stan.getBlock().animateTick(stan, this, pozycja, los);
    }

    /** Adds an entity the client made (or the server sent) to the client's world. */
    public void addEntity(Entity e) {
        addFreshEntity(e);
    }

    /** The level ticks every entity but the local player: the player's tick is the game's own (Minecraft.tick). */
    @Override
    protected void tickEntity(Entity e) {
        if (e != net.minecraft.client.Minecraft.getInstance().player) super.tickEntity(e);
    }

    /** Removes the entity with this number, if the client knows it. */
    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity e = getEntity(id);
        if (e != null) e.remove(reason);
    }

    /** Inside the build height and the 30-million-block world. */
    public boolean isInWorldBounds(net.minecraft.core.BlockPos pos) {
        // Unlike the game's half-open range, an x or z of exactly -30,000,000 is out of bounds
        // here.
        return isInsideBuildHeight(pos) && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    public boolean hasChunk(int x, int z) {
        return chunkSource.hasChunk(x, z);
    }

    /** The client leaves this world with the reason. */
    public void disconnect(net.minecraft.network.chat.Component reason) {
        // Only stores the reason; the game's level also closes its connection with it.
        disconnectReason = reason;
    }

    private final net.minecraft.client.ClientClockManager clockManager = new net.minecraft.client.ClientClockManager();
    private net.minecraft.world.level.dimension.DimensionType dimensionType =
            new net.minecraft.world.level.dimension.DimensionType(net.minecraft.core.Holder.direct(new net.minecraft.world.clock.WorldClock()));
    private net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biome =
            net.minecraft.core.Holder.direct(new net.minecraft.world.level.biome.Biome(true, 0.8F));

    public net.minecraft.client.ClientClockManager clockManager() {
        return clockManager;
    }

    public net.minecraft.world.level.dimension.DimensionType dimensionType() {
        return dimensionType;
    }

    /** The biome the host set for this level (one for all places). */
    public net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> getBiome(net.minecraft.core.BlockPos pos) {
        return biome;
    }

    /** Every entity the client knows, in the order they came. */
    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }
}
