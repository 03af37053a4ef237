/*
 * Encodes a shop-window action together with its window context as a network payload, and decodes
 * it back. zapisz writes the fields in a fixed order, and odczytaj reads them back in that same
 * order. The action kind travels as its enum ordinal and is range-checked before use. lista()
 * builds a request with every other field zeroed.
 */
package talrivo.common.network.sklepy;

import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload: akcja w oknie sklepu wraz z kontekstem okna.
 * Pola niewykorzystywane przez daną akcję = 0 / 0L / BlockPos.ZERO.
 */
public record SklepAkcjaPayload(Rodzaj rodzaj, int okno, long id, BlockPos pos,
								int paczek, int paczka, long cenaSprzedazy, long cenaSkupu) implements CustomPacketPayload {

	/**
	 * Sent on the wire as its ordinal, so reordering or inserting constants changes what
	 * already-encoded numbers mean; both sides must share this exact order.
	 */
	public enum Rodzaj {
		KUP,
		SPRZEDAJ,
		ODSWIEZ,
		ZAPISZ,
		USUN,
		LISTA
	}

	/** Żądanie listy wszystkich sklepów. */
	public static SklepAkcjaPayload lista() {
		return new SklepAkcjaPayload(Rodzaj.LISTA, 0, 0L, BlockPos.ZERO, 0, 0, 0L, 0L);
	}

	public static final CustomPacketPayload.Type<SklepAkcjaPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sklep_akcja"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SklepAkcjaPayload> STREAM_CODEC =
		StreamCodec.of(SklepAkcjaPayload::zapisz, SklepAkcjaPayload::odczytaj);

	/**
	 * Field order here is the wire format; any change must be mirrored in odczytaj at the same
	 * position.
	 */
	private static void zapisz(RegistryFriendlyByteBuf buf, SklepAkcjaPayload w) {
		buf.writeVarInt(w.rodzaj().ordinal());
		buf.writeVarInt(w.okno());
		buf.writeLong(w.id());
		buf.writeBlockPos(w.pos());
		buf.writeVarInt(w.paczek());
		buf.writeVarInt(w.paczka());
		buf.writeLong(w.cenaSprzedazy());
		buf.writeLong(w.cenaSkupu());
	}

	private static SklepAkcjaPayload odczytaj(RegistryFriendlyByteBuf buf) {
		int numer = buf.readVarInt();
		Rodzaj[] rodzaje = Rodzaj.values();
		// Rejects ordinals outside the enum before indexing, so a value such as 6 or -1 (with six
		// constants) fails decoding with a DecoderException instead of an
		// ArrayIndexOutOfBoundsException.
		if (numer < 0 || numer >= rodzaje.length) {
			throw new DecoderException("zły rodzaj akcji sklepu: " + numer);
		}
		// Java evaluates constructor arguments left to right, so these reads consume the buffer in
		// exactly the order zapisz wrote the fields.
		return new SklepAkcjaPayload(rodzaje[numer], buf.readVarInt(), buf.readLong(), buf.readBlockPos(),
			buf.readVarInt(), buf.readVarInt(), buf.readLong(), buf.readLong());
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
