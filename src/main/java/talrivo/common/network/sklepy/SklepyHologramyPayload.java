/*
 * Sends a batch of shop hologram entries as a network payload, each with an id, position, item
 * template, prices, name and a state byte. The encoder writes at most MAKS entries and the decoder
 * rejects any larger count, so both sides bound the list by the same constant.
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
 * Payload: hologramy sklepów do wyrenderowania. Lista ograniczona do {@link #MAKS}.
 */
public record SklepyHologramyPayload(List<Hologram> hologramy) implements CustomPacketPayload {

	public record Hologram(long id, BlockPos pos, ItemStack wzor, int paczka,
						   long cenaSprzedazy, long cenaSkupu, String nick, byte stan) {
	}

	/**
	 * Shared limit for both directions: zapisz truncates to it, and odczytaj treats a larger count
	 * as a decoding error.
	 */
	public static final int MAKS = 256;

	public static final CustomPacketPayload.Type<SklepyHologramyPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sklepy_hologramy"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SklepyHologramyPayload> STREAM_CODEC =
		StreamCodec.of(SklepyHologramyPayload::zapisz, SklepyHologramyPayload::odczytaj);

	private static void zapisz(RegistryFriendlyByteBuf buf, SklepyHologramyPayload w) {
		// Entries beyond MAKS are silently dropped: with 300 hologramy only the first 256 are
		// written, and the count written matches exactly what follows.
		int ile = Math.min(MAKS, w.hologramy().size());
		buf.writeVarInt(ile);
		for (int i = 0; i < ile; i++) {
			Hologram h = w.hologramy().get(i);
			buf.writeLong(h.id());
			buf.writeBlockPos(h.pos());
			ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, h.wzor());
			buf.writeVarInt(h.paczka());
			buf.writeLong(h.cenaSprzedazy());
			buf.writeLong(h.cenaSkupu());
			buf.writeUtf(h.nick(), 64);
			// writeByte keeps the low 8 bits and readByte sign-extends them back, so any byte
			// value round-trips unchanged.
			buf.writeByte(h.stan());
		}
	}

	private static SklepyHologramyPayload odczytaj(RegistryFriendlyByteBuf buf) {
		int ile = buf.readVarInt();
		// Checks the count before allocating, so a corrupt varint such as 1000000 cannot make the
		// ArrayList reserve a huge backing array.
		if (ile < 0 || ile > MAKS) {
			throw new DecoderException("zła liczba hologramów sklepów: " + ile);
		}
		List<Hologram> lista = new ArrayList<>(ile);
		for (int i = 0; i < ile; i++) {
			lista.add(new Hologram(buf.readLong(), buf.readBlockPos(),
				ItemStack.OPTIONAL_STREAM_CODEC.decode(buf), buf.readVarInt(), buf.readLong(), buf.readLong(),
				buf.readUtf(64), buf.readByte()));
		}
		return new SklepyHologramyPayload(lista);
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
