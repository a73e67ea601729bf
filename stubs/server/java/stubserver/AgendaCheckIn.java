package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import static stubserver.Store.*;

/**
 * Backend stand-in: the appointments shared by Agenda, Check-in and ODS (work orders are
 * appointments with ODS=1), their check-in state and their diary of events.
 */
final class AgendaCheckIn {
    private static final String[] DIARIO = {"INIZIO_ATTIVITA", "INIZIO_VIAGGIO", "INIZIO_PAUSA"};
    private final Store db;

    AgendaCheckIn(BackendServer s, Store db) {
        this.db = db;

        // ---- agenda ----
        s.get("agenda/AgendaByDate", r -> giorno(r, r.date()));
        s.get("agenda/DeleteAgenda", r -> {
            JsonObject a = mio(r, r.q("idAgenda"));
            if (a == null) throw new BackendServer.Fail(404, "Appuntamento non trovato");
            db.remove("APPUNTAMENTI", a);
            db.where("DIARIO", "ID_AGENDA", s(a, "ID_AGENDA")).forEach(e -> db.remove("DIARIO", e));
            return giorno(r, day(a, "STARTIME"));
        });
        s.post("agenda/PostAgenda", r -> {
            JsonObject b = r.b(), a;
            LocalDateTime start = dt(b, "STARTIME"), end = dt(b, "ENDTIME");
            if (start == null || end == null || end.isBefore(start)) return ko(400, "Controlla data e ora di inizio e fine");
            if (i(b, "ID_AGENDA") == 0) {
                a = db.add("APPUNTAMENTI", nuovo(r));
            } else {
                a = mio(r, s(b, "ID_AGENDA"));
                if (a == null) return ko(404, "Appuntamento non trovato");
                JsonObject stato = db.find("AGENDA_STATI", "KEY", s(a, "STATO"));
                if (stato != null && i(stato, "EDITABLE") == 0) return ko(403, "L'appuntamento in questo stato non è modificabile");
            }
            for (String k : new String[]{"SOGGETTO", "LOCATION", "ID_COMMESSA", "GLB_MILESTONE", "GLB_FASE", "NOTE", "ID_TICKET", "NOME_COGNOME"})
                a.addProperty(k, s(b, k));
            for (String k : new String[]{"ALLDAY", "ID_ANAGEN", "TIPO", "STATO", "AUTO_PROPRIA"}) a.addProperty(k, i(b, k));
            for (String k : new String[]{"KM", "OREFATT", "OREVIAGGIO"}) a.addProperty(k, d(b, k));
            if (s(a, "ID_COMMESSA").isEmpty()) a.addProperty("ID_COMMESSA", db.lookup("MILESTONE", "ID", s(a, "GLB_MILESTONE"), "ID_COMMESSA"));
            a.addProperty("STARTIME", iso(start));
            a.addProperty("ENDTIME", iso(end));
            String firma = db.putFile(s(b, "RAPPORTINO"));
            if (firma != null) a.addProperty("RAPPORTINO", firma);
            return ok(i(b, "ID_AGENDA") == 0 ? "Appuntamento inserito" : "Appuntamento modificato");
        });

        // ---- check-in ----
        s.get("CheckIn/GetCheckInByDate", r -> elenco(r, r.date(), false));
        s.post("CheckIn/PostNuovoCheckIn", r -> {
            JsonObject b = r.b();
            if (s(b, "ID_COMMESSA").isEmpty()) return ko(400, "Seleziona una commessa");
            if (i(b, "AUTO_CHECKIN") == 1 && aperto(r.me()) != null) return ko(409, "Hai già un check-in aperto: chiudilo prima");
            LocalDateTime start = dt(b, "DT_CHECKIN") == null ? now() : dt(b, "DT_CHECKIN");
            JsonObject a = db.add("APPUNTAMENTI", nuovo(r));
            a.addProperty("STARTIME", iso(start));
            a.addProperty("ENDTIME", iso(start.plusHours(1)));
            a.addProperty("SOGGETTO", s(b, "OGGETTO"));
            a.addProperty("LOCATION", s(b, "DESCRIZIONE"));
            for (String k : new String[]{"ID_COMMESSA", "GLB_FASE", "ID_TICKET", "NOTE"}) a.addProperty(k, s(b, k));
            for (String k : new String[]{"ID_ANAGEN", "AUTO_PROPRIA", "CHECK_CON_QRCODE"}) a.addProperty(k, i(b, k));
            if (has(b, "LABEL")) a.addProperty("LABEL", s(b, "LABEL"));
            if (i(b, "AUTO_CHECKIN") == 1) checkIn(a, b, s(b, "NOTE"));
            return ok(i(b, "AUTO_CHECKIN") == 1 ? "Check-in effettuato" : "Appuntamento inserito");
        });
        s.post("CheckIn/PostCheckIn", r -> {
            JsonObject b = r.b(), a = mio(r, s(b, "ID_AGENDA"));
            if (a == null) return ko(404, "Appuntamento non trovato");
            String action = s(b, "ACTION_TYPE").toUpperCase(Locale.ROOT);
            int stato = i(a, "STATO_CHECK");
            if (action.equals("CHECKIN")) {
                if (stato != 0) return ko(409, "Check-in già effettuato");
                JsonObject other = aperto(r.me());
                if (other != null) return ko(409, "Hai già un check-in aperto: " + s(other, "SOGGETTO"));
                checkIn(a, b, s(b, "NOTE"));
                return ok("Check-in effettuato");
            }
            if (action.equals("CHECKOUT") || action.equals("FINE_APPUNTAMENTO")) {
                if (stato != 1) return ko(409, "Nessun check-in aperto su questo appuntamento");
                if (action.equals("FINE_APPUNTAMENTO")) evento(a, action, s(b, "NOTE"));
                checkOut(a, b);
                return ok("Check-out effettuato");
            }
            if (!java.util.Arrays.asList(DIARIO).contains(action)) return ko(400, "Azione sconosciuta: " + action);
            if (stato == 2) return ko(409, "Appuntamento concluso: riaprilo prima");
            if (stato == 0) {
                JsonObject other = aperto(r.me());
                if (other != null) return ko(409, "Hai già un check-in aperto: " + s(other, "SOGGETTO"));
                checkIn(a, b, "");
            }
            evento(a, action, s(b, "NOTE"));
            return ok("Evento registrato");
        });
        s.post("CheckIn/ReCheckInByID", r -> {
            JsonObject b = r.b(), a = mio(r, s(b, "ID_AGENDA"));
            if (a == null) return ko(404, "Appuntamento non trovato");
            if (i(a, "STATO_CHECK") != 2) return ko(409, "L'appuntamento non è concluso");
            if (aperto(r.me()) != null) return ko(409, "Hai già un check-in aperto");
            a.addProperty("STATO_CHECK", 1);
            a.addProperty("ENDTIME_CHECK_OUT", "");
            String action = s(b, "ACTION_TYPE").toUpperCase(Locale.ROOT);
            evento(a, java.util.Arrays.asList(DIARIO).contains(action) ? action : "INIZIO_ATTIVITA", "");
            return ok("Appuntamento riaperto");
        });
        s.post("CheckIn/PostKmViaggio", r -> {
            JsonObject b = r.b(), e = db.find("DIARIO", "ID_EVENTO_DIARIO", s(b, "ID_LAST_LOG_DIARIO"));
            JsonObject a = e == null ? null : mio(r, s(e, "ID_AGENDA"));
            if (a == null) return ko(404, "Evento non trovato");
            double km = num(s(b, "KM"));
            a.addProperty("KM", round2(d(a, "KM") - d(e, "KM") + km));
            e.addProperty("KM", km);
            return ok("Km registrati");
        });
        s.post("CheckIn/modificaTipoAppuntamento", r -> {
            JsonObject b = r.b(), a = mio(r, s(b, "ID_AGENDA"));
            if (a == null) return ko(404, "Appuntamento non trovato");
            a.addProperty("LABEL", s(b, "LABEL"));
            return ok("Tipo appuntamento modificato");
        });
        s.post("CheckIn/PostQRCheckOut", r -> {
            JsonObject b = r.b(), a = i(b, "ID_AGENDA") != 0 ? mio(r, s(b, "ID_AGENDA")) : null;
            if (a == null) {
                JsonObject open = aperto(r.me());
                if (open != null && s(open, "ID_ANAGEN").equals(s(b, "ID_ANAGEN")) && s(open, "ID_COMMESSA").equals(s(b, "ID_COMMESSA"))) a = open;
            }
            if (a == null || i(a, "STATO_CHECK") != 1) return ko(404, "Nessun check-in aperto per questo codice QR");
            if (has(b, "GLB_FASE")) a.addProperty("GLB_FASE", s(b, "GLB_FASE"));
            checkOut(a, b);
            return ok("Check-out effettuato");
        });
        s.post("CheckIn/UpdateCheckIn", r -> {
            JsonObject b = r.b(), a = mio(r, s(b, "ID_AGENDA"));
            if (a == null) return ko(404, "Appuntamento non trovato");
            a.addProperty("NOTE_CHECKIN", s(b, "NOTE_CHECKIN"));
            a.addProperty("NOTE_CHECKOUT", s(b, "NOTE_CHECKOUT"));
            a.addProperty("OREVIAGGIO", d(b, "OREVIAGGIO"));
            return ok("Check-in aggiornato");
        });

        // ---- diary (also reached as ODS/... and as the ...CheckIn variants) ----
        BackendServer.Handler eventi = r -> {
            JsonObject a = mio(r, r.q("idAgenda", "IDAGENDA", "ID_AGENDA"));
            return a == null ? new JsonArray() : j(eventi(a));
        };
        BackendServer.Handler modifica = r -> {
            JsonObject b = r.b(), e = db.find("DIARIO", "ID_EVENTO_DIARIO", s(b, "ID_EVENTO_DIARIO"));
            JsonObject a = e == null ? null : mio(r, s(e, "ID_AGENDA"));
            if (a == null) return ko(404, "Evento non trovato");
            LocalDateTime ora = dt(b, "ORA");
            if (ora == null) return ko(400, "Ora non valida");
            e.addProperty("ORA", iso(ora));
            if (has(b, "CAUSALE")) e.addProperty("CAUSALE", s(b, "CAUSALE"));
            if (get(b, "NOTE") != null) e.addProperty("NOTE", s(b, "NOTE"));
            ricalcola(a);
            return ok("Evento modificato");
        };
        BackendServer.Handler elimina = r -> {
            JsonObject e = db.find("DIARIO", "ID_EVENTO_DIARIO", s(r.b(), "ID_EVENTO_DIARIO"));
            JsonObject a = e == null ? null : mio(r, s(e, "ID_AGENDA"));
            if (a == null) return ko(404, "Evento non trovato");
            db.remove("DIARIO", e);
            ricalcola(a);
            return ok("Evento eliminato");
        };
        s.get("CheckIn/GetEventiDiario", eventi);
        s.get("CheckIn/GetEventiDiarioCheckIn", eventi);
        s.post("CheckIn/modificaEventoDiario", modifica);
        s.post("CheckIn/modificaEventoDiarioCheckIn", modifica);
        s.post("CheckIn/PostDeleteEventoDiario", elimina);
        s.post("CheckIn/PostDeleteEventoDiarioCheckIn", elimina);

        // ---- work orders (ODS) ----
        s.get("ODS/GetODSByDate", r -> elenco(r, r.date(), true));
        s.get("ODS/GetAttivita", r -> {
            JsonObject a = mio(r, r.q("IDAGENDA", "idAgenda"));
            if (a == null) throw new BackendServer.Fail(404, "Ordine di servizio non trovato");
            return map(db.list("ATTIVITA_ODS", x -> s(x, "ID_AGENDA").equals(s(a, "ID_AGENDA"))),
                    x -> o("CODICE", s(x, "CODICE"), "DESCR", s(x, "DESCR"), "SYS_CG", s(x, "SYS_CG"), "ID_ODS", s(x, "ID_ODS"),
                            "isChecked", i(x, "ESEGUITA") == 1));
        });
        s.post("ODS/PostChiusura", r -> {
            JsonObject b = r.b(), a = mio(r, s(b, "ID_AGENDA"));
            // the app reads only the HTTP code here, so a refusal is an HTTP error
            if (a == null) throw new BackendServer.Fail(404, "Ordine di servizio non trovato");
            if (i(a, "STATO_CHECK") == 2) throw new BackendServer.Fail(409, "Ordine di servizio già chiuso");
            List<JsonObject> att = db.list("ATTIVITA_ODS", x -> s(x, "ID_AGENDA").equals(s(a, "ID_AGENDA")));
            JsonElement fatte = get(b, "attivita");
            List<String> codici = new ArrayList<>();
            if (fatte != null && fatte.isJsonArray()) fatte.getAsJsonArray().forEach(c -> codici.add(c.getAsString()));
            for (String c : codici)
                if (att.stream().noneMatch(t -> s(t, "SYS_CG").equals(c))) throw new BackendServer.Fail(400, "Attività sconosciuta: " + c);
            att.forEach(t -> t.addProperty("ESEGUITA", codici.contains(s(t, "SYS_CG"))));
            if (i(a, "STATO_CHECK") == 0) checkIn(a, b, "");
            // the closure's KM are those of the trip it ends: they add to the work order's, as PostKmViaggio does
            if (has(b, "KM")) b.addProperty("KM", String.valueOf(d(a, "KM") + num(s(b, "KM"))));
            evento(a, "FINE_APPUNTAMENTO", s(b, "NOTE"));
            checkOut(a, b);
            return ok("Ordine di servizio chiuso");
        });
    }

    private JsonObject nuovo(BackendServer.Req r) {
        return o("ID_AGENDA", db.nextId("APPUNTAMENTI", "ID_AGENDA"), "OWNER", r.me(),
                "TIPO", i(db.list("AGENDA_TIPI").get(0), "KEY"), "STATO", i(db.list("AGENDA_STATI").get(0), "KEY"),
                "LABEL", "0", "STATO_CHECK", 0, "KM", 0, "OREFATT", 0, "OREVIAGGIO", 0, "OREINT", 0);
    }

    /** An appointment of the caller by id, or null. */
    private JsonObject mio(BackendServer.Req r, String id) {
        JsonObject a = db.find("APPUNTAMENTI", "ID_AGENDA", id);
        return a != null && s(a, "OWNER").equals(r.me()) ? a : null;
    }

    /** The user's appointment now checked in (STATO_CHECK 1), or null. */
    private JsonObject aperto(String username) {
        List<JsonObject> l = db.list("APPUNTAMENTI", a -> s(a, "OWNER").equals(username) && i(a, "STATO_CHECK") == 1);
        return l.isEmpty() ? null : l.get(0);
    }

    private void checkIn(JsonObject a, JsonObject b, String note) {
        a.addProperty("STATO_CHECK", 1);
        a.addProperty("STARTIME_CHECK_IN", iso(now()));
        a.addProperty("NOTE_CHECKIN", note);
        a.addProperty("LATITUDINE", d(b, "LATITUDINE"));
        a.addProperty("LONGITUDINE", d(b, "LONGITUDINE"));
        if (has(b, "LABEL")) a.addProperty("LABEL", s(b, "LABEL"));
        kmOre(a, b);
    }

    /** The notes screen sends the appointment's km and travel hours (shown filled in): they replace the old ones. */
    private static void kmOre(JsonObject a, JsonObject b) {
        if (has(b, "KM")) a.addProperty("KM", round2(num(s(b, "KM"))));
        if (has(b, "OREVIAGGIO")) a.addProperty("OREVIAGGIO", num(s(b, "OREVIAGGIO")));
    }

    private void checkOut(JsonObject a, JsonObject b) {
        LocalDateTime end = now();
        a.addProperty("STATO_CHECK", 2);
        a.addProperty("ENDTIME_CHECK_OUT", iso(end));
        a.addProperty("OREINT", hoursBetween(dt(a, "STARTIME_CHECK_IN"), end));
        a.addProperty("NOTE_CHECKOUT", s(b, "NOTE"));
        kmOre(a, b);
        if (has(b, "LABEL")) a.addProperty("LABEL", s(b, "LABEL"));
        a.addProperty("STATO_DIARIO", "");
    }

    private void evento(JsonObject a, String causale, String note) {
        int id = db.nextId("DIARIO", "ID_EVENTO_DIARIO");
        db.add("DIARIO", o("ID_EVENTO_DIARIO", id, "ID_AGENDA", i(a, "ID_AGENDA"), "ORA", iso(now()), "CAUSALE", causale, "NOTE", note, "KM", 0));
        ricalcola(a);
    }

    private List<JsonObject> eventi(JsonObject a) {
        List<JsonObject> l = db.where("DIARIO", "ID_AGENDA", s(a, "ID_AGENDA"));
        l.sort(Comparator.comparing((JsonObject e) -> s(e, "ORA")).thenComparing(e -> i(e, "ID_EVENTO_DIARIO")));
        return l;
    }

    /** The diary state of an appointment follows its last event. */
    private void ricalcola(JsonObject a) {
        List<JsonObject> l = eventi(a);
        JsonObject last = l.isEmpty() ? null : l.get(l.size() - 1);
        a.addProperty("ID_LAST_LOG_DIARIO", last == null ? "" : s(last, "ID_EVENTO_DIARIO"));
        a.addProperty("STATO_DIARIO", last == null || i(a, "STATO_CHECK") != 1 || s(last, "CAUSALE").equals("FINE_APPUNTAMENTO") ? "" : s(last, "CAUSALE"));
    }

    private List<JsonObject> delGiorno(BackendServer.Req r, LocalDate d) {
        List<JsonObject> l = db.list("APPUNTAMENTI", a -> s(a, "OWNER").equals(r.me()) && d.equals(day(a, "STARTIME")));
        l.sort(Comparator.comparing(a -> s(a, "STARTIME")));
        return l;
    }

    private JsonObject giorno(BackendServer.Req r, LocalDate d) {
        TreeSet<String> week = new TreeSet<>();
        LocalDate mon = monday(d);
        for (JsonObject a : db.where("APPUNTAMENTI", "OWNER", r.me())) {
            LocalDate x = day(a, "STARTIME");
            if (x != null && !x.isBefore(mon) && x.isBefore(mon.plusDays(7))) week.add(iso(x));
        }
        return o("AppuntSettimana", map(week, x -> o("DATA_APPUNTAMENTO", x)), "AppuntGiorno", map(delGiorno(r, d), a -> o(
                "ID_AGENDA", i(a, "ID_AGENDA"), "AUTO_PROPRIA", i(a, "AUTO_PROPRIA"), "STARTIME", s(a, "STARTIME"),
                "ENDTIME", s(a, "ENDTIME"), "SOGGETTO", s(a, "SOGGETTO"), "LOCATION", s(a, "LOCATION"), "ALLDAY", i(a, "ALLDAY"),
                "ID_COMMESSA", s(a, "ID_COMMESSA"), "ID_ANAGEN", i(a, "ID_ANAGEN"), "OREFATT", d(a, "OREFATT"),
                "OREVIAGGIO", d(a, "OREVIAGGIO"), "KM", d(a, "KM"), "GLB_MILESTONE", s(a, "GLB_MILESTONE"),
                "GLB_FASE", s(a, "GLB_FASE"), "NOTE", s(a, "NOTE"), "DESCR", s(a, "SOGGETTO"),
                "DESCR_EST", join(azienda(a), db.lookup("COMMESSE", "ID_COMMESSA", s(a, "ID_COMMESSA"), "DESCR"), s(a, "LOCATION")),
                "ORA_INIZIO", hm(dt(a, "STARTIME")), "ORA_FINE", hm(dt(a, "ENDTIME")), "IS_MODIF", 0,
                "STATO", i(a, "STATO"), "STATO_COLORE", colore("AGENDA_STATI", s(a, "STATO")),
                "TIPO", i(a, "TIPO"), "TIPO_COLORE", colore("AGENDA_TIPI", s(a, "TIPO")), "ID_TICKET", s(a, "ID_TICKET"))));
    }

    /** The check-in list of a day (ods=false) or the work orders of a day (ods=true). */
    private JsonObject elenco(BackendServer.Req r, LocalDate d, boolean ods) {
        List<JsonObject> l = delGiorno(r, d);
        // the ODS list holds the day's planned appointments too; its work orders carry NOTA and CAPOSQUADRA
        if (!ods) l.removeIf(a -> i(a, "ODS") == 1);
        double ore = l.stream().mapToDouble(a -> d(a, "OREINT")).sum();
        JsonArray rows = map(l, a -> {
            int stato = i(a, "STATO_CHECK");
            JsonObject row = o("ID_AGENDA", i(a, "ID_AGENDA"), "STATO", i(a, "STATO"), "SOGGETTO", s(a, "SOGGETTO"),
                    "DESCRIZIONE", s(a, "LOCATION"), "STARTIME_CHECK_IN", stato == 0 ? s(a, "STARTIME") : s(a, "STARTIME_CHECK_IN"),
                    "ENDTIME_CHECK_OUT", s(a, "ENDTIME_CHECK_OUT"), "STARTIME_PROGRAMMATO", s(a, "STARTIME"),
                    "ENDTIME_PROGRAMMATO", s(a, "ENDTIME"), "CHECK_CON_QRCODE", i(a, "CHECK_CON_QRCODE"),
                    "LOCATION", s(a, "LOCATION"), "RAGSOC", azienda(a), "STATO_CHECK", stato,
                    "KM", String.valueOf(d(a, "KM")), "OREVIAGGIO", String.format(Locale.US, "%.2f", d(a, "OREVIAGGIO")),
                    "OREINT", d(a, "OREINT"), "COMMESSA", db.lookup("COMMESSE", "ID_COMMESSA", s(a, "ID_COMMESSA"), "DESCR"),
                    "FASE", db.lookup("FASI", "CODICE", s(a, "GLB_FASE"), "DESCR"), "NOTE_CHECKIN", s(a, "NOTE_CHECKIN"),
                    "NOTE", s(a, "NOTE"), "NOTE_CHECKOUT", s(a, "NOTE_CHECKOUT"), "LABEL", s(a, "LABEL"),
                    "STATO_DIARIO", has(a, "STATO_DIARIO") ? s(a, "STATO_DIARIO") : null, "ID_LAST_LOG_DIARIO", s(a, "ID_LAST_LOG_DIARIO"));
            if (i(a, "ODS") == 1) {
                row.addProperty("NOTA", s(a, "NOTA"));
                row.addProperty("CAPOSQUADRA", i(a, "CAPOSQUADRA") == 1);
            }
            return row;
        });
        return o("Header", o("PROGRAMMATI", l.size(), "EFFETTUATI", l.stream().filter(a -> i(a, "STATO_CHECK") == 2).count(),
                "TOTALE_ORE", String.format(Locale.US, "%.2f", ore)), "Rows", rows);
    }

    private String azienda(JsonObject a) {
        return db.lookup("AZIENDE", "ID_ANAGEN", s(a, "ID_ANAGEN"), "NOME");
    }

    private String colore(String coll, String key) {
        String c = db.lookup(coll, "KEY", key, "COLORE");
        return c.isEmpty() ? "#9E9E9E" : c;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) if (!p.isEmpty()) sb.append(sb.length() > 0 ? " - " : "").append(p);
        return sb.toString();
    }
}
