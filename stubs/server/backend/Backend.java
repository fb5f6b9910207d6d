// A stand-in for the app's backend servers (backend.example, rewards.example, rewards-server.example and the
// geocoder), written from the app's own calls: a plain-JDK HTTP server on 127.0.0.1:80 that keeps users, points,
// clicks, recharges, SMS and mails in memory and serves the offers, settings and pages in stubs/backend/.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
    static final String DIR = "stubs/backend/";
    static final String NOT_VALID = "https://rewards.example/app/notvalid.php";
    private static HttpServer server;
    private static final Properties settings = new Properties();
    private static final Map<String, Map<String, String>> offers = new LinkedHashMap<>();
    private static String offerXml;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final List<Sms> sms = new ArrayList<>();
    private static final List<Map<String, String>> mails = new ArrayList<>();
    private static int lastUserId = 1000, lastTxnId = 5000;

    public static final class User {
        public final String id, deviceId;
        public String msisdn = "", referrer = "", appNames = "", appPackages = "";
        public double wallet;
        public final Map<String, String> profile = new LinkedHashMap<>();
        public final List<Txn> transactions = new ArrayList<>();
        public final Map<String, Redeem> redeems = new LinkedHashMap<>();
        public final List<String> clicks = new ArrayList<>(); // offer ids clicked through click & earn and shop links

        User(String id, String deviceId) { this.id = id; this.deviceId = deviceId; }
    }

    /** A wallet transaction; status 0 clicked, 1 installed and pending, 2 credited, 3 rejected. */
    public static final class Txn {
        public final String id, campaignId, appId, source, contest, points;
        public String status, balance, date, callbackDate = "";
        public long installedAt; // when the install was reported: holds and keep periods count from here
        boolean rule; // the reward of a keep/use-data rule, not an install

        Txn(String campaignId, String appId, String source, String points, String contest, String status, double wallet) {
            this.id = String.valueOf(++lastTxnId);
            this.campaignId = campaignId; this.appId = appId; this.source = source; this.points = points;
            this.contest = contest; this.status = status; this.balance = money(wallet); this.date = time(now());
        }
    }

    /** A recharge request: status 100 while pending, 1 done, 0 failed (points refunded). */
    public static final class Redeem {
        public final String requestId, customer, operator;
        public final int points;
        public final long at = now();
        public String status = "100";

        Redeem(String requestId, String customer, String operator, int points) {
            this.requestId = requestId; this.customer = customer; this.operator = operator; this.points = points;
        }
    }

    public record Sms(String to, String from, String body) {}

    record Reply(int code, String type, String body) {}

    /** Starts the server once per JVM (a second call does nothing). */
    public static synchronized void start() {
        if (server != null) return;
        try (Reader r = Files.newBufferedReader(Path.of(DIR, "settings.properties"), UTF_8)) {
            settings.load(r);
            offerXml = Files.readString(Path.of(DIR, "offers.xml"), UTF_8).trim();
            Element root = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
                    .parse(new File(DIR, "offers.xml")).getDocumentElement();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Map<String, String> o = new HashMap<>();
                for (Node f = n.getFirstChild(); f != null; f = f.getNextSibling())
                    if (f instanceof Element) o.put(f.getNodeName(), f.getTextContent().trim());
                offers.put(o.get("id"), o);
            }
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool(t -> { Thread d = new Thread(t, "backend"); d.setDaemon(true); return d; }));
            // started from a daemon thread so that the server's dispatcher is a daemon too and never keeps the JVM alive
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Takes the server off the network (start brings it back with the same users). */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    public static synchronized User user(String id) { return users.get(id); }

    /** The SMS the backend sent, oldest first. */
    public static synchronized List<Sms> sms() { return new ArrayList<>(sms); }

    /** The form fields of every server_mail.php call, oldest first. */
    public static synchronized List<Map<String, String>> mails() { return new ArrayList<>(mails); }

    /** Publishes a new release of the app: the version the config line announces from now on. */
    public static synchronized void release(String version) {
        settings.setProperty("config", settings.getProperty("config").replaceFirst("version=[^,]*", "version=" + version));
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), UTF_8, p);
            parse(new String(ex.getRequestBody().readAllBytes(), ISO_8859_1), ISO_8859_1, p);
            synchronized (Backend.class) { r = route(ex.getRequestURI().getPath(), p); }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        if (r.code == 302) {
            ex.getResponseHeaders().set("Location", r.body);
            ex.sendResponseHeaders(302, -1);
        } else {
            byte[] b = r.body.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", r.type + "; charset=utf-8");
            ex.sendResponseHeaders(r.code, b.length);
            ex.getResponseBody().write(b);
        }
        ex.close();
    }

    static Reply route(String path, Map<String, String> p) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/servicenew/api/")) return api(name, p);
        if (path.equals("/servicenew/app_html_pages/" + name) && name.matches("series(_[a-z]+)?\\.csv")) return file(name, "text/csv");
        if (path.equals("/app/app_html_pages/" + name) && name.matches("(faq|about|term_condition)(_[a-z]+)?\\.html")) return file(name, "text/html");
        User u = users.get(p.get("userid"));
        Map<String, String> o = offers.get(p.get("appid"));
        switch (path) {
            case "/api/app_downloaded_new.php": { // the app saw the clicked offer's package installed
                Txn t = u == null ? null : install(u, p.get("appidString"));
                if (t == null || !t.status.equals("0")) return text("0");
                t.status = "1";
                t.installedAt = now();
                t.date = time(t.installedAt);
                return text("1");
            }
            case "/api/get_app_points.php": {
                if (u != null) settle(u);
                Txn t = u == null ? null : install(u, p.get("appidString"));
                return text(t == null ? "0" : t.status);
            }
            case "/app/api/install_app_click.php": {
                if (u == null || o == null || !valid(o) || earned(u, o)) return redirect(NOT_VALID);
                // the install of a keep/use-data offer also earns its install rule (r1amt)
                String points = o.get("type").matches("[34]") ? String.valueOf(Integer.parseInt(o.get("points")) + Integer.parseInt(o.get("r1amt"))) : o.get("points");
                Txn t = new Txn(o.get("campaign"), o.get("id"), "1", points, o.get("name"), "0", u.wallet);
                u.transactions.add(t);
                return redirect(o.get("link") + "@quareto=" + t.id + "@quareto=" + o.get("id") + "@quareto=" + points);
            }
            case "/app/api/install_app_click_forclickearn.php": {
                if (u == null || o == null || !valid(o)) return redirect(NOT_VALID);
                u.clicks.add(o.get("id"));
                if (!earned(u, o)) credit(u, o.get("campaign"), o.get("id"), "1", o.get("points"), o.get("name"));
                return redirect(o.get("link"));
            }
            case "/backend/api/install_app_click_forshop.php": {
                String link = p.getOrDefault("link", "");
                if (u == null || link.isEmpty()) return redirect(NOT_VALID);
                u.clicks.add(p.getOrDefault("appid", ""));
                return redirect(link.replace('@', '&'));
            }
            case "/app/refer1/refer.php": { // title = <msisdn>A<userid>
                String title = p.getOrDefault("title", "");
                int a = title.lastIndexOf('A');
                if (a < 0) return text(404, "unknown referral link");
                String referrer = "utm_source=" + title.substring(a + 1) + "&utm_medium=refer&utm_campaign=" + title.substring(0, a);
                return redirect("market://details?id=com.quareto.cashon&referrer=" + URLEncoder.encode(referrer, UTF_8));
            }
            case "/app/api/referapp.php": { // ua = X<userid>A<appid>
                String ua = p.getOrDefault("ua", "");
                o = offers.get(ua.substring(ua.lastIndexOf('A') + 1));
                return o == null ? text(404, "unknown offer") : redirect(o.get("link"));
            }
            case "/maps/api/geocode/json": return geocode(p.getOrDefault("latlng", ""));
            default: return text(404, "not found");
        }
    }

    static Reply api(String name, Map<String, String> p) {
        String iso = country(p.get("iso"));
        User u = users.get(p.containsKey("userid") ? p.get("userid") : p.get("user_id"));
        switch (name) {
            case "get_country_with_user.php": {
                User known = byDevice(p.get("deviceid"));
                return json(map("status", "1", "userid", known == null ? "0" : known.id, "iso", iso,
                        "currency", c(iso, "currency"), "isd", c(iso, "isd"), "regex", c(iso, "regex"),
                        "min_length", c(iso, "min_length"), "max_length", c(iso, "max_length"),
                        "language", c(iso, "language"), "color", c(iso, "color")));
            }
            case "register_user_new_latest.php": {
                User known = byDevice(p.get("deviceid"));
                if (known != null) return json(map("status", "1", "userid", known.id, "welcomepoints", "0"));
                u = new User(String.valueOf(++lastUserId), p.getOrDefault("deviceid", ""));
                users.put(u.id, u);
                String welcome = c(iso, "welcome_points");
                if (Integer.parseInt(welcome) > 0) credit(u, "0", "0", "3", welcome, "Welcome bonus");
                refer(u, p.get("referid"));
                return json(map("status", "1", "userid", u.id, "welcomepoints", welcome));
            }
            case "get_home_data_ver1.php": {
                Map<String, Object> recharge = new LinkedHashMap<>();
                List<String> codes = new ArrayList<>();
                for (String op : operators(iso)) {
                    recharge.put(op, List.of(settings.getProperty("operator." + op + ".amounts").split(",")));
                    codes.add(settings.getProperty("operator." + op + ".code"));
                }
                if (u != null) settle(u);
                String series = DIR + c(iso, "series");
                String config = "app_xml=" + time(new File(DIR, "offers.xml").lastModified())
                        + ",mobileseries_xls=" + date(new File(series).lastModified()) + ",newserverurl=1," + settings.getProperty("config");
                return json(map("config", config, "priority", priority(), "point", money(u == null ? 0 : u.wallet),
                        "recharge", recharge, "refer", u == null ? "" : u.referrer, "operator", operators(iso), "code", codes,
                        "cites", List.of(c(iso, "cities").split(",")),
                        "city_update_date", date(new File(DIR, "settings.properties").lastModified()),
                        "app_update_date", time(new File(DIR, "offers.xml").lastModified()),
                        "show_sdk", settings.getProperty("show_sdk", "0"), "getXml1", html(offerXml)));
            }
            case "appPriority.php": return text(priority());
            case "get_my_points.php":
                if (u == null) return text("0");
                settle(u);
                return text(money(u.wallet));
            case "get_my_transactions_new.php": {
                List<Object> rows = new ArrayList<>(), pending = u == null ? new ArrayList<>() : settle(u);
                if (u != null) for (Txn t : u.transactions)
                    rows.add(map("id", t.id, "user_id", u.id, "campaign_id", t.campaignId, "app_id", t.appId,
                            "points_given", t.points, "date_of_installation", t.date, "m_source_id", t.source,
                            "status", t.status, "current_balance", t.balance, "contest_name", t.contest, "callback_date", t.callbackDate));
                return json(map("transaction", rows, "pendingapps", pending));
            }
            case "redeem.php": {
                if (u == null) return text("0");
                int points;
                try { points = Integer.parseInt(p.getOrDefault("Rpoints", "")); } catch (NumberFormatException e) { points = 0; }
                if (points <= 0) return text("0");
                if (!p.getOrDefault("customer", "").matches(c(iso, "regex"))) return text("5");
                if (points > u.wallet) return text("7");
                int today = points;
                for (Redeem r : u.redeems.values())
                    if (!r.status.equals("0") && date(r.at).equals(date(now()))) today += r.points;
                if (today > Integer.parseInt(cfg("maxrecharge"))) return text("8");
                String operator = null, optid = p.getOrDefault("optid", "");
                for (String op : operators(iso))
                    if (op.equals(optid) || settings.getProperty("operator." + op + ".code").equals(optid)) operator = op;
                if (operator == null) return text("4");
                String id = p.getOrDefault("requestid", "");
                if (id.isEmpty() || u.redeems.containsKey(id)) return text("6");
                u.wallet -= points; // held until redeemconfirm.php settles the request
                u.redeems.put(id, new Redeem(id, p.get("customer"), operator, points));
                return text("1");
            }
            case "redeemconfirm.php": {
                Redeem r = u == null ? null : u.redeems.get(p.get("requestid"));
                if (r == null) return text("0");
                if (r.status.equals("100")) {
                    String mode = settings.getProperty("operator." + r.operator + ".mode");
                    if (mode.equals("instant") || mode.equals("slow")
                            && now() >= r.at + 1000L * Integer.parseInt(settings.getProperty("slow_seconds"))) r.status = "1";
                    else if (!mode.equals("slow")) { r.status = "0"; u.wallet += r.points; }
                }
                return text(r.status);
            }
            case "verify_phoneno2.php":
                sms.add(new Sms(p.getOrDefault("mobile_no", ""), "CASHON", "Your CASHON verification code is " + p.getOrDefault("otp", "")));
                return text("1");
            case "confirm_otp.php":
                if (u == null) return text("0");
                u.msisdn = p.getOrDefault("mobile_no", "");
                return text("1");
            case "set_user_profile.php": {
                if (u == null) return text("0");
                Map<String, String> profile = new LinkedHashMap<>();
                for (String f : List.of("name", "mobile", "dob", "gender", "email", "income", "location", "mstatus", "profession", "usercity"))
                    profile.put(f, p.getOrDefault(f, ""));
                if (profile.equals(u.profile)) return text("same");
                u.profile.putAll(profile);
                return text("OK");
            }
            case "server_mail.php":
                mails.add(new LinkedHashMap<>(p));
                return text("1");
            case "update_refer_details.php":
                if (u == null) return text("0");
                refer(u, p.get("referString"));
                return text("1");
            case "save_user_apps_data.php":
                if (u == null) return text("0");
                u.appNames = p.getOrDefault("appNameString", "");
                u.appPackages = p.getOrDefault("packageNameString", "");
                return text("1");
            case "trigger.php":
                return json(map("status", 1, "mlm_status", settings.getProperty("mlm.enabled"), "mlm_parameters",
                        map("mode", settings.getProperty("mlm.mode"), "amount", settings.getProperty("mlm.amount"),
                                "no_of_contacts", settings.getProperty("mlm.no_of_contacts"), "message", settings.getProperty("mlm.message"))));
            default: return text(404, "not found");
        }
    }

    /** Credits held installs whose hold is over, and keep rewards of type 3/4 offers; returns the pending rule rows. */
    static List<Object> settle(User u) {
        List<Object> pending = new ArrayList<>();
        for (Txn t : new ArrayList<>(u.transactions)) {
            Map<String, String> o = offers.get(t.appId);
            if (o == null || !t.source.equals("1") || t.rule) continue;
            if (t.status.equals("1")) {
                if (!valid(o)) t.status = "3"; // the offer ended before the hold was over
                else if (now() >= t.installedAt + 3_600_000L * Integer.parseInt(o.getOrDefault("hold_hours", "0"))) {
                    t.status = "2";
                    u.wallet += Double.parseDouble(t.points);
                    t.balance = money(u.wallet);
                    t.callbackDate = time(now());
                }
            }
            if (!t.status.equals("2") || !o.get("type").matches("[34]") || !valid(o)) continue;
            int days = Integer.parseInt(o.get("r2days"));
            long done = Math.min(days, (now() - t.installedAt) / 86_400_000L);
            boolean kept = done == days;
            if (kept && u.transactions.stream().noneMatch(k -> k.appId.equals(t.appId) && k.rule))
                credit(u, o.get("campaign"), t.appId, "1", o.get("r2amt"), "Keeping " + o.get("name") + " for " + days + " days").rule = true;
            pending.add(map("rule", "2", "app_id", t.appId, "day_row", String.valueOf(done),
                    "amount_pending", kept ? "0" : o.get("r2amt"), "day_pending", String.valueOf(days - done)));
            if (kept) pending.add(map("rule", "3", "app_id", t.appId)); // the use-data window closes with the keep period
        }
        return pending;
    }

    static Txn credit(User u, String campaign, String appId, String source, String points, String contest) {
        u.wallet += Double.parseDouble(points);
        Txn t = new Txn(campaign, appId, source, points, contest, "2", u.wallet);
        t.installedAt = now();
        t.callbackDate = t.date;
        u.transactions.add(t);
        return t;
    }

    /** Stores the first referrer ("source@@medium@@campaign"); a "refer" link of another user earns that user referpoints1. */
    static void refer(User u, String s) {
        if (s == null || s.isEmpty() || !u.referrer.isEmpty()) return;
        u.referrer = s;
        String[] f = s.split("@@");
        User by = f.length == 3 && f[1].equals("refer") ? users.get(f[0]) : null;
        if (by != null && by != u) credit(by, "0", "0", "2", cfg("referpoints1"), "Referral Gift");
    }

    /** The user's latest click or install of an offer. */
    static Txn install(User u, String appId) {
        for (int i = u.transactions.size() - 1; i >= 0; i--) {
            Txn t = u.transactions.get(i);
            if (t.appId.equals(appId) && t.source.equals("1") && !t.rule) return t;
        }
        return null;
    }

    static boolean earned(User u, Map<String, String> o) {
        return u.transactions.stream().anyMatch(t -> t.appId.equals(o.get("id")) && t.source.equals("1") && t.status.matches("[12]"));
    }

    static boolean valid(Map<String, String> o) {
        return "1".equals(o.get("status")) && !LocalDate.parse(o.get("validtill")).isBefore(LocalDate.now());
    }

    static String priority() {
        StringBuilder b = new StringBuilder("0");
        for (Map<String, String> o : offers.values()) if (valid(o)) b.append('@').append(o.get("id"));
        return b.toString();
    }

    /**
     * Unlike the Google Geocoding API, which reverse-geocodes any coordinates to real addresses,
     * this stub only picks the nearest city.* entry of its settings by squared difference in
     * degrees. Every point therefore maps to one of those cities, and ZERO_RESULTS comes back only
     * when no city is configured. Example: with entries at 19.0,72.8 and 28.6,77.2, the point
     * 20,73 gives 1.04 and 91.6, so the first city wins.
     */
    static Reply geocode(String latlng) {
        String[] ll = latlng.split(",");
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        try {
            for (String key : settings.stringPropertyNames()) {
                if (!key.startsWith("city.")) continue;
                String[] f = settings.getProperty(key).split(",");
                double dLat = Double.parseDouble(f[0]) - Double.parseDouble(ll[0]), dLng = Double.parseDouble(f[1]) - Double.parseDouble(ll[1]);
                if (dLat * dLat + dLng * dLng < bestDistance) { bestDistance = dLat * dLat + dLng * dLng; best = key; }
            }
        } catch (RuntimeException e) {
            return json(map("status", "INVALID_REQUEST", "results", List.of()));
        }
        if (best == null) return json(map("status", "ZERO_RESULTS", "results", List.of()));
        String[] f = settings.getProperty(best).split(",");
        // Real results carry more fields, such as formatted_address and geometry, and may list
        // several matches; this stub returns one result with only types and four address
        // components.
        return json(map("status", "OK", "results", List.of(map("types", List.of("sublocality", "political"), "address_components", List.of(
                part(f[2], "sublocality"), part(best.substring(5), "locality"), part(f[3], "administrative_area_level_1"), part(f[4], "country"))))));
    }

    static Map<String, Object> part(String name, String type) {
        return map("long_name", name, "short_name", name, "types", List.of(type, "political"));
    }

    static User byDevice(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) return null;
        for (User u : users.values()) if (u.deviceId.equals(deviceId)) return u;
        return null;
    }

    static String country(String iso) {
        String c = iso == null ? "" : iso.toUpperCase(Locale.ROOT);
        return settings.containsKey(c + ".currency") ? c : settings.getProperty("default_country");
    }

    static String c(String iso, String key) { return settings.getProperty(iso + "." + key, ""); }

    static List<String> operators(String iso) { return List.of(c(iso, "operators").split(",")); }

    /** A value of the config line. */
    static String cfg(String key) {
        for (String kv : settings.getProperty("config").split(","))
            if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1);
        return "0";
    }

    static Reply file(String name, String type) throws IOException {
        Path f = Path.of(DIR, name);
        return Files.exists(f) ? new Reply(200, type, Files.readString(f, UTF_8)) : text(404, "not found");
    }

    static void parse(String s, Charset cs, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(decode(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : decode(kv.substring(i + 1), cs));
        }
    }

    static String decode(String s, Charset cs) {
        try { return URLDecoder.decode(s, cs); } catch (IllegalArgumentException e) { return s; }
    }

    static Reply text(String body) { return text(200, body); }

    static Reply text(int code, String body) { return new Reply(code, "text/plain", body); }

    static Reply json(Object o) { return new Reply(200, "application/json", toJson(o)); }

    static Reply redirect(String url) { return new Reply(302, null, url); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String toJson(Object o) {
        StringJoiner j;
        if (o instanceof Map<?, ?> m) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : m.entrySet()) j.add(quote(e.getKey().toString()) + ":" + toJson(e.getValue()));
        } else if (o instanceof Collection<?> c) {
            j = new StringJoiner(",", "[", "]");
            for (Object v : c) j.add(toJson(v));
        } else {
            return o instanceof Number || o instanceof Boolean ? o.toString() : quote(o == null ? "" : o.toString());
        }
        return j.toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    /** The offer XML as the app's Html.fromHtml step expects it: escaped once more. */
    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static long now() { return System.currentTimeMillis(); }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    static String money(double d) { return String.format(Locale.US, "%.2f", d); }
}
