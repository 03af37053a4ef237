/*
 * Client-side setup for the TalriVo mod. onInitializeClient registers renderers, menu screens, HUD
 * elements, tick and connection hooks, and a long list of play-payload receivers. Each receiver
 * queues its work on the client executor and hands the payload to a client module or screen. One
 * end-of-tick handler drives the admission plan (pumpAdmission), the switch to in-game chat, and
 * the shutdown of the chat session when its link breaks or the player stays off TalriVo for too
 * long. Typed chat and the /msg, /r, /party, /ignore and /unignore commands go to the admitted
 * GatewaySession; without one they go to the game server as plain commands. Static fields share
 * state across all these callbacks: the admission token and retry times, the last disconnect
 * reason, the id-to-text map used for deletions, the admin flag and pending window requests.
 */
package talrivo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.jetbrains.annotations.NotNull;

import talrivo.client.LegacyColors;
import talrivo.client.MozliwosciKlienta;
import talrivo.client.OpisyPrzedmiotow;
import talrivo.client.TalriVoChatAccess;
import talrivo.client.TalriVoClientMessages;
import talrivo.client.SpisKlienta;
import talrivo.client.TeleportKlienta;
import talrivo.client.aktualizacje.AktualizacjeKlienta;
import talrivo.client.bodvarr.BodvarrRenderer;
import talrivo.client.bodvarr.ToporRenderer;
import talrivo.client.boss.HologramyBossow;
import talrivo.client.boss.OgienBossow;
import talrivo.client.boss.PaskiBossowHud;
import talrivo.client.bron.RzuconeTrojzeby;
import talrivo.client.bron.TrojzabRenderer;
import talrivo.client.browar.PromileKlient;
import talrivo.client.chaos.ChaosRenderer;
import talrivo.client.chat.ChatCommands;
import talrivo.client.chat.Chwalenie;
import talrivo.client.chat.ConsoleLines;
import talrivo.client.chat.PiszacyGracze;
import talrivo.client.chat.ProfileGraczy;
import talrivo.client.crafter.PrzepisCraftera;
import talrivo.client.deathrattler.DeathrattlerRenderer;
import talrivo.client.dev.ZrzutDev;
import talrivo.client.dh.SprzatanieDh;
import talrivo.client.dzialki.BlokWidmo;
import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.PanelDzialki;
import talrivo.client.dzialki.PoswiataGranic;
import talrivo.client.gateway.AdresSerwera;
import talrivo.client.gateway.ConnectionTarget;
import talrivo.client.gateway.DawnaDomena;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.gateway.PlanWejscia;
import talrivo.client.gateway.PoczekalniaKlienta;
import talrivo.client.gateway.SzyfrCzatu;
import talrivo.client.gateway.WejsciePayload;
import talrivo.client.groby.HologramyGrobow;
import talrivo.client.groby.RozdzkaKlienta;
import talrivo.client.groby.UkryteBloki;
import talrivo.client.gui.AktualizacjaScreen;
import talrivo.client.gui.AwarpScreen;
import talrivo.client.gui.BaltopScreen;
import talrivo.client.gui.BankScreen;
import talrivo.client.gui.BudowyScreen;
import talrivo.client.gui.ChatPreview;
import talrivo.client.gui.ChatScreen;
import talrivo.client.gui.DomyScreen;
import talrivo.client.gui.DropScreen;
import talrivo.client.gui.DzialkiScreen;
import talrivo.client.gui.GatewayScreen;
import talrivo.client.gui.GlowkiScreen;
import talrivo.client.gui.GrobScreen;
import talrivo.client.gui.GroupScreen;
import talrivo.client.gui.HologramyScreen;
import talrivo.client.gui.IkonaSesjiWidget;
import talrivo.client.gui.KarczmarzScreen;
import talrivo.client.gui.KasynoScreen;
import talrivo.client.gui.LabiryntAdminScreen;
import talrivo.client.gui.LimityEkwipunku;
import talrivo.client.gui.ListaDzialekScreen;
import talrivo.client.gui.NadajScreen;
import talrivo.client.gui.NagrodyScreen;
import talrivo.client.gui.OchronaGrobuScreen;
import talrivo.client.gui.PigulkaPaska;
import talrivo.client.gui.PigulkiNagrod;
import talrivo.client.gui.PlayerPanelScreen;
import talrivo.client.gui.PodgladWorkaDymek;
import talrivo.client.gui.PoziomyLabiryntuScreen;
import talrivo.client.gui.RingScreen;
import talrivo.client.gui.RozlaczenieScreen;
import talrivo.client.gui.SkalaOkna;
import talrivo.client.gui.SkinScreen;
import talrivo.client.gui.SkrzynkaScreen;
import talrivo.client.gui.SlubScreen;
import talrivo.client.gui.WarpScreen;
import talrivo.client.gui.WarsztatScreen;
import talrivo.client.gui.WorekScreen;
import talrivo.client.gui.WyborSerweraScreen;
import talrivo.client.gui.WygladTalriVo;
import talrivo.client.gui.WyscigScreen;
import talrivo.client.gui.ZadaniaScreen;
import talrivo.client.gui.ZarzadcaScreen;
import talrivo.client.gui.ZdrapkaScreen;
import talrivo.client.gui.ZwierzakScreen;
import talrivo.client.gui.ZwierzakiAdminScreen;
import talrivo.client.gui.handel.HandelScreen;
import talrivo.client.gui.pvp.WalkaScreen;
import talrivo.client.gui.pwarp.PwarpEdycjaScreen;
import talrivo.client.gui.pwarp.PwarpyScreen;
import talrivo.client.gui.rynek.RynekScreen;
import talrivo.client.gui.shop.ShopScreen;
import talrivo.client.gui.sklepy.SklepKlientaScreen;
import talrivo.client.gui.sklepy.SklepUstawieniaScreen;
import talrivo.client.gui.sklepy.SklepyScreen;
import talrivo.client.gui.skup.CennikSkupuScreen;
import talrivo.client.gui.skup.SkupScreen;
import talrivo.client.handel.HandelKlienta;
import talrivo.client.hologramy.HologramyKlienta;
import talrivo.client.hologramy.PanelSwiata;
import talrivo.client.karczma.KelnerkaRenderer;
import talrivo.client.karczma.KufelKlient;
import talrivo.client.karczma.LotKufla;
import talrivo.client.kasyno.MebelKasynaRenderer;
import talrivo.client.kielnia.KielniaKlienta;
import talrivo.client.kropelka.BezczynnoscKlienta;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.labirynt.LicznikHordy;
import talrivo.client.labirynt.MapaLabiryntu;
import talrivo.client.lot.LotBezPoslizgu;
import talrivo.client.mapa.MapaKlienta;
import talrivo.client.meble.MebleKlient;
import talrivo.client.mechanizmy.LiczbaScreen;
import talrivo.client.mechanizmy.ZegarRenderer;
import talrivo.client.minotaur.MinotaurRenderer;
import talrivo.client.npc.NpcKlienta;
import talrivo.client.npc.PodpowiedzNpc;
import talrivo.client.npc.SpojrzenieNpc;
import talrivo.client.nurgloth.NurglothRenderer;
import talrivo.client.oczka.OczkaRozmow;
import talrivo.client.opcje.OpcjeKlienta;
import talrivo.client.payloads.ChatMessagePayload;
import talrivo.client.payloads.DeleteChatMessagePayload;
import talrivo.client.payloads.PlayerSearchPayload;
import talrivo.client.pchniecie.PchniecieKlienta;
import talrivo.client.poczta.ChoragiewkiPoczty;
import talrivo.client.pojemniki.PolaczeniaKlienta;
import talrivo.client.pojemniki.PrzyciskiPojemnikow;
import talrivo.client.pojemniki.ZacieciaKlienta;
import talrivo.client.pomiot.PomiotRenderer;
import talrivo.client.pomoc.PomocKlienta;
import talrivo.client.przewodnik.PrzewodnikKlienta;
import talrivo.client.psotka.KotolakModel;
import talrivo.client.psotka.KotolakRenderer;
import talrivo.client.psotka.PsotkaRenderer;
import talrivo.client.pvp.HologramRankingu;
import talrivo.client.pvp.KartaWalki;
import talrivo.client.pytania.OczkoPytania;
import talrivo.client.rangi.Krolowie;
import talrivo.client.rangi.Rangi;
import talrivo.client.rasknitt.RasknittRenderer;
import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.client.sadzarka.SadzarkaKlient;
import talrivo.client.sadzarka.SadzarkaScreen;
import talrivo.client.schematy.SchematScreen;
import talrivo.client.skarrik.SkarrikRenderer;
import talrivo.client.skiny.SkinyKlienta;
import talrivo.client.sklepy.CelSklepu;
import talrivo.client.sklepy.HologramySklepow;
import talrivo.client.skrzynki.SkrzynkiKlient;
import talrivo.client.sluby.KartySlubow;
import talrivo.client.sluby.ObraczkaWEkwipunku;
import talrivo.client.sluby.SlubyKlienta;
import talrivo.client.strefa.StrefaGranica;
import talrivo.client.szczuroogr.SzczuroogrRenderer;
import talrivo.client.szczury.SzczurRenderer;
import talrivo.client.szkolenie.PamiecSzkolen;
import talrivo.client.tab.TabKlienta;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.client.top.HologramTablic;
import talrivo.client.troll.TrollRenderer;
import talrivo.client.ulozenie.UlozenieKlient;
import talrivo.client.unik.UnikKlienta;
import talrivo.client.wyscigi.KameraWyscigu;
import talrivo.client.wyscigi.OczkoWyscigu;
import talrivo.client.wyscigi.PigulkaStartu;
import talrivo.client.wyscigi.ScianaToru;
import talrivo.client.wyscigi.WyscigHud;
import talrivo.client.wyscigi.WyscigiKlienta;
import talrivo.client.zbroja.ZbrojaBarbarzyncy;
import talrivo.client.zwierzaki.ArenaHud;
import talrivo.client.zwierzaki.ArenaKlienta;
import talrivo.client.zwierzaki.WalkaHud;
import talrivo.client.zwierzaki.WalkiKlienta;
import talrivo.client.zwierzaki.ZwierzakRenderer;
import talrivo.client.zwierzaki.ZwierzakiKlienta;
import talrivo.common.AudytMixinow;
import talrivo.common.bodvarr.Bodvarr;
import talrivo.common.bodvarr.MiniBodvarr;
import talrivo.common.bodvarr.ToporBodvarra;
import talrivo.common.bodvarr.Zgnilokrwisty;
import talrivo.common.bomby.Bomby;
import talrivo.common.deathrattler.Deathrattler;
import talrivo.common.deathrattler.MiniDeathrattler;
import talrivo.common.economy.BankMenu;
import talrivo.common.economy.OdstepKomend;
import talrivo.common.groby.GrobMenu;
import talrivo.common.groby.OchronaGrobuMenu;
import talrivo.common.handel.HandelMenu;
import talrivo.common.karczma.Karczma;
import talrivo.common.kasyno.meble.MebleKasyna;
import talrivo.common.mechanizmy.ZegarBlock;
import talrivo.common.minotaur.MiniMinotaur;
import talrivo.common.minotaur.Minotaur;
import talrivo.common.network.CrumblePayload;
import talrivo.common.network.CzatSterowaniePayload;
import talrivo.common.network.DzialkiListaPayload;
import talrivo.common.network.MessagesSyncPayload;
import talrivo.common.network.MessagesVersionPayload;
import talrivo.common.network.PlikModaPayload;
import talrivo.common.network.ScianyPayload;
import talrivo.common.network.SzkoleniaResetPayload;
import talrivo.common.network.TeleportPayload;
import talrivo.common.network.WersjaModaPayload;
import talrivo.common.network.bank.BankStanPayload;
import talrivo.common.network.browar.KarczmarzOknoPayload;
import talrivo.common.network.browar.PromilePayload;
import talrivo.common.network.chwalenie.PokazPayload;
import talrivo.common.network.czat.CzatPayload;
import talrivo.common.network.domy.DomyOknoPayload;
import talrivo.common.network.drop.DropOknoPayload;
import talrivo.common.network.dzialki.ArenySerweraPayload;
import talrivo.common.network.dzialki.DzialkiBlokadyPayload;
import talrivo.common.network.dzialki.DzialkiMojePayload;
import talrivo.common.network.dzialki.DzialkiOknoPayload;
import talrivo.common.network.dzialki.KopalniePayload;
import talrivo.common.network.dzialki.TerenyWspolnePayload;
import talrivo.common.network.glosy.NagrodyOknoPayload;
import talrivo.common.network.glowki.GlowkiOknoPayload;
import talrivo.common.network.groby.GrobyHologramyPayload;
import talrivo.common.network.groby.OchronaStanPayload;
import talrivo.common.network.groby.ZaznaczeniePayload;
import talrivo.common.network.handel.HandelCzatWiadomoscPayload;
import talrivo.common.network.handel.HandelKoniecPayload;
import talrivo.common.network.handel.HandelStanPayload;
import talrivo.common.network.karczma.KufelLotPayload;
import talrivo.common.network.karczma.WarsztatOknoPayload;
import talrivo.common.network.kasyno.KasynoOknoPayload;
import talrivo.common.network.kasyno.ZdrapkaPayload;
import talrivo.common.network.krolowie.TytulyPayload;
import talrivo.common.network.kropelka.KropelkaPayload;
import talrivo.common.network.labirynt.LabiryntMapaPayload;
import talrivo.common.network.legendy.RzuconyTrojzabPayload;
import talrivo.common.network.mapa.MapaGraczePayload;
import talrivo.common.network.mapa.MapaKafelkiPayload;
import talrivo.common.network.mechanizmy.LiczbaBlokuPayload;
import talrivo.common.network.mechanizmy.ZegarPayload;
import talrivo.common.network.pieniadze.BaltopPayload;
import talrivo.common.network.poczta.PocztaListyPayload;
import talrivo.common.network.pomoc.PomocPayload;
import talrivo.common.network.prace.PraceLimityPayload;
import talrivo.common.network.prace.PracePayload;
import talrivo.common.network.prace.PraceZadaniaPayload;
import talrivo.common.network.przewodnik.PrzewodnikPayload;
import talrivo.common.network.pvp.RankingHologramPayload;
import talrivo.common.network.pvp.RankingHologramyPayload;
import talrivo.common.network.pvp.SmiercPayload;
import talrivo.common.network.pvp.WalkaMigawkaPayload;
import talrivo.common.network.pvp.WalkaPayload;
import talrivo.common.network.pvp.WalkaZadaniePayload;
import talrivo.common.network.pwarp.PwarpyPayload;
import talrivo.common.network.pytania.PytaniePayload;
import talrivo.common.network.rangi.RangiPayload;
import talrivo.common.network.rynek.RynekStanPayload;
import talrivo.common.network.shop.ShopCheckoutResultPayload;
import talrivo.common.network.shop.ShopOpenPayload;
import talrivo.common.network.skiny.SkinOknoPayload;
import talrivo.common.network.skiny.SkinyPayload;
import talrivo.common.network.sklepy.SklepAkcjaPayload;
import talrivo.common.network.sklepy.SklepInfoPayload;
import talrivo.common.network.sklepy.SklepOknoPayload;
import talrivo.common.network.sklepy.SklepUstawieniaPayload;
import talrivo.common.network.sklepy.SklepyHologramyPayload;
import talrivo.common.network.sklepy.SklepyListaPayload;
import talrivo.common.network.skup.SkupOtworzPayload;
import talrivo.common.network.sluby.SlubKartaPayload;
import talrivo.common.network.sluby.SlubOknoPayload;
import talrivo.common.network.sluby.SlubyWidokPayload;
import talrivo.common.network.tab.TabPayload;
import talrivo.common.network.teleport.ProsbaTeleportuPayload;
import talrivo.common.network.top.TablicePayload;
import talrivo.common.network.wyscigi.WyscigAkcjaPayload;
import talrivo.common.network.wyscigi.WyscigKameraPayload;
import talrivo.common.network.wyscigi.WyscigKoniecPayload;
import talrivo.common.network.wyscigi.WyscigOdliczaniePayload;
import talrivo.common.network.wyscigi.WyscigOgloszeniePayload;
import talrivo.common.network.wyscigi.WyscigOknoPayload;
import talrivo.common.network.wyscigi.WyscigStanPayload;
import talrivo.common.network.wyscigi.WyscigStartPayload;
import talrivo.common.network.wyscigi.WyscigTorPayload;
import talrivo.common.network.zadania.KolekcjaPayload;
import talrivo.common.network.zadania.NagrodaPayload;
import talrivo.common.network.zadania.ZadaniaOknoPayload;
import talrivo.common.network.zwierzaki.ArenaWalkPayload;
import talrivo.common.network.zwierzaki.KameraWalkiPayload;
import talrivo.common.network.zwierzaki.RingOknoPayload;
import talrivo.common.network.zwierzaki.WalkaKoniecPayload;
import talrivo.common.network.zwierzaki.WalkaOdliczaniePayload;
import talrivo.common.network.zwierzaki.WalkaStartPayload;
import talrivo.common.network.zwierzaki.WalkaZapowiedzPayload;
import talrivo.common.network.zwierzaki.WalkaZdarzeniaPayload;
import talrivo.common.network.zwierzaki.ZwierzakReakcjaPayload;
import talrivo.common.network.zwierzaki.ZwierzakiAdminPayload;
import talrivo.common.network.zwierzaki.ZwierzakiOknoPayload;
import talrivo.common.network.zwierzaki.ZwierzakiWidokPayload;
import talrivo.common.nurgloth.MiniNurgloth;
import talrivo.common.nurgloth.Nurgloth;
import talrivo.common.poczta.NadajMenu;
import talrivo.common.poczta.SkrzynkaMenu;
import talrivo.common.pomiot.MiniPomiotChaosu;
import talrivo.common.pomiot.PomiotChaosu;
import talrivo.common.prace.ZarzadcaMenu;
import talrivo.common.psotka.Miedziak;
import talrivo.common.psotka.Patyna;
import talrivo.common.psotka.PociskPatyny;
import talrivo.common.psotka.Psotka;
import talrivo.common.psotka.Smola;
import talrivo.common.rasknitt.Rasknitt;
import talrivo.common.rynek.RynekMenu;
import talrivo.common.sadzarka.SadzarkaMenu;
import talrivo.common.shop.SklepMenu;
import talrivo.common.skarrik.MiniSkarrik;
import talrivo.common.skarrik.Skarrik;
import talrivo.common.sklepy.SklepGraczaMenu;
import talrivo.common.skup.SkupMenu;
import talrivo.common.szczuroogr.MiniSzczuroogr;
import talrivo.common.szczuroogr.Szczuroogr;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.MiniTroll;
import talrivo.common.troll.Troll;
import talrivo.common.worki.WorekMenu;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.ZwierzakiTypy;

/**
 * Fabric calls onInitializeClient once when the client starts. Every other member is static, so
 * the fields below live for the whole client process rather than for one connection, and
 * connection hooks reset them by hand.
 */
public class TalriVoClient implements ClientModInitializer {
    /**
     * Stays null until saveOriginalSession stores client.getUser(); after that, later calls keep
     * the first value.
     */
    public static User ORIGINAL_SESSION = null;

    /**
     * Written by the AdminPayload receiver and set back to false by the JOIN hook when the new
     * server is not TalriVo. While true, each incoming ChatMessagePayload line gets a red [X]
     * button that runs /talrivo:delmsg with the message id.
     */
    public static boolean isAdmin = false;
    /** Mapa ID wiadomości -> jej tekst, do usuwania wiadomości (delmsg). */
    private static final Map<String, String> CHAT_MESSAGES = new HashMap<>();

    /** Wyłącznie w dev env: host, który także liczy się jako TalriVo (do testów).
     *  W produkcji zawsze pusty. */
    private static final String ADRES_TESTOWY =
            FabricLoader.getInstance().isDevelopmentEnvironment()
                    ? System.getProperty("talrivo.dev.adres", "").trim().toLowerCase() : "";

    /** Plan wchodzenia: token czekający na wpuszczenie, od kiedy trwa i kiedy
     *  ma nastąpić następna próba. */
    private static String tokenWchodzenia;
    /**
     * Wall-clock time when the current admission token was first seen. PlanWejscia.zaDlugo
     * compares it with the present time to end the whole plan, no matter how many attempts were
     * made.
     */
    private static long wchodzenieOdMs;
    /**
     * Earliest time the next connect attempt may start. Zero means the next tick may try at once.
     * It is set after a failed attempt and by a PONOW reply in wynikWejscia.
     */
    private static long nastepnaProbaMs;

    /** Prawda = wysłaliśmy połączenie z biletem i czekamy na rozstrzygnięcie. */
    private static boolean probaTrwa;
    /** Ile prób z rzędu bez wyniku — steruje przerwami planu wchodzenia. */
    private static int probBezWyniku;
    /** Powód ostatniego rozłączenia i kiedy go zapamiętano. */
    private static volatile String ostatniPowodRozlaczenia;
    /**
     * The reason and this timestamp are volatile and are written together by
     * zapamietajRozlaczenie. pumpAdmission uses the reason only when this time is later than
     * ostatniaProbaWejsciaMs.
     */
    private static volatile long ostatniPowodRozlaczeniaMs;
    /**
     * Set by pumpAdmission just before it connects. For example, with an attempt at 10 000 ms, a
     * reason saved at 10 800 ms counts, and one saved at 9 500 ms is treated as no reason.
     */
    private static long ostatniaProbaWejsciaMs;
    /** Kiedy wysłano ostatnią komendę usług — pilnuje odstępu 5 s między nimi. */
    private static long ostatniaKomendaUslugMs;

    /** Prośba o otwarcie rozmowy; konsumowana w następnym ticku. */
    private static volatile long requestedConversation = -1L;

    /** Prośba o otwarcie okna rozmowy grupowej (komenda /party bez nicków). */
    private static volatile boolean groupWindowRequested;

    /** Ile ticków poza TalriVo tolerujemy, zanim zamkniemy czat. */
    private static final int CHAT_GRACE_TICKS = 100;
    /**
     * Counts consecutive ticks with an admitted session while off TalriVo. It resets as soon as
     * any of those conditions stops holding.
     */
    private static int ticksOutsideTalriVo;

    /**
     * Order matters wherever two registrations touch the same thing. The CHAT HUD element is
     * replaced twice, several END_CLIENT_TICK handlers run in the order they are added, and
     * several DISCONNECT hooks clear separate modules.
     */
    @Override
    public void onInitializeClient() {
        // Startup trace on standard output, like the other [TalriVo] messages in this class;
        // errors go to standard error.
        System.out.println("[TalriVo] Ładowanie warstwy klienckiej...");

        // Co tick: sesja czatu, plan wchodzenia i stan modułów klienta.
        watchChatSession();
        // Registered after the tick handler from watchChatSession. closeChatOutsideTalriVo reads
        // PoczekalniaKlienta.trwa() each tick and holds the chat open while it reports true.
        PoczekalniaKlienta.zarejestruj();
        // Ikona sesji (prawy górny róg) na ekranie tytułowym i liście serwerów otwiera ZmianaSesjiScreen.
        ScreenEvents.AFTER_INIT.register((klient, ekran, szer, wys) -> {
            // AFTER_INIT fires each time a screen is initialised and its widget list is rebuilt,
            // so the icon is added again to each fresh list of the title screen or the multiplayer
            // server list.
            if (ekran instanceof TitleScreen || ekran instanceof JoinMultiplayerScreen) Screens.getWidgets(ekran).add(new IkonaSesjiWidget());
        });

        // Czat przez wiadomości gry (CzatPayload).
        czatPrzezGre();

        // Wpisany tekst i komendy rozmów idą do usługi czatu.
        routeChatToService();

        // Odstęp 5 s między komendami usług.
        pilnujOdstepuKomend();

        // Karczma.
        EntityRendererRegistry.register(Karczma.typSiedziska(), NoopRenderer::new);
        // NoopRenderer draws nothing, so seat and player-flight entities exist in the world but
        // stay invisible.
        EntityRendererRegistry.register(Karczma.typLotuGracza(), NoopRenderer::new);
        EntityRendererRegistry.register(Karczma.typKelnerki(), KelnerkaRenderer::new);
        // ThrownItemRenderer draws the entity as its item sprite. Bombs and thrown mugs both use
        // it.
        EntityRendererRegistry.register(Bomby.typ(), ThrownItemRenderer::new);
        EntityRendererRegistry.register(Karczma.typRzuconegoKufla(), ThrownItemRenderer::new);

        // Zwierzaki — jeden renderer na każdy Gatunek.
        for (Gatunek gatunek : Gatunek.values()) {
            // One registration per Gatunek value. The lambda captures the loop variable, so each
            // entity type gets a ZwierzakRenderer bound to its own species.
            EntityRendererRegistry.register(ZwierzakiTypy.typ(gatunek),
                    ctx -> new ZwierzakRenderer(ctx, gatunek));
        }

        // Bossowie i ich mniejsze wersje.
        EntityRendererRegistry.register(Troll.typ(), TrollRenderer::new);
        // Mini variants reuse the full boss renderer class with its TEKSTURA_MINI constant. The
        // same pattern repeats below for each boss that has a mini type.
        EntityRendererRegistry.register(MiniTroll.typMini(),
                ctx -> new TrollRenderer(ctx, TrollRenderer.TEKSTURA_MINI));

        // Full-size Szczuroogr uses the plain constructor, with the renderer's default texture.
        EntityRendererRegistry.register(Szczuroogr.typ(), SzczuroogrRenderer::new);
        EntityRendererRegistry.register(MiniSzczuroogr.typMini(),
                ctx -> new SzczuroogrRenderer(ctx, SzczuroogrRenderer.TEKSTURA_MINI));

        // Deathrattler and its mini follow the same full/mini pairing.
        EntityRendererRegistry.register(Deathrattler.typ(), DeathrattlerRenderer::new);
        EntityRendererRegistry.register(MiniDeathrattler.typMini(),
                ctx -> new DeathrattlerRenderer(ctx, DeathrattlerRenderer.TEKSTURA_MINI));

        // Rasknitt has only a full-size type registered; no mini type is paired with it here.
        EntityRendererRegistry.register(Rasknitt.typ(), RasknittRenderer::new);

        // Skarrik pair: default texture for the boss, TEKSTURA_MINI for the small one.
        EntityRendererRegistry.register(Skarrik.typ(), SkarrikRenderer::new);
        EntityRendererRegistry.register(MiniSkarrik.typMini(),
                ctx -> new SkarrikRenderer(ctx, SkarrikRenderer.TEKSTURA_MINI));

        // Chaos spawn pair, registered the same way.
        EntityRendererRegistry.register(PomiotChaosu.typ(), PomiotRenderer::new);
        EntityRendererRegistry.register(MiniPomiotChaosu.typMini(),
                ctx -> new PomiotRenderer(ctx, PomiotRenderer.TEKSTURA_MINI));

        // Minotaur pair, registered the same way.
        EntityRendererRegistry.register(Minotaur.typ(), MinotaurRenderer::new);
        EntityRendererRegistry.register(MiniMinotaur.typMini(),
                ctx -> new MinotaurRenderer(ctx, MinotaurRenderer.TEKSTURA_MINI));

        // BodvarrRenderer serves three entity types: the boss, its mini and the Zgnilokrwisty
        // type. Only the texture constant differs.
        EntityRendererRegistry.register(Bodvarr.typ(), BodvarrRenderer::new);
        EntityRendererRegistry.register(MiniBodvarr.typMini(),
                ctx -> new BodvarrRenderer(ctx, BodvarrRenderer.TEKSTURA_MINI));
        // The Zgnilokrwisty type is drawn by BodvarrRenderer with TEKSTURA_ZGNILEGO rather than a
        // renderer of its own.
        EntityRendererRegistry.register(Zgnilokrwisty.typZgnilego(),
                ctx -> new BodvarrRenderer(ctx, BodvarrRenderer.TEKSTURA_ZGNILEGO));
        // The axe entity thrown by this boss has a separate renderer.
        EntityRendererRegistry.register(ToporBodvarra.typ(), ToporRenderer::new);

        // Nurgloth pair, registered the same way.
        EntityRendererRegistry.register(Nurgloth.typ(), NurglothRenderer::new);
        EntityRendererRegistry.register(MiniNurgloth.typMini(),
                ctx -> new NurglothRenderer(ctx, NurglothRenderer.TEKSTURA_MINI));

        // Psotka i kotołaki.
        EntityRendererRegistry.register(Psotka.typ(), PsotkaRenderer::new);
        // Three entity types share KotolakRenderer; the KotolakModel.Rodzaj constant passed in is
        // the only difference.
        EntityRendererRegistry.register(Miedziak.typ(), ctx -> new KotolakRenderer(ctx, KotolakModel.Rodzaj.MIEDZIAK));
        EntityRendererRegistry.register(Smola.typ(), ctx -> new KotolakRenderer(ctx, KotolakModel.Rodzaj.SMOLA));
        EntityRendererRegistry.register(Patyna.typ(), ctx -> new KotolakRenderer(ctx, KotolakModel.Rodzaj.PATYNA));
        // Pocisk Patyny jest niewidzialny.
        EntityRendererRegistry.register(PociskPatyny.typ(), NoopRenderer::new);

        // Szczury — rodzaje chaosu mają własny renderer.
        for (Szczur.Rodzaj rodzaj : Szczur.Rodzaj.values()) {
            // For each Szczur.Rodzaj, the chaos flag picks one of two factory lambdas when the
            // renderer is registered. ChaosRenderer handles the chaos kinds and SzczurRenderer the
            // rest, both given the same rodzaj.
            EntityRendererRegistry.register(Szczur.typ(rodzaj),
                    rodzaj.chaos
                            ? ctx -> new ChaosRenderer(ctx, rodzaj)
                            : ctx -> new SzczurRenderer(ctx, rodzaj));
        }

        // Modules that hook themselves into events. Each is called once here, in the order listed.
        PaskiBossowHud.zarejestruj();
        LicznikHordy.zarejestruj();
        HologramyBossow.zarejestruj();
        UnikKlienta.zarejestruj();
        LotBezPoslizgu.zarejestruj();
        PchniecieKlienta.zarejestruj();
        PodpowiedzNpc.zarejestruj();
        KielniaKlienta.zarejestruj();
        ZbrojaBarbarzyncy.zarejestruj();

        // Tryb -Dtalrivo.audyt=true: audyt po starcie klienta.
        if (Boolean.getBoolean("talrivo.audyt")) {
            // Boolean.getBoolean is true only when the system property equals "true", ignoring
            // case. Any other value leaves the audit unregistered, and when it is set the audit
            // runs with the label "klient".
            ClientLifecycleEvents.CLIENT_STARTED.register(client ->
                    AudytMixinow.wykonaj("klient"));
        }

        // Runs once per client start. The started client is passed to
        // DawnaDomena.przepiszListeSerwerow.
        ClientLifecycleEvents.CLIENT_STARTED.register(DawnaDomena::przepiszListeSerwerow);

        // The active gateway session is stopped when the client shuts down, so it does not outlive
        // the game.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> GatewaySession.stopActive());

        // Na TalriVo, przy wpuszczonej sesji czatu, panel czatu gry nie jest rysowany.
        HudElementRegistry.replaceElement(VanillaHudElements.CHAT, original -> (graphics, tickCounter) -> {
            // The chat is hidden only on TalriVo with an admitted session. In the menus and on
            // other servers the game's chat draws as usual.
            if (isConnectedToTalriVo()
                    && GatewaySession.active().map(GatewaySession::isAdmitted).orElse(false)) {
                // Returning without calling original skips the vanilla chat for this frame.
                return;
            }
            // In every other case the wrapped element draws as before.
            original.extractRenderState(graphics, tickCounter);
        });
        // The preview is added as the last HUD element, so it draws after the chat wrappers and
        // other earlier elements.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "podglad_czatu"),
                (graphics, tickCounter) -> ChatPreview.render(graphics));

        // Gdy otwarte jest nasze okno czatu, grupy lub handlu, czat gry jest ukryty.
        HudElementRegistry.replaceElement(VanillaHudElements.CHAT, original -> (graphics, tickCounter) -> {
            // Fabric hands each replacer the element as it stands at that point, so this wrapper
            // sees the first CHAT wrapper as original. The game's chat draws only when neither
            // condition hides it.
            Minecraft client = Minecraft.getInstance();
            // Only these three screen types count. Any other open screen, or none, lets the chat
            // through to the check below.
            boolean oursOpen = client.gui.screen() instanceof ChatScreen
                           || client.gui.screen() instanceof GroupScreen
                           || client.gui.screen() instanceof HandelScreen;
            // Off TalriVo the game's chat still draws under these screens.
            if (oursOpen && isConnectedToTalriVo()) {
                return;
            }
            original.extractRenderState(graphics, tickCounter);
        });

        // Loads the client's message pack once at startup. The JOIN hook near the end sends
        // TalriVoClientMessages.version(), and MessagesSyncPayload replaces the pack through
        // updateFromServer.
        TalriVoClientMessages.load();

        // Registering type and codec for clientbound play lets the two receivers below decode
        // their payloads.
        PayloadTypeRegistry.clientboundPlay().register(ChatMessagePayload.TYPE, ChatMessagePayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DeleteChatMessagePayload.TYPE, DeleteChatMessagePayload.STREAM_CODEC);

        // Odbiór wiadomości → parsuj JSON → komponent z kolorami i formatowaniem
        ClientPlayNetworking.registerGlobalReceiver(ChatMessagePayload.TYPE, (payload, context) -> {
            // Minecraft.execute queues the body on the client's main executor. Screens, chat and
            // the static map below are then touched from that thread.
            context.client().execute(() -> {
                // Outside TalriVo the message is dropped without parsing.
                if (isNotConnectedToTalriVo()) {
                    return;
                }

                try {
                    // A new Gson is made for each message. Malformed JSON, or a field that is not
                    // a string-like primitive, throws into the catch below, which logs to standard
                    // error and drops the message.
                    Gson gson = new Gson();
                    JsonObject json = gson.fromJson(payload.json(), JsonObject.class);
                    // A body without both id and text, or JSON null, is skipped silently. For
                    // example, {"id":"a1","text":"§cHi"} passes, and legacyToText turns the text
                    // into a red "Hi".
                    if (json == null || !json.has("id") || !json.has("text")) return;

                    // Ids are kept as strings. A repeated id overwrites the earlier stored text in
                    // CHAT_MESSAGES.
                    String id = json.get("id").getAsString();
                    String text = json.get("text").getAsString();

                    // Kolory legacy (§) → komponent z kolorami
                    MutableComponent formatted = legacyToText(text);

                    // Zapamiętaj treść pod ID, by potem usunąć ją z czatu.
                    CHAT_MESSAGES.put(id, formatted.getString());

                    // Admin widzi przycisk [X] usunięcia
                    if (isAdmin) {
                        // Clicking runs the client command /talrivo:delmsg with this id, and
                        // hovering shows a tooltip with the delete label.
                        MutableComponent delBtn = Component.literal(" [X]")
                                .setStyle(Style.EMPTY.withColor(ChatFormatting.RED)
                                        .withClickEvent(new ClickEvent.RunCommand("/talrivo:delmsg " + id))
                                        .withHoverEvent(new HoverEvent.ShowText(Component.literal("Usuń tę wiadomość"))));
                        // The button is appended after the plain text was stored under the id, so
                        // the stored text used for deleting does not include " [X]".
                        formatted.append(delBtn);
                    }

                    Minecraft client = context.client();
                    // Adds the line to the local chat as a client system message; nothing is sent
                    // to the server.
                    client.gui.hud.getChat().addClientSystemMessage(formatted);
                } catch (Exception e) {
                    // Only the exception message is printed; the failed line does not reach the
                    // chat.
                    System.err.println("[TalriVo] Nie udało się obsłużyć wiadomości czatu: " + e.getMessage());
                }
            });
        });

        // Usunięcie wiadomości: wytnij z czatu linię z zapamiętaną treścią.
        ClientPlayNetworking.registerGlobalReceiver(DeleteChatMessagePayload.TYPE, (payload, context) -> {
            // The deletion runs on the client executor like the add, so the shared map is used
            // from one thread.
            context.client().execute(() -> {
                // Off TalriVo delete requests are ignored, and the stored text stays in the map.
                if (isNotConnectedToTalriVo()) {
                    return;
                }
                Minecraft client = context.client();
                String id = payload.messageId();
                // remove both reads and forgets the entry. A second delete for the same id finds
                // null and stops here, as does an id from an earlier connection, since JOIN clears
                // the map.
                String needle = CHAT_MESSAGES.remove(id);
                // Blank stored text is not used as a search string.
                if (needle == null || needle.isBlank()) return;
                // On TalriVo the line went to ConsoleLines (ChatHudMixin), which the chat screen shows.
                ConsoleLines.usun(needle);
                ChatComponent chat = client.gui.hud.getChat();
                // The game's chat loses the line only when it carries TalriVoChatAccess.
                if (chat instanceof TalriVoChatAccess acc) {
                    // The game's chat is matched by the stored plain text, not by id, so the lines
                    // removed are those the access method finds containing that text.
                    acc.talrivo$removeMessageContaining(needle);
                }
            });
        });

        // Sync paczki wiadomości
        ClientPlayNetworking.registerGlobalReceiver(MessagesSyncPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                if (isNotConnectedToTalriVo()) return;
                // The server's version number and JSON go straight to the message pack. The player
                // then sees a gold and green confirmation line showing the new version.
                TalriVoClientMessages.updateFromServer(payload.version(), payload.json());
                Minecraft client = context.client();
                client.gui.hud.getChat().addClientSystemMessage(Component.literal(
                        "§6[TalriVo] §aZaktualizowano pakiet wiadomości do wersji §e" + payload.version() + "§a."));
            });
        });

        // Lista działek gracza.
        ClientPlayNetworking.registerGlobalReceiver(DzialkiMojePayload.TYPE, (payload, context) ->
                context.client().execute(() -> ListaDzialekScreen.przyjmij(payload.json(), payload.otworz())));

        // Ekran zarządzania działką.
        ClientPlayNetworking.registerGlobalReceiver(DzialkiOknoPayload.TYPE, (payload, context) -> {
            // Unlike the plot-list receiver above, which has no server check, the management
            // window opens only while on TalriVo.
            context.client().execute(() -> {
                if (isNotConnectedToTalriVo()) {
                    return;
                }
                // DzialkiScreen.pokaz receives the raw state JSON; parsing happens there.
                DzialkiScreen.pokaz(payload.stanJson());
            });
        });

        // Mapa terenu: kafelki i gracze.
        ClientPlayNetworking.registerGlobalReceiver(MapaKafelkiPayload.TYPE, (payload, context) ->
                context.client().execute(() -> MapaKlienta.przyjmij(payload)));
        // Map tiles and player positions arrive in separate payloads but both land in MapaKlienta.
        ClientPlayNetworking.registerGlobalReceiver(MapaGraczePayload.TYPE, (payload, context) ->
                context.client().execute(() -> MapaKlienta.przyjmijGraczy(payload)));
        // On disconnect the map data is cleared and the teleport state is set to 0. Both steps are
        // queued on the client executor rather than run inside the hook.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(() -> {
                    MapaKlienta.wyczysc();
                    // Zero is the value the teleport state is reset to when leaving a server.
                    TeleportKlienta.ustaw(0);
                }));

        // Teleport payloads go whole to TeleportKlienta, which keeps the state that the disconnect
        // hook resets.
        ClientPlayNetworking.registerGlobalReceiver(TeleportPayload.TYPE, (payload, context) ->
                context.client().execute(() -> TeleportKlienta.przyjmij(payload)));

        // Sterowanie czatem przez serwer (akcje "cc" i "bc").
        ClientPlayNetworking.registerGlobalReceiver(CzatSterowaniePayload.TYPE, (payload, context) ->
                context.client().execute(() -> sterowanieCzatem(payload.akcja())));

        // The payload's content is not read here; receiving it is enough to clear PamiecSzkolen.
        ClientPlayNetworking.registerGlobalReceiver(SzkoleniaResetPayload.TYPE, (payload, context) ->
                context.client().execute(PamiecSzkolen::wyczysc));

        // Stan działek, blokad, kopalń, terenów wspólnych i aren.
        ClientPlayNetworking.registerGlobalReceiver(DzialkiListaPayload.TYPE, (payload, context) ->
                context.client().execute(() -> DzialkiKlienta.ustaw(payload)));
        // Blocked chunks and the allowed set arrive together and are stored together.
        ClientPlayNetworking.registerGlobalReceiver(DzialkiBlokadyPayload.TYPE, (payload, context) ->
                context.client().execute(() -> DzialkiKlienta.ustawBlokady(payload.chunki(), payload.dopuszczone())));
        // Mines, shared areas and arenas below each use their own setter on DzialkiKlienta.
        ClientPlayNetworking.registerGlobalReceiver(KopalniePayload.TYPE, (payload, context) ->
                context.client().execute(() -> DzialkiKlienta.ustawKopalnie(payload)));
        // Roads and the square are passed as separate arguments from one payload.
        ClientPlayNetworking.registerGlobalReceiver(TerenyWspolnePayload.TYPE, (payload, context) ->
                context.client().execute(() -> DzialkiKlienta.ustawWspolne(payload.drogi(), payload.plac())));
        // Arenas bring chunks, rules and a height value in one call.
        ClientPlayNetworking.registerGlobalReceiver(ArenySerweraPayload.TYPE, (payload, context) ->
                context.client().execute(() ->
                        DzialkiKlienta.ustawAreny(payload.chunki(), payload.zasady(), payload.wysokosc())));
        // This hook clears DzialkiKlienta directly inside the disconnect callback, without going
        // through execute like the map hook above.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> DzialkiKlienta.wyczysc());

        // Labirynt: mapa.
        ClientPlayNetworking.registerGlobalReceiver(LabiryntMapaPayload.TYPE, (payload, context) ->
                context.client().execute(() -> MapaLabiryntu.przyjmij(payload)));
        // The labyrinth map is dropped on every disconnect, so a new server starts without it.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> MapaLabiryntu.wyczysc());

        // Śmierci trafiają do konsoli czatu.
        ClientPlayNetworking.registerGlobalReceiver(SmiercPayload.TYPE, (payload, context) ->
                context.client().execute(() ->
                        ConsoleLines.add(payload.wiadomosc(), payload.walka(), ConsoleLines.Rodzaj.SMIERC)));
        // Fight snapshots go through migawkaWalki, which chooses between a console line and the
        // fight screen.
        ClientPlayNetworking.registerGlobalReceiver(WalkaMigawkaPayload.TYPE, (payload, context) ->
                context.client().execute(() -> migawkaWalki(payload)));

        // Rzucone trójzęby.
        ClientPlayNetworking.registerGlobalReceiver(RzuconyTrojzabPayload.TYPE, (payload, context) ->
                context.client().execute(() -> RzuconeTrojzeby.przyjmij(payload)));
        // Thrown tridents tracked by RzuconeTrojzeby are forgotten on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                RzuconeTrojzeby.wyczysc());
        // Trójzęby jako przedmioty: rodzaj rysownika "talrivo:trojzab" dla modeli przedmiotów.
        SpecialModelRenderers.register(TrojzabRenderer.RODZAJ, TrojzabRenderer.Unbaked.MAP_CODEC);

        // Show-off payloads go whole to Chwalenie.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(PokazPayload.TYPE, (payload, context) ->
                context.client().execute(() -> Chwalenie.przyjmij(payload)));

        // Karta walki.
        ClientPlayNetworking.registerGlobalReceiver(WalkaPayload.TYPE, (payload, context) ->
                context.client().execute(() -> KartaWalki.przyjmij(payload)));
        // A KartaWalki instance is the HUD element, while incoming payloads reach the class
        // through its static przyjmij.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "karta_walki"), new KartaWalki());
        // The fight card is cleared on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> KartaWalki.wyczysc());

        // Kufel: lot rzuconego kufla.
        ClientPlayNetworking.registerGlobalReceiver(KufelLotPayload.TYPE, (payload, context) ->
                context.client().execute(() -> LotKufla.zacznij(payload)));
        // END_CLIENT_TICK handlers run in the order they are registered, on every client tick,
        // whether or not a world is loaded.
        ClientTickEvents.END_CLIENT_TICK.register(SpisKlienta::tik);
        ClientTickEvents.END_CLIENT_TICK.register(SkalaOkna::pilnuj);
        // The mug flight started by KufelLotPayload advances one step per tick here.
        ClientTickEvents.END_CLIENT_TICK.register(klient -> LotKufla.tick());

        // The mug and placement modules hook their own events; the mug module also gets a per-tick
        // call below.
        KufelKlient.zarejestruj();
        UlozenieKlient.zarejestruj();
        ClientTickEvents.END_CLIENT_TICK.register(klient -> KufelKlient.tick());

        // The workshop window opens when the payload arrives; no payload field is read.
        ClientPlayNetworking.registerGlobalReceiver(WarsztatOknoPayload.TYPE, (payload, context) ->
                context.client().execute(WarsztatScreen::otworz));

        // The JSON and the otworz flag both go to DomyScreen.przyjmij, which decides between
        // refreshing and opening.
        ClientPlayNetworking.registerGlobalReceiver(DomyOknoPayload.TYPE, (payload, context) ->
                context.client().execute(() -> DomyScreen.przyjmij(payload.json(), payload.otworz())));

        // Same JSON-plus-flag handoff for the tavern keeper's window.
        ClientPlayNetworking.registerGlobalReceiver(KarczmarzOknoPayload.TYPE, (payload, context) ->
                context.client().execute(() -> KarczmarzScreen.przyjmij(payload.json(), payload.otworz())));

        // Promile od serwera.
        ClientPlayNetworking.registerGlobalReceiver(PromilePayload.TYPE, (payload, context) ->
                context.client().execute(() -> PromileKlient.przyjmij(payload.setne())));
        // The value arrives as payload.setne() and is drawn every HUD frame by
        // PromileKlient.rysuj.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "promile"),
                (grafika, tik) -> PromileKlient.rysuj(grafika));
        // Reset on disconnect, so the next server starts from a cleared state.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                PromileKlient.wyczysc());

        // Payload data goes to KropelkaHud, and the same class supplies the HUD element instance
        // below.
        ClientPlayNetworking.registerGlobalReceiver(KropelkaPayload.TYPE, (payload, context) ->
                context.client().execute(() -> KropelkaHud.przyjmij(payload)));
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "kropelka"), new KropelkaHud());
        // KropelkaHud is cleared on disconnect; on join it gets an aktywnosc call in the hook
        // further down.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> KropelkaHud.wyczysc());

        // Oczka rozmów i prośby o teleport.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "oczka_rozmow"), new OczkaRozmow());
        // Conversation bubbles are cleared on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> OczkaRozmow.wyczysc());
        // Teleport requests are shown through OczkaRozmow.prosba, beside the conversation bubbles.
        ClientPlayNetworking.registerGlobalReceiver(ProsbaTeleportuPayload.TYPE, (payload, context) ->
                context.client().execute(() -> OczkaRozmow.prosba(payload)));
        // The teleport bubble is drawn as its own HUD element and also has key bindings registered
        // right after.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "oczko_teleportu"), new OczkoTeleportu());
        // Key bindings are registered once here, during client initialisation.
        OczkoTeleportu.zarejestrujKlawisze();
        // The teleport bubble's state is cleared on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> OczkoTeleportu.wyczysc());

        // Question payloads go to OczkoPytania, whose HUD element is added a few lines below.
        ClientPlayNetworking.registerGlobalReceiver(PytaniePayload.TYPE, (payload, context) ->
                context.client().execute(() -> OczkoPytania.przyjmij(payload)));

        // Liczba bloku i zegar.
        ClientPlayNetworking.registerGlobalReceiver(LiczbaBlokuPayload.TYPE, (payload, context) ->
                context.client().execute(() -> LiczbaScreen.otworz(payload)));
        // Both the number payload and the clock payload go to LiczbaScreen, through otworz and
        // zegar respectively.
        ClientPlayNetworking.registerGlobalReceiver(ZegarPayload.TYPE, (payload, context) ->
                context.client().execute(() -> LiczbaScreen.zegar(payload)));
        // Block entities of ZegarBlock.TYP_BYTU are drawn by ZegarRenderer.
        BlockEntityRendererRegistry.register(ZegarBlock.TYP_BYTU, ZegarRenderer::new);
        // The question bubble is added last in the HUD at this point in the sequence.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "oczko_pytania"), new OczkoPytania());
        // The question bubble is cleared on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> OczkoPytania.wyczysc());

        // Wyścigi: ogłoszenie i odliczanie.
        ClientPlayNetworking.registerGlobalReceiver(WyscigOgloszeniePayload.TYPE, (payload, context) ->
                context.client().execute(() -> OczkoWyscigu.przyjmij(payload)));
        // The race announcement bubble is a HUD element fed by WyscigOgloszeniePayload.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "oczko_wyscigu"), new OczkoWyscigu());
        // The race announcement is cleared on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> OczkoWyscigu.wyczysc());
        // Countdown payloads go to PigulkaStartu, which also has a HUD element and a tick handler.
        ClientPlayNetworking.registerGlobalReceiver(WyscigOdliczaniePayload.TYPE, (payload, context) ->
                context.client().execute(() -> PigulkaStartu.przyjmij(payload)));
        // The start pill HUD element is added here, after the race announcement bubble.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "pigulka_startu"), new PigulkaStartu());
        // PigulkaStartu::tik takes the client and runs at the end of every tick.
        ClientTickEvents.END_CLIENT_TICK.register(PigulkaStartu::tik);
        // The start pill is cleared on both join and disconnect, so no countdown carries into a
        // new connection.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> PigulkaStartu.wyczysc());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> PigulkaStartu.wyczysc());

        // Tab, rangi i tytuły.
        ClientPlayNetworking.registerGlobalReceiver(TabPayload.TYPE, (payload, context) ->
                context.client().execute(() -> TabKlienta.przyjmij(payload)));
        // Rank payloads go to Rangi.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(RangiPayload.TYPE, (payload, context) ->
                context.client().execute(() -> Rangi.przyjmij(payload)));
        // Title payloads go to Krolowie.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(TytulyPayload.TYPE, (payload, context) ->
                context.client().execute(() -> Krolowie.przyjmij(payload)));
        // On join the tab list is told the player has entered, and KropelkaHud gets an activity
        // mark.
        ClientPlayConnectionEvents.JOIN
                .register((handler, sender, client) -> { TabKlienta.weszlismy(); KropelkaHud.aktywnosc(); });
        // One hook clears tab, ranks, titles and NPC state together on disconnect.
        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> { TabKlienta.wyczysc(); Rangi.wyczysc();
                        Krolowie.wyczysc(); NpcKlienta.wyczysc(); });

        // Skin payloads update SkinyKlienta; its data is cleared by the disconnect hook below.
        ClientPlayNetworking.registerGlobalReceiver(SkinyPayload.TYPE, (payload, context) ->
                context.client().execute(() -> SkinyKlienta.przyjmij(payload)));
        // Pwarpy: odśwież otwarte okno albo otwórz nowe, gdy serwer o to prosi.
        ClientPlayNetworking.registerGlobalReceiver(PwarpyPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo pwarp data is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    Screen ekran = context.client().gui.screen();
                    // An open list or edit screen is refreshed in place. A new PwarpyScreen opens
                    // only when neither is open and the payload asks for it, so a plain refresh
                    // does not pop up a window.
                    if (ekran instanceof PwarpyScreen okno) okno.aktualizuj(payload);
                    else if (ekran instanceof PwarpEdycjaScreen edycja) edycja.aktualizuj(payload);
                    else if (payload.otworz()) context.client().gui.setScreen(new PwarpyScreen(payload));
                }));

        // These modules hook their own events during init.
        PiszacyGracze.zarejestruj();
        ProfileGraczy.zarejestruj();
        PomocKlienta.zarejestruj();
        PrzewodnikKlienta.zarejestruj();

        // The balance top list opens as a new screen, replacing whatever screen is open.
        ClientPlayNetworking.registerGlobalReceiver(BaltopPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo the balance top payload is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // A new BaltopScreen is built from the payload each time it arrives.
                    context.client().gui.setScreen(new BaltopScreen(payload));
                }));

        // Drop window payloads refresh or open DropScreen; the rule below matches the pwarp
        // receiver.
        ClientPlayNetworking.registerGlobalReceiver(DropOknoPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo the drop payload is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // The open screen is checked first, so an update goes to an existing window
                    // before any new one is considered.
                    Screen ekran = context.client().gui.screen();
                    // Refresh in place when DropScreen is open; otherwise open it only if the
                    // payload asks.
                    if (ekran instanceof DropScreen okno) okno.aktualizuj(payload);
                    else if (payload.otworz()) context.client().gui.setScreen(new DropScreen(payload));
                }));
        // The skin window receives only the selected value from the payload.
        ClientPlayNetworking.registerGlobalReceiver(SkinOknoPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo the skin window is not opened.
                    if (isNotConnectedToTalriVo()) return;
                    // SkinScreen replaces the current screen.
                    context.client().gui.setScreen(new SkinScreen(payload.wybrany()));
                }));
        // Skin data is cleared on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> SkinyKlienta.wyczysc());

        // Pasek komunikatów i pigułki nagród.
        HudElementRegistry.replaceElement(VanillaHudElements.OVERLAY_MESSAGE, PigulkaPaska::new);
        // The reward pills are attached right after the overlay-message slot, which was itself
        // replaced by PigulkaPaska on the line before.
        HudElementRegistry.attachElementAfter(VanillaHudElements.OVERLAY_MESSAGE,
                Identifier.fromNamespaceAndPath("talrivo", "pigulki_nagrod"), new PigulkiNagrod());
        // Reward payloads are queued into PigulkiNagrod.
        ClientPlayNetworking.registerGlobalReceiver(NagrodaPayload.TYPE, (payload, context) ->
                context.client().execute(() -> PigulkiNagrod.przyjmij(payload)));
        // Pending reward pills are cleared on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> PigulkiNagrod.wyczysc());

        // The plot panel element is added here; its per-tick update runs in watchChatSession.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "panel_dzialki"), new PanelDzialki());
        // Ściany granic i strefy PvP.
        ClientPlayNetworking.registerGlobalReceiver(ScianyPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // One wall payload feeds StrefaGranica in full: dimension, chunk border, PvP
                    // chunks, omija, block dimension and block border.
                    StrefaGranica.ustawSciany(payload.wymiar(), payload.granicaChunkow(),
                            payload.chunkiPvp(), payload.omija(), payload.wymiarBlokow(), payload.granicaBlokow());
                    // DzialkiKlienta receives only the chunk border from the same payload.
                    DzialkiKlienta.ustawGranice(payload.granicaChunkow());
                }));

        // MenuScreens.register ties a menu type to the screen the client builds when the server
        // opens that menu.
        MenuScreens.register(BankMenu.TYP, BankScreen::new);
        MenuScreens.register(SadzarkaMenu.TYP, SadzarkaScreen::new);
        MenuScreens.register(WorekMenu.TYP, WorekScreen::new);
        // The bag screen also registers a description hook, and the bag preview bubble follows.
        WorekScreen.zarejestrujOpis();
        PodgladWorkaDymek.zarejestruj();

        // Balance updates reach only a BankScreen that is already open; otherwise they are
        // dropped.
        ClientPlayNetworking.registerGlobalReceiver(BankStanPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // Off TalriVo the balance update is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // The open screen decides where the update goes.
                    Screen ekran = context.client().gui.screen();
                    if (ekran instanceof BankScreen okno) {
                        // The open bank window is refreshed with payload.saldo().
                        okno.odswiez(payload.saldo());
                    }
                }));

        // Zarządca prac.
        MenuScreens.register(ZarzadcaMenu.TYP, ZarzadcaScreen::new);
        // Job data needs both TalriVo and an open ZarzadcaScreen.
        ClientPlayNetworking.registerGlobalReceiver(PracePayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // Off TalriVo job data is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // The open screen is checked for a ZarzadcaScreen.
                    Screen ekran = context.client().gui.screen();
                    // The manager window is refreshed with the whole payload.
                    if (ekran instanceof ZarzadcaScreen okno) okno.odswiez(payload);
                }));
        // The limits and tasks payloads below skip the TalriVo check; they still need an open
        // ZarzadcaScreen, or they are dropped.
        ClientPlayNetworking.registerGlobalReceiver(PraceLimityPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // Without an open manager window the limits are dropped.
                    Screen ekran = context.client().gui.screen();
                    // Limits reach the window as JSON.
                    if (ekran instanceof ZarzadcaScreen okno) okno.limity(payload.json());
                }));
        // Task data follows the same open-window rule as limits.
        ClientPlayNetworking.registerGlobalReceiver(PraceZadaniaPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // Without an open manager window the tasks are dropped.
                    Screen ekran = context.client().gui.screen();
                    // Tasks reach the window as JSON.
                    if (ekran instanceof ZarzadcaScreen okno) okno.zadania(payload.json());
                }));

        // Help, rewards, heads and guide payloads all pass their JSON to a static przyjmij on
        // their module or screen.
        ClientPlayNetworking.registerGlobalReceiver(PomocPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        PomocKlienta.przyjmij(payload.json())));
        // Rewards window JSON goes to NagrodyScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(NagrodyOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        NagrodyScreen.przyjmij(payload.json())));
        // Heads window JSON goes to GlowkiScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(GlowkiOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        GlowkiScreen.przyjmij(payload.json())));
        // Guide JSON goes to PrzewodnikKlienta, which also registered its own hooks earlier.
        ClientPlayNetworking.registerGlobalReceiver(PrzewodnikPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        PrzewodnikKlienta.przyjmij(payload.json())));

        // Tasks window JSON goes to ZadaniaScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(ZadaniaOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ZadaniaScreen.przyjmij(payload.json())));
        // Collection payloads reach ZadaniaScreen through a separate method, kolekcja.
        ClientPlayNetworking.registerGlobalReceiver(KolekcjaPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ZadaniaScreen.kolekcja(payload)));

        // Zwierzaki: okno gracza i panel admina.
        ClientPlayNetworking.registerGlobalReceiver(ZwierzakiOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ZwierzakScreen.przyjmij(payload.json())));
        // The admin pet panel receives its JSON the same way as the player's window.
        ClientPlayNetworking.registerGlobalReceiver(ZwierzakiAdminPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ZwierzakiAdminScreen.przyjmij(payload.json())));

        // Arena walk zwierzaków.
        ClientPlayNetworking.registerGlobalReceiver(ArenaWalkPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ArenaKlienta.przyjmij(payload)));
        // The pet fight countdown goes to ArenaKlienta.odliczanie.
        ClientPlayNetworking.registerGlobalReceiver(WalkaOdliczaniePayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ArenaKlienta.odliczanie(payload)));
        // The fight announcement goes to WalkiKlienta.zapowiedz.
        ClientPlayNetworking.registerGlobalReceiver(WalkaZapowiedzPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        WalkiKlienta.zapowiedz(payload)));
        // Ring camera data is handled by KameraWyscigu.przyjmijRing, the same camera class the
        // races use.
        ClientPlayNetworking.registerGlobalReceiver(KameraWalkiPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        KameraWyscigu.przyjmijRing(payload)));
        // Ring window JSON goes to RingScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(RingOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        RingScreen.przyjmij(payload.json())));
        // The arena state advances once per end tick.
        ClientTickEvents.END_CLIENT_TICK.register(ArenaKlienta::tik);
        // The arena is cleared on disconnect, queued through execute.
        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> client.execute(ArenaKlienta::wyczysc));
        // The arena HUD element is added here.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "arena_walk"), new ArenaHud());

        // Zwierzaki w świecie.
        ClientPlayNetworking.registerGlobalReceiver(ZwierzakiWidokPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ZwierzakiKlienta.przyjmij(payload)));
        // Pet reactions go to ZwierzakiKlienta.reakcja; the view payload above goes to przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(ZwierzakReakcjaPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ZwierzakiKlienta.reakcja(payload)));
        // Pets in the world update once per end tick.
        ClientTickEvents.END_CLIENT_TICK.register(ZwierzakiKlienta::tik);
        // The world pets are cleared on disconnect, queued through execute.
        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> client.execute(ZwierzakiKlienta::wyczysc));

        // Walki zwierzaków.
        WalkiKlienta.zarejestruj();
        // Start, event and end payloads of pet fights go to matching methods of WalkiKlienta,
        // which registered its own hooks just above.
        ClientPlayNetworking.registerGlobalReceiver(WalkaStartPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        WalkiKlienta.start(payload)));
        // Fight events go to WalkiKlienta.zdarzenia.
        ClientPlayNetworking.registerGlobalReceiver(WalkaZdarzeniaPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        WalkiKlienta.zdarzenia(payload)));
        // Fight end goes to WalkiKlienta.koniec.
        ClientPlayNetworking.registerGlobalReceiver(WalkaKoniecPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        WalkiKlienta.koniec(payload)));
        // WalkiKlienta::tik takes the client and runs each end tick.
        ClientTickEvents.END_CLIENT_TICK.register(WalkiKlienta::tik);

        // The race window takes the JSON and the otworz flag.
        ClientPlayNetworking.registerGlobalReceiver(WyscigOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        WyscigScreen.przyjmij(payload.json(), payload.otworz())));

        // Kasyno.
        ClientPlayNetworking.registerGlobalReceiver(KasynoOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        KasynoScreen.przyjmij(payload.json(), payload.otworz())));
        // Casino furniture block entities are drawn by MebelKasynaRenderer.
        BlockEntityRendererRegistry.register(MebleKasyna.TYP_BYTU, MebelKasynaRenderer::new);
        // The furniture module hooks its own events here.
        MebleKlient.zarejestruj();
        // Scratch-card JSON goes to ZdrapkaScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(ZdrapkaPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        ZdrapkaScreen.przyjmij(payload.json())));

        // Przebieg wyścigu, kamera i ściany toru.
        ClientPlayNetworking.registerGlobalReceiver(WyscigStartPayload.TYPE,
                (payload, context) -> context.client().execute(() -> WyscigiKlienta.start(payload)));
        // Race state updates go to WyscigiKlienta.stan between start and end.
        ClientPlayNetworking.registerGlobalReceiver(WyscigStanPayload.TYPE,
                (payload, context) -> context.client().execute(() -> WyscigiKlienta.stan(payload)));
        // Race end goes to WyscigiKlienta.koniec.
        ClientPlayNetworking.registerGlobalReceiver(WyscigKoniecPayload.TYPE,
                (payload, context) -> context.client().execute(() -> WyscigiKlienta.koniec(payload)));
        // Race camera payloads go to KameraWyscigu.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(WyscigKameraPayload.TYPE,
                (payload, context) -> context.client().execute(() -> KameraWyscigu.przyjmij(payload)));
        // Camera keys are read on START_CLIENT_TICK, before the END_CLIENT_TICK handlers that move
        // the camera and race state.
        ClientTickEvents.START_CLIENT_TICK.register(KameraWyscigu::klawisze);
        // Race state advances at tick end.
        ClientTickEvents.END_CLIENT_TICK.register(WyscigiKlienta::tik);
        // The camera advances at tick end, after the race state registered on the line above.
        ClientTickEvents.END_CLIENT_TICK.register(KameraWyscigu::tik);
        // The track payload's tor value becomes the track walls in ScianaToru.
        ClientPlayNetworking.registerGlobalReceiver(WyscigTorPayload.TYPE,
                (payload, context) -> context.client().execute(() -> ScianaToru.przyjmij(payload.tor())));
        // Track walls update each end tick.
        ClientTickEvents.END_CLIENT_TICK.register(ScianaToru::tik);
        // Track walls are cleared directly on disconnect; the race state is cleared through
        // execute on the next line.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ScianaToru.wyczysc());
        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> client.execute(WyscigiKlienta::wyczysc));
        // The race HUD is added as the last element at this point.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "wyscig"), new WyscigHud());
        // Przy aktywnej kamerze wyścigu te elementy HUD nie są rysowane.
        for (Identifier element : List.of(VanillaHudElements.CROSSHAIR, VanillaHudElements.HOTBAR,
                VanillaHudElements.ARMOR_BAR, VanillaHudElements.HEALTH_BAR, VanillaHudElements.FOOD_BAR,
                VanillaHudElements.AIR_BAR, VanillaHudElements.MOUNT_HEALTH, VanillaHudElements.INFO_BAR,
                VanillaHudElements.EXPERIENCE_LEVEL, VanillaHudElements.HELD_ITEM_TOOLTIP,
                VanillaHudElements.MOB_EFFECTS, VanillaHudElements.SCOREBOARD)) {
            // Each listed vanilla element is wrapped so it draws only while
            // KameraWyscigu.aktywna() is false; the camera check runs every frame, not once.
            HudElementRegistry.replaceElement(element, original -> (graphics, tickCounter) -> {
                if (!KameraWyscigu.aktywna()) {
                    // With the camera off the element draws exactly as before.
                    original.extractRenderState(graphics, tickCounter);
                }
            });
        }
        // Pet fight state is cleared on disconnect, queued through execute.
        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> client.execute(WalkiKlienta::wyczysc));
        // The pet fight HUD element is added here.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "walka_zwierzakow"), new WalkaHud());

        // Śluby.
        ClientPlayNetworking.registerGlobalReceiver(SlubyWidokPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        SlubyKlienta.przyjmij(payload)));
        // Wedding window JSON goes to SlubScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(SlubOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        SlubScreen.przyjmij(payload.json())));
        // The wedding view is cleared on disconnect, queued through execute.
        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> client.execute(SlubyKlienta::wyczysc));
        // Wedding card payloads go to KartySlubow.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(SlubKartaPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        KartySlubow.przyjmij(payload)));
        // Wedding cards are cleared on disconnect, queued through execute.
        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> client.execute(KartySlubow::wyczysc));
        // The ring-in-inventory module hooks its own events.
        ObraczkaWEkwipunku.zarejestruj();

        // Skup.
        MenuScreens.register(SkupMenu.TYP, SkupScreen::new);
        // The buy-back payload fills whichever of its two screens is open; with neither open, or
        // off TalriVo, it is dropped.
        ClientPlayNetworking.registerGlobalReceiver(SkupOtworzPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // Off TalriVo the buy-back payload is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // The open screen decides the target.
                    Screen ekran = context.client().gui.screen();
                    if (ekran instanceof SkupScreen okno) {
                        // The buy-back window loads the payload.
                        okno.wczytaj(payload);
                    } else if (ekran instanceof CennikSkupuScreen cennik) {
                        // The price list screen loads the same payload when it is the one open.
                        cennik.wczytaj(payload);
                    }
                }));

        // Handel między graczami.
        MenuScreens.register(HandelMenu.TYP,
                (menu, inv, tytul) -> new HandelScreen(menu, inv, tytul));
        // Trade state, trade chat and trade end all go to HandelKlienta; its data is cleared in
        // the large disconnect hook below.
        ClientPlayNetworking.registerGlobalReceiver(HandelStanPayload.TYPE,
                (payload, context) -> context.client().execute(() -> HandelKlienta.przyjmijStan(payload)));
        // Trade chat messages go to HandelKlienta.przyjmijCzat.
        ClientPlayNetworking.registerGlobalReceiver(HandelCzatWiadomoscPayload.TYPE,
                (payload, context) -> context.client().execute(() -> HandelKlienta.przyjmijCzat(payload)));
        // Trade end goes to HandelKlienta.koniec.
        ClientPlayNetworking.registerGlobalReceiver(HandelKoniecPayload.TYPE,
                (payload, context) -> context.client().execute(() -> HandelKlienta.koniec(payload)));

        // Rynek.
        MenuScreens.register(RynekMenu.TYP, RynekScreen::new);
        // Market state goes to a static RynekScreen.przyjmij, whether or not the market screen is
        // open.
        ClientPlayNetworking.registerGlobalReceiver(RynekStanPayload.TYPE,
                (payload, context) -> context.client().execute(() -> RynekScreen.przyjmij(payload)));

        // Sklepy graczy.
        MenuScreens.register(SklepGraczaMenu.TYP, SklepUstawieniaScreen::new);
        // Shop hologram data is kept by HologramySklepow, which draws through PanelSwiata below.
        ClientPlayNetworking.registerGlobalReceiver(SklepyHologramyPayload.TYPE,
                (payload, context) -> context.client().execute(() -> HologramySklepow.przyjmij(payload)));
        // Hologramy rankingów PvP.
        ClientPlayNetworking.registerGlobalReceiver(RankingHologramPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        HologramRankingu.przyjmij(payload)));
        // Single and multiple ranking hologram payloads both go to HologramRankingu.przyjmij, one
        // overload per payload type.
        ClientPlayNetworking.registerGlobalReceiver(RankingHologramyPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        HologramRankingu.przyjmij(payload)));
        // Tablice: klik atakiem w hologram tablicy.
        ClientPreAttackCallback.EVENT.register(HologramTablic::klik);
        // Board data is kept by HologramTablic; its attack-click handler was hooked on the line
        // before.
        ClientPlayNetworking.registerGlobalReceiver(TablicePayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        HologramTablic.przyjmij(payload)));
        // Poczta.
        MenuScreens.register(SkrzynkaMenu.TYP, SkrzynkaScreen::new);
        // Mailbox and send screens are bound to their menu types.
        MenuScreens.register(NadajMenu.TYP, NadajScreen::new);
        // Mailbox letter lists arrive as JSON.
        ClientPlayNetworking.registerGlobalReceiver(PocztaListyPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        SkrzynkaScreen.przyjmij(payload.json())));

        // Groby: ekran grobu, ochrona, hologramy i zaznaczenie różdżką.
        MenuScreens.register(GrobMenu.TYP, GrobScreen::new);
        // Grave protection has both a menu screen and a state payload that goes to the same screen
        // class.
        MenuScreens.register(OchronaGrobuMenu.TYP, OchronaGrobuScreen::new);
        // Grave protection state JSON goes to OchronaGrobuScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(OchronaStanPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        OchronaGrobuScreen.przyjmij(payload.json())));
        // Grave holograms are kept by HologramyGrobow, drawn through PanelSwiata below.
        ClientPlayNetworking.registerGlobalReceiver(GrobyHologramyPayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        HologramyGrobow.przyjmij(payload)));
        // Wand selections go to RozdzkaKlienta, which also ticks in watchChatSession.
        ClientPlayNetworking.registerGlobalReceiver(ZaznaczeniePayload.TYPE,
                (payload, context) -> context.client().execute(() ->
                        RozdzkaKlienta.przyjmij(payload)));

        // A run of module registrations; each is called once, in the order listed.
        ChoragiewkiPoczty.zarejestruj();
        // Crafter recipe hooks.
        PrzepisCraftera.zarejestruj();
        // Container button hooks.
        PrzyciskiPojemnikow.zarejestruj();
        // Inventory limit hooks.
        LimityEkwipunku.zarejestruj();
        // Connection hooks for containers; the same module also ticks in watchChatSession.
        PolaczeniaKlienta.zarejestruj();
        // ZacieciaKlienta also ticks in watchChatSession.
        ZacieciaKlienta.zarejestruj();
        // The planter module also ticks in watchChatSession.
        SadzarkaKlient.zarejestruj();
        // Item description hooks.
        OpisyPrzedmiotow.zarejestruj();
        // Chest hooks.
        SkrzynkiKlient.zarejestruj();
        // Client capabilities hooks.
        MozliwosciKlienta.zarejestruj();
        // Several screens register their own openers or hooks through static zarejestruj.
        SchematScreen.zarejestruj();
        // Warp screen hooks.
        WarpScreen.zarejestruj();
        // Build screen hooks.
        BudowyScreen.zarejestruj();
        // Labyrinth admin screen hooks.
        LabiryntAdminScreen.zarejestruj();
        // Admin warp screen hooks.
        AwarpScreen.zarejestruj();
        // Hologram module hooks.
        HologramyKlienta.zarejestruj();
        // Hologramy rysowane w świecie.
        PanelSwiata.dodaj(HologramTablic::rysuj);
        // PanelSwiata gets four hologram draw methods, in the order boards, rankings, shops,
        // graves.
        PanelSwiata.dodaj(HologramRankingu::rysuj);
        // Shop holograms join the world panel.
        PanelSwiata.dodaj(HologramySklepow::rysuj);
        // Grave holograms join the world panel.
        PanelSwiata.dodaj(HologramyGrobow::rysuj);
        // Hologram screen hooks.
        HologramyScreen.zarejestruj();
        // Boss fire hooks.
        OgienBossow.zarejestruj();
        // Labyrinth levels screen hooks.
        PoziomyLabiryntuScreen.zarejestruj();
        // Ghost block hooks.
        BlokWidmo.zarejestruj();
        // Cleanup hooks.
        SprzatanieDh.zarejestruj();
        // Dev dump hooks.
        ZrzutDev.zarejestruj();

        // Shop window data goes to SklepKlientaScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(SklepOknoPayload.TYPE,
                (payload, context) -> context.client().execute(() -> SklepKlientaScreen.przyjmij(payload)));
        // Settings and info payloads both reach SklepUstawieniaScreen, through przyjmij and
        // przyjmijInfo.
        ClientPlayNetworking.registerGlobalReceiver(SklepUstawieniaPayload.TYPE,
                (payload, context) -> context.client().execute(() -> SklepUstawieniaScreen.przyjmij(payload)));
        // Shop info goes to przyjmijInfo.
        ClientPlayNetworking.registerGlobalReceiver(SklepInfoPayload.TYPE,
                (payload, context) -> context.client().execute(() -> SklepUstawieniaScreen.przyjmijInfo(payload)));
        // The shop list, also asked for by /shops, goes to SklepyScreen.przyjmij.
        ClientPlayNetworking.registerGlobalReceiver(SklepyListaPayload.TYPE,
                (payload, context) -> context.client().execute(() -> SklepyScreen.przyjmij(payload)));
        // One disconnect hook, queued through execute, clears trade, market, item names, shop,
        // grave, wand, ranking, board, mail and shop-target state.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> {
            // Trade data.
            HandelKlienta.wyczysc();
            // Market data.
            RynekScreen.wyczysc();
            // Item names.
            NazwyPrzedmiotow.wyczysc();
            // Shop holograms.
            HologramySklepow.wyczysc();
            // Grave holograms.
            HologramyGrobow.wyczysc();
            // Wand selection.
            RozdzkaKlienta.wyczysc();
            // Grave protection state.
            OchronaGrobuScreen.wyczysc();
            // Ranking holograms.
            HologramRankingu.wyczysc();
            // Board holograms.
            HologramTablic.wyczysc();
            // Mailbox data.
            SkrzynkaScreen.wyczysc();
            // Shop target.
            CelSklepu.wyczysc();
            // Shop settings data.
            SklepUstawieniaScreen.wyczysc();
        }));

        // Sklep serwera.
        MenuScreens.register(SklepMenu.TYP, ShopScreen::new);
        // The server shop's contents load only into a ShopScreen that is already open; otherwise,
        // or off TalriVo, the payload is dropped.
        ClientPlayNetworking.registerGlobalReceiver(ShopOpenPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo the shop payload is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // An open ShopScreen is required.
                    if (context.client().gui.screen() instanceof ShopScreen okno) {
                        // The open shop loads the payload.
                        okno.wczytaj(payload);
                    }
                }));
        // A checkout result goes to the open ShopScreen with success, message and balance.
        ClientPlayNetworking.registerGlobalReceiver(ShopCheckoutResultPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo the result is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // Gets the client to check the open screen.
                    Minecraft client = context.client();
                    // The open shop gets the result directly.
                    if (client.gui.screen() instanceof ShopScreen shopScreen) {
                        // Success, message and balance are passed to the shop.
                        shopScreen.checkoutResult(payload.success(), payload.message(), payload.saldo());
                        // Once the shop has it, no chat line is added.
                        return;
                    }
                    // With the shop closed, the message falls back to a chat line coloured §a on
                    // success and §c on failure.
                    client.gui.hud.getChat().addClientSystemMessage(
                            Component.literal((payload.success() ? "§a" : "§c") + payload.message()));
                }));

        // Po wejściu: wersja i skrót pliku moda, widok wyścigu.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // canSend is true only when the server declared this channel, so servers without it
            // receive none of the join packets below.
            if (ClientPlayNetworking.canSend(WersjaModaPayload.TYPE)) {
                // The mod version goes out as the constant 152.
                sender.sendPacket(new WersjaModaPayload(152));
            }
            if (ClientPlayNetworking.canSend(PlikModaPayload.TYPE)) {
                // AktualizacjeKlienta.mojSkrot may return null; it is then sent as an empty
                // string.
                String skrot = AktualizacjeKlienta.mojSkrot();
                sender.sendPacket(new PlikModaPayload(skrot == null ? "" : skrot));
            }
            // SpisKlienta is told about the join after the version and file packets are sent.
            SpisKlienta.poWejsciu();
            // With the race camera option off, the server is asked for the ordinary view through a
            // "widok"/"zwykly" action with 0.
            if (!OpcjeKlienta.kameraWyscigu() && ClientPlayNetworking.canSend(WyscigAkcjaPayload.TYPE)) {
                sender.sendPacket(new WyscigAkcjaPayload("widok", "zwykly", 0L));
            }
        });

        // The player panel opens on TalriVo only, built from the payload's JSON.
        ClientPlayNetworking.registerGlobalReceiver(PlayerSearchPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo the player search result is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // The panel replaces the current screen.
                    context.client().gui.setScreen(new PlayerPanelScreen(payload.json()));
                }));

        // Status admina od serwera (przycisk usuwania wiadomości).
        ClientPlayNetworking.registerGlobalReceiver(AdminPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo the admin sync is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // The flag is taken only on TalriVo. It stays until the next sync, or until
                    // a join to another server resets it.
                    isAdmin = payload.isAdminFlag();
                    // Each sync logs the new flag.
                    System.out.println("[TalriVo] Admin sync: " + isAdmin);
                }));

        // Kruszenie bloku: dźwięk i dym.
        ClientPlayNetworking.registerGlobalReceiver(CrumblePayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    // Off TalriVo the crumble effect is ignored.
                    if (isNotConnectedToTalriVo()) return;
                    // Gets the client for the world and player checks.
                    Minecraft client = context.client();
                    // Without a world or player there is nowhere to play the sound, so the effect
                    // is skipped.
                    if (client.level == null || client.player == null) return;
                    // The crumbled block's position from the payload.
                    BlockPos pos = payload.pos();
                    // Adding 0.5 to each axis moves to the block's centre; for example, pos (10,
                    // 64, -3) gives (10.5, 64.5, -2.5).
                    double x = pos.getX() + 0.5;
                    // Vertical centre.
                    double y = pos.getY() + 0.5;
                    // Depth centre.
                    double z = pos.getZ() + 0.5;
                    // A local deepslate-break sound at volume 1.5 and pitch 0.5, played without a
                    // distance delay.
                    client.level.playLocalSound(x, y, z, SoundEvents.DEEPSLATE_BREAK, SoundSource.BLOCKS,
                            1.5F, 0.5F, false);
                    // Sixteen large-smoke particles, each offset up to one block either way on
                    // every axis around the centre and drifting upward at 0.05.
                    for (int i = 0; i < 16; i++) {
                        // Math.random() - 0.5 spans -0.5 to 0.5; doubling that gives ±1 block.
                        client.level.addParticle(ParticleTypes.LARGE_SMOKE, x + (Math.random() - 0.5) * 2.0,
                                y + (Math.random() - 0.5) * 2.0, z + (Math.random() - 0.5) * 2.0,
                                0.0, 0.05, 0.0);
                    }
                }));

        // Po wejściu: wyczyść pamięć wiadomości, wyłącz samouczek i wyślij wersję wiadomości.
        ClientPlayConnectionEvents.JOIN.register((listener, sender, client) -> {
            // The map is cleared on every join, so delete ids from an earlier connection cannot
            // match. isAdmin is reset only when joining a server other than TalriVo. On
            // TalriVo it keeps its value until the admin sync arrives.
            CHAT_MESSAGES.clear();
            // Leaving for a non-TalriVo server clears the admin flag and skips the tutorial and
            // version steps.
            if (isNotConnectedToTalriVo()) {
                // Cleared here so the delete buttons cannot show on other servers.
                isAdmin = false;
                // Nothing more happens off TalriVo.
                return;
            }
            // The tutorial is turned off only on TalriVo, and only when it is not already off.
            if (client.options.tutorialStep != TutorialSteps.NONE) {
                // The tutorial step is set to NONE only when it is not already NONE.
                client.getTutorial().setStep(TutorialSteps.NONE);
            }
            // The version send is wrapped so a failure is logged and the join goes on.
            try {
                // The server receives the loaded pack version, and may answer with
                // MessagesSyncPayload.
                ClientPlayNetworking.send(new MessagesVersionPayload(TalriVoClientMessages.version()));
            } catch (Exception e) {
                // Only the exception message is logged.
                System.err.println("[TalriVo] Nie udało się wysłać wersji messages: " + e.getMessage());
            }
        });
    }

    /** Zamienia tekst z kodami § na komponent z kolorami i formatowaniem. */
    private static MutableComponent legacyToText(String text) {
        // Null or empty input gives an empty component. Otherwise the result is one literal child
        // for each run of text that shares a style.
        MutableComponent root = Component.empty();
        // Returns the empty root for null or empty text.
        if (text == null || text.isEmpty()) return root;

        // Text starts white rather than with no colour; §r returns to plain white and drops bold,
        // underline and the like.
        Style current = Style.EMPTY.withColor(ChatFormatting.WHITE);
        // Collects plain characters until the next style change.
        StringBuilder buf = new StringBuilder();

        // Walks the text one char at a time; § codes move i forward by hand.
        for (int i = 0; i < text.length(); i++) {
            // The current character.
            char c = text.charAt(i);
            // A § at the very end has no code after it, fails this test and is kept as a literal
            // character.
            if (c == '§' && i + 1 < text.length()) {
                // The pending run is flushed with the old style before the code changes it.
                if (!buf.isEmpty()) {
                    // Appends the run with the style that was active for it.
                    root.append(Component.literal(buf.toString()).setStyle(current));
                    // Empties the buffer for the next run.
                    buf.setLength(0);
                }
                // ++i moves onto the code character, and the loop's i++ then steps past it; codes
                // are case-insensitive.
                char code = Character.toLowerCase(text.charAt(++i));
                // RGB hex: §x§R§R§G§G§B§B (14 znakow lacznie)
                if (code == 'x' && i + 12 < text.length()) {
                    // Collects the six digits.
                    StringBuilder hex = new StringBuilder();
                    // Turns false when a pair is malformed.
                    boolean ok = true;
                    // Six § and digit pairs.
                    for (int k = 0; k < 6; k++) {
                        // Each pair must start with §, and the character after it is taken as a
                        // digit without checking. On a malformed pair the loop stops, the colour
                        // is not changed, and i stays after the last good pair, so the remaining
                        // characters are read as normal text and codes.
                        if (i + 2 < text.length() && text.charAt(i + 1) == '§') {
                            // Keeps the digit after §.
                            hex.append(text.charAt(i + 2));
                            // Moves past the pair.
                            i += 2;
                        } else {
                            // Marks the pair as malformed.
                            ok = false;
                            // Stops reading pairs.
                            break;
                        }
                    }
                    // Only a full six-digit read changes the colour.
                    if (ok) {
                        try {
                            // A non-hex digit makes parseInt throw, and the colour falls back to
                            // white.
                            int rgb = Integer.parseInt(hex.toString(), 16);
                            // The hex value becomes the text colour.
                            current = current.withColor(TextColor.fromRgb(rgb));
                        } catch (NumberFormatException ignored) {
                            // Fallback colour for bad hex.
                            current = current.withColor(ChatFormatting.WHITE);
                        }
                    }
                    // The x code is done; the single-code handling below is skipped.
                    continue;
                }
                // getByCode returns null for an unknown code character, and the code is then
                // dropped without output.
                ChatFormatting formatting = ChatFormatting.getByCode(code);
                if (formatting != null) {
                    // §r resets the style.
                    if (formatting == ChatFormatting.RESET) {
                        // Resets to white and drops all modifiers.
                        current = Style.EMPTY.withColor(ChatFormatting.WHITE);
                    } else if (LegacyColors.isColour(formatting)) {
                        // Kod koloru zmienia kolor, zostawiając modyfikatory.
                        current = current.withColor(formatting);
                    } else {
                        // Modyfikator (§l, §n, §o, §m, §k) dokładany do stylu.
                        current = current.applyFormat(formatting);
                    }
                }
            } else {
                // Any character that is not part of a code goes into the current run.
                buf.append(c);
            }
        }
        // Flushes the last run, which has no code after it to trigger the flush.
        if (!buf.isEmpty()) {
            // Appends the final run with the current style.
            root.append(Component.literal(buf.toString()).setStyle(current));
        }
        // Returns the built component.
        return root;
    }

    /** Czy gracz jest na serwerze TalriVo. */
    public static boolean onTalriVo() {
        // Public entry point for other classes; it has the same result as the private check.
        return isConnectedToTalriVo();
    }

    /** True, jeśli serwer ma kanał czatu albo adres pasuje do domeny TalriVo. */
    private static boolean isConnectedToTalriVo() {
        // Decides TalriVo first by the chat channel, then by the address of the current
        // ServerData.
        Minecraft client = Minecraft.getInstance();
        // With no current ServerData, as in menus or single player, the answer is false.
        if (client.getCurrentServer() == null) return false;

        // A server that accepts the chat channel counts whatever its address.
        if (serwerMaKanalCzatu(client)) return true;

        // The address text stored in the current ServerData.
        String ip = client.getCurrentServer().ip;
        // A blank address counts as not TalriVo.
        if (ip.isBlank()) return false;
        // Address matching ignores case and surrounding spaces.
        String host = ip.toLowerCase().trim();

        // ADRES_TESTOWY can be non-empty only in a development environment. It must equal the
        // whole lower-case host, port included.
        if (!ADRES_TESTOWY.isEmpty() && host.equals(ADRES_TESTOWY)) return true;

        // With a main domain of example.net, these four tests accept example.net,
        // example.net:25566, play.example.net and play.example.net:25566, and reject
        // myexample.net.
        String domena = AdresSerwera.GLOWNA;
        return host.equals(domena)
                || host.startsWith(domena + ":")
                || host.endsWith("." + domena)
                || host.contains("." + domena + ":");
    }

    /**
     * Negation used by the receivers' early returns.
     */
    private static boolean isNotConnectedToTalriVo() {
        // Inverts the result of isConnectedToTalriVo.
        return !isConnectedToTalriVo();
    }

    /** Czy serwer przyjmuje kanał czatu (CzatPayload). */
    private static boolean serwerMaKanalCzatu(Minecraft client) {
        // Needs a live connection and a server that declared the chat channel; otherwise the
        // answer is false.
        return client.getConnection() != null
                && ClientPlayNetworking.canSend(CzatPayload.TYPE);
    }

    // =============================================================
    // Czat przez wiadomości gry
    // =============================================================

    /** Odbiór czatu przez CzatPayload i powiadomienie sesji po rozłączeniu z grą. */
    private static void czatPrzezGre() {
        // The chat cipher hooks are registered before the chat receiver.
        SzyfrCzatu.zarejestruj();
        // Chat payloads from the game server are passed to the gateway session.
        ClientPlayNetworking.registerGlobalReceiver(CzatPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // Off TalriVo incoming chat payloads are dropped.
                    if (!isConnectedToTalriVo()) return;
                    // wGrzeZKanalem gets the local user name, and the session it returns receives
                    // the payload's raw data.
                    GatewaySession.wGrzeZKanalem(context.client().getUser().getName())
                            .przyjmijZGry(payload.dane());
                }));
        // After leaving a game server the session is told, on the client executor.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(
                GatewaySession::poRozlaczeniuZGra));
    }

    /** Gdy świat jest załadowany, a serwer ma kanał czatu, sesja przechodzi na czat w grze. */
    private static void podlaczCzatGry(Minecraft client) {
        // Runs every tick. It needs a loaded world, a current server and the chat channel; if any
        // is missing it returns.
        if (client.level == null || client.getCurrentServer() == null || !serwerMaKanalCzatu(client)) {
            // Nothing to switch over yet.
            return;
        }
        // Each tick where the conditions hold, the target is confirmed and wGrzeZKanalem is called
        // again with the player's name, not just on the first such tick.
        ConnectionTarget.potwierdzKanalem();
        // Hands the session the local player's name.
        GatewaySession.wGrzeZKanalem(client.getUser().getName());
    }

    // =============================================================
    // Velocity reconnect
    // =============================================================

    /** Zapamiętuje pierwotną sesję użytkownika (tylko raz). */
    public static void saveOriginalSession() {
        // Keeps the first saved user; later calls do nothing.
        if (ORIGINAL_SESSION != null) return;
        // Gets the client to read its user.
        Minecraft client = Minecraft.getInstance();
        // Stores the current user.
        ORIGINAL_SESSION = client.getUser();
    }

    /** Połączenie z domyślnym adresem. */
    public static void reconnectToVelocity() {
        // Delegates to the string overload with the main address.
        reconnectToVelocity(AdresSerwera.GLOWNA);
    }

    /** Zapamiętuje powód ostatniego rozłączenia i jego czas. */
    public static void zapamietajRozlaczenie(String powod) {
        // Stores the reason.
        ostatniPowodRozlaczenia = powod;
        // The time lets pumpAdmission tell whether the reason came after its latest attempt.
        ostatniPowodRozlaczeniaMs = System.currentTimeMillis();
    }

    /** Koniec wchodzenia: zapomnij cel i plan ponowień. */
    private static void zakonczWchodzenie() {
        // Clears the target, token and retry counters, so the next token starts a fresh plan.
        // wchodzenieOdMs is left alone; it is rewritten when a new token is seen.
        ConnectionTarget.zapomnijCel();
        // No token is being admitted.
        tokenWchodzenia = null;
        // The next attempt may start at once.
        nastepnaProbaMs = 0;
        // No attempt is in progress.
        probaTrwa = false;
        // The failure count starts over.
        probBezWyniku = 0;
    }

    /**
     * Plan wchodzenia z biletem wpuszczenia. Załadowany świat kończy wchodzenie,
     * wyjście do menu tytułowego lub listy serwerów je przerywa. Po nieudanej
     * próbie następna jest planowana przez PlanWejscia, dopóki nie trwa to za długo.
     */
    private static void pumpAdmission(Minecraft client) {
        // With no active session the token is null as well.
        GatewaySession session = GatewaySession.active().orElse(null);
        // The token waiting for admission, if any.
        String token = session != null ? session.pendingAdmit() : null;
        // No pending token means no plan. The state is reset on every such tick, which is cheap.
        if (token == null) {
            // Ends any leftover plan.
            zakonczWchodzenie();
            // Nothing more to do this tick.
            return;
        }
        // One time reading serves all the checks below.
        long teraz = System.currentTimeMillis();
        // A first or different token restarts the plan. nastepnaProbaMs = 0 lets the first attempt
        // start on this same tick.
        if (!token.equals(tokenWchodzenia)) {
            // Remembers the new token.
            tokenWchodzenia = token;
            // The plan's clock starts now.
            wchodzenieOdMs = teraz;
            // No waiting before the first attempt.
            nastepnaProbaMs = 0;
            // No attempt in progress yet.
            probaTrwa = false;
            // No failures yet.
            probBezWyniku = 0;
        }
        // A loaded world means the game let the player in. The token and pin are cleared, and the
        // plan ends.
        if (client.level != null) {
            // Gra wpuściła — wchodzenie zakończone.
            session.clearPendingAdmit();
            // Clears the pinned connection target.
            ConnectionTarget.clearPin();
            // Ends the plan.
            zakonczWchodzenie();
            // Admission is finished.
            return;
        }
        // The open screen decides the next step.
        Screen ekran = client.gui.screen();
        // Going back to the title screen or server list counts as giving up; the session is marked
        // failed with a reconnect hint.
        if (ekran instanceof TitleScreen || ekran instanceof JoinMultiplayerScreen) {
            // Logs that admission was cut short.
            System.out.println("[TalriVo] Gracz wyszedł do menu — przerywam wchodzenie.");
            // The message the session shows.
            session.failAdmit("Wejście przerwane. Kliknij Połącz ponownie, gdy będziesz gotów.");
            // Ends the plan.
            zakonczWchodzenie();
            // Nothing more this tick.
            return;
        }
        // While a connect screen is up the plan waits.
        if (ekran instanceof ConnectScreen) return;
        // While the server chooser from wynikWejscia is open, the plan waits.
        if (ekran instanceof WyborSerweraScreen) return;
        // With no attempt in progress the update screen only pauses the plan. During an attempt it
        // is read as an outcome below.
        if (ekran instanceof AktualizacjaScreen && !probaTrwa) return;
        // An attempt was sent earlier; its outcome is judged from the screen now shown.
        if (probaTrwa) {
            // Wynik próby widać dopiero na ekranie rozłączenia lub aktualizacji.
            if (!(ekran instanceof DisconnectedScreen)
                    && !(ekran instanceof RozlaczenieScreen)
                    && !(ekran instanceof AktualizacjaScreen)) {
                // Still connecting; try again next tick.
                return; // jeszcze się łączę
            }
            // The attempt has an outcome, so later ticks plan a new one.
            probaTrwa = false;
            // Powód liczy się tylko, jeśli zapamiętano go po tej próbie.
            String powod = ostatniPowodRozlaczeniaMs > ostatniaProbaWejsciaMs
                    ? ostatniPowodRozlaczenia : null;
            // The mod-version rejection ends the plan at once, without retrying, and asks for an
            // update.
            if (powod != null && powod.contains("Pobierz aktualny mod z Discorda i wejdź ponownie.")) {
                // Logs the version rejection and its reason.
                System.out.println("[TalriVo] Odesłany za wersję moda — koniec wchodzenia: " + powod);
                // The message the session shows.
                session.failAdmit("Serwer wymaga nowszej wersji moda. Zaktualizuj mod i wejdź ponownie.");
                // Ends the plan.
                zakonczWchodzenie();
                // No retry.
                return;
            }
            // probBezWyniku++ passes the count before this failure, so 0 for the first. A negative
            // interval, or too much total time, ends the plan.
            long odstep = PlanWejscia.poNieudanej(probBezWyniku++);
            if (odstep < 0 || PlanWejscia.zaDlugo(wchodzenieOdMs, teraz)) {
                // Logs the end of attempts with the reason.
                System.out.println("[TalriVo] Wejście się nie udało — koniec prób: " + powod);
                // The message includes the reason when there is one, followed by advice and a
                // reconnect hint.
                session.failAdmit("Nie udało się wejść"
                        + (powod != null && !powod.isBlank() ? ": " + powod : "")
                        + ". Jeśli to się powtarza, zamknij launcher (Modrinth, CurseForge) — "
                        + "zapycha połączenie. Potem kliknij Połącz ponownie.");
                // Ends the plan.
                zakonczWchodzenie();
                // No retry.
                return;
            }
            // Schedules the retry; for example, an interval of 4500 ms sets the next attempt 4.5 s
            // ahead.
            nastepnaProbaMs = teraz + odstep;
            // Integer division cuts the shown seconds, so 4500 ms reads "4 s".
            session.admitHint("Nie udało się połączyć — ponawiam za " + odstep / 1000 + " s");
            // The retry waits for its time.
            return;
        }
        // Each tick before the scheduled time returns here.
        if (teraz < nastepnaProbaMs) return;
        // The total-time limit is checked again before a fresh attempt, with a different message.
        if (PlanWejscia.zaDlugo(wchodzenieOdMs, teraz)) {
            // The message the session shows.
            session.failAdmit("Serwer gry dalej nie przyjmuje graczy. Spróbuj za chwilę — kliknij Połącz ponownie.");
            // Ends the plan.
            zakonczWchodzenie();
            // No attempt.
            return;
        }
        // The attempt flag and its start time are set before connecting, so later ticks wait for
        // its outcome and only newer disconnect reasons count.
        probaTrwa = true;
        // The start time of this attempt.
        ostatniaProbaWejsciaMs = teraz;
        // Connects with the token to the admission address from ConnectionTarget.
        reconnectWithAdmitToken(ConnectionTarget.admitAddress(), token);
    }

    /**
     * Obsługa odpowiedzi bramy na wejście: kolejka, wybór serwera, ponowienie
     * albo odmowa.
     */
    public static void wynikWejscia(WejsciePayload wynik) {
        // Gets the client for opening screens.
        Minecraft client = Minecraft.getInstance();
        // The active session, which may be null.
        GatewaySession session = GatewaySession.active().orElse(null);
        // Any reply ends the attempt in progress, so pumpAdmission does not read the next
        // disconnect screen as that attempt's outcome.
        probaTrwa = false;

        // KOLEJKA ends the plan. A connected session waits on GatewayScreen; otherwise the session
        // is stopped and the client reconnects to the stored target address.
        if (wynik.rodzaj() == WejsciePayload.Rodzaj.KOLEJKA) {
            // Ends the plan.
            zakonczWchodzenie();
            // A connected session can wait in the queue.
            if (session != null && session.polaczona()) {
                // The wait message joins the title and reason.
                session.czekajNaWpuszczenie(wynik.tytul() + " — " + wynik.powod());
                // Shows the gateway screen.
                client.gui.setScreen(new GatewayScreen(session));
            } else {
                // Brak żywej sesji — łączymy od nowa przez bramę.
                System.out.println("[TalriVo] Restart serwera, sesja nie żyje — łączę przez bramę.");
                // The old session is stopped before the new connection.
                GatewaySession.stopActive();
                // Reconnects to the address stored in ConnectionTarget.
                reconnectToVelocity(ConnectionTarget.address());
            }
            // The queue reply is handled.
            return;
        }

        // WYBOR leads to server selection.
        if (wynik.rodzaj() == WejsciePayload.Rodzaj.WYBOR) {
            // The chooser gets the session, which may be null. pumpAdmission pauses while this
            // screen is open.
            client.gui.setScreen(new WyborSerweraScreen(session));
            // The choice reply is handled.
            return;
        }

        // W trakcie wchodzenia odpowiedź inna niż KONIEC trafia na ekran bramy.
        boolean wchodzimy = session != null && session.pendingAdmit() != null;
        // While admitting, any kind except KONIEC ends up on GatewayScreen.
        if (wchodzimy && wynik.rodzaj() != WejsciePayload.Rodzaj.KONIEC) {
            // PONOW asks for a retry.
            if (wynik.rodzaj() == WejsciePayload.Rodzaj.PONOW) {
                // PONOW keeps the token and plan and only moves the next attempt time to the delay
                // given by PlanWejscia.odProxy.
                long odstep = PlanWejscia.odProxy(wynik.zaMs());
                // Schedules the next attempt.
                nastepnaProbaMs = System.currentTimeMillis() + odstep;
                // Math.max keeps the shown wait at least 1 s; for example, 800 ms reads "1 s".
                session.admitHint(wynik.tytul() + " — ponawiam za "
                        + Math.max(1, odstep / 1000) + " s");
            } else {
                // Other kinds during admission turn into a waiting message, and the plan ends.
                session.czekajNaWpuszczenie(wynik.tytul() + " — " + wynik.powod());
                // Ends the plan.
                zakonczWchodzenie();
            }
            // Shows the gateway screen.
            client.gui.setScreen(new GatewayScreen(session));
            // The reply is handled.
            return;
        }

        // Reached for KONIEC, or for any other kind when not admitting. The session, if there is
        // one, is marked failed with the title and reason.
        if (session != null) session.failAdmit(wynik.tytul() + ": " + wynik.powod());
        // Ends the plan.
        zakonczWchodzenie();
        // The mod-version text together with a possible update opens the update screen over a
        // fresh server list.
        if (wynik.powod().contains("Pobierz aktualny mod z Discorda i wejdź ponownie.")
                && AktualizacjeKlienta.mozliwa()) {
            // The update screen returns to a new server list.
            client.gui.setScreen(new AktualizacjaScreen(new JoinMultiplayerScreen(new TitleScreen()), true));
            // No disconnect screen is shown.
            return;
        }
        // Otherwise a disconnect screen shows the title in gold, the reason, the payload's link
        // and a label for the link button.
        client.gui.setScreen(new RozlaczenieScreen(
                new JoinMultiplayerScreen(new TitleScreen()),
                Component.literal(wynik.tytul()).withStyle(ChatFormatting.GOLD),
                Component.literal(wynik.powod()),
                wynik.link(), "Otwórz Discorda", false));
    }

    /**
     * Co tick: plan wchodzenia, pilnowanie sesji czatu, moduły klienta oraz
     * otwieranie okien rozmowy i grupy zamówionych komendami.
     */
    private static void watchChatSession() {
        // All the per-tick work sits in one handler, so its steps keep the order written here.
        ClientTickEvents.END_CLIENT_TICK
                .register(client -> {
                    // Look-and-feel tick.
                    WygladTalriVo.tik(client);
                    // Update tick.
                    AktualizacjeKlienta.tik(client);
                    // This runs before wyrzucBezUslugiCzatu and closeChatOutsideTalriVo. Once a
                    // world is loaded it clears the pending token, which both of those read later
                    // in the same tick.
                    pumpAdmission(client);
                    // Runs after pumpAdmission and before the kick-out and close checks below.
                    podlaczCzatGry(client);
                    // May disconnect from the game server if the chat service link is gone.
                    wyrzucBezUslugiCzatu(client);
                    // Counts ticks off TalriVo and may close the chat.
                    closeChatOutsideTalriVo();
                    // Zone border tick.
                    StrefaGranica.tick(client);
                    // Plot panel tick.
                    PanelDzialki.tick(client);
                    // Border glow tick.
                    PoswiataGranic.tick(client);
                    // Plot screen tick.
                    DzialkiScreen.tik();
                    // Container connection tick.
                    PolaczeniaKlienta.tik(client);
                    // Wand tick.
                    RozdzkaKlienta.tik(client);
                    // Hidden block tick.
                    UkryteBloki.tik(client);
                    // ZacieciaKlienta tick.
                    ZacieciaKlienta.tik(client);
                    // Planter tick.
                    SadzarkaKlient.tik(client);
                    // Shop target tick.
                    CelSklepu.tik(client);
                    // Board hologram tick.
                    HologramTablic.tik(client);
                    // NPC gaze tick.
                    SpojrzenieNpc.tik(client);
                    // NPC tick.
                    NpcKlienta.tik(client);
                    // Idle tracking tick.
                    BezczynnoscKlienta.tik(client);
                    // The session's message tick runs only when a session is active.
                    GatewaySession.active().ifPresent(GatewaySession::tickWiadomosci);

                    // The request is read once into a local and reset before use, so each request
                    // is handled at most once. Only values of zero or more count as a request.
                    long requested = requestedConversation;
                    // Zero or more means a window was asked for.
                    if (requested >= 0) {
                        // Consumes the request.
                        requestedConversation = -1;
                        // Without a live session by this tick, the request is dropped.
                        GatewaySession session = liveChatSession();
                        // Opens the chat window with the session and null.
                        if (session != null) client.gui.setScreen(new ChatScreen(session, null));
                    }
                    // The group window request from /party without nicks is consumed the same way.
                    if (groupWindowRequested) {
                        // Consumes the request.
                        groupWindowRequested = false;
                        // Needs a live session.
                        GatewaySession session = liveChatSession();
                        // With a session, the group state decides.
                        if (session != null) {
                            // With no group the player gets a local hint instead of a window.
                            if (session.chat().group() == null) {
                                // The hint names the /party syntax.
                                session.pushLocalSystem("Nie masz grupy. Załóż: /party <nick> <nick> (min. 2 osoby).");
                            } else {
                                // Opens the group window.
                                client.gui.setScreen(new GroupScreen(session, null));
                            }
                        }
                    }
                });
    }

    /** Komendy usług na TalriVo można wysyłać najwyżej co 5 s. */
    private static void pilnujOdstepuKomend() {
        // Returning true lets the command go and false cancels it.
        ClientSendMessageEvents.ALLOW_COMMAND
                .register(komenda -> {
                    // Returning true lets the command go. Off TalriVo, or for commands
                    // OdstepKomend does not cover, nothing is limited and the timestamp is
                    // untouched.
                    if (isNotConnectedToTalriVo()) return true;
                    // Commands that OdstepKomend does not cover pass freely.
                    if (!OdstepKomend.dotyczy(komenda)) return true;
                    // Current time.
                    long teraz = System.currentTimeMillis();
                    // OdstepKomend.zostaloMs gets the last send time, the present time and a 5000
                    // ms window. Any positive result blocks the command.
                    long zostalo = OdstepKomend.zostaloMs(ostatniaKomendaUslugMs, teraz, 5000);
                    // Still inside the 5 s spacing.
                    if (zostalo > 0) {
                        // Gets the client for the overlay message.
                        Minecraft client = Minecraft.getInstance();
                        // Without a player the notice is skipped, but the command is still
                        // blocked.
                        if (client.player != null) {
                            // The remaining wait is shown in red on the overlay line, not in chat.
                            client.player.sendOverlayMessage(Component.literal(
                                    OdstepKomend.komunikat(zostalo))
                                    .withStyle(ChatFormatting.RED));
                        }
                        // Blocks the command.
                        return false;
                    }
                    // The time is updated only for commands let through, so blocked tries do not
                    // extend the wait.
                    ostatniaKomendaUslugMs = teraz;
                    // Lets the command go.
                    return true;
                });
    }

    /** Wpisany tekst trafia do usługi czatu zamiast do serwera gry. */
    private static void routeChatToService() {
        // ALLOW_CHAT sees each typed chat line before the game sends it.
        ClientSendMessageEvents.ALLOW_CHAT
                .register(message -> {
                    // Admitted session on TalriVo, or null.
                    GatewaySession session = liveChatSession();
                    // Without an admitted session on TalriVo, the message goes to the game
                    // server as usual.
                    if (session == null) return true;
                    // A blocked chat is refused with a local system line; nothing is sent
                    // anywhere.
                    if (session.chat().blokada()) {
                        // Tells the player how to lift the block.
                        systemLine("Czat zablokowany — /chatblock zdejmuje blokadę.");
                        // Cancels the send.
                        return false;
                    }
                    // The text goes through Chwalenie.przygotuj to the public chat of the service.
                    // Returning false stops the game from sending it to the game server.
                    session.sendToPublic(Chwalenie.przygotuj(message));
                    // The game server never gets the line.
                    return false;
                });
        // The client commands are registered here too, so chat routing and commands are set up
        // together.
        registerClientCommands();
    }

    /** Komendy rozmów (/msg, /r, /party, /shops, /ignore, /unignore) obsługiwane po stronie klienta. */
    private static void registerClientCommands() {
        // The callback runs when client commands are built, and the TalriVo check happens then.
        ClientCommandRegistrationCallback.EVENT
                .register((dispatcher, registryAccess) -> {
                    // The check runs when the callback fires. The commands exist only if the
                    // client is on TalriVo at that moment, and elsewhere none of them are
                    // registered.
                    if (!isConnectedToTalriVo()) return;
                    // Three aliases for private messages, each with nick suggestions from the
                    // online player names. With only a nick, privateMessage gets a null text.
                    for (String nazwa : new String[] {"msg", "w", "pw"}) {
                        // Each alias is registered separately.
                        dispatcher.register(
                                ClientCommands.literal(nazwa)
                                        .then(ClientCommands.argument("nick", StringArgumentType.word())
                                                .suggests((ctx, podpowiedzi) ->
                                                        SharedSuggestionProvider.suggest(
                                                                ctx.getSource()
                                                                        .getOnlinePlayerNames(), podpowiedzi))
                                                .executes(ctx -> privateMessage(nazwa,
                                                        StringArgumentType.getString(ctx, "nick"), null))
                                                .then(ClientCommands.argument("tresc", StringArgumentType.greedyString())
                                                        .executes(ctx -> privateMessage(nazwa,
                                                                StringArgumentType.getString(ctx, "nick"),
                                                                StringArgumentType.getString(ctx, "tresc"))))));
                    }
                    // Reply aliases pass the alias name on, so ChatCommands.run sees the line as
                    // it was typed.
                    for (String nazwa : new String[] {"r", "reply", "odpowiedz"}) {
                        // Each reply alias is registered separately.
                        dispatcher.register(
                                ClientCommands.literal(nazwa)
                                        .executes(ctx -> odpowiedz(nazwa, null))
                                        .then(ClientCommands.argument("tresc", StringArgumentType.greedyString())
                                                .executes(ctx -> odpowiedz(nazwa,
                                                        StringArgumentType.getString(ctx, "tresc")))));
                    }
                    // /party bez nicków otwiera okno grupy, z nickami zakłada grupę.
                    for (String nazwa : new String[] {"party", "grupa"}) {
                        // Without an argument the group window is requested; with nicks,
                        // createGroup receives the rest of the line.
                        dispatcher.register(
                                ClientCommands.literal(nazwa)
                                        .executes(ctx -> requestGroupWindow())
                                        .then(ClientCommands.argument("nicki", StringArgumentType.greedyString())
                                                .executes(ctx -> createGroup(
                                                        StringArgumentType.getString(ctx, "nicki")))));
                    }
                    // /shops: lista sklepów graczy.
                    for (String nazwa : new String[] {"shops", "sklepy"}) {
                        // /shops and /sklepy both call otworzSklepy.
                        dispatcher.register(
                                ClientCommands.literal(nazwa)
                                        .executes(ctx -> otworzSklepy()));
                    }
                    // /ignore without a nick calls ignore(null), which a missing session passes on
                    // as a bare "ignore".
                    for (String nazwa : new String[] {"ignore", "ignoruj"}) {
                        // Each ignore alias is registered separately.
                        dispatcher.register(
                                ClientCommands.literal(nazwa)
                                        .executes(ctx -> ignore(null))
                                        .then(ClientCommands.argument("nick", StringArgumentType.word())
                                                .executes(ctx -> ignore(
                                                        StringArgumentType.getString(ctx, "nick")))));
                    }
                    // Unignore has no argument-less form, so a nick is required.
                    for (String nazwa : new String[] {"unignore", "odignoruj"}) {
                        // Each unignore alias is registered separately.
                        dispatcher.register(
                                ClientCommands.literal(nazwa)
                                        .then(ClientCommands.argument("nick", StringArgumentType.word())
                                                .executes(ctx -> unignore(
                                                        StringArgumentType.getString(ctx, "nick")))));
                    }
                });
    }

    /** Akcje czatu od serwera: "cc" czyści czat publiczny, "bc" przełącza blokadę pisania. */
    private static void sterowanieCzatem(String akcja) {
        // Actions act only on a live session.
        GatewaySession session = liveChatSession();
        // Without one, the action is dropped.
        if (session == null) return;
        // The action string picks the branch.
        switch (akcja) {
            // "cc" clears the public chat.
            case "cc" -> {
                // Clears the public chat.
                session.clearPublicChat();
                // Tells the player who cleared it.
                session.pushLocalSystem("Ekipa wyczyściła czat.");
            }
            // "bc" toggles the block.
            case "bc" -> {
                // przelaczBlokade toggles the block and returns the new state, which picks the
                // message.
                boolean zablokowany = session.chat().przelaczBlokade();
                // The message matches the new state.
                session.pushLocalSystem(zablokowany
                        ? "Administrator zablokował Ci pisanie na czacie."
                        : "Administrator odblokował Ci pisanie na czacie.");
            }
            // Unknown actions do nothing.
            default -> {}
        }
    }

    /**
     * Returns 1 on every path; Brigadier reads it as the command's result.
     */
    private static int privateMessage(String command, String nick, String text) {
        // Needs a live session.
        GatewaySession session = liveChatSession();
        // No live session.
        if (session == null) {
            // Bez sesji czatu komenda idzie na serwer gry.
            passThrough(text == null ? command + " " + nick : command + " " + nick + " " + text);
            // Handled.
            return 1;
        }
        // Messages to oneself are refused locally.
        if (ChatCommands.doSiebie(nick, session)) {
            // Tells the player.
            session.pushLocalSystem("Nie możesz napisać do siebie.");
            // Handled.
            return 1;
        }
        // A blank text counts as no text.
        if (text == null || text.isBlank()) {
            // Samo „/pw nick": otwórz pisanie do tego gracza.
            OczkaRozmow.pisz(session, nick);
            // Handled.
            return 1;
        }
        // OczkaRozmow is told to expect this conversation before the message is sent.
        OczkaRozmow.oczekujRozmowy(nick);
        // Sends the private message.
        session.sendPrivate(nick, text);
        // Handled.
        return 1;
    }

    /**
     * Unlike the other commands, /r without a session is not passed to the server; the player sees
     * an unavailable notice.
     */
    private static int odpowiedz(String command, String text) {
        // Needs a live session.
        GatewaySession session = liveChatSession();
        // No live session.
        if (session == null) {
            // Local notice instead of passing through.
            Minecraft.getInstance().gui.hud.getChat().addClientSystemMessage(
                    Component.literal("Czat jest teraz niedostępny, spróbuj za chwilę."));
            // Handled.
            return 1;
        }
        // ChatCommands.run gets alias and text as one line, for example "r hi". A non-null result
        // is shown as a local system line.
        String wynik = ChatCommands.run(text == null ? command : command + " " + text, session);
        // Shows any reply.
        if (wynik != null) session.pushLocalSystem(wynik);
        // Handled.
        return 1;
    }

    /**
     * Builds a group from a space-separated nick list.
     */
    private static int createGroup(String rawNicks) {
        // Needs a live session.
        GatewaySession session = liveChatSession();
        // No live session.
        if (session == null) {
            // Bez sesji czatu komenda idzie na serwer gry.
            passThrough("party " + rawNicks);
            // Handled.
            return 1;
        }
        // Splits on any run of whitespace; "Anna  Bob" gives [Anna, Bob]. Duplicate nicks are not
        // removed here.
        List<String> nicki = List.of(rawNicks.trim().split("\\s+"));
        // Fewer than two nicks gets a local hint and no request.
        if (nicki.size() < 2) {
            // Shows the syntax.
            systemLine("Podaj co najmniej dwa nicki: /party <nick> <nick>");
            // Handled.
            return 1;
        }
        // Sends the group request through the session.
        session.createGroup(nicki);
        // Handled.
        return 1;
    }

    /**
     * A null nick is passed on to the session unchanged.
     */
    private static int ignore(String nick) {
        // Needs a live session.
        GatewaySession session = liveChatSession();
        // No live session.
        if (session == null) {
            // Without a nick the bare command is passed through.
            passThrough(nick == null ? "ignore" : "ignore " + nick);
            // Handled.
            return 1;
        }
        // Ignores through the session.
        session.ignore(nick);
        // Handled.
        return 1;
    }

    /**
     * Needs a nick, since the command tree has no bare form.
     */
    private static int unignore(String nick) {
        // Needs a live session.
        GatewaySession session = liveChatSession();
        // No live session.
        if (session == null) {
            // Passes the command through.
            passThrough("unignore " + nick);
            // Handled.
            return 1;
        }
        // Unignores through the session.
        session.unignore(nick);
        // Handled.
        return 1;
    }

    /** /shops: prosi serwer o listę sklepów. */
    private static int otworzSklepy() {
        // Returns 0 and sends nothing when the server does not accept the shop action channel.
        if (!ClientPlayNetworking.canSend(SklepAkcjaPayload.TYPE)) return 0;
        // Asks the server for the shop list.
        ClientPlayNetworking.send(SklepAkcjaPayload.lista());
        // Handled.
        return 1;
    }

    /** /party: okno grupy otwiera się w następnym ticku; bez sesji czatu komenda idzie na serwer. */
    private static int requestGroupWindow() {
        // The window opens on the next tick in watchChatSession, not inside the command callback.
        if (liveChatSession() != null) groupWindowRequested = true;
        else passThrough("party");
        // Handled.
        return 1;
    }

    /** Okno rozmowy otwiera się w następnym ticku; bez sesji czatu komenda idzie na serwer. */
    private static int requestChatWindow(long conversationId) {
        // Positive ids are added to the passed-through command. Zero or less passes a plain
        // "czat", and a negative id never opens a window on the tick.
        if (liveChatSession() != null) requestedConversation = conversationId;
        else passThrough(conversationId > 0 ? "czat " + conversationId : "czat");
        // Handled.
        return 1;
    }

    /** Komenda (bez /) wysłana wprost na serwer gry. */
    private static void passThrough(String command) {
        // Gets the client to reach its connection.
        Minecraft client = Minecraft.getInstance();
        // With no connection the command is silently dropped.
        if (client.getConnection() != null) {
            // The packet goes straight onto the connection rather than through the command-sending
            // path, so the ALLOW_COMMAND spacing hook does not see it.
            client.getConnection().send(new ServerboundChatCommandPacket(command));
        }
    }

    private static void systemLine(String text) {
        // Shown as a system chat line; false means it is not an overlay message.
        Minecraft.getInstance().gui.chatListener().handleSystemMessage(Component.literal(text), false);
    }

    private static GatewaySession liveChatSession() {
        // Off TalriVo there is no live session.
        if (!isConnectedToTalriVo()) return null;
        // The active session, or null.
        GatewaySession session = GatewaySession.active().orElse(null);
        // Non-null only on TalriVo with an admitted active session.
        return session != null && session.isAdmitted() ? session : null;
    }

    /** Po zerwaniu usługi czatu (gdy czat nie idzie przez grę) rozłącza z serwerem gry. */
    private static void wyrzucBezUslugiCzatu(Minecraft client) {
        // Only an admitted session is checked.
        GatewaySession session = GatewaySession.active().orElse(null);
        // Without an admitted session there is nothing to check.
        if (session == null || !session.isAdmitted()) return;
        // Nothing happens during admission.
        if (session.pendingAdmit() != null) {
            // Leaves the admission plan alone.
            return;
        }
        // A session whose chat runs through the game does not need the service link.
        if (session.czatWGrze()) return;
        // A null reason means the service link is still up. Nothing happens either without a world
        // or off TalriVo.
        String powod = session.zerwaniePoWejsciu();
        // Nothing happens without a world or off TalriVo.
        if (powod == null || client.level == null || !isConnectedToTalriVo()) {
            // No disconnect.
            return;
        }
        // The session is stopped before leaving the game server.
        GatewaySession.stopActive();
        // Only the exact reason "Nowe połączenie" selects the logged-in-elsewhere text; any other
        // reason uses the lost-connection text.
        boolean drugieOkno = powod.equals("Nowe połączenie");
        // Gold heading.
        var naglowek = Component.literal(
                drugieOkno ? "Zalogowano z innego miejsca" : "Utracono połączenie z czatem")
                .withStyle(ChatFormatting.GOLD);
        // Body text.
        var tresc = Component.literal(drugieOkno
                ? "To konto weszło na serwer w innym oknie gry, więc to okno zostało rozłączone."
                : "Serwer czatu i kolejki się zrestartował albo połączenie z nim zostało zerwane. "
                + "Bez niego nie działa czat ani wiadomości. Połącz się ponownie — wejdziesz przez kolejkę.");
        // Logs the disconnect.
        System.out.println("[TalriVo] Brak połączenia z usługą czatu — rozłączam z serwerem.");
        // Leaves the world first, then hands the client the disconnect screen over a fresh server
        // list.
        client.level.disconnect(ClientLevel.DEFAULT_QUIT_MESSAGE);
        // The last argument is true for the lost-connection case and false for the second-window
        // case.
        client.disconnect(new RozlaczenieScreen(
                new JoinMultiplayerScreen(new TitleScreen()), naglowek, tresc,
                null, null, !drugieOkno), false);
    }

    private static void closeChatOutsideTalriVo() {
        // Counts consecutive ticks where an admitted session exists while the client is not on
        // TalriVo.
        GatewaySession session = GatewaySession.active().orElse(null);
        // Every path that does not count a tick resets the counter, so only consecutive ticks off
        // TalriVo add up.
        if (session == null || !session.isAdmitted()) {
            // No admitted session resets the count.
            ticksOutsideTalriVo = 0;
            // Nothing to close.
            return;
        }
        // W trakcie wchodzenia albo w poczekalni nie ma jeszcze świata — nie zamykamy.
        if (session.pendingAdmit() != null
                || PoczekalniaKlienta.trwa()) {
            // Admission or the waiting room resets the count.
            ticksOutsideTalriVo = 0;
            // Keeps the chat open.
            return;
        }
        // Being on TalriVo resets the count.
        if (isConnectedToTalriVo()) {
            // Resets the count.
            ticksOutsideTalriVo = 0;
            // Keeps the chat open.
            return;
        }
        // The count runs 1, 2, … and the 100th consecutive tick closes the chat, about 5 s at the
        // game's 20 ticks per second.
        if (++ticksOutsideTalriVo >= CHAT_GRACE_TICKS) {
            // Resets for the next session.
            ticksOutsideTalriVo = 0;
            // Logs the close.
            System.out.println("[TalriVo] Poza serwerem — zamykam czat.");
            // Stops the session and then clears the console lines.
            GatewaySession.stopActive();
            // Clears the console lines.
            ConsoleLines.clear();
        }
    }

    /** Prosi serwer o szczegóły walki o podanym ID. */
    public static void pokazWalke(long walka) {
        // Zero or negative ids send nothing.
        if (walka > 0) {
            // Asks the server for that fight.
            ClientPlayNetworking.send(new WalkaZadaniePayload(walka));
        }
    }

    /** Migawka walki: sam komunikat trafia do konsoli, w przeciwnym razie otwiera ekran walki. */
    private static void migawkaWalki(WalkaMigawkaPayload migawka) {
        // An empty message, or a snapshot on either side, opens the fight screen. Otherwise only
        // the message goes to the console.
        if (migawka.komunikat().isEmpty()
                || migawka.zabojca().migawka() || migawka.ofiara().migawka()) {
            // Opens the fight screen.
            Minecraft.getInstance().gui.setScreen(new WalkaScreen(migawka));
        } else {
            // Adds the message to the console.
            ConsoleLines.add(migawka.komunikat());
        }
    }

    /** Połączenie z biletem wpuszczenia. */
    public static void reconnectWithAdmitToken(String serverAddressText, String admitToken) {
        // The token is armed first, so the connection that follows carries it.
        ConnectionTarget.armAdmitToken(admitToken);
        // Then connects.
        reconnectToVelocity(serverAddressText);
    }

    /** Połączenie przez ConnectScreen; pusty adres oznacza adres domyślny. */
    public static void reconnectToVelocity(String serverAddressText) {
        // Gets the client to connect with.
        Minecraft client = Minecraft.getInstance();
        // A null or blank address falls back to the main address.
        String addressText = serverAddressText == null || serverAddressText.isBlank() ? AdresSerwera.GLOWNA : serverAddressText;
        // Parses host and optional port.
        ServerAddress address = ServerAddress.parseString(addressText);
        // The ServerData is named "TalriVo" and holds the address text. ConnectScreen makes it the
        // current server, which isConnectedToTalriVo then checks.
        ServerData serverData = new ServerData("TalriVo", addressText, ServerData.Type.OTHER);
        // Logs the target.
        System.out.println("[TalriVo] Reconnect do Velocity: " + addressText);
        // The screen to return to is a new server list over a new title screen; false marks this
        // as not a quick-play join.
        ConnectScreen.startConnecting(new JoinMultiplayerScreen(new TitleScreen()), client,
                address, serverData, false, null);
    }

    /** Połączenie z hostem i portem; port domyślny 25565 jest pomijany w adresie. */
    public static void reconnectToVelocity(String proxyHost, int proxyPort) {
        // A null or blank host uses the main address.
        if (proxyHost == null || proxyHost.isBlank()) {
            // Connects to the main address.
            reconnectToVelocity(AdresSerwera.GLOWNA);
            // Done.
            return;
        }
        // Port 25565 or any value of zero or less is left out. For example, ("h", 25566) gives
        // "h:25566", while ("h", 25565) and ("h", 0) give "h".
        if (proxyPort > 0 && proxyPort != 25565) {
            // Host with port.
            reconnectToVelocity(proxyHost + ":" + proxyPort);
        } else {
            // Host alone.
            reconnectToVelocity(proxyHost);
        }
    }

    // =============================================================
    // Payloady
    // =============================================================

    /** Payload ze statusem admina wysyłany przez serwer. */
    public record AdminPayload(boolean isAdminFlag) implements CustomPacketPayload {
        /**
         * Channel id talrivo:admin_sync.
         */
        public static final CustomPacketPayload.Type<AdminPayload> TYPE =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "admin_sync"));
        /**
         * On the wire the payload is a single boolean, written and read in the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AdminPayload> STREAM_CODEC =
                StreamCodec.of(
                        (buf, val) -> buf.writeBoolean(val.isAdminFlag()),
                        buf -> new AdminPayload(buf.readBoolean())
                );

        @Override
        public @NotNull Type<? extends CustomPacketPayload> type() {
            // Returns the shared TYPE so the payload matches its channel.
            return TYPE;
        }
    }
}
