/*
 * Carries one teleport animation update: a stage, a time in milliseconds, a target name of up to
 * 64 characters and an optional head UUID. STREAM_CODEC pairs zapisz and odczytaj, which must keep
 * the same field order: stage ordinal, time, target, UUID. koniec builds a closing update for a
 * given stage with zero time and no head.
 */
package talrivo.common.network;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan animacji teleportu: etap, czas w milisekundach, nazwa celu i opcjonalny UUID głowy.
 * Nieznany numer etapu odczytywany jest jako SKOK.
 */
public record TeleportPayload(Stan stan, int milisekund, String cel, Optional<UUID> glowa) implements CustomPacketPayload {

    public enum Stan { START, SKOK, PRZERWANY }

    public static final Type<TeleportPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "teleport"));

    /** Zapisywany zamiast braku głowy. */
    private static final UUID ZERO = new UUID(0L, 0L);

    public static final StreamCodec<RegistryFriendlyByteBuf, TeleportPayload> STREAM_CODEC =
            StreamCodec.of(TeleportPayload::zapisz, TeleportPayload::odczytaj);

    public static TeleportPayload koniec(Stan stan) {
        return new TeleportPayload(stan, 0, "", Optional.empty());
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, TeleportPayload p) {
        // The stage travels as its ordinal, so reordering the Stan constants changes what numbers
        // already in use mean on the other side.
        buf.writeVarInt(p.stan().ordinal());
        buf.writeVarInt(Math.max(0, p.milisekund()));
        buf.writeUtf(p.cel() == null ? "" : p.cel(), 64);
        // The Optional has no wire form of its own here: an absent head, or a null Optional, is
        // sent as ZERO, and odczytaj turns ZERO back into empty.
        buf.writeUUID(p.glowa() == null ? ZERO : p.glowa().orElse(ZERO));
    }

    private static TeleportPayload odczytaj(RegistryFriendlyByteBuf buf) {
        var stany = Stan.values();
        int numer = buf.readVarInt();
        // A number outside the enum, e.g. 5 with three stages, falls back to SKOK instead of
        // failing the read.
        Stan stan = numer >= 0 && numer < stany.length ? stany[numer] : Stan.SKOK;
        int milisekund = buf.readVarInt();
        String cel = buf.readUtf(64);
        UUID glowa = buf.readUUID();
        return new TeleportPayload(stan, milisekund, cel,
                ZERO.equals(glowa) ? Optional.empty() : Optional.of(glowa));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
