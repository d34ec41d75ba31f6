/*
 * ServerStub: stands in for the app's call-back server, which cannot be had. Plain JDK code that
 * holds accounts and their data in memory. Each request is a GET of /{action}?name=value&...,
 * answered by a JSON object whose "code" is 0 on success and negative on failure; cms/?do=NAME
 * answers a one-line HTML page naming NAME.
 *
 * Start: java stubs/ServerStub.java [port]   (8080 by default, on 127.0.0.1)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ServerStub {
    private final HttpServer server;
    /** Accounts by phone number, each holding its data by name ("pwd", "ssid", "expire", ...). */
    private final Map<String, Map<String, Object>> accounts = new HashMap<>();
    /** The actions that need a live session (code -8 without one). */
    private static final Set<String> SIGNED_IN = Set.of("callback", "backup", "restore", "balance",
            "charge", "config", "set_security");

    /** Registered prepaid cards: number -> {pwd, value}; removed once used. */
    private final Map<String, Object[]> cards = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Packages: id, name, price, unit, minutes (-1 unlimited). */
    private static final Object[][] GOODS = { { 1, "包月不限时", 30, "yuan", -1 },
            { 2, "300分钟", 20, "gold", 300 } };

    public ServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ServerStub(port);
        System.out.println("ServerStub on http://127.0.0.1:" + port + "/");
    }

    /** The base URL the app is pointed at, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Keeps the account (registering it if new) and gives it a new session; answers its id. */
    public synchronized String signIn(String phone, String pwd) {
        Map<String, Object> account = accounts.computeIfAbsent(phone, p -> new HashMap<>());
        account.put("pwd", pwd);
        return newSession(account);
    }

    private String newSession(Map<String, Object> account) {
        String ssid = UUID.randomUUID().toString();
        account.put("ssid", ssid);
        account.put("expire", System.currentTimeMillis() + 24 * 3600 * 1000L);
        return ssid;
    }

    /** The account whose session is ssid and still live, or null. */
    private Map<String, Object> bySession(String ssid) {
        for (Map<String, Object> account : accounts.values()) {
            if (ssid != null && ssid.equals(account.get("ssid"))
                    && (Long) account.get("expire") > System.currentTimeMillis()) {
                return account;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String action = exchange.getRequestURI().getPath().substring(1);
        String body;
        if (action.equals("cms/")) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            body = "<html><body>" + escape(query.get("do")) + "</body></html>";
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            body = answer(action, query);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Registers a prepaid card the stand-in will accept once. */
    public synchronized void addCard(String number, String pwd, int value) {
        cards.put(number, new Object[] { pwd, value });
    }

    private synchronized String answer(String action, Map<String, String> q) {
        Map<String, Object> account = bySession(q.get("ssid"));
        if (account == null && SIGNED_IN.contains(action)) {
            return json("code", -8);
        }
        switch (action) {
        case "login":
        case "register":
            return signOn(action, q);
        case "callback":
            account.put("called", q.get("phone"));
            return json("code", 0);
        case "update":
            return json("code", 0, "msg", older(q.get("version"), VERSION)
                    ? "发现新版本" + VERSION + ",请到应用市场下载" : "已是最新版本");
        case "backup":
        case "restore":
            return contacts(action, q, account);
        case "balance":
            return json("code", 0, "money", account.getOrDefault("money", 0),
                    "validity", account.getOrDefault("validity", ""),
                    "packages", account.getOrDefault("packages", List.of()));
        case "charge":
            return charge(q, account);
        case "goods": {
            List<Object> list = new ArrayList<>();
            for (Object[] g : GOODS) {
                list.add(new Object[] { "id", g[0], "name", g[1], "price", g[2], "unit", g[3] });
            }
            return json("code", 0, "goods", list);
        }
        case "config":
            return json("code", 0, "question_set", account.containsKey("answer"),
                    "email_set", account.containsKey("email"));
        case "set_security":
            if (q.containsKey("email")) {
                account.put("email", q.get("email"));
            } else {
                account.put("question", q.get("question"));
                account.put("answer", q.get("answer"));
            }
            return json("code", 0);
        case "verify":
        case "reset_pwd": { // checks the phone's email or question and answer
            Map<String, Object> a = accounts.get(q.get("phone"));
            if (a == null) {
                return json("code", -4);
            } else if (q.containsKey("email") ? !q.get("email").equals(a.get("email"))
                    : !q.get("answer").equals(a.get("answer")) || !q.get("question").equals(a.get("question"))) {
                return json("code", -15);
            } else if (action.equals("reset_pwd")) {
                a.put("pwd", q.get("pwd"));
            } else if (q.containsKey("email")) { // prints the mail it stands in for
                a.put("pwd", String.format("%06d", random.nextInt(1000000)));
                System.out.println("mail to " + q.get("email") + ": new password " + a.get("pwd"));
            }
            return json("code", 0);
        }
        case "points":
            return json("code", 0, "points", List.of(new Object[] { "name", "线路一", "url", url() },
                    new Object[] { "name", "线路二", "url", url().replace("127.0.0.1", "localhost") }));
        case "ping":
            return json("code", 0);
        default:
            return json("code", -2);
        }
    }

    /** register keeps a new phone and password (-9 when it exists), login checks them (-4, -5). */
    private String signOn(String action, Map<String, String> q) {
        String phone = q.get("phone");
        Map<String, Object> account = accounts.get(phone);
        if (action.equals("register")) {
            if (account != null) {
                return json("code", -9);
            }
            account = new HashMap<>();
            account.put("pwd", q.get("pwd"));
            account.put("uid", String.valueOf(accounts.size() + 1));
            accounts.put(phone, account);
        } else if (account == null) {
            return json("code", -4);
        } else if (!account.get("pwd").equals(q.get("pwd"))) {
            return json("code", -5);
        }
        String ssid = newSession(account);
        return json("code", 0, "uid", account.getOrDefault("uid", ""), "name", phone, "phone", phone,
                "ssid", ssid, "expire", account.get("expire"));
    }

    /** The app's current version, as the update action knows it. */
    private static final String VERSION = "1.0";

    /** Whether the dotted version a is below b. */
    private static boolean older(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < y.length; i++) {
            int d = (i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0)
                    - Integer.parseInt(y[i]);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }

    /** backup keeps the account's contacts (lines of number, tab, name); restore lists them. */
    private String contacts(String action, Map<String, String> q, Map<String, Object> account) {
        if (action.equals("backup")) {
            account.put("contacts", q.getOrDefault("contacts", ""));
            return json("code", 0);
        }
        List<Object> list = new ArrayList<>();
        for (String line : ((String) account.getOrDefault("contacts", "")).split("\n")) {
            String[] p = line.split("\t", 2);
            if (p.length == 2) {
                list.add(new Object[] { "name", p[1], "phone", p[0] });
            }
        }
        return json("code", 0, "contacts", list);
    }

    /**
     * Uses a registered card once. With goods, count months of that package are paid from the
     * card (-10 when it is worth less) and the rest is credited; without, all of its value.
     */
    @SuppressWarnings("unchecked")
    private String charge(Map<String, String> q, Map<String, Object> account) {
        Object[] card = cards.get(q.get("card"));
        if (card == null || !card[0].equals(q.get("pwd"))) {
            return json("code", -10);
        }
        int count = Integer.parseInt(q.getOrDefault("count", "1")), rest = (Integer) card[1];
        Object[] goods = null;
        for (Object[] g : GOODS) {
            if (g[0].toString().equals(q.get("goods"))) {
                goods = g;
                rest -= (Integer) g[2] * count;
            }
        }
        if (rest < 0) {
            return json("code", -10);
        }
        cards.remove(q.get("card"));
        LocalDate today = LocalDate.now();
        account.put("money", (Integer) account.getOrDefault("money", 0) + rest);
        account.put("validity", today.plusYears(1).toString());
        if (goods != null) {
            ((List<Object>) account.computeIfAbsent("packages", k -> new ArrayList<>())).add(new Object[] {
                    "name", goods[1], "start", "" + today, "end", "" + today.plusDays(30L * count),
                    "minutes", goods[4] });
        }
        return json("code", 0);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;");
    }

    /** A JSON object of name, value pairs; a value is a String, a number, a List, or an Object[] of pairs. */
    static String json(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append(value(pairs[i])).append(':').append(value(pairs[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String value(Object v) {
        if (v instanceof String) {
            return '"' + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        } else if (v instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) v) {
                sb.append(sb.length() > 1 ? "," : "").append(value(item));
            }
            return sb.append(']').toString();
        } else if (v instanceof Object[]) {
            return json((Object[]) v);
        }
        return String.valueOf(v);
    }
}
