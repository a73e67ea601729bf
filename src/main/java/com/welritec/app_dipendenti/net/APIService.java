/*
 * Declares, as Retrofit annotations, every HTTP call the app makes to its back end: each method
 * names a relative path or takes a caller-built URL, then binds headers, a JSON body, a query map
 * or a path segment. Every method returns an RxJava 1 Observable of the raw Retrofit Response, so
 * a non-2xx status arrives as an emitted Response whose body() is null, and only transport
 * failures reach onError. The interface holds no state. Each subscription to a returned Observable
 * sends one new request. All methods except getInfo carry an Authorization header and an
 * Accept-Language header, which the caller must supply on each call.
 */
package com.welritec.app_dipendenti.net;

import com.welritec.app_dipendenti.models.AccountDataModel;
import com.welritec.app_dipendenti.models.AgendaAppuntamento;
import com.welritec.app_dipendenti.models.AppuntamentoTipoUpdate;
import com.welritec.app_dipendenti.models.Attivita;
import com.welritec.app_dipendenti.models.AziendeDataModel;
import com.welritec.app_dipendenti.models.BachecaDataModel;
import com.welritec.app_dipendenti.models.CheckInDataModel;
import com.welritec.app_dipendenti.models.CheckInPostData;
import com.welritec.app_dipendenti.models.CheckInUpdate;
import com.welritec.app_dipendenti.models.CheckInUpdateViaggio;
import com.welritec.app_dipendenti.models.CheckOutQRPostData;
import com.welritec.app_dipendenti.models.CheckinNuovaPostData;
import com.welritec.app_dipendenti.models.CommentiDataModel;
import com.welritec.app_dipendenti.models.CommesseDataModel;
import com.welritec.app_dipendenti.models.Contatto;
import com.welritec.app_dipendenti.models.DocumentoProfiloModel;
import com.welritec.app_dipendenti.models.EventoDiario;
import com.welritec.app_dipendenti.models.FasiDataModel;
import com.welritec.app_dipendenti.models.FeriePermessiApprovati;
import com.welritec.app_dipendenti.models.FeriePermessiDaApprovareDettaglio;
import com.welritec.app_dipendenti.models.FeriePermessiDaApprovareElenco;
import com.welritec.app_dipendenti.models.FeriePermessiDataModel;
import com.welritec.app_dipendenti.models.FeriePermessiElencoDataModel;
import com.welritec.app_dipendenti.models.FeriePermessiPostDataModel;
import com.welritec.app_dipendenti.models.FeriePermessiTipologieDataModel;
import com.welritec.app_dipendenti.models.GenericDataModel;
import com.welritec.app_dipendenti.models.ListeAppuntamentoDataModel;
import com.welritec.app_dipendenti.models.MilestoneDataModel;
import com.welritec.app_dipendenti.models.Missione;
import com.welritec.app_dipendenti.models.NotaAttivita;
import com.welritec.app_dipendenti.models.ODS.ODSAttivita;
import com.welritec.app_dipendenti.models.ODS.ODSDataModel;
import com.welritec.app_dipendenti.models.ODS.ODSPostAttivita;
import com.welritec.app_dipendenti.models.ODS.ODSPostData;
import com.welritec.app_dipendenti.models.ODS.ODSUpdate;
import com.welritec.app_dipendenti.models.ODS.ODSUpdateViaggio;
import com.welritec.app_dipendenti.models.ODS.POST_DELETE_EVENTO_DIARIO_ODS;
import com.welritec.app_dipendenti.models.OpportunitaElencoDataModel;
import com.welritec.app_dipendenti.models.OpportunitaPostDataModel;
import com.welritec.app_dipendenti.models.OreTotali;
import com.welritec.app_dipendenti.models.POST_AGENDA;
import com.welritec.app_dipendenti.models.POST_CHECKIN_BY_ID;
import com.welritec.app_dipendenti.models.POST_CHECKIN_RISORSA;
import com.welritec.app_dipendenti.models.POST_CLOSE_WEEK;
import com.welritec.app_dipendenti.models.POST_DELETE_EVENTO_DIARIO;
import com.welritec.app_dipendenti.models.POST_DELETE_EVENTO_DIARIO_CHECKIN;
import com.welritec.app_dipendenti.models.POST_DELETE_PRENOTAZIONE;
import com.welritec.app_dipendenti.models.POST_FILTRO_DOCUMENTI;
import com.welritec.app_dipendenti.models.POST_FP_DELETE_BY_ID;
import com.welritec.app_dipendenti.models.POST_MODIFICA_PRENOTAZIONE;
import com.welritec.app_dipendenti.models.POST_NUOVA_PRENOTAZIONE;
import com.welritec.app_dipendenti.models.POST_PRESENZA;
import com.welritec.app_dipendenti.models.POST_REQUEST_PRESENZA_BY_DATE;
import com.welritec.app_dipendenti.models.POST_REQUEST_PRESENZA_BY_ID;
import com.welritec.app_dipendenti.models.POST_STRAORD_DELETE_BY_ID;
import com.welritec.app_dipendenti.models.PostAttivita;
import com.welritec.app_dipendenti.models.PostCommentoDataModel;
import com.welritec.app_dipendenti.models.PostOre;
import com.welritec.app_dipendenti.models.ProfiloModel;
import com.welritec.app_dipendenti.models.RESPONSE_AGENDA_STATI_TIPI;
import com.welritec.app_dipendenti.models.RESPONSE_CHECKIN_RISORSE;
import com.welritec.app_dipendenti.models.RESPONSE_DOCUMENTI;
import com.welritec.app_dipendenti.models.RESPONSE_DOCUMENTI_TIPOLOGIE;
import com.welritec.app_dipendenti.models.RESPONSE_GENERIC;
import com.welritec.app_dipendenti.models.RESPONSE_PRENOTAZIONI_RISORSA;
import com.welritec.app_dipendenti.models.RESPONSE_PRESENZA_BY_DATE;
import com.welritec.app_dipendenti.models.RESPONSE_PRESENZA_BY_ID;
import com.welritec.app_dipendenti.models.RESPONSE_PRESENZE_CATEGORIE;
import com.welritec.app_dipendenti.models.RESPONSE_PREVENTIVI;
import com.welritec.app_dipendenti.models.RESPONSE_RISORSA_TECNICA;
import com.welritec.app_dipendenti.models.ResponsabileAttivita;
import com.welritec.app_dipendenti.models.ResponseSimpleDataModel;
import com.welritec.app_dipendenti.models.RimborsiSpesaDataModel;
import com.welritec.app_dipendenti.models.RimborsiSpesaTipologieModel;
import com.welritec.app_dipendenti.models.RimborsoPostDataModel;
import com.welritec.app_dipendenti.models.Scadenza;
import com.welritec.app_dipendenti.models.StatiAgendaModel;
import com.welritec.app_dipendenti.models.StraordinariApprovati;
import com.welritec.app_dipendenti.models.StraordinariDaApprovareDettaglio;
import com.welritec.app_dipendenti.models.StraordinariDaApprovareElenco;
import com.welritec.app_dipendenti.models.StraordinariDataModel;
import com.welritec.app_dipendenti.models.StraordinariElencoDataModel;
import com.welritec.app_dipendenti.models.StraordinariPostDataModel;
import com.welritec.app_dipendenti.models.TicketDataModel;
import com.welritec.app_dipendenti.models.TimbratureDataModel;
import com.welritec.app_dipendenti.models.TimbraturePostData;
import com.welritec.app_dipendenti.models.TipoNotaAttivita;
import com.welritec.app_dipendenti.models.rim.EntitaRim;
import com.welritec.app_dipendenti.models.rim.InterventoRim;
import com.welritec.app_dipendenti.models.rim.RepartoRim;
import com.welritec.app_dipendenti.models.rim.Rim;
import com.welritec.app_dipendenti.models.rim.RimListe;
import com.welritec.app_dipendenti.models.rim.TipoRim;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit generates the implementation from these annotations. It binds each argument by its
 * annotation, not its position, so the mix of body-first and header-first signatures below changes
 * only the order callers pass arguments, not the shape of the HTTP request.
 */
public interface APIService {
    /**
     * This is the only call with no headers at all. The JSON body is read as a flat
     * string-to-string map, so nested values in the reply would not fit this type.
     */
    @GET("info")
    Observable<Response<HashMap<String,String>>> getInfo();

    /**
     * Authentication is a GET whose whole input travels in headers. With the credential the server
     * also receives the device id, push token, OS type and device name, so one call can both log
     * in and register the device. Retrofit omits a header whose value is null rather than sending
     * it empty.
     */
    @GET("utenti")
    Observable<Response<AccountDataModel>> authUser(@Header("Authorization") String apiKey,
                                                           @Header("Device-Id") String DeviceId,
                                                           @Header("FCMToken") String FCM,
                                                           @Header("OS-TYPE") String os,
                                                           @Header("DEVICE-NAME") String device,
                                                           @Header("Accept-Language") String lang
    );

    /**
     * This reference list and the payment types fetched next take only the two common headers and
     * no filter, so each call returns the full list.
     */
    @GET("rimborsispese/getTipologieRimborsi")
    Observable<Response<List<RimborsiSpesaTipologieModel>>> fetchTipologieRimborso(@Header("Authorization") String authorization,
                                                                             @Header("Accept-Language") String lang);

    /**
     * Payment types come back as GenericDataModel, the same shared type used for the resource
     * families further down, so the element type alone does not tell these lists apart.
     */
    @GET("rimborsispese/GetTipiPagamentoRimborsi")
    Observable<Response<List<GenericDataModel>>> fetchTipoPagamento(
            @Header("Authorization") String apiKey,
            @Header("Accept-Language") String lang);

    @GET
    Observable<Response<RimborsiSpesaDataModel>> fetchRimborsiSpesaByDate(
            @Url String parameters,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Deletion is sent as a GET to a URL the caller builds with the id already in it. The reply
     * body is typed as a plain String, so it is not mapped onto any model.
     */
    @GET
    Observable<Response<String>> deleteRimborsoSpeseByID(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Presenze
    @GET("presenze/GetStati")
    Observable<Response<RESPONSE_PRESENZE_CATEGORIE>> fetchOrePRStati(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Quotes are fetched with headers only. Like GetStati above, the reply wraps its list in a
     * RESPONSE_ object instead of returning a bare list.
     */
    @GET("presenze/GetPreventivi")
    Observable<Response<RESPONSE_PREVENTIVI>> fetchPreventivi(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Writes one attendance entry. Success is reported in the ResponseSimpleDataModel body as well
     * as in the HTTP status, so callers need to check both.
     */
    @POST("presenze/PostPresenza")
    Observable<Response<ResponseSimpleDataModel>> postPresenza(
            @Header("Authorization") String authorization,
            @Body POST_PRESENZA POST_PRESENZA,
            @Header("Accept-Language") String lang);

    /**
     * This query is a POST: the date filter travels in the JSON body of
     * POST_REQUEST_PRESENZA_BY_DATE, not in the URL, so it is not limited by query-string
     * encoding.
     */
    @POST("presenze/GetPresenzeByDate")
    Observable<Response<RESPONSE_PRESENZA_BY_DATE>> postGetPresenzaByDate(
            @Header("Authorization") String authorization,
            @Body POST_REQUEST_PRESENZA_BY_DATE POST_REQUEST_PRESENZA_BY_DATE,
            @Header("Accept-Language") String lang);

    /**
     * The same POST_REQUEST_PRESENZA_BY_ID body selects one entry here for reading and in
     * postDeletePresenzaByID for deletion, so one id object can serve both calls.
     */
    @POST("presenze/GetPresenzeByID")
    Observable<Response<RESPONSE_PRESENZA_BY_ID>> postGetPresenzaByID(
            @Header("Authorization") String authorization,
            @Body POST_REQUEST_PRESENZA_BY_ID data,
            @Header("Accept-Language") String lang);

    /**
     * Deletion reuses the read-by-id body type but answers with ResponseSimpleDataModel instead of
     * RESPONSE_PRESENZA_BY_ID.
     */
    @POST("presenze/DeletePresenza")
    Observable<Response<ResponseSimpleDataModel>> postDeletePresenzaByID(
            @Header("Authorization") String authorization,
            @Body POST_REQUEST_PRESENZA_BY_ID data,
            @Header("Accept-Language") String lang);

    /**
     * Posts a POST_CLOSE_WEEK body. The header parameter is named apiKey here, but it fills the
     * same Authorization header as in the other calls.
     */
    @POST("presenze/PostCloseWeek")
    Observable<Response<ResponseSimpleDataModel>> postCloseWeek(
            @Header("Authorization") String apiKey,
            @Body POST_CLOSE_WEEK data,
            @Header("Accept-Language") String lang);

    //FERIE PERMESSI

    @GET("feriepermessi/tipiferiepermessi")
    Observable<Response<List<FeriePermessiTipologieDataModel>>>  fetchFeriePermessiTipologie(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Ferie e permessi
    @GET("feriepermessi/getferiepermessi")
    Observable<Response<FeriePermessiDataModel>>  fetchFeriePermessi(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Ferie residue
    @GET("feriepermessi/getferiepermessiresidui")
    Observable<Response<List<FeriePermessiElencoDataModel>>>  fetchFeriePermessiResidui(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Ferie permessi approvate
    @GET("feriepermessi/getferiepermessieffettuati")
    Observable<Response<List<FeriePermessiElencoDataModel>>>  fetchFeriePermessiEffettuati(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Ferie permessi in approvazione
    @GET("feriepermessi/getferiepermessiinapprovazione")
    Observable<Response<List<FeriePermessiElencoDataModel>>>  fetchFeriePermessiInApprovazione(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Ferie permessi programmate
    @GET("feriepermessi/getferiepermessiprogrammati")
    Observable<Response<List<FeriePermessiElencoDataModel>>>  fetchFeriePermessiProgrammati(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * This list of items to approve has its own element type, FeriePermessiDaApprovareElenco,
     * unlike the employee's own lists above, which all share FeriePermessiElencoDataModel.
     */
    @GET("feriepermessi/getferiepermessidaapprovare")
    Observable<Response<List<FeriePermessiDaApprovareElenco>>> fetchFeriePermessiDaApprovare(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * The request body is FeriePermessiPostDataModel, and the reply is ResponseSimpleDataModel
     * rather than the RESPONSE_GENERIC envelope that the approval and delete calls below return.
     */
    @POST("feriepermessi/postferiepermessi")
    Observable<Response<ResponseSimpleDataModel>> postRichiestaFeriePermesso(
            @Header("Authorization") String authorization,
            @Body FeriePermessiPostDataModel feriePermessiPostDataModel,
            @Header("Accept-Language") String lang);

    @GET("feriepermessi/getferiepermessidaapprovareById")
    Observable<Response<FeriePermessiDaApprovareDettaglio>>  getFeriePermessiDaApprovareDettaglio(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Decisions are posted as one FeriePermessiApprovati body and answered with RESPONSE_GENERIC,
     * so the caller reads the outcome from that envelope.
     */
    @POST("feriepermessi/postferiepermessiapprovati")
    Observable<Response<RESPONSE_GENERIC>> postApprovazioneFeriePermessi(
            @Header("Authorization") String authorization,
            @Body FeriePermessiApprovati feriePermessiApprovati,
            @Header("Accept-Language") String lang
    );

    /**
     * The body comes before the Authorization header in this signature, so callers pass the
     * POST_FP_DELETE_BY_ID object first.
     */
    @POST("feriepermessi/DeleteFeriePermessiGiornoByObject")
    Observable<Response<RESPONSE_GENERIC>> postDeleteFerieGiornoByID(
            @Body POST_FP_DELETE_BY_ID data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang
    );

    //STRAORDINARI
    @GET("straordinari/GetStraordinari")
    Observable<Response<StraordinariDataModel>>  fetchStraordinari(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Straordinari approvati
    @GET("straordinari/GetStraordinariApprovati")
    Observable<Response<List<StraordinariElencoDataModel>>>  fetchStraordinariApprovati(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Straordinari in approvazione
    @GET("straordinari/GetStraordinariInApprovazione")
    Observable<Response<List<StraordinariElencoDataModel>>>  fetchStraordinariInApprovazione(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Straordinari da approvare
    @GET("straordinari/getstraordinaridaapprovare")
    Observable<Response<List<StraordinariDaApprovareElenco>>>  fetchStraordinariDaApprovare(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * The detail of a single overtime item is selected only by the query map, following the same
     * pattern as getFeriePermessiDaApprovareDettaglio.
     */
    @GET("straordinari/getStraordinaridaapprovareById")
    Observable<Response<StraordinariDaApprovareDettaglio>>  getStraordinariDaApprovareDettaglio(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    //Generica post cancellazione
    @POST("straordinari/DeleteStraordinarioByID")
    Observable<Response<RESPONSE_GENERIC>> postDeleteStraordinariByID(
            @Body POST_STRAORD_DELETE_BY_ID data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //Richiesta straordinari
    @POST("straordinari/PostStraordinario")
    Observable<Response<ResponseSimpleDataModel>> postRichiestaStraordinari(
            @Header("Authorization") String authorization,
            @Body StraordinariPostDataModel straordinariPostDataModel,
            @Header("Accept-Language") String lang);

    //DELETE EVENTO DIARIO
    @POST("CheckIn/PostDeleteEventoDiario")
    Observable<Response<RESPONSE_GENERIC>> postDeleteEventoDiario(
            @Header("Authorization") String apiKey,
            @Body POST_DELETE_EVENTO_DIARIO data,
            @Header("Accept-Language") String lang);

    /**
     * Overtime approvals follow the leave approval call: one body object posted, RESPONSE_GENERIC
     * returned.
     */
    @POST("straordinari/postStraordinariapprovati")
    Observable<Response<RESPONSE_GENERIC>> postApprovazioneStraordinari(
            @Header("Authorization") String authorization,
            @Body StraordinariApprovati straordinariApprovati,
            @Header("Accept-Language") String lang);


    //ORE
    @POST("ore/post")
    Observable<Response<ResponseSimpleDataModel>> postOre(
            @Header("Authorization") String authorization,
            @Body PostOre post,
            @Header("Accept-Language") String lang);

    /**
     * These two agenda lookups hit different paths and return different models: a flat list of
     * StatiAgendaModel here, a combined RESPONSE_AGENDA_STATI_TIPI next.
     */
    @GET("anagrafiche/getstatiagenda")
    Observable<Response<List<StatiAgendaModel>>> fetchStatiAgenda(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("anagrafiche/GetTipiStatiAgenda")
    Observable<Response<RESPONSE_AGENDA_STATI_TIPI>> fetchAgendaStatiTipi(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @POST("agenda/PostAgenda")
    Observable<Response<ResponseSimpleDataModel>> postAppuntamento(
            @Header("Authorization") String authorization,
            @Body POST_AGENDA POST_AGENDA,
            @Header("Accept-Language") String lang);


    /**
     * Tickets are filtered only through the query map. The interface does not fix which keys the
     * server expects, so the caller must fill the map to match this path.
     */
    @GET("anagrafiche/GetTicket")
    Observable<Response<List<TicketDataModel>>> fetchTicketCommessa(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * This path returns the same TicketDataModel list as fetchTicketCommessa, so the two calls
     * differ only in path and in the filter keys sent.
     */
    @GET("anagrafiche/GetMilestoneTicket")
    Observable<Response<List<TicketDataModel>>> fetchTicketMilestone(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    @GET("anagrafiche/GetFasiMilestone")
    Observable<Response<List<FasiDataModel>>> fetchFasi(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Milestones come back as MilestoneDataModel, and their tickets and phases are fetched through
     * the two calls above.
     */
    @GET("anagrafiche/GetCommesseMilestone")
    Observable<Response<List<MilestoneDataModel>>> fetchMilestone(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * An unfiltered phase list taking headers only, separate from both fetchFasi overloads.
     */
    @GET("anagrafiche/getfasi")
    Observable<Response<List<FasiDataModel>>> fetchTutteFasi(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);


    /**
     * Returns the same CommesseDataModel list as fetchCommesse, but from a URL the caller builds,
     * so which projects come back depends on that path.
     */
    @GET
    Observable<Response<List<CommesseDataModel>>>  fetchCommessePermessi(
            @Url  String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Records a clock entry from TimbraturePostData. Entries are read back by date through
     * fetchTimbratureInByDate with a caller-built URL.
     */
    @POST("Timbrature")
    Observable<Response<ResponseSimpleDataModel>> postNuovaTimbratura(
            @Header("Authorization") String authorization,
            @Body TimbraturePostData timbraturePostData,
            @Header("Accept-Language") String lang);

    /**
     * Profile documents and the profile itself, fetched next, take headers only, so the account
     * comes from the Authorization value.
     */
    @GET("operatore/documenti")
    Observable<Response<List<DocumentoProfiloModel>>> fetchProfiloDocumenti(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("operatore/get")
    Observable<Response<ProfiloModel>> fetchProfilo(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET
    Observable<Response<List<RESPONSE_PRENOTAZIONI_RISORSA>>> fetchPrenotazioni(
            @Url String parameters,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Resource families exist under two paths, prenotazioneRisorse here and checkInRisorse next.
     * Both return GenericDataModel lists, so swapping the calls would still compile but would
     * reach a different endpoint.
     */
    @GET("prenotazioneRisorse/GetFamiglieRisorse")
    Observable<Response<List<GenericDataModel>>> fetchFamigliePrenotazioniRisorse(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("checkInRisorse/GetFamiglieRisorse")
    Observable<Response<List<GenericDataModel>>> fetchFamiglieRisorseCheckin(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Resources for a family and date are read from a caller-built URL, so both filters must
     * already be encoded in that string.
     */
    @GET
    Observable<Response<List<RESPONSE_RISORSA_TECNICA>>> fetchRisorseByFamigliaDate(
            @Url String parameters,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * POST_NUOVA_PRENOTAZIONE is also the body of postCheckInNuovaPrenotazione, so the same object
     * can be posted to the booking path here or to the check-in path there.
     */
    @POST("prenotazioneRisorse/PostPrenotazioneRisorsa")
    Observable<Response<RESPONSE_GENERIC>> postNuovaRichiestaRisorsa(
            @Header("Authorization") String authorization,
            @Body POST_NUOVA_PRENOTAZIONE postRichiestaRisorsa,
            @Header("Accept-Language") String lang);

    /**
     * Edits and deletions of a booking each take their own body type and both answer with
     * RESPONSE_GENERIC.
     */
    @POST("prenotazioneRisorse/PostEditPrenotazioneRisorsa")
    Observable<Response<RESPONSE_GENERIC>>  postModificaRichiestaRisorsa(
            @Header("Authorization") String authorization,
            @Body POST_MODIFICA_PRENOTAZIONE POST_EDIT_RICHIESTA_RISORSA,
            @Header("Accept-Language") String lang);

    @POST("prenotazioneRisorse/PostDeletePrenotazioneRisorsa")
    Observable<Response<RESPONSE_GENERIC>>  postEliminaRichiestaRisorsa(
            @Header("Authorization") String authorization,
            @Body POST_DELETE_PRENOTAZIONE postDeletePrenotazione,
            @Header("Accept-Language") String lang);

    /**
     * Check-in on an existing booking posts POST_CHECKIN_RISORSA, while check-in with a new
     * booking reuses the new-booking body below.
     */
    @POST("checkInRisorse/PostCheckInPrenotazione")
    Observable<Response<RESPONSE_GENERIC>> postCheckinRisorsa(
            @Header("Authorization") String authorization,
            @Body POST_CHECKIN_RISORSA post_risorsa,
            @Header("Accept-Language") String lang);

    @POST("checkInRisorse/PostCheckInNuovaPrenotazione")
    Observable<Response<RESPONSE_GENERIC>> postCheckInNuovaPrenotazione(
            @Header("Authorization") String authorization,
            @Body POST_NUOVA_PRENOTAZIONE post_risorsa,
            @Header("Accept-Language") String lang);

    /**
     * The body comes before the headers here. Comments already posted are read back through
     * fetchCommenti with a caller-built URL.
     */
    @POST("bacheca/PostCommento")
    Observable<Response<ResponseSimpleDataModel>> postCommento(@Body PostCommentoDataModel data,
                                                                      @Header("Authorization") String authorization,
                                                                      @Header("Accept-Language") String lang);
    /**
     * Returns the list of ResponsabileAttivita; the call takes headers only, so the result cannot
     * be filtered.
     */
    @GET("attivita/getResponsabili")
    Observable<Response<List<ResponsabileAttivita>>> fetchResponsabili(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Returns the full company list; no query map or body is sent.
     */
    @GET("anagrafiche/getaziende")
    Observable<Response<List<AziendeDataModel>>> fetchAziende(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * The news list is fetched with headers only. Each post's comments need a separate
     * fetchCommenti call.
     */
    @GET("bacheca/getNews")
    Observable<Response<List<BachecaDataModel>>> fetchBacheca(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * The lists needed by the appointment form are returned together in one
     * ListeAppuntamentoDataModel, narrowed by the query map.
     */
    @GET("anagrafiche/getListe")
    Observable<Response<ListeAppuntamentoDataModel>> fetchListeAppuntamento(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Reading and deleting an appointment both return AgendaAppuntamento from a caller-built GET.
     * The two differ only in the URL the caller passes.
     */
    @GET
    Observable<Response<AgendaAppuntamento>> fetchAgendaByDate(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET
    Observable<Response<AgendaAppuntamento>> deleteAgendaByID(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Check-ins, resource check-ins and clock entries by date all use a caller-built URL. Only the
     * reply model differs between these three calls.
     */
    @GET
    Observable<Response<CheckInDataModel>> fetchCheckInByDate(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET
    Observable<Response<List<RESPONSE_CHECKIN_RISORSE>>> fetchCheckInRisorseByDate(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET
    Observable<Response<List<TimbratureDataModel>>> fetchTimbratureInByDate(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET
    Observable<Response<List<CommesseDataModel>>>  fetchCommesse(
            @Url  String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * The query-map overload reads the fixed anagrafiche/getcommesse path, with the filters added
     * as query parameters.
     */
    @GET("anagrafiche/getcommesse")
    Observable<Response<List<CommesseDataModel>>>  fetchCommesse(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Comments for one news post, read from a caller-built URL that must name the post.
     */
    @GET
    Observable<Response<List<CommentiDataModel>>> fetchCommenti(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET
    Observable<Response<List<FasiDataModel>>>  fetchFasi(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    //POST PROFILO DOCUMENTI
    @POST("documentiCondivisi/GetDocumenti")
    Observable<Response<List<RESPONSE_DOCUMENTI>>> postGetDocumenti(
            @Header("Authorization") String authorization,
            @Body POST_FILTRO_DOCUMENTI POST_FILTRO_DOCUMENTI,
            @Header("Accept-Language") String lang);

    /**
     * Despite the post prefix in its name, this is a GET with no body, taking headers only.
     */
    @GET(" documentiCondivisi/GetTipiAllegato")
    Observable<Response<List<RESPONSE_DOCUMENTI_TIPOLOGIE>>> postGetDocumentiTipologie(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Reads one Attivita, selected by the query map.
     */
    @GET("attivita/Get")
    Observable<Response<Attivita>> getAttivitaDettaglio(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Closing and deleting an activity are GETs whose target is chosen by the query map. With
     * Response<Void> the body is ignored, so only the status code reports success.
     */
    @GET("attivita/chiudi")
    Observable<Response<Void>> chiudiAttivita(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    @GET("attivita/elimina")
    Observable<Response<Void>> eliminaAttivita(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Adding a note or a new activity returns Response<Void>, so the server's reply body is not
     * read at all.
     */
    @POST("attivita/aggiungiNota")
    Observable<Response<Void>> postNotaAttivita(
            @Header("Authorization") String authorization,
            @Body NotaAttivita notaAttivita,
            @Header("Accept-Language") String lang);

    @GET("attivita/getTipiNota")
    Observable<Response<List<TipoNotaAttivita>>> fetchTipologieNotaAttivita(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @POST("attivita/aggiungiAttivita")
    Observable<Response<Void>> postNuovaAttivita(
            @Header("Authorization") String authorization,
            @Body PostAttivita postAttivita,
            @Header("Accept-Language") String lang);

    /**
     * The activity list takes headers only; the detail of one item comes from
     * getAttivitaDettaglio.
     */
    @GET("attivita/GetList")
    Observable<Response<List<Attivita>>> getAttivitaList(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Returns every lookup list for the Rim form in one RimListe object. Departments,
     * interventions and entities are fetched separately below, each narrowed by a query map.
     */
    @GET("Rim/GetListeRim")
    Observable<Response<RimListe>> getRimListe(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("Rim/GetReparti")
    Observable<Response<List<RepartoRim>>> getRepartiRim(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    @GET("Rim/GetInterventi")
    Observable<Response<List<InterventoRim>>> getInterventiRim(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    @GET("Rim/GetEntita")
    Observable<Response<List<EntitaRim>>> getEntitaRim(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Reads the diary events selected by the query map. The check-in and ODS diaries further down
     * use separate paths but return the same EventoDiario list.
     */
    @GET("CheckIn/GetEventiDiario")
    Observable<Response<List<EventoDiario>>> getEventiDiario(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Hour totals for a date come back as a single OreTotali object; the date travels as a query
     * parameter.
     */
    @GET("ore/getByDate")
    Observable<Response<OreTotali>> getOreByDate(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    @POST("ore/delete/{id}")
    Observable<Response<Void>> deleteOreWithId(
            @Header("Authorization") String authorization,
            @Path("id") String id,
            @Header("Accept-Language") String lang);

    /**
     * The three modificaEventoDiario paths (CheckIn, CheckIn check-in variant, ODS) all take the
     * same EventoDiario body, so the method called decides which diary is changed.
     */
    @POST("CheckIn/modificaEventoDiario")
    Observable<Response<RESPONSE_GENERIC>> postModificaEventoDiario(
            @Header("Authorization") String authorization,
            @Body EventoDiario eventoDiario,
            @Header("Accept-Language") String lang);

    /**
     * Diary of a check-in appointment, selected by the query map (idAgenda).
     */
    @GET("CheckIn/GetEventiDiarioCheckIn")
    Observable<Response<List<EventoDiario>>> getEventiDiarioCheckIn(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * Edits an event in the check-in diary read by getEventiDiarioCheckIn, with the same body type
     * as the plain diary.
     */
    @POST("CheckIn/modificaEventoDiarioCheckIn")
    Observable<Response<RESPONSE_GENERIC>> postModificaEventoDiarioCheckin(
            @Header("Authorization") String authorization,
            @Body EventoDiario eventoDiario,
            @Header("Accept-Language") String lang);

    /**
     * Each diary has its own delete body type: POST_DELETE_EVENTO_DIARIO, its CHECKIN variant
     * here, and the ODS variant further down.
     */
    @POST("CheckIn/PostDeleteEventoDiarioCheckIn")
    Observable<Response<RESPONSE_GENERIC>> postDeleteEventoDiarioCheckin(
            @Header("Authorization") String apiKey,
            @Body POST_DELETE_EVENTO_DIARIO_CHECKIN data,
            @Header("Accept-Language") String lang);

    /**
     * ODS data for a date is read from a caller-built URL and returned as one ODSDataModel.
     */
    @GET
    Observable<Response<ODSDataModel>> fetchODSByDate(
            @Url String url,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Diary of a work order, selected by the query map (idAgenda).
     */
    @GET("ODS/GetEventiDiario")
    Observable<Response<List<EventoDiario>>> getEventiDiarioODS(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> qrs,
            @Header("Accept-Language") String lang);

    /**
     * The ODS edit uses the same EventoDiario body as the CheckIn edits; only the path differs.
     */
    @POST("ODS/modificaEventoDiario")
    Observable<Response<RESPONSE_GENERIC>> postModificaEventoDiarioODS(
            @Header("Authorization") String authorization,
            @Body EventoDiario eventoDiario,
            @Header("Accept-Language") String lang);

    /**
     * The ODS delete posts POST_DELETE_EVENTO_DIARIO_ODS and answers with RESPONSE_GENERIC, like
     * the other diary deletions.
     */
    @POST("ODS/PostDeleteEventoDiario")
    Observable<Response<RESPONSE_GENERIC>> postDeleteEventoDiarioODS(
            @Header("Authorization") String apiKey,
            @Body POST_DELETE_EVENTO_DIARIO_ODS data,
            @Header("Accept-Language") String lang);

    /**
     * The query map comes first (IDAGENDA), then the headers.
     */
    @GET("ODS/GetAttivita")
    Observable<Response<List<ODSAttivita>>> getAttivitaODS(
            @QueryMap Map<String, String> qrs,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Closing an ODS posts an ODSPostAttivita body, with the body first in the signature.
     */
    @POST("ODS/PostChiusura")
    Observable<Response<ResponseSimpleDataModel>> postChiusuraODS(
            @Body ODSPostAttivita data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * ODS twins of PostCheckIn, UpdateCheckIn and PostKmViaggio: the body comes first, then the headers.
     */
    @POST("ODS/PostCheckIn")
    Observable<Response<ResponseSimpleDataModel>> postCheckInODS(
            @Body ODSPostData data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Updating an ODS check-in uses the ODSUpdate body, with the body first in the signature.
     */
    @POST("ODS/UpdateCheckIn")
    Observable<Response<ResponseSimpleDataModel>> updateCheckInODS(
            @Body ODSUpdate data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Trip kilometres for an ODS are posted as ODSUpdateViaggio to PostKmViaggio; the method name
     * says update, but the path is a post.
     */
    @POST("ODS/PostKmViaggio")
    Observable<Response<ResponseSimpleDataModel>> updateCheckInViaggioODS(
            @Body ODSUpdateViaggio data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Returns the list of Missione with headers only, under the timbrature path.
     */
    @GET("timbrature/getMissioni")
    Observable<Response<List<Missione>>> fetchMissioni(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Opening a new check-in puts the headers first, while updateCheckIn and postCheckIn below put
     * the body first; the requests are built the same way either way.
     */
    @POST("CheckIn/PostNuovoCheckIn")
    Observable<Response<ResponseSimpleDataModel>> postNuovoCheckIn(
            @Header("Authorization") String authorization,
            @Body CheckinNuovaPostData data,
            @Header("Accept-Language") String lang);

    /**
     * Updates an existing check-in from CheckInUpdate.
     */
    @POST("CheckIn/UpdateCheckIn")
    Observable<Response<ResponseSimpleDataModel>> updateCheckIn(
            @Body CheckInUpdate data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Changes only the appointment type through AppuntamentoTipoUpdate, under the CheckIn path.
     */
    @POST("CheckIn/modificaTipoAppuntamento")
    Observable<Response<ResponseSimpleDataModel>> updateTipoAppuntamento(
            @Body AppuntamentoTipoUpdate data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Trip kilometres for a check-in use CheckInUpdateViaggio, the CheckIn counterpart of
     * updateCheckInViaggioODS.
     */
    @POST("CheckIn/PostKmViaggio")
    Observable<Response<ResponseSimpleDataModel>> updateCheckInViaggio(
            @Body CheckInUpdateViaggio data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Check-out from a scanned code posts CheckOutQRPostData; the parameter name differs from the
     * type, but the type decides what is serialized.
     */
    @POST("CheckIn/PostQRCheckOut")
    Observable<Response<ResponseSimpleDataModel>> postCheckOutQR(
            @Header("Authorization") String authorization,
            @Body CheckOutQRPostData CHECKIN_BY_QR,
            @Header("Accept-Language") String lang);

    /**
     * Posts a check-in from CheckInPostData, with the body first in the signature.
     */
    @POST("CheckIn/PostCheckIn")
    Observable<Response<ResponseSimpleDataModel>> postCheckIn(
            @Body CheckInPostData data,
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Repeats a check-in for a known id through the POST_CHECKIN_BY_ID body.
     */
    @POST("CheckIn/ReCheckInByID")
    Observable<Response<ResponseSimpleDataModel>> postReCheckIn(
            @Header("Authorization") String authorization,
            @Body POST_CHECKIN_BY_ID POST_CHECKIN_BY_ID,
            @Header("Accept-Language") String lang);

    @POST("rimborsispese/postRimborso")
    Observable<Response<ResponseSimpleDataModel>> postNuovoRimborso(
            @Header("Authorization") String authorization,
            @Body RimborsoPostDataModel rimborsoPostDataModel,
            @Header("Accept-Language") String lang);


    /**
     * The same path and body type are used by putOpportunita below, so the two methods send
     * identical POST requests.
     */
    @POST("opportunita")
    Observable<Response<ResponseSimpleDataModel>> postNuovaOpportunita(
            @Header("Authorization") String authorization,
            @Body OpportunitaPostDataModel opportunitaPostDataModel,
            @Header("Accept-Language") String lang);

    /**
     * A GET on the same opportunita path returns the list instead of creating an entry.
     */
    @GET("opportunita")
    Observable<Response<List<OpportunitaElencoDataModel>>> fetchOpportunita(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);



    /**
     * Posting a Rim returns Response<Void>, so only the status code reports the result.
     */
    @POST("Rim/Post")
    Observable<Response<Void>> postRim(
            @Header("Authorization") String authorization,
            @Body Rim rim,
            @Header("Accept-Language") String lang);

    /**
     * Despite its name this sends a POST, the same path, body type and reply type as
     * postNuovaOpportunita.
     */
    @POST("opportunita")
    Observable<Response<ResponseSimpleDataModel>> putOpportunita(
            @Header("Authorization") String authorization,
            @Body OpportunitaPostDataModel opportunitaPostDataModel,
            @Header("Accept-Language") String lang);

    /**
     * The Rim types and the four Rim lists that follow (in progress, closed, expired, expiring)
     * take headers only. The path alone selects which Rim objects come back.
     */
    @GET("Rim/GetTipi")
    Observable<Response<List<TipoRim>>> getTipiRim(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("Rim/getRimInCorso")
    Observable<Response<List<Rim>>> getRimInCorso(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("Rim/getRimChiuse")
    Observable<Response<List<Rim>>> getRimChiuse(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("Rim/getRimScadute")
    Observable<Response<List<Rim>>> getRimScadute(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("Rim/getRimInScadenza")
    Observable<Response<List<Rim>>> getRimInScadenza(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Contacts and deadlines are plain lists taken with headers only.
     */
    @GET("Contatti/GetList")
    Observable<Response<List<Contatto>>> getContatti(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("scadenze/GetList")
    Observable<Response<List<Scadenza>>> getScadenze(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    /**
     * Neither password call sends a body or query, so the only inputs the server gets are the
     * Authorization and Accept-Language headers. The reply body is ignored.
     */
    @GET("cambiaPassword")
    Observable<Response<Void>> cambiaPassword(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);

    @GET("passwordDimenticata")
    Observable<Response<Void>> passwordDimenticata(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String lang);
}
