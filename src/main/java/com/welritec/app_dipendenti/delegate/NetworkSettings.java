/*
 * Supplies the server base address and the relative paths for the API calls. getAppEndPoint reads
 * the base from the app's private shared preferences on every call, so a saved change takes effect
 * on the next request. Callers join that base with one of the path constants. Almost all paths
 * have no leading slash, so under standard URL resolution they go beneath the base, whose default
 * ends in a slash. Some constants hold the same string, and the path alone does not tell them
 * apart.
 */
package com.welritec.app_dipendenti.delegate;

import android.content.Context;
import android.content.SharedPreferences;

import com.welritec.app_dipendenti.R;

public class NetworkSettings {

    // Endpoint WELRITEC
    static final String WELRITEC_ENDPOINT_LOGIN_POST = "/api/auth";

    public static String getAppEndPoint() {
        // Needs App.onCreate to have run first, since getInstance returns null until then.
        Context context = App.getInstance().getContext();
        // The file name comes from a string resource, and MODE_PRIVATE limits the file to this
        // app. A missing API_URL key gives the built-in default base.
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        return sharedPref.getString("API_URL", "https://app.vendor.example/webapi/api/");
    }

    /**
     * These paths have no folder prefix, so they resolve directly under the base.
     */
    public static final String APP_ENDPOINT_LOGIN = "utenti";
    public static final String APP_ENDPOINT_CAMBIA_PASSWORD = "cambiaPassword";
    public static final String APP_ENDPOINT_PASSWORD_DIMENTICATA = "passwordDimenticata";
    public static final String APP_ENDPOINT_INFO = "info";

    /**
     * Every attivita operation shares one prefix, but letter case differs from segment to segment
     * and is sent exactly as written.
     */
    public static final String APP_ENDPOINT_POST_NUOVA_ATTIVITA = "attivita/aggiungiAttivita";
    public static final String APP_ENDPOINT_POST_NOTA_ATTIVITA = "attivita/aggiungiNota";

    public static final String APP_ENDPOINT_ELIMINA_ATTIVITA = "attivita/elimina";

    public static final String APP_ENDPOINT_CHIUDI_ATTIVITA = "attivita/chiudi";

    /**
     * The GetComments path for this same bacheca group is declared at the end of the class.
     */
    public static final String APP_ENDPOINT_BACHECA = "bacheca/getNews";

    public static final String APP_ENDPOINT_POST_COMMENT = "bacheca/PostCommento";

    public static final String APP_ENDPOINT_GET_ATTIVITA_DETTAGLIO = "attivita/Get";
    public static final String APP_ENDPOINT_GET_ATTIVITA_LIST = "attivita/GetList";

    /**
     * The same string as APP_ENDPOINT_TIMBRATURE_BYDATE; the two differ only in how a caller
     * builds the request.
     */
    public static final String APP_ENDPOINT_TIMBRATURE_POST = "Timbrature";

    /**
     * CheckIn paths use a capitalised prefix, which is a different path from the checkInRisorse
     * group further down.
     */
    public static final String APP_ENDPOINT_CHECKIN_POST = "CheckIn/PostCheckIn";

    public static final String APP_ENDPOINT_CHECKIN_VIAGGIO_UPDATE = "CheckIn/PostKmViaggio";

    public static final String APP_ENDPOINT_CHECKOUT_POST = "CheckIn/PostQRCheckOut";


    public static final String APP_ENDPOINT_GET_TIPI_NOTA_ATTIVITA = "attivita/getTipiNota";
    public static final String APP_ENDPOINT_GET_RESPONSABILI_ATTIVITA = "attivita/getResponsabili";


    /**
     * Duplicate of APP_ENDPOINT_TIMBRATURE_POST.
     */
    public static final String APP_ENDPOINT_TIMBRATURE_BYDATE = "Timbrature";

    public static final String APP_ENDPOINT_CHECKIN_UPDATE = "CheckIn/UpdateCheckIn";

    /**
     * The presenze group continues with PREVENTIVI and with CLOSE_WEEK further down.
     */
    public static final String APP_ENDPOINT_OREPR_STATI = "presenze/GetStati";
    public static final String APP_ENDPOINT_GET_PRESENZA_BY_ID = "presenze/GetPresenzeByID";
    public static final String APP_ENDPOINT_DELETE_PRESENZA_BY_ID = "presenze/DeletePresenza";

    public static final String APP_ENDPOINT_GET_PRESENZA_BY_DAY = "presenze/GetPresenzeByDate";

    public static final String APP_ENDPOINT_POST_PRESENZA = "presenze/PostPresenza";
    public static final String APP_ENDPOINT_PREVENTIVI = "presenze/GetPreventivi";

    public static final String APP_ENDPOINT_CHECKIN_BYDATE = "CheckIn/GetCheckInByDate";
    public static final String APP_ENDPOINT_CHECKIN_EVENTI_DIARIO = "CheckIn/GetEventiDiario";

    public static final String APP_ENDPOINT_MODIFICA_EVENTO_DIARIO = "CheckIn/modificaEventoDiario";
    public static final String APP_ENDPOINT_ELIMINA_EVENTO_DIARIO = "CheckIn/PostDeleteEventoDiario";


    /**
     * These agenda paths span two prefixes: agenda for entries, and anagrafiche for tickets,
     * milestones and state types.
     */
    public static final String APP_ENDPOINT_AGENDA = "agenda/AgendaByDate";
    public static final String APP_ENDPOINT_AGENDA_TICKET_COMMESSA = "anagrafiche/GetTicket";
    public static final String APP_ENDPOINT_AGENDA_TICKET_MILESTONE = "anagrafiche/GetMilestoneTicket";
    public static final String APP_ENDPOINT_AGENDA_DELETE = "agenda/DeleteAgenda";
    public static final String APP_ENDPOINT_AGENDA_POST_NUOVA = "agenda/PostAgenda";
    public static final String APP_ENDPOINT_AGENDA_STATI_TIPI = "anagrafiche/GetTipiStatiAgenda";



    /**
     * Rim keeps a capital R here and in the rest of its group further down; the GetMissioni path
     * uses lower case for its own prefix.
     */
    public static final String APP_ENDPOINT_POST_RIM = "Rim/Post";

    /**
     * The rimborsispese group; the delete constant points at GetDeleteRimborso.
     */
    public static final String APP_ENDPOINT_RIMBORSI_NUOVO = "rimborsispese/postRimborso";
    public static final String APP_ENDPOINT_RIMBORSI_ELENCO = "rimborsispese/GetRimborsiByDate";
    public static final String APP_ENDPOINT_RIMBORSI_TIPOLOGIE = "rimborsispese/getTipologieRimborsi";
    public static final String APP_ENDPOINT_RIMBORSI_TIPO_PAGAMENTO = "rimborsispese/GetTipiPagamentoRimborsi";
    public static final String APP_ENDPOINT_RIMBORSI_DELETE_BYID = "rimborsispese/GetDeleteRimborso";

    /**
     * ANAGRAFICHE_AZEINDE is spelled as it stands and maps to getaziende.
     */
    public static final String APP_ENDPOINT_ANAGRAFICHE_AZEINDE = "anagrafiche/getaziende";
    public static final String APP_ENDPOINT_ANAGRAFICHE_COMMESSE = "anagrafiche/getcommesse";
    public static final String APP_ENDPOINT_ANAGRAFICHE_COMMESSE_FASI = "anagrafiche/getcommessefasi";
    public static final String APP_ENDPOINT_ANAGRAFICHE_TUTTE_FASI = "anagrafiche/getfasi";
    /**
     * Distinct from APP_ENDPOINT_AGENDA_STATI_TIPI, which points at GetTipiStatiAgenda.
     */
    public static final String APP_ENDPOINT_ANAGRAFICHE_STATI_AGENDA = "anagrafiche/getstatiagenda";
    public static final String APP_ENDPOINT_ANAGRAFICHE_COMMESSE_PRESENZE = "anagrafiche/GetCommessePresenze";
    public static final String APP_ENDPOINT_GET_MILESTONE = "anagrafiche/GetCommesseMilestone";
    /**
     * Points at GetFasiMilestone, not at the plain getfasi path held by
     * APP_ENDPOINT_ANAGRAFICHE_TUTTE_FASI.
     */
    public static final String APP_ENDPOINT_GET_FASI = "anagrafiche/GetFasiMilestone";
    public static final String APP_ENDPOINT_ANAGRAFICHE_LISTE = "anagrafiche/getListe";

    /**
     * All feriepermessi paths are lower case except DeleteFeriePermessiGiornoByObject.
     */
    public static final String APP_ENDPOINT_FERIE_PERMESSI_DA_APPROVARE = "feriepermessi/getferiepermessidaapprovare";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_DA_APPROVARE_DETTAGLIO = "feriepermessi/getferiepermessidaapprovareById";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_APPROVAZIONE_BYID = "feriepermessi/postferiepermessiapprovati";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_DELETE_GIORNO_BYID = "feriepermessi/DeleteFeriePermessiGiornoByObject";
    public static final String APP_ENDPOINT_FERIE_PERMESSI = "feriepermessi/getferiepermessi";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_TIPOLOGIE = "feriepermessi/tipiferiepermessi";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_RESIDUI = "feriepermessi/getferiepermessiresidui";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_POST = "feriepermessi/postferiepermessi";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_PROGRAMMATI = "feriepermessi/getferiepermessiprogrammati";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_EFFETTUATI = "feriepermessi/getferiepermessieffettuati";
    public static final String APP_ENDPOINT_FERIE_PERMESSI_INAPPROVAZIONE = "feriepermessi/getferiepermessiinapprovazione";


    /**
     * Case varies within straordinari. The detail and approval paths for items awaiting approval
     * sit among the checkInRisorse constants below.
     */
    public static final String APP_ENDPOINT_STRAORDINARI = "straordinari/GetStraordinari";
    public static final String APP_ENDPOINT_STRAORDINARI_INAPPROVAZIONE = "straordinari/GetStraordinariInApprovazione";
    public static final String APP_ENDPOINT_STRAORDINARI_APPROVATI = "straordinari/GetStraordinariApprovati";
    public static final String APP_ENDPOINT_STRAORDINARI_POST= "straordinari/PostStraordinario";
    public static final String APP_ENDPOINT_STRAORDINARI_DELETE_BYID= "straordinari/DeleteStraordinarioByID";
    public static final String APP_ENDPOINT_STRAORDINARI_DA_APPROVARE = "straordinari/getstraordinaridaapprovare";

    /**
     * Has the same final segment as APP_ENDPOINT_PRENOTAZIONI but a checkInRisorse prefix, so only
     * the prefix decides which is called.
     */
    public static final String APP_ENDPOINT_CHECKIN_RISORSE = "checkInRisorse/GetPrenotazioni";
    public static final String APP_ENDPOINT_RECHECKIN_POST_BY_ID = "CheckIn/ReCheckInByID";
    public static final String APP_ENDPOINT_POST_CHECKIN_RISORSE = "checkInRisorse/PostCheckInPrenotazione";
    public static final String APP_ENDPOINT_STRAORDINARI_DA_APPROVARE_DETTAGLIO = "straordinari/getStraordinaridaapprovareById";
    public static final String APP_ENDPOINT_STRAORDINARI_APPROVAZIONE_BYID = "straordinari/postStraordinariapprovati";
    /**
     * Likewise differs from APP_ENDPOINT_GET_FAMIGLIE_RISORSE only by its prefix.
     */
    public static final String APP_ENDPOINT_GET_CHECKIN_RISORSE_FAMIGLIE = "checkInRisorse/GetFamiglieRisorse";
    public static final String APP_ENDPOINT_GET_FAMIGLIE_RISORSE = "prenotazioneRisorse/GetFamiglieRisorse";
    public static final String APP_ENDPOINT_RISORSE_TECNICHE = "prenotazioneRisorse/GetRisorseByDate";
    public static final String APP_ENDPOINT_NUOVA_PRENOTAZIONE_POST = "prenotazioneRisorse/PostPrenotazioneRisorsa";
    public static final String APP_ENDPOINT_MODIFICA_PRENOTAZIONE_POST = "prenotazioneRisorse/PostEditPrenotazioneRisorsa";
    public static final String APP_ENDPOINT_ELIMINA_PRENOTAZIONE_POST = "prenotazioneRisorse/PostDeletePrenotazioneRisorsa";
    public static final String APP_ENDPOINT_PRENOTAZIONI = "prenotazioneRisorse/GetPrenotazioni";


    /**
     * More CheckIn and checkInRisorse paths, kept apart from their groups above.
     */
    public static final String APP_ENDPOINT_CHECKIN_POST_NUOVA = "CheckIn/PostNuovoCheckIn";
    public static final String APP_ENDPOINT_POST_CHECKIN_RISORSA_LIBERA = "checkInRisorse/PostCheckInNuovaPrenotazione";
    public static final String APP_ENDPOINT_MODIFICA_TIPO_APPUNTAMENTO = "CheckIn/modificaTipoAppuntamento";

    public static final String APP_ENDPOINT_CLOSE_WEEK = "presenze/PostCloseWeek";



    /**
     * The rest of the Rim group, with mixed case in the final segment.
     */
    public static final String APP_ENDPOINT_RIM_CHIUSE = "Rim/getRimChiuse";
    public static final String APP_ENDPOINT_RIM_INTERVENTI = "Rim/GetInterventi";
    public static final String APP_ENDPOINT_RIM_TIPI= "Rim/GetTipi";
    public static final String APP_ENDPOINT_RIM_IN_SCADENZA = "Rim/getRimInScadenza";
    public static final String APP_ENDPOINT_RIM_SCADUTE = "Rim/getRimScadute";

    public static final String APP_ENDPOINT_GET_DOCUMENTI = "documentiCondivisi/GetDocumenti";

    public static final String APP_ENDPOINT_RIM_LISTE= "Rim/GetListeRim";
    public static final String APP_ENDPOINT_RIM_ENTITA= "Rim/GetEntita";
    public static final String APP_ENDPOINT_RIM_REPARTI= "Rim/GetReparti";

    public static final String APP_ENDPOINT_GET_DOCUMENTI_TIPOLOGIE = "documentiCondivisi/GetTipiAllegato";

    public static final String APP_ENDPOINT_GET_SCADENZE = "scadenze/GetList";

    /**
     * Both opportunita constants hold one identical path, so a GET and a POST differ only in the
     * method the caller uses.
     */
    public static final String APP_ENDPOINT_GET_OPPORTUNITA = "opportunita";
    public static final String APP_ENDPOINT_POST_OPPORTUNITA= "opportunita";

    public static final String APP_ENDPOINT_GET_PROFILO_DOC = "operatore/documenti";

    public static final String APP_ENDPOINT_GET_PROFILO = "operatore/get";

    public static final String APP_ENDPOINT_RIM_IN_CORSO = "Rim/getRimInCorso";

    /**
     * Uses lower-case timbrature while the other constants use Timbrature; URL paths are
     * case-sensitive, so whether these match depends on the server.
     */
    public static final String APP_ENDPOINT_GET_MISSIONI = "timbrature/getMissioni";

    public static final String APP_ENDPOINT_CONTATTI = "Contatti/GetList";

    /**
     * The {id} segment is a placeholder that callers must replace with a record id before sending;
     * braces are not valid in a literal URL path.
     */
    public static final String APP_ENDPOINT_DELETE_ORE = "ore/delete/{id}";
    public static final String APP_ENDPOINT_GET_ORE_BY_DATE = "ore/getByDate";
    public static final String APP_ENDPOINT_POST_ORE = "ore/post";

    /**
     * Relative like the other paths: passed as @Url, it resolves against the base of each call.
     */
    public static final String APP_ENDPOINT_COMMENTS = "bacheca/GetComments";
}
