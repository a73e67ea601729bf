package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Store.*;

/**
 * Backend stand-in: leave (ferie/permessi) and overtime (straordinari) requests. A request is one
 * record with a row per day; it goes from IN_APPROVAZIONE to APPROVATA or RIFIUTATA by the hand of
 * the requester's manager (RESPONSABILE in data.json). Leave draws on the hours each user has per
 * leave type (MONTE_ORE); pending and approved hours count against them.
 */
final class Richieste {
    private static final String FERIE = "FERIE", STRAORD = "STRAORDINARI";
    private static final String PENDING = "IN_APPROVAZIONE", APPROVED = "APPROVATA", REFUSED = "RIFIUTATA";
    private final Store db;

    /** One day of a request. */
    private record Riga(JsonObject req, JsonObject row) {
        String key() {
            return s(req, "ID_RICHIESTA") + "~|~" + s(row, "K2_RIGA");
        }

        double ore() {
            return d(row, "ORE");
        }

        LocalDate data() {
            return day(row, "DATA");
        }
    }

    Richieste(BackendServer s, Store db) {
        this.db = db;

        // ---- leave ----
        s.get("feriepermessi/tipiferiepermessi", r -> db.arr("TIPI_FERIE"));
        s.get("feriepermessi/getferiepermessi", r -> {
            List<Riga> fatte = righe(FERIE, r.me(), APPROVED, x -> x.data().isBefore(LocalDate.now()));
            List<Riga> programmate = righe(FERIE, r.me(), APPROVED, x -> !x.data().isBefore(LocalDate.now()));
            List<Riga> pending = righe(FERIE, r.me(), PENDING, x -> true);
            double residuo = 0;
            for (String tipo : monte(r.user).keySet()) residuo += residuo(r.me(), tipo);
            return o("ID_OPERATORE", s(r.info(), "ID_OPERATORE"), "RESIDUO_FERIE_PERMESSI", residuo,
                    "NR_EFFETTUATE", fatte.size(), "ORE_EFFETTUATE", ore(fatte),
                    "NR_PROGRAMMATE", programmate.size(), "ORE_PROGRAMMATE", ore(programmate),
                    "NR_INAPPROVAZIONE", pending.size(), "ORE_INAPPROVAZIONE", ore(pending),
                    "ORE_DA_APPROVARE", daApprovare(FERIE, r.me()).stream().mapToDouble(this::totale).sum());
        });
        s.get("feriepermessi/getferiepermessieffettuati",
                r -> elencoFerie(righe(FERIE, r.me(), APPROVED, x -> x.data().isBefore(LocalDate.now())), "Effettuata"));
        s.get("feriepermessi/getferiepermessiprogrammati",
                r -> elencoFerie(righe(FERIE, r.me(), APPROVED, x -> !x.data().isBefore(LocalDate.now())), "Programmata"));
        s.get("feriepermessi/getferiepermessiinapprovazione", r -> elencoFerie(righe(FERIE, r.me(), PENDING, x -> true), "In approvazione"));
        s.get("feriepermessi/getferiepermessiresidui", r -> map(monte(r.user).keySet(), tipo -> o(
                "ID_KEY", "", "DT_RICHIESTA", "", "ORE", residuo(r.me(), tipo), "TIPO", tipo, "DESCR_ORARIO", "", "STATO", "Residuo",
                "DESCR_TIPO", db.lookup("TIPI_FERIE", "CODICE", tipo, "DESCRIZIONE"))));
        s.get("feriepermessi/getferiepermessidaapprovare", r -> daApprovareElenco(FERIE, r.me()));
        s.get("feriepermessi/getferiepermessidaapprovareById", r -> {
            JsonObject q = daApprovareById(FERIE, r);
            String owner = s(q, "OWNER");
            List<Riga> mie = righe(q);
            List<LocalDate> giorni = mie.stream().map(Riga::data).toList();
            List<Riga> altre = new ArrayList<>();
            for (JsonObject other : db.list("RICHIESTE", x -> s(x, "KIND").equals(FERIE) && !s(x, "OWNER").equals(owner) && !s(x, "STATO").equals(REFUSED)))
                for (Riga x : righe(other)) if (giorni.contains(x.data())) altre.add(x);
            double permessi = 0;
            for (String tipo : monte(db.user(owner)).keySet()) if (!tipo.equals("FER")) permessi += residuo(owner, tipo);
            return o("ID_RICHIESTA", s(q, "ID_RICHIESTA"), "DATA_CREAZIONE", s(q, "DATA_CREAZIONE"), "OPERATORE", nominativo(owner),
                    "TIPO", db.lookup("TIPI_FERIE", "CODICE", s(q, "CODICE_TIPOLOGIA"), "DESCRIZIONE"),
                    "ORE_FERIE_RESIDUE", residuo(owner, "FER"), "ORE_PERMESSI_RESIDUE", permessi,
                    "LISTA_DETTAGLIO", map(mie, this::altri), "LISTA_ALTRE_RICHIESTE", map(altre, this::altri));
        });
        s.post("feriepermessi/postferiepermessi", r -> {
            JsonObject b = r.b(), tipo = db.find("TIPI_FERIE", "CODICE", s(b, "CODICE_TIPOLOGIA"));
            if (tipo == null) return ko(400, "Seleziona la tipologia");
            LocalDate da = day(b, "DATA_DA"), a = has(b, "DATA_A") ? day(b, "DATA_A") : da;
            if (da == null || a == null || a.isBefore(da)) return ko(400, "Controlla le date della richiesta");
            LocalTime dalle = time(b, "ORE_DA"), alle = time(b, "ORE_A");
            boolean intera = s(b, "DAY_PERIODO").equals("PERIODO") || i(b, "ALLDAY") == 1
                    || i(tipo, "CHK_FRAZIONABILE") == 0 || dalle == null || alle == null;
            if (!intera && !alle.isAfter(dalle)) return ko(400, "L'ora di fine deve seguire l'ora di inizio");
            double ore = intera ? d(r.user, "ORE_TURNO") : hoursBetween(da.atTime(dalle), da.atTime(alle));
            List<LocalDate> giorni = giorni(da, a, true);
            if (giorni.isEmpty()) return ko(400, "Nessun giorno lavorativo nel periodo");
            String doppio = doppione(FERIE, r.me(), giorni);
            if (doppio != null) return ko(409, "Esiste già una richiesta per il " + doppio);
            String codice = s(tipo, "CODICE");
            if (monte(r.user).has(codice) && ore * giorni.size() > residuo(r.me(), codice))
                return ko(409, "Ore residue insufficienti: disponibili " + residuo(r.me(), codice));
            JsonObject q = crea(FERIE, r, b, giorni, ore);
            q.addProperty("CODICE_TIPOLOGIA", codice);
            String file = db.putFile(s(b, "ALLEGATO"));
            if (file != null) q.addProperty("ALLEGATO", file);
            for (JsonElement row : q.getAsJsonArray("RIGHE")) {
                row.getAsJsonObject().addProperty("DALLE", intera ? "" : dalle.format(HM));
                row.getAsJsonObject().addProperty("ALLE", intera ? "" : alle.format(HM));
                row.getAsJsonObject().addProperty("DESCR_ORARIO", intera ? "Giornata intera" : dalle.format(HM) + " - " + alle.format(HM));
            }
            return ok("Richiesta inviata");
        });
        s.post("feriepermessi/DeleteFeriePermessiGiornoByObject",
                r -> elimina(FERIE, r.me(), s(r.b(), "ID_RICHIESTA"), s(r.b(), "K2_RIGA")));
        s.post("feriepermessi/postferiepermessiapprovati", r -> approva(FERIE, r));

        // ---- overtime ----
        s.get("straordinari/GetStraordinari", r -> {
            List<Riga> ok = righe(STRAORD, r.me(), APPROVED, x -> true), pending = righe(STRAORD, r.me(), PENDING, x -> true);
            return o("ID_OPERATORE", s(r.info(), "ID_OPERATORE"), "NR_APPROVATE", ok.size(), "ORE_APPROVATE", ore(ok),
                    "NR_INAPPROVAZIONE", pending.size(), "ORE_INAPPROVAZIONE", ore(pending),
                    "ORE_DA_APPROVARE", daApprovare(STRAORD, r.me()).stream().mapToDouble(this::totale).sum());
        });
        s.get("straordinari/GetStraordinariApprovati", r -> elencoStraord(righe(STRAORD, r.me(), APPROVED, x -> true), "Approvato"));
        s.get("straordinari/GetStraordinariInApprovazione", r -> elencoStraord(righe(STRAORD, r.me(), PENDING, x -> true), "In approvazione"));
        s.get("straordinari/getstraordinaridaapprovare", r -> daApprovareElenco(STRAORD, r.me()));
        s.get("straordinari/getStraordinaridaapprovareById", r -> {
            JsonObject q = daApprovareById(STRAORD, r);
            return o("ID_RICHIESTA", s(q, "ID_RICHIESTA"), "DATA_CREAZIONE", s(q, "DATA_CREAZIONE"), "OPERATORE", nominativo(s(q, "OWNER")),
                    "LISTA_DETTAGLIO", map(righe(q), x -> o("DATA", iso(x.data()), "ORE", x.ore())));
        });
        s.post("straordinari/PostStraordinario", r -> {
            JsonObject b = r.b();
            LocalDate da = day(b, "DATA_DA"), a = s(b, "DAY_PERIODO").equals("PERIODO") && has(b, "DATA_A") ? day(b, "DATA_A") : da;
            if (da == null || a == null || a.isBefore(da)) return ko(400, "Controlla le date della richiesta");
            if (d(b, "ORE") <= 0) return ko(400, "Indica le ore di straordinario");
            List<LocalDate> giorni = giorni(da, a, false);
            String doppio = doppione(STRAORD, r.me(), giorni);
            if (doppio != null) return ko(409, "Esiste già una richiesta per il " + doppio);
            crea(STRAORD, r, b, giorni, d(b, "ORE"));
            return ok("Richiesta inviata");
        });
        s.post("straordinari/postStraordinariapprovati", r -> approva(STRAORD, r));
        s.post("straordinari/DeleteStraordinarioByID", r -> {
            String[] parts = s(r.b(), "ID_KEY").split("~\\|~");
            return elimina(STRAORD, r.me(), parts[0].trim(), parts.length > 1 ? parts[1].trim() : null);
        });
    }

    private static JsonObject monte(JsonObject user) {
        return user.getAsJsonObject("MONTE_ORE");
    }

    private List<Riga> righe(JsonObject req) {
        List<Riga> out = new ArrayList<>();
        for (JsonElement row : req.getAsJsonArray("RIGHE")) out.add(new Riga(req, row.getAsJsonObject()));
        return out;
    }

    private List<Riga> righe(String kind, String owner, String stato, Predicate<Riga> p) {
        List<Riga> out = new ArrayList<>();
        for (JsonObject q : db.list("RICHIESTE", x -> s(x, "KIND").equals(kind) && s(x, "OWNER").equals(owner) && s(x, "STATO").equals(stato)))
            for (Riga x : righe(q)) if (p.test(x)) out.add(x);
        out.sort((x, y) -> x.data().compareTo(y.data()));
        return out;
    }

    private static double ore(List<Riga> l) {
        return round2(l.stream().mapToDouble(Riga::ore).sum());
    }

    private double totale(JsonObject req) {
        return ore(righe(req));
    }

    /** Hours of a leave type still to be asked: the allowance less pending and approved hours. */
    private double residuo(String owner, String tipo) {
        double used = 0;
        for (JsonObject q : db.list("RICHIESTE", x -> s(x, "KIND").equals(FERIE) && s(x, "OWNER").equals(owner)
                && s(x, "CODICE_TIPOLOGIA").equals(tipo) && !s(x, "STATO").equals(REFUSED))) used += totale(q);
        return round2(d(db.user(owner).getAsJsonObject("MONTE_ORE"), tipo) - used);
    }

    private static List<LocalDate> giorni(LocalDate da, LocalDate a, boolean soloLavorativi) {
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate x = da; !x.isAfter(a); x = x.plusDays(1))
            if (!soloLavorativi || x.getDayOfWeek().getValue() < DayOfWeek.SATURDAY.getValue()) out.add(x);
        return out;
    }

    /** The first of the days already in another request of the user (not refused), as dd/MM/yyyy. */
    private String doppione(String kind, String owner, List<LocalDate> giorni) {
        for (JsonObject q : db.list("RICHIESTE", x -> s(x, "KIND").equals(kind) && s(x, "OWNER").equals(owner) && !s(x, "STATO").equals(REFUSED)))
            for (Riga x : righe(q)) if (giorni.contains(x.data())) return x.data().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        return null;
    }

    private JsonObject crea(String kind, BackendServer.Req r, JsonObject b, List<LocalDate> giorni, double ore) {
        JsonArray rows = new JsonArray();
        for (int k = 0; k < giorni.size(); k++) rows.add(o("K2_RIGA", k + 1, "DATA", iso(giorni.get(k)), "ORE", ore));
        return db.add("RICHIESTE", o("ID_RICHIESTA", db.nextId("RICHIESTE", "ID_RICHIESTA"), "KIND", kind, "OWNER", r.me(),
                "DATA_CREAZIONE", iso(now()), "NOTE", s(b, "NOTE"), "STATO", PENDING, "RIGHE", rows));
    }

    private JsonObject elimina(String kind, String me, String id, String k2) {
        JsonObject q = db.find("RICHIESTE", "ID_RICHIESTA", id);
        if (q == null || !s(q, "KIND").equals(kind) || !s(q, "OWNER").equals(me)) return ko(404, "Richiesta non trovata");
        if (!s(q, "STATO").equals(PENDING)) return ko(409, "Si possono eliminare solo richieste in approvazione");
        JsonArray rows = q.getAsJsonArray("RIGHE");
        for (int k = rows.size() - 1; k >= 0; k--) if (k2 == null || s(rows.get(k).getAsJsonObject(), "K2_RIGA").equals(k2)) rows.remove(k);
        if (rows.size() == 0) db.remove("RICHIESTE", q);
        return ok("Richiesta eliminata");
    }

    /** Pending requests of the users the caller manages. */
    private List<JsonObject> daApprovare(String kind, String manager) {
        return db.list("RICHIESTE", x -> s(x, "KIND").equals(kind) && s(x, "STATO").equals(PENDING)
                && s(db.user(s(x, "OWNER")), "RESPONSABILE").equalsIgnoreCase(manager));
    }

    private JsonArray daApprovareElenco(String kind, String manager) {
        return map(daApprovare(kind, manager), q -> o("ID_RICHIESTA", s(q, "ID_RICHIESTA"), "DATA_CREAZIONE", s(q, "DATA_CREAZIONE"),
                "OPERATORE", nominativo(s(q, "OWNER")), "TOT_ORE_RICHIESTE", totale(q)));
    }

    private JsonObject daApprovareById(String kind, BackendServer.Req r) {
        String id = r.q("idRichiesta", "ID_RICHIESTA", "id");
        for (JsonObject q : daApprovare(kind, r.me())) if (s(q, "ID_RICHIESTA").equals(id)) return q;
        throw new BackendServer.Fail(404, "Richiesta non trovata");
    }

    /** The app reads only the HTTP code of an approval, so a refusal is an HTTP error here. */
    private JsonObject approva(String kind, BackendServer.Req r) {
        JsonObject b = r.b(), q = db.find("RICHIESTE", "ID_RICHIESTA", s(b, "ID_RICHIESTA"));
        if (q == null || !s(q, "KIND").equals(kind)) throw new BackendServer.Fail(404, "Richiesta non trovata");
        if (!s(db.user(s(q, "OWNER")), "RESPONSABILE").equalsIgnoreCase(r.me()))
            throw new BackendServer.Fail(403, "Non sei il responsabile di questa richiesta");
        if (!s(q, "STATO").equals(PENDING)) throw new BackendServer.Fail(409, "Richiesta già valutata");
        boolean si = get(b, "APPROVATA") == null || i(b, "APPROVATA") == 1;
        q.addProperty("STATO", si ? APPROVED : REFUSED);
        q.addProperty("NOTA_APPROVAZIONE", s(b, "NOTA"));
        q.addProperty("VALUTATA_DA", r.me());
        return ok(si ? "Richiesta approvata" : "Richiesta rifiutata");
    }

    private JsonArray elencoFerie(List<Riga> l, String stato) {
        return map(l, x -> o("ID_KEY", x.key(), "DT_RICHIESTA", iso(x.data()), "ORE", x.ore(),
                "TIPO", s(x.req(), "CODICE_TIPOLOGIA"), "DESCR_ORARIO", s(x.row(), "DESCR_ORARIO"), "STATO", stato,
                "DESCR_TIPO", db.lookup("TIPI_FERIE", "CODICE", s(x.req(), "CODICE_TIPOLOGIA"), "DESCRIZIONE")));
    }

    private static JsonArray elencoStraord(List<Riga> l, String stato) {
        return map(l, x -> o("ID_KEY", x.key(), "DT_RICHIESTA", iso(x.data()), "ORE", x.ore(), "STATO", stato));
    }

    private JsonObject altri(Riga x) {
        return o("OPERATORE", nominativo(s(x.req(), "OWNER")), "DATA", iso(x.data()),
                "DALLE", s(x.row(), "DALLE"), "ALLE", s(x.row(), "ALLE"), "ORE", x.ore());
    }

    private String nominativo(String username) {
        return s(info(db.user(username)), "NOMINATIVO");
    }
}
