/*
 * Carries a shop's settings for a given window as a network payload: an istnieje flag, paczka, two
 * prices, a percentage, two counts, a price cap and a message. Fields are written one by one and
 * read back positionally in the same fixed order.
 */
package talrivo.common.network.sklepy;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload: ustawienia sklepu przypisane do okna.
 */
public record SklepUstawieniaPayload(int okno, boolean istnieje, int paczka, long cenaSprzedazy, long cenaSkupu,
									 int prowizjaProcent, int moich, int maks, long maksCena,
									 String komunikat) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SklepUstawieniaPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sklep_ustawienia"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SklepUstawieniaPayload> STREAM_CODEC =
		StreamCodec.of(SklepUstawieniaPayload::zapisz, SklepUstawieniaPayload::odczytaj);

	private static void zapisz(RegistryFriendlyByteBuf buf, SklepUstawieniaPayload w) {
		buf.writeVarInt(w.okno());
		buf.writeBoolean(w.istnieje());
		buf.writeVarInt(w.paczka());
		buf.writeLong(w.cenaSprzedazy());
		buf.writeLong(w.cenaSkupu());
		buf.writeVarInt(w.prowizjaProcent());
		buf.writeVarInt(w.moich());
		buf.writeVarInt(w.maks());
		buf.writeLong(w.maksCena());
		// The message is capped at 512 characters on both sides; a longer one makes encoding
		// throw.
		buf.writeUtf(w.komunikat(), 512);
	}

	private static SklepUstawieniaPayload odczytaj(RegistryFriendlyByteBuf buf) {
		// Reads positionally, mirroring zapisz; varints take one to five bytes, so one read out of
		// order shifts and corrupts every later field.
		return new SklepUstawieniaPayload(buf.readVarInt(), buf.readBoolean(), buf.readVarInt(), buf.readLong(),
			buf.readLong(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readLong(),
			buf.readUtf(512));
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
