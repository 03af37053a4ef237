package talrivo.common.karczma;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import talrivo.common.browar.Browar;
import talrivo.common.browar.TrunekItem;

/** Przechowuje kufle postawione w bloku, w kolejności slotów. Stan bloku odzwierciedla je przez ILE i PELNE. */
public final class KufelBlockEntity extends BlockEntity {
    /**
     * The list index is the slot, and the slot is the bit in PELNE. pokaz writes the list size
     * into ILE, so it must stay within 1..4 while non-empty.
     */
    private final List<ItemStack> kufle = new ArrayList<>();

    public KufelBlockEntity(BlockPos pozycja, BlockState stan) {
        super(Karczma.TYP_KUFLA, pozycja, stan);
    }

    /** Brakujące względem stanu bloku kufle uzupełnia pustymi. */
    private void uzupelnij() {
        // The list can be shorter than ILE, for example after loading with no "kufle" entry.
        // Padding it keeps slot indices aligned with the block state.
        int zastaneNaBlokiem = getBlockState().getValue(KufelBlock.ILE);
        while (kufle.size() < zastaneNaBlokiem) kufle.add(new ItemStack(Karczma.KUFEL_PRZEDMIOT));
    }

    /** Przenosi zawartość do stanu bloku (ILE, PELNE); bez kufli usuwa blok. */
    private void pokaz() {
        // Marked dirty before the level check, so the data is saved even when no level is set.
        setChanged();
        var poziom = level;
        if (poziom == null) return;
        if (kufle.isEmpty()) {
            // With no mugs left, the block is removed, since ILE cannot be 0.
            poziom.removeBlock(worldPosition, false);
            return;
        }
        int pelne = 0;
        for (int i = 0; i < kufle.size(); i++) {
            // Only full beer mugs set a bit. For example, slots 0 and 2 full gives 0b101, which is
            // 5.
            if (kufle.get(i).is(Karczma.KUFEL_PIWA)) pelne |= 1 << i;
        }
        // UPDATE_CLIENTS sends the new state to clients without a neighbour update.
        poziom.setBlock(worldPosition, getBlockState().setValue(KufelBlock.ILE, kufle.size()).setValue(KufelBlock.PELNE, pelne), Block.UPDATE_CLIENTS);
    }

    /** Dokłada postawiony kufel; {@code sekwencja} to liczba kufli, które stały już wcześniej. */
    void dodaj(ItemStack kufel, int sekwencja) {
        while (kufle.size() < sekwencja) kufle.add(new ItemStack(Karczma.KUFEL_PRZEDMIOT));
        // A slot always holds a single mug, even when placed from a larger stack.
        kufle.add(kufel.copyWithCount(1));
        pokaz();
    }

    /** Kopia wszystkich kufli, używana przy zniszczeniu bloku. */
    List<ItemStack> wszystkie() {
        uzupelnij();
        return List.copyOf(kufle);
    }

    /** Napełnia pierwszy pusty kufel piwem z butelki, oddając graczowi pustą butelkę. */
    void dolej(ServerPlayer gracz, InteractionHand reka, ItemStack butelka) {
        // Slots are filled from slot 0 up, and only a slot holding an empty mug takes beer.
        uzupelnij();
        for (int i = 0; i < kufle.size(); i++) {
            if (!kufle.get(i).is(Karczma.KUFEL_PRZEDMIOT)) continue;
            // The beer in the mug keeps the bottle's stars, brewer and label.
            var pelny = TrunekItem.partia(Karczma.KUFEL_PIWA, TrunekItem.gwiazdki(butelka),
                    TrunekItem.piwowar(butelka), TrunekItem.etykieta(butelka));
            kufle.set(i, pelny);
            // Vanilla ItemUtils swaps one bottle from the hand for a glass bottle.
            gracz.setItemInHand(reka, ItemUtils.createFilledResult(butelka, gracz, new ItemStack(Items.GLASS_BOTTLE)));
            pokaz();
            if (level instanceof ServerLevel serwerPoziom) {
                serwerPoziom.playSound(null, worldPosition, SoundEvents.BOTTLE_EMPTY, SoundSource.BLOCKS, 1f, 1f);
                serwerPoziom.sendParticles(ParticleTypes.SPLASH, worldPosition.getX() + 0.5, worldPosition.getY() + 0.35, worldPosition.getZ() + 0.5, 8, 0.15, 0.02, 0.15, 0.02);
            }
            return;
        }
        gracz.sendOverlayMessage(Component.literal("Wszystkie kufle są już pełne.").withStyle(ChatFormatting.RED));
    }

    /** Łyk z ostatniego pełnego kufla. */
    void wypij(ServerPlayer gracz) {
        uzupelnij();
        // Od ostatniego slotu do pierwszego.
        for (int i = kufle.size() - 1; i >= 0; i--) {
            if (!kufle.get(i).is(Karczma.KUFEL_PIWA)) continue;
            var zJezykiem = KufelPiwaItem.lyk(gracz, kufle.get(i));
            // null: łyk odrzucony przez przerwę, kufel bez zmian.
            if (zJezykiem != null) {
                kufle.set(i, zJezykiem);
                pokaz();
            }
            // At most one sip per call, even when the sip was refused.
            return;
        }
        gracz.sendOverlayMessage(Component.literal("Kufel jest pusty. Dolej do niego piwa z butelki.").withStyle(ChatFormatting.GOLD));
    }

    /** Wyjmuje ostatni kufel albo zwraca pusty stos. */
    ItemStack wezOstatni() {
        uzupelnij();
        if (kufle.isEmpty()) return ItemStack.EMPTY;
        // The last slot is always the one taken.
        var kufel = kufle.removeLast();
        pokaz();
        return kufel;
    }

    /** Daje graczowi ostatni kufel: do pustej głównej ręki, do ekwipunku albo na ziemię. */
    void zabierz(ServerPlayer gracz) {
        uzupelnij();
        // Ostatni kufel na przerwie nie jest zabierany.
        if (kufle.isEmpty() || gracz.getCooldowns().isOnCooldown(kufle.getLast())) return;
        var kufel = wezOstatni();
        gracz.getCooldowns().addCooldown(kufel, KufelBlock.PRZERWA);
        // The mug goes to the main hand only if it is empty; otherwise to the inventory; if that
        // is full, it drops at the player.
        if (gracz.getMainHandItem().isEmpty()) gracz.setItemInHand(InteractionHand.MAIN_HAND, kufel);
        else if (!gracz.getInventory().add(kufel)) gracz.drop(kufel, false, Prediction.SERVER_ONLY);
        gracz.level().playSound(null, worldPosition, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5f, 1.1f);
    }

    /** Czy przedmiotem można dolać do kufla: tylko butelka piwa. */
    static boolean nalewa(ItemStack stos) {
        return stos.is(Browar.BUTELKA_PIWA);
    }

    @Override
    protected void saveAdditional(ValueOutput wyjscie) {
        super.saveAdditional(wyjscie);
        var lista = wyjscie.list("kufle", ItemStack.CODEC);
        for (var kufel : kufle) lista.add(kufel);
    }

    @Override
    protected void loadAdditional(ValueInput wejscie) {
        super.loadAdditional(wejscie);
        // The list is cleared first, so a reload replaces the slots instead of appending to them.
        kufle.clear();
        // Kolejność na liście to kolejność slotów.
        for (var kufel : wejscie.listOrEmpty("kufle", ItemStack.CODEC)) kufle.add(kufel);
    }
}
