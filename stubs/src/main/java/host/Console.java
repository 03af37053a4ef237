// The host's console: a person (or a piped script) plays the game and the game server's stand-in.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/** One line a command; each prints its result. */
public final class Console {
    private static final int KEY_ENTER = 40;
    private static final int KEY_ESCAPE = 41;

    private final PrintStream out;
    private final ChatService chatService = ChatService.shared();
    private final GameServer server;
    private final UpdateServer updateServer = new UpdateServer();
    /** The other start's chat service this game server relays to since {@code gateway <nick> <url>}; null: this one's. */
    private String remoteChat;

    public Console(PrintStream out) {
        this.out = out;
        this.server = new GameServer(out, chatService);
        com.mojang.blaze3d.Blaze3D.whenOpened(uri -> out.println("opened in the browser: " + uri));
        Gracz.konsola(out);
    }

    public GameServer server() {
        return server;
    }

    /** Runs one console line; false on {@code quit}. */
    public boolean run(String line) {
        String surowa = line.stripLeading();
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return true;
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        try {
            switch (w[0]) {
                case "quit" -> { return false; }
                case "connect" -> {
                    String[] c = rest.isBlank() ? new String[] {"localhost"} : rest.trim().split("\\s+");
                    server.connect(c[0], !(c.length > 1 && c[1].equals("no-chat")));
                }
                case "disconnect" -> server.disconnect();
                case "recv" -> {
                    String[] r = rest.split("\\s+", 2);
                    JsonObject json = r.length > 1 ? JsonParser.parseString(r[1]).getAsJsonObject() : new JsonObject();
                    client().execute(() -> {
                        try {
                            server.send(r[0], json);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    });
                }
                case "chat" -> chat(rest);
                case "key" -> key(rest);
                case "hold" -> hold(rest.trim(), true);
                case "release" -> hold(rest.trim(), false);
                case "sneak" -> sneak(rest.trim());
                case "scroll" -> scroll(rest.trim());
                case "keycode" -> keycode(Integer.parseInt(rest.trim()));
                case "screen" -> screen();
                case "click" -> click(rest);
                case "type" -> type(surowa.length() > 5 ? surowa.substring(5) : ""); // the text as given, spaces kept
                case "esc" -> keycode(KEY_ESCAPE);
                case "hud" -> hud();
                case "frame" -> Klatka.rysuj(out);
                case "map" -> Mapy.pokaz(out, rest);
                case "spawn" -> Gracz.postawByt(out, rest);
                case "player" -> Gracz.innyGracz(out, rest);
                case "tick" -> tick(rest.isBlank() ? 1 : Integer.parseInt(rest.trim()));
                case "wait" -> waitFor(Long.parseLong(rest.trim()));
                case "use" -> Gracz.uzyj(out, rest);
                case "attack" -> Gracz.atakuj(out, rest);
                case "menu" -> Gracz.menu(out, rest);
                case "hover" -> hover(rest);
                case "look" -> Gracz.patrz(out, rest);
                case "walk" -> Gracz.idz(out, rest);
                case "gamemode" -> Gracz.trybGry(out, rest);
                case "dimension" -> Gracz.wymiar(out, rest);
                case "block-event" -> Gracz.zdarzenieBloku(out, rest);
                case "login" -> server.login(rest.isBlank() ? "nowy-serwer.example" : rest.trim());
                case "join" -> server.join();
                case "kick" -> server.kick(rest);
                case "query" -> query(rest);
                case "hold-logins" -> server.holdLogins(rest.trim().equals("on"));
                case "chat-server" -> out.println("chat service at " + chatService.start(0));
                case "gateway" -> gateway(rest.trim());
                case "rank" -> rank(rest.trim());
                case "update-server" -> updateServer(Integer.parseInt(rest.trim()));
                case "packs" -> packs(rest.trim());
                default -> out.println("unknown command: " + w[0]);
            }
        } catch (Exception | Error e) {
            out.println("error: " + e);
            e.printStackTrace(out);
        }
        server.flushCommands();
        return true;
    }

    /** The packs are put in the resourcepacks folder and selected in the game's pack screen, as given. */
    private void packs(String rest) {
        List<String> ids = rest.isEmpty() ? List.of() : List.of(rest.split("\\s+"));
        net.minecraft.server.packs.repository.PackRepository repository = Minecraft.getInstance().getResourcePackRepository();
        repository.addAvailable(ids);
        repository.setSelected(ids);
        out.println("selected packs: " + repository.getSelectedIds());
    }

    /** The game server asks a login query on a channel; prints the client's answer. */
    private void query(String rest) throws Exception {
        String[] p = rest.trim().split("\\s+", 2);
        byte[] data = p.length > 1 ? java.util.HexFormat.of().parseHex(p[1]) : new byte[0];
        net.minecraft.network.FriendlyByteBuf buf = new net.minecraft.network.FriendlyByteBuf(io.netty.buffer.Unpooled.wrappedBuffer(data));
        if (server.loginListener() == null) {
            out.println("query " + p[0] + ": no connection in the login phase");
            return;
        }
        // Asked on the held connection: its login listener answers, query after query.
        net.minecraft.network.FriendlyByteBuf answer = net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking.query(
                Identifier.parse(p[0]), client(), server.loginListener(), buf)
                .get(10, java.util.concurrent.TimeUnit.SECONDS);
        if (answer == null) {
            out.println("query " + p[0] + ": not understood");
        } else {
            byte[] bytes = new byte[answer.readableBytes()];
            answer.readBytes(bytes);
            out.println("query " + p[0] + ": answer " + java.util.HexFormat.of().formatHex(bytes));
        }
    }

    /**
     * As the network does: the game server kicks the client to the chat and queue service
     * ({@code gateway [nick] [ws-url]}: another start's service when a URL is given, else this one's).
     */
    private void gateway(String args) throws Exception {
        String[] p = args.isBlank() ? new String[0] : args.split("\\s+");
        String nick = p.length > 0 ? p[0] : client().getUser().getName();
        String url = p.length > 1 ? p[1] : chatService.start(0);
        JsonObject reason = new JsonObject();
        reason.addProperty("v", 1);
        reason.addProperty("state", "QUEUE");
        reason.addProperty("token", p.length > 1 ? ChatService.tokenFrom(url, nick) : chatService.issueToken(nick));
        reason.addProperty("ws", url);
        reason.addProperty("user", nick);
        // With another start's service, this game server's chat channel relays to that service.
        server.chatService(p.length > 1 ? url : null);
        remoteChat = p.length > 1 ? url : null;
        if (!server.loggingIn()) server.login("nowy-serwer.example");
        server.kick("[TALRIVO]" + reason);
    }

    /** {@code rank <nick> [rank key]}: the game server sets the player's rank at the chat service it uses (no key: none). */
    private void rank(String args) throws Exception {
        String[] p = args.split("\\s+");
        String rank = p.length > 1 ? p[1] : null;
        if (remoteChat == null) chatService.rank(p[0], rank);
        else ChatService.rankAt(remoteChat, p[0], rank);
        out.println("rank of " + p[0] + ": " + (rank == null ? "none" : rank));
    }

    /**
     * Serves release {@code numer} from the update server's stand-in, on the port that the
     * talrivo.aktualizacje.adres property names (else a free one, and the property is set).
     */
    private void updateServer(int numer) throws Exception {
        String adres = System.getProperty("talrivo.aktualizacje.adres");
        int port = 0;
        if (adres != null && adres.startsWith("http://127.0.0.1:")) {
            port = java.net.URI.create(adres).getPort();
        }
        String base = updateServer.start(port);
        if (adres == null) System.setProperty("talrivo.aktualizacje.adres", base);
        updateServer.serve(numer);
        out.println("update server at " + base + " serves release " + numer);
    }

    private static Minecraft client() {
        return Minecraft.getInstance();
    }

    /** Opens the chat box, types the line and presses Enter, as the player does. */
    private void chat(String text) {
        client().gui.openChatScreen(net.minecraft.client.gui.components.ChatComponent.ChatMethod.MESSAGE);
        type(text);
        keycode(KEY_ENTER);
    }

    /** Presses and releases the key bound to the named key mapping. */
    private void key(String name) {
        for (KeyMapping m : KeyMapping.all()) {
            if (m.getName().equals(name)) {
                InputConstants.Key key = m.getKey();
                if (key.type() == InputConstants.Type.KEYSYM) {
                    keycode(key.getValue());
                } else {
                    KeyMapping.set(key, true);
                    KeyMapping.click(key);
                    client().tick();
                    KeyMapping.set(key, false);
                }
                out.println("pressed " + name);
                return;
            }
        }
        out.println("no key mapping " + name);
    }

    /**
     * The key bound to the named mapping goes down (and stays down) or comes up, as the player holds and
     * releases it; ticks in between are the console's {@code tick}/{@code wait}.
     */
    private void hold(String name, boolean down) {
        for (KeyMapping m : KeyMapping.all()) {
            if (m.getName().equals(name)) {
                InputConstants.Key key = m.getKey();
                if (key.type() == InputConstants.Type.KEYSYM) {
                    client().keyboardHandler.keyPress(0L, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, new KeyEvent(key.getValue()));
                } else {
                    KeyMapping.set(key, down);
                    if (down) KeyMapping.click(key);
                }
                out.println((down ? "holding " : "released ") + name);
                return;
            }
        }
        out.println("no key mapping " + name);
    }

    /** {@code sneak on|off}: the sneak key goes down or up; the server's player follows the client's input. */
    private void sneak(String onOff) {
        hold(client().options.keyShift.getName(), onOff.equals("on"));
        Gracz.wejscie();
        out.println(client().player != null && client().player.isShiftKeyDown() ? "sneaking" : "not sneaking");
    }

    /**
     * {@code scroll <turns> [x y]}: the mouse wheel turns (positive up) through the game's mouse handler, over
     * the open screen at x y (else where the mouse was), or in the world.
     */
    private void scroll(String args) {
        String[] p = args.split("\\s+");
        if (p.length >= 3) client().mouseHandler.onMove(0L, Double.parseDouble(p[1]), Double.parseDouble(p[2]));
        client().mouseHandler.onScroll(0L, 0, Double.parseDouble(p[0]));
        out.println("scrolled " + p[0] + (client().player != null && client().gui.screen() == null
                ? ", selected slot " + client().player.getInventory().getSelectedSlot() : ""));
    }

    /** A raw key goes down and up through the game's keyboard handler, with a tick between. */
    private void keycode(int code) {
        KeyEvent event = new KeyEvent(code);
        client().keyboardHandler.keyPress(0L, GLFW.GLFW_PRESS, event);
        client().tick();
        client().keyboardHandler.keyPress(0L, GLFW.GLFW_RELEASE, event);
    }

    /** Types text into the open screen: each character through the screen's charTyped. */
    private void type(String text) {
        Screen screen = client().gui.screen();
        if (screen == null) {
            out.println("no screen open");
            return;
        }
        text.codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c)));
    }

    /** Clicks the widget with this label, or at a point ({@code x y [button]}). */
    private void click(String what) {
        Screen screen = client().gui.screen();
        if (screen == null) {
            out.println("no screen open");
            return;
        }
        String[] p = what.trim().split("\\s+");
        double x;
        double y;
        int button = 1;
        if (p.length >= 2 && p[0].matches("-?\\d+(\\.\\d+)?") && p[1].matches("-?\\d+(\\.\\d+)?")) {
            x = Double.parseDouble(p[0]);
            y = Double.parseDouble(p[1]);
            if (p.length > 2) button = Integer.parseInt(p[2]);
        } else {
            AbstractWidget target = null;
            for (AbstractWidget widget : screen.widgets()) {
                // A no-break space (as in "+1 000") matches the space typed.
                if (widget.visible && widget.getMessage() != null
                        && widget.getMessage().getString().replaceAll("\\p{Zs}", " ").equals(what.trim().replaceAll("\\p{Zs}", " "))) {
                    target = widget;
                    break;
                }
            }
            if (target == null) {
                out.println("no widget labelled " + what.trim());
                return;
            }
            x = target.getX() + target.getWidth() / 2.0;
            y = target.getY() + target.getHeight() / 2.0;
        }
        MouseButtonEvent event = new MouseButtonEvent(x, y, button);
        client().mouseHandler.onButton(event, true);
        client().mouseHandler.onButton(event, false);
        out.println("clicked " + (int) x + " " + (int) y + " button " + button);
    }

    private int mouseX = -1;
    private int mouseY = -1;

    /** Moves the mouse (where {@code screen} renders) to a point, or to the middle of the open menu's slot n. */
    private void hover(String rest) {
        String[] p = rest.trim().split("\\s+");
        if (p[0].equals("slot")) {
            if (!(client().gui.screen() instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> menu)) {
                out.println("no menu screen open");
                return;
            }
            int[] xy = menu.slotMiddle(Integer.parseInt(p[1]));
            mouseX = xy[0];
            mouseY = xy[1];
        } else {
            mouseX = Integer.parseInt(p[0]);
            mouseY = Integer.parseInt(p[1]);
        }
        out.println("mouse at " + mouseX + " " + mouseY);
    }

    /** The open screen: class, title, widgets, what a menu's shown slots hold, and the text one render draws. */
    private void screen() {
        Screen screen = client().gui.screen();
        if (screen == null) {
            out.println("screen: none");
            return;
        }
        out.println("screen: " + screen.getClass().getName() + " \"" + (screen.getTitle() == null ? "" : screen.getTitle().getString()) + "\"");
        for (AbstractWidget widget : screen.widgets()) {
            if (!widget.visible) continue;
            String label = widget.getMessage() == null ? "" : widget.getMessage().getString();
            String text = widget instanceof EditBox box ? " text=\"" + box.getValue() + "\"" : "";
            out.println("  widget " + widget.getClass().getSimpleName() + " \"" + label + "\" at " + widget.getX() + "," + widget.getY()
                    + " " + widget.getWidth() + "x" + widget.getHeight() + text + (widget.isFocused() ? " focused" : ""));
        }
        if (screen instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> menu) {
            // What the shown slots hold (the player sees the items).
            for (net.minecraft.world.inventory.Slot s : menu.getMenu().slots) {
                if (s.isActive() && s.hasItem()) out.println("  slot " + s.index + ": " + s.getItem() + " \"" + s.getItem().getHoverName().getString() + "\"");
            }
        }
        GuiGraphicsExtractor graphics = graphics();
        screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 0f);
        for (String text : graphics.drawnText()) out.println("  text " + text);
    }

    /** Renders the HUD once and prints the text each element drew, by element id. */
    private void hud() {
        DeltaTracker delta = new DeltaTracker(0f);
        for (Map.Entry<Identifier, HudElement> e : HudElementRegistry.elements()) {
            GuiGraphicsExtractor graphics = graphics();
            e.getValue().extractRenderState(graphics, delta);
            List<String> texts = graphics.drawnText();
            if (!texts.isEmpty()) out.println("hud " + e.getKey() + ": " + String.join(" | ", texts));
        }
    }

    /** Lets real time pass, a client tick every 50 ms (what the network and rate limits need). */
    private void waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        int n = 0;
        while (System.currentTimeMillis() < end) {
            client().tick();
            n++;
            Thread.sleep(50);
        }
        out.println("waited " + ms + " ms (" + n + " ticks)");
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) client().tick();
        out.println("ticked " + n);
    }

    private static GuiGraphicsExtractor graphics() {
        return new GuiGraphicsExtractor(client().getWindow().getGuiScaledWidth(), client().getWindow().getGuiScaledHeight());
    }
}
