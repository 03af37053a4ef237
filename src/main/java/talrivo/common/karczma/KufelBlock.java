package talrivo.common.karczma;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import talrivo.common.HakiSerwera;

/** Kufle postawione na ziemi: jeden blok mieszczący od jednego do czterech kufli.
 *
 * <p>
 * {@link #ILE} to liczba kufli, {@link #PELNE} to maska bitowa slotów z piwem. Same kufle
 * (z danymi piwa) przechowuje {@link KufelBlockEntity}.
 */
public final class KufelBlock extends KierunkowyMebelBlock implements EntityBlock {
    /**
     * ILE stays within 1..4 because a block with no mugs is removed rather than kept. PELNE has
     * one bit per slot, so its top value 15 (binary 1111) matches the four slots of ILE.
     */
    public static final IntegerProperty ILE = IntegerProperty.create("ile", 1, 4);
    /** Bit i ustawiony, gdy kufel w slocie i jest pełny. */
    public static final IntegerProperty PELNE = IntegerProperty.create("pelne", 0, 15);

    /** Przerwa w tickach po postawieniu lub zabraniu kufla. */
    static final int PRZERWA = 10;

    KufelBlock(BlockBehaviour.Properties wlasciwosci) {
        // The shape is 11 pixels wide on both horizontal axes, centred, and 5 pixels high.
        super(wlasciwosci, Block.box(2.5, 0, 2.5, 13.5, 5, 13.5), 0);
        // A freshly placed block holds one mug, with no bits set in PELNE.
        registerDefaultState(defaultBlockState().setValue(ILE, 1).setValue(PELNE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        super.createBlockStateDefinition(budowniczy);
        // ILE and PELNE are added to the properties the parent registers, not in place of them.
        budowniczy.add(ILE, PELNE);
    }

    @Override
    protected Direction podpora(BlockState stan) {
        return Direction.DOWN;
    }

    /** Pozwala dostawić kolejny kufel do bloku; pusty kufel tylko bez kucania. */
    @Override
    protected boolean canBeReplaced(BlockState stan, BlockPlaceContext kontekst) {
        // Sneaking with an empty mug does not add to this block. A bottled-beer mug adds whether
        // sneaking or not.
        var stos = kontekst.getItemInHand();
        boolean doklada = stos.is(Karczma.KUFEL_PIWA)
                || (stos.is(Karczma.KUFEL_PRZEDMIOT) && !kontekst.isSecondaryUseActive());
        // && binds before ||, so the limit of four gates only the adding. The parent's own replace
        // rule applies regardless.
        return doklada && stan.getValue(ILE) < 4 || super.canBeReplaced(stan, kontekst);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        var jest = kontekst.getLevel().getBlockState(kontekst.getClickedPos());
        // Dostawienie do istniejącego bloku zwiększa liczbę kufli.
        if (jest.is(this)) return jest.setValue(ILE, Math.min(4, jest.getValue(ILE) + 1));
        return super.getStateForPlacement(kontekst);
    }

    /** Zapisuje postawiony kufel w bycie bloku i nakłada przerwę na przedmiot gracza. */
    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto,
                            ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        if (poziom instanceof ServerLevel serwer && serwer.getBlockEntity(pozycja) instanceof KufelBlockEntity kufel) {
            // ILE already counts the new mug, so ILE - 1 is how many stood before. For example,
            // the third mug gives ILE 3 and lands at index 2.
            kufel.dodaj(stos, stan.getValue(ILE) - 1);
            // This is a cooldown of PRZERWA, 10 ticks, on the placed item.
            if (kto instanceof Player gracz) gracz.getCooldowns().addCooldown(stos, PRZERWA);
        }
    }

    /** Butelką piwa z ręki dolewa się do pustego kufla. */
    @Override
    protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom, BlockPos pozycja,
                                          Player gracz, InteractionHand reka, BlockHitResult trafienie) {
        // An empty hand falls through to useWithoutItem.
        if (stos.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Anything but a beer bottle returns PASS, so the item's own use runs.
        if (!KufelBlockEntity.nalewa(stos)) return InteractionResult.PASS;
        // The client only reports SUCCESS; the pouring and the state change happen on the server.
        if (gracz instanceof ServerPlayer serwer && poziom.getBlockEntity(pozycja) instanceof KufelBlockEntity kufel) {
            kufel.dolej(serwer, reka, stos);
        }
        return InteractionResult.SUCCESS;
    }

    /** Pusta ręka zabiera ostatni kufel z bloku. */
    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja, Player gracz,
                                               BlockHitResult trafienie) {
        // Taking a mug happens on the server only; the client just reports SUCCESS.
        if (gracz instanceof ServerPlayer serwer && poziom.getBlockEntity(pozycja) instanceof KufelBlockEntity kufel) kufel.zabierz(serwer);
        return InteractionResult.SUCCESS;
    }

    /** Lewy klik pustą ręką (poza trybem kreatywnym i obserwatora, bez kucania) to łyk z kufla. */
    static InteractionResult lewyKlik(Player gracz, Level poziom, InteractionHand ręka, BlockPos pozycja,
                                      Direction z) {
        // This is called for any block, so it first checks that the target is a mug block.
        boolean dolat = poziom.getBlockState(pozycja).is(Karczma.KUFEL);
        if (!dolat || gracz.isCreative() || gracz.isSpectator() || gracz.isSecondaryUseActive()
                || !gracz.getItemInHand(ręka).isEmpty()) return InteractionResult.PASS;
        // The reach check allows one block more than the player's interaction range.
        if (gracz instanceof ServerPlayer serwer && serwer.isWithinBlockInteractionRange(pozycja, 1)
                && poziom.getBlockEntity(pozycja) instanceof KufelBlockEntity kufel) {
            // Hak serwera decyduje, czy gracz może tu pić.
            if (HakiSerwera.kufelPicie.test(serwer, pozycja)) kufel.wypij(serwer);
            else serwer.sendOverlayMessage(Component.literal("Tu nie wolno Ci pić z cudzych kufli.")
                    .withStyle(ChatFormatting.RED));
        }
        // Once the guard passes, the click returns SUCCESS even on the client, out of reach, or
        // when drinking is refused.
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pozycja, BlockState stan) {
        return new KufelBlockEntity(pozycja, stan);
    }

    /** Z bytem bloku wypadają wszystkie kufle z ich zawartością, bez niego tyle pustych, ile ILE. */
    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // With a block entity, the stored stacks drop with their beer data. Without one, ILE plain
        // mug items drop.
        return parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof KufelBlockEntity kufel
                ? kufel.wszystkie()
                : List.of(new ItemStack(asItem(), stan.getValue(ILE)));
    }
}
