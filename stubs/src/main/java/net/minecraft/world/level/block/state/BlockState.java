// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.BlockState: only what TalriVo calls.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One state of a block: the block and a value for each of its properties. */
public final class BlockState {
    private final Block blok;
    private final Map<Property<?>, Comparable<?>> wartosci;

    public BlockState(Block blok, Map<Property<?>, Comparable<?>> wartosci) {
        this.blok = blok;
        this.wartosci = wartosci;
    }

    public Block getBlock() {
        return blok;
    }

    public Collection<Property<?>> getProperties() {
        return wartosci.keySet();
    }

    public boolean hasProperty(Property<?> p) {
        return wartosci.containsKey(p);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = wartosci.get(p);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + blok);
        }
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V v) {
        if (!wartosci.containsKey(p)) {
            throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + blok);
        }
        if (!p.getPossibleValues().contains(v)) {
            throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + blok);
        }
        Map<Property<?>, Comparable<?>> nowe = new LinkedHashMap<>(wartosci);
        nowe.put(p, v);
        return blok.getStateDefinition().stan(nowe);
    }

    public boolean is(Block b) {
        return blok == b;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(blok);
    }

    public boolean isAir() {
        return blok.properties().isAir();
    }

    /** Whether the block drops only when broken with a tool fit for it. */
    public boolean requiresCorrectToolForDrops() {
        return blok.properties().narzedzie;
    }

    /**
     * The share of the block that one tick of breaking takes: the player's speed on it over its destroy time, slower
     * without the fit tool; 1 or more breaks it at once (destroy time 0), 0 never (below zero: bedrock, portals).
     */
    public float getDestroyProgress(Player gracz, BlockGetter poziom, BlockPos pozycja) {
        float czas = blok.defaultDestroyTime();
        // Any negative time stops breaking here; the game checks only for exactly -1.
        if (czas < 0) return 0f;
        return gracz.getDestroySpeed(this) / czas / (gracz.hasCorrectToolForDrops(this) ? 30 : 100);
    }

    public boolean hasBlockEntity() {
        return blok instanceof net.minecraft.world.level.block.EntityBlock;
    }

    public FluidState getFluidState() {
        return blok.getFluidState(this);
    }

    public boolean canSurvive(LevelReader poziom, BlockPos pozycja) {
        return blok.canSurvive(this, poziom, pozycja);
    }

    public VoxelShape getShape(BlockGetter poziom, BlockPos pozycja) {
        return getShape(poziom, pozycja, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return blok.getShape(this, poziom, pozycja, kontekst);
    }

    public VoxelShape getCollisionShape(BlockGetter poziom, BlockPos pozycja) {
        return getCollisionShape(poziom, pozycja, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return blok.getCollisionShape(this, poziom, pozycja, kontekst);
    }

    /** An entity is inside the block: the block's own effect on it. */
    public void entityInside(Level poziom, BlockPos pozycja, net.minecraft.world.entity.Entity byt,
                             net.minecraft.world.entity.InsideBlockEffectApplier efekty, boolean wPelni) {
        blok.entityInside(this, poziom, pozycja, byt, efekty, wPelni);
    }

    /** An opaque block that hides what is behind it. */
    public boolean isSolidRender() {
        // Here any non-air block not marked noOcclusion or noCollision counts, whatever its shape;
        // the game also needs its occlusion shape to fill the whole cube, so a slab is not solid
        // there.
        return !isAir() && !blok.propagatesSkylightDown(this);
    }

    public boolean isFaceSturdy(BlockGetter poziom, BlockPos pozycja, Direction strona) {
        return blok.isFaceSturdy(this, poziom, pozycja, strona);
    }

    public boolean isSuffocating(BlockGetter poziom, BlockPos pozycja) {
        return blok.properties().isSuffocating(this, poziom, pozycja);
    }

    public boolean isRedstoneConductor(BlockGetter poziom, BlockPos pozycja) {
        return blok.properties().isRedstoneConductor(this, poziom, pozycja);
    }

    public boolean isSignalSource() {
        return blok.isSignalSource(this);
    }

    public int getSignal(BlockGetter poziom, BlockPos pozycja, Direction strona) {
        return blok.getSignal(this, poziom, pozycja, strona);
    }

    public int getDirectSignal(BlockGetter poziom, BlockPos pozycja, Direction strona) {
        return blok.getDirectSignal(this, poziom, pozycja, strona);
    }

    public boolean canBeReplaced() {
        return blok.properties().isReplaceable();
    }

    public boolean canBeReplaced(BlockPlaceContext kontekst) {
        return blok.canBeReplaced(this, kontekst);
    }

    public int getLightEmission() {
        return blok.properties().swiatlo(this);
    }

    public BlockState rotate(Rotation obrot) {
        return blok.rotate(this, obrot);
    }

    public BlockState mirror(Mirror odbicie) {
        return blok.mirror(this, odbicie);
    }

    public net.minecraft.world.MenuProvider getMenuProvider(Level poziom, BlockPos pozycja) {
        return blok.getMenuProvider(this, poziom, pozycja);
    }

    /** A click with an item on this block; falls back to the empty-hand use as the game does. */
    public InteractionResult useItemOn(ItemStack stos, Level poziom, Player gracz, InteractionHand reka, BlockHitResult trafienie) {
        // The game's BlockState only forwards to the block; the fall back to empty-hand use
        // happens in the player's game mode, which also skips both uses when the player sneaks
        // holding an item.
        InteractionResult w = blok.useItemOn(stos, this, poziom, trafienie.getBlockPos(), gracz, reka, trafienie);
        if (w == InteractionResult.TRY_WITH_EMPTY_HAND && reka == InteractionHand.MAIN_HAND) {
            return useWithoutItem(poziom, gracz, trafienie);
        }
        return w;
    }

    public InteractionResult useWithoutItem(Level poziom, Player gracz, BlockHitResult trafienie) {
        return blok.useWithoutItem(this, poziom, trafienie.getBlockPos(), gracz, trafienie);
    }

    public BlockState updateShape(LevelReader poziom, net.minecraft.world.level.ScheduledTickAccess tyki, BlockPos pozycja,
                                  Direction strona, BlockPos obok, BlockState stanObok, net.minecraft.util.RandomSource los) {
        return blok.updateShape(this, poziom, tyki, pozycja, strona, obok, stanObok, los);
    }

    public void handleNeighborChanged(Level poziom, BlockPos pozycja, Block skad, boolean ruch) {
        blok.neighborChanged(this, poziom, pozycja, skad, null, ruch);
    }

    public void onPlace(Level poziom, BlockPos pozycja, BlockState stary, boolean ruch) {
        blok.onPlace(this, poziom, pozycja, stary, ruch);
    }

    public void affectNeighborsAfterRemoval(net.minecraft.server.level.ServerLevel poziom, BlockPos pozycja, boolean ruch) {
        blok.affectNeighborsAfterRemoval(this, poziom, pozycja, ruch);
    }

    public void tick(net.minecraft.server.level.ServerLevel poziom, BlockPos pozycja, net.minecraft.util.RandomSource los) {
        blok.tick(this, poziom, pozycja, los);
    }

    public void randomTick(net.minecraft.server.level.ServerLevel poziom, BlockPos pozycja, net.minecraft.util.RandomSource los) {
        blok.randomTick(this, poziom, pozycja, los);
    }

    public boolean isRandomlyTicking() {
        return blok.isRandomlyTicking(this);
    }

    public boolean triggerEvent(Level poziom, BlockPos pozycja, int typ, int dane) {
        return blok.triggerEvent(this, poziom, pozycja, typ, dane);
    }

    public boolean shouldChangedStateKeepBlockEntity(BlockState stary) {
        return blok.shouldChangedStateKeepBlockEntity(stary);
    }

    @Override
    public String toString() {
        // Properties print as a map in braces with comma-space separators; the game prints them in
        // square brackets as name=value joined by commas.
        return blok + (wartosci.isEmpty() ? "" : wartosci.toString());
    }
}
