/*
 * Defines a crafter variant that keeps the vanilla crafter block entity but stops the
 * redstone-driven parts of CrafterBlock. Neighbour updates, scheduled ticks and the placement hook
 * have empty bodies, and placement always starts untriggered. zarejestruj adds the block to the
 * crafter block entity type, so that entity is accepted here. Static fields are built in textual
 * order: the keys, then the block, then the item that wraps it.
 */
package talrivo.common.pojemniki;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CrafterBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;

public final class MagicznyWytwarzaczBlock extends CrafterBlock {
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(
        Registries.BLOCK,
        Identifier.fromNamespaceAndPath("talrivo", "magiczny_wytwarzacz")
    );
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(
        Registries.ITEM,
        Identifier.fromNamespaceAndPath("talrivo", "magiczny_wytwarzacz")
    );
    public static final MagicznyWytwarzaczBlock BLOK = new MagicznyWytwarzaczBlock(BlockBehaviour.Properties.of()
        .mapColor(MapColor.STONE)
        .strength(1.5f, 3.5f)
        .sound(SoundType.METAL)
        .setId(KLUCZ));
    public static final Item PRZEDMIOT = new BlockItem(BLOK, new Item.Properties()
        .setId(KLUCZ_PRZEDMIOTU)
        .useBlockDescriptionPrefix());

    private MagicznyWytwarzaczBlock(BlockBehaviour.Properties właściwości) {
        super(właściwości);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        BlockEntityTypes.CRAFTER.addValidBlock(BLOK);
    }

    // Sygnał redstone jest celowo ignorowany.
    @Override
    protected void neighborChanged(
        BlockState stan, Level poziom, BlockPos pozycja, Block blok, Orientation kierunek, boolean tłok
    ) {}

    /**
     * The body is empty and does not call super, so a scheduled tick on this block runs none of
     * the superclass's tick work.
     */
    @Override
    protected void tick(BlockState stan, ServerLevel poziom, BlockPos pozycja, RandomSource losowe) {}

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Overrides whatever TRIGGERED value the superclass chose, so a newly placed block always
        // starts untriggered.
        return super.getStateForPlacement(kontekst).setValue(TRIGGERED, false);
    }

    /**
     * The body is empty and does not call super, so no superclass work runs on placement. Nothing
     * from the placer or the item stack is applied to the block here.
     */
    @Override
    public void setPlacedBy(
        Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos
    ) {}

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // Returns exactly one item of this block, whatever the state or loot parameters.
        return List.of(new ItemStack(PRZEDMIOT));
    }
}
