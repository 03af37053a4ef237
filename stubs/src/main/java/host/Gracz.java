// Host-side stand-in for the player's hands: the console's use and attack, on the client's level and the in-process server's.
package host;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * {@code use <block|item id> [x y z]} and {@code attack <block|entity id> [x y z]}: the player (the client's
 * LocalPlayer and its ServerPlayer on the in-process server) walks up to x y z (default 0 64 0) from the south
 * and clicks. Each side runs the project's code as the game does; the server's changes go back to the client.
 */
public final class Gracz {
    private static ServerLevel poziomSerwera;
    /** The server's entities that have a copy in the client's world, with the copy. */
    private static final Map<Entity, Entity> kopie = new java.util.LinkedHashMap<>();
    private static ServerPlayer graczSerwera;
    /** The server player's game mode, as {@code gamemode} set it. */
    private static net.minecraft.world.level.GameType trybSerwera = net.minecraft.world.level.GameType.SURVIVAL;
    /** The server's view distance in chunks (the game's default). */
    private static final int ZASIEG_WIDZENIA = 10;

    private Gracz() {
    }

    /**
     * The right click: on a block (placed first when missing), with an item on a block, or an item in the air;
     * {@code use hand <item id> [x y z]} takes the item in hand even when the id is a block too (an item's JSON
     * in place of the id: that stack).
     */
    public static void uzyj(PrintStream out, String rest) {
        boolean wReku = rest.trim().startsWith("hand ");
        String coDoReki = wReku ? rest.trim().substring(5).trim() : rest;
        ItemStack podany = null;
        if (wReku && coDoReki.startsWith("{")) {
            int koniec = coDoReki.lastIndexOf('}') + 1;
            podany = JsonRecords.itemStack(com.google.gson.JsonParser.parseString(coDoReki.substring(0, koniec)).getAsJsonObject());
            coDoReki = BuiltInRegistries.ITEM.getKey(podany.getItem()) + coDoReki.substring(koniec);
        }
        Cel cel = cel(coDoReki);
        Minecraft mc = swiat();
        wejscie();
        // The button went up after the last click: a raised shield comes down.
        graczSerwera.stopUsingItem();
        mc.player.stopUsingItem();
        Block blok = wReku ? null : BuiltInRegistries.BLOCK.getValue(cel.id());
        if (blok != null) {
            if (!postaw(out, blok, cel.pozycja())) return;
        } else {
            Item przedmiot = BuiltInRegistries.ITEM.getValue(cel.id());
            if (przedmiot == null) throw new IllegalArgumentException("no block or item " + cel.id());
            // The player takes the item in hand (one already held, with what it holds, stays).
            if (podany != null ? !ItemStack.isSameItemSameComponents(graczSerwera.getMainHandItem(), podany)
                    : !graczSerwera.getMainHandItem().is(przedmiot)) {
                mc.player.setItemInHand(InteractionHand.MAIN_HAND, podany != null ? podany.copy() : new ItemStack(przedmiot));
                graczSerwera.setItemInHand(InteractionHand.MAIN_HAND, podany != null ? podany.copy() : new ItemStack(przedmiot));
            }
        }
        boolean naBloku = blok != null || cel.podana();
        BlockHitResult trafienie = naBloku ? celuj(cel.pozycja()) : null;
        Zdjecie przed = new Zdjecie();
        if (naBloku) {
            out.println("client use " + mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, trafienie));
            out.println("server use " + graczSerwera.useItemOn(InteractionHand.MAIN_HAND, trafienie));
        } else {
            out.println("client use " + mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND));
            Item uzyty = graczSerwera.getMainHandItem().getItem();
            // As the game's server: an item cooling down is not used.
            out.println("server use " + (graczSerwera.getCooldowns().isOnCooldown(graczSerwera.getMainHandItem()) ? InteractionResult.PASS
                    : uzyty.use(poziomSerwera, graczSerwera, InteractionHand.MAIN_HAND)));
            if (graczSerwera.isUsingItem() && graczSerwera.getUseItem().has(net.minecraft.core.component.DataComponents.BLOCKS_ATTACKS)) {
                // An item that blocks stays raised, as while the player keeps the button down.
                out.println("server blocking with " + graczSerwera.getUseItem() + (mc.player.isUsingItem() ? ", client too" : ""));
            } else if (graczSerwera.isUsingItem()) {
                // The use lasts its time and then finishes, as when the player keeps the button down.
                graczSerwera.setItemInHand(InteractionHand.MAIN_HAND,
                        uzyty.finishUsingItem(graczSerwera.getMainHandItem(), poziomSerwera, graczSerwera));
                graczSerwera.stopUsingItem();
                mc.player.stopUsingItem();
                out.println("server finished using " + uzyty);
            }
        }
        przed.zmiany(out, naBloku ? cel.pozycja() : null);
    }

    /**
     * The left click: breaks the block at x y z (placed first when missing), or hits the entity of that type there.
     * The player looks at it and the attack key is clicked (the game's tick takes the click).
     */
    public static void atakuj(PrintStream out, String rest) {
        Cel cel = cel(rest);
        Minecraft mc = swiat();
        wejscie();
        Block blok = BuiltInRegistries.BLOCK.getValue(cel.id());
        EntityType<?> typ = blok == null ? BuiltInRegistries.ENTITY_TYPE.getValue(cel.id()) : null;
        if (blok == null && typ == null) throw new IllegalArgumentException("no block or entity " + cel.id());
        if (blok != null && !postaw(out, blok, cel.pozycja())) return;
        Entity trafiony = typ == null ? null : byt(out, mc, typ, cel.pozycja());
        if (blok != null) {
            celuj(cel.pozycja());
        } else {
            celuj(mc.level.getEntity(trafiony.getId()));
        }
        Zdjecie przed = new Zdjecie();
        com.mojang.blaze3d.platform.InputConstants.Key klawisz = mc.options.keyAttack.getKey();
        net.minecraft.client.KeyMapping.set(klawisz, true);
        net.minecraft.client.KeyMapping.click(klawisz);
        // What the server says of the click (its tick takes the client's actions) comes after the client's line.
        int startyPrzed = starty;
        java.io.ByteArrayOutputStream serwer = new java.io.ByteArrayOutputStream();
        PrintStream dawna = konsola;
        konsola = new PrintStream(serwer, true, java.nio.charset.StandardCharsets.UTF_8);
        try {
            mc.tick();
        } finally {
            konsola = dawna;
        }
        net.minecraft.client.KeyMapping.set(klawisz, false);
        if (blok != null) {
            out.println("client attack " + (starty > startyPrzed ? "sent" : "refused"));
            out.print(serwer.toString(java.nio.charset.StandardCharsets.UTF_8));
        } else {
            out.print(serwer.toString(java.nio.charset.StandardCharsets.UTF_8));
            out.println("client attack " + (mc.gameMode.sentAttacks().isEmpty() ? "not sent" : "sent"));
            for (Entity e : List.copyOf(mc.gameMode.sentAttacks())) {
                Entity naSerwerze = poziomSerwera.getEntity(e.getId());
                // Unlike the game's server, which checks the attack's reach before handling it,
                // each sent attack goes straight to the server entity with the same id.
                if (naSerwerze != null) graczSerwera.attack(naSerwerze);
            }
            mc.gameMode.sentAttacks().clear();
            out.println("server entity " + opis(trafiony));
        }
        przed.zmiany(out, cel.pozycja());
    }

    /** Where the server prints what its ticks do with the client's actions (the console's output). */
    private static PrintStream konsola = System.out;
    /** The block the server's player is breaking, and the server tick it started at. */
    private static BlockPos niszczony;
    private static int niszczonyOd;
    /** How many START_DESTROY_BLOCK actions the server has taken. */
    private static int starty;

    /** The console's output, for what the server's ticks print. */
    public static void konsola(PrintStream out) {
        konsola = out;
    }

    /**
     * The server takes the client's block actions, as the game's server does: a start of breaking asks the loader's
     * event (an answer other than PASS takes the click); else, where the game mode lets the player act, the block
     * breaks at once in creative or when one tick's progress fills it, or starts breaking; the client's stop breaks
     * it when the ticks since the start have filled it enough; an abort forgets it. The client gets the server's block.
     */
    private static void akcjeBlokow(Minecraft mc, List<Packet<?>> wyslane) {
        for (Packet<?> p : List.copyOf(wyslane)) {
            if (!(p instanceof ServerboundPlayerActionPacket akcja) || akcja.action() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) continue;
            wyslane.remove(p);
            BlockPos poz = akcja.pos();
            BlockState stan = poziomSerwera.getBlockState(poz);
            int teraz = poziomSerwera.getServer().getTickCount();
            String wynik;
            // Unlike the game's server, which refuses a block action beyond the player's reach,
            // every START_DESTROY_BLOCK here goes on to the event and the game mode, wherever the
            // block is.
            if (akcja.action() == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
                starty++;
                InteractionResult odpowiedz = AttackBlockCallback.EVENT.invoker()
                        .interact(graczSerwera, poziomSerwera, InteractionHand.MAIN_HAND, poz, akcja.direction());
                if (odpowiedz != InteractionResult.PASS) {
                    wynik = odpowiedz.toString();
                } else if (graczSerwera.blockActionRestricted(poziomSerwera, poz, trybSerwera)) {
                    wynik = "not broken";
                } else if (graczSerwera.isCreative() || stan.getDestroyProgress(graczSerwera, poziomSerwera, poz) >= 1f) {
                    wynik = graczSerwera.destroyBlock(poz) ? "broke" : "not broken";
                } else {
                    niszczony = poz;
                    niszczonyOd = teraz;
                    wynik = "started breaking";
                }
            } else if (akcja.action() == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK) {
                boolean gotowy = poz.equals(niszczony) && stan.getDestroyProgress(graczSerwera, poziomSerwera, poz) * (teraz - niszczonyOd + 1) >= 0.7f;
                niszczony = null;
                wynik = gotowy && graczSerwera.destroyBlock(poz) ? "broke" : "not broken";
            } else {
                niszczony = null;
                wynik = "stopped breaking";
            }
            konsola.println("server attack " + wynik + (akcja.action() == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK ? "" : " (" + xyz(poz) + ")"));
            mc.level.setServerVerifiedBlockState(poz, poziomSerwera.getBlockState(poz), Block.UPDATE_ALL);
        }
    }

    /** The blocks (not air) the server's player was in at the last tick, to print where it goes in. */
    private static java.util.Set<BlockPos> wewnatrz = java.util.Set.of();

    /**
     * As the game's server does with the player's movement, each tick: the blocks the server's player is in act on
     * it (their entityInside, every tick it stays in them); a block it has gone into is printed.
     */
    private static void wBlokach() {
        AABB box = graczSerwera.getBoundingBox().inflate(-1.0E-7);
        java.util.Set<BlockPos> teraz = new java.util.LinkedHashSet<>();
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (!poziomSerwera.getBlockState(p).isAir()) teraz.add(p);
        }
        for (BlockPos p : teraz) {
            if (!wewnatrz.contains(p)) konsola.println("server player inside " + poziomSerwera.getBlockState(p) + " at " + xyz(p));
        }
        wewnatrz = teraz;
        graczSerwera.applyEffectsFromBlocks();
    }

    /** A tick's walk on the ground for each 1 of movement speed (the player's 0.1 gives about 4.3 blocks a second). */
    private static final double KROK = 2.16;
    /** How high a block the player steps onto while walking. */
    private static final double STOPIEN = 0.6;

    /**
     * {@code walk <x z>}: the player (the client's and the server's) turns to the point and walks to it with the
     * forward key held, a step a tick at its movement speed, standing on the blocks below (it steps onto a block at
     * most 0.6 higher; a higher one stops it); the ticks run as the walk goes. Prints where it stopped, how many
     * ticks it sprinted (the sprint key held with forward sprints, as the client's player allows) and what changed.
     */
    public static void idz(PrintStream out, String rest) {
        String[] w = rest.trim().split("\\s+");
        if (w.length != 2) throw new IllegalArgumentException("usage: walk <x z>");
        double cx = Double.parseDouble(w[0]);
        double cz = Double.parseDouble(w[1]);
        Minecraft mc = swiat();
        Zdjecie przed = new Zdjecie();
        com.mojang.blaze3d.platform.InputConstants.Key klawisz = mc.options.keyUp.getKey();
        net.minecraft.client.KeyMapping.set(klawisz, true);
        int tiki = 0;
        int biegiem = 0;
        BlockPos wDrodze = null;
        try {
            while (true) {
                double dx = cx - mc.player.getX();
                double dz = cz - mc.player.getZ();
                double d = Math.hypot(dx, dz);
                if (d < 1.0E-6) break;
                double krok = Math.min(d, mc.player.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED) * KROK);
                double nx = mc.player.getX() + dx / d * krok;
                double nz = mc.player.getZ() + dz / d * krok;
                float obrot = (float) Math.toDegrees(Math.atan2(-dx, dz));
                BlockPos[] przeszkoda = new BlockPos[1];
                double ny = grunt(mc.player, nx, mc.player.getY(), nz, przeszkoda);
                if (przeszkoda[0] != null) {
                    wDrodze = przeszkoda[0];
                    break;
                }
                for (Entity g : new Entity[] {mc.player, graczSerwera}) {
                    // The walk sets the position outright on both sides each tick, with no
                    // acceleration, friction, falling or collisions other than the step check in
                    // grunt, unlike the game's movement, which the client computes and the server
                    // then checks.
                    g.setPos(nx, ny, nz);
                    g.setYRot(obrot);
                    g.setYHeadRot(obrot);
                }
                mc.tick();
                tiki++;
                if (mc.player.isSprinting()) biegiem++;
            }
        } finally {
            net.minecraft.client.KeyMapping.set(klawisz, false);
        }
        mc.gameRenderer.pick(1f);
        BlockPos pod = BlockPos.containing(mc.player.getX(), mc.player.getY() - 1.0E-7, mc.player.getZ());
        out.println(String.format(java.util.Locale.ROOT, "walked to %.2f %.2f %.2f in %d ticks (%d sprinting), ", mc.player.getX(), mc.player.getY(),
                mc.player.getZ(), tiki, biegiem) + (wDrodze != null ? "stopped by " + poziomSerwera.getBlockState(wDrodze) + " at " + xyz(wDrodze)
                        : poziomSerwera.getBlockState(pod).isAir() ? "nothing below (within 64 blocks)"
                        : "standing on " + poziomSerwera.getBlockState(pod) + " at " + xyz(pod)));
        przed.zmiany(out, null);
    }

    /**
     * Where the feet of the entity stand at x z when they were at y: the top of the highest block under its box that
     * is at most a step above the feet (y stays when there is none within 64 blocks); a block that is higher and
     * not above the head stands in the way, and is put in {@code przeszkoda}.
     */
    private static double grunt(Entity g, double x, double y, double z, BlockPos[] przeszkoda) {
        double s = g.getBbWidth() / 2.0 - 1.0E-7;
        double h = g.getBbHeight();
        double najwyzej = Double.NEGATIVE_INFINITY;
        for (int bx = (int) Math.floor(x - s); bx <= (int) Math.floor(x + s); bx++) {
            for (int bz = (int) Math.floor(z - s); bz <= (int) Math.floor(z + s); bz++) {
                for (int by = (int) Math.floor(y + h); by >= (int) Math.floor(y) - 64; by--) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    var ksztalt = poziomSerwera.getBlockState(p).getCollisionShape(poziomSerwera, p);
                    if (ksztalt.isEmpty() || by + ksztalt.min(Direction.Axis.Y) >= y + h) continue;
                    double gora = by + ksztalt.max(Direction.Axis.Y);
                    if (gora > y + STOPIEN) {
                        przeszkoda[0] = p;
                        return y;
                    }
                    najwyzej = Math.max(najwyzej, gora);
                    break;
                }
            }
        }
        return najwyzej == Double.NEGATIVE_INFINITY ? y : najwyzej;
    }

    /** The server's entities in each dimension the player left (the stand-in's server has one level, its blocks shared). */
    private static final Map<ResourceKey<Level>, List<Entity>> bytyWymiarow = new HashMap<>();

    /**
     * {@code dimension <id>}: the server moves the player to that dimension (its other entities stay in the one it
     * left); the client gets a new level of it, with the server's blocks and entities there and only its own player.
     */
    public static void wymiar(PrintStream out, String rest) {
        Minecraft mc = swiat();
        ResourceKey<Level> klucz = ResourceKey.create(Registries.DIMENSION, Identifier.parse(rest.trim()));
        if (!klucz.equals(poziomSerwera.dimension())) {
            List<Entity> zostaja = new java.util.ArrayList<>(poziomSerwera.getAllEntities());
            zostaja.remove(graczSerwera);
            zostaja.forEach(poziomSerwera::removeEntity);
            bytyWymiarow.put(poziomSerwera.dimension(), zostaja);
            bytyWymiarow.getOrDefault(klucz, List.of()).forEach(poziomSerwera::addFreshEntity);
            poziomSerwera.setDimension(klucz);
            mc.level = poziomKlienta();
            // Unlike the game's client, which makes a new LocalPlayer when it gets the respawn
            // packet of a dimension change, the same LocalPlayer is moved into the new level here.
            mc.level.addEntity(mc.player);
            // As the server sends on the move: the chunks within its view distance, their block entities' data, and the entities there.
            chunki(mc);
            for (BlockEntity b : poziomSerwera.blockEntities()) {
                if (b.getUpdatePacket() != null) graczSerwera.connection.send(b.getUpdatePacket());
            }
            new Zdjecie().synchronizuj();
        }
        out.println("dimension " + klucz.identifier());
    }

    /**
     * {@code block-event <x y z> <type> <data>}: the server runs a block event at the spot (as the server's code does, e.g.
     * a casino machine's spin): the block's triggerEvent on the server, and when it says handled, the client's level runs it.
     */
    public static void zdarzenieBloku(PrintStream out, String rest) {
        String[] w = rest.trim().split("\\s+");
        if (w.length < 5) throw new IllegalArgumentException("usage: block-event <x y z> <type> <data>");
        swiat();
        BlockPos p = new BlockPos(Integer.parseInt(w[0]), Integer.parseInt(w[1]), Integer.parseInt(w[2]));
        Zdjecie przed = new Zdjecie();
        int wyslane = graczSerwera.connection.sent().size();
        poziomSerwera.blockEvent(p, poziomSerwera.getBlockState(p).getBlock(), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
        out.println("block event " + w[3] + " " + w[4] + " at " + xyz(p) + " on " + poziomSerwera.getBlockState(p)
                + (graczSerwera.connection.sent().size() > wyslane ? ": handled, sent to the client" : ": not handled"));
        przed.zmiany(out, p);
    }

    private record Cel(Identifier id, BlockPos pozycja, boolean podana) {
    }

    private static Cel cel(String rest) {
        String[] w = rest.trim().split("\\s+");
        if (w[0].isEmpty()) throw new IllegalArgumentException("usage: <id> [x y z]");
        boolean podana = w.length >= 4;
        BlockPos p = podana ? new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])) : new BlockPos(0, 64, 0);
        return new Cel(Identifier.parse(w[0]), p, podana);
    }

    /**
     * The connected client's level, player and game mode, made when the connection has none yet, and the
     * in-process server's level with the same player.
     */
    static Minecraft swiat() {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener polaczenie = mc.getConnection();
        if (polaczenie == null) throw new IllegalStateException("not connected");
        if (poziomSerwera == null) {
            poziomSerwera = new ServerLevel();
            graczSerwera = new ServerPlayer(poziomSerwera);
            poziomSerwera.addFreshEntity(graczSerwera);
            // The in-process server runs tick for tick with the client; what its ticks change goes to the client.
            ClientTickEvents.END_CLIENT_TICK.register(klient -> {
                if (klient.level == null || klient.player == null) return;
                wejscie();
                Zdjecie przed = new Zdjecie();
                List<Packet<?>> wyslane = klient.getConnection() == null ? List.of() : klient.getConnection().sentPackets();
                // The server takes the player's swap of hands.
                if (wyslane.removeIf(p -> p instanceof ServerboundPlayerActionPacket a && a.action() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND)) {
                    ItemStack glowna = graczSerwera.getMainHandItem();
                    graczSerwera.setItemInHand(InteractionHand.MAIN_HAND, graczSerwera.getOffhandItem());
                    graczSerwera.setItemInHand(InteractionHand.OFF_HAND, glowna);
                }
                akcjeBlokow(klient, wyslane);
                // The server's tick: its clock moves, then its level ticks.
                poziomSerwera.getServer().tick();
                poziomSerwera.tickBlocks();
                poziomSerwera.tickEntities();
                wBlokach();
                if (graczSerwera.containerMenu != null) graczSerwera.containerMenu.broadcastChanges();
                przed.synchronizuj();
            });
        }
        boolean nowyPoziom = mc.level == null;
        if (nowyPoziom) mc.level = poziomKlienta();
        if (mc.player == null || mc.player.connection != polaczenie || mc.player.level() != mc.level) {
            mc.player = new LocalPlayer(mc.level, polaczenie.getLocalGameProfile(), polaczenie);
            mc.level.addEntity(mc.player);
            graczSerwera.setUUID(mc.player.getUUID());
            graczSerwera.setGameProfile(mc.player.getGameProfile());
        }
        // As the server sends on join: the chunks within its view distance around the player.
        if (nowyPoziom) chunki(mc);
        if (mc.gameMode == null) mc.gameMode = new MultiPlayerGameMode(mc, polaczenie);
        return mc;
    }

    /** The client's level of the server's dimension, with the server's blocks. */
    private static ClientLevel poziomKlienta() {
        ClientLevel poziom = new ClientLevel();
        poziom.setDimension(poziomSerwera.dimension());
        // Unlike the game's server, which sends only the chunks within the view distance, every
        // block the server level holds is copied into the new client level at once.
        poziomSerwera.blockStates().forEach((p, s) -> poziom.setServerVerifiedBlockState(p, s, Block.UPDATE_ALL));
        return poziom;
    }

    /** The chunks within the server's view distance around the player load on the client. */
    private static void chunki(Minecraft mc) {
        int cx = mc.player.blockPosition().getX() >> 4;
        int cz = mc.player.blockPosition().getZ() >> 4;
        for (int dx = -ZASIEG_WIDZENIA; dx <= ZASIEG_WIDZENIA; dx++) {
            for (int dz = -ZASIEG_WIDZENIA; dz <= ZASIEG_WIDZENIA; dz++) mc.level.getChunkSource().load(cx + dx, cz + dz);
        }
    }

    /**
     * Puts the block at the spot on the server (from its item, as a player places it, on a stone floor), unless it
     * is there; a block with no item of its own is set there. False when the placement was refused.
     */
    private static boolean postaw(PrintStream out, Block blok, BlockPos p) {
        if (poziomSerwera.getBlockState(p).is(blok)) return true;
        Zdjecie przed = new Zdjecie();
        if (poziomSerwera.getBlockState(p.below()).isAir()) poziomSerwera.setBlockAndUpdate(p.below(), Blocks.STONE.defaultBlockState());
        podejdz(p);
        if (blok.asItem() instanceof BlockItem przedmiot && przedmiot.getBlock() == blok) {
            InteractionResult wynik = przedmiot.place(new BlockPlaceContext(graczSerwera, InteractionHand.MAIN_HAND, new ItemStack(przedmiot),
                    new BlockHitResult(Vec3.atCenterOf(p.below()).add(0, 0.5, 0), Direction.UP, p.below(), false)));
            if (!poziomSerwera.getBlockState(p).is(blok)) {
                // The block's own placement said no: it stays refused.
                out.println("placement refused (" + wynik + "): " + BuiltInRegistries.BLOCK.getKey(blok) + " at " + xyz(p));
                przed.zmiany(out, p);
                return false;
            }
        } else {
            poziomSerwera.setBlockAndUpdate(p, blok.defaultBlockState());
        }
        out.println("placed " + poziomSerwera.getBlockState(p) + " at " + xyz(p));
        przed.synchronizuj();
        return true;
    }

    /** The entity of the type standing at the spot on the server (spawned there when none is), with its copy on the client. */
    private static Entity byt(PrintStream out, Minecraft mc, EntityType<?> typ, BlockPos p) {
        for (Entity e : poziomSerwera.getEntities(null, new AABB(p).inflate(1))) {
            if (e.getType() == typ && mc.level.getEntity(e.getId()) != null) return e;
        }
        Entity e = typ.create(poziomSerwera, EntitySpawnReason.COMMAND);
        e.snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
        poziomSerwera.addFreshEntity(e);
        Zdjecie.nowaKopia(mc, e);
        out.println("spawned " + opis(e));
        return e;
    }

    /**
     * {@code spawn <entity id> <x y z> [profession <id>] [name]}: the server puts an entity of the type there (its copy
     * goes to the client); a villager gets that profession; with a name it shows the name and stands without AI, as the
     * network's NPCs stand.
     */
    public static void postawByt(PrintStream out, String rest) {
        String[] w = rest.trim().split("\\s+", 5);
        if (w.length < 4) throw new IllegalArgumentException("usage: spawn <entity id> <x y z> [profession <id>] [name]");
        Minecraft mc = swiat();
        EntityType<?> typ = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(w[0]));
        if (typ == null) throw new IllegalArgumentException("no entity " + w[0]);
        Entity e = byt(out, mc, typ, new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
        String imie = w.length < 5 ? null : w[4];
        if (imie != null && imie.startsWith("profession ")) {
            String[] z = imie.split("\\s+", 3);
            var zawod = BuiltInRegistries.VILLAGER_PROFESSION.get(ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.parse(z[1])))
                    .orElseThrow(() -> new IllegalArgumentException("no profession " + z[1]));
            for (Entity kopia : new Entity[] {e, mc.level.getEntity(e.getId())}) {
                if (kopia instanceof Villager v) v.setVillagerData(new VillagerData(zawod));
            }
            out.println("profession " + opis(e) + " " + z[1]);
            imie = z.length < 3 ? null : z[2];
        }
        if (imie == null) return;
        for (Entity kopia : new Entity[] {e, mc.level.getEntity(e.getId())}) {
            kopia.setCustomName(net.minecraft.network.chat.Component.literal(imie));
            kopia.setCustomNameVisible(true);
            if (kopia instanceof net.minecraft.world.entity.Mob mob) mob.setNoAi(true);
        }
        out.println("named " + opis(e) + " \"" + imie + "\"");
    }

    /**
     * {@code player <nick> <x y z>}: another (offline) player joins the server and stands there: the server adds their
     * player list entry, and their entity goes to the client.
     */
    public static void innyGracz(PrintStream out, String rest) {
        String[] w = rest.trim().split("\\s+");
        if (w.length < 4) throw new IllegalArgumentException("usage: player <nick> <x y z>");
        Minecraft mc = swiat();
        GameProfile profil = new GameProfile(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[0])
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)), w[0]);
        mc.getConnection().addPlayer(new PlayerInfo(profil));
        Entity e = byt(out, mc, Player.TYP, new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
        for (Entity kopia : new Entity[] {e, mc.level.getEntity(e.getId())}) {
            kopia.setUUID(profil.id());
            ((Player) kopia).setGameProfile(profil);
        }
        out.println("player " + w[0] + " joined; list entry " + profil.id());
    }

    /** Both players stand two blocks south of the spot, looking at it. */
    private static void podejdz(BlockPos p) {
        Minecraft mc = Minecraft.getInstance();
        for (Entity g : new Entity[] {mc.player, graczSerwera}) {
            g.snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 2.5, 180f, 0f);
        }
    }

    /**
     * The block hit the click goes to: where the crosshair is on that block (the face looked at), else the player
     * walks up from the south and looks at the middle of its south side (that face when the look passes the block's shape).
     */
    private static BlockHitResult celuj(BlockPos p) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.hitResult instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK && b.getBlockPos().equals(p)) return b;
        podejdz(p);
        Vec3 punkt = new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 1.0);
        obroc(punkt);
        if (mc.hitResult instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK && b.getBlockPos().equals(p)) return b;
        BlockHitResult trafienie = new BlockHitResult(punkt, Direction.SOUTH, p, false);
        mc.hitResult = trafienie;
        mc.crosshairPickEntity = null;
        return trafienie;
    }

    /** The client's entity: the player walks up from the south and looks at its middle (the crosshair is on it). */
    private static void celuj(Entity e) {
        Minecraft mc = Minecraft.getInstance();
        podejdz(e.blockPosition());
        obroc(e.getBoundingBox().getCenter());
        if (mc.crosshairPickEntity != e) {
            mc.hitResult = new net.minecraft.world.phys.EntityHitResult(e);
            mc.crosshairPickEntity = e;
        }
    }

    /** Both players turn to look at the point; the client's crosshair picks what is there. */
    private static void obroc(Vec3 punkt) {
        Minecraft mc = Minecraft.getInstance();
        Vec3 d = punkt.subtract(mc.player.getEyePosition());
        float y = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
        float x = (float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)));
        for (Entity g : new Entity[] {mc.player, graczSerwera}) {
            g.setYRot(y);
            g.setXRot(x);
            g.setYHeadRot(y);
        }
        mc.gameRenderer.pick(1f);
    }

    /**
     * {@code look <x y z | entity id> [from <x y z>]}: the player (standing at the from point when given) turns to
     * look at the point or at the nearest client entity of that type; prints what the crosshair is on.
     */
    public static void patrz(PrintStream out, String rest) {
        Minecraft mc = swiat();
        String[] w = rest.trim().split("\\s+");
        int od = java.util.Arrays.asList(w).indexOf("from");
        if (od >= 0) {
            for (Entity g : new Entity[] {mc.player, graczSerwera}) {
                g.snapTo(Double.parseDouble(w[od + 1]), Double.parseDouble(w[od + 2]), Double.parseDouble(w[od + 3]));
            }
        }
        Vec3 punkt;
        if (w[0].matches("-?[\\d.]+")) {
            punkt = new Vec3(Double.parseDouble(w[0]), Double.parseDouble(w[1]), Double.parseDouble(w[2]));
        } else {
            EntityType<?> typ = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(w[0]));
            Entity cel = null;
            for (Entity e : mc.level.getAllEntities()) {
                if (e != mc.player && e.getType() == typ && (cel == null || e.distanceToSqr(mc.player) < cel.distanceToSqr(mc.player))) cel = e;
            }
            if (cel == null) throw new IllegalArgumentException("no entity " + w[0] + " on the client's level");
            punkt = cel.getBoundingBox().getCenter();
        }
        Vec3 oko = mc.player.getEyePosition();
        obroc(punkt);
        out.println(String.format(java.util.Locale.ROOT, "looking from %.2f %.2f %.2f (yaw %.1f, pitch %.1f) at ",
                mc.player.getX(), mc.player.getY(), mc.player.getZ(), mc.player.getYRot(), mc.player.getXRot())
                + (mc.hitResult instanceof BlockHitResult b && b.getType() == HitResult.Type.BLOCK
                        ? "block " + xyz(b.getBlockPos()) + " " + mc.level.getBlockState(b.getBlockPos()) + " face " + b.getDirection()
                        : mc.crosshairPickEntity != null ? "entity " + opis(mc.crosshairPickEntity)
                        : String.format(java.util.Locale.ROOT, "nothing (the point is %.2f blocks from the eyes)", punkt.distanceTo(oko))));
    }

    /** The client's input goes to the server's player: its movement keys, sneaking and the selected hotbar slot. */
    static void wejscie() {
        Minecraft mc = Minecraft.getInstance();
        if (graczSerwera == null || mc.player == null) return;
        var o = mc.options;
        graczSerwera.setLastClientInput(new net.minecraft.world.entity.player.Input(o.keyUp.isDown(), o.keyDown.isDown(),
                o.keyLeft.isDown(), o.keyRight.isDown(), o.keyJump.isDown(), mc.player.isShiftKeyDown(), o.keySprint.isDown()));
        graczSerwera.setShiftKeyDown(mc.player.isShiftKeyDown());
        // The client's move says whether it stands on the ground.
        graczSerwera.setOnGround(mc.player.onGround());
        // The hotbar slot the client selected (the game's carried-item packet).
        graczSerwera.getInventory().setSelectedSlot(mc.player.getInventory().getSelectedSlot());
    }

    /** {@code gamemode <survival|creative|adventure|spectator>}: the server sets the player's game mode; the client follows. */
    public static void trybGry(PrintStream out, String rest) {
        Minecraft mc = swiat();
        net.minecraft.world.level.GameType tryb = net.minecraft.world.level.GameType.valueOf(rest.trim().toUpperCase(java.util.Locale.ROOT));
        for (net.minecraft.world.entity.player.Player g : new net.minecraft.world.entity.player.Player[] {mc.player, graczSerwera}) {
            g.setCreative(tryb == net.minecraft.world.level.GameType.CREATIVE);
            g.setSpectator(tryb == net.minecraft.world.level.GameType.SPECTATOR);
        }
        mc.gameMode.setLocalMode(tryb);
        trybSerwera = tryb;
        out.println("game mode " + tryb);
    }

    private static String xyz(BlockPos p) {
        return p.getX() + " " + p.getY() + " " + p.getZ();
    }

    private static String opis(Entity e) {
        Identifier typ = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        String s = (typ == null ? e.getClass().getSimpleName() : typ.toString()) + " #" + e.getId();
        if (e instanceof LivingEntity zywy) s += " health " + zywy.getHealth();
        return e.isRemoved() ? s + " removed (" + e.getRemovalReason() + ")" : s;
    }

    /** What the server side holds before a click, to print and hand on what the click changed. */
    private static final class Zdjecie {
        private final Map<BlockPos, BlockState> bloki = new HashMap<>(poziomSerwera.blockStates());
        private final List<Entity> byty = poziomSerwera.getAllEntities();
        private final ItemStack reka = graczSerwera.getMainHandItem().copy();
        private final List<ItemStack> ekwipunek = ekwipunek();
        private final int wiadomosci = graczSerwera.systemMessages().size();
        private final int komunikaty = graczSerwera.overlayMessages().size();
        private final int ekrany = graczSerwera.openedScreens().size();
        private final Entity pojazd = graczSerwera.getVehicle();
        private final Screen ekran = Minecraft.getInstance().gui.screen();

        /** The blocks that differ now, with their new state (air where one went). */
        private Map<BlockPos, BlockState> zmienione() {
            Map<BlockPos, BlockState> zmiany = new HashMap<>();
            for (BlockPos p : bloki.keySet()) zmiany.put(p, poziomSerwera.getBlockState(p));
            zmiany.putAll(poziomSerwera.blockStates());
            zmiany.entrySet().removeIf(e -> e.getValue() == bloki.getOrDefault(e.getKey(), Blocks.AIR.defaultBlockState()));
            return zmiany;
        }

        private static List<ItemStack> ekwipunek() {
            Inventory z = graczSerwera.getInventory();
            return java.util.stream.IntStream.range(0, z.getContainerSize()).mapToObj(i -> z.getItem(i).copy()).toList();
        }

        /**
         * The server's block changes (with their block entities' data), what it sent the player, the player's hands and
         * inventory, and the entities go to the client.
         */
        private void synchronizuj() {
            Minecraft mc = Minecraft.getInstance();
            Map<BlockPos, BlockState> zmiany = zmienione();
            zmiany.forEach((p, s) -> mc.level.setServerVerifiedBlockState(p, s, Block.UPDATE_ALL));
            // With each changed block the server sends its block entity's update data, as it does when told of a change.
            for (BlockPos p : zmiany.keySet()) {
                Packet<?> dane = poziomSerwera.getBlockEntity(p) == null ? null : poziomSerwera.getBlockEntity(p).getUpdatePacket();
                if (dane != null) graczSerwera.connection.send(dane);
            }
            for (Packet<?> p : List.copyOf(graczSerwera.connection.sent())) {
                if (p instanceof ClientboundBlockEntityDataPacket dane && mc.getConnection() != null) {
                    graczSerwera.connection.sent().remove(p);
                    mc.getConnection().handleBlockEntityData(dane);
                } else if (p instanceof ClientboundBlockEventPacket zdarzenie && mc.getConnection() != null) {
                    graczSerwera.connection.sent().remove(p);
                    mc.getConnection().handleBlockEvent(zdarzenie);
                }
            }
            for (InteractionHand r : InteractionHand.values()) mc.player.setItemInHand(r, graczSerwera.getItemInHand(r).copy());
            List<ItemStack> teraz = ekwipunek();
            for (int i = 0; i < teraz.size(); i++) mc.player.getInventory().setItem(i, teraz.get(i).copy());
            // The server's entities go to the client (the player's health and fire to the LocalPlayer): a copy of each new one
            // (by entity id), then each copy is moved as the server moved its entity and takes its health, fire, name and synched data.
            for (Entity e : poziomSerwera.getAllEntities()) {
                Entity kopia = e == graczSerwera ? mc.player : kopie.get(e);
                if (e != graczSerwera && (kopia == null || kopia.level() != mc.level)) {
                    kopia = mc.level.getEntity(e.getId()) != null ? mc.level.getEntity(e.getId()) : nowaKopia(mc, e);
                    kopie.put(e, kopia);
                }
                if (kopia == null) continue;
                if (e != graczSerwera) {
                    kopia.moveOrInterpolateTo(e.position(), e.getYRot(), e.getXRot());
                    kopia.setYHeadRot(e.getYHeadRot());
                    kopia.setDeltaMovement(e.getDeltaMovement());
                    kopia.setCustomName(e.getCustomName());
                    kopia.setCustomNameVisible(e.isCustomNameVisible());
                    kopia.getEntityData().assignValues(e.getEntityData().values());
                }
                if (e instanceof LivingEntity zywy && kopia instanceof LivingEntity zywaKopia) zywaKopia.setHealth(zywy.getHealth());
                kopia.setRemainingFireTicks(e.getRemainingFireTicks());
            }
            // Who rides what, as the server has it.
            for (Entity e : poziomSerwera.getAllEntities()) {
                Entity kopia = e == graczSerwera ? mc.player : kopie.get(e);
                Entity pojazd = e.getVehicle() == null ? null : e.getVehicle() == graczSerwera ? mc.player : kopie.get(e.getVehicle());
                if (kopia == null || kopia.getVehicle() == pojazd) continue;
                kopia.stopRiding();
                if (pojazd != null) kopia.startRiding(pojazd, true, false);
            }
            // An entity the server removed (or that left its level) is removed from the client's world.
            kopie.entrySet().removeIf(k -> {
                Entity e = k.getKey();
                if (!e.isRemoved() && poziomSerwera.getEntity(e.getId()) == e) return false;
                if (k.getValue() != null && k.getValue().level() == mc.level) {
                    mc.level.removeEntity(k.getValue().getId(), e.isRemoved() ? e.getRemovalReason() : Entity.RemovalReason.DISCARDED);
                }
                return true;
            });
        }

        /** The client's copy of a server entity, as the client makes it when the server adds one: same id, place, thrown item, villager data and no-AI. */
        private static Entity nowaKopia(Minecraft mc, Entity e) {
            Entity kopia = e.getType().create(mc.level, EntitySpawnReason.LOAD);
            if (kopia == null) return null;
            kopia.setId(e.getId());
            kopia.setUUID(e.getUUID());
            kopia.snapTo(e.getX(), e.getY(), e.getZ(), e.getYRot(), e.getXRot());
            if (e instanceof ThrowableItemProjectile t && kopia instanceof ThrowableItemProjectile k) k.setItem(t.getItem());
            if (e instanceof Villager v && kopia instanceof Villager k) k.setVillagerData(v.getVillagerData());
            if (e instanceof net.minecraft.world.entity.Mob m && kopia instanceof net.minecraft.world.entity.Mob k) k.setNoAi(m.isNoAi());
            mc.level.addEntity(kopia);
            return kopia;
        }

        private void zmiany(PrintStream out, BlockPos cel) {
            Minecraft mc = Minecraft.getInstance();
            zmienione().entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(e ->
                    out.println("block " + xyz(e.getKey()) + ": " + bloki.getOrDefault(e.getKey(), Blocks.AIR.defaultBlockState()) + " -> " + e.getValue()));
            synchronizuj();
            List<Entity> teraz = poziomSerwera.getAllEntities();
            for (Entity e : teraz) if (!byty.contains(e)) out.println("entity added " + opis(e) + (e instanceof net.minecraft.world.entity.item.ItemEntity i ? " " + i.getItem() : ""));
            for (Entity e : byty) if (!teraz.contains(e)) out.println("entity gone " + opis(e));
            if (!ItemStack.matches(reka, graczSerwera.getMainHandItem())) out.println("hand " + reka + " -> " + graczSerwera.getMainHandItem());
            List<ItemStack> sloty = ekwipunek();
            for (int i = 0; i < sloty.size(); i++) {
                if (!ItemStack.matches(ekwipunek.get(i), sloty.get(i))) out.println("inventory " + i + ": " + ekwipunek.get(i) + " -> " + sloty.get(i));
            }
            if (graczSerwera.getVehicle() != pojazd) out.println("riding " + (graczSerwera.getVehicle() == null ? "nothing" : opis(graczSerwera.getVehicle())));
            for (var m : graczSerwera.systemMessages().subList(wiadomosci, graczSerwera.systemMessages().size())) out.println("message " + m.getString());
            for (var m : graczSerwera.overlayMessages().subList(komunikaty, graczSerwera.overlayMessages().size())) out.println("overlay " + m.getString());
            for (ServerPlayer.OtwartyEkran o : graczSerwera.openedScreens().subList(ekrany, graczSerwera.openedScreens().size())) {
                out.println("menu " + graczSerwera.containerMenu.getClass().getSimpleName() + " \"" + o.tytul().getString() + "\"");
                otworz(mc, o);
            }
            if (mc.gui.screen() != ekran) out.println("screen " + (mc.gui.screen() == null ? "none" : mc.gui.screen().getClass().getName()));
            BlockEntity byt = cel == null ? null : poziomSerwera.getBlockEntity(cel);
            if (byt != null) {
                StringBuilder s = new StringBuilder("block entity " + byt.getClass().getSimpleName());
                if (byt instanceof Container c) {
                    for (int i = 0; i < c.getContainerSize(); i++) if (!c.getItem(i).isEmpty()) s.append(" [").append(i).append("] ").append(c.getItem(i));
                }
                out.println(s);
            }
        }
    }

    /**
     * As the client does on the open-screen packet: its own menu of the type, and the screen registered for it;
     * then the server's menu sends its slots and data to it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void otworz(Minecraft mc, ServerPlayer.OtwartyEkran o) {
        AbstractContainerMenu menu = (AbstractContainerMenu) o.typ().create(o.numer(), mc.player.getInventory());
        mc.player.containerMenu = menu;
        Screen ekran = MenuScreens.create((MenuType) o.typ(), menu, mc.player.getInventory(), o.tytul());
        if (ekran != null) mc.gui.setScreen(ekran);
        if (graczSerwera.containerMenu != null && graczSerwera.containerMenu.containerId == o.numer()) {
            graczSerwera.containerMenu.setSynchronizer(new Synchronizacja());
        }
    }

    /** What the server's menu sends goes to the client's menu with the same number (as the game's content packets). */
    private static final class Synchronizacja implements AbstractContainerMenu.ContainerSynchronizer {
        private static AbstractContainerMenu klienta(AbstractContainerMenu serwera) {
            AbstractContainerMenu m = Minecraft.getInstance().player == null ? null : Minecraft.getInstance().player.containerMenu;
            return m != null && m.containerId == serwera.containerId ? m : null;
        }

        @Override
        public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> sloty, ItemStack niesiony, int[] dane) {
            AbstractContainerMenu m = klienta(menu);
            if (m == null) return;
            for (int i = 0; i < sloty.size(); i++) m.getSlot(i).set(sloty.get(i).copy());
            m.setCarried(niesiony.copy());
            for (int i = 0; i < dane.length; i++) m.setData(i, dane[i]);
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stos) {
            AbstractContainerMenu m = klienta(menu);
            if (m != null) m.getSlot(slot).set(stos.copy());
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int numer, int wartosc) {
            AbstractContainerMenu m = klienta(menu);
            if (m != null) m.setData(numer, wartosc);
        }
    }

    /**
     * {@code menu <menu type id> [title] [{"slots":{"<n>":item},"data":{"<n>":value}}]}: the server opens a menu of
     * the registered type for the player (made as the type makes it, with those slots and data values set), as
     * the server's own code does; the client opens its screen and gets the menu's slots and data.
     */
    public static void menu(PrintStream out, String rest) throws ReflectiveOperationException {
        String[] w = rest.trim().split("\\s+", 2);
        Identifier id = Identifier.parse(w[0]);
        MenuType<?> typ = BuiltInRegistries.MENU.getValue(id);
        if (typ == null) throw new IllegalArgumentException("no menu type " + id);
        String reszta = w.length > 1 ? w[1] : "";
        int j = reszta.indexOf('{');
        String napis = (j < 0 ? reszta : reszta.substring(0, j)).trim();
        com.google.gson.JsonObject json = j < 0 ? new com.google.gson.JsonObject()
                : com.google.gson.JsonParser.parseString(reszta.substring(j)).getAsJsonObject();
        net.minecraft.network.chat.Component tytul = net.minecraft.network.chat.Component.literal(napis.isEmpty() ? id.toString() : napis);
        swiat();
        Zdjecie przed = new Zdjecie();
        AbstractContainerMenu[] zrobione = new AbstractContainerMenu[1];
        graczSerwera.openMenu(new net.minecraft.world.MenuProvider() {
            @Override
            public net.minecraft.network.chat.Component getDisplayName() {
                return tytul;
            }

            @Override
            public AbstractContainerMenu createMenu(int numer, Inventory ekwipunek, net.minecraft.world.entity.player.Player gracz) {
                return zrobione[0] = (AbstractContainerMenu) typ.create(numer, ekwipunek);
            }
        });
        if (json.has("slots")) for (var e : json.getAsJsonObject("slots").entrySet()) {
            zrobione[0].getSlot(Integer.parseInt(e.getKey())).set((ItemStack) JsonRecords.build(ItemStack.class, e.getValue()));
        }
        if (json.has("data")) for (var e : json.getAsJsonObject("data").entrySet()) {
            zrobione[0].setData(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
        }
        przed.zmiany(out, null);
    }

    /** The menu button clicks the client sent, printed; the server's menu of the player handles each, as the game does. */
    public static void przyciski(PrintStream out) {
        ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
        if (polaczenie == null) return;
        List<Packet<?>> wyslane = polaczenie.sentPackets();
        for (Packet<?> p : List.copyOf(wyslane)) {
            if (!(p instanceof ServerboundContainerButtonClickPacket klik)) continue;
            wyslane.remove(p);
            out.println("sent " + klik);
            AbstractContainerMenu menu = graczSerwera == null ? null : graczSerwera.containerMenu;
            // Unlike the game's server, which also ignores a button click from a spectator, a
            // spectator's click is handled here.
            if (menu == null || menu.containerId != klik.containerId() || !menu.stillValid(graczSerwera)) {
                out.println("server: no menu " + klik.containerId() + " open");
                continue;
            }
            Zdjecie przed = new Zdjecie();
            boolean wynik = menu.clickMenuButton(graczSerwera, klik.buttonId());
            out.println("server " + menu.getClass().getSimpleName() + " button " + klik.buttonId() + ": " + wynik);
            if (wynik) menu.broadcastChanges();
            przed.zmiany(out, null);
        }
    }
}
