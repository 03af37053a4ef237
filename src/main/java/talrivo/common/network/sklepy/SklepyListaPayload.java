/*
 * Sends a list of shops, each with id, wymiar string, position, template item, prices, name and
 * state byte, followed by one message string. Size is bounded by MAKS on both sides: the encoder
 * truncates longer lists and the decoder rejects larger counts. Field order in zapisz and odczytaj
 * must match entry by entry.
 */
package talrivo.common.network.sklepy;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Payload: lista wszystkich sklepów wraz z komunikatem. Zakres ograniczony do {@link #MAKS} sklepów.
 */
public record SklepyListaPayload(List<Pozycja> sklepy, String komunikat) implements CustomPacketPayload {

	public record Pozycja(long id, String wymiar, BlockPos pos, ItemStack wzor, int paczka,
						  long cenaSprzedazy, long cenaSkupu, String nick, byte stan) {
	}

	/** Maksymalna liczba sklepów w liście. */
	public static final int MAKS = 1500;

	public static final CustomPacketPayload.Type<SklepyListaPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sklepy_lista"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SklepyListaPayload> STREAM_CODEC =
		StreamCodec.of(SklepyListaPayload::zapisz, SklepyListaPayload::odczytaj);

	private static void zapisz(RegistryFriendlyByteBuf buf, SklepyListaPayload w) {
		// A list longer than MAKS is cut to its first 1500 entries; the truncated count is the one
		// written, so the reader's loop stays aligned with the data.
		int ile = Math.min(MAKS, w.sklepy().size());
		buf.writeVarInt(ile);
		for (int i = 0; i < ile; i++) {
			Pozycja p = w.sklepy().get(i);
			buf.writeLong(p.id());
			// Each string cap (128, 64, 512) must equal the matching readUtf limit in odczytaj, or
			// a string valid on one side fails on the other.
			buf.writeUtf(p.wymiar(), 128);
			buf.writeBlockPos(p.pos());
			ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, p.wzor());
			buf.writeVarInt(p.paczka());
			buf.writeLong(p.cenaSprzedazy());
			buf.writeLong(p.cenaSkupu());
			buf.writeUtf(p.nick(), 64);
			buf.writeByte(p.stan());
		}
		// The message follows all entries, so it can only be read after the whole list has been
		// consumed.
		buf.writeUtf(w.komunikat(), 512);
	}

	private static SklepyListaPayload odczytaj(RegistryFriendlyByteBuf buf) {
		int ile = buf.readVarInt();
		// Validating before new ArrayList<>(ile) keeps a corrupt count from requesting a large
		// allocation; a count of 1501 fails here.
		if (ile < 0 || ile > MAKS) {
			throw new DecoderException("zła liczba sklepów: " + ile);
		}
		List<Pozycja> lista = new ArrayList<>(ile);
		for (int i = 0; i < ile; i++) {
			lista.add(new Pozycja(buf.readLong(), buf.readUtf(128), buf.readBlockPos(),
				ItemStack.OPTIONAL_STREAM_CODEC.decode(buf), buf.readVarInt(), buf.readLong(), buf.readLong(),
				buf.readUtf(64), buf.readByte()));
		}
		// readUtf(512) runs only after the loop, matching zapisz, where komunikat is written after
		// the entries.
		return new SklepyListaPayload(lista, buf.readUtf(512));
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
