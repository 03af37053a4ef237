/*
 * Plays the mixin-carried behaviour inside a game started by the host, so that the mixins are
 * applied to the classes under test. The JUnit test only asks the loader to run wGrze by class
 * name, and wGrze then drives host.Start and the Minecraft singleton directly. The steps run in
 * order on shared game state: connect, chat delete, chat key, dodge and gateway. Later steps rely
 * on the connection and on the level and player set up by earlier ones.
 */
package talrivo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import host.Start;
import host.mixin.Ladowarka;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import talrivo.client.TalriVoChatAccess;
import talrivo.client.gui.ChatScreen;
import talrivo.client.gui.GatewayScreen;
import talrivo.client.unik.UnikKlienta;
import talrivo.common.labirynt.WymiarLabiryntu;

/** Boots through the host's start (which applies the mixins) and plays jobs the mixins carry (not in
 * talrivo.mixin: Mixin keeps that package for mixins only). */
class MixinyTest {

    @Test
    void mixinyNiosaZadaniaGry() throws Exception {
        // Runs wGrze by name through the loader rather than calling it directly, so it runs
        // against the loader's classes with the mixins applied.
        Ladowarka.nowa(System.out).uruchom(MixinyTest.class.getName(), "wGrze");
    }

    static void wGrze() throws Exception {
        // Connects without no-chat, so the game's chat channel is present for the chat-key step
        // below.
        String wynik = Start.play("connect nowy-serwer.example");
        // The handshake names our server with the login data appended (HandshakeMixin).
        assertTrue(wynik.contains("handshake nowy-serwer.example///Player///CRACKED///"), wynik);
        Minecraft mc = Minecraft.getInstance();

        // The chat component carries TalriVoChatAccess; the server's delete removes the line.
        ChatComponent czat = mc.gui.hud.getChat();
        // The interface is added to the chat component by a mixin, so this check fails if the
        // mixins are not applied.
        assertInstanceOf(TalriVoChatAccess.class, czat);
        // The line is added locally first; the check afterwards requires that no line containing
        // "spam" is left in the chat component.
        czat.addMessage(Component.literal("Ala: spam spam"));
        Start.play("recv talrivo:chat_message {\"json\":\"{\\\"id\\\":\\\"7\\\",\\\"text\\\":\\\"Ala: spam spam\\\"}\"}\n"
                + "recv talrivo:delete_chat_message {\"messageId\":\"7\"}");
        assertFalse(czat.getMessages().stream().anyMatch(l -> l.content().getString().contains("spam")));

        // On our server with the game's chat channel, the chat key opens the project's chat.
        mc.gui.openChatScreen(ChatComponent.ChatMethod.MESSAGE);
        assertInstanceOf(ChatScreen.class, mc.gui.screen());
        // Closes the chat screen so that the gateway step later finds a newly opened screen.
        mc.gui.setScreen(null);

        // During a dodge the local player is not pushed.
        ClientLevel swiat = new ClientLevel();
        // The level is placed in WymiarLabiryntu.WYMIAR before the dodge key is pressed.
        swiat.setDimension(WymiarLabiryntu.WYMIAR);
        LocalPlayer gracz = new LocalPlayer(swiat, new GameProfile(UUID.randomUUID(), "Player"), mc.getConnection());
        // It stands on a block (its tick finds the ground).
        swiat.setBlockAndUpdate(net.minecraft.core.BlockPos.ZERO.below(), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState());
        // The client's level and player are set by hand so that the key handler and the ticks act
        // on this player.
        mc.level = swiat;
        mc.player = gracz;
        Player inny = new Player(swiat);
        // The other player stands 0.5 blocks away, close enough for push to act.
        inny.setPos(0.5, 0, 0);
        // The settings payload enables the dodge, and the key then starts it in the same script.
        Start.play("recv talrivo:unik_ustawienia {\"wlaczony\":true,\"przerwaTikow\":50,\"sila\":0.45,"
                + "\"tikow\":6,\"glodMinimum\":6,\"podwojneTikow\":6}\nkey key.talrivo.unik");
        assertTrue(UnikKlienta.slizga());
        Vec3 przed = gracz.getDeltaMovement();
        gracz.push(inny);
        // While sliding, push must leave the movement vector exactly unchanged.
        assertEquals(przed, gracz.getDeltaMovement());
        // After 20 more ticks the slide has ended, so the same push must change the movement.
        Start.play("tick 20");
        Vec3 poSlizgu = gracz.getDeltaMovement();
        gracz.push(inny);
        assertNotEquals(poSlizgu, gracz.getDeltaMovement());

        // The network's kick to the chat and queue service opens the project's gateway screen.
        Start.play("gateway");
        // The gateway command must open GatewayScreen in place of any other screen.
        assertInstanceOf(GatewayScreen.class, mc.gui.screen());
    }
}
