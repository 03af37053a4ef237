/*
 * Defines the paid stone button: a button block, its item and its block entity type, created
 * statically and put into the registries by zarejestruj. A press by a player on the server goes
 * through the nacisniecieZaKase hook first, and only an approved press powers the button for 20
 * ticks. Placement is also routed through hooks: the item asks wolnoPostawic before a server
 * player may place it, and setPlacedBy reports each placement afterwards. Each placed button gets
 * a PlatnyPrzyciskBlockEntity that holds its price.
 */
package talrivo.common.mechanizmy;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

import talrivo.common.HakiSerwera;

/**
 * Kamienny przycisk (1 s impuls), który wciska się dopiero, gdy pozwoli
 * {@link talrivo.common.HakiSerwera#nacisniecieZaKase}. Cenę trzyma
 * {@link PlatnyPrzyciskBlockEntity}.
 */
public final class PlatnyPrzyciskBlock extends ButtonBlock implements EntityBlock {
    /**
     * The block, its item and the block entity type share the id "talrivo:platny_przycisk".
     */
    public static final ResourceKey<Block> KLUCZ = ResourceKey.create(Registries.BLOCK,
            Identifier.fromNamespaceAndPath("talrivo", "platny_przycisk"));
    public static final ResourceKey<Item> KLUCZ_PRZEDMIOTU = ResourceKey.create(Registries.ITEM,
            Identifier.fromNamespaceAndPath("talrivo", "platny_przycisk"));
    /**
     * Najwyższa cena przycisku.
     */
    public static final int MAKS_CENA = 1000;

    /**
     * No collision and POPPED push reaction mean entities pass through it and a piston pushing it
     * breaks it instead of moving it.
     */
    public static final PlatnyPrzyciskBlock BLOK = new PlatnyPrzyciskBlock(BlockBehaviour.Properties.of()
            .noCollision().strength(0.5f).pushReaction(PushReaction.POPPED).setId(KLUCZ));
    /**
     * Uses the private Przedmiot subclass so placement by a server player can be vetoed by the
     * hook.
     */
    public static final Item PRZEDMIOT = new Przedmiot(BLOK,
            new Item.Properties().setId(KLUCZ_PRZEDMIOTU).useBlockDescriptionPrefix());
    /**
     * The type accepts only BLOK, so this entity can exist only at positions holding this block.
     */
    public static final BlockEntityType<PlatnyPrzyciskBlockEntity> TYP_BYTU = new BlockEntityType<>(
            PlatnyPrzyciskBlockEntity::new, Set.of(BLOK));

    private PlatnyPrzyciskBlock(BlockBehaviour.Properties wlasnosci) {
        // 20 is the press duration in ticks, giving the 1 s pulse.
        super(BlockSetType.STONE,
                20, wlasnosci);
    }

    /**
     * Puts the block, item and block entity type into the game registries under the same id.
     */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.BLOCK, KLUCZ, BLOK);
        Registry.register(BuiltInRegistries.ITEM, KLUCZ_PRZEDMIOTU, PRZEDMIOT);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "platny_przycisk"), TYP_BYTU);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new PlatnyPrzyciskBlockEntity(pozycja, stan);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz,
            BlockHitResult trafienie) {
        // An already powered button consumes the click without charging or pressing again.
        if (stan.getValue(POWERED)) return InteractionResult.CONSUME;
        if (gracz instanceof ServerPlayer serwerowy) {
            // Only an approved press powers the button; a refused one still returns SUCCESS, so
            // the click counts as handled either way.
            if (HakiSerwera.nacisniecieZaKase.test(serwerowy, pozycja)) press(stan, poziom, pozycja, gracz);
            return InteractionResult.SUCCESS;
        }
        // On the client nothing is pressed here; the powered state comes from the server.
        return InteractionResult.SUCCESS;
    }

    /** Wciska przycisk bez sprawdzania opłaty, o ile to ten blok i nie jest już wciśnięty. */
    public void nacisnij(ServerLevel poziom, BlockPos pozycja, Player gracz) {
        BlockState stan = poziom.getBlockState(pozycja);
        // The stan.is(this) check keeps a different block at that position from being pressed.
        if (stan.is(this) && !stan.getValue(POWERED)) press(stan, poziom, pozycja, gracz);
    }

    /** Zawsze wypada sam przycisk. */
    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // Loot parameters are ignored; the drop is a fresh stack, so nothing from the block entity
        // goes with it.
        return List.of(new ItemStack(PRZEDMIOT));
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Runs after the vanilla placement logic and only on the server, handing the hook the
        // placing stack and the placer.
        if (poziom instanceof ServerLevel serwerowy)
            HakiSerwera.platnyPrzycisk.postawiony(serwerowy, pozycja, stos, kto);
    }

    /** Przedmiot, którego postawienie przez gracza musi zatwierdzić serwer. */
    private static final class Przedmiot extends BlockItem {
        Przedmiot(Block blok, Item.Properties wlasnosci) {
            super(blok, wlasnosci);
        }

        @Override
        protected boolean canPlace(BlockPlaceContext kontekst, BlockState stan) {
            // The vanilla placement checks must pass first.
            if (!super.canPlace(kontekst, stan)) return false;
            // Placement without a server player is allowed as is; a server player also needs the
            // hook's approval for that position and stack.
            return !(kontekst.getPlayer() instanceof ServerPlayer gracz)
                    || HakiSerwera.platnyPrzycisk.wolnoPostawic(gracz, kontekst.getClickedPos(), kontekst.getItemInHand());
        }
    }
}
