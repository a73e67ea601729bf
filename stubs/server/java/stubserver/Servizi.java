/*
 * Each endpoint is registered in the constructor as a closure that reads its query or body from
 * the request and reads or changes Store records in place, so a later call sees the change.
 * Bookings move through STATO_CHECK 0, 1 and 2 by way of checkIn and checkOut. The overlap check
 * in libera skips bookings whose STATO_CHECK is 2 and skips the booking being edited. When a
 * check-in is requested on creation, prenota runs it before the record is added, so a refused
 * check-in stores nothing. The booking and opportunity handlers answer errors with a Status and
 * Message object, while the activity and RIM handlers throw BackendServer.Fail. A RIM request's
 * bucket is not stored: it is worked out on each read from DATA_EFFETTIVA and from
 * EFFETTUARE_ENTRO compared with today.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Store.*;

/** Backend stand-in: resource bookings and their check-in/out, opportunities, activities (attività), maintenance requests (RIM). */
final class Servizi {
    private final Store db;

    Servizi(BackendServer s, Store db) {
        this.db = db;

        // ---- resource bookings ----
        s.get("prenotazioneRisorse/GetFamiglieRisorse", r -> db.arr("FAMIGLIE_RISORSE"));
        s.get("checkInRisorse/GetFamiglieRisorse", r -> db.arr("FAMIGLIE_RISORSE"));
        s.get("prenotazioneRisorse/GetRisorseByDate", r -> {
            String famiglia = famiglia(r);
            LocalDate d = r.date();
            return map(db.list("RISORSE", x -> famiglia == null || s(x, "FAMIGLIA").equals(famiglia)), x -> o(
                    "ID_ENTITA", s(x, "ID_ENTITA"), "DESCR", s(x, "DESCR"), "MARCA", s(x, "MARCA"), "MODELLO", s(x, "MODELLO"),
                    "N_SERIE", s(x, "N_SERIE"), "NR_PRENOTAZIONI", prenotazioni(p -> s(p, "ID_ENTITA").equals(s(x, "ID_ENTITA")), d).size()));
        });
        s.get("prenotazioneRisorse/GetPrenotazioni", r -> map(prenotazioni(p -> s(p, "ID_ENTITA").equals(r.q("identita")), r.date()), p -> o(
                "USERNAME", s(p, "USERNAME"), "ID_AGENDA_RT", i(p, "ID_AGENDA_RT"), "UTENTE", nominativo(s(p, "USERNAME")),
                "STARTIME", s(p, "STARTIME"), "ENDTIME", s(p, "ENDTIME"), "SOGGETTO", s(p, "MOTIVO"), "DESCRIZIONE", s(p, "NOTE"),
                "STATO_CHECK", i(p, "STATO_CHECK"), "ALLDAY", 0, "ORARIO_PRENOTAZIONE", orario(p), "STATO", stato(p),
                "ID_ANAGEN", i(p, "ID_ANAGEN"), "ID_COMMESSA", s(p, "ID_COMMESSA"), "GLB_MILESTONE", s(p, "GLB_MILESTONE"),
                "GLB_FASE", s(p, "GLB_FASE"))));
        s.post("prenotazioneRisorse/PostPrenotazioneRisorsa", r -> prenota(r, false));
        s.post("prenotazioneRisorse/PostEditPrenotazioneRisorsa", r -> {
            JsonObject b = r.b(), p = db.find("PRENOTAZIONI", "ID_AGENDA_RT", s(b, "ID_AGENDA_RT"));
            if (p == null) return ko(404, "Prenotazione non trovata");
            if (!s(p, "USERNAME").equals(r.me())) return ko(403, "Puoi modificare solo le tue prenotazioni");
            if (i(p, "STATO_CHECK") != 0) return ko(409, "Prenotazione in corso o terminata: non modificabile");
            String entita = has(b, "ID_ENTITA") ? s(b, "ID_ENTITA") : s(p, "ID_ENTITA");
            String errore = libera(entita, dt(b, "STARTIME"), dt(b, "ENDTIME"), p);
            if (errore != null) return ko(409, errore);
            p.addProperty("ID_ENTITA", entita);
            dati(p, b);
            return ok("Prenotazione modificata");
        });
        s.post("prenotazioneRisorse/PostDeletePrenotazioneRisorsa", r -> {
            JsonObject p = db.find("PRENOTAZIONI", "ID_AGENDA_RT", s(r.b(), "ID_AGENDA_RT"));
            if (p == null) return ko(404, "Prenotazione non trovata");
            if (!s(p, "USERNAME").equals(r.me())) return ko(403, "Puoi eliminare solo le tue prenotazioni");
            if (i(p, "STATO_CHECK") == 1) return ko(409, "Prenotazione in corso: non eliminabile");
            db.remove("PRENOTAZIONI", p);
            return ok("Prenotazione eliminata");
        });
        s.get("checkInRisorse/GetPrenotazioni", r -> {
            String famiglia = famiglia(r);
            return map(prenotazioni(p -> s(p, "USERNAME").equals(r.me()) && (famiglia == null
                    || s(db.find("RISORSE", "ID_ENTITA", s(p, "ID_ENTITA")), "FAMIGLIA").equals(famiglia)), r.date()), p -> {
                JsonObject x = db.find("RISORSE", "ID_ENTITA", s(p, "ID_ENTITA"));
                return o("ID_AGENDA_RT", i(p, "ID_AGENDA_RT"), "UTENTE", nominativo(s(p, "USERNAME")), "STARTIME", s(p, "STARTIME"),
                        "ENDTIME", s(p, "ENDTIME"), "SOGGETTO", s(p, "MOTIVO"), "DESCRIZIONE", s(p, "NOTE"),
                        "STATO_CHECK", i(p, "STATO_CHECK"), "ALLDAY", 0, "ORARIO_PRENOTAZIONE", orario(p), "STATO", stato(p),
                        "ORARIO_CHECKIN", hm(dt(p, "ORARIO_CHECKIN")), "ORARIO_CHECKOUT", hm(dt(p, "ORARIO_CHECKOUT")),
                        "ENTITA", s(x, "DESCR"), "ID_ENTITA", s(x, "ID_ENTITA"), "CHIEDI_KM", i(x, "CHIEDI_KM"),
                        "KM_PRECEDENTI", d(x, "KM_PRECEDENTI"));
            });
        });
        s.post("checkInRisorse/PostCheckInPrenotazione", r -> {
            JsonObject b = r.b(), p = db.find("PRENOTAZIONI", "ID_AGENDA_RT", s(b, "ID_AGENDA_RT"));
            if (p == null || !s(p, "USERNAME").equals(r.me())) return ko(404, "Prenotazione non trovata");
            String action = s(b, "ACTION_TYPE").toUpperCase(Locale.ROOT);
            return action.contains("OUT") ? checkOut(p, d(b, "KM")) : checkIn(p, d(b, "KM"));
        });
        s.post("checkInRisorse/PostCheckInNuovaPrenotazione", r -> prenota(r, true));

        // ---- opportunities ----
        s.get("opportunita", r -> map(db.where("OPPORTUNITA", "OWNER", r.me()), x -> {
            JsonObject c = x.deepCopy();
            c.remove("OWNER");
            c.remove("FILE");
            c.addProperty("EDITABILE", true);
            if (has(x, "FILE")) c.addProperty("URL_ALLEGATO", r.base + "ImageUser?id=" + s(x, "FILE"));
            return c;
        }));
        s.post("opportunita", r -> {
            JsonObject b = r.b(), x;
            if (s(b, "OGGETTO").trim().isEmpty()) return ko(400, "L'oggetto è obbligatorio");
            if (has(b, "ID_GESTFORM")) {
                x = db.find("OPPORTUNITA", "ID_GESTFORM", s(b, "ID_GESTFORM"));
                if (x == null || !s(x, "OWNER").equals(r.me())) return ko(404, "Opportunità non trovata");
            } else {
                x = db.add("OPPORTUNITA", o("ID_GESTFORM", String.valueOf(db.nextId("OPPORTUNITA", "ID_GESTFORM")), "OWNER", r.me(),
                        "DT_GESTFORM", iso(now()), "ALLEGATO", "", "ID_DOCALL", 0));
            }
            for (String k : new String[]{"AZIENDA", "OGGETTO", "NOTE", "CONTATTO_NOME", "CONTATTO_COGNOME", "AZIENDA_EMAIL",
                    "CONTATTO_EMAIL", "CONTATTO_TELEFONO", "CONTATTO_CELLULARE"}) x.addProperty(k, s(b, k));
            String file = db.putFile(s(b, "ALLEGATO"));
            if (file != null) {
                x.addProperty("FILE", file);
                x.addProperty("ALLEGATO", file + (contentType(db.files.get(file)).equals("image/png") ? ".png" : ".jpg"));
                x.addProperty("ID_DOCALL", Integer.parseInt(file.substring(2)));
            }
            return ok(has(b, "ID_GESTFORM") ? "Opportunità modificata" : "Opportunità inserita");
        });

        // ---- activities ----
        s.get("attivita/getResponsabili", r -> map(db.list("UTENTI"), u -> o("ID_RESPONSABILE", s(info(u), "ID_OPERATORE"),
                "NOME_COGNOME", s(info(u), "NOMINATIVO"))));
        s.get("attivita/getTipiNota", r -> db.arr("TIPI_NOTA"));
        s.get("attivita/GetList", r -> {
            List<JsonObject> l = db.list("ATTIVITA", a -> i(a, "CHIUSA") == 0 && visibile(a, r));
            l.sort(Comparator.comparing(a -> s(a, "DATA_PREVISTA")));
            return map(l, this::attivita);
        });
        s.get("attivita/Get", r -> attivita(attivita(r)));
        s.get("attivita/chiudi", r -> {
            attivita(r).addProperty("CHIUSA", 1);
            return ok("Attività chiusa");
        });
        s.get("attivita/elimina", r -> {
            JsonObject a = attivita(r);
            if (!s(a, "APERTA_DA").equals(r.me())) throw new BackendServer.Fail(403, "Solo chi ha aperto l'attività può eliminarla");
            db.remove("ATTIVITA", a);
            db.where("NOTE_ATTIVITA", "ID_ATTIVITA", s(a, "ID_ATTIVITA")).forEach(n -> db.remove("NOTE_ATTIVITA", n));
            return ok("Attività eliminata");
        });
        s.post("attivita/aggiungiAttivita", r -> {
            JsonObject b = r.b();
            LocalDate scadenza = day(b, "DATA_SCADENZA");
            if (s(b, "DESCRIZIONE").trim().isEmpty() || scadenza == null) throw new BackendServer.Fail(400, "Descrizione e scadenza obbligatorie");
            if (operatore(s(b, "ID_RESPONSABILE")) == null) throw new BackendServer.Fail(400, "Responsabile sconosciuto");
            JsonObject a = db.add("ATTIVITA", o("ID_ATTIVITA", String.valueOf(db.nextId("ATTIVITA", "ID_ATTIVITA")), "APERTA_DA", r.me(),
                    "ID_RESPONSABILE", s(b, "ID_RESPONSABILE"), "DESCRIZIONE", s(b, "DESCRIZIONE"), "DATA_PREVISTA", iso(scadenza),
                    "CHK_INVIA_MAIL", i(b, "CHK_INVIA_MAIL"), "CHK_VISIBILE_AGENDA", i(b, "CHK_VISIBILE_AGENDA"), "CHIUSA", 0));
            if (has(b, "NOTA")) nota(s(a, "ID_ATTIVITA"), s(db.list("TIPI_NOTA").get(0), "ID_TIPO"), s(b, "NOTA"), now(), r);
            return ok("Attività inserita");
        });
        s.post("attivita/aggiungiNota", r -> {
            JsonObject b = r.b(), a = db.find("ATTIVITA", "ID_ATTIVITA", s(b, "ID_ATTIVITA"));
            if (a == null || !visibile(a, r)) throw new BackendServer.Fail(404, "Attività non trovata");
            if (db.find("TIPI_NOTA", "ID_TIPO", s(b, "ID_TIPO")) == null || s(b, "DESCRIZIONE").trim().isEmpty())
                throw new BackendServer.Fail(400, "Tipo e testo della nota obbligatori");
            nota(s(a, "ID_ATTIVITA"), s(b, "ID_TIPO"), s(b, "DESCRIZIONE"), dt(b, "DATA") == null ? now() : dt(b, "DATA"), r);
            return ok("Nota inserita");
        });

        // ---- maintenance requests (RIM) ----
        s.get("Rim/GetListeRim", r -> o("ID_OPERATORE", s(r.info(), "ID_OPERATORE"),
                "RICHIESTE_SCADUTE", rim(r, "SCADUTE").size(), "RICHIESTE_OGGI", rim(r, "OGGI").size(),
                "RICHIESTE_IN_CORSO", rim(r, "IN_CORSO").size(), "RICHIESTE_CHIUSE", rim(r, "CHIUSE").size()));
        s.get("Rim/getRimInScadenza", r -> map(rim(r, "OGGI"), x -> rim(x, r.base)));
        s.get("Rim/getRimInCorso", r -> map(rim(r, "IN_CORSO"), x -> rim(x, r.base)));
        s.get("Rim/getRimScadute", r -> map(rim(r, "SCADUTE"), x -> rim(x, r.base)));
        s.get("Rim/getRimChiuse", r -> map(rim(r, "CHIUSE"), x -> rim(x, r.base)));
        s.get("Rim/GetReparti", r -> j(db.where("RIM_REPARTI", "ID_COMPANY", r.q("idCompany"))));
        s.get("Rim/GetTipi", r -> db.arr("RIM_TIPI"));
        s.get("Rim/GetEntita", r -> j(db.where("RIM_ENTITA", "ID_REPARTO", r.q("idReparto"))));
        s.get("Rim/GetInterventi", r -> j(db.where("RIM_INTERVENTI", "ID_ENTITA", r.q("idEntita"))));
        s.post("Rim/Post", r -> {
            JsonObject b = r.b(), reparto = db.find("RIM_REPARTI", "CODICE", s(b, "ID_REPARTO"));
            JsonObject entita = db.find("RIM_ENTITA", "ID_ENTITA", s(b, "ID_ENTITA"));
            JsonObject intervento = db.find("RIM_INTERVENTI", "CODICE", s(b, "ID_TIPO_INTERVENTO"));
            if (reparto == null || !s(reparto, "ID_COMPANY").equals(s(r.info(), "ID_COMPANY"))) throw new BackendServer.Fail(400, "Reparto sconosciuto");
            if (entita == null || !s(entita, "ID_REPARTO").equals(s(reparto, "CODICE"))) throw new BackendServer.Fail(400, "Entità sconosciuta");
            if (intervento == null || !s(intervento, "ID_ENTITA").equals(s(entita, "ID_ENTITA"))) throw new BackendServer.Fail(400, "Intervento sconosciuto");
            if (db.find("RIM_TIPI", "CODICE", s(b, "ID_TIPO")) == null) throw new BackendServer.Fail(400, "Tipo sconosciuto");
            LocalDate entro = day(b, "EFFETTUARE_ENTRO");
            if (entro == null) throw new BackendServer.Fail(400, "Data entro cui effettuare obbligatoria");
            JsonArray files = new JsonArray();
            JsonElement allegati = get(b, "ALLEGATI");
            if (allegati != null && allegati.isJsonArray()) for (JsonElement a : allegati.getAsJsonArray()) {
                String id = db.putFile(a.getAsString());
                if (id != null) files.add(id);
            }
            db.add("RIM", o("ID_RIM", String.valueOf(db.nextId("RIM", "ID_RIM")), "OWNER", r.me(), "ID_COMPANY", i(r.info(), "ID_COMPANY"),
                    "ID_REPARTO", s(b, "ID_REPARTO"), "ID_ENTITA", s(b, "ID_ENTITA"), "ID_TIPO_INTERVENTO", s(b, "ID_TIPO_INTERVENTO"),
                    "ID_TIPO", s(b, "ID_TIPO"), "RICHIESTA_IL", iso(day(b, "RICHIESTA_IL") == null ? LocalDate.now() : day(b, "RICHIESTA_IL")),
                    "EFFETTUARE_ENTRO", iso(entro), "DATA_EFFETTIVA", "", "NOTE", s(b, "NOTE"), "FILES", files));
            return ok("Richiesta inserita");
        });
    }

    // ---- bookings ----

    private String famiglia(BackendServer.Req r) {
        for (String v : r.query.values()) if (db.find("FAMIGLIE_RISORSE", "CODICE", v) != null) return v;
        return null;
    }

    private List<JsonObject> prenotazioni(java.util.function.Predicate<JsonObject> p, LocalDate d) {
        List<JsonObject> l = db.list("PRENOTAZIONI", x -> p.test(x) && dt(x, "STARTIME").isBefore(d.plusDays(1).atStartOfDay())
                && dt(x, "ENDTIME").isAfter(d.atStartOfDay()));
        l.sort(Comparator.comparing(x -> s(x, "STARTIME")));
        return l;
    }

    private static String orario(JsonObject p) {
        return hm(dt(p, "STARTIME")) + " - " + hm(dt(p, "ENDTIME"));
    }

    private static String stato(JsonObject p) {
        return new String[]{"PRENOTATA", "INCORSO", "TERMINATA"}[i(p, "STATO_CHECK")];
    }

    /** Null if the resource is free in the period (apart from the booking being edited), else why not. */
    private String libera(String entita, LocalDateTime start, LocalDateTime end, JsonObject self) {
        if (db.find("RISORSE", "ID_ENTITA", entita) == null) return "Risorsa sconosciuta";
        if (start == null || end == null || !end.isAfter(start)) return "L'ora di fine deve seguire l'ora di inizio";
        for (JsonObject p : db.where("PRENOTAZIONI", "ID_ENTITA", entita))
            if (p != self && i(p, "STATO_CHECK") != 2 && dt(p, "STARTIME").isBefore(end) && dt(p, "ENDTIME").isAfter(start))
                return "Risorsa già prenotata da " + nominativo(s(p, "USERNAME")) + " (" + orario(p) + ")";
        return null;
    }

    private void dati(JsonObject p, JsonObject b) {
        p.addProperty("STARTIME", iso(dt(b, "STARTIME")));
        p.addProperty("ENDTIME", iso(dt(b, "ENDTIME")));
        for (String k : new String[]{"MOTIVO", "NOTE", "ID_COMMESSA", "GLB_MILESTONE", "GLB_FASE"}) p.addProperty(k, s(b, k));
        p.addProperty("ID_ANAGEN", i(b, "ID_ANAGEN"));
    }

    private JsonObject prenota(BackendServer.Req r, boolean subito) {
        JsonObject b = r.b();
        String errore = libera(s(b, "ID_ENTITA"), dt(b, "STARTIME"), dt(b, "ENDTIME"), null);
        if (errore != null) return ko(409, errore);
        JsonObject p = o("ID_AGENDA_RT", db.nextId("PRENOTAZIONI", "ID_AGENDA_RT"), "ID_ENTITA", s(b, "ID_ENTITA"),
                "USERNAME", r.me(), "STATO_CHECK", 0);
        dati(p, b);
        if (subito || i(b, "AUTO_CHECKIN") == 1) {
            JsonObject esito = checkIn(p, d(b, "KM"));
            if (i(esito, "Status") != 200) return esito;
        }
        db.add("PRENOTAZIONI", p);
        return ok(i(p, "STATO_CHECK") == 1 ? "Prenotazione inserita e check-in effettuato" : "Prenotazione inserita");
    }

    private JsonObject checkIn(JsonObject p, double km) {
        JsonObject x = db.find("RISORSE", "ID_ENTITA", s(p, "ID_ENTITA"));
        if (i(p, "STATO_CHECK") != 0) return ko(409, "Check-in già effettuato");
        if (i(x, "CHIEDI_KM") == 1 && km > 0 && km < d(x, "KM_PRECEDENTI")) return ko(400, "I km non possono essere inferiori a " + d(x, "KM_PRECEDENTI"));
        p.addProperty("STATO_CHECK", 1);
        p.addProperty("ORARIO_CHECKIN", iso(now()));
        if (km > 0) p.addProperty("KM_INIZIO", km);
        return ok("Check-in effettuato");
    }

    private JsonObject checkOut(JsonObject p, double km) {
        JsonObject x = db.find("RISORSE", "ID_ENTITA", s(p, "ID_ENTITA"));
        if (i(p, "STATO_CHECK") != 1) return ko(409, "Nessun check-in da chiudere");
        if (i(x, "CHIEDI_KM") == 1) {
            if (km < d(x, "KM_PRECEDENTI")) return ko(400, "I km non possono essere inferiori a " + d(x, "KM_PRECEDENTI"));
            x.addProperty("KM_PRECEDENTI", km);
            p.addProperty("KM_FINE", km);
        }
        p.addProperty("STATO_CHECK", 2);
        p.addProperty("ORARIO_CHECKOUT", iso(now()));
        return ok("Check-out effettuato");
    }

    // ---- activities ----

    private JsonObject operatore(String idOperatore) {
        for (JsonObject u : db.list("UTENTI")) if (s(info(u), "ID_OPERATORE").equals(idOperatore)) return u;
        return null;
    }

    private boolean visibile(JsonObject a, BackendServer.Req r) {
        return s(a, "APERTA_DA").equals(r.me()) || s(a, "ID_RESPONSABILE").equals(s(r.info(), "ID_OPERATORE"));
    }

    private JsonObject attivita(BackendServer.Req r) {
        String id = r.q("idAttivita", "ID_ATTIVITA", "id");
        if (id.isEmpty() && !r.query.isEmpty()) id = r.query.values().iterator().next();
        JsonObject a = db.find("ATTIVITA", "ID_ATTIVITA", id);
        if (a == null || !visibile(a, r)) throw new BackendServer.Fail(404, "Attività non trovata");
        return a;
    }

    private JsonObject attivita(JsonObject a) {
        List<JsonObject> note = db.where("NOTE_ATTIVITA", "ID_ATTIVITA", s(a, "ID_ATTIVITA"));
        note.sort(Comparator.comparing(n -> s(n, "DATA")));
        return o("ID_ATTIVITA", s(a, "ID_ATTIVITA"), "APERTA_DA_ID", s(info(db.user(s(a, "APERTA_DA"))), "ID_OPERATORE"),
                "APERTA_DA_DESCR", nominativo(s(a, "APERTA_DA")), "DESCRIZIONE", s(a, "DESCRIZIONE"),
                "DATA_PREVISTA", s(a, "DATA_PREVISTA"), "SCADUTA", day(a, "DATA_PREVISTA").isBefore(LocalDate.now()) ? 1 : 0,
                "NOTE", map(note, n -> o("ID_ATTIVITA", s(n, "ID_ATTIVITA"), "ID_NOTA", s(n, "ID_NOTA"), "ID_TIPO", s(n, "ID_TIPO"),
                        "DESCR_TIPO", db.lookup("TIPI_NOTA", "ID_TIPO", s(n, "ID_TIPO"), "DESCRIZIONE"), "DATA", s(n, "DATA"),
                        "ID_AUTORE", s(n, "ID_AUTORE"), "DESCR_AUTORE", s(info(operatore(s(n, "ID_AUTORE"))), "NOMINATIVO"),
                        "DESCRIZIONE", s(n, "DESCRIZIONE"))));
    }

    private void nota(String idAttivita, String tipo, String testo, LocalDateTime data, BackendServer.Req r) {
        db.add("NOTE_ATTIVITA", o("ID_ATTIVITA", idAttivita, "ID_NOTA", String.valueOf(db.nextId("NOTE_ATTIVITA", "ID_NOTA")),
                "ID_TIPO", tipo, "DATA", iso(data), "ID_AUTORE", s(r.info(), "ID_OPERATORE"), "DESCRIZIONE", testo));
    }

    // ---- RIM ----

    /** The company's requests in one bucket: OGGI (due today), IN_CORSO (due later), SCADUTE (overdue), CHIUSE. */
    private List<JsonObject> rim(BackendServer.Req r, String bucket) {
        List<JsonObject> l = db.list("RIM", x -> s(x, "ID_COMPANY").equals(s(r.info(), "ID_COMPANY")) && bucket(x).equals(bucket));
        l.sort(Comparator.comparing(x -> s(x, "EFFETTUARE_ENTRO")));
        return l;
    }

    private static String bucket(JsonObject x) {
        if (has(x, "DATA_EFFETTIVA")) return "CHIUSE";
        int c = day(x, "EFFETTUARE_ENTRO").compareTo(LocalDate.now());
        return c < 0 ? "SCADUTE" : c == 0 ? "OGGI" : "IN_CORSO";
    }

    private JsonObject rim(JsonObject x, String base) {
        JsonObject reparto = db.find("RIM_REPARTI", "CODICE", s(x, "ID_REPARTO")), entita = db.find("RIM_ENTITA", "ID_ENTITA", s(x, "ID_ENTITA"));
        String bucket = bucket(x);
        JsonArray urls = new JsonArray();
        if (x.has("FILES")) for (JsonElement f : x.getAsJsonArray("FILES")) urls.add(base + "ImageUser?id=" + f.getAsString());
        String img = urls.size() > 0 ? urls.get(0).getAsString() : "";
        return o("ID_RIM", s(x, "ID_RIM"), "ID_ENTITA", s(x, "ID_ENTITA"), "CODICE_ENTITA", s(entita, "CODICE"),
                "DESCR_ENTITA", s(entita, "DESCR"), "DESCR_REPARTO", s(reparto, "DESCR"), "RICHIESTA_IL", s(x, "RICHIESTA_IL"),
                "EFFETTUARE_ENTRO", s(x, "EFFETTUARE_ENTRO"), "DATA_EFFETTIVA", s(x, "DATA_EFFETTIVA"),
                "ID_STATO", bucket.equals("CHIUSE") ? "2CHIUSA" : bucket.equals("SCADUTE") ? "0SCADUTA" : "0RICHIESTA",
                "DESCR_STATO", bucket.equals("CHIUSE") ? "Chiusa" : bucket.equals("SCADUTE") ? "Scaduta" : "Richiesta",
                "RESPONSABILE", s(reparto, "RESPONSABILE"), "ID_TIPO_INTERVENTO", s(x, "ID_TIPO_INTERVENTO"),
                "TIPO_INTERVENTO", db.lookup("RIM_INTERVENTI", "CODICE", s(x, "ID_TIPO_INTERVENTO"), "DESCR"),
                "STABILIMENTO", s(reparto, "STABILIMENTO"), "NOTE", s(x, "NOTE"), "ID_REPARTO", s(x, "ID_REPARTO"),
                "ALLEGATI", urls, "URL_IMG_BASSA_RISOLUZIONE", img, "URL_IMG_ALTA_RISOLUZIONE", img, "ID_TIPO", s(x, "ID_TIPO"));
    }

    private String nominativo(String username) {
        JsonObject u = db.user(username);
        return u == null ? username : s(info(u), "NOMINATIVO");
    }
}
