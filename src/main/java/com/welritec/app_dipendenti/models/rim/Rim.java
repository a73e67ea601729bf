/*
 * Holds one record read by Gson: identifiers and descriptions for the entity, department, state
 * and intervention type, along with STABILIMENTO, responsible person, notes, attachments, two
 * image URLs and three date strings. Most getters return the stored field unchanged. A few turn
 * null into an empty string, and the three date getters reformat the stored timestamp for display.
 * The nested EntitaReparto pairs an EntitaRim with a RepartoRim.
 */
package com.welritec.app_dipendenti.models.rim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Rim implements Serializable {

    @SerializedName("ID_RIM")
    private String idRim;
    @SerializedName("ID_ENTITA")
    private String idEntita;
    @SerializedName("CODICE_ENTITA")
    private String codiceEntita;
    @SerializedName("DESCR_ENTITA")
    private String descrEntita;
    @SerializedName("DESCR_REPARTO")
    private String descrReparto;
    /**
     * The three date fields keep the raw text as received; only their getters reformat it, so the
     * setters and Gson store whatever string arrives.
     */
    @SerializedName("RICHIESTA_IL")
    private String richiestaIl;
    @SerializedName("EFFETTUARE_ENTRO")
    private String effettuareEntro;
    @SerializedName("DATA_EFFETTIVA")
    private String dataEffettiva;

    @SerializedName("ID_STATO")
    private String statoId;
    @SerializedName("DESCR_STATO")
    private String statoDescr;

    @SerializedName("RESPONSABILE")
    private String responsabile;

    @SerializedName("ID_TIPO_INTERVENTO")
    private String idIntervento;
    @SerializedName("TIPO_INTERVENTO")
    private String tipoIntervento;

    @SerializedName("STABILIMENTO")
    private String stabilimento;
    @SerializedName("NOTE")
    private String note;

    @SerializedName("ID_REPARTO")
    private String idReparto;

    /**
     * Stays null when the JSON has no ALLEGATI key; the getter hands out this same list object.
     */
    @SerializedName("ALLEGATI")
    private List<String> allegati;

    @SerializedName("URL_IMG_BASSA_RISOLUZIONE")
    private String UrlImmBassa;
    @SerializedName("URL_IMG_ALTA_RISOLUZIONE")
    private String UrlImmAlta;

    @SerializedName("ID_TIPO")
    private String idTipo;


    /**
     * Gson calls this no-arg constructor, so every field stays null until the JSON supplies it.
     */
    public Rim() {
    }


    public String getIdRim() {
        return idRim;
    }

    public void setIdRim(String idRim) {
        this.idRim = idRim;
    }

    public String getStatoDescr() {
        return statoDescr;
    }

    public void setStatoDescr(String statoDescr) {
        this.statoDescr = statoDescr;
    }

    public String getStatoId() {
        return statoId;
    }

    public void setStatoId(String statoId) {
        this.statoId = statoId;
    }

    /**
     * Returns an empty string for a missing ID_ENTITA, as do getDescrEntita and getDescrReparto;
     * the other String getters may return null.
     */
    public String getIdEntita() {
        return idEntita == null ? "" : idEntita;
    }

    public void setIdEntita(String idEntita) {
        this.idEntita = idEntita;
    }

    public String getCodiceEntita() {
        return codiceEntita;
    }

    public void setCodiceEntita(String codiceEntita) {
        this.codiceEntita = codiceEntita;
    }


    public String getDescrEntita() {
        return descrEntita == null ? "" : descrEntita;
    }

    public void setDescrEntita(String descrEntita) {
        this.descrEntita = descrEntita;
    }

    /**
     * Parses the stored text with the pattern yyyy-MM-dd'T'hh:mm:ss and formats it as day,
     * abbreviated month and year, so the time of day is dropped; the month name follows the JVM
     * default locale.
     */
    public String getRichiestaIl() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date parseDate;
        String date;
        // A null field makes parse throw, and text that does not match the pattern throws
        // ParseException; either way this catch returns an empty string. Text after the seconds,
        // such as a fractional part, is ignored because parse need not consume the whole string.
        try {
            parseDate = simpleDateFormat.parse(richiestaIl);
        } catch (Exception e) {
            return "";
        }
        // Each call builds its own SimpleDateFormat, so concurrent calls share no formatter state.
        simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        date = simpleDateFormat.format(parseDate);
        return date;
    }

    public void setRichiestaIl(String richiestaIl) {
        this.richiestaIl = richiestaIl;
    }

    /**
     * Applies the same parse and reformat steps as getRichiestaIl to EFFETTUARE_ENTRO, returning
     * an empty string for null or unmatched text.
     */
    public String getEffettuareEntro() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date parseDate;
        String date;
        try {
            parseDate = simpleDateFormat.parse(effettuareEntro);
        } catch (Exception e) {
            return "";
        }
        simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        date = simpleDateFormat.format(parseDate);
        return date;
    }

    public void setEffettuareEntro(String effettuareEntro) {
        this.effettuareEntro = effettuareEntro;
    }

    /**
     * Applies the same steps to DATA_EFFETTIVA; a record with no DATA_EFFETTIVA key yields an
     * empty string, not null.
     */
    public String getDataEffettiva() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date parseDate;
        String date;
        try {
            parseDate = simpleDateFormat.parse(dataEffettiva);
        } catch (Exception e) {
            return "";
        }
        simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        date = simpleDateFormat.format(parseDate);
        return date;
    }

    public void setDataEffettiva(String dataEffettiva) {
        this.dataEffettiva = dataEffettiva;
    }

    public String getResponsabile() {
        return responsabile;
    }

    public void setResponsabile(String responsabile) {
        this.responsabile = responsabile;
    }

    public String getIdIntervento() {
        return idIntervento;
    }

    public void setIdIntervento(String idIntervento) {
        this.idIntervento = idIntervento;
    }

    public String getTipoIntervento() {
        return tipoIntervento;
    }

    public void setTipoIntervento(String tipoIntervento) {
        this.tipoIntervento = tipoIntervento;
    }

    public String getStabilimento() {
        return stabilimento;
    }

    public void setStabilimento(String stabilimento) {
        this.stabilimento = stabilimento;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIdReparto() {
        return idReparto;
    }

    public void setIdReparto(String idReparto) {
        this.idReparto = idReparto;
    }

    public String getDescrReparto() {
        return descrReparto == null ? "" : descrReparto;
    }

    public void setDescrReparto(String descrReparto) {
        this.descrReparto = descrReparto;
    }



    public List<String> getAllegati() {
        return allegati;
    }

    public void setAllegati(List<String> allegati) {
        this.allegati = allegati;
    }

    /**
     * Returns the URL_IMG_BASSA_RISOLUZIONE value as received, possibly null; getUrlImmAlta does
     * the same for URL_IMG_ALTA_RISOLUZIONE.
     */
    public String getUrlImmBassa() {
        return UrlImmBassa;
    }

    public void setUrlImmBassa(String urlImmBassa) {
        UrlImmBassa = urlImmBassa;
    }

    public String getUrlImmAlta() {
        return UrlImmAlta;
    }

    public void setUrlImmAlta(String urlImmAlta) {
        UrlImmAlta = urlImmAlta;
    }

    public String getIdTipo() {
        return idTipo;
    }

    public void setIdTipo(String idTipo) {
        this.idTipo = idTipo;
    }


    /**
     * Declared without static, so creating one from Java code requires an enclosing Rim instance;
     * it holds the ENTITA and REPARTO objects, whose own constructors supply the empty-code, Tutti
     * defaults.
     */
    public class EntitaReparto implements Serializable {

        @SerializedName("ENTITA")
        private EntitaRim entita;

        @SerializedName("REPARTO")
        private RepartoRim reparto;

        public EntitaReparto(){
        }

        public EntitaRim getEntita() {
            return entita;
        }

        public void setEntita(EntitaRim entita) {
            this.entita = entita;
        }

        public RepartoRim getReparto() {
            return reparto;
        }

        public void setReparto(RepartoRim reparto) {
            this.reparto = reparto;
        }
    }
}
