/*
 * Reads furniture definitions from the classpath resource talrivo/meble.json and registers each
 * one as a block plus an item under the talrivo namespace, also recording the block in BLOKI by
 * id. During registration each block is sorted into at most one of three sets, by rzedy, then
 * pokaz, then ruch. One block entity type is built per set and kept in a static field, which the
 * block entity constructors read through the accessors. zarejestruj therefore has to run before
 * any of those block entities is created, because the type fields stay null until then. The static
 * predicates at the end read a block state's definition to decide container, display and use
 * behaviour.
 */
package talrivo.common.meble;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import talrivo.common.browar.UrzadzenieItem;

/**
 * Meble dekoracyjne wczytywane z tabeli {@code meble.json}.
 *
 * Każdy mebel = jeden {@link MebelDekoracyjnyBlock} + {@link UrzadzenieItem}, oba
 * wprost z powyższej tabeli. Meble z rzędami dostają pojemnik, meble z
 * {@code pokaz} miejsca na przedmioty, a meble z {@code ruch} własny typ encji.
 */
public final class Meble {
    /** Wszystkie meble po wczytaniu, według id. */
    public static final Map<String, MebelDekoracyjnyBlock> BLOKI = new LinkedHashMap<>();

    /** Typ encji meblowego pojemnika. */
    private static BlockEntityType<PojemnikMeblaBlockEntity> typPojemnika;
    /** Typ encji mebla z miejscami, na których leżą przedmioty. */
    private static BlockEntityType<PokazMeblaBlockEntity> typPokazu;
    /** Typ encji mebli z ruchem. */
    private static BlockEntityType<RuchMeblaBlockEntity> typRuchu;

    private Meble() {}

    /**
     * All three accessors return null until zarejestruj has assigned the types.
     */
    public static BlockEntityType<PojemnikMeblaBlockEntity> typPojemnika() { return typPojemnika; }

    public static BlockEntityType<PokazMeblaBlockEntity> typPokazu() { return typPokazu; }

    public static BlockEntityType<RuchMeblaBlockEntity> typRuchu() { return typRuchu; }

    /**
     * Parses the file again on every call and returns an unmodifiable list in file order. A
     * missing resource throws IllegalStateException, and an I/O failure is rethrown unchecked.
     */
    public static List<DefinicjaMebla> wczytaj() {
        try (InputStream plik = Meble.class.getResourceAsStream("/talrivo/meble.json")) {
            if (plik == null) {
                throw new IllegalStateException("Brak talrivo/meble.json — uruchom narzedzia/meble_eksport.py");
            }
            try (Reader czytnik = new InputStreamReader(plik, StandardCharsets.UTF_8)) {
                JsonObject dane = JsonParser.parseReader(czytnik).getAsJsonObject();
                return dane.getAsJsonArray("meble").asList().stream()
                        .map(JsonElement::getAsJsonObject)
                        .map(DefinicjaMebla::new).toList();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Dźwięk i kolor mapy dobrane pod materiał; świecenie według definicji. */
    private static BlockBehaviour.Properties wlasciwosci(DefinicjaMebla def) {
        // Every furniture block shares these base properties: pistons cannot move it and it does
        // not hide neighbouring faces. The key given to setId must equal the id passed to
        // Registry.register in zarejestruj.
        BlockBehaviour.Properties w = BlockBehaviour.Properties.of()
                .strength(1.5f, 3.0f)
                .noOcclusion()
                .pushReaction(PushReaction.IMMOVEABLE)
                .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("talrivo", def.id)));
        // Any material not listed here, including an unknown spelling, falls back to wood colour
        // and sound; "kamien" and "runy" share stone.
        switch (def.material) {
            case "kamien", "runy" -> w.mapColor(MapColor.STONE).sound(SoundType.STONE);
            case "metal" -> w.mapColor(MapColor.METAL).sound(SoundType.METAL);
            case "tkanina" -> w.mapColor(MapColor.WOOL).sound(SoundType.WOOL);
            case "glina" -> w.mapColor(MapColor.TERRACOTTA_ORANGE).sound(SoundType.DECORATED_POT);
            case "roslina" -> w.mapColor(MapColor.PLANT).sound(SoundType.AZALEA_LEAVES);
            case "siano" -> w.mapColor(MapColor.COLOR_YELLOW).sound(SoundType.GRASS);
            default -> w.mapColor(MapColor.WOOD).sound(SoundType.WOOD);
        }
        // With swiatlo 0 or below no light function is set, so the block gives no light.
        if (def.swiatlo > 0) {
            // For stan "pali" the level follows the PALI property: with swiatlo 14 and
            // swiatloZgaszone 0, a lit state gives 14 and an unlit one gives 0. Any other stan
            // gives swiatlo in every state.
            ToIntFunction<BlockState> swiatlo =
                    "pali".equals(def.stan) ? stan -> stan.getValue(MebelDekoracyjnyBlock.PALI)
                            ? def.swiatlo : def.swiatloZgaszone
                            : stan -> def.swiatlo;
            w.lightLevel(swiatlo);
        }
        return w;
    }

    /** Rejestruje bloki, przedmioty i typy encji meblowe. */
    public static void zarejestruj() {
        // Insertion-ordered sets that become the valid-block sets of the three block entity types
        // once the loop ends.
        Set<Block> pojemniki = new LinkedHashSet<>();
        Set<Block> pokazy = new LinkedHashSet<>();
        Set<Block> ruchome = new LinkedHashSet<>();

        // Block and item are both registered as "talrivo:" plus the definition id, so ids in the
        // table must be unique.
        for (DefinicjaMebla def : wczytaj()) {
            MebelDekoracyjnyBlock blok = MebelDekoracyjnyBlock.utworz(wlasciwosci(def), def);
            Item przedmiot = new UrzadzenieItem(blok, new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM,
                            Identifier.fromNamespaceAndPath("talrivo", def.id)))
                    .useBlockDescriptionPrefix(), def.opis);
            Registry.register(BuiltInRegistries.BLOCK,
                    Identifier.fromNamespaceAndPath("talrivo", def.id), blok);
            Registry.register(BuiltInRegistries.ITEM,
                    Identifier.fromNamespaceAndPath("talrivo", def.id), przedmiot);
            BLOKI.put(def.id, blok);

            // The else-if chain gives each block at most one block entity type: a definition with
            // rzedy 2 and a pokaz list goes only to the container set, and one with neither rzedy,
            // pokaz nor ruch gets none.
            if (def.rzedy > 0) pojemniki.add(blok);
            else if (def.pokaz != null) pokazy.add(blok);
            else if (def.ruch != null) ruchome.add(blok);
        }

        // The types are built only after the loop because each needs its complete block set. The
        // three type ids are fixed, and each type is registered even when its set is empty.
        typPojemnika = new BlockEntityType<>(PojemnikMeblaBlockEntity::new,
                Collections.unmodifiableSet(pojemniki));
        typPokazu = new BlockEntityType<>(PokazMeblaBlockEntity::new,
                Collections.unmodifiableSet(pokazy));
        typRuchu = new BlockEntityType<>(RuchMeblaBlockEntity::new,
                Collections.unmodifiableSet(ruchome));
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "mebel_pojemnik"), typPojemnika);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "mebel_pokaz"), typPokazu);
        Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("talrivo", "mebel_ruch"), typRuchu);
    }

    /** Czy podany bloczek jest meblem z pojemnikiem. */
    public static boolean pojemnik(BlockState stan) {
        // Uses the same rzedy > 0 test that puts a block into the container set during
        // registration.
        return stan.getBlock() instanceof MebelDekoracyjnyBlock m && m.def().rzedy > 0;
    }

    /** Czy podany bloczek jest meblem z miejscami pokazu albo godłami. */
    public static boolean dekoracja(BlockState stan) {
        // Also true for a definition that only has godla > 0.
        return stan.getBlock() instanceof MebelDekoracyjnyBlock m
                && (m.def().pokaz != null || m.def().godla > 0);
    }

    /** Czy mebel reaguje na użycie. */
    public static boolean uzywalny(BlockState stan) {
        return stan.getBlock() instanceof MebelDekoracyjnyBlock m && m.uzywalny();
    }
}
