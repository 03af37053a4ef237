/*
 * Declares the skeleton decoration, which has a facing and a two-value pose, lying or sitting.
 * When placed, it sits only if a sturdy face stands directly ahead in the player's look direction,
 * and lies otherwise. The outline is chosen by pose alone. It has no collision, inherits rotation
 * and ground support from OzdobaBlock, and is registered through OzdobyLochu.
 */
package talrivo.common.labirynt.ozdoby;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Szkielet — leży albo siedzi oparty o ścianę. Bez kolizji.
 */
public final class SzkieletBlock extends OzdobaBlock {

    /**
     * Same path as the item key below, in the block registry.
     */
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
            Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "szkielet"));

    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "szkielet"));

    /** Poza: 0 = leży, 1 = siedzi. */
    public static final IntegerProperty POZA = IntegerProperty.create("poza", 0, 1);

    /** Leży — 6/16 wysokości. */
    private static final VoxelShape LEZY = Block.box(2, 0, 0, 14, 6, 16);
    /** Siedzi — pełna wysokość bloku. */
    private static final VoxelShape SIEDZI = Block.box(3, 0, 0, 13, 16, 16);

    /**
     * Same hardness and sounds as the bone pile, no loot and no collision.
     */
    public static final SzkieletBlock BLOK = new SzkieletBlock(
            BlockBehaviour.Properties.of().mapColor(MapColor.SAND)
                    .noCollision().noOcclusion().strength(0.4F).noLootTable()
                    .sound(SoundType.BONE_BLOCK).setId(KLUCZ));

    /**
     * Built after BLOK so it wraps the finished block.
     */
    public static final Item PRZEDMIOT = new BlockItem(BLOK, new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());

    private SzkieletBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        // Sets the default again, because POZA is added here and would otherwise take the first
        // value the definition picks; here it is facing north and lying.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(POZA, 0));
    }

    /** Stan szkieletu zwróconego w danym kierunku, siedzącego albo leżącego. */
    public static BlockState stan(Direction kierunek, boolean siedzi) {
        // The boolean maps to the pose number: true gives 1, sitting, and false gives 0, lying.
        return BLOK.defaultBlockState()
                .setValue(FACING, kierunek).setValue(POZA, siedzi ? 1 : 0);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        // The super call adds FACING; without it, stan and the inherited rotation would fail on a
        // missing property.
        super.createBlockStateDefinition(budowniczy);
        budowniczy.add(POZA);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Siedzi, gdy w kierunku patrzenia gracza stoi twarda ściana.
        Direction kierunek = kontekst.getHorizontalDirection();
        // For a player looking east who clicks position P, this is the block one step east of P.
        BlockPos obok = kontekst.getClickedPos().relative(kierunek);
        // Tests the neighbour's face that points back toward the skeleton; in the east example,
        // that is the neighbour's west face.
        boolean sciana = kontekst.getLevel().getBlockState(obok)
                .isFaceSturdy(kontekst.getLevel(), obok, kierunek.getOpposite());
        // Goes through stan, so facing and pose are set exactly as in world-building calls.
        return stan(kierunek, sciana);
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter swiat, BlockPos pos, CollisionContext kontekst) {
        // Pose 1 gives the 16-high, 10-wide sitting box; pose 0 gives the 6-high, 12-wide lying
        // box. Both run the full length along Z.
        return stan.getValue(POZA) == 1 ? SIEDZI : LEZY;
    }
}
