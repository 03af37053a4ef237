// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.BlockBehaviour: only what TalriVo calls.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does when the world asks: shapes, use, ticks, drops. Defaults are the plain block's. */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        // No id is required here; the game's block constructor fails when setId was never called.
        this.properties = properties;
        this.hasCollision = properties.kolizja;
    }

    public Properties properties() {
        return properties;
    }

    public float defaultDestroyTime() {
        return properties.destroyTime();
    }

    protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom, BlockPos pozycja,
                                          Player gracz, InteractionHand reka, BlockHitResult trafienie) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz,
                                               BlockHitResult trafienie) {
        return InteractionResult.PASS;
    }

    /** A full block; air has no shape. */
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return properties.powietrze ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return hasCollision ? stan.getShape(poziom, pozycja, kontekst) : Shapes.empty();
    }

    protected VoxelShape getVisualShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        return getCollisionShape(stan, poziom, pozycja, kontekst);
    }

    protected RenderShape getRenderShape(BlockState stan) {
        return RenderShape.MODEL;
    }

    protected boolean propagatesSkylightDown(BlockState stan) {
        return !properties.zaslania;
    }

    protected boolean skipRendering(BlockState stan, BlockState obok, Direction strona) {
        return false;
    }

    protected float getShadeBrightness(BlockState stan, BlockGetter poziom, BlockPos pozycja) {
        // Always 1 here; the game gives 0.2 for a block whose collision shape is a full cube,
        // which darkens ambient occlusion.
        return 1.0f;
    }

    protected boolean canSurvive(BlockState stan, LevelReader poziom, BlockPos pozycja) {
        return true;
    }

    protected boolean isFaceSturdy(BlockState stan, BlockGetter poziom, BlockPos pozycja, Direction strona) {
        return stan.getShape(poziom, pozycja).isFullBlock();
    }

    protected BlockState updateShape(BlockState stan, LevelReader poziom, ScheduledTickAccess tyki, BlockPos pozycja,
                                     Direction strona, BlockPos obok, BlockState stanObok, RandomSource los) {
        return stan;
    }

    protected void neighborChanged(BlockState stan, Level poziom, BlockPos pozycja, Block skad, Orientation orientacja,
                                   boolean ruch) {
    }

    protected void onPlace(BlockState stan, Level poziom, BlockPos pozycja, BlockState stary, boolean ruch) {
    }

    protected void affectNeighborsAfterRemoval(BlockState stan, ServerLevel poziom, BlockPos pozycja, boolean ruch) {
    }

    protected void tick(BlockState stan, ServerLevel poziom, BlockPos pozycja, RandomSource los) {
    }

    protected void randomTick(BlockState stan, ServerLevel poziom, BlockPos pozycja, RandomSource los) {
    }

    protected boolean isRandomlyTicking(BlockState stan) {
        return properties.losoweTyki;
    }

    protected void entityInside(BlockState stan, Level poziom, BlockPos pozycja, Entity byt,
                                net.minecraft.world.entity.InsideBlockEffectApplier efekty, boolean wPelni) {
    }

    protected boolean triggerEvent(BlockState stan, Level poziom, BlockPos pozycja, int typ, int dane) {
        return false;
    }

    protected BlockState rotate(BlockState stan, Rotation obrot) {
        return stan;
    }

    protected BlockState mirror(BlockState stan, Mirror odbicie) {
        return stan;
    }

    protected boolean canBeReplaced(BlockState stan, BlockPlaceContext kontekst) {
        ItemStack stos = kontekst.getItemInHand();
        return properties.zastepowalny && (stos.isEmpty() || !stos.is(((Block) this).asItem()));
    }

    protected boolean isSignalSource(BlockState stan) {
        return false;
    }

    protected int getSignal(BlockState stan, BlockGetter poziom, BlockPos pozycja, Direction strona) {
        return 0;
    }

    protected int getDirectSignal(BlockState stan, BlockGetter poziom, BlockPos pozycja, Direction strona) {
        return 0;
    }

    protected boolean hasAnalogOutputSignal(BlockState stan) {
        return false;
    }

    protected int getAnalogOutputSignal(BlockState stan, Level poziom, BlockPos pozycja, Direction strona) {
        return 0;
    }

    protected FluidState getFluidState(BlockState stan) {
        return FluidState.EMPTY;
    }

    protected MenuProvider getMenuProvider(BlockState stan, Level poziom, BlockPos pozycja) {
        return null;
    }

    protected boolean shouldChangedStateKeepBlockEntity(BlockState stary) {
        return false;
    }

    /** Without a loot table the block drops its own item, one of it. */
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // The game rolls the block's loot table with these parameters; here they are ignored, so
        // every block that has an item drops exactly one of it.
        if (properties.bezLootu || ((Block) this).asItem() == net.minecraft.world.item.Items.AIR) {
            return List.of();
        }
        return List.of(new ItemStack(((Block) this).asItem()));
    }

    protected ItemStack getCloneItemStack(LevelReader poziom, BlockPos pozycja, BlockState stan, boolean zDanymi) {
        return new ItemStack(((Block) this).asItem());
    }

    /** A block's settings. */
    public static class Properties {
        ResourceKey<Block> id;
        MapColor kolor = MapColor.NONE;
        SoundType dzwiek = SoundType.STONE;
        float twardosc;
        float odpornosc;
        boolean kolizja = true;
        boolean zaslania = true;
        boolean losoweTyki;
        boolean bezLootu;
        boolean zastepowalny;
        boolean powietrze;
        boolean narzedzie;
        PushReaction pchanie = PushReaction.NORMAL;
        ToIntFunction<BlockState> swiatlo = s -> 0;
        /**
         * The game's default asks only whether the collision shape is a full cube; this one uses
         * the outline shape and rules out air.
         */
        StatePredicate przewodzi = (s, p, poz) -> !s.isAir() && s.getShape(p, poz).isFullBlock();
        /**
         * Always true here; the game's default suffocates only in a block that blocks motion and
         * has a full collision shape.
         */
        StatePredicate dusi = (s, p, poz) -> true;
        StatePredicate zaslaniaWidok = (s, p, poz) -> true;
        /**
         * Always true here; the game's default allows spawning only on a sturdy top face of a
         * block giving off less than 14 light.
         */
        StateArgumentPredicate<EntityType<?>> spawn = (s, p, poz, t) -> true;

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties mapColor(MapColor k) { this.kolor = k; return this; }
        public Properties sound(SoundType d) { this.dzwiek = d; return this; }
        public Properties strength(float t, float o) { this.twardosc = t; this.odpornosc = o; return this; }
        public Properties strength(float t) { return strength(t, t); }
        public Properties instabreak() { return strength(0); }
        public Properties noCollision() { this.kolizja = false; this.zaslania = false; return this; }
        public Properties noOcclusion() { this.zaslania = false; return this; }
        public Properties randomTicks() { this.losoweTyki = true; return this; }
        public Properties noLootTable() { this.bezLootu = true; return this; }
        public Properties replaceable() { this.zastepowalny = true; return this; }
        public Properties air() { this.powietrze = true; return this; }
        public Properties pushReaction(PushReaction r) { this.pchanie = r; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { this.swiatlo = f; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { this.przewodzi = p; return this; }
        public Properties isSuffocating(StatePredicate p) { this.dusi = p; return this; }
        /** The same, with the block's box handed in as well. */
        public Properties isViewBlocking(StateArgumentPredicate<net.minecraft.world.phys.AABB> p) {
            this.zaslaniaWidok = (s, poziom, poz) -> p.test(s, poziom, poz, new net.minecraft.world.phys.AABB(poz));
            return this;
        }
        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> p) { this.spawn = p; return this; }

        public ResourceKey<Block> id() { return id; }
        public boolean isAir() { return powietrze; }
        public boolean isReplaceable() { return zastepowalny; }
        public int swiatlo(BlockState s) { return swiatlo.applyAsInt(s); }
        public float destroyTime() { return twardosc; }
        public boolean isRedstoneConductor(BlockState s, BlockGetter p, BlockPos poz) { return przewodzi.test(s, p, poz); }
        public boolean isSuffocating(BlockState s, BlockGetter p, BlockPos poz) { return dusi.test(s, p, poz); }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState stan, BlockGetter poziom, BlockPos pozycja);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState stan, BlockGetter poziom, BlockPos pozycja, A argument);
    }
}
