// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.Block: only what TalriVo calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block: its states (built from createBlockStateDefinition), default state and item. */
public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_ALL_IMMEDIATE = 11;

    /** Block items by block, filled when a BlockItem is made. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> budowniczy = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(budowniczy);
        this.stateDefinition = budowniczy.create(BlockState::new);
        this.defaultBlockState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState stan) {
        this.defaultBlockState = stan;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    /** A box in sixteenths of a block. */
    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.box(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    public static boolean isShapeFullBlock(VoxelShape ksztalt) {
        return ksztalt.isFullBlock();
    }

    /** Whether the face of the block at the position can hold something in its middle. */
    public static boolean canSupportCenter(net.minecraft.world.level.LevelReader poziom, BlockPos pozycja, net.minecraft.core.Direction strona) {
        BlockState s = poziom.getBlockState(pozycja);
        if (s.isAir()) return false;
        if (s.isFaceSturdy(poziom, pozycja, strona)) return true;
        // A shape that is not a whole block (a table's top) still holds what stands on the middle of that face.
        for (net.minecraft.world.phys.AABB b : s.getShape(poziom, pozycja).toAabbs()) {
            double e = 1.0E-6;
            boolean sciana = switch (strona) {
                case UP -> b.maxY >= 1 - e;
                case DOWN -> b.minY <= e;
                case SOUTH -> b.maxZ >= 1 - e;
                case NORTH -> b.minZ <= e;
                case EAST -> b.maxX >= 1 - e;
                case WEST -> b.minX <= e;
            };
            boolean srodek = (strona.getAxis() == net.minecraft.core.Direction.Axis.X || b.minX <= 0.5 && b.maxX >= 0.5)
                    && (strona.getAxis() == net.minecraft.core.Direction.Axis.Y || b.minY <= 0.5 && b.maxY >= 0.5)
                    && (strona.getAxis() == net.minecraft.core.Direction.Axis.Z || b.minZ <= 0.5 && b.maxZ >= 0.5);
            if (sciana && srodek) return true;
        }
        return false;
    }

    private static final java.util.List<BlockState> NUMERY = new java.util.ArrayList<>();

    /** A number for the state, the same for the same state. */
    public static synchronized int getId(BlockState stan) {
        int i = NUMERY.indexOf(stan);
        if (i < 0) {
            NUMERY.add(stan);
            i = NUMERY.size() - 1;
        }
        return i;
    }

    /** The shape of every state, worked out once. */
    protected java.util.function.Function<BlockState, VoxelShape> getShapeForEachState(java.util.function.Function<BlockState, VoxelShape> ksztalt) {
        java.util.Map<BlockState, VoxelShape> m = new java.util.HashMap<>();
        for (BlockState s : stateDefinition.getPossibleStates()) m.put(s, ksztalt.apply(s));
        return m::get;
    }

    public static Block byItem(Item przedmiot) {
        return przedmiot instanceof net.minecraft.world.item.BlockItem b ? b.getBlock() : Blocks.AIR;
    }

    @Override
    public Item asItem() {
        Item i = BY_BLOCK.get(this);
        return i == null ? Items.AIR : i;
    }

    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        return defaultBlockState();
    }

    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
    }

    public BlockState playerWillDestroy(Level poziom, BlockPos pozycja, BlockState stan, Player gracz) {
        return stan;
    }

    /** After a player broke the block: drops what the block drops (not in creative). */
    public void playerDestroy(ServerLevel poziom, ServerPlayer gracz, BlockPos pozycja, BlockState stan,
                              BlockEntity byt, ItemStack narzedzie) {
        // The game's playerDestroy also awards the block-mined stat and adds food exhaustion; this
        // stub only drops the loot.
        dropResources(stan, poziom, pozycja, byt, gracz, narzedzie);
    }

    public void animateTick(BlockState stan, Level poziom, BlockPos pozycja, RandomSource los) {
    }

    public void stepOn(Level poziom, BlockPos pozycja, BlockState stan, Entity byt) {
    }

    public void destroy(net.minecraft.world.level.LevelAccessor poziom, BlockPos pozycja, BlockState stan) {
    }

    public static List<ItemStack> getDrops(BlockState stan, ServerLevel poziom, BlockPos pozycja, BlockEntity byt,
                                           Entity kto, ItemStack narzedzie) {
        // Unlike the game, this stub sets no origin parameter, and the tool is optional, so the
        // position argument goes unused.
        LootParams.Builder b = new LootParams.Builder(poziom)
                .withOptionalParameter(LootContextParams.BLOCK_ENTITY, byt)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, kto)
                .withOptionalParameter(LootContextParams.TOOL, narzedzie)
                .withOptionalParameter(LootContextParams.BLOCK_STATE, stan);
        return stan.getBlock().getDrops(stan, b);
    }

    public static void dropResources(BlockState stan, Level poziom, BlockPos pozycja, BlockEntity byt, Entity kto,
                                     ItemStack narzedzie) {
        if (poziom instanceof ServerLevel serwerowy) {
            for (ItemStack s : getDrops(stan, serwerowy, pozycja, byt, kto, narzedzie)) {
                popResource(poziom, pozycja, s);
            }
        }
    }

    /** Drops a stack as an item entity at the middle of the position (server side only). */
    public static void popResource(Level poziom, BlockPos pozycja, ItemStack stos) {
        if (poziom.isClientSide() || stos.isEmpty()) {
            return;
        }
        // The game places the drop at a small random offset from the middle and gives it a random
        // push; this stub always drops it at the exact centre with no motion.
        ItemEntity byt = new ItemEntity(poziom, pozycja.getX() + 0.5, pozycja.getY() + 0.5, pozycja.getZ() + 0.5, stos);
        poziom.addFreshEntity(byt);
    }

    public String getDescriptionId() {
        return properties.id() == null ? "block.unregistered"
                : "block." + properties.id().identifier().getNamespace() + "." + properties.id().identifier().getPath();
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return "Block{" + (properties.id() == null ? "?" : properties.id().identifier()) + "}";
    }
}
