/*
 * Shared base for thin, unbreakable chamber portals whose pane lies along X or Z. The constructor
 * stores the particle colour and sets the default axis to X. wlasciwosci gives subclasses common
 * block properties that let entities pass through, so entityInside fires for a player inside the
 * pane. That method sends only server-side players to the abstract wejdz. animateTick spawns dust
 * particles in the stored colour and now and then plays the portal sound.
 */
package talrivo.common.labirynt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Cienka tafla portalu komnaty. Podklasy decydują, co robi wejście gracza.
 */
public abstract class PortalKomnatyBlock extends Block {

    /**
     * Horizontal axis only, so a pane is always vertical. X and Z are the only values.
     */
    public static final EnumProperty<Direction.Axis> OS = BlockStateProperties.HORIZONTAL_AXIS;

    /**
     * A pane along X covers the full block in X and Y and is 4 pixels thick in Z, from 6 to 10,
     * which is 0.375 to 0.625 of the block.
     */
    private static final VoxelShape TAFLA_X = Block.box(0, 0, 6, 16, 16, 10);
    /**
     * The same 4-pixel pane, turned to lie along Z.
     */
    private static final VoxelShape TAFLA_Z = Block.box(6, 0, 0, 10, 16, 16);

    private final int kolor;

    protected PortalKomnatyBlock(BlockBehaviour.Properties wlasciwosci, int kolor) {
        super(wlasciwosci);
        this.kolor = kolor;
        // The default state faces X. Subclasses choose the axis through their own stan(axis)
        // helper.
        registerDefaultState(this.stateDefinition.any().setValue(OS, Direction.Axis.X));
    }

    /**
     * noCollision lets players walk into the block, which entityInside needs in order to trigger.
     * The huge explosion resistance and the immovable push reaction keep the portal from being
     * blown up or shoved by pistons.
     */
    protected static BlockBehaviour.Properties wlasciwosci(MapColor mapa, ResourceKey<Block> klucz) {
        return BlockBehaviour.Properties.of()
            .mapColor(mapa)
            .noCollision()
            .strength(-1.0F, 3_600_000.0F) // niezniszczalne
            .noLootTable()
            .noOcclusion()
            .lightLevel(s -> 11)
            .sound(SoundType.GLASS)
            .pushReaction(PushReaction.IMMOVEABLE)
            .setId(klucz);
    }

    /** Kolor cząsteczek portalu. */
    public int kolor() {
        return kolor;
    }

    /** Wywoływane po stronie serwera, gdy gracz wejdzie w portal. */
    protected abstract void wejdz(ServerPlayer gracz, BlockPos pos);

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Any axis other than X gets the Z pane. Because OS is horizontal, that can only be Z.
        return state.getValue(OS) == Direction.Axis.X ? TAFLA_X : TAFLA_Z;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos,
                                Entity entity, InsideBlockEffectApplier effectApplier, boolean hitSide) {
        // The client-side check keeps wejdz on the server. The method may fire on several
        // consecutive ticks while the player stays inside, so wejdz can be called repeatedly.
        if (!level.isClientSide() && entity instanceof ServerPlayer gracz) {
            wejdz(gracz, pos);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // rzadki dźwięk i cząsteczki w kolorze portalu
        if (random.nextInt(100) == 0) {
            // Plays on roughly 1 in 100 animateTick calls, at volume 0.5 and a pitch between 0.6
            // and 1.0.
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                SoundEvents.PORTAL_AMBIENT, SoundSource.BLOCKS, 0.5F,
                random.nextFloat() * 0.4F + 0.6F, false);
        }
        // Three dust particles per call, at uniform random points inside the block cube, with zero
        // velocity and scale 0.8.
        for (int i = 0; i < 3; i++) {
            double x = pos.getX() + random.nextDouble();
            double y = pos.getY() + random.nextDouble();
            double z = pos.getZ() + random.nextDouble();
            level.addParticle(new DustParticleOptions(kolor, 0.8F), x, y, z, 0, 0, 0);
        }
    }
}
