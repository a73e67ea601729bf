/*
 * Groups four lists read from one JSON object under LISTA_COMMESSE, LISTA_MILESTONE, LISTA_FASI
 * and LISTA_TICKET; Gson builds each element from the list's declared generic type, for example
 * FasiDataModel entries for LISTA_FASI. Getters return the stored list references, so changes made
 * by a caller show up here.
 */
package com.welritec.app_dipendenti.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListeAppuntamentoDataModel {
    /**
     * A key absent from the JSON leaves its list null, not empty, so check each getter result
     * before iterating.
     */
    @Expose
    @SerializedName("LISTA_COMMESSE")
    private List<CommesseDataModel> listaCommesse;

    @Expose
    @SerializedName("LISTA_MILESTONE")
    private List<MilestoneDataModel> listaMilestone;

    @Expose
    @SerializedName("LISTA_FASI")
    private List<FasiDataModel> listaFasi;

    @Expose
    @SerializedName("LISTA_TICKET")
    private List<TicketDataModel> listaTicket;


    // Metodi getter e setter

    public List<CommesseDataModel> getListaCommesse() {
        return listaCommesse;
    }

    public void setListaCommesse(List<CommesseDataModel> listaCommesse) {
        this.listaCommesse = listaCommesse;
    }

    public List<MilestoneDataModel> getListaMilestone() {
        return listaMilestone;
    }

    public void setListaMilestone(List<MilestoneDataModel> listaMilestone) {
        this.listaMilestone = listaMilestone;
    }

    public List<FasiDataModel> getListaFasi() {
        return listaFasi;
    }

    public void setListaFasi(List<FasiDataModel> listaFasi) {
        this.listaFasi = listaFasi;
    }

    public List<TicketDataModel> getListaTicket() {
        return listaTicket;
    }

    public void setListaTicket(List<TicketDataModel> listaTicket) {
        this.listaTicket = listaTicket;
    }
}
