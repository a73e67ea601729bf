package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.*;

/** Backend stand-in: login and account, shared lookups, contacts, deadlines, documents, profile, news board, files. */
final class Generali {
    private final Store db;

    Generali(BackendServer s, Store db) {
        this.db = db;

        // ---- login and account ----
        s.get("info", r -> o("VERSIONE", "1.0", "SERVER", "stand-in app_dipendenti"));
        s.get("utenti", r -> o("INFO_UTENTE", r.info(), "MENU", r.user.get("MENU")));
        s.get("cambiaPassword", r -> {
            if (r.newPassword == null) throw new BackendServer.Fail(400, "Nuova password mancante");
            r.user.addProperty("PASSWORD", r.newPassword);
            return ok("Password modificata");
        });
        s.get("passwordDimenticata", r -> {
            db.add("RICHIESTE_PASSWORD", o("USERNAME", r.me(), "DATA", iso(now())));
            return ok("Richiesta registrata: riceverai una mail con le istruzioni");
        });

        // ---- lookups ----
        s.get("anagrafiche/getaziende", r -> db.arr("AZIENDE"));
        s.get("anagrafiche/getcommesse", r -> commesse(r.q("idAnagen")));
        s.get("anagrafiche/GetCommessePresenze", r -> db.arr("COMMESSE"));
        s.get("anagrafiche/GetCommesseMilestone", r -> milestone(r.q("idAnagen")));
        s.get("anagrafiche/getcommessefasi", r -> j(db.where("FASI", "ID_COMMESSA", r.q("idCommessa"))));
        s.get("anagrafiche/GetFasiMilestone", r -> j(db.where("FASI", "GLB_MILESTONE", r.q("glbMilestone"))));
        s.get("anagrafiche/getfasi", r -> db.arr("FASI"));
        s.get("anagrafiche/GetTicket", r -> j(db.where("TICKET", "ID_COMMESSA", r.q("idCommessa"))));
        s.get("anagrafiche/GetMilestoneTicket", r -> j(db.where("TICKET", "GLB_MILESTONE", r.q("glbMilestone"))));
        s.get("anagrafiche/getstatiagenda", r -> db.arr("STATI_CHECKIN"));
        s.get("anagrafiche/GetTipiStatiAgenda", r -> o("STATI", db.arr("AGENDA_STATI"), "TIPI", db.arr("AGENDA_TIPI")));
        s.get("anagrafiche/getListe", r -> {
            JsonObject a = db.find("APPUNTAMENTI", "ID_AGENDA", r.q("idAppuntamento"));
            if (a == null) throw new BackendServer.Fail(404, "Appuntamento non trovato");
            String mil = s(a, "GLB_MILESTONE"), com = s(a, "ID_COMMESSA");
            return o("LISTA_COMMESSE", commesse(s(a, "ID_ANAGEN")),
                    "LISTA_MILESTONE", milestone(s(a, "ID_ANAGEN")),
                    "LISTA_FASI", mil.isEmpty() ? db.where("FASI", "ID_COMMESSA", com) : db.where("FASI", "GLB_MILESTONE", mil),
                    "LISTA_TICKET", mil.isEmpty() ? db.where("TICKET", "ID_COMMESSA", com) : db.where("TICKET", "GLB_MILESTONE", mil));
        });

        // ---- contacts, deadlines ----
        s.get("Contatti/GetList", r -> db.arr("CONTATTI"));
        s.get("scadenze/GetList", r -> {
            List<JsonObject> l = db.list("SCADENZE");
            l.sort(Comparator.comparing(x -> s(x, "DATA_SCADENZA")));
            return j(l);
        });

        // ---- shared documents ----
        s.get("documentiCondivisi/GetTipiAllegato", r -> {
            JsonArray a = new JsonArray();
            a.add(o("CODICE", "$ALL$", "DESCR", "Tutti"));
            a.addAll(db.arr("TIPI_DOCUMENTO"));
            return a;
        });
        s.post("documentiCondivisi/GetDocumenti", r -> {
            JsonObject f = r.b();
            int anno = i(f, "ANNO"), mese = i(f, "MESE");
            String stato = s(f, "STATO"), tipo = s(f, "TIPOLOGIA");
            DateTimeFormatter it = DateTimeFormatter.ofPattern("dd/MM/yyyy");
            return map(db.list("DOCUMENTI", d -> s(d, "OWNER").equals(r.me())
                    && (anno == 0 || day(d, "DATA").getYear() == anno) && (mese == 0 || day(d, "DATA").getMonthValue() == mese)
                    && (!stato.equals("1") || i(d, "VISUALIZZATO") == 0) && (!stato.equals("2") || i(d, "VISUALIZZATO") == 1)
                    && (tipo.isEmpty() || tipo.equals("$ALL$") || s(d, "TIPO").equals(tipo))), d -> o(
                    "ID_DOC_COND", s(d, "ID_DOC_COND"), "ANNO", day(d, "DATA").getYear(), "MESE", day(d, "DATA").getMonthValue(),
                    "DATA_DOCUMENTO", day(d, "DATA").format(it),
                    "TIPO_ALLEGATO", db.lookup("TIPI_DOCUMENTO", "CODICE", s(d, "TIPO"), "DESCR"),
                    "ALLEGATO_PRESENTE", db.files.containsKey(s(d, "FILE")) ? 1 : 0,
                    "VISUALIZZATO", i(d, "VISUALIZZATO"), "URL", r.base + "File?id=" + s(d, "FILE")));
        });

        // ---- profile ----
        s.get("operatore/get", r -> {
            JsonObject p = r.user.getAsJsonObject("PROFILO").deepCopy();
            p.addProperty("URL_IMG_BASSA_RISOLUZIONE", r.base + "ImageUser?id=" + s(r.info(), "PROFILE_IMAGE"));
            return p;
        });
        s.get("operatore/documenti", r -> map(db.list("DOCUMENTI_PROFILO", d -> s(d, "OWNER").equals(r.me())), d -> {
            JsonObject c = d.deepCopy();
            c.addProperty("URL_DOC", r.base + "File?id=" + s(d, "FILE"));
            return c;
        }));

        // ---- news board ----
        s.get("bacheca/getNews", r -> {
            List<JsonObject> l = db.list("NEWS");
            l.sort(Comparator.comparing((JsonObject x) -> s(x, "DT_NEWS")).reversed());
            return map(l, n -> o("DT_NEWS", s(n, "DT_NEWS"), "ID_NEWS", s(n, "ID_NEWS"), "OGGETTO", s(n, "OGGETTO"),
                    "CORPO_APP", s(n, "CORPO_APP"), "NR_COMMENTI", db.where("COMMENTI", "ID_NEWS", s(n, "ID_NEWS")).size(),
                    "URL_IMMAGINE_UTENTE", photo(s(n, "AUTORE")),
                    "CHK_COMMENTABILE", i(n, "CHK_COMMENTABILE"), "CHK_SHAREABLE", i(n, "CHK_SHAREABLE"),
                    "SHAREABLE_NEWS", s(n, "SHAREABLE_NEWS"),
                    "URL_IMMAGINE", has(n, "IMMAGINE") ? "ImageUser?id=" + s(n, "IMMAGINE") : ""));
        });
        s.get("bacheca/GetComments", r -> {
            String id = r.q("idNews", "ID_NEWS", "id");
            if (id.isEmpty() && !r.query.isEmpty()) id = r.query.values().iterator().next();
            return map(db.where("COMMENTI", "ID_NEWS", id), c -> o("ID_NEWS", s(c, "ID_NEWS"), "K2_RIGA", i(c, "K2_RIGA"),
                    "UTENTE", nominativo(s(c, "AUTORE")), "DATA", s(c, "DATA"), "COMMENTO", s(c, "COMMENTO"),
                    "URL_IMMAGINE_UTENTE", photo(s(c, "AUTORE"))));
        });
        s.post("bacheca/PostCommento", r -> {
            JsonObject b = r.b(), n = db.find("NEWS", "ID_NEWS", s(b, "ID_NEWS"));
            if (n == null) return ko(404, "Notizia non trovata");
            if (i(n, "CHK_COMMENTABILE") == 0) return ko(403, "Questa notizia non accetta commenti");
            if (s(b, "COMMENTO").trim().isEmpty()) return ko(400, "Il commento è vuoto");
            List<JsonObject> c = db.where("COMMENTI", "ID_NEWS", s(n, "ID_NEWS"));
            int k2 = c.stream().mapToInt(x -> i(x, "K2_RIGA")).max().orElse(0) + 1;
            db.add("COMMENTI", o("ID_NEWS", s(n, "ID_NEWS"), "K2_RIGA", k2, "AUTORE", r.me(),
                    "DATA", space(now()), "COMMENTO", s(b, "COMMENTO")));
            return ok("Commento inserito");
        });

        // ---- files: images without credentials (Picasso, Glide), documents with them ----
        s.get("ImageUser", r -> {
            byte[] f = db.files.get(r.q("id"));
            if (f == null || !contentType(f).startsWith("image/")) throw new BackendServer.Fail(404, "Immagine non trovata");
            return new BackendServer.Bin(f);
        });
        s.get("File", r -> {
            String id = r.q("id");
            List<JsonObject> docs = db.where("DOCUMENTI", "FILE", id);
            if (!db.files.containsKey(id) || docs.stream().anyMatch(d -> !s(d, "OWNER").equals(r.me())))
                throw new BackendServer.Fail(404, "Documento non trovato");
            docs.forEach(d -> d.addProperty("VISUALIZZATO", 1));
            return new BackendServer.Bin(db.files.get(id));
        });
    }

    private JsonArray commesse(String idAnagen) {
        boolean all = idAnagen.isEmpty() || idAnagen.equals("0");
        return map(db.list("COMMESSE", c -> all || s(c, "ID_ANAGEN").equals(idAnagen)), c -> c);
    }

    private JsonArray milestone(String idAnagen) {
        JsonArray out = new JsonArray();
        for (JsonElement c : commesse(idAnagen)) out.addAll(j(db.where("MILESTONE", "ID_COMMESSA", s(c.getAsJsonObject(), "ID_COMMESSA"))).getAsJsonArray());
        return out;
    }

    private String nominativo(String username) {
        JsonObject u = db.user(username);
        return u == null ? username : s(info(u), "NOMINATIVO");
    }

    /** The path, relative to the API's base, of a user's photo; "" if none. */
    private String photo(String username) {
        JsonObject u = db.user(username);
        return u == null || !has(info(u), "PROFILE_IMAGE") ? "" : "ImageUser?id=" + s(info(u), "PROFILE_IMAGE");
    }
}
