/*
 * Collections are JSON arrays kept under their names in one object. The list, where and find
 * methods hand back the live records, so callers change stored data simply by editing what they
 * get, and remove matches a record by identity. nextId keeps its highest id under SEQ, so ids keep
 * growing even after records are deleted. The field readers accept a key in any case and give ""
 * or 0 for a field that is missing or null, and dt gives null for text it cannot read. Seed FILES
 * entries are built as PDF or PNG bytes when the store is created, and uploads are stored under
 * ids of the form "up" plus a number.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The in-memory data of the backend stand-in: the seed read from data.json (named collections of
 * JSON records) plus everything the app posts, the stored files, and the JSON and date helpers the
 * endpoint classes share. In data.json, "{today}", "{today+3}", "{today-1}" stand for dates
 * (yyyy-MM-dd) relative to the day the server starts, so the seed always looks current.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter SPACE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    final JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();

    Store(String seed) {
        Matcher m = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(seed);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(sb);
        db = new JsonParser().parse(sb.toString()).getAsJsonObject();
        for (JsonObject f : list("FILES")) {
            files.put(s(f, "ID"), f.has("PDF") ? pdf(s(f, "PDF")) : png(s(f, "PNG")));
        }
    }

    // ---- collections ----

    JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> list(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) if (p.test(o)) out.add(o);
        return out;
    }

    /** Records of a collection whose field key has the string value val. */
    List<JsonObject> where(String name, String key, String val) {
        return list(name, o -> s(o, key).equals(val));
    }

    JsonObject find(String name, String key, String val) {
        List<JsonObject> l = where(name, key, val);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject add(String name, JsonObject rec) {
        arr(name).add(rec);
        return rec;
    }

    void remove(String name, JsonObject rec) {
        JsonArray a = arr(name);
        for (int k = 0; k < a.size(); k++) if (a.get(k) == rec) { a.remove(k); return; }
    }

    /** A new id for a collection, never one used before (even if deleted since). */
    int nextId(String name, String key) {
        JsonObject seq = db.has("SEQ") ? db.getAsJsonObject("SEQ") : new JsonObject();
        db.add("SEQ", seq);
        int max = i(seq, name);
        for (JsonObject o : list(name)) max = Math.max(max, i(o, key));
        seq.addProperty(name, max + 1);
        return max + 1;
    }

    /** The value of field out of the first record of a collection whose key equals val, or "". */
    String lookup(String name, String key, String val, String out) {
        JsonObject o = find(name, key, val);
        return o == null ? "" : s(o, out);
    }

    JsonObject user(String username) {
        for (JsonObject u : list("UTENTI")) if (s(u, "USERNAME").equalsIgnoreCase(username)) return u;
        return null;
    }

    static JsonObject info(JsonObject user) {
        return user == null ? null : user.getAsJsonObject("INFO_UTENTE");
    }

    /** Stores an attachment sent as Base64 (line breaks and a data: prefix allowed); its id or null. */
    String putFile(String base64) {
        if (base64 == null || base64.trim().isEmpty()) return null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", ""));
            if (bytes.length == 0) return null;
            String id = "up" + (files.size() + 1);
            files.put(id, bytes);
            return id;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 4 && b[0] == '%' && b[1] == 'P') return "application/pdf";
        return "application/octet-stream";
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], j(kv[k + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static <T> JsonArray map(Collection<T> in, Function<T, Object> f) {
        JsonArray a = new JsonArray();
        for (T t : in) a.add(j(f.apply(t)));
        return a;
    }

    /** A field by its exact name, else by the name in another case (bodies from unknown models). */
    static JsonElement get(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        if (e == null) for (String key : o.keySet()) if (key.equalsIgnoreCase(k)) return o.get(key);
        return e;
    }

    static boolean has(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        return num(s(o, k));
    }

    static int i(JsonObject o, String k) {
        JsonElement e = get(o, k);
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        return (int) Math.round(d(o, k));
    }

    /** A number typed by a user: "12", "12.5", "12,5"; anything else is 0. */
    static double num(String v) {
        try {
            return Double.parseDouble(v.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JsonObject ok(String message) {
        return o("Status", 200, "Message", message);
    }

    static JsonObject ko(int status, String message) {
        return o("Status", status, "Message", message);
    }

    // ---- dates ----

    static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    static String iso(LocalDateTime t) {
        return t == null ? "" : t.format(ISO);
    }

    static String iso(LocalDate d) {
        return d == null ? "" : d.atStartOfDay().format(ISO);
    }

    static String space(LocalDateTime t) {
        return t.format(SPACE);
    }

    static String hm(LocalDateTime t) {
        return t == null ? "" : t.format(HM);
    }

    static LocalDate monday(LocalDate d) {
        return d.with(DayOfWeek.MONDAY);
    }

    private static final Pattern ISO_LIKE = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2}))?)?.*");
    private static final Pattern COMPACT = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})(?:[ T]?(\\d{2}):?(\\d{2}):?(\\d{2})?)?");
    private static final Pattern ITALIAN = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})(?: (\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");
    private static final DateTimeFormatter GSON_US =
            DateTimeFormatter.ofPattern("MMM d yyyy h:mm:ss a", Locale.US);

    /**
     * Reads a date as the app may send it: ISO (with or without seconds, fraction, zone), with a
     * space, yyyyMMdd [HH:mm:ss], dd/MM/yyyy, Gson's default US form ("Jan 5, 2024 3:04:05 PM")
     * or epoch milliseconds. Null when it is none of these.
     */
    static LocalDateTime dt(String v) {
        if (v == null) return null;
        v = v.trim();
        if (v.matches("\\d{11,}")) return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(v)), ZoneId.systemDefault());
        try {
            for (Pattern p : new Pattern[]{ISO_LIKE, COMPACT}) {
                Matcher m = p.matcher(v);
                if (m.matches()) return at(m.group(1), m.group(2), m.group(3), m.group(4), m.group(5), m.group(6));
            }
            Matcher m = ITALIAN.matcher(v);
            if (m.matches()) return at(m.group(3), m.group(2), m.group(1), m.group(4), m.group(5), m.group(6));
            return LocalDateTime.parse(v.replaceAll("[\\s\\u00a0\\u202f]+", " ").replace(",", ""), GSON_US);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDateTime at(String y, String mo, String d, String h, String mi, String s) {
        LocalDate day = LocalDate.of(Integer.parseInt(y), Integer.parseInt(mo), Integer.parseInt(d));
        return day.atTime(h == null ? 0 : Integer.parseInt(h), mi == null ? 0 : Integer.parseInt(mi), s == null ? 0 : Integer.parseInt(s));
    }

    static LocalDateTime dt(JsonObject o, String k) {
        return dt(s(o, k));
    }

    static LocalDate day(JsonObject o, String k) {
        LocalDateTime t = dt(o, k);
        return t == null ? null : t.toLocalDate();
    }

    static LocalTime time(JsonObject o, String k) {
        LocalDateTime t = dt(o, k);
        return t == null ? null : t.toLocalTime();
    }

    static double hoursBetween(LocalDateTime a, LocalDateTime b) {
        return round2(ChronoUnit.SECONDS.between(a, b) / 3600.0);
    }

    // ---- generated files: a one-page PDF and a solid PNG ----

    static byte[] pdf(String text) {
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 60 780 Td 18 TL");
        for (String line : text.split("\n")) {
            content.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        content.append(" ET");
        String[] obj = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[obj.length];
        for (int k = 0; k < obj.length; k++) {
            offsets[k] = pdf.length();
            pdf.append(k + 1).append(" 0 obj\n").append(obj[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(obj.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(obj.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 64x64 PNG of one colour given as "#RRGGBB". */
    static byte[] png(String colour) {
        int rgb = Integer.parseInt(colour.replace("#", ""), 16), size = 64;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
