/*
 * A tray item that holds up to six mugs in its CONTAINER component and treats them as a stack, so
 * the mug added last is the first one set down. Clicking a block on the server either collects the
 * top mug from a mug block or sets the tray's last mug on a mug stack or on a top face. Clicking
 * another player hands over a mug, and using it in the air loads mugs from the inventory while
 * sneaking, or otherwise reports the contents. Every change goes through ustaw, which writes the
 * list together with the model flags. Each collect, set-down and hand-over applies a 10-tick
 * cooldown and sends a flight-animation payload through the server hook.
 */
package talrivo.common.karczma;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import talrivo.common.HakiSerwera;
import talrivo.common.network.karczma.KufelLotPayload;

/**
 * Tacka na kufle. Mieści sześć kufli:
 * prawy klik w kufel zbiera, w stół odstawia, w gracza podaje,
 * kucając w powietrze ładuje kufle z ekwipunku, bez kucania pokazuje zawartość.
 */
public final class TackaItem extends Item {

    /**
     * Capacity of the tray, and also the size of each of the two flag groups that ustaw writes.
     */
    public static final int MIEJSC = 6;
    /** Przerwa po każdym zbieraniu, odstawianiu i podaniu, w tickach. */
    private static final int PRZERWA = 10;

    TackaItem(Item.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    /**
     * Returns a new mutable list, which is empty when the component is missing. Empty slots are
     * skipped, so list indexes match stacking order and callers can edit the list before writing
     * it back.
     */
    private static List<ItemStack> kufle(ItemStack tacka) {
        ItemContainerContents zawartosc = tacka.get(DataComponents.CONTAINER);
        return zawartosc == null
                ? new ArrayList<>()
                : new ArrayList<>(zawartosc.nonEmptyItemCopyStream().toList());
    }

    /**
     * Only a mug of beer counts as full; an empty mug item does not.
     */
    private static boolean pelny(ItemStack kufel) {
        return kufel.is(Karczma.KUFEL_PIWA);
    }

    /** Zapisuje kufle i flagi modelu: najpierw zajęte miejsca, potem miejsca z piwem. */
    private static void ustaw(ItemStack tacka, List<ItemStack> kufle) {
        tacka.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(kufle));
        List<Boolean> flagi = new ArrayList<>();
        // Example: three mugs where only the second holds beer give the flags T,T,T,F,F,F followed
        // by F,T,F,F,F,F.
        for (int i = 0; i < MIEJSC; i++) flagi.add(i < kufle.size());
        for (int i = 0; i < MIEJSC; i++) flagi.add(i < kufle.size() && pelny(kufle.get(i)));
        tacka.set(DataComponents.CUSTOM_MODEL_DATA,
                new CustomModelData(List.of(), flagi, List.of(), List.of()));
    }

    /** Punkt na stole, z którego lub do którego leci animacja kufla. */
    private static Vec3 naStole(BlockPos pozycja) {
        // The point is centred in the cell and raised 0.15 blocks above the bottom of the given
        // block position.
        return new Vec3(pozycja.getX() + 0.5, pozycja.getY() + 0.15, pozycja.getZ() + 0.5);
    }

    private static void powiedz(ServerPlayer gracz, String tekst, ChatFormatting kolor) {
        gracz.sendOverlayMessage(Component.literal(tekst).withStyle(kolor));
    }

    @Override
    public InteractionResult useOn(UseOnContext kontekst) {
        // On the client nothing changes and SUCCESS is returned, so the tray's contents and the
        // world are changed only on the server.
        if (!(kontekst.getPlayer() instanceof ServerPlayer gracz) || !(kontekst.getLevel() instanceof ServerLevel poziom)) {
            return InteractionResult.SUCCESS;
        }
        BlockPos pozycja = kontekst.getClickedPos();
        // Sneaking while clicking a mug skips collecting and goes to setting down, so mugs can be
        // stacked onto an existing mug block.
        if (poziom.getBlockEntity(pozycja) instanceof KufelBlockEntity byt && !gracz.isSecondaryUseActive()) {
            zbierz(gracz, poziom, kontekst.getItemInHand(), pozycja, byt);
        } else {
            odstaw(gracz, poziom, kontekst.getItemInHand(), pozycja, kontekst.getClickedFace());
        }
        return InteractionResult.SUCCESS;
    }

    private static void zbierz(ServerPlayer gracz, ServerLevel poziom, ItemStack tacka, BlockPos pozycja, KufelBlockEntity byt) {
        List<ItemStack> kufle = kufle(tacka);
        // Capacity is checked before anything is taken from the block, so a full tray leaves the
        // mug where it is.
        if (kufle.size() >= MIEJSC) {
            powiedz(gracz, "Tacka jest pełna: mieści " + MIEJSC + " kufli.", ChatFormatting.RED);
            return;
        }
        ItemStack kufel = byt.wezOstatni();
        // If the block has nothing to give, the method returns before the tray, the cooldown or
        // the animation are touched.
        if (kufel.isEmpty()) return;
        kufle.add(kufel);
        ustaw(tacka, kufle);
        gracz.getCooldowns().addCooldown(tacka, PRZERWA);
        // The flight runs from the table point to the collecting player, and the table end carries
        // -1 in place of an entity id.
        HakiSerwera.kufelLot.wyslij(poziom, pozycja, new KufelLotPayload(
                -1, naStole(pozycja), gracz.getId(), gracz.position(), pelny(kufel)));
    }

    private static void odstaw(ServerPlayer gracz, ServerLevel poziom, ItemStack tacka, BlockPos klik, Direction strona) {
        List<ItemStack> kufle = kufle(tacka);
        if (kufle.isEmpty()) {
            powiedz(gracz, "Tacka jest pusta. Prawy klik w kufel zbiera go na tackę.", ChatFormatting.GOLD);
            return;
        }
        // Clicking a mug block targets it, so the mug is added to that stack. Otherwise only a top
        // face is valid and the target is the cell above; side and bottom clicks give null.
        BlockPos cel = poziom.getBlockState(klik).is(Karczma.KUFEL) ? klik
                : strona == Direction.UP ? klik.above()
                : null;
        if (cel == null) return; // Kufel stawia się tylko na wierzchu bloku.

        BlockState tam = poziom.getBlockState(cel);
        boolean sa = tam.is(Karczma.KUFEL);
        // An existing stack must hold fewer than 4. A new spot must be replaceable and able to
        // support a default mug. Example: clicking a stack whose ILE is 4 is refused.
        if (!(sa ? tam.getValue(KufelBlock.ILE) < 4
                : tam.canBeReplaced() && Karczma.KUFEL.defaultBlockState().canSurvive(poziom, cel))) {
            powiedz(gracz, "Tu kufla nie postawisz.", ChatFormatting.RED);
            return;
        }
        // Permission is checked after the position checks and before anything leaves the tray, so
        // a refusal costs nothing.
        if (!HakiSerwera.kufelStawianie.test(gracz, cel)) {
            powiedz(gracz, "Tu nie wolno Ci stawiać kufli.", ChatFormatting.RED);
            return;
        }

        // The last mug leaves the tray, and the tray is written back before the world is changed.
        ItemStack kufel = kufle.removeLast();
        ustaw(tacka, kufle);
        if (!sa) {
            poziom.setBlockAndUpdate(cel, Karczma.KUFEL.defaultBlockState()
                    .setValue(KufelBlock.FACING, gracz.getDirection().getOpposite()));
        }
        if (poziom.getBlockEntity(cel) instanceof KufelBlockEntity byt) {
            // The mug goes into the block entity together with the stack's count before this step,
            // which is 0 for a freshly placed block.
            byt.dodaj(kufel, sa ? tam.getValue(KufelBlock.ILE) : 0);
        }
        gracz.getCooldowns().addCooldown(tacka, PRZERWA);
        HakiSerwera.kufelLot.wyslij(poziom, cel, new KufelLotPayload(
                gracz.getId(), gracz.position(), -1, naStole(cel), pelny(kufel)));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stos, Player gracz, LivingEntity cel, InteractionHand reka) {
        // A target that is not a player returns PASS, so the interaction is left to other
        // handlers.
        if (!(cel instanceof Player odbiorca)) return InteractionResult.PASS;
        if (!(gracz instanceof ServerPlayer podajacy) || !(podajacy.level() instanceof ServerLevel poziom)) {
            return InteractionResult.SUCCESS;
        }
        ItemStack tacka = gracz.getItemInHand(reka);
        // While the cooldown is running, the click is consumed but no mug is handed over.
        if (gracz.getCooldowns().isOnCooldown(tacka)) return InteractionResult.SUCCESS;

        List<ItemStack> kufle = kufle(tacka);
        if (kufle.isEmpty()) {
            powiedz(podajacy, "Tacka jest pusta.", ChatFormatting.GOLD);
            return InteractionResult.SUCCESS;
        }
        // Podawany jest ostatni kufel z piwem, a bez piwa - ostatni w ogóle.
        int ktory = kufle.size() - 1;
        // Example: [empty, beer, empty] gives index 1; [empty, empty] keeps the default, the last
        // index.
        for (int i = kufle.size() - 1; i >= 0; i--) {
            if (pelny(kufle.get(i))) {
                ktory = i;
                break;
            }
        }
        ItemStack podawany = kufle.get(ktory);
        boolean zPiwem = pelny(podawany);
        String odbiors = odbiorca.getGameProfile().name();

        // Gdy odbiorca nie ma miejsca w ekwipunku, kufel zostaje na tacce.
        if (!odbiorca.getInventory().add(podawany.copy())) {
            powiedz(podajacy, odbiors + " nie ma miejsca w ekwipunku.", ChatFormatting.RED);
            return InteractionResult.SUCCESS;
        }

        kufle.remove(ktory);
        ustaw(tacka, kufle);
        gracz.getCooldowns().addCooldown(tacka, PRZERWA);
        // The flight runs from the giver to the receiver, and the payload is sent around the
        // receiver's block position.
        HakiSerwera.kufelLot.wyslij(poziom, odbiorca.blockPosition(), new KufelLotPayload(
                podajacy.getId(), podajacy.position(), odbiorca.getId(), odbiorca.position(), zPiwem));

        odbiorca.sendOverlayMessage(Component.literal(podajacy.getGameProfile().name()
                + (zPiwem ? " podaje Ci kufel piwa." : " podaje Ci kufel.")).withStyle(ChatFormatting.GOLD));
        podajacy.sendOverlayMessage(Component.literal(
                "Podano: " + odbiors + ". Na tacce zostało: " + kufle.size() + "."));
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult use(Level poziom, Player gracz, InteractionHand reka) {
        if (!(gracz instanceof ServerPlayer serwerowy)) return InteractionResult.SUCCESS;
        ItemStack tacka = gracz.getItemInHand(reka);
        if (serwerowy.isSecondaryUseActive()) {
            zaladuj(serwerowy, tacka);
        } else {
            powiedz(serwerowy, opis(kufle(tacka)), ChatFormatting.WHITE);
        }
        return InteractionResult.SUCCESS;
    }

    /** Przenosi puste kufle i kufle piwa z ekwipunku na tackę, aż się zapełni. */
    private static void zaladuj(ServerPlayer gracz, ItemStack tacka) {
        List<ItemStack> kufle = kufle(tacka);
        int bylo = kufle.size();
        // The inventory stacks are shrunk in place, one unit at a time, and each unit goes onto
        // the tray as a single mug. Loading stops at six, and any mugs left over stay in the
        // inventory.
        for (ItemStack stos : gracz.getInventory().getNonEquipmentItems()) {
            while (kufle.size() < MIEJSC && !stos.isEmpty()
                    && (stos.is(Karczma.KUFEL_PRZEDMIOT) || stos.is(Karczma.KUFEL_PIWA))) {
                kufle.add(stos.copyWithCount(1));
                stos.shrink(1);
            }
        }
        // When nothing was moved, nothing is written, and the message tells a full tray apart from
        // an inventory with no mugs.
        if (kufle.size() == bylo) {
            powiedz(gracz, kufle.size() >= MIEJSC ? "Tacka jest pełna." : "Nie masz przy sobie kufli.",
                    ChatFormatting.GOLD);
            return;
        }
        ustaw(tacka, kufle);
        // The inventory is marked changed because its stacks were shrunk directly.
        gracz.getInventory().setChanged();
        // A null player means the sound is sent to all nearby players, the loading player
        // included.
        gracz.level().playSound(null, gracz.getX(), gracz.getY(), gracz.getZ(),
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);
        powiedz(gracz, opis(kufle), ChatFormatting.WHITE);
    }

    private static String opis(List<ItemStack> kufle) {
        // Counts only mugs of beer; the total includes empty mugs as well.
        long pelne = kufle.stream().filter(TackaItem::pelny).count();
        return "Na tacce: " + kufle.size() + " z " + MIEJSC + ", z piwem: " + pelne + ".";
    }

    /** Zniszczenie tacki jako przedmiotu na ziemi rozsypuje jej kufle. */
    @Override
    public void onDestroyed(ItemEntity byt) {
        // The component is swapped for EMPTY and the value it held before is spilled, so the same
        // mugs cannot be released twice.
        ItemContainerContents zawartosc = byt.getItem().set(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        if (zawartosc != null) {
            ItemUtils.onContainerDestroyed(byt, zawartosc.nonEmptyItemCopyStream());
        }
    }

    @Override
    public void appendHoverText(ItemStack stos, TooltipContext kontekst, TooltipDisplay wyswietlanie,
            Consumer<Component> wiersze, TooltipFlag flaga) {
        // The tooltip reads the same component as the server-side logic, so the count it shows
        // matches the model flags.
        wiersze.accept(Component.literal(opis(kufle(stos))).withStyle(ChatFormatting.GOLD));
        wiersze.accept(Component.literal("Prawy klik: kufel zbiera, stół odstawia, gracz dostaje")
                .withStyle(ChatFormatting.GRAY));
        wiersze.accept(Component.literal("Kucając w powietrze: ładuje kufle z ekwipunku")
                .withStyle(ChatFormatting.GRAY));
    }
}
