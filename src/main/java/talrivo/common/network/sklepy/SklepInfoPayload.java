/*
 * Carries a JSON string tied to a window number as a network payload, encoded as a varint followed
 * by a length-capped UTF string.
 */
package talrivo.common.network.sklepy;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Payload: informacje o sklepie w formacie JSON, przypisane do okna.
 */
public record SklepInfoPayload(int okno, String json) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<SklepInfoPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sklep_info"));

	public static final StreamCodec<RegistryFriendlyByteBuf, SklepInfoPayload> STREAM_CODEC =
		StreamCodec.of((buf, p) -> {
			buf.writeVarInt(p.okno());
			// The same 32768-character cap is used on both sides; a longer string makes writeUtf
			// throw on encode, and readUtf fails decoding on a longer one.
			buf.writeUtf(p.json(), 32768);
		}, buf -> new SklepInfoPayload(buf.readVarInt(), buf.readUtf(32768)));

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
