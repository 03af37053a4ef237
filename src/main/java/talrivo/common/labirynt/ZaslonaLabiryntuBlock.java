/*
 * Builds an indestructible barrier block that stands along the X or Z axis. Its outline is a thin
 * pane, but its collision is a full cube, so nothing walks through it. Its visual shape is empty
 * and skylight passes down through it. Adjacent barriers on the same axis hide the faces they
 * share. wzdluz is the intended way to get an oriented state, because it folds any axis the
 * property can't hold into X.
 */
package talrivo.common.labirynt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Zasłona Labiryntu: pełna kolizja, cienki obrys tafli wzdłuż osi X lub Z i brak
 * kształtu wizualnego, więc przepuszcza światło i nie zasłania widoku.
 */
public final class ZaslonaLabiryntuBlock extends Block {

    /**
     * Only X and Z are allowed, so a vertical Y axis can never be stored in this property.
     */
    public static final EnumProperty<Direction.Axis> OS = EnumProperty.create(
            "os", Direction.Axis.class, Direction.Axis.X, Direction.Axis.Z);

    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
            Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "zaslona_labiryntu"));

    /**
     * Spans the full block along X and only pixels 7 to 9 along Z: a pane 2/16 thick centred in
     * the block.
     */
    private static final VoxelShape TAFLA_X = Block.box(0, 0, 7, 16, 16, 9);
    /**
     * The same pane turned a quarter turn, full along Z and 2/16 thick along X.
     */
    private static final VoxelShape TAFLA_Z = Block.box(7, 0, 0, 9, 16, 16);

    /** Niezniszczalna, nieprzesuwalna, świecąca słabo; nie przyjmuje mobów ani nie dusi. */
    public static final ZaslonaLabiryntuBlock BLOK = new ZaslonaLabiryntuBlock(
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
                    .strength(-1, 3_600_000)
                    .noLootTable()
                    .noOcclusion()
                    .lightLevel(stan -> 6)
                    .sound(SoundType.AMETHYST)
                    .pushReaction(PushReaction.IMMOVEABLE)
                    .isValidSpawn((stan, swiat, pos, byt) -> false)
                    .isRedstoneConductor((stan, swiat, pos) -> false)
                    .isSuffocating((stan, swiat, pos) -> false)
                    .isViewBlocking((stan, swiat, pos, pudlo) -> false)
                    .setId(KLUCZ));

    private ZaslonaLabiryntuBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        // Without a default value for OS, the default state would take whichever axis the state
        // definition lists first; this pins it to X.
        registerDefaultState(stateDefinition.any().setValue(OS, Direction.Axis.X));
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
    }

    public static BlockState wzdluz(Direction.Axis os) {
        // Y, or any axis other than Z, becomes X, because setValue on OS would reject Y; for
        // example, wzdluz(Y) gives the same state as wzdluz(X).
        return BLOK.defaultBlockState().setValue(OS, os == Direction.Axis.Z ? Direction.Axis.Z : Direction.Axis.X);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        // Registering OS here is what lets getValue and setValue on OS work for this block's
        // states.
        budowniczy.add(OS);
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter swiat, BlockPos pos, CollisionContext kontekst) {
        // Only the outline follows the axis; an X state gets TAFLA_X and a Z state gets TAFLA_Z.
        return stan.getValue(OS) == Direction.Axis.Z ? TAFLA_Z : TAFLA_X;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState stan, BlockGetter swiat, BlockPos pos, CollisionContext kontekst) {
        // A full cube whatever the axis, so movement is blocked across the whole block even though
        // the outline is only 2/16 thick.
        return Shapes.block();
    }

    @Override
    protected VoxelShape getVisualShape(BlockState stan, BlockGetter swiat, BlockPos pos, CollisionContext kontekst) {
        // An empty visual shape means the block darkens nothing and hides nothing behind it.
        return Shapes.empty();
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        // Lets skylight pass straight down through the block, so columns of it cast no shade.
        return true;
    }

    @Override
    protected float getShadeBrightness(BlockState stan, BlockGetter swiat, BlockPos pos) {
        // Full brightness keeps neighbouring faces from picking up ambient-occlusion darkening
        // from this block.
        return 1.0F;
    }

    @Override
    protected boolean skipRendering(BlockState stan, BlockState sasiad, Direction strona) {
        // Because && binds before ||, a face is hidden when the neighbour is the same block with
        // the same axis, or whenever the parent already hides it; two X barriers side by side hide
        // their shared face, but an X barrier next to a Z barrier does not.
        return sasiad.is(this) && sasiad.getValue(OS) == stan.getValue(OS) || super.skipRendering(stan, sasiad, strona);
    }
}
