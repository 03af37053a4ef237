/*
 * Registers the mod's shared game content and its custom network packets when Fabric starts the
 * common entrypoint. onInitialize first calls a static, argument-free registration hook on each
 * content class: items, blocks, menus, entity-like classes, world generation features and a
 * creative tab. It then registers a long list of payload types with PayloadTypeRegistry, pairing
 * each payload's TYPE id with the codec that writes and reads it for one direction of the play
 * phase. The class keeps no fields of its own, so every effect lands in the registries those calls
 * touch. Because this runs on both sides, client and server learn the same payload ids and codecs.
 */
package talrivo;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

import talrivo.client.payloads.PlayerSearchPayload;
import talrivo.common.economy.TalriVoItems;
import talrivo.common.network.CrumblePayload;
import talrivo.common.network.CzatSterowaniePayload;
import talrivo.common.network.DzialkiListaPayload;
import talrivo.common.network.LimityPayload;
import talrivo.common.network.MessagesSyncPayload;
import talrivo.common.network.MessagesVersionPayload;
import talrivo.common.network.MozliwosciGraczaPayload;
import talrivo.common.network.PlikModaPayload;
import talrivo.common.network.ScianyPayload;
import talrivo.common.network.SpisKlientaPayload;
import talrivo.common.network.SzkoleniaResetPayload;
import talrivo.common.network.TeleportPayload;
import talrivo.common.network.UlozeniePayload;
import talrivo.common.network.WersjaModaPayload;
import talrivo.common.network.bank.BankStanPayload;
import talrivo.common.network.boss.BossHologramyPayload;
import talrivo.common.network.boss.BossKoniecPayload;
import talrivo.common.network.boss.BossPaskiPayload;
import talrivo.common.network.browar.KarczmarzAkcjaPayload;
import talrivo.common.network.browar.KarczmarzOknoPayload;
import talrivo.common.network.browar.PromilePayload;
import talrivo.common.network.chwalenie.ChwaleniePayload;
import talrivo.common.network.chwalenie.PokazPayload;
import talrivo.common.network.chwalenie.PokazZadaniePayload;
import talrivo.common.network.crafter.CrafterAkcjaPayload;
import talrivo.common.network.crafter.CrafterStanPayload;
import talrivo.common.network.czat.CzatKluczPayload;
import talrivo.common.network.czat.CzatPayload;
import talrivo.common.network.czat.PiszacyPayload;
import talrivo.common.network.czat.PiszePayload;
import talrivo.common.network.dh.DhKluczePayload;
import talrivo.common.network.domy.DomyOknoPayload;
import talrivo.common.network.drop.DropOknoPayload;
import talrivo.common.network.drop.DropUstawPayload;
import talrivo.common.network.dzialki.ArenySerweraPayload;
import talrivo.common.network.dzialki.AwarpOknoPayload;
import talrivo.common.network.dzialki.BudowyOknoPayload;
import talrivo.common.network.dzialki.DzialkiAkcjaPayload;
import talrivo.common.network.dzialki.DzialkiBlokadyPayload;
import talrivo.common.network.dzialki.DzialkiMojeAkcjaPayload;
import talrivo.common.network.dzialki.DzialkiMojePayload;
import talrivo.common.network.dzialki.DzialkiOknoPayload;
import talrivo.common.network.dzialki.KopalniePayload;
import talrivo.common.network.dzialki.TerenyWspolnePayload;
import talrivo.common.network.dzialki.WarpOknoPayload;
import talrivo.common.network.glosy.NagrodyOdbierzPayload;
import talrivo.common.network.glosy.NagrodyOknoPayload;
import talrivo.common.network.glowki.GlowkiAkcjaPayload;
import talrivo.common.network.glowki.GlowkiOknoPayload;
import talrivo.common.network.groby.GrobyHologramyPayload;
import talrivo.common.network.groby.OchronaStanPayload;
import talrivo.common.network.groby.ZaznaczeniePayload;
import talrivo.common.network.handel.HandelAkcjaPayload;
import talrivo.common.network.handel.HandelCzatPayload;
import talrivo.common.network.handel.HandelCzatWiadomoscPayload;
import talrivo.common.network.handel.HandelKoniecPayload;
import talrivo.common.network.handel.HandelStanPayload;
import talrivo.common.network.hologramy.HologramyOknoPayload;
import talrivo.common.network.hologramy.HologramyPayload;
import talrivo.common.network.karczma.KufelLotPayload;
import talrivo.common.network.karczma.KufelPozaPayload;
import talrivo.common.network.karczma.KufelRekaPayload;
import talrivo.common.network.karczma.WarsztatAkcjaPayload;
import talrivo.common.network.karczma.WarsztatOknoPayload;
import talrivo.common.network.kasyno.KasynoAkcjaPayload;
import talrivo.common.network.kasyno.KasynoOknoPayload;
import talrivo.common.network.kasyno.ZdrapkaAkcjaPayload;
import talrivo.common.network.kasyno.ZdrapkaPayload;
import talrivo.common.network.kielnia.KielniaBudujPayload;
import talrivo.common.network.kielnia.KielniaTrybPayload;
import talrivo.common.network.krolowie.TytulyPayload;
import talrivo.common.network.kropelka.KropelkaPayload;
import talrivo.common.network.labirynt.HordaPayload;
import talrivo.common.network.labirynt.LabiryntAdminPayload;
import talrivo.common.network.labirynt.LabiryntMapaPayload;
import talrivo.common.network.labirynt.PoziomyLabiryntuPayload;
import talrivo.common.network.labirynt.WyborPoziomuPayload;
import talrivo.common.network.legendy.RzuconyTrojzabPayload;
import talrivo.common.network.mapa.MapaGraczePayload;
import talrivo.common.network.mapa.MapaKafelkiPayload;
import talrivo.common.network.mapa.MapaZadaniePayload;
import talrivo.common.network.mechanizmy.LiczbaBlokuPayload;
import talrivo.common.network.mechanizmy.ZegarPayload;
import talrivo.common.network.pchniecie.BezSprintuPayload;
import talrivo.common.network.pchniecie.PchnieciePayload;
import talrivo.common.network.pchniecie.PchniecieStanPayload;
import talrivo.common.network.pchniecie.PchniecieUstawieniaPayload;
import talrivo.common.network.pieniadze.BaltopPayload;
import talrivo.common.network.pieniadze.ProfilCzatuOdpPayload;
import talrivo.common.network.pieniadze.ProfilCzatuPayload;
import talrivo.common.network.poczta.PocztaAkcjaPayload;
import talrivo.common.network.poczta.PocztaCzekaPayload;
import talrivo.common.network.poczta.PocztaListyPayload;
import talrivo.common.network.poczta.PocztaNadajPayload;
import talrivo.common.network.poczta.PocztaNowaPayload;
import talrivo.common.network.pojemniki.PojemnikAkcjaPayload;
import talrivo.common.network.pojemniki.PojemnikStanPayload;
import talrivo.common.network.pojemniki.PolaczeniaPayload;
import talrivo.common.network.pojemniki.ZacieciaPayload;
import talrivo.common.network.pojemniki.ZamianaLejaPayload;
import talrivo.common.network.pomoc.PomocPayload;
import talrivo.common.network.prace.PraceAkcjaPayload;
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
import talrivo.common.network.pwarp.PwarpAkcjaPayload;
import talrivo.common.network.pwarp.PwarpyPayload;
import talrivo.common.network.pytania.OdpowiedzPayload;
import talrivo.common.network.pytania.PytaniePayload;
import talrivo.common.network.rangi.RangiPayload;
import talrivo.common.network.rynek.RynekAkcjaPayload;
import talrivo.common.network.rynek.RynekStanPayload;
import talrivo.common.network.sadzarka.SadzarkaAkcjaPayload;
import talrivo.common.network.sadzarka.SadzarkaStanPayload;
import talrivo.common.network.sadzarka.SadzarkiPolaPayload;
import talrivo.common.network.schematy.SchematAkcjaPayload;
import talrivo.common.network.schematy.SchematOknoPayload;
import talrivo.common.network.shop.ShopCheckoutPayload;
import talrivo.common.network.shop.ShopCheckoutResultPayload;
import talrivo.common.network.shop.ShopOpenPayload;
import talrivo.common.network.skiny.SkinOknoPayload;
import talrivo.common.network.skiny.SkinUstawPayload;
import talrivo.common.network.skiny.SkinyPayload;
import talrivo.common.network.sklepy.SklepAkcjaPayload;
import talrivo.common.network.sklepy.SklepInfoPayload;
import talrivo.common.network.sklepy.SklepOknoPayload;
import talrivo.common.network.sklepy.SklepUstawieniaPayload;
import talrivo.common.network.sklepy.SklepyHologramyPayload;
import talrivo.common.network.sklepy.SklepyListaPayload;
import talrivo.common.network.skrzynki.SkrzynkaAkcjaPayload;
import talrivo.common.network.skrzynki.SkrzynkaLosowaniePayload;
import talrivo.common.network.skrzynki.SkrzynkiMiejscaPayload;
import talrivo.common.network.skup.SkupAkcjaPayload;
import talrivo.common.network.skup.SkupOtworzPayload;
import talrivo.common.network.sluby.SlubAkcjaPayload;
import talrivo.common.network.sluby.SlubKartaPayload;
import talrivo.common.network.sluby.SlubOknoPayload;
import talrivo.common.network.sluby.SlubZyczeniaPayload;
import talrivo.common.network.sluby.SlubyWidokPayload;
import talrivo.common.network.tab.TabPayload;
import talrivo.common.network.teleport.ProsbaTeleportuPayload;
import talrivo.common.network.teleporty.TeleportKolorPayload;
import talrivo.common.network.top.TablicePayload;
import talrivo.common.network.unik.UnikPayload;
import talrivo.common.network.unik.UnikUstawieniaPayload;
import talrivo.common.network.worki.OtworzZEkwipunkuPayload;
import talrivo.common.network.wyscigi.WyscigAkcjaPayload;
import talrivo.common.network.wyscigi.WyscigKameraPayload;
import talrivo.common.network.wyscigi.WyscigKoniecPayload;
import talrivo.common.network.wyscigi.WyscigOdliczaniePayload;
import talrivo.common.network.wyscigi.WyscigOgloszeniePayload;
import talrivo.common.network.wyscigi.WyscigOknoPayload;
import talrivo.common.network.wyscigi.WyscigStanPayload;
import talrivo.common.network.wyscigi.WyscigStartPayload;
import talrivo.common.network.wyscigi.WyscigSterowaniePayload;
import talrivo.common.network.wyscigi.WyscigTorPayload;
import talrivo.common.network.zadania.KolekcjaPayload;
import talrivo.common.network.zadania.NagrodaPayload;
import talrivo.common.network.zadania.ZadaniaOknoPayload;
import talrivo.common.network.zwierzaki.ArenaWalkPayload;
import talrivo.common.network.zwierzaki.KameraWalkiPayload;
import talrivo.common.network.zwierzaki.RingAkcjaPayload;
import talrivo.common.network.zwierzaki.RingOknoPayload;
import talrivo.common.network.zwierzaki.WalkaKoniecPayload;
import talrivo.common.network.zwierzaki.WalkaOdliczaniePayload;
import talrivo.common.network.zwierzaki.WalkaStartPayload;
import talrivo.common.network.zwierzaki.WalkaZapowiedzPayload;
import talrivo.common.network.zwierzaki.WalkaZdarzeniaPayload;
import talrivo.common.network.zwierzaki.ZwierzakAkcjaPayload;
import talrivo.common.network.zwierzaki.ZwierzakGlaskaniePayload;
import talrivo.common.network.zwierzaki.ZwierzakReakcjaPayload;
import talrivo.common.network.zwierzaki.ZwierzakWalkaPayload;
import talrivo.common.network.zwierzaki.ZwierzakiAdminAkcjaPayload;
import talrivo.common.network.zwierzaki.ZwierzakiAdminPayload;
import talrivo.common.network.zwierzaki.ZwierzakiOknoPayload;
import talrivo.common.network.zwierzaki.ZwierzakiWidokPayload;

/**
 * Punkt startowy dla części wspólnej i serwera.
 */
public class TalriVoMain implements ModInitializer {

	

	
	/**
	 * Fabric calls this once during loading, on both the client and the dedicated server, because
	 * ModInitializer is the common entrypoint. The body runs synchronously in source order:
	 * content hooks first, then payload codecs. An exception thrown by any hook ends the method at
	 * that point, so every registration after it would not happen.
	 */
	@Override
	public void onInitialize() {
		// Printed through System.out rather than a logger, so the line reaches standard output
		// without a level or logger name. It marks the start of common initialization in the
		// console.
		System.out.println("[TalriVo] Ładowanie części wspólnej (Main)...");

		// Only this hook is named register. Every other content class below exposes zarejestruj,
		// or a variant name such as zarejestrujMini or zarejestrujZgnilego, so a new content class
		// is wired in by adding one more static call to this block.
		TalriVoItems.register();
		// Each hook is a static call with no arguments whose result is not kept here. Whatever it
		// registers has to be held by its own class if later code needs to look it up.
		talrivo.common.economy.BankMenu.zarejestruj();
talrivo.common.shop.SklepMenu.zarejestruj();
talrivo.common.skup.SkupMenu.zarejestruj();
// SkupMenu is registered just before SkupBlock, and the sadzarka pair further down follows the
// same block-and-menu adjacency. Keeping a feature's hooks together makes it easier to see that
// all of them ran.
talrivo.common.skup.SkupBlock.zarejestruj();
talrivo.common.skrzynki.SkrzyniaLosowanBlock.zarejestruj();
talrivo.common.schematy.SchematItem.zarejestruj();
talrivo.common.schematy.OdlamekItem.zarejestruj();
// ZbieraczItem lives in the spawnery package, but its hook sits with the schematy items rather
// than in a group of its own.
talrivo.common.spawnery.ZbieraczItem.zarejestruj();

// Calls are grouped roughly by package, not strictly. Pojemniki hooks are split by the mechanizmy
// ones, and the poczta block and menu calls are separated by TeleportBlock further down. Position
// in this list follows no enforced order.
talrivo.common.pojemniki.MagicznyLejekBlock.zarejestruj();
talrivo.common.pojemniki.MagicznyPobieraczBlock.zarejestruj();
talrivo.common.mechanizmy.PlatnyPrzyciskBlock.zarejestruj();
talrivo.common.mechanizmy.ZegarBlock.zarejestruj();
talrivo.common.pojemniki.SortownikBlock.zarejestruj();
talrivo.common.pojemniki.SkrzyniaSprzedazyBlock.zarejestruj();
talrivo.common.pojemniki.MagicznyPiecBlock.zarejestruj();
talrivo.common.pojemniki.MagicznyWytwarzaczBlock.zarejestruj();
talrivo.common.sadzarka.SadzarkaBlock.zarejestruj();
talrivo.common.sadzarka.SadzarkaMenu.zarejestruj();
// Several classes below come in pairs: a full class registered through zarejestruj and a Mini
// class registered through zarejestrujMini. Szczur, Rasknitt and the psotka classes have no Mini
// partner in this list.
talrivo.common.troll.Troll.zarejestruj();
talrivo.common.troll.MiniTroll.zarejestrujMini();
talrivo.common.szczury.Szczur.zarejestruj();
talrivo.common.szczuroogr.Szczuroogr.zarejestruj();
talrivo.common.szczuroogr.MiniSzczuroogr.zarejestrujMini();
talrivo.common.deathrattler.Deathrattler.zarejestruj();
talrivo.common.deathrattler.MiniDeathrattler.zarejestrujMini();
talrivo.common.rasknitt.Rasknitt.zarejestruj();
talrivo.common.skarrik.Skarrik.zarejestruj();
talrivo.common.skarrik.MiniSkarrik.zarejestrujMini();
talrivo.common.pomiot.PomiotChaosu.zarejestruj();
talrivo.common.pomiot.MiniPomiotChaosu.zarejestrujMini();
talrivo.common.minotaur.Minotaur.zarejestruj();
talrivo.common.minotaur.MiniMinotaur.zarejestrujMini();
// Four bodvarr hooks run back to back here: Bodvarr, its Mini class, Zgnilokrwisty and
// ToporBodvarra. Zgnilokrwisty is the only class here using the hook name zarejestrujZgnilego.
talrivo.common.bodvarr.Bodvarr.zarejestruj();
talrivo.common.bodvarr.MiniBodvarr.zarejestrujMini();
talrivo.common.bodvarr.Zgnilokrwisty.zarejestrujZgnilego();
talrivo.common.bodvarr.ToporBodvarra.zarejestruj();
talrivo.common.nurgloth.Nurgloth.zarejestruj();
talrivo.common.nurgloth.MiniNurgloth.zarejestrujMini();
// All five psotka-package hooks are consecutive: Psotka, Miedziak, Smola, Patyna and PociskPatyny.
// Each uses the plain zarejestruj name.
talrivo.common.psotka.Psotka.zarejestruj();
talrivo.common.psotka.Miedziak.zarejestruj();
talrivo.common.psotka.Smola.zarejestruj();
talrivo.common.psotka.Patyna.zarejestruj();
talrivo.common.psotka.PociskPatyny.zarejestruj();
talrivo.common.legendy.LegendarnePrzedmioty.zarejestruj();
talrivo.common.ubior.KapeluszRolnika.zarejestruj();
talrivo.common.pchniecie.BlokBronia.zarejestruj();
// Labirynt content registers here: several portal blocks, a curtain block, KlatwaLabiryntu, and
// then the decorations from the nested ozdoby package.
talrivo.common.labirynt.PortalBossaBlock.zarejestruj();
talrivo.common.labirynt.PortalLabiryntuBlock.zarejestruj();
talrivo.common.labirynt.ZaslonaLabiryntuBlock.zarejestruj();
talrivo.common.labirynt.KlatwaLabiryntu.zarejestruj();
talrivo.common.labirynt.PortalMiniBlock.zarejestruj();
talrivo.common.labirynt.PortalPoziomowBlock.zarejestruj();
talrivo.common.labirynt.ozdoby.OzdobyLochu.zarejestruj();
talrivo.common.pojemniki.MagicznyPatykItem.zarejestruj();
talrivo.common.pojemniki.KopiarkaItem.zarejestruj();
talrivo.common.skup.RozdzkaSprzedazyItem.zarejestruj();
talrivo.common.kielnia.KielniaItem.zarejestruj();
talrivo.common.bomby.Bomby.zarejestruj();
// JajaZwierzakow is registered before ZwierzakiTypy, with PrzedmiotySlubu called between them. The
// two zwierzaki hooks are therefore not adjacent.
talrivo.common.zwierzaki.JajaZwierzakow.zarejestruj();
talrivo.common.sluby.PrzedmiotySlubu.zarejestruj();
talrivo.common.zwierzaki.ZwierzakiTypy.zarejestruj();
talrivo.common.worki.Worki.zarejestruj();
talrivo.common.kasyno.Kasyno.zarejestruj();
talrivo.common.kasyno.meble.MebleKasyna.zarejestruj();
talrivo.common.browar.Browar.zarejestruj();
talrivo.common.karczma.Karczma.zarejestruj();
talrivo.common.meble.Meble.zarejestruj();
// The handel hooks, DawneStanowisko and HandelMenu, come right before the rynek, sklepy and prace
// menus.
talrivo.common.handel.DawneStanowisko.zarejestruj();
talrivo.common.handel.HandelMenu.zarejestruj();
talrivo.common.rynek.RynekMenu.zarejestruj();
talrivo.common.sklepy.SklepGraczaMenu.zarejestruj();
talrivo.common.prace.ZarzadcaMenu.zarejestruj();
talrivo.common.poczta.SkrzynkaPocztowaBlock.zarejestruj();
talrivo.common.teleporty.TeleportBlock.zarejestruj();
talrivo.common.poczta.SkrzynkaMenu.zarejestruj();
talrivo.common.poczta.NadajMenu.zarejestruj();
// Four groby hooks run together: two block classes followed by two menu classes.
talrivo.common.groby.NagrobekBlock.zarejestruj();
talrivo.common.groby.KsiegaGrabarzaBlock.zarejestruj();
talrivo.common.groby.GrobMenu.zarejestruj();
talrivo.common.groby.OchronaGrobuMenu.zarejestruj();
// World generation classes are registered in this same common initializer, after all block and
// item hooks above.
talrivo.common.worldgen.DawnyKamien.zarejestruj();
talrivo.common.worldgen.DrogiFeature.zarejestruj();
talrivo.common.worldgen.BuddFeature.zarejestruj();
talrivo.common.worldgen.WarstwyFeature.zarejestruj();
// ZakladkaTworcza sits in the root common package and is the last content hook called before
// payload registration begins.
talrivo.common.ZakladkaTworcza.zarejestruj();

// Payload registration starts here. serverboundPlay is for packets a client sends to the server
// during play, and clientboundPlay is for packets the server sends to a client. Each call binds a
// payload's TYPE id to the STREAM_CODEC that encodes and decodes it. A payload must be registered
// in a direction before it can be sent that way.
PayloadTypeRegistry.serverboundPlay().register(WersjaModaPayload.TYPE, WersjaModaPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(SpisKlientaPayload.TYPE, SpisKlientaPayload.STREAM_CODEC);
// These first three payloads all travel from client to server. Version, listing and mod-file data
// can therefore only be sent by the client.
PayloadTypeRegistry.serverboundPlay().register(PlikModaPayload.TYPE, PlikModaPayload.STREAM_CODEC);
// The poczta payloads are split across the list. PocztaListy, PocztaCzeka and PocztaNowa go to the
// client, PocztaNadaj comes from the client, and PocztaAkcja is registered later in the
// serverbound direction.
PayloadTypeRegistry.clientboundPlay().register(PocztaListyPayload.TYPE, PocztaListyPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PocztaCzekaPayload.TYPE, PocztaCzekaPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(PocztaNadajPayload.TYPE, PocztaNadajPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PocztaNowaPayload.TYPE, PocztaNowaPayload.STREAM_CODEC);
// The three groby payloads all travel server to client. None of them has a serverbound
// registration in this method.
PayloadTypeRegistry.clientboundPlay().register(ZaznaczeniePayload.TYPE, ZaznaczeniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(GrobyHologramyPayload.TYPE, GrobyHologramyPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(OchronaStanPayload.TYPE, OchronaStanPayload.STREAM_CODEC);
// The Okno payloads follow one pattern throughout the method: each is registered clientbound.
// ZadaniaOknoPayload is the only one also registered serverbound.
PayloadTypeRegistry.clientboundPlay().register(WarpOknoPayload.TYPE, WarpOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(BudowyOknoPayload.TYPE, BudowyOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(HologramyPayload.TYPE, HologramyPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(HologramyOknoPayload.TYPE, HologramyOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(AwarpOknoPayload.TYPE, AwarpOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(LabiryntAdminPayload.TYPE, LabiryntAdminPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SchematOknoPayload.TYPE, SchematOknoPayload.STREAM_CODEC);
// Every Akcja payload in this method is registered serverbound and every Stan payload clientbound.
// Many features follow the same split of a window or state going to the client and an action
// coming back, as SchematOkno and SchematAkcja do here.
PayloadTypeRegistry.serverboundPlay().register(SchematAkcjaPayload.TYPE, SchematAkcjaPayload.STREAM_CODEC);
// The skrzynki group runs in both directions. SkrzynkaLosowanie and SkrzynkiMiejsca go to the
// client, while SkrzynkaAkcja comes from it.
PayloadTypeRegistry.clientboundPlay().register(SkrzynkaLosowaniePayload.TYPE, SkrzynkaLosowaniePayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(SkrzynkaAkcjaPayload.TYPE, SkrzynkaAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SkrzynkiMiejscaPayload.TYPE, SkrzynkiMiejscaPayload.STREAM_CODEC);
// PojemnikAkcja is the only serverbound pojemniki payload in this run. PojemnikStan, Polaczenia
// and Zaciecia travel to the client, and ZamianaLeja is registered serverbound further down.
PayloadTypeRegistry.serverboundPlay().register(PojemnikAkcjaPayload.TYPE, PojemnikAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PojemnikStanPayload.TYPE, PojemnikStanPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PolaczeniaPayload.TYPE, PolaczeniaPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(SadzarkaAkcjaPayload.TYPE, SadzarkaAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SadzarkaStanPayload.TYPE, SadzarkaStanPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SadzarkiPolaPayload.TYPE, SadzarkiPolaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(ZacieciaPayload.TYPE, ZacieciaPayload.STREAM_CODEC);
// CrafterAkcja and CrafterStan form a pair in opposite directions. They are registered next to
// each other, matching the Akcja-serverbound and Stan-clientbound rule.
PayloadTypeRegistry.serverboundPlay().register(CrafterAkcjaPayload.TYPE, CrafterAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(CrafterStanPayload.TYPE, CrafterStanPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(PocztaAkcjaPayload.TYPE, PocztaAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(TablicePayload.TYPE, TablicePayload.STREAM_CODEC);
// MessagesVersionPayload travels client to server, while MessagesSyncPayload is registered further
// down in the other direction.
PayloadTypeRegistry.serverboundPlay().register(MessagesVersionPayload.TYPE, MessagesVersionPayload.STREAM_CODEC);
// ShopCheckoutPayload is the only shop payload a client can send. ShopOpenPayload and
// ShopCheckoutResultPayload are registered later as clientbound.
PayloadTypeRegistry.serverboundPlay().register(ShopCheckoutPayload.TYPE, ShopCheckoutPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(DzialkiAkcjaPayload.TYPE, DzialkiAkcjaPayload.STREAM_CODEC);
// Payloads named Zadanie are serverbound everywhere in this method. This holds for MapaZadanie,
// PokazZadanie, WalkaZadanie and the nested LimityPayload.Zadanie, and each has clientbound
// counterparts registered separately.
PayloadTypeRegistry.serverboundPlay().register(MapaZadaniePayload.TYPE, MapaZadaniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(MapaKafelkiPayload.TYPE, MapaKafelkiPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(MapaGraczePayload.TYPE, MapaGraczePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(TeleportPayload.TYPE, TeleportPayload.STREAM_CODEC);
// Sciany, DzialkiBlokady, Kopalnie, TerenyWspolne and ArenySerwera are all clientbound, so the
// client only receives this area data and never sends it back on these types.
PayloadTypeRegistry.clientboundPlay().register(ScianyPayload.TYPE, ScianyPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(DzialkiBlokadyPayload.TYPE, DzialkiBlokadyPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(KopalniePayload.TYPE, KopalniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(TerenyWspolnePayload.TYPE, TerenyWspolnePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(ArenySerweraPayload.TYPE, ArenySerweraPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(DhKluczePayload.TYPE, DhKluczePayload.STREAM_CODEC);
// ChwaleniePayload and PokazZadaniePayload go to the server, and PokazPayload is the clientbound
// reply type registered right after them.
PayloadTypeRegistry.serverboundPlay().register(ChwaleniePayload.TYPE, ChwaleniePayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(PokazZadaniePayload.TYPE, PokazZadaniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PokazPayload.TYPE, PokazPayload.STREAM_CODEC);
// Within the labirynt payloads only WyborPoziomuPayload is serverbound. The map, level list and
// horde payloads go to the client.
PayloadTypeRegistry.clientboundPlay().register(LabiryntMapaPayload.TYPE, LabiryntMapaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PoziomyLabiryntuPayload.TYPE, PoziomyLabiryntuPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(WyborPoziomuPayload.TYPE, WyborPoziomuPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(HordaPayload.TYPE, HordaPayload.STREAM_CODEC);
// The three boss payloads are clientbound, so the server alone sends boss bar, end and hologram
// data.
PayloadTypeRegistry.clientboundPlay().register(BossPaskiPayload.TYPE, BossPaskiPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(BossKoniecPayload.TYPE, BossKoniecPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(BossHologramyPayload.TYPE, BossHologramyPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(UnikUstawieniaPayload.TYPE, UnikUstawieniaPayload.STREAM_CODEC);
// UnikPayload is registered in both directions with the same codec, so its wire layout is
// identical either way. A change to its encoded fields affects client-to-server and
// server-to-client traffic at once.
PayloadTypeRegistry.clientboundPlay().register(UnikPayload.TYPE, UnikPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(UnikPayload.TYPE, UnikPayload.STREAM_CODEC);
// Pchniecie settings, state and the no-sprint signal go to the client. Only PchnieciePayload
// itself is serverbound.
PayloadTypeRegistry.clientboundPlay().register(PchniecieUstawieniaPayload.TYPE, PchniecieUstawieniaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PchniecieStanPayload.TYPE, PchniecieStanPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(BezSprintuPayload.TYPE, BezSprintuPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(PchnieciePayload.TYPE, PchnieciePayload.STREAM_CODEC);
// OtworzZEkwipunkuPayload is serverbound and has no matching clientbound type in this method.
PayloadTypeRegistry.serverboundPlay().register(OtworzZEkwipunkuPayload.TYPE, OtworzZEkwipunkuPayload.STREAM_CODEC);
// The skin payloads follow the window pattern: the list and window go to the client, and SkinUstaw
// is the client's request back.
PayloadTypeRegistry.clientboundPlay().register(SkinyPayload.TYPE, SkinyPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SkinOknoPayload.TYPE, SkinOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(SkinUstawPayload.TYPE, SkinUstawPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PwarpyPayload.TYPE, PwarpyPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(PwarpAkcjaPayload.TYPE, PwarpAkcjaPayload.STREAM_CODEC);
// ProfilCzatuPayload goes to the server and ProfilCzatuOdpPayload comes back as the clientbound
// answer. BaltopPayload is clientbound only.
PayloadTypeRegistry.clientboundPlay().register(BaltopPayload.TYPE, BaltopPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(ProfilCzatuPayload.TYPE, ProfilCzatuPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(ProfilCzatuOdpPayload.TYPE, ProfilCzatuOdpPayload.STREAM_CODEC);
// PiszePayload goes from client to server, and PiszacyPayload goes server to client, so typing
// state crosses the network as two distinct types.
PayloadTypeRegistry.serverboundPlay().register(PiszePayload.TYPE, PiszePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PiszacyPayload.TYPE, PiszacyPayload.STREAM_CODEC);
// DropOkno goes to the client and DropUstaw comes back, as with the skin window above.
PayloadTypeRegistry.clientboundPlay().register(DropOknoPayload.TYPE, DropOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(DropUstawPayload.TYPE, DropUstawPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(DzialkiListaPayload.TYPE, DzialkiListaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(CzatSterowaniePayload.TYPE, CzatSterowaniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SzkoleniaResetPayload.TYPE, SzkoleniaResetPayload.STREAM_CODEC);
// CzatPayload keeps one TYPE id but uses different codecs per direction: DO_SERWERA for client to
// server and DO_KLIENTA for server to client. The bytes written each way need not share a layout,
// and each side decodes with the codec registered for the direction it receives.
PayloadTypeRegistry.serverboundPlay().register(CzatPayload.TYPE, CzatPayload.DO_SERWERA);
PayloadTypeRegistry.clientboundPlay().register(CzatPayload.TYPE, CzatPayload.DO_KLIENTA);
// CzatKluczPayload, unlike CzatPayload, is registered in both directions with the same
// STREAM_CODEC.
PayloadTypeRegistry.serverboundPlay().register(CzatKluczPayload.TYPE, CzatKluczPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(CzatKluczPayload.TYPE, CzatKluczPayload.STREAM_CODEC);
// TalriVoClient resolves without an import because it is in the same talrivo package. Its nested
// AdminPayload is registered clientbound here in common initialization.
PayloadTypeRegistry.clientboundPlay().register(TalriVoClient.AdminPayload.TYPE, TalriVoClient.AdminPayload.STREAM_CODEC);
// PlayerSearchPayload is imported from the talrivo.client.payloads package but is registered in
// this common initializer, as a clientbound type.
PayloadTypeRegistry.clientboundPlay().register(PlayerSearchPayload.TYPE, PlayerSearchPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(CrumblePayload.TYPE, CrumblePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(MessagesSyncPayload.TYPE, MessagesSyncPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(ShopOpenPayload.TYPE, ShopOpenPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(ShopCheckoutResultPayload.TYPE, ShopCheckoutResultPayload.STREAM_CODEC);
// DzialkiOkno and DzialkiMoje go to the client, and DzialkiMojeAkcja is the serverbound action for
// the second.
PayloadTypeRegistry.clientboundPlay().register(DzialkiOknoPayload.TYPE, DzialkiOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(DzialkiMojePayload.TYPE, DzialkiMojePayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(DzialkiMojeAkcjaPayload.TYPE, DzialkiMojeAkcjaPayload.STREAM_CODEC);
// BankStan and Prace are clientbound only in this method.
PayloadTypeRegistry.clientboundPlay().register(BankStanPayload.TYPE, BankStanPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PracePayload.TYPE, PracePayload.STREAM_CODEC);
// LiczbaBlokuPayload and ZegarPayload are each registered in both directions with a single shared
// codec, so the server and client exchange the same record shape for these two.
PayloadTypeRegistry.clientboundPlay().register(LiczbaBlokuPayload.TYPE, LiczbaBlokuPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(LiczbaBlokuPayload.TYPE, LiczbaBlokuPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(ZegarPayload.TYPE, ZegarPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(ZegarPayload.TYPE, ZegarPayload.STREAM_CODEC);
// These four payloads, ZamianaLeja, TeleportKolor, KielniaTryb and KielniaBuduj, are serverbound
// only.
PayloadTypeRegistry.serverboundPlay().register(ZamianaLejaPayload.TYPE, ZamianaLejaPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(TeleportKolorPayload.TYPE, TeleportKolorPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(KielniaTrybPayload.TYPE, KielniaTrybPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(KielniaBudujPayload.TYPE, KielniaBudujPayload.STREAM_CODEC);
// The nested LimityPayload.Zadanie carries its own TYPE and codec, separate from the outer
// LimityPayload. The request goes to the server and the outer type comes back to the client.
PayloadTypeRegistry.serverboundPlay().register(LimityPayload.Zadanie.TYPE, LimityPayload.Zadanie.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(LimityPayload.TYPE, LimityPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PraceLimityPayload.TYPE, PraceLimityPayload.STREAM_CODEC);
// PomocPayload is clientbound and has no serverbound type registered in this method.
PayloadTypeRegistry.clientboundPlay().register(PomocPayload.TYPE, PomocPayload.STREAM_CODEC);
// NagrodyOkno goes to the client, and NagrodyOdbierz is the serverbound claim action.
PayloadTypeRegistry.clientboundPlay().register(NagrodyOknoPayload.TYPE, NagrodyOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(NagrodyOdbierzPayload.TYPE, NagrodyOdbierzPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(GlowkiOknoPayload.TYPE, GlowkiOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(GlowkiAkcjaPayload.TYPE, GlowkiAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PrzewodnikPayload.TYPE, PrzewodnikPayload.STREAM_CODEC);
// ZadaniaOknoPayload is the only Okno payload registered serverbound as well as clientbound, using
// the same codec both ways.
PayloadTypeRegistry.clientboundPlay().register(ZadaniaOknoPayload.TYPE, ZadaniaOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(ZadaniaOknoPayload.TYPE, ZadaniaOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(KolekcjaPayload.TYPE, KolekcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PraceZadaniaPayload.TYPE, PraceZadaniaPayload.STREAM_CODEC);
// Prace has three clientbound types (Prace, PraceLimity, PraceZadania) and one serverbound action,
// PraceAkcja.
PayloadTypeRegistry.serverboundPlay().register(PraceAkcjaPayload.TYPE, PraceAkcjaPayload.STREAM_CODEC);
// SkupOtworz goes to the client and SkupAkcja returns from it.
PayloadTypeRegistry.clientboundPlay().register(SkupOtworzPayload.TYPE, SkupOtworzPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(SkupAkcjaPayload.TYPE, SkupAkcjaPayload.STREAM_CODEC);
// Handel has two serverbound types, Akcja and Czat, and three clientbound ones: Stan,
// CzatWiadomosc and Koniec.
PayloadTypeRegistry.serverboundPlay().register(HandelAkcjaPayload.TYPE, HandelAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(HandelCzatPayload.TYPE, HandelCzatPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(HandelStanPayload.TYPE, HandelStanPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(HandelCzatWiadomoscPayload.TYPE, HandelCzatWiadomoscPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(HandelKoniecPayload.TYPE, HandelKoniecPayload.STREAM_CODEC);
// RynekAkcja and RynekStan follow the Akcja-serverbound and Stan-clientbound rule.
PayloadTypeRegistry.serverboundPlay().register(RynekAkcjaPayload.TYPE, RynekAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(RynekStanPayload.TYPE, RynekStanPayload.STREAM_CODEC);
// SklepAkcja is the only serverbound sklepy payload. SklepyHologramy, SklepOkno, SklepUstawienia,
// SklepInfo and SklepyLista all go to the client.
PayloadTypeRegistry.serverboundPlay().register(SklepAkcjaPayload.TYPE, SklepAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SklepyHologramyPayload.TYPE, SklepyHologramyPayload.STREAM_CODEC);
// The pvp payloads are mostly clientbound. WalkaZadaniePayload is the one the client sends.
PayloadTypeRegistry.clientboundPlay().register(RankingHologramPayload.TYPE, RankingHologramPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(RankingHologramyPayload.TYPE, RankingHologramyPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SmiercPayload.TYPE, SmiercPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(WalkaZadaniePayload.TYPE, WalkaZadaniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WalkaMigawkaPayload.TYPE, WalkaMigawkaPayload.STREAM_CODEC);
// RzuconyTrojzab, registered clientbound, is the only legendy payload in this method.
PayloadTypeRegistry.clientboundPlay().register(RzuconyTrojzabPayload.TYPE, RzuconyTrojzabPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WalkaPayload.TYPE, WalkaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(KropelkaPayload.TYPE, KropelkaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(NagrodaPayload.TYPE, NagrodaPayload.STREAM_CODEC);
// ProsbaTeleportu and Pytanie are clientbound, and OdpowiedzPayload is the serverbound type that
// follows Pytanie.
PayloadTypeRegistry.clientboundPlay().register(ProsbaTeleportuPayload.TYPE, ProsbaTeleportuPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PytaniePayload.TYPE, PytaniePayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(OdpowiedzPayload.TYPE, OdpowiedzPayload.STREAM_CODEC);
// TabPayload, RangiPayload and TytulyPayload are clientbound only.
PayloadTypeRegistry.clientboundPlay().register(TabPayload.TYPE, TabPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(RangiPayload.TYPE, RangiPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SklepOknoPayload.TYPE, SklepOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SklepUstawieniaPayload.TYPE, SklepUstawieniaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SklepInfoPayload.TYPE, SklepInfoPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SklepyListaPayload.TYPE, SklepyListaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(TytulyPayload.TYPE, TytulyPayload.STREAM_CODEC);
// The zwierzaki group mixes directions. ZwierzakAkcja, ZwierzakGlaskanie, RingAkcja,
// ZwierzakiAdminAkcja and ZwierzakWalka are serverbound, and the rest of this group is
// clientbound.
PayloadTypeRegistry.clientboundPlay().register(ZwierzakiOknoPayload.TYPE, ZwierzakiOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(ZwierzakAkcjaPayload.TYPE, ZwierzakAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(ZwierzakiWidokPayload.TYPE, ZwierzakiWidokPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(ZwierzakReakcjaPayload.TYPE, ZwierzakReakcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(ZwierzakGlaskaniePayload.TYPE, ZwierzakGlaskaniePayload.STREAM_CODEC);
// Arena, countdown, announcement and camera payloads for the zwierzaki fight are clientbound, as
// are WalkaStart, WalkaZdarzenia and WalkaKoniec below.
PayloadTypeRegistry.clientboundPlay().register(ArenaWalkPayload.TYPE, ArenaWalkPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WalkaOdliczaniePayload.TYPE, WalkaOdliczaniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WalkaZapowiedzPayload.TYPE, WalkaZapowiedzPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(KameraWalkiPayload.TYPE, KameraWalkiPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(RingOknoPayload.TYPE, RingOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(RingAkcjaPayload.TYPE, RingAkcjaPayload.STREAM_CODEC);
// ZwierzakiAdmin goes to the client and ZwierzakiAdminAkcja comes back from it.
PayloadTypeRegistry.clientboundPlay().register(ZwierzakiAdminPayload.TYPE, ZwierzakiAdminPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(ZwierzakiAdminAkcjaPayload.TYPE, ZwierzakiAdminAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(ZwierzakWalkaPayload.TYPE, ZwierzakWalkaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WalkaStartPayload.TYPE, WalkaStartPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WalkaZdarzeniaPayload.TYPE, WalkaZdarzeniaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WalkaKoniecPayload.TYPE, WalkaKoniecPayload.STREAM_CODEC);
// In the wyscigi group only WyscigAkcja and WyscigSterowanie are serverbound. Window, start,
// state, end, camera, announcement, countdown and track payloads all go to the client.
PayloadTypeRegistry.clientboundPlay().register(WyscigOknoPayload.TYPE, WyscigOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(WyscigAkcjaPayload.TYPE, WyscigAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WyscigStartPayload.TYPE, WyscigStartPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WyscigStanPayload.TYPE, WyscigStanPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WyscigKoniecPayload.TYPE, WyscigKoniecPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WyscigKameraPayload.TYPE, WyscigKameraPayload.STREAM_CODEC);
// WyscigSterowaniePayload is serverbound, unlike WyscigStan, WyscigKoniec and WyscigKamera around
// it.
PayloadTypeRegistry.serverboundPlay().register(WyscigSterowaniePayload.TYPE, WyscigSterowaniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WyscigOgloszeniePayload.TYPE, WyscigOgloszeniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WyscigOdliczaniePayload.TYPE, WyscigOdliczaniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(WyscigTorPayload.TYPE, WyscigTorPayload.STREAM_CODEC);
// KasynoOkno and KasynoAkcja follow the same window-and-action pattern as the other features.
PayloadTypeRegistry.clientboundPlay().register(KasynoOknoPayload.TYPE, KasynoOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(KasynoAkcjaPayload.TYPE, KasynoAkcjaPayload.STREAM_CODEC);
// KufelReka is the serverbound karczma payload in this run. KufelPoza and KufelLot are
// clientbound.
PayloadTypeRegistry.serverboundPlay().register(KufelRekaPayload.TYPE, KufelRekaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(KufelPozaPayload.TYPE, KufelPozaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(KufelLotPayload.TYPE, KufelLotPayload.STREAM_CODEC);
// WarsztatOkno goes to the client and WarsztatAkcja returns from it.
PayloadTypeRegistry.clientboundPlay().register(WarsztatOknoPayload.TYPE, WarsztatOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(WarsztatAkcjaPayload.TYPE, WarsztatAkcjaPayload.STREAM_CODEC);
// UlozeniePayload and DomyOknoPayload are clientbound.
PayloadTypeRegistry.clientboundPlay().register(UlozeniePayload.TYPE, UlozeniePayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(DomyOknoPayload.TYPE, DomyOknoPayload.STREAM_CODEC);
// The browar payloads follow the same split: KarczmarzOkno and Promile go to the client, and
// KarczmarzAkcja is serverbound.
PayloadTypeRegistry.clientboundPlay().register(KarczmarzOknoPayload.TYPE, KarczmarzOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(KarczmarzAkcjaPayload.TYPE, KarczmarzAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(PromilePayload.TYPE, PromilePayload.STREAM_CODEC);
// ZdrapkaPayload goes to the client and ZdrapkaAkcjaPayload returns from it, a pair separate from
// the Kasyno types above.
PayloadTypeRegistry.clientboundPlay().register(ZdrapkaPayload.TYPE, ZdrapkaPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(ZdrapkaAkcjaPayload.TYPE, ZdrapkaAkcjaPayload.STREAM_CODEC);
// MozliwosciGraczaPayload is clientbound only.
PayloadTypeRegistry.clientboundPlay().register(MozliwosciGraczaPayload.TYPE, MozliwosciGraczaPayload.STREAM_CODEC);
// The sluby payloads include two serverbound types, SlubAkcja and SlubZyczenia. SlubyWidok,
// SlubOkno and SlubKarta go to the client.
PayloadTypeRegistry.clientboundPlay().register(SlubyWidokPayload.TYPE, SlubyWidokPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SlubOknoPayload.TYPE, SlubOknoPayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(SlubAkcjaPayload.TYPE, SlubAkcjaPayload.STREAM_CODEC);
PayloadTypeRegistry.clientboundPlay().register(SlubKartaPayload.TYPE, SlubKartaPayload.STREAM_CODEC);
// This is the last payload registration in the method. A payload added after it is still
// registered during onInitialize, before play traffic begins.
PayloadTypeRegistry.serverboundPlay().register(SlubZyczeniaPayload.TYPE, SlubZyczeniaPayload.STREAM_CODEC);
}
}
