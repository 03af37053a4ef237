// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.Level: only what TalriVo calls.
package net.minecraft.world.level;

public class Level implements LevelAccessor {
    // --- data registries (biomes; the screens part) ---
    private final net.minecraft.core.RegistryAccess rejestryDanych = new net.minecraft.core.RegistryAccess();

    public net.minecraft.core.RegistryAccess registryAccess() {
        return rejestryDanych;
    }

    // --- entities (the mobs part) ---
    private final boolean clientSide;
    private final java.util.List<net.minecraft.world.entity.Entity> byty = new java.util.ArrayList<>();
    private final net.minecraft.util.RandomSource losowy = net.minecraft.util.RandomSource.create();
    private final net.minecraft.world.damagesource.DamageSources zrodlaObrazen = new net.minecraft.world.damagesource.DamageSources();
    private final java.util.List<String> zdarzeniaBytow = new java.util.ArrayList<>();
    private long czasGry;
    private net.minecraft.world.Difficulty trudnosc = net.minecraft.world.Difficulty.NORMAL;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }
    // The weather: rain and thunder strength, 0 to 1 (thunder only shows with rain).
    private float rainLevel, thunderLevel;
    /**
     * partialTick is ignored here, unlike the game, which blends the previous and current strength
     * by it.
     */
    public float getRainLevel(float partialTick) { return rainLevel; }
    public float getThunderLevel(float partialTick) { return thunderLevel * getRainLevel(partialTick); }
    public net.minecraft.util.RandomSource getRandom() { return losowy; }
    public net.minecraft.world.damagesource.DamageSources damageSources() { return zrodlaObrazen; }
    public long getGameTime() { return czasGry; }
    public net.minecraft.world.Difficulty getDifficulty() { return trudnosc; }
    /**
     * Built from the difficulty alone; the game also weighs the time of day, the moon phase and
     * how long the chunk has been inhabited.
     */
    public net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(net.minecraft.core.BlockPos pos) {
        return new net.minecraft.world.DifficultyInstance(trudnosc);
    }

    /** Adds the entity to the level (it then ticks with the level); false when it is already in or removed. */
    public boolean addFreshEntity(net.minecraft.world.entity.Entity e) {
        if (e.isRemoved() || byty.contains(e)) {
            return false;
        }
        e.setLevel(this);
        byty.add(e);
        return true;
    }

    /** Called by an entity when it is removed. */
    public void removeEntity(net.minecraft.world.entity.Entity e) {
        byty.remove(e);
    }

    public java.util.List<net.minecraft.world.entity.Entity> getAllEntities() {
        return java.util.List.copyOf(byty);
    }

    public net.minecraft.world.entity.Entity getEntity(int id) {
        for (net.minecraft.world.entity.Entity e : byty) {
            if (e.getId() == id) return e;
        }
        return null;
    }

    public <T extends net.minecraft.world.entity.Entity> java.util.List<T> getEntitiesOfClass(Class<T> klasa, net.minecraft.world.phys.AABB pudlo) {
        return getEntitiesOfClass(klasa, pudlo, e -> true);
    }

    /** Entities of the class whose box meets the given box and that pass the filter, in the order they were added. */
    public <T extends net.minecraft.world.entity.Entity> java.util.List<T> getEntitiesOfClass(Class<T> klasa, net.minecraft.world.phys.AABB pudlo,
            java.util.function.Predicate<? super T> filtr) {
        java.util.List<T> wynik = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.Entity e : java.util.List.copyOf(byty)) {
            if (klasa.isInstance(e) && e.getBoundingBox().intersects(pudlo) && filtr.test(klasa.cast(e))) {
                wynik.add(klasa.cast(e));
            }
        }
        return wynik;
    }

    public java.util.List<net.minecraft.world.entity.Entity> getEntities(net.minecraft.world.entity.Entity bez, net.minecraft.world.phys.AABB pudlo,
            java.util.function.Predicate<? super net.minecraft.world.entity.Entity> filtr) {
        return getEntitiesOfClass(net.minecraft.world.entity.Entity.class, pudlo, e -> e != bez && filtr.test(e));
    }

    public java.util.List<net.minecraft.world.entity.Entity> getEntities(net.minecraft.world.entity.Entity bez, net.minecraft.world.phys.AABB pudlo) {
        return getEntities(bez, pudlo, e -> true);
    }

    public java.util.List<? extends net.minecraft.world.entity.player.Player> players() {
        java.util.List<net.minecraft.world.entity.player.Player> wynik = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.Entity e : byty) {
            if (e instanceof net.minecraft.world.entity.player.Player p) wynik.add(p);
        }
        return wynik;
    }

    /** The nearest living, non-spectator player within the distance (any distance when negative), or null. */
    public net.minecraft.world.entity.player.Player getNearestPlayer(net.minecraft.world.entity.Entity od, double zasieg) {
        net.minecraft.world.entity.player.Player najblizszy = null;
        double najmniej = Double.MAX_VALUE;
        for (net.minecraft.world.entity.player.Player p : players()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            double d = p.distanceToSqr(od);
            if ((zasieg < 0 || d < zasieg * zasieg) && d < najmniej) {
                najmniej = d;
                najblizszy = p;
            }
        }
        return najblizszy;
    }

    public net.minecraft.world.entity.player.Player getPlayerByUUID(java.util.UUID id) {
        for (net.minecraft.world.entity.player.Player p : players()) {
            if (p.getUUID().equals(id)) return p;
        }
        return null;
    }

    /** Whether the box meets nothing (see below). */
    public boolean noCollision(net.minecraft.world.phys.AABB pudlo) {
        return noCollision(null, pudlo);
    }

    /** Whether the box meets no block's collision boxes and no other entity that blocks building. */
    public boolean noCollision(net.minecraft.world.entity.Entity kto, net.minecraft.world.phys.AABB pudlo) {
        // Block shapes are taken without the entity's collision context here, unlike the game.
        for (net.minecraft.core.BlockPos p : net.minecraft.core.BlockPos.betweenClosed(
                net.minecraft.core.BlockPos.containing(pudlo.minX, pudlo.minY, pudlo.minZ),
                net.minecraft.core.BlockPos.containing(pudlo.maxX, pudlo.maxY, pudlo.maxZ))) {
            net.minecraft.world.level.block.state.BlockState stan = getBlockState(p);
            if (stan.isAir()) continue;
            for (net.minecraft.world.phys.AABB b : stan.getCollisionShape(this, p).toAabbs()) {
                if (b.move(p.getX(), p.getY(), p.getZ()).intersects(pudlo)) return false;
            }
        }
        return getEntities(kto, pudlo, e -> e.blocksBuilding).isEmpty();
    }

    /** Ticks every entity once, then the clock. */
    public void tickEntities() {
        for (net.minecraft.world.entity.Entity e : java.util.List.copyOf(byty)) {
            if (!e.isRemoved()) tickEntity(e);
        }
        czasGry++;
    }

    protected void tickEntity(net.minecraft.world.entity.Entity e) {
        e.tick();
    }

    /** Entity events are kept, as "id:event", for the host to hand to clients. */
    public void broadcastEntityEvent(net.minecraft.world.entity.Entity e, byte zdarzenie) {
        zdarzeniaBytow.add(e.getId() + ":" + zdarzenie);
    }

    /** Sounds are not played by the stand-in. */
    public void playSound(net.minecraft.world.entity.Entity kto, double x, double y, double z, net.minecraft.sounds.SoundEvent dzwiek,
            net.minecraft.sounds.SoundSource zrodlo, float glosnosc, float ton) { }
    public void playSound(net.minecraft.world.entity.Entity kto, net.minecraft.core.BlockPos pos, net.minecraft.sounds.SoundEvent dzwiek,
            net.minecraft.sounds.SoundSource zrodlo, float glosnosc, float ton) { }
    public void playLocalSound(double x, double y, double z, net.minecraft.sounds.SoundEvent dzwiek, net.minecraft.sounds.SoundSource zrodlo,
            float glosnosc, float ton, boolean opoznij) { }

    /** Particles are not drawn by the stand-in. */
    public void addParticle(net.minecraft.core.particles.ParticleOptions czastka, double x, double y, double z, double dx, double dy, double dz) { }

    // --- blocks (the common blocks part): block states and block entities by position ---
    public static final net.minecraft.resources.ResourceKey<Level> OVERWORLD = net.minecraft.resources.ResourceKey.create(
            net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("overworld"));
    private final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> bloki = new java.util.HashMap<>();
    private final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.entity.BlockEntity> bytyBlokow = new java.util.LinkedHashMap<>();
    private final java.util.List<Object[]> zaplanowane = new java.util.ArrayList<>();
    private net.minecraft.resources.ResourceKey<Level> wymiar = OVERWORLD;
    private int glebokoscZmian;

    public net.minecraft.resources.ResourceKey<Level> dimension() { return wymiar; }
    public void setDimension(net.minecraft.resources.ResourceKey<Level> w) { wymiar = w; }

    @Override
    public net.minecraft.world.level.block.state.BlockState getBlockState(net.minecraft.core.BlockPos p) {
        net.minecraft.world.level.block.state.BlockState s = bloki.get(p);
        // Outside the build height this gives plain air; the game gives void air there.
        return s != null ? s : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState();
    }

    /**
     * Sets the state: an old block entity goes when the block changes (its side effects run unless drops are
     * suppressed), a new one is made for an entity block, the old block's removal and the new one's placing
     * run, neighbours' shapes are updated and (with UPDATE_NEIGHBORS) they are told.
     */
    @Override
    public boolean setBlock(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState stan, int flagi) {
        if (!isInsideBuildHeight(p.getY())) return false;
        p = p.immutable();
        net.minecraft.world.level.block.state.BlockState stary = getBlockState(p);
        if (stary == stan) return false;
        if (stan.isAir()) bloki.remove(p); else bloki.put(p, stan);
        boolean innyBlok = stary.getBlock() != stan.getBlock();
        net.minecraft.world.level.block.entity.BlockEntity byt = bytyBlokow.get(p);
        if (byt != null && (innyBlok && !stan.shouldChangedStateKeepBlockEntity(stary) || !stan.hasBlockEntity())) {
            if (!isClientSide() && (flagi & net.minecraft.world.level.block.Block.UPDATE_SUPPRESS_DROPS) == 0) {
                byt.preRemoveSideEffects(p, stary);
            }
            removeBlockEntity(p);
            byt = null;
        }
        if (innyBlok && !isClientSide() && this instanceof net.minecraft.server.level.ServerLevel sl) {
            stary.affectNeighborsAfterRemoval(sl, p, false);
        }
        if (stan.hasBlockEntity()) {
            if (byt == null) {
                net.minecraft.world.level.block.entity.BlockEntity nowy =
                        ((net.minecraft.world.level.block.EntityBlock) stan.getBlock()).newBlockEntity(p, stan);
                if (nowy != null) setBlockEntity(nowy);
            } else {
                byt.setBlockState(stan);
            }
        }
        if (getBlockState(p) != stan) return true;
        // Nothing goes to clients here because sendBlockUpdated is never called, unlike the game
        // with UPDATE_CLIENTS.
        if (innyBlok) stan.onPlace(this, p, stary, false);
        // Shape updates nest at most 32 deep here; the game allows 512 before it stops passing
        // them on.
        if (glebokoscZmian < 32) {
            glebokoscZmian++;
            try {
                if ((flagi & net.minecraft.world.level.block.Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(p, stan.getBlock());
                if ((flagi & net.minecraft.world.level.block.Block.UPDATE_KNOWN_SHAPE) == 0) {
                    for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
                        net.minecraft.core.BlockPos obok = p.relative(d);
                        net.minecraft.world.level.block.state.BlockState s = getBlockState(obok);
                        if (s.isAir()) continue;
                        net.minecraft.world.level.block.state.BlockState n = s.updateShape(this, this, obok, d.getOpposite(), p, stan, getRandom());
                        if (n != s) {
                            if (n.isAir()) destroyBlock(obok, (flagi & net.minecraft.world.level.block.Block.UPDATE_SUPPRESS_DROPS) == 0);
                            else setBlock(obok, n, flagi & ~net.minecraft.world.level.block.Block.UPDATE_SUPPRESS_DROPS);
                        }
                    }
                }
            } finally {
                glebokoscZmian--;
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState stan) {
        return setBlock(p, stan, net.minecraft.world.level.block.Block.UPDATE_ALL);
    }

    public boolean removeBlock(net.minecraft.core.BlockPos p, boolean ruch) {
        // The moving flag is ignored here and only water is kept; the game places the block of
        // whatever fluid is there and marks piston moves.
        return setBlock(p, getFluidState(p) == net.minecraft.world.level.material.FluidState.WATER
                ? net.minecraft.world.level.block.Blocks.WATER.defaultBlockState()
                : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_ALL);
    }

    public boolean destroyBlock(net.minecraft.core.BlockPos p, boolean upusc) {
        return destroyBlock(p, upusc, null);
    }

    /** Breaks the block, dropping what it drops when asked. */
    public boolean destroyBlock(net.minecraft.core.BlockPos p, boolean upusc, net.minecraft.world.entity.Entity kto) {
        net.minecraft.world.level.block.state.BlockState stan = getBlockState(p);
        if (stan.isAir()) return false;
        if (upusc) {
            net.minecraft.world.level.block.Block.dropResources(stan, this, p, getBlockEntity(p), kto,
                    net.minecraft.world.item.ItemStack.EMPTY);
        }
        // Always air here; the game leaves the fluid's own block and plays the break effect.
        return setBlock(p, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(),
                net.minecraft.world.level.block.Block.UPDATE_ALL | (upusc ? 0 : net.minecraft.world.level.block.Block.UPDATE_SUPPRESS_DROPS));
    }

    @Override
    public net.minecraft.world.level.block.entity.BlockEntity getBlockEntity(net.minecraft.core.BlockPos p) {
        return bytyBlokow.get(p);
    }

    public void setBlockEntity(net.minecraft.world.level.block.entity.BlockEntity byt) {
        byt.setLevel(this);
        byt.clearRemoved();
        net.minecraft.world.level.block.entity.BlockEntity stary = bytyBlokow.put(byt.getBlockPos(), byt);
        if (stary != null && stary != byt) stary.setRemoved();
    }

    public void removeBlockEntity(net.minecraft.core.BlockPos p) {
        net.minecraft.world.level.block.entity.BlockEntity byt = bytyBlokow.remove(p);
        if (byt != null) byt.setRemoved();
    }

    /** Every block that is not air, by position (a read-only view). */
    public java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> blockStates() {
        return java.util.Collections.unmodifiableMap(bloki);
    }

    public java.util.Collection<net.minecraft.world.level.block.entity.BlockEntity> blockEntities() {
        return java.util.List.copyOf(bytyBlokow.values());
    }

    /** Each neighbour is told that the block at the position changed. */
    public void updateNeighborsAt(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.Block skad) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            net.minecraft.core.BlockPos obok = p.relative(d);
            getBlockState(obok).handleNeighborChanged(this, obok, skad, false);
        }
    }

    public void updateNeighbourForOutputSignal(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.Block skad) {
        updateNeighborsAt(p, skad);
    }

    /**
     * Empty here; the game marks the block entity's chunk as needing a save.
     */
    public void blockEntityChanged(net.minecraft.core.BlockPos p) { }
    /** Sounds are not played by the stand-in. */
    public void playLocalSound(net.minecraft.core.BlockPos p, net.minecraft.sounds.SoundEvent dzwiek, net.minecraft.sounds.SoundSource zrodlo,
            float glosnosc, float ton, boolean opoznij) { }
    /** The client's level has nothing to redraw; the server's level sends the block entity's data (ServerLevel). */
    public void sendBlockUpdated(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState stary,
            net.minecraft.world.level.block.state.BlockState nowy, int flagi) { }
    public void levelEvent(net.minecraft.world.entity.player.Player kto, int typ, net.minecraft.core.BlockPos p, int dane) { }

    public void blockEvent(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.Block blok, int typ, int dane) {
        net.minecraft.world.level.block.state.BlockState stan = getBlockState(p);
        if (stan.is(blok)) stan.triggerEvent(this, p, typ, dane);
    }

    /**
     * Always true here; the game answers false for positions whose chunk is not loaded.
     */
    public boolean isLoaded(net.minecraft.core.BlockPos p) { return true; }

    private final net.minecraft.world.level.border.WorldBorder granica = new net.minecraft.world.level.border.WorldBorder();

    public net.minecraft.world.level.border.WorldBorder getWorldBorder() { return granica; }

    /** The top of the block's collision shape, or of the block below (less one) when this one has none. */
    public double getBlockFloorHeight(net.minecraft.core.BlockPos p) {
        // The game gives negative infinity unless the shape below reaches at least 1. A half slab
        // below gives -0.5 here but negative infinity in the game, while a fence (1.5) gives 0.5
        // in both.
        net.minecraft.world.phys.shapes.VoxelShape k = getBlockState(p).getCollisionShape(this, p);
        if (!k.isEmpty()) return k.max(net.minecraft.core.Direction.Axis.Y);
        net.minecraft.world.phys.shapes.VoxelShape pod = getBlockState(p.below()).getCollisionShape(this, p.below());
        return pod.isEmpty() ? Double.NEGATIVE_INFINITY : pod.max(net.minecraft.core.Direction.Axis.Y) - 1.0;
    }

    /** Whether no block's collision shape meets the box. */
    public boolean noBlockCollision(net.minecraft.world.entity.Entity kto, net.minecraft.world.phys.AABB pudlo) {
        for (net.minecraft.core.BlockPos p : net.minecraft.core.BlockPos.betweenClosed(
                net.minecraft.core.BlockPos.containing(pudlo.minX, pudlo.minY, pudlo.minZ),
                net.minecraft.core.BlockPos.containing(pudlo.maxX, pudlo.maxY, pudlo.maxZ))) {
            // As in noCollision, no entity collision context is used.
            for (net.minecraft.world.phys.AABB b : getBlockState(p).getCollisionShape(this, p).toAabbs()) {
                if (b.move(p.getX(), p.getY(), p.getZ()).intersects(pudlo)) return false;
            }
        }
        return true;
    }

    /** Light at the position: sky light (15 less the darkening) when nothing stands above, or the brightest block light reaching it. */
    public int getRawBrightness(net.minecraft.core.BlockPos p, int zaciemnienie) {
        boolean niebo = true;
        for (java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> e : bloki.entrySet()) {
            net.minecraft.core.BlockPos b = e.getKey();
            if (b.getX() == p.getX() && b.getZ() == p.getZ() && b.getY() > p.getY() && !e.getValue().isAir()) niebo = false;
        }
        // Light passes through every block here and fades by Manhattan distance alone, unlike the
        // game's light engine, where blocks in the way stop or dim it.
        int swiatlo = niebo ? Math.max(0, 15 - zaciemnienie) : 0;
        for (java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> e : bloki.entrySet()) {
            swiatlo = Math.max(swiatlo, e.getValue().getLightEmission() - e.getKey().distManhattan(p));
        }
        return swiatlo;
    }

    /** The strongest signal a neighbour sends into this position. */
    public int getBestNeighborSignal(net.minecraft.core.BlockPos p) {
        int moc = 0;
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            net.minecraft.core.BlockPos obok = p.relative(d);
            // Only the neighbour's own signal counts here; the game also reads a strong signal
            // that a solid neighbour passes on.
            moc = Math.max(moc, getBlockState(obok).getSignal(this, obok, d));
        }
        return moc;
    }

    public boolean hasNeighborSignal(net.minecraft.core.BlockPos p) {
        return getBestNeighborSignal(p) > 0;
    }

    @Override
    public void scheduleTick(net.minecraft.core.BlockPos p, net.minecraft.world.level.block.Block blok, int za) {
        // A repeat for the same position and block is added again here; the game keeps only the
        // first pending one.
        zaplanowane.add(new Object[] {p.immutable(), blok, getGameTime() + za});
    }

    /** Random ticks a tick in each 16-block cube (the game's default rule). */
    public static final int LOSOWE_TYKI = 3;

    /** Runs the block ticks that are due, the random ticks and the block entities' tickers (server side: the host calls this each tick). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlocks() {
        // Due ticks run in the order they were scheduled, unlike the game, which orders them by
        // due time and then by priority.
        for (Object[] z : java.util.List.copyOf(zaplanowane)) {
            if ((long) z[2] <= getGameTime() && this instanceof net.minecraft.server.level.ServerLevel sl) {
                zaplanowane.remove(z);
                net.minecraft.world.level.block.state.BlockState s = getBlockState((net.minecraft.core.BlockPos) z[0]);
                if (s.is((net.minecraft.world.level.block.Block) z[1])) s.tick(sl, (net.minecraft.core.BlockPos) z[0], getRandom());
            }
        }
        if (this instanceof net.minecraft.server.level.ServerLevel sl) {
            // Random ticks, at the game's default rate: three random spots a tick in each 16-block cube that holds a block ticking at random.
            java.util.Set<net.minecraft.core.BlockPos> szesciany = new java.util.LinkedHashSet<>();
            bloki.forEach((p, s) -> {
                if (s.isRandomlyTicking()) szesciany.add(new net.minecraft.core.BlockPos(p.getX() & ~15, p.getY() & ~15, p.getZ() & ~15));
            });
            for (net.minecraft.core.BlockPos rog : szesciany) {
                for (int i = 0; i < LOSOWE_TYKI; i++) {
                    net.minecraft.core.BlockPos p = rog.offset(losowy.nextInt(16), losowy.nextInt(16), losowy.nextInt(16));
                    net.minecraft.world.level.block.state.BlockState s = getBlockState(p);
                    if (s.isRandomlyTicking()) s.randomTick(sl, p, losowy);
                }
            }
        }
        for (net.minecraft.world.level.block.entity.BlockEntity byt : blockEntities()) {
            net.minecraft.world.level.block.state.BlockState s = byt.getBlockState();
            if (!byt.isRemoved() && s.getBlock() instanceof net.minecraft.world.level.block.EntityBlock eb) {
                net.minecraft.world.level.block.entity.BlockEntityTicker t = eb.getTicker(this, s, (net.minecraft.world.level.block.entity.BlockEntityType) byt.getType());
                if (t != null) t.tick(this, byt.getBlockPos(), s, byt);
            }
        }
    }
}
