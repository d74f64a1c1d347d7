package com.lanronia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for PonderApp's weighbridge server, which can't be had: it answers the endpoints the
 * app calls (form-posted params, a JSESSIONID session cookie, HTTP 250 when a session is needed
 * and missing) from data held in memory, seeded from stubs/seed.json, and listens on this machine
 * only. Verify codes it issues (it stands in for the SMS gateway) are written to its log.
 *
 * Run on its own: java com.lanronia.stub.PonderServer [port] [seed file]
 */
public class PonderServer {

    private static final String[] EMPTY_WORDS = {"空", "Empty"};
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final File seedFile;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Random random = new Random();
    private long sessionTimeoutMillis = 30 * 60 * 1000L;

    private List<JsonObject> users, stations, members, ponders, noponders, journals, collections, payments, pictures, pushConfig;
    private JsonObject fields, dicts, suppliers, consignees, breeds;
    private final Map<String, Object[]> sessions = new HashMap<String, Object[]>();   // token -> {userid, last use}
    private final Map<String, String[]> codes = new HashMap<String, String[]>();      // phone -> {code, purpose}

    public PonderServer(int port, File seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        PonderServer server = new PonderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/seed.json"));
        server.start();
        System.out.println("PonderServer stand-in listening on http://localhost:" + server.port());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the server has logged, newest last (verify codes among it). */
    public List<String> log() {
        return new ArrayList<String>(log);
    }

    public synchronized void setSessionTimeoutMillis(long millis) {
        sessionTimeoutMillis = millis;
    }

    /** Drops all changes and sessions and loads the seed file again. */
    public synchronized void reset() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        users = list(seed, "users");
        stations = list(seed, "stations");
        members = list(seed, "members");
        fields = seed.getAsJsonObject("fields");
        dicts = seed.getAsJsonObject("dicts");
        suppliers = seed.getAsJsonObject("suppliers");
        consignees = seed.getAsJsonObject("consignees");
        breeds = seed.getAsJsonObject("breeds");
        pictures = list(seed, "pictures");
        pushConfig = list(seed, "pushConfig");
        ponders = new ArrayList<JsonObject>();
        JsonArray columns = seed.getAsJsonArray("ponderColumns");
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("ponders")) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < columns.size(); i++) row.add(columns.get(i).getAsString(), e.getAsJsonArray().get(i));
            ponders.add(ponder(row, ++n));
        }
        noponders = dated(list(seed, "noponders"), "optime");
        n = 0;
        for (JsonObject o : noponders) {
            o.addProperty("fkey", o.get("fnotponid").getAsString());
            o.addProperty("onpondertime", o.get("optime").getAsString());
            o.addProperty("fuploadtime", o.get("optime").getAsString());
            o.addProperty("fstatus", 0);
        }
        journals = dated(list(seed, "journals"), "logtime");
        collections = dated(list(seed, "collections"), "fdzdate");
        payments = dated(list(seed, "payments"), "fpaydate");
        for (JsonObject o : collections) o.addProperty("fopdate", o.get("fdzdate").getAsString());
        for (JsonObject o : payments) o.addProperty("fopdate", o.get("fpaydate").getAsString());
        sessions.clear();
        codes.clear();
        log.clear();
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject().deepCopy());
        return l;
    }

    /** Turns each entry's "day" (days before today) and "time" into a date-time under key. */
    private static List<JsonObject> dated(List<JsonObject> l, String key) {
        for (JsonObject o : l) {
            o.addProperty(key, daysAgo(o.remove("day").getAsInt()) + " " + o.remove("time").getAsString());
        }
        return l;
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return DAY.format(c.getTime());
    }

    private static JsonObject ponder(JsonObject row, int n) {
        String date = daysAgo(row.get("day").getAsInt()) + " " + row.get("time").getAsString();
        double gross = row.get("fgrossweight").getAsDouble(), tare = row.get("ftareweight").getAsDouble();
        double net = gross - tare, price = row.get("fprice").getAsDouble();
        JsonObject p = new JsonObject();
        p.addProperty("fkey", "P" + n);
        p.addProperty("stationcode", row.get("stationcode").getAsString());
        p.addProperty("fponderid", "B" + date.substring(0, 10).replace("-", "") + String.format("%03d", n));
        p.addProperty("noponderid", row.get("noponderid").getAsString());
        p.addProperty("fpondate", date);
        p.addProperty("fponderman", "张三");
        for (String k : new String[]{"fcarno", "fbreed", "fpondertype", "fprounit", "fshopunit"}) p.addProperty(k, row.get(k).getAsString());
        p.addProperty("cardno", "C" + (1000 + n));
        p.addProperty("fgrossdate", date);
        p.addProperty("ftaredate", date);
        p.addProperty("fgrossweight", num(gross));
        p.addProperty("ftareweight", num(tare));
        p.addProperty("fnetweight", num(net));
        p.addProperty("fotherweight", "0.00");
        p.addProperty("fbWeight", num(net));
        p.addProperty("fbalanceweight", "0.00");
        p.addProperty("fDeductWeightProportion", "0");
        for (String k : new String[]{"fweighttocube", "fcube", "flength", "fwidth", "fheight", "fconcentration", "fother", "fsktype", "fmemo", "statusStr", "ver"}) p.addProperty(k, "");
        p.addProperty("fprice", num(price));
        p.addProperty("fmoney", num(net * price));
        p.addProperty("fssmoney", num(row.get("fssmoney").getAsDouble()));
        p.addProperty("fothermoney", "0.00");
        p.addProperty("fstatus", row.get("fstatus").getAsInt());
        p.addProperty("fuploadtime", date);
        p.addProperty("fponderway", "0");
        return p;
    }

    private static String num(double d) {
        return String.format("%.2f", d);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/pics/")) {
            picture(ex, path);
            return;
        }
        Map<String, String> p = form(ex);
        String[] cookie = {null};
        int[] status = {200};
        JsonElement body;
        try {
            body = route(path, p, session(ex), cookie, status);
        } catch (RuntimeException e) {
            log("error on " + path + ": " + e);
            body = error("1000");
        }
        if (body == null) {
            status[0] = 250;
            body = error("9999");
        }
        if (cookie[0] != null) ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + cookie[0] + "; Path=/");
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        // a fresh connection per request: the app's client does not retry a POST sent on a
        // kept-alive connection that this server has just closed as idle
        ex.getResponseHeaders().add("Connection", "close");
        ex.sendResponseHeaders(status[0], bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[PonderServer] " + line);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        String raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** The user of the request's session cookie, or null when there is none or it has expired. */
    private String session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        long now = System.currentTimeMillis();
        for (String header : cookies) {
            for (String c : header.split(";")) {
                c = c.trim();
                if (!c.startsWith("JSESSIONID=")) continue;
                Object[] s = sessions.get(c.substring("JSESSIONID=".length()));
                if (s != null && now - (Long) s[1] <= sessionTimeoutMillis) {
                    s[1] = now;
                    return (String) s[0];
                }
            }
        }
        return null;
    }

    private void picture(HttpExchange ex, String path) throws IOException {
        int n;
        try {
            n = Integer.parseInt(path.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        Color[] colors = {Color.GRAY, new Color(0x1E66C8), new Color(0x2E9E44), new Color(0xEF8A17)};
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, colors[n % colors.length].getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        ex.getResponseHeaders().add("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out.toByteArray());
        }
    }

    /** The reply body, or null for "this call needs a session" (HTTP 250). */
    private JsonElement route(String path, Map<String, String> p, String user, String[] cookie, int[] status) {
        switch (path) {
            case "/front/login.jhtml": return login(p, cookie);
            case "/front/checkSameUserid.jhtml": return userByKey("userid", p.get("userid")) == null ? ok() : error("1003");
            case "/front/doRegist.jhtml": return register(p);
            case "/api/v1/user/getVerifyCode.jhtml": return verifyCode(p.get("params.phonenumber"), "normal");
            case "/api/v1/user/getVerifyCodeRP.jhtml": return verifyCode(p.get("params.phonenumber"), "recover");
            case "/api/v1/user/passwordRecovery.jhtml": return recover(p);
        }
        if (user == null) return null;
        String code = p.containsKey("params.stationcode") ? p.get("params.stationcode") : "";
        switch (path) {
            case "/front/updatePwd.jhtml": return updatePwd(user, p);
            case "/api/v1/user/updateMobile.jhtml": return updateMobile(user, p);
            case "/front/getStationList.jhtml": return stationList(user);
            case "/front/getStationName.jhtml": return stationName(p.get("stationcode"));
            case "/front/bindStation.jhtml": return bind(user, code);
            case "/api/v1/station/getStations.jhtml": return stationInfo(code);
            case "/api/v1/station/updateStations.jhtml": return saveStationInfo(code, p);
            case "/api/v1/station/queryMemberstation.jhtml": return stationMembers(code, p.get("params.userid"));
            case "/api/v1/station/setStationUser.jhtml": return setStationUser(user, code, p);
            case "/query/getPonderConfig.jhtml": return ponderConfig(code);
            case "/app/ajax/getDict.jhtml": return dict(p.get("dict_type"), "1".equals(p.get("language")));
            case "/app/ajax/querySupplier.jhtml": return names(suppliers, code, "suppliername", "fprounit", payments, "fprounitname");
            case "/app/ajax/consignee.jhtml": return names(consignees, code, "consigneename", "fshopunit", collections, "fshopunitname");
            case "/app/ajax/queryBreed.jhtml": return names(breeds, code, "breedname", "fbreed", null, null);
            case "/query/queryStatisV2.jhtml": return homeFigures(code, p.get("params.date"));
            case "/query/querySumStatistics.jhtml": return summary(code, p);
            case "/query/queryPondersPageAllFile.jhtml": return ponderPage(code, p);
            case "/front/picList.jhtml": return pictureList(p.get("params.pkey"));
            case "/query/queryPondersByKey.jhtml": return fuzzy(code, p);
            case "/query/queryCollectionsStatis.jhtml": return flowGroups(collections, "fshopunitname", "fdzdate", code, p);
            case "/query/queryPaymentStatis.jhtml": return flowGroups(payments, "fprounitname", "fpaydate", code, p);
            case "/query/queryCollectionsPage.jhtml": return flowPage(collections, "fshopunitname", "fdzdate", code, p);
            case "/query/queryPaymentPage.jhtml": return flowPage(payments, "fprounitname", "fpaydate", code, p);
            case "/query/querynoPondersPage.jhtml": return page(ranged(noponders, "optime", code, p), p);
            case "/query/queryWarn.jhtml": return warnings(code, p);
            case "/query/queryJournalPage.jhtml": return journalPage(code, p);
            case "/app/pushJgtsConfig/getPushJgtsConfig.jhtml": return pushConfig(user, code);
            case "/app/pushJgtsConfig/savePushJgtsConfig.jhtml": return savePushConfig(user, code, p);
        }
        status[0] = 404;
        return error("1000");
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("IsError", false);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("Data", data);
        return o;
    }

    private static JsonObject error(String retCode) {
        JsonObject o = new JsonObject();
        o.addProperty("IsError", true);
        o.addProperty("retCode", retCode);
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---------------------------------------------------------------- account

    private JsonObject userByKey(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject u : users) if (s(u, key).equals(value)) return u;
        return null;
    }

    private JsonElement login(Map<String, String> p, String[] cookie) {
        String id = p.get("params.userid");
        JsonObject u = userByKey("userid", id);
        if (u == null) u = userByKey("mobile", id);
        if (u == null) return error("1001");
        if (!s(u, "password").equals(p.get("params.password"))) return error("1002");
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Object[]{s(u, "userid"), System.currentTimeMillis()});
        cookie[0] = token;
        JsonObject data = new JsonObject();
        for (String k : new String[]{"userid", "username", "mobile"}) data.addProperty(k, s(u, k));
        return ok(data);
    }

    private JsonElement verifyCode(String phone, String purpose) {
        if (phone == null || !phone.matches("^1[3-8][0-9]{9}$")) return error("1000");
        boolean used = userByKey("mobile", phone) != null;
        if (purpose.equals("normal") && used) return error("1004");
        if (purpose.equals("recover") && !used) return error("1005");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, purpose});
        log("verify code for " + phone + ": " + code);
        return ok();
    }

    /** Checks and uses up the code issued to phone for purpose. */
    private boolean useCode(String phone, String code, String purpose) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code) || !c[1].equals(purpose)) return false;
        codes.remove(phone);
        return true;
    }

    private JsonElement register(Map<String, String> p) {
        String userid = p.get("member.userid"), mobile = p.get("member.mobile"), pwd = p.get("member.password");
        if (userid == null || userid.isEmpty() || pwd == null || pwd.length() < 6) return error("1000");
        if (userByKey("userid", userid) != null) return error("1003");
        if (userByKey("mobile", mobile) != null) return error("1004");
        if (!useCode(mobile, p.get("params.verifyCode"), "normal")) return error("1006");
        JsonObject u = new JsonObject();
        u.addProperty("userid", userid);
        u.addProperty("username", p.containsKey("member.username") ? p.get("member.username") : "");
        u.addProperty("mobile", mobile);
        u.addProperty("password", pwd);
        users.add(u);
        return ok();
    }

    private JsonElement recover(Map<String, String> p) {
        JsonObject u = userByKey("mobile", p.get("mobile"));
        if (u == null) return error("1005");
        String pwd = p.get("newpassword");
        if (pwd == null || pwd.length() < 6) return error("1000");
        if (!useCode(p.get("mobile"), p.get("verifyCode"), "recover")) return error("1006");
        u.addProperty("password", pwd);
        return ok();
    }

    private JsonElement updatePwd(String user, Map<String, String> p) {
        JsonObject u = userByKey("userid", user);
        if (!s(u, "password").equals(p.get("params.password"))) return error("1002");
        String pwd = p.get("params.newpassword");
        if (pwd == null || pwd.length() < 6) return error("1000");
        u.addProperty("password", pwd);
        return ok();
    }

    private JsonElement updateMobile(String user, Map<String, String> p) {
        String mobile = p.get("params.mobile");
        JsonObject other = userByKey("mobile", mobile);
        if (other != null && !s(other, "userid").equals(user)) return error("1004");
        if (!useCode(mobile, p.get("params.verifyCode"), "normal")) return error("1006");
        userByKey("userid", user).addProperty("mobile", mobile);
        return ok();
    }

    // ---------------------------------------------------------------- stations and members

    private JsonObject station(String code) {
        for (JsonObject st : stations) if (s(st, "stationcode").equals(code)) return st;
        return null;
    }

    private JsonObject membership(String code, String userid) {
        for (JsonObject m : members) if (s(m, "stationcode").equals(code) && s(m, "userid").equals(userid)) return m;
        return null;
    }

    private JsonElement stationList(String user) {
        JsonArray arr = new JsonArray();
        for (JsonObject m : members) {
            if (!s(m, "userid").equals(user) || m.get("status").getAsInt() != 1) continue;
            JsonObject st = station(s(m, "stationcode")).deepCopy();
            st.remove("ext");
            st.remove("expiredate");
            st.addProperty("roletype", m.get("roletype").getAsInt());
            arr.add(st);
        }
        return arr;
    }

    private JsonElement stationName(String code) {
        JsonObject st = station(code);
        JsonObject o = new JsonObject();
        o.addProperty("stationname", st == null ? "" : s(st, "stationname"));
        return o;
    }

    private JsonElement bind(String user, String code) {
        if (station(code) == null) return error("1008");
        if (membership(code, user) != null) return error("1009");
        JsonObject m = new JsonObject();
        m.addProperty("stationcode", code);
        m.addProperty("userid", user);
        m.addProperty("roletype", 2);
        m.addProperty("status", 0);
        members.add(m);
        return ok();
    }

    private JsonElement stationInfo(String code) {
        JsonObject st = station(code);
        if (st == null) {
            JsonObject o = new JsonObject();
            o.addProperty("IsError", true);
            return o;
        }
        JsonObject ext = st.getAsJsonObject("ext").deepCopy();
        ext.addProperty("stationcode", code);
        JsonObject stations = new JsonObject();
        for (String k : new String[]{"stationcode", "stationname", "expiredate"}) stations.addProperty(k, s(st, k));
        JsonObject data = new JsonObject();
        data.add("StationExt", ext);
        data.add("Stations", stations);
        return ok(data);
    }

    private JsonElement saveStationInfo(String code, Map<String, String> p) {
        JsonObject st = station(code);
        if (st == null) return error("1008");
        JsonObject ext = st.getAsJsonObject("ext");
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey().substring(e.getKey().indexOf('.') + 1);
            if (ext.has(k)) ext.addProperty(k, e.getValue());
        }
        return ok();
    }

    private JsonElement stationMembers(String code, String only) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : members) {
            if (!s(m, "stationcode").equals(code) || (only != null && !only.equals(s(m, "userid")))) continue;
            JsonObject u = userByKey("userid", s(m, "userid"));
            JsonObject r = m.deepCopy();
            r.addProperty("username", s(u, "username"));
            r.addProperty("phone", s(u, "mobile"));
            r.addProperty("mobile", s(u, "mobile"));
            rows.add(r);
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("status").getAsInt()));
        return rows(rows.size(), rows);
    }

    private JsonElement setStationUser(String user, String code, Map<String, String> p) {
        String target = p.get("params.userid");
        JsonObject m = membership(code, target);
        JsonObject actor = membership(code, user);
        boolean allowed = user.equals(target) || (actor != null && actor.get("status").getAsInt() == 1 && actor.get("roletype").getAsInt() <= 1);
        if (m == null || !allowed) return error("1010");
        switch (p.get("params.settype")) {
            case "1": m.addProperty("status", 1); break;
            case "2": m.addProperty("status", 0); break;
            case "3": members.remove(m); break;
            default: return error("1000");
        }
        return ok();
    }

    // ---------------------------------------------------------------- configuration and lists

    private JsonElement ponderConfig(String code) {
        if (!fields.has(code)) return error("1008");
        JsonArray data = new JsonArray();
        for (JsonElement e : fields.getAsJsonArray(code)) {
            JsonArray f = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("fieldname", f.get(0).getAsString());
            o.addProperty("cname", f.get(1).getAsString());
            o.addProperty("datatype", f.get(2).getAsString());
            o.addProperty("sgroup", f.get(3).getAsInt());
            o.addProperty("isvisible", f.get(4).getAsBoolean());
            data.add(o);
        }
        return ok(data);
    }

    private String datatype(String code, String field) {
        if (fields.has(code)) {
            for (JsonElement e : fields.getAsJsonArray(code)) {
                if (e.getAsJsonArray().get(0).getAsString().equals(field)) return e.getAsJsonArray().get(2).getAsString();
            }
        }
        return field.equals("fpondate") ? "datetime" : field.equals("fstatus") || field.equals("fpondertype") ? "select" : "string";
    }

    private JsonElement dict(String type, boolean english) {
        JsonArray arr = new JsonArray();
        if (type == null || !dicts.has(type)) return arr;
        for (JsonElement e : dicts.getAsJsonArray(type)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.getAsJsonArray().get(0).getAsString());
            o.addProperty("name", e.getAsJsonArray().get(english ? 2 : 1).getAsString());
            o.addProperty("listname", type);
            arr.add(o);
        }
        return arr;
    }

    /** Distinct names from the station's list, its records' field and its flows' name key. */
    private JsonElement names(JsonObject lists, String code, String key, String ponderField, List<JsonObject> flows, String flowKey) {
        if (station(code) == null) return error("1008");
        List<String> names = new ArrayList<String>();
        if (lists.has(code)) for (JsonElement e : lists.getAsJsonArray(code)) addName(names, e.getAsString());
        for (JsonObject r : ponders) if (s(r, "stationcode").equals(code)) addName(names, s(r, ponderField));
        if (flows != null) for (JsonObject r : flows) if (s(r, "stationcode").equals(code)) addName(names, s(r, flowKey));
        JsonArray data = new JsonArray();
        for (String n : names) {
            JsonObject o = new JsonObject();
            o.addProperty(key, n);
            data.add(o);
        }
        return ok(data);
    }

    private static void addName(List<String> names, String name) {
        if (!name.isEmpty() && !names.contains(name)) names.add(name);
    }

    // ---------------------------------------------------------------- dates, filters, paging

    /** Parses "yyyy-MM-dd HH:mm:ss" from the first 19 characters, else a date at the start or end of its day; null for none. */
    private static Date bound(String v, boolean end) {
        if (v == null || v.trim().isEmpty()) return null;
        v = v.trim();
        try {
            if (v.length() >= 19) return TIME.parse(v.substring(0, 19));
        } catch (ParseException ignored) {
        }
        try {
            if (v.length() >= 10) return TIME.parse(v.substring(0, 10) + (end ? " 23:59:59" : " 00:00:00"));
        } catch (ParseException ignored) {
        }
        return null;
    }

    private static boolean inRange(String value, Date beg, Date end) {
        Date d = bound(value, false);
        if (d == null) return beg == null && end == null;
        return (beg == null || !d.before(beg)) && (end == null || !d.after(end));
    }

    private static boolean isEmptyWord(String v) {
        for (String w : EMPTY_WORDS) if (w.equals(v)) return true;
        return false;
    }

    /** Applies the params.* filters of a record query: ranges, exact, blank, select codes and substrings. */
    private boolean matches(JsonObject r, String code, Map<String, String> p) {
        double scale = Math.pow(1000, station(code).get("funit").getAsInt());
        for (Map.Entry<String, String> e : p.entrySet()) {
            String key = e.getKey(), v = e.getValue();
            if (!key.startsWith("params.") || key.equals("params.stationcode") || v == null || v.isEmpty()) continue;
            String name = key.substring(7);
            if (name.endsWith("_beg") || name.endsWith("_end")) {
                String f = name.substring(0, name.length() - 4);
                if (!r.has(f)) continue;
                boolean end = name.endsWith("_end");
                if (datatype(code, f).equals("datetime")) {
                    if (!inRange(s(r, f), end ? null : bound(v, false), end ? bound(v, true) : null)) return false;
                } else {
                    double limit = Double.parseDouble(v) / (datatype(code, f).equals("weight") ? scale : 1);
                    double value = s(r, f).isEmpty() ? 0 : Double.parseDouble(s(r, f));
                    if (end ? value > limit + 1e-9 : value < limit - 1e-9) return false;
                }
            } else if (name.endsWith("_e")) {
                String f = name.substring(0, name.length() - 2);
                if (r.has(f) && !s(r, f).equals(isEmptyWord(v) ? "" : v)) return false;
            } else if (r.has(name)) {
                String value = s(r, name);
                if (isEmptyWord(v)) {
                    if (!value.isEmpty()) return false;
                } else if (datatype(code, name).equals("select")) {
                    if (!value.equals(v)) return false;
                } else if (!value.toLowerCase().contains(v.toLowerCase())) {
                    return false;
                }
            }
        }
        return true;
    }

    private List<JsonObject> ponderMatches(String code, Map<String, String> p) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject r : ponders) if (s(r, "stationcode").equals(code) && matches(r, code, p)) l.add(r);
        l.sort((a, b) -> s(b, "fpondate").compareTo(s(a, "fpondate")));
        return l;
    }

    /** Entries of the station whose date key lies in params.begdate..params.enddate, newest first. */
    private static List<JsonObject> ranged(List<JsonObject> all, String dateKey, String code, Map<String, String> p) {
        Date beg = bound(p.get("params.begdate"), false), end = bound(p.get("params.enddate"), true);
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject r : all) if (s(r, "stationcode").equals(code) && inRange(s(r, dateKey), beg, end)) l.add(r);
        l.sort((a, b) -> s(b, dateKey).compareTo(s(a, dateKey)));
        return l;
    }

    private static JsonObject rows(int total, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.addProperty("Total", total);
        JsonArray arr = new JsonArray();
        for (JsonObject r : rows) arr.add(r);
        o.add("Rows", arr);
        return o;
    }

    /** One page (page.currentPage is 1-based, page.pageSize rows) with Total over all. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("page.pageSize", "20"));
        int current = Integer.parseInt(p.getOrDefault("page.currentPage", "1"));
        int from = Math.min(all.size(), (current - 1) * size);
        return rows(all.size(), all.subList(from, Math.min(all.size(), from + size)));
    }

    private static double sum(List<JsonObject> l, String key) {
        double t = 0;
        for (JsonObject r : l) t += s(r, key).isEmpty() ? 0 : Double.parseDouble(s(r, key));
        return t;
    }

    // ---------------------------------------------------------------- queries and statistics

    private JsonElement homeFigures(String code, String date) {
        JsonObject row = new JsonObject();
        String[][] periods = {{"t", date}, {"m", date.substring(0, 7)}, {"y", date.substring(0, 4)}};
        for (String[] period : periods) {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject r : ponders) {
                if (s(r, "stationcode").equals(code) && r.get("fstatus").getAsInt() == 0 && s(r, "fpondate").startsWith(period[1])) l.add(r);
            }
            int n = 0;
            for (JsonObject r : noponders) if (s(r, "stationcode").equals(code) && s(r, "optime").startsWith(period[1])) n++;
            row.addProperty(period[0] + "carsum", l.size());
            row.addProperty(period[0] + "weight", num(sum(l, "fnetweight")));
            row.addProperty(period[0] + "ncarsum", n);
            row.addProperty(period[0] + "fssmoney", num(sum(l, "fssmoney")));
        }
        return rows(1, Collections.singletonList(row));
    }

    private JsonElement summary(String code, Map<String, String> p) {
        String query = p.getOrDefault("params.queryName", "Carno");
        String key = query.equals("Prounit") ? "fprounit" : query.equals("Shopunit") ? "fshopunit" : query.equals("Breed") ? "fbreed" : "fcarno";
        boolean byBreed = !query.equals("Breed") && "0".equals(p.getOrDefault("params.industry", "0"));
        JsonArray types = dicts.getAsJsonArray("fpondertype");
        Date beg = bound(p.get("params.begdate"), false), end = bound(p.get("params.enddate"), true);
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject r : ponderMatches(code, filtersOnly(p))) {
            if (r.get("fstatus").getAsInt() != 0 || !inRange(s(r, "fpondate"), beg, end)) continue;
            if (query.equals("Prounit") && !s(r, "fpondertype").equals(types.get(1).getAsJsonArray().get(0).getAsString())) continue;
            if (query.equals("Shopunit") && !s(r, "fpondertype").equals(types.get(2).getAsJsonArray().get(0).getAsString())) continue;
            String g = s(r, key) + (byBreed ? "\u0000" + s(r, "fbreed") : "");
            groups.computeIfAbsent(g, k -> new ArrayList<JsonObject>()).add(r);
            all.add(r);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (List<JsonObject> l : groups.values()) {
            JsonObject row = totals(l);
            row.addProperty(key, s(l.get(0), key));
            row.addProperty("fbreed", s(l.get(0), "fbreed"));
            row.addProperty("totaloweight", num(sum(l, "fotherweight")));
            row.addProperty("totalbweight", num(sum(l, "fbWeight")));
            rows.add(row);
        }
        JsonObject o = page(rows, p);
        for (Map.Entry<String, JsonElement> e : totals(all).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** The record filters of a summary request: its unit, car or breed filter, without its own keys. */
    private static Map<String, String> filtersOnly(Map<String, String> p) {
        Map<String, String> f = new HashMap<String, String>();
        for (String k : new String[]{"params.fcarno", "params.fprounit", "params.fshopunit", "params.fbreed"}) {
            if (p.containsKey(k)) f.put(k, p.get(k));
        }
        return f;
    }

    private static JsonObject totals(List<JsonObject> l) {
        JsonObject o = new JsonObject();
        o.addProperty("carsum", l.size());
        o.addProperty("totalweight", num(sum(l, "fnetweight")));
        o.addProperty("totalmoney", num(sum(l, "fmoney")));
        o.addProperty("totalomoney", num(sum(l, "fothermoney")));
        o.addProperty("totalssmoney", num(sum(l, "fssmoney")));
        return o;
    }

    private JsonElement ponderPage(String code, Map<String, String> p) {
        List<JsonObject> l = ponderMatches(code, p);
        JsonObject o = page(l, p);
        o.addProperty("c", l.size());
        o.addProperty("fnetweight", String.format("%.3f", sum(l, "fnetweight")));
        o.addProperty("fmoney", num(sum(l, "fmoney")));
        o.addProperty("fssmoney", num(sum(l, "fssmoney")));
        o.addProperty("fother", num(sum(l, "fothermoney")));
        return o;
    }

    private JsonElement pictureList(String pkey) {
        JsonArray data = new JsonArray();
        for (JsonObject pic : pictures) {
            if (pkey != null && !pkey.isEmpty() && s(pic, "pkey").equals(pkey)) {
                JsonObject o = new JsonObject();
                o.addProperty("path", s(pic, "path"));
                data.add(o);
            }
        }
        return ok(data);
    }

    private JsonElement fuzzy(String code, Map<String, String> p) {
        String matches = p.getOrDefault("params.matches", "").toLowerCase();
        List<JsonObject> groups = new ArrayList<JsonObject>();
        if (!matches.isEmpty() && fields.has(code)) {
            for (JsonElement e : fields.getAsJsonArray(code)) {
                JsonArray f = e.getAsJsonArray();
                String field = f.get(0).getAsString(), type = f.get(2).getAsString();
                if (!f.get(4).getAsBoolean() || !(type.equals("string") || type.equals("text"))) continue;
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (JsonObject r : ponderMatches(code, Collections.<String, String>emptyMap())) {
                    String v = s(r, field);
                    if (v.toLowerCase().contains(matches)) counts.merge(v, 1, Integer::sum);
                }
                for (Map.Entry<String, Integer> c : counts.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("field", field);
                    o.addProperty("value", c.getKey());
                    o.addProperty("columnName", f.get(1).getAsString());
                    o.addProperty("columnname", f.get(1).getAsString());
                    o.addProperty("total", c.getValue());
                    groups.add(o);
                }
            }
        }
        return page(groups, p);
    }

    private static List<JsonObject> flows(List<JsonObject> all, String nameKey, String dateKey, String code, Map<String, String> p) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        String unit = p.get("params." + nameKey);
        for (JsonObject r : ranged(all, dateKey, code, p)) {
            if (r.get("fstatus").getAsInt() != -2 && (unit == null || unit.isEmpty() || s(r, nameKey).equals(unit))) l.add(r);
        }
        return l;
    }

    private JsonElement flowGroups(List<JsonObject> all, String nameKey, String dateKey, String code, Map<String, String> p) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject r : flows(all, nameKey, dateKey, code, p)) groups.computeIfAbsent(s(r, nameKey), k -> new ArrayList<JsonObject>()).add(r);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(nameKey, g.getKey());
            o.addProperty("summoney", num(sum(g.getValue(), "fmoney")));
            rows.add(o);
        }
        return page(rows, p);
    }

    private JsonElement flowPage(List<JsonObject> all, String nameKey, String dateKey, String code, Map<String, String> p) {
        return page(flows(all, nameKey, dateKey, code, p), p);
    }

    private JsonElement warnings(String code, Map<String, String> p) {
        String date = p.get("params.date");
        String type = p.getOrDefault("params.type", "d");
        String prefix = type.equals("y") ? date.substring(0, 4) : type.equals("m") ? date.substring(0, 7) : date.substring(0, 10);
        int filled = 0, deleted = 0, none = 0;
        for (JsonObject r : ponders) {
            if (!s(r, "stationcode").equals(code) || !s(r, "fpondate").startsWith(prefix)) continue;
            if (r.get("fstatus").getAsInt() == -1) filled++;
            if (r.get("fstatus").getAsInt() == -2) deleted++;
        }
        for (JsonObject r : noponders) if (s(r, "stationcode").equals(code) && s(r, "optime").startsWith(prefix)) none++;
        JsonObject data = new JsonObject();
        data.addProperty("ncarsum", none);
        data.addProperty("fcarsum", filled);
        data.addProperty("scarsum", deleted);
        String[][] logs = {{"systemero", "系统日志"}, {"cameraero", "摄像机异常"}, {"meterero", "仪表异常"}};
        for (String[] log : logs) {
            int n = 0;
            for (JsonObject j : journals) {
                if (s(j, "stationcode").equals(code) && s(j, "logtype").equals(log[1]) && s(j, "logtime").startsWith(prefix)) n++;
            }
            data.addProperty(log[0], n);
        }
        JsonObject o = new JsonObject();
        o.add("Data", data);
        return o;
    }

    private JsonElement journalPage(String code, Map<String, String> p) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject j : ranged(journals, "logtime", code, p)) if (s(j, "logtype").equals(p.get("params.logtype"))) l.add(j);
        return page(l, p);
    }

    // ---------------------------------------------------------------- push settings

    private JsonObject pushEntry(String user, String code) {
        for (JsonObject c : pushConfig) if (s(c, "userid").equals(user) && s(c, "stationcode").equals(code)) return c;
        JsonObject c = new JsonObject();
        c.addProperty("userid", user);
        c.addProperty("stationcode", code);
        for (String k : new String[]{"ponderFlag", "noponderFlag", "journalFlag"}) c.addProperty(k, 1);
        pushConfig.add(c);
        return c;
    }

    private JsonElement pushConfig(String user, String code) {
        if (station(code) == null) return pushError("厂站不存在");
        JsonObject c = pushEntry(user, code).deepCopy();
        c.remove("userid");
        c.remove("stationcode");
        return ok(c);
    }

    private JsonElement savePushConfig(String user, String code, Map<String, String> p) {
        if (station(code) == null) return pushError("厂站不存在");
        JsonObject c = pushEntry(user, code);
        for (String k : new String[]{"ponderFlag", "noponderFlag", "journalFlag"}) {
            c.addProperty(k, "1".equals(p.get("params." + k)) ? 1 : 0);
        }
        return ok();
    }

    private static JsonObject pushError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("IsError", true);
        o.addProperty("Message", message);
        return o;
    }
}
