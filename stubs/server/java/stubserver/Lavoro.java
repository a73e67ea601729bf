package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.*;

/** Backend stand-in: expenses (rimborsi spese), clock-ins (timbrature), attendance (presenze), hours (registro ore). */
final class Lavoro {
    private final Store db;

    Lavoro(BackendServer s, Store db) {
        this.db = db;

        // ---- expenses ----
        s.get("rimborsispese/getTipologieRimborsi", r -> db.arr("TIPI_RIMBORSO"));
        s.get("rimborsispese/GetTipiPagamentoRimborsi", r -> db.arr("TIPI_PAGAMENTO"));
        s.get("rimborsispese/GetRimborsiByDate", r -> {
            LocalDate d = r.date();
            List<JsonObject> l = db.list("RIMBORSI", x -> s(x, "OWNER").equals(r.me())
                    && day(x, "DT_RIMBORSO").withDayOfMonth(1).equals(d.withDayOfMonth(1)));
            l.sort(Comparator.comparing(x -> s(x, "DT_RIMBORSO")));
            return o("Header", o("TOTALE", l.size(), "APPROVATI", l.stream().filter(x -> i(x, "STATO_APPROVAZIONE") == 1).count(),
                    "IN_APPROVAZIONE", l.stream().filter(x -> i(x, "STATO_APPROVAZIONE") == 0).count()),
                    "Rows", map(l, x -> rimborso(x, r.base)));
        });
        s.post("rimborsispese/postRimborso", r -> {
            JsonObject b = r.b(), tipo = db.find("TIPI_RIMBORSO", "CODICE", s(b, "TB_TIPO"));
            if (tipo == null) return ko(400, "Seleziona la tipologia di spesa");
            LocalDate d = day(b, "DT_RIMBORSO");
            if (d == null) return ko(400, "Data della spesa non valida");
            if (d.isAfter(LocalDate.now())) return ko(400, "La data della spesa non può essere futura");
            double importo = d(b, "IMPORTO");
            switch (s(tipo, "TIPO")) {
                case "KM":
                    if (i(b, "KM") <= 0) return ko(400, "Indica i chilometri percorsi");
                    importo = round2(i(b, "KM") * d(tipo, "EURO_KM"));
                    break;
                case "IMP":
                case "":
                    if (importo <= 0) return ko(400, "Indica l'importo della spesa");
                    break;
                default:
                    importo = d(tipo, "IMPORTO_FISSO");
            }
            JsonObject x = db.add("RIMBORSI", o("ID_RIMBORSO", db.nextId("RIMBORSI", "ID_RIMBORSO"), "OWNER", r.me(),
                    "DT_RIMBORSO", iso(d), "TB_TIPO", s(tipo, "CODICE"), "IMPORTO", importo, "KM", i(b, "KM"),
                    "TB_SOST_DA", s(b, "TB_SOST_DA"), "NOTE", s(b, "NOTE"), "ID_ANAGEN", i(b, "ID_ANAGEN"),
                    "ID_COMMESSA", s(b, "ID_COMMESSA"), "TIPO_PAGAMENTO", s(b, "TIPO_PAGAMENTO"),
                    "TIPO_LUOGO", s(b, "TIPO_LUOGO"), "STATO_APPROVAZIONE", 0));
            String file = db.putFile(s(b, "ALLEGATO"));
            if (file != null) x.addProperty("FILE", file);
            return ok("Rimborso inserito");
        });
        s.get("rimborsispese/GetDeleteRimborso", r -> {
            JsonObject x = db.find("RIMBORSI", "ID_RIMBORSO", r.q("ID_RIMBORSO"));
            if (x == null || !s(x, "OWNER").equals(r.me())) return j("Rimborso non trovato");
            if (i(x, "STATO_APPROVAZIONE") != 0) return j("Rimborso già valutato: non eliminabile");
            db.remove("RIMBORSI", x);
            return j("OK");
        });

        // ---- clock-ins ----
        s.get("timbrature/getMissioni", r -> db.arr("MISSIONI"));
        s.get("Timbrature", r -> {
            List<JsonObject> l = timbrature(r.me(), r.date());
            JsonArray out = new JsonArray();
            LocalDateTime in = null;
            for (JsonObject t : l) {
                LocalDateTime at = dt(t, "DATA_ORA");
                boolean entrata = s(t, "IN_OUT").equals("00");
                String diff = "";
                if (!entrata && in != null) {
                    long min = java.time.Duration.between(in, at).toMinutes();
                    diff = String.format("%d:%02d", min / 60, min % 60);
                }
                in = entrata ? at : null;
                String missione = db.lookup("MISSIONI", "ID_MISSIONE", s(t, "CODICE_MISSIONE"), "DESCRIZIONE");
                out.add(o("ID_TIMBRATURA", s(t, "ID_TIMBRATURA"), "IN_OUT", s(t, "IN_OUT"),
                        "TIPO_EVENTO", (entrata ? "Entrata" : "Uscita") + (missione.isEmpty() ? "" : " (" + missione + ")"),
                        "DATA_ORA", space(at), "CAUSALE", s(t, "CAUSALE"), "NOTE", s(t, "NOTE"), "DIFFERENZA", diff));
            }
            JsonArray newestFirst = new JsonArray();
            for (int k = out.size() - 1; k >= 0; k--) newestFirst.add(out.get(k));
            return newestFirst;
        });
        s.post("Timbrature", r -> {
            JsonObject b = r.b();
            if (i(r.info(), "CHK_TIMBR_APP") != 1) return ko(403, "Timbratura da app non abilitata");
            if (has(b, "QRCODE") && !db.arr("QRCODE_TIMBRATURE").contains(j(s(b, "QRCODE")))) return ko(400, "Codice QR non valido");
            boolean entrata = s(b, "ACTION_TYPE").equalsIgnoreCase("IN");
            if (!entrata && !s(b, "ACTION_TYPE").equalsIgnoreCase("OUT")) return ko(400, "Indica entrata o uscita");
            if (i(b, "CHK_MISSIONE") == 1 && db.find("MISSIONI", "ID_MISSIONE", s(b, "CODICE_MISSIONE")) == null)
                return ko(400, "Seleziona la missione");
            List<JsonObject> oggi = timbrature(r.me(), LocalDate.now());
            boolean dentro = !oggi.isEmpty() && s(oggi.get(oggi.size() - 1), "IN_OUT").equals("00");
            if (entrata && dentro) return ko(409, "Risulti già in entrata: timbra l'uscita");
            if (!entrata && !dentro) return ko(409, "Nessuna entrata da chiudere: timbra prima l'entrata");
            db.add("TIMBRATURE", o("ID_TIMBRATURA", db.nextId("TIMBRATURE", "ID_TIMBRATURA"), "OWNER", r.me(),
                    "DATA_ORA", iso(now()), "IN_OUT", entrata ? "00" : "01", "CAUSALE", s(b, "TB_CAUSALE"), "NOTE", s(b, "NOTE"),
                    "QRCODE", s(b, "QRCODE"), "CODICE_MISSIONE", i(b, "CHK_MISSIONE") == 1 ? s(b, "CODICE_MISSIONE") : "",
                    "LATITUDINE", d(b, "LATITUDINE"), "LONGITUDINE", d(b, "LONGITUDINE")));
            return ok(entrata ? "Entrata registrata" : "Uscita registrata");
        });

        // ---- attendance ----
        s.get("presenze/GetStati", r -> o("Status", 200, "Message", db.arr("PRESENZE_STATI")));
        s.get("presenze/GetPreventivi", r -> o("Status", 200, "Message", db.arr("PREVENTIVI")));
        s.post("presenze/GetPresenzeByDate", r -> {
            LocalDate d = day(r.b(), "DT_PRESENZA");
            if (d == null) return ko(400, "Data non valida");
            List<JsonObject> l = presenze(r.me(), d);
            JsonArray rows = map(l, p -> presenza(p, r));
            if (!l.isEmpty()) rows.add(o("K3_RIGA", 0, "ID_OPERATORE", s(r.info(), "ID_OPERATORE"), "DT_PRESENZA", iso(d),
                    "NOME", "TOTALE ORE", "ID_COMMESSA", "", "DESCR", "", "STATO", "", "MODIFICABILE", 0,
                    "H_ORD", round2(l.stream().mapToDouble(p -> d(p, "H_ORD")).sum()),
                    "H_STRAORD", round2(l.stream().mapToDouble(p -> d(p, "H_STRAORD")).sum()),
                    "H_VIAGGIO", round2(l.stream().mapToDouble(p -> d(p, "H_VIAGGIO")).sum()), "ORE_TURNO", turno(r, d)));
            return o("Status", 200, "Message", rows);
        });
        s.post("presenze/GetPresenzeByID", r -> {
            JsonObject p = presenza(r);
            return p == null ? o("Status", 404) : o("Status", 200, "Message", presenza(p, r));
        });
        s.post("presenze/PostPresenza", r -> {
            JsonObject b = r.b();
            LocalDate d = day(b, "DT_PRESENZA");
            if (d == null) return ko(400, "Data non valida");
            if (chiusa(r.me(), d)) return ko(403, "Settimana chiusa: presenze non modificabili");
            if (db.find("PRESENZE_STATI", "CODICE", s(b, "TB_TIPOLOGIA")) == null) return ko(400, "Seleziona la tipologia");
            if (d(b, "H_ORD") + d(b, "H_STRAORD") + d(b, "H_VIAGGIO") <= 0) return ko(400, "Indica le ore");
            JsonObject p;
            if (i(b, "IS_EDIT") == 1) {
                p = presenza(r);
                if (p == null) return ko(404, "Presenza non trovata");
            } else {
                p = db.add("PRESENZE", o("OWNER", r.me(), "DT_PRESENZA", iso(d),
                        "K3_RIGA", presenze(r.me(), d).stream().mapToInt(x -> i(x, "K3_RIGA")).max().orElse(0) + 1));
            }
            for (String k : new String[]{"H_ORD", "H_STRAORD", "H_VIAGGIO"}) p.addProperty(k, d(b, k));
            for (String k : new String[]{"ID_PREVENTIVO", "CHK_SMART_WORKING"}) p.addProperty(k, i(b, k));
            for (String k : new String[]{"TB_TIPOLOGIA", "ID_COMMESSA"}) p.addProperty(k, s(b, k));
            p.addProperty("INIZIO_STRAORD", has(b, "INIZIO_STRAORD") ? iso(dt(b, "INIZIO_STRAORD")) : "");
            return ok(i(b, "IS_EDIT") == 1 ? "Presenza modificata" : "Presenza inserita");
        });
        s.post("presenze/DeletePresenza", r -> {
            JsonObject p = presenza(r);
            if (p == null) return ko(404, "Presenza non trovata");
            if (chiusa(r.me(), day(p, "DT_PRESENZA"))) return ko(403, "Settimana chiusa: presenze non modificabili");
            db.remove("PRESENZE", p);
            return ok("Presenza eliminata");
        });
        s.post("presenze/PostCloseWeek", r -> {
            LocalDate d = day(r.b(), "DT_CORRENTE");
            if (d == null) return ko(400, "Data non valida");
            if (chiusa(r.me(), d)) return ko(409, "Settimana già chiusa");
            db.add("SETTIMANE_CHIUSE", o("OWNER", r.me(), "LUNEDI", iso(monday(d))));
            return ok("Settimana chiusa");
        });

        // ---- hours ----
        s.get("ore/getByDate", r -> {
            LocalDate d = r.date();
            double timbrate = oreTimbrate(r.me(), d);
            List<JsonObject> l = db.list("ORE", x -> s(x, "OWNER").equals(r.me()) && d.equals(day(x, "DATA")));
            return o("TOT_TIMBRATURE", timbrate, "LISTA_ORE", map(l, x -> o("ID", s(x, "ID"), "DATA", s(x, "DATA"),
                    "KM", d(x, "KM"), "ORE", d(x, "ORE"), "ORE_TIMBRATE", timbrate,
                    "CLIENTE", db.lookup("AZIENDE", "ID_ANAGEN", s(x, "ID_ANAGEN"), "NOME"),
                    "COMMESSA", db.lookup("COMMESSE", "ID_COMMESSA", s(x, "ID_COMMESSA"), "DESCR"),
                    "MILESTONE", db.lookup("MILESTONE", "ID", s(x, "GLB_MILESTONE"), "DESCR"),
                    "FASE", db.lookup("FASI", "CODICE", s(x, "GLB_FASE"), "DESCR"), "DESCR_INTERVENTO", s(x, "DESCR_INTERVENTO"),
                    "ID_CLIENTE", i(x, "ID_ANAGEN"), "ID_COMMESSA", s(x, "ID_COMMESSA"), "ID_MILESTONE", s(x, "GLB_MILESTONE"),
                    "ID_FASE", s(x, "GLB_FASE"), "TIPO", i(x, "TIPO"))));
        });
        s.post("ore/post", r -> {
            JsonObject b = r.b(), x;
            LocalDate d = day(b, "DATA");
            if (d == null) return ko(400, "Data non valida");
            if (d(b, "ORE") <= 0) return ko(400, "Indica le ore");
            if (has(b, "ID")) {
                x = db.find("ORE", "ID", s(b, "ID"));
                if (x == null || !s(x, "OWNER").equals(r.me())) return ko(404, "Registrazione non trovata");
            } else {
                x = db.add("ORE", o("ID", String.valueOf(db.nextId("ORE", "ID")), "OWNER", r.me()));
            }
            x.addProperty("DATA", iso(d));
            for (String k : new String[]{"ORE", "KM"}) x.addProperty(k, d(b, k));
            for (String k : new String[]{"ID_ANAGEN", "TIPO"}) x.addProperty(k, i(b, k));
            for (String k : new String[]{"ID_COMMESSA", "GLB_MILESTONE", "GLB_FASE", "DESCR_INTERVENTO"}) x.addProperty(k, s(b, k));
            return ok(has(b, "ID") ? "Ore modificate" : "Ore registrate");
        });
        s.post("ore/delete/*", r -> {
            JsonObject x = db.find("ORE", "ID", r.tail);
            if (x == null || !s(x, "OWNER").equals(r.me())) throw new BackendServer.Fail(404, "Registrazione non trovata");
            db.remove("ORE", x);
            return ok("Ore eliminate");
        });
    }

    private JsonObject rimborso(JsonObject x, String base) {
        int stato = i(x, "STATO_APPROVAZIONE");
        String luogo = s(x, "TIPO_LUOGO");
        return o("ID_RIMBORSO", i(x, "ID_RIMBORSO"), "DT_RIMBORSO", s(x, "DT_RIMBORSO"), "IMPORTO", d(x, "IMPORTO"),
                "STATO_RICHIESTA", stato == 0 ? "In approvazione" : stato == 1 ? "Approvato" : "Rifiutato",
                "NOTE_RIMBORSO", s(x, "NOTE"), "KM", i(x, "KM"), "ALLEGATO", has(x, "FILE") ? 1 : 0,
                "DESCR_RIMBORSO", db.lookup("TIPI_RIMBORSO", "CODICE", s(x, "TB_TIPO"), "DESCR"),
                "SOSTENUTE_DA", s(x, "TB_SOST_DA").equals("AZI") ? "Azienda" : "Dipendente", "STATO_APPROVAZIONE", stato,
                "CLIENTE", db.lookup("AZIENDE", "ID_ANAGEN", s(x, "ID_ANAGEN"), "NOME"),
                "COMMESSA", db.lookup("COMMESSE", "ID_COMMESSA", s(x, "ID_COMMESSA"), "DESCR"),
                "TIPO_PAGAMENTO", db.lookup("TIPI_PAGAMENTO", "CODICE", s(x, "TIPO_PAGAMENTO"), "DESCR"),
                "TIPO_LUOGO", luogo.equals("IN") ? "Nel comune" : luogo.equals("OUT") ? "Fuori comune" : "",
                "URL_ALLEGATO", has(x, "FILE") ? base + "ImageUser?id=" + s(x, "FILE") : null);
    }

    /** A user's clock-ins of a day, oldest first. */
    private List<JsonObject> timbrature(String owner, LocalDate d) {
        List<JsonObject> l = db.list("TIMBRATURE", t -> s(t, "OWNER").equals(owner) && d.equals(day(t, "DATA_ORA")));
        l.sort(Comparator.comparing((JsonObject t) -> s(t, "DATA_ORA")).thenComparing(t -> i(t, "ID_TIMBRATURA")));
        return l;
    }

    /** Hours between each entry and the exit after it. */
    double oreTimbrate(String owner, LocalDate d) {
        double ore = 0;
        LocalDateTime in = null;
        for (JsonObject t : timbrature(owner, d)) {
            if (s(t, "IN_OUT").equals("00")) in = dt(t, "DATA_ORA");
            else if (in != null) {
                ore += hoursBetween(in, dt(t, "DATA_ORA"));
                in = null;
            }
        }
        return round2(ore);
    }

    private List<JsonObject> presenze(String owner, LocalDate d) {
        return db.list("PRESENZE", p -> s(p, "OWNER").equals(owner) && d.equals(day(p, "DT_PRESENZA")));
    }

    /** The attendance row named by DT_PRESENZA and K3_RIGA in the body, or null. */
    private JsonObject presenza(BackendServer.Req r) {
        LocalDate d = day(r.b(), "DT_PRESENZA");
        if (d == null) return null;
        for (JsonObject p : presenze(r.me(), d)) if (i(p, "K3_RIGA") == i(r.b(), "K3_RIGA")) return p;
        return null;
    }

    private boolean chiusa(String owner, LocalDate d) {
        return db.list("SETTIMANE_CHIUSE", w -> s(w, "OWNER").equals(owner) && s(w, "LUNEDI").equals(iso(monday(d)))).size() > 0;
    }

    private double turno(BackendServer.Req r, LocalDate d) {
        return d.getDayOfWeek().compareTo(DayOfWeek.SATURDAY) < 0 ? d(r.user, "ORE_TURNO") : 0;
    }

    private JsonObject presenza(JsonObject p, BackendServer.Req r) {
        LocalDate d = day(p, "DT_PRESENZA");
        boolean chiusa = chiusa(r.me(), d);
        return o("K3_RIGA", i(p, "K3_RIGA"), "TABLE_SOURCE", "APP", "ID_OPERATORE", s(r.info(), "ID_OPERATORE"),
                "DT_PRESENZA", iso(d), "H_ORD", d(p, "H_ORD"), "H_STRAORD", d(p, "H_STRAORD"), "ID_COMMESSA", s(p, "ID_COMMESSA"),
                "DESCR", db.lookup("COMMESSE", "ID_COMMESSA", s(p, "ID_COMMESSA"), "DESCR"),
                "NOME", db.lookup("PRESENZE_STATI", "CODICE", s(p, "TB_TIPOLOGIA"), "DESCR"),
                "ID_ANAGEN", i(db.find("COMMESSE", "ID_COMMESSA", s(p, "ID_COMMESSA")), "ID_ANAGEN"),
                "MODIFICABILE", chiusa ? 0 : 1, "ID_PREVENTIVO", i(p, "ID_PREVENTIVO"), "TB_TIPOLOGIA", s(p, "TB_TIPOLOGIA"),
                "H_VIAGGIO", d(p, "H_VIAGGIO"), "INIZIO_STRAORD", s(p, "INIZIO_STRAORD"), "ORE_TURNO", turno(r, d),
                "STATO", chiusa ? "Chiusa" : "Aperta", "CHK_SMART_WORKING", i(p, "CHK_SMART_WORKING"));
    }
}
