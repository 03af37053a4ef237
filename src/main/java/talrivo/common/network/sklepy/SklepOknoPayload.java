/*
 * Carries the full state of a shop window, including an item template, prices, strings, counters
 * and two flags, the last telling the receiver whether to open the window. zapisz and odczytaj
 * must keep identical field order because the decoder passes reads positionally into the record
 * constructor.
 */
package talrivo.common.network.sklepy;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Payload: stan okna sklepu. Pole {@code otworz} mówi, czy okno ma zostać otwarte.
 */
public record SklepOknoPayload(long id, int wersja, BlockPos pos, ItemStack wzor, int paczka,
							   long cenaSprzedazy, long cenaSkupu, String nick,
							   int towar, int miejsce, long saldo,
							   int prowizjaProcent, int oplataProcent, boolean skupStac,
							   String komunikat, boolean otworz) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SklepOknoPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sklep_okno"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SklepOknoPayload> STREAM_CODEC =
		StreamCodec.of(SklepOknoPayload::zapisz, SklepOknoPayload::odczytaj);

	private static void zapisz(RegistryFriendlyByteBuf buf, SklepOknoPayload w) {
		buf.writeLong(w.id());
		buf.writeVarInt(w.wersja());
		buf.writeBlockPos(w.pos());
		// OPTIONAL_STREAM_CODEC also accepts an empty ItemStack, so a window without a template
		// still encodes.
		ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, w.wzor());
		buf.writeVarInt(w.paczka());
		buf.writeLong(w.cenaSprzedazy());
		buf.writeLong(w.cenaSkupu());
		// The 64- and 512-character caps must match the readUtf limits in odczytaj; a longer nick
		// or komunikat makes encoding throw.
		buf.writeUtf(w.nick(), 64);
		buf.writeVarInt(w.towar());
		buf.writeVarInt(w.miejsce());
		buf.writeLong(w.saldo());
		buf.writeVarInt(w.prowizjaProcent());
		buf.writeVarInt(w.oplataProcent());
		buf.writeBoolean(w.skupStac());
		buf.writeUtf(w.komunikat(), 512);
		buf.writeBoolean(w.otworz());
	}

	private static SklepOknoPayload odczytaj(RegistryFriendlyByteBuf buf) {
		// Arguments evaluate left to right, so this reads fields in exactly the order zapisz wrote
		// them; a new field must be added to both methods at the same position.
		return new SklepOknoPayload(buf.readLong(), buf.readVarInt(), buf.readBlockPos(),
			ItemStack.OPTIONAL_STREAM_CODEC.decode(buf), buf.readVarInt(), buf.readLong(), buf.readLong(),
			buf.readUtf(64), buf.readVarInt(), buf.readVarInt(), buf.readLong(),
			buf.readVarInt(), buf.readVarInt(), buf.readBoolean(),
			buf.readUtf(512), buf.readBoolean());
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
