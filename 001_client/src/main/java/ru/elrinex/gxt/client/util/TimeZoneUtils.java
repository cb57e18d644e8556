/*
 * Turns the time zone data that GWT ships in its TimeZoneConstants into typed objects for client
 * code. getAvailableIDs calls a fixed sequence of accessors on a generated TimeZoneConstants
 * instance and returns their strings in call order. getAvailableTimeZones feeds each of those
 * strings to AutoBeanCodex as JSON and returns the resulting TimeZone views in the same order.
 * Decoding relies on the nested TimeZoneFactory, whose bean method lets the codex build TimeZone
 * beans, and on the TimeZone interface, whose accessors name the JSON keys that are read. Both
 * generated helpers are static, created once at class initialisation and shared by every call,
 * while each result list is rebuilt from scratch on every call.
 */
package ru.elrinex.gxt.client.util;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.constants.TimeZoneConstants;
import com.google.web.bindery.autobean.shared.AutoBean;
import com.google.web.bindery.autobean.shared.AutoBeanCodex;
import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.AutoBean.PropertyName;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so callers use it without an instance. The two GWT.create calls below
 * run when the class initialises, which ties the class to GWT client code where deferred binding
 * can supply the generated implementations.
 */
public class TimeZoneUtils {

    /**
     * Generated implementation of GWT's TimeZoneConstants interface. Each accessor called in
     * getAvailableIDs returns one string from it, and those strings are what getAvailableTimeZones
     * decodes as JSON. It is shared by all calls, and nothing in this class reassigns it after
     * initialisation.
     */
    private static TimeZoneConstants timeZoneConstants = GWT.create(TimeZoneConstants.class);
    /**
     * Generated AutoBean factory for the TimeZoneFactory interface declared below.
     * AutoBeanCodex.decode needs it to create the TimeZone bean that each JSON string is written
     * into. Like the constants, it is created once and shared by every call.
     */
    private static TimeZoneFactory factory = GWT.create(TimeZoneFactory.class);

    /**
     * Returns one TimeZone per string from getAvailableIDs, in the same order, so index i of this
     * list matches index i of that one. Each call decodes every entry again and returns a new
     * list, so a caller that needs the zones more than once can hold on to the returned list
     * instead of calling again.
     */
    public static List<TimeZone> getAvailableTimeZones() {
        // A fresh ArrayList is made per call, so the caller can modify the result without
        // affecting later calls.
        List<TimeZone> listZones = new ArrayList<>();
        // forEach walks the ArrayList in insertion order, which keeps the output aligned with
        // getAvailableIDs. The lambda may add to listZones because it only mutates the list and
        // never reassigns the effectively final local.
        getAvailableIDs().forEach(s -> {
            // decode parses the string as JSON and fills a TimeZone bean through the factory,
            // matching keys to the TimeZone accessor names (id, transitions, names) and to
            // std_offset for the offset. as() then returns the bean's TimeZone view. Nothing here
            // catches an exception from decoding, so one that escapes stops the whole call and no
            // partial list is returned.
            TimeZone zone = AutoBeanCodex.decode(factory, TimeZone.class, s).as();
            // Exactly one element is appended per input string, so the output size always equals
            // the number of strings read: 414 with the accessor list below.
            listZones.add(zone);
        });
        // Each element is a view over its own freshly decoded bean, and the source strings are
        // immutable. Calling a setter on one returned zone therefore changes only that element,
        // not other elements or later results.
        return listZones;
    }

    /**
     * Each string returned here is decoded as a JSON object by getAvailableTimeZones, so an entry
     * carries a whole zone record, its id included, rather than only an identifier. The list is
     * built fresh on every call and always has the same length and order.
     */
    public static List<String> getAvailableIDs() {
        // Filled by 414 consecutive add calls, one per accessor, with no filtering or
        // deduplication. Whatever each accessor returns is stored as is.
        List<String> ids = new ArrayList<>();
        // First of 51 entries with the africa prefix, running to africaWindhoek. Entries are
        // grouped by the region prefix of the accessor names, and this grouping is the order
        // callers see in both returned lists.
        ids.add(timeZoneConstants.africaAbidjan());
        ids.add(timeZoneConstants.africaAccra());
        ids.add(timeZoneConstants.africaAddisAbaba());
        ids.add(timeZoneConstants.africaAlgiers());
        ids.add(timeZoneConstants.africaAsmera());
        ids.add(timeZoneConstants.africaBamako());
        ids.add(timeZoneConstants.africaBangui());
        ids.add(timeZoneConstants.africaBanjul());
        ids.add(timeZoneConstants.africaBissau());
        ids.add(timeZoneConstants.africaBlantyre());
        ids.add(timeZoneConstants.africaBrazzaville());
        ids.add(timeZoneConstants.africaBujumbura());
        ids.add(timeZoneConstants.africaCairo());
        ids.add(timeZoneConstants.africaCasablanca());
        ids.add(timeZoneConstants.africaCeuta());
        ids.add(timeZoneConstants.africaConakry());
        ids.add(timeZoneConstants.africaDakar());
        ids.add(timeZoneConstants.africaDaresSalaam());
        ids.add(timeZoneConstants.africaDjibouti());
        ids.add(timeZoneConstants.africaDouala());
        ids.add(timeZoneConstants.africaElAaiun());
        ids.add(timeZoneConstants.africaFreetown());
        ids.add(timeZoneConstants.africaGaborone());
        ids.add(timeZoneConstants.africaHarare());
        ids.add(timeZoneConstants.africaJohannesburg());
        ids.add(timeZoneConstants.africaKampala());
        ids.add(timeZoneConstants.africaKhartoum());
        ids.add(timeZoneConstants.africaKigali());
        ids.add(timeZoneConstants.africaKinshasa());
        ids.add(timeZoneConstants.africaLagos());
        ids.add(timeZoneConstants.africaLibreville());
        ids.add(timeZoneConstants.africaLome());
        ids.add(timeZoneConstants.africaLuanda());
        ids.add(timeZoneConstants.africaLubumbashi());
        ids.add(timeZoneConstants.africaLusaka());
        ids.add(timeZoneConstants.africaMalabo());
        ids.add(timeZoneConstants.africaMaputo());
        ids.add(timeZoneConstants.africaMaseru());
        ids.add(timeZoneConstants.africaMbabane());
        ids.add(timeZoneConstants.africaMogadishu());
        ids.add(timeZoneConstants.africaMonrovia());
        ids.add(timeZoneConstants.africaNairobi());
        ids.add(timeZoneConstants.africaNdjamena());
        ids.add(timeZoneConstants.africaNiamey());
        ids.add(timeZoneConstants.africaNouakchott());
        ids.add(timeZoneConstants.africaOuagadougou());
        ids.add(timeZoneConstants.africaPortoNovo());
        ids.add(timeZoneConstants.africaSaoTome());
        ids.add(timeZoneConstants.africaTripoli());
        ids.add(timeZoneConstants.africaTunis());
        ids.add(timeZoneConstants.africaWindhoek());
        // Start of the 146 entries with the america prefix, running to americaYellowknife. The
        // Argentina, Indiana, Kentucky and North Dakota accessors sit inside this block among the
        // other america entries rather than in blocks of their own.
        ids.add(timeZoneConstants.americaAdak());
        ids.add(timeZoneConstants.americaAnchorage());
        ids.add(timeZoneConstants.americaAnguilla());
        ids.add(timeZoneConstants.americaAntigua());
        ids.add(timeZoneConstants.americaAraguaina());
        ids.add(timeZoneConstants.americaArgentinaLaRioja());
        ids.add(timeZoneConstants.americaArgentinaRioGallegos());
        ids.add(timeZoneConstants.americaArgentinaSalta());
        ids.add(timeZoneConstants.americaArgentinaSanJuan());
        ids.add(timeZoneConstants.americaArgentinaSanLuis());
        ids.add(timeZoneConstants.americaArgentinaTucuman());
        ids.add(timeZoneConstants.americaArgentinaUshuaia());
        ids.add(timeZoneConstants.americaAruba());
        ids.add(timeZoneConstants.americaAsuncion());
        ids.add(timeZoneConstants.americaBahia());
        ids.add(timeZoneConstants.americaBahiaBanderas());
        ids.add(timeZoneConstants.americaBarbados());
        ids.add(timeZoneConstants.americaBelem());
        ids.add(timeZoneConstants.americaBelize());
        ids.add(timeZoneConstants.americaBlancSablon());
        ids.add(timeZoneConstants.americaBoaVista());
        ids.add(timeZoneConstants.americaBogota());
        ids.add(timeZoneConstants.americaBoise());
        ids.add(timeZoneConstants.americaBuenosAires());
        ids.add(timeZoneConstants.americaCambridgeBay());
        ids.add(timeZoneConstants.americaCampoGrande());
        ids.add(timeZoneConstants.americaCancun());
        ids.add(timeZoneConstants.americaCaracas());
        ids.add(timeZoneConstants.americaCatamarca());
        ids.add(timeZoneConstants.americaCayenne());
        ids.add(timeZoneConstants.americaCayman());
        ids.add(timeZoneConstants.americaChicago());
        ids.add(timeZoneConstants.americaChihuahua());
        ids.add(timeZoneConstants.americaCoralHarbour());
        ids.add(timeZoneConstants.americaCordoba());
        ids.add(timeZoneConstants.americaCostaRica());
        ids.add(timeZoneConstants.americaCreston());
        ids.add(timeZoneConstants.americaCuiaba());
        ids.add(timeZoneConstants.americaCuracao());
        ids.add(timeZoneConstants.americaDanmarkshavn());
        ids.add(timeZoneConstants.americaDawson());
        ids.add(timeZoneConstants.americaDawsonCreek());
        ids.add(timeZoneConstants.americaDenver());
        ids.add(timeZoneConstants.americaDetroit());
        ids.add(timeZoneConstants.americaDominica());
        ids.add(timeZoneConstants.americaEdmonton());
        ids.add(timeZoneConstants.americaEirunepe());
        ids.add(timeZoneConstants.americaElSalvador());
        ids.add(timeZoneConstants.americaFortaleza());
        ids.add(timeZoneConstants.americaGlaceBay());
        ids.add(timeZoneConstants.americaGodthab());
        ids.add(timeZoneConstants.americaGooseBay());
        ids.add(timeZoneConstants.americaGrandTurk());
        ids.add(timeZoneConstants.americaGrenada());
        ids.add(timeZoneConstants.americaGuadeloupe());
        ids.add(timeZoneConstants.americaGuatemala());
        ids.add(timeZoneConstants.americaGuayaquil());
        ids.add(timeZoneConstants.americaGuyana());
        ids.add(timeZoneConstants.americaHalifax());
        ids.add(timeZoneConstants.americaHavana());
        ids.add(timeZoneConstants.americaHermosillo());
        ids.add(timeZoneConstants.americaIndianaKnox());
        ids.add(timeZoneConstants.americaIndianaMarengo());
        ids.add(timeZoneConstants.americaIndianaPetersburg());
        ids.add(timeZoneConstants.americaIndianapolis());
        ids.add(timeZoneConstants.americaIndianaTellCity());
        ids.add(timeZoneConstants.americaIndianaVevay());
        ids.add(timeZoneConstants.americaIndianaVincennes());
        ids.add(timeZoneConstants.americaIndianaWinamac());
        ids.add(timeZoneConstants.americaInuvik());
        ids.add(timeZoneConstants.americaIqaluit());
        ids.add(timeZoneConstants.americaJamaica());
        ids.add(timeZoneConstants.americaJujuy());
        ids.add(timeZoneConstants.americaJuneau());
        ids.add(timeZoneConstants.americaKentuckyMonticello());
        ids.add(timeZoneConstants.americaKralendijk());
        ids.add(timeZoneConstants.americaLaPaz());
        ids.add(timeZoneConstants.americaLima());
        ids.add(timeZoneConstants.americaLosAngeles());
        ids.add(timeZoneConstants.americaLouisville());
        ids.add(timeZoneConstants.americaLowerPrinces());
        ids.add(timeZoneConstants.americaMaceio());
        ids.add(timeZoneConstants.americaManagua());
        ids.add(timeZoneConstants.americaManaus());
        ids.add(timeZoneConstants.americaMarigot());
        ids.add(timeZoneConstants.americaMartinique());
        ids.add(timeZoneConstants.americaMatamoros());
        ids.add(timeZoneConstants.americaMazatlan());
        ids.add(timeZoneConstants.americaMendoza());
        ids.add(timeZoneConstants.americaMenominee());
        ids.add(timeZoneConstants.americaMerida());
        ids.add(timeZoneConstants.americaMetlakatla());
        ids.add(timeZoneConstants.americaMexicoCity());
        ids.add(timeZoneConstants.americaMiquelon());
        ids.add(timeZoneConstants.americaMoncton());
        ids.add(timeZoneConstants.americaMonterrey());
        ids.add(timeZoneConstants.americaMontevideo());
        ids.add(timeZoneConstants.americaMontserrat());
        ids.add(timeZoneConstants.americaNassau());
        ids.add(timeZoneConstants.americaNewYork());
        ids.add(timeZoneConstants.americaNipigon());
        ids.add(timeZoneConstants.americaNome());
        ids.add(timeZoneConstants.americaNoronha());
        ids.add(timeZoneConstants.americaNorthDakotaBeulah());
        ids.add(timeZoneConstants.americaNorthDakotaCenter());
        ids.add(timeZoneConstants.americaNorthDakotaNewSalem());
        ids.add(timeZoneConstants.americaOjinaga());
        ids.add(timeZoneConstants.americaPanama());
        ids.add(timeZoneConstants.americaPangnirtung());
        ids.add(timeZoneConstants.americaParamaribo());
        ids.add(timeZoneConstants.americaPhoenix());
        ids.add(timeZoneConstants.americaPortauPrince());
        ids.add(timeZoneConstants.americaPortofSpain());
        ids.add(timeZoneConstants.americaPortoVelho());
        ids.add(timeZoneConstants.americaPuertoRico());
        ids.add(timeZoneConstants.americaRainyRiver());
        ids.add(timeZoneConstants.americaRankinInlet());
        ids.add(timeZoneConstants.americaRecife());
        ids.add(timeZoneConstants.americaRegina());
        ids.add(timeZoneConstants.americaResolute());
        ids.add(timeZoneConstants.americaRioBranco());
        ids.add(timeZoneConstants.americaSantaIsabel());
        ids.add(timeZoneConstants.americaSantarem());
        ids.add(timeZoneConstants.americaSantiago());
        ids.add(timeZoneConstants.americaSantoDomingo());
        ids.add(timeZoneConstants.americaSaoPaulo());
        ids.add(timeZoneConstants.americaScoresbysund());
        ids.add(timeZoneConstants.americaSitka());
        ids.add(timeZoneConstants.americaStBarthelemy());
        ids.add(timeZoneConstants.americaStJohns());
        ids.add(timeZoneConstants.americaStKitts());
        ids.add(timeZoneConstants.americaStLucia());
        ids.add(timeZoneConstants.americaStThomas());
        ids.add(timeZoneConstants.americaStVincent());
        ids.add(timeZoneConstants.americaSwiftCurrent());
        ids.add(timeZoneConstants.americaTegucigalpa());
        ids.add(timeZoneConstants.americaThule());
        ids.add(timeZoneConstants.americaThunderBay());
        ids.add(timeZoneConstants.americaTijuana());
        ids.add(timeZoneConstants.americaToronto());
        ids.add(timeZoneConstants.americaTortola());
        ids.add(timeZoneConstants.americaVancouver());
        ids.add(timeZoneConstants.americaWhitehorse());
        ids.add(timeZoneConstants.americaWinnipeg());
        ids.add(timeZoneConstants.americaYakutat());
        ids.add(timeZoneConstants.americaYellowknife());
        // Ten entries with the antarctica prefix, running to antarcticaVostok.
        ids.add(timeZoneConstants.antarcticaCasey());
        ids.add(timeZoneConstants.antarcticaDavis());
        ids.add(timeZoneConstants.antarcticaDumontDUrville());
        ids.add(timeZoneConstants.antarcticaMacquarie());
        ids.add(timeZoneConstants.antarcticaMawson());
        ids.add(timeZoneConstants.antarcticaMcMurdo());
        ids.add(timeZoneConstants.antarcticaPalmer());
        ids.add(timeZoneConstants.antarcticaRothera());
        ids.add(timeZoneConstants.antarcticaSyowa());
        ids.add(timeZoneConstants.antarcticaVostok());
        // The only entry with the arctic prefix; it sits between the antarctica and asia blocks.
        ids.add(timeZoneConstants.arcticLongyearbyen());
        // Start of the 76 entries with the asia prefix, ending with asiaYerevan.
        ids.add(timeZoneConstants.asiaAden());
        ids.add(timeZoneConstants.asiaAlmaty());
        ids.add(timeZoneConstants.asiaAmman());
        ids.add(timeZoneConstants.asiaAnadyr());
        ids.add(timeZoneConstants.asiaAqtau());
        ids.add(timeZoneConstants.asiaAqtobe());
        ids.add(timeZoneConstants.asiaAshgabat());
        ids.add(timeZoneConstants.asiaBaghdad());
        ids.add(timeZoneConstants.asiaBahrain());
        ids.add(timeZoneConstants.asiaBaku());
        ids.add(timeZoneConstants.asiaBangkok());
        ids.add(timeZoneConstants.asiaBeirut());
        ids.add(timeZoneConstants.asiaBishkek());
        ids.add(timeZoneConstants.asiaBrunei());
        ids.add(timeZoneConstants.asiaCalcutta());
        ids.add(timeZoneConstants.asiaChoibalsan());
        ids.add(timeZoneConstants.asiaChongqing());
        ids.add(timeZoneConstants.asiaColombo());
        ids.add(timeZoneConstants.asiaDamascus());
        ids.add(timeZoneConstants.asiaDhaka());
        ids.add(timeZoneConstants.asiaDili());
        ids.add(timeZoneConstants.asiaDubai());
        ids.add(timeZoneConstants.asiaDushanbe());
        ids.add(timeZoneConstants.asiaGaza());
        ids.add(timeZoneConstants.asiaHarbin());
        ids.add(timeZoneConstants.asiaHongKong());
        ids.add(timeZoneConstants.asiaHovd());
        ids.add(timeZoneConstants.asiaIrkutsk());
        ids.add(timeZoneConstants.asiaJakarta());
        ids.add(timeZoneConstants.asiaJayapura());
        ids.add(timeZoneConstants.asiaJerusalem());
        ids.add(timeZoneConstants.asiaKabul());
        ids.add(timeZoneConstants.asiaKamchatka());
        ids.add(timeZoneConstants.asiaKarachi());
        ids.add(timeZoneConstants.asiaKashgar());
        ids.add(timeZoneConstants.asiaKatmandu());
        ids.add(timeZoneConstants.asiaKrasnoyarsk());
        ids.add(timeZoneConstants.asiaKualaLumpur());
        ids.add(timeZoneConstants.asiaKuching());
        ids.add(timeZoneConstants.asiaKuwait());
        ids.add(timeZoneConstants.asiaMacau());
        ids.add(timeZoneConstants.asiaMagadan());
        ids.add(timeZoneConstants.asiaMakassar());
        ids.add(timeZoneConstants.asiaManila());
        ids.add(timeZoneConstants.asiaMuscat());
        ids.add(timeZoneConstants.asiaNicosia());
        ids.add(timeZoneConstants.asiaNovokuznetsk());
        ids.add(timeZoneConstants.asiaNovosibirsk());
        ids.add(timeZoneConstants.asiaOmsk());
        ids.add(timeZoneConstants.asiaOral());
        ids.add(timeZoneConstants.asiaPhnomPenh());
        ids.add(timeZoneConstants.asiaPontianak());
        ids.add(timeZoneConstants.asiaPyongyang());
        ids.add(timeZoneConstants.asiaQatar());
        ids.add(timeZoneConstants.asiaQyzylorda());
        ids.add(timeZoneConstants.asiaRangoon());
        ids.add(timeZoneConstants.asiaRiyadh());
        ids.add(timeZoneConstants.asiaSaigon());
        ids.add(timeZoneConstants.asiaSakhalin());
        ids.add(timeZoneConstants.asiaSamarkand());
        ids.add(timeZoneConstants.asiaSeoul());
        ids.add(timeZoneConstants.asiaShanghai());
        ids.add(timeZoneConstants.asiaSingapore());
        ids.add(timeZoneConstants.asiaTaipei());
        ids.add(timeZoneConstants.asiaTashkent());
        ids.add(timeZoneConstants.asiaTbilisi());
        ids.add(timeZoneConstants.asiaTehran());
        ids.add(timeZoneConstants.asiaThimphu());
        ids.add(timeZoneConstants.asiaTokyo());
        ids.add(timeZoneConstants.asiaUlaanbaatar());
        ids.add(timeZoneConstants.asiaUrumqi());
        ids.add(timeZoneConstants.asiaVientiane());
        ids.add(timeZoneConstants.asiaVladivostok());
        ids.add(timeZoneConstants.asiaYakutsk());
        ids.add(timeZoneConstants.asiaYekaterinburg());
        ids.add(timeZoneConstants.asiaYerevan());
        // Ten entries with the atlantic prefix, running to atlanticStHelena.
        ids.add(timeZoneConstants.atlanticAzores());
        ids.add(timeZoneConstants.atlanticBermuda());
        ids.add(timeZoneConstants.atlanticCanary());
        ids.add(timeZoneConstants.atlanticCapeVerde());
        ids.add(timeZoneConstants.atlanticFaeroe());
        ids.add(timeZoneConstants.atlanticMadeira());
        ids.add(timeZoneConstants.atlanticReykjavik());
        ids.add(timeZoneConstants.atlanticSouthGeorgia());
        ids.add(timeZoneConstants.atlanticStanley());
        ids.add(timeZoneConstants.atlanticStHelena());
        // Twelve entries with the australia prefix, running to australiaSydney.
        ids.add(timeZoneConstants.australiaAdelaide());
        ids.add(timeZoneConstants.australiaBrisbane());
        ids.add(timeZoneConstants.australiaBrokenHill());
        ids.add(timeZoneConstants.australiaCurrie());
        ids.add(timeZoneConstants.australiaDarwin());
        ids.add(timeZoneConstants.australiaEucla());
        ids.add(timeZoneConstants.australiaHobart());
        ids.add(timeZoneConstants.australiaLindeman());
        ids.add(timeZoneConstants.australiaLordHowe());
        ids.add(timeZoneConstants.australiaMelbourne());
        ids.add(timeZoneConstants.australiaPerth());
        ids.add(timeZoneConstants.australiaSydney());
        // This accessor, eST5EDT on the next line, mST7MDT and pST8PDT have no region prefix. They
        // therefore appear where their names fall in the sequence rather than together: two here,
        // one before the pacific block and one at the very end.
        ids.add(timeZoneConstants.cST6CDT());
        ids.add(timeZoneConstants.eST5EDT());
        // Start of the 55 entries with the europe prefix, ending with europeZurich.
        ids.add(timeZoneConstants.europeAmsterdam());
        ids.add(timeZoneConstants.europeAndorra());
        ids.add(timeZoneConstants.europeAthens());
        ids.add(timeZoneConstants.europeBelgrade());
        ids.add(timeZoneConstants.europeBerlin());
        ids.add(timeZoneConstants.europeBratislava());
        ids.add(timeZoneConstants.europeBrussels());
        ids.add(timeZoneConstants.europeBucharest());
        ids.add(timeZoneConstants.europeBudapest());
        ids.add(timeZoneConstants.europeChisinau());
        ids.add(timeZoneConstants.europeCopenhagen());
        ids.add(timeZoneConstants.europeDublin());
        ids.add(timeZoneConstants.europeGibraltar());
        ids.add(timeZoneConstants.europeGuernsey());
        ids.add(timeZoneConstants.europeHelsinki());
        ids.add(timeZoneConstants.europeIsleofMan());
        ids.add(timeZoneConstants.europeIstanbul());
        ids.add(timeZoneConstants.europeJersey());
        ids.add(timeZoneConstants.europeKaliningrad());
        ids.add(timeZoneConstants.europeKiev());
        ids.add(timeZoneConstants.europeLisbon());
        ids.add(timeZoneConstants.europeLjubljana());
        ids.add(timeZoneConstants.europeLondon());
        ids.add(timeZoneConstants.europeLuxembourg());
        ids.add(timeZoneConstants.europeMadrid());
        ids.add(timeZoneConstants.europeMalta());
        ids.add(timeZoneConstants.europeMariehamn());
        ids.add(timeZoneConstants.europeMinsk());
        ids.add(timeZoneConstants.europeMonaco());
        ids.add(timeZoneConstants.europeMoscow());
        ids.add(timeZoneConstants.europeOslo());
        ids.add(timeZoneConstants.europeParis());
        ids.add(timeZoneConstants.europePodgorica());
        ids.add(timeZoneConstants.europePrague());
        ids.add(timeZoneConstants.europeRiga());
        ids.add(timeZoneConstants.europeRome());
        ids.add(timeZoneConstants.europeSamara());
        ids.add(timeZoneConstants.europeSanMarino());
        ids.add(timeZoneConstants.europeSarajevo());
        ids.add(timeZoneConstants.europeSimferopol());
        ids.add(timeZoneConstants.europeSkopje());
        ids.add(timeZoneConstants.europeSofia());
        ids.add(timeZoneConstants.europeStockholm());
        ids.add(timeZoneConstants.europeTallinn());
        ids.add(timeZoneConstants.europeTirane());
        ids.add(timeZoneConstants.europeUzhgorod());
        ids.add(timeZoneConstants.europeVaduz());
        ids.add(timeZoneConstants.europeVatican());
        ids.add(timeZoneConstants.europeVienna());
        ids.add(timeZoneConstants.europeVilnius());
        ids.add(timeZoneConstants.europeVolgograd());
        ids.add(timeZoneConstants.europeWarsaw());
        ids.add(timeZoneConstants.europeZagreb());
        ids.add(timeZoneConstants.europeZaporozhye());
        ids.add(timeZoneConstants.europeZurich());
        // Eleven entries with the indian prefix, indianAntananarivo through indianReunion.
        ids.add(timeZoneConstants.indianAntananarivo());
        ids.add(timeZoneConstants.indianChagos());
        ids.add(timeZoneConstants.indianChristmas());
        ids.add(timeZoneConstants.indianCocos());
        ids.add(timeZoneConstants.indianComoro());
        ids.add(timeZoneConstants.indianKerguelen());
        ids.add(timeZoneConstants.indianMahe());
        ids.add(timeZoneConstants.indianMaldives());
        ids.add(timeZoneConstants.indianMauritius());
        ids.add(timeZoneConstants.indianMayotte());
        ids.add(timeZoneConstants.indianReunion());
        // One of the unprefixed entries, placed between the indian and pacific blocks.
        ids.add(timeZoneConstants.mST7MDT());
        // Start of the 38 entries with the pacific prefix, ending with pacificWallis.
        ids.add(timeZoneConstants.pacificApia());
        ids.add(timeZoneConstants.pacificAuckland());
        ids.add(timeZoneConstants.pacificChatham());
        ids.add(timeZoneConstants.pacificEaster());
        ids.add(timeZoneConstants.pacificEfate());
        ids.add(timeZoneConstants.pacificEnderbury());
        ids.add(timeZoneConstants.pacificFakaofo());
        ids.add(timeZoneConstants.pacificFiji());
        ids.add(timeZoneConstants.pacificFunafuti());
        ids.add(timeZoneConstants.pacificGalapagos());
        ids.add(timeZoneConstants.pacificGambier());
        ids.add(timeZoneConstants.pacificGuadalcanal());
        ids.add(timeZoneConstants.pacificGuam());
        ids.add(timeZoneConstants.pacificHonolulu());
        ids.add(timeZoneConstants.pacificJohnston());
        ids.add(timeZoneConstants.pacificKiritimati());
        ids.add(timeZoneConstants.pacificKosrae());
        ids.add(timeZoneConstants.pacificKwajalein());
        ids.add(timeZoneConstants.pacificMajuro());
        ids.add(timeZoneConstants.pacificMarquesas());
        ids.add(timeZoneConstants.pacificMidway());
        ids.add(timeZoneConstants.pacificNauru());
        ids.add(timeZoneConstants.pacificNiue());
        ids.add(timeZoneConstants.pacificNorfolk());
        ids.add(timeZoneConstants.pacificNoumea());
        ids.add(timeZoneConstants.pacificPagoPago());
        ids.add(timeZoneConstants.pacificPalau());
        ids.add(timeZoneConstants.pacificPitcairn());
        ids.add(timeZoneConstants.pacificPonape());
        ids.add(timeZoneConstants.pacificPortMoresby());
        ids.add(timeZoneConstants.pacificRarotonga());
        ids.add(timeZoneConstants.pacificSaipan());
        ids.add(timeZoneConstants.pacificTahiti());
        ids.add(timeZoneConstants.pacificTarawa());
        ids.add(timeZoneConstants.pacificTongatapu());
        ids.add(timeZoneConstants.pacificTruk());
        ids.add(timeZoneConstants.pacificWake());
        ids.add(timeZoneConstants.pacificWallis());
        // Last entry. With it the list reaches 414 strings, which is also the size of the list
        // getAvailableTimeZones returns.
        ids.add(timeZoneConstants.pST8PDT());
        // The caller receives the mutable ArrayList itself. Because it is local to this call,
        // changes to it do not reach later calls.
        return ids;
    }

    /**
     * AutoBean factory that AutoBeanCodex.decode uses to create TimeZone beans. Declaring a method
     * that returns AutoBean<TimeZone> is what makes TimeZone known to the generated factory, so
     * the codex can build the beans decoded above. Its single instance is the static factory field
     * created with GWT.create.
     */
    public interface TimeZoneFactory extends AutoBeanFactory {
        /**
         * Produces an empty TimeZone bean. Nothing in this class calls it directly; its
         * declaration is what lets the generated factory create TimeZone beans during decoding.
         */
        public AutoBean<TimeZone> timeZone();

    }

    /**
     * представление данных о часовом поясе
     */
    public interface TimeZone {

        /**
         * Reads the JSON key id, a name derived from this getter by AutoBean's getter naming rule.
         */
        public String getId();

        /**
         * Setter paired with getId on the same id property; it changes only this decoded bean.
         */
        public void setId(String id);

        /**
         * Reads the transitions key. The values are kept as the integers read from the JSON, and
         * nothing in this file interprets them.
         */
        public List<Integer> getTransitions();

        /**
         * Replaces the transitions list of this bean only.
         */
        public void setTransitions(List<Integer> transitions);

        /**
         * Reads the names key and holds the strings of that JSON array in their stored order.
         */
        public List<String> getNames();

        /**
         * Replaces the names list of this bean only.
         */
        public void setNames(List<String> names);

        @PropertyName("std_offset")
        public double getStdOffset();

        @PropertyName("std_offset")
        public void setStdOffset(double stdOffset);
    }
}
