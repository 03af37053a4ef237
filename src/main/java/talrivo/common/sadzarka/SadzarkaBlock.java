/*
 * Defines the planter block, its block item and its block entity type as static singletons that
 * zarejestruj registers under one id, and sends server-side events to hooks in HakiSerwera. A
 * right-click on the server opens the block entity's menu and then calls sadzarkaOtwarta. Drops
 * come from HakiSerwera.sadzarka.przedmiot. Placement first goes through the item's canPlace
 * check, and then setPlacedBy reports the placed block to postawiony.
 */
package talrivo.common.sadzarka;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.common.HakiSerwera;

/// Magiczna sadzarka — blok z bytem trzymającym nasiona.
public final class SadzarkaBlock extends Block implements EntityBlock {

    /**
     * Block and item keys share the same namespace and path; they live in different registries, so
     * the two ids do not collide.
     */
    public static final ResourceKey<Block> KLUCZ =
            ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", "magiczna_sadzarka"));
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU =
            ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("talrivo", "magiczna_sadzarka"));

    /// Cokół + słupek.
    private static final VoxelShape KSZTALT = Shapes.or(
            box(0, 0, 0, 16, 9, 16),
            box(12, 9, 12, 14, 13, 14));

    /**
     * BLOK must stay declared before PRZEDMIOT and TYP_BYTU, because static initialisation runs in
     * textual order and both read BLOK; moved below them, they would capture null.
     */
    public static final SadzarkaBlock BLOK = new SadzarkaBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_PURPLE)
            .strength(1.5f, 3.5f)
            .sound(SoundType.METAL)
            .setId(KLUCZ));

    /**
     * Uses the private Przedmiot subclass, so every placement from this item passes through its
     * canPlace hook check.
     */
    public static final Item PRZEDMIOT = new Przedmiot(BLOK, new Item.Properties()
            .setId(KLUCZ_PRZEDMIOTU)
            .useBlockDescriptionPrefix());

    /**
     * The type is valid only for BLOK, so this block entity can exist only under this block.
     */
    public static final BlockEntityType<SadzarkaBlockEntity> TYP_BYTU =
            new BlockEntityType<>(SadzarkaBlockEntity::new, Set.of(BLOK));

    private SadzarkaBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        // The block entity type reuses the same id as KLUCZ and KLUCZ_PRZEDMIOTU.
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "magiczna_sadzarka"), TYP_BYTU);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new SadzarkaBlockEntity(pozycja, stan);
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja, CollisionContext kontekst) {
        // The same shape is used for every state: a full-width base 9 pixels high, plus a 2×2 post
        // from x,z 12 to 14 reaching height 13.
        return KSZTALT;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
            Player gracz, BlockHitResult trafienie) {
        // A client-side player is not a ServerPlayer, and a missing or foreign block entity fails
        // the second test; in both cases nothing opens, but SUCCESS is still returned.
        if (gracz instanceof ServerPlayer serwerowy
                && poziom.getBlockEntity(pozycja) instanceof SadzarkaBlockEntity sadzarka) {
            serwerowy.openMenu(sadzarka);
            // The menu is opened before the hook is told, so the hook runs with the menu already
            // open.
            HakiSerwera.sadzarkaOtwarta.uzyj(serwerowy, pozycja);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // The drop list always has exactly one stack, whichever one the hook returns; the hook
        // gets the block entity from the loot context (null when the context lacks it) and a plain
        // stack of this block as the default.
        return List.of(HakiSerwera.sadzarka.przedmiot(
                parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY),
                new ItemStack(this)));
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Only server levels reach the placement hook; on the client, only the base behaviour
        // runs.
        if (poziom instanceof ServerLevel serwerowy) {
            HakiSerwera.sadzarka.postawiony(serwerowy, pozycja, stos, kto);
        }
    }

    /// Przedmiot sadzarki — na serwerze pyta hak, czy wolno ją postawić.
    private static final class Przedmiot extends BlockItem {

        Przedmiot(Block blok, Item.Properties wlasciwosci) {
            super(blok, wlasciwosci);
        }

        @Override
        protected boolean canPlace(BlockPlaceContext kontekst, BlockState stan) {
            // The vanilla check goes first, so the hook is asked only for a spot that is already
            // free and valid.
            if (!super.canPlace(kontekst, stan)) {
                return false;
            }
            // Any non-ServerPlayer context, including the client and a null player, passes after
            // the vanilla check; on the server, wolnoPostawic decides from the player, the target
            // position and the held stack.
            return !(kontekst.getPlayer() instanceof ServerPlayer gracz)
                    || HakiSerwera.sadzarka.wolnoPostawic(
                    gracz, kontekst.getClickedPos(), kontekst.getItemInHand());
        }
    }
}
