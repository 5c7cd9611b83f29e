// Stands in for the real token server (not available here): CA host, API host (/v1), bank pages,
// bluetooth REST root and the Phoenix-channels websocket on one TLS loopback port, plus the till
// (a merchant side, /till/...) on a plain-HTTP loopback port. State lives in memory.
// Run: java -cp <test classpath> tokenserver.TokenServer [tlsPort=8443] [tillPort=8080];
// tests: TokenServer.start(0, 0) ... TokenServer.stop().
package tokenserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TokenServer {

    /** Key of the auth token (JWT) in the reply of POST clients. */
    static final String AUTH_TOKEN_KEY = "token";
    static final long BARCODE_VALIDITY_MS = 4 * 60 * 1000L;
    static final long OFFLINE_VALIDITY_MS = 24 * 3600 * 1000L;
    static final int OFFLINE_COUNT = 5;

    private static TokenServer instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String hostName;
    private final LocalCa ca;
    private final SSLServerSocket tlsServer;
    private final ServerSocket tillServer;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "token-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Socket> open = new ArrayList<>();
    private volatile boolean stopped;

    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, Barcode> barcodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, JSONObject> notices = new HashMap<>();
    private final Map<String, JSONObject> signatures = new HashMap<>();
    private long counter;

    static final class Client {
        String uuid, topic, anonHostUserId, sdkHost, locale;
        X509Certificate cert;
        String walletRef, secret, onboardingToken, pinEntryMode;
        final List<Card> cards = new ArrayList<>();
        final List<Object[]> pending = new ArrayList<>(); // {id, event, payload} not yet acknowledged
        final List<Conn> conns = new ArrayList<>();
        long lastEventId, lastPong;
        int unreadMessages;
        final JSONArray claims = new JSONArray();
    }

    static final class Card {
        String id, reference, state = "ACTIVE", displayName, contractId;
        Client client;
        long created;
        JSONObject overlay; // set by the till call /till/card
        Barcode current;
        final List<Barcode> offline = new ArrayList<>();
        final JSONArray usedTokens = new JSONArray();
    }

    static final class Barcode {
        String code;
        Card card;
        long validUntil;
        boolean offline, used;
        Order order; // merchant order approved with this barcode (app switch, BlueBuy)
    }

    static final class Order {
        String orderId, code, kind, currency, merchant, status = "pending", location, productId, barcode;
        Client client;
        Card card;
        int amount, tip;
        boolean acceptTips;
        JSONArray tipHints = new JSONArray();
    }

    static final class Conn {
        final OutputStream out;
        final Client client;
        boolean v2;
        String joinRef;

        Conn(OutputStream out, Client client) {
            this.out = out;
            this.client = client;
        }
    }

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    private TokenServer(int port, int tillPort, String hostName, File root) throws Exception {
        this.hostName = hostName;
        this.ca = new LocalCa(new File(root, "stubs/server/ca"), new File(root, "src/main/res/raw"), hostName);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        tlsServer = (SSLServerSocket) ca.sslContext().getServerSocketFactory().createServerSocket(port, 50, loopback);
        tlsServer.setWantClientAuth(true);
        tillServer = tillPort < 0 ? null : new ServerSocket(tillPort, 50, loopback);
        pool.execute(() -> acceptLoop(tlsServer, true));
        if (tillServer != null) pool.execute(() -> acceptLoop(tillServer, false));
    }

    /** Starts the server in-process (port 0 = a free port; tillPort -1 = no till port). */
    public static synchronized TokenServer start(int port, int tillPort) throws Exception {
        if (instance == null) instance = new TokenServer(port, tillPort, "localhost", findRoot());
        return instance;
    }

    public static synchronized void stop() {
        if (instance == null) return;
        TokenServer s = instance;
        instance = null;
        s.stopped = true;
        try {
            s.tlsServer.close();
            if (s.tillServer != null) s.tillServer.close();
        } catch (IOException ignored) {
        }
        synchronized (s.open) {
            for (Socket socket : s.open) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        s.pool.shutdownNow();
    }

    public static synchronized TokenServer get() {
        return instance;
    }

    public int port() {
        return tlsServer.getLocalPort();
    }

    public int tillPort() {
        return tillServer == null ? -1 : tillServer.getLocalPort();
    }

    /** host:port as the app's host string resources name it. */
    public String host() {
        return hostName + ":" + port();
    }

    public static void main(String[] args) throws Exception {
        TokenServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("token server (stand-in) on https://" + s.host() + " (/v1, /pages, /bluebuy, wss /socket/websocket), till on http://"
                + s.hostName + ":" + s.tillPort() + "/till");
        Thread.currentThread().join();
    }

    private static File findRoot() {
        String configured = System.getProperty("tokenserver.root");
        if (configured != null) return new File(configured);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (new File(dir, "stubs/server/ca").isDirectory()) return dir;
        }
        throw new IllegalStateException("stubs/server/ca not found above " + new File("").getAbsolutePath());
    }

    /* ---------------------------------------------------------------- connections */

    private void acceptLoop(ServerSocket server, boolean tls) {
        while (!stopped) {
            try {
                Socket socket = server.accept();
                synchronized (open) {
                    open.add(socket);
                }
                pool.execute(() -> serve(socket, tls));
            } catch (IOException e) {
                if (!stopped) log("accept failed: " + e);
            }
        }
    }

    private void serve(Socket socket, boolean tls) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            X509Certificate cert = null;
            if (tls) {
                SSLSocket ssl = (SSLSocket) s;
                ssl.startHandshake();
                try {
                    cert = (X509Certificate) ssl.getSession().getPeerCertificates()[0];
                } catch (SSLPeerUnverifiedException noClientCertificate) {
                    cert = null;
                }
            }
            Http.Request r;
            while ((r = Http.read(in)) != null) {
                r.clientCert = cert;
                r.tls = tls;
                log("> " + r.method + " " + r.path + (r.clientCert != null ? " [client cert]" : "") + " " + cut(r.params.toString()));
                if (tls && Http.isUpgrade(r) && r.path.endsWith("/websocket")) {
                    websocket(r, in, out);
                    return;
                }
                Http.Response resp;
                try {
                    resp = route(r);
                } catch (Fail f) {
                    resp = Http.Response.error(f.status, f.getMessage());
                } catch (Exception e) {
                    log("! " + e);
                    resp = Http.Response.error(400, "bad_request");
                }
                log("< " + resp.status + " " + cut(resp.body));
                boolean close = "close".equalsIgnoreCase(r.header("Connection"));
                Http.write(out, resp, close);
                if (close) return;
            }
        } catch (Exception e) {
            if (!stopped && !(e instanceof java.io.EOFException)) log("connection ended: " + e);
        } finally {
            synchronized (open) {
                open.remove(socket);
            }
        }
    }

    private Http.Response route(Http.Request r) throws Exception {
        String p = r.path;
        if (p.startsWith("/till/")) return till(r, p.substring(6));
        if (!r.tls) throw new Fail(404, "not_found");
        if (p.startsWith("/pages/")) return page(r, p.substring(7));
        if (p.startsWith("/bluebuy/")) return blueBuy(r, p.substring(9));
        if (!p.startsWith("/v1/")) throw new Fail(404, "not_found");
        String path = p.substring(4);
        String m = r.method;
        synchronized (this) {
            if (path.equals("clients") && m.equals("POST")) return registerClient(r);
            if (path.startsWith("certificates/") && m.equals("GET")) return certificate(r, path.substring(13));
            Client c = authenticate(r);
            if (path.equals("wallet")) {
                switch (m) {
                    case "POST": return createWallet(c, r);
                    case "PUT": return updateWallet(wallet(c), r);
                    case "GET": return Http.Response.json(200, walletJson(wallet(c), r));
                    case "DELETE": return deleteWallet(wallet(c));
                }
            }
            wallet(c);
            if (path.startsWith("cards/")) {
                Card card = card(c, path.substring(6));
                if (m.equals("GET")) return Http.Response.json(200, cardJson(card));
                if (m.equals("DELETE")) {
                    removeCard(card);
                    return Http.Response.json(200, new JSONObject());
                }
            }
            if (path.equals("sessions") && m.equals("POST")) return session(c, r);
            if (path.equals("orders/pay") && m.equals("POST")) return payOrder(c, r, false);
            if (path.equals("orders/approve") && m.equals("POST")) return payOrder(c, r, true);
            if (path.equals("qr_code") && m.equals("POST")) return qrCode(r);
            if (path.equals("onboarding") && m.equals("GET")) return urlReply(onboardingUrl(c, r.params.optString("callback_url", null)));
            if (path.startsWith("portal/") && m.equals("GET")) return portal(c, r, path.substring(7));
            if (path.equals("card-requests") && m.equals("POST")) return Http.Response.json(201, new JSONObject().put("card_request_token", newToken(c, "card_request")));
            if (path.equals("wallet/loyalty_claim") && m.equals("POST")) return Http.Response.json(201, new JSONObject().put("claim_token", newToken(c, "loyalty_claim")));
            if (path.startsWith("appswitch/host/") && m.equals("GET")) return retailer(path.substring(15));
            if (path.startsWith("notifications/") && path.endsWith("/ack") && m.equals("POST")) return ackNotification(c, r, path);
        }
        throw new Fail(404, "not_found");
    }

    /* ---------------------------------------------------------------- CA host */

    private Http.Response registerClient(Http.Request r) throws Exception {
        String sdkHost = r.header("X-Sdk-Host");
        String sdkHostName = sdkHost == null ? "" : sdkHost.split(":")[0];
        if (!sdkHostName.equals(hostName) && !sdkHostName.equals("localhost") && !sdkHostName.equals("127.0.0.1")) {
            throw new Fail(403, "sdk_host_not_verified");
        }
        X509Certificate cert;
        try {
            cert = ca.signCsr(r.params.optString("csr"));
        } catch (Exception e) {
            throw new Fail(400, "invalid_csr");
        }
        Client c = new Client();
        c.uuid = UUID.randomUUID().toString();
        c.topic = "wallet:" + c.uuid;
        c.cert = cert;
        c.sdkHost = sdkHost;
        c.anonHostUserId = r.params.optString("anon_host_user_id");
        clients.put(c.uuid, c);
        return Http.Response.json(201, new JSONObject().put("cert_uuid", c.uuid).put("cert", LocalCa.pem("CERTIFICATE", cert.getEncoded()))
                .put("sdk_host_verification", "verified").put(AUTH_TOKEN_KEY, authToken(c)));
    }

    /** The auth token: a JWT (RS256, JWT key) naming the client and its channel topic. */
    private String authToken(Client c) throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        return ca.jwt(new JSONObject().put("iss", LocalCa.ISSUER).put("sub", c.uuid).put("topic", c.topic)
                .put("iat", now).put("exp", now + 365L * 86400L));
    }

    private Http.Response certificate(Http.Request r, String uuid) throws Exception {
        JSONObject claims = r.bearer() == null ? null : ca.verifyJwt(r.bearer());
        Client c = clients.get(uuid);
        if (claims == null || c == null || !uuid.equals(claims.optString("sub"))) throw new Fail(401, "invalid_token");
        return Http.Response.json(200, new JSONObject().put("cert_uuid", uuid).put("cert", LocalCa.pem("CERTIFICATE", c.cert.getEncoded())));
    }

    /** The client of a request: a certificate this CA issued, and the JWT issued with it. */
    private Client authenticate(Http.Request r) {
        if (r.clientCert == null || !ca.issued(r.clientCert)) throw new Fail(401, "client_certificate_required");
        Client c = null;
        for (Client candidate : clients.values()) {
            if (candidate.cert.equals(r.clientCert)) c = candidate;
        }
        JSONObject claims = r.bearer() == null ? null : ca.verifyJwt(r.bearer());
        if (c == null || claims == null || !c.uuid.equals(claims.optString("sub"))) throw new Fail(401, "invalid_token");
        return c;
    }

    /* ---------------------------------------------------------------- wallet and cards */

    private static Client wallet(Client c) {
        if (c.secret == null) throw new Fail(404, "wallet_not_found");
        return c;
    }

    private Http.Response createWallet(Client c, Http.Request r) throws Exception {
        if (c.secret != null) throw new Fail(409, "wallet_exists");
        String secret = r.params.optString("secret");
        if (secret.isEmpty()) throw new Fail(400, "invalid_secret");
        if (!r.params.optString("migration_code").isEmpty()) throw new Fail(400, "invalid_migration_code"); // no legacy wallets here
        c.secret = secret;
        c.walletRef = UUID.randomUUID().toString();
        c.onboardingToken = randomToken();
        String lang = r.header("Accept-Language");
        c.locale = lang == null || lang.isEmpty() ? "de-AT" : lang.split(",")[0].trim();
        return Http.Response.json(201, new JSONObject().put("reference", base() + "/pages/portal/home?wallet=" + c.walletRef)
                .put("device_locale", c.locale));
    }

    private Http.Response updateWallet(Client c, Http.Request r) throws Exception {
        if (!c.secret.equals(r.params.optString("prev_secret"))) throw new Fail(403, "invalid_secret");
        String next = r.params.optString("new_secret");
        if (next.isEmpty()) throw new Fail(400, "invalid_secret");
        c.secret = next;
        return Http.Response.json(200, new JSONObject());
    }

    private Http.Response deleteWallet(Client c) throws Exception {
        for (Card card : new ArrayList<>(c.cards)) removeCard(card);
        c.secret = null;
        c.walletRef = null;
        c.onboardingToken = null;
        return Http.Response.json(200, new JSONObject());
    }

    private JSONObject walletJson(Client c, Http.Request r) throws Exception {
        if (r.params.has("pin_entry_mode")) c.pinEntryMode = r.params.optString("pin_entry_mode");
        JSONArray list = new JSONArray();
        for (Card card : c.cards) list.put(cardJson(card));
        JSONObject header = new JSONObject().put("is_enabled", true).put("show_camera", true).put("show_logo", true);
        JSONObject uiConfig = new JSONObject()
                .put("vas", new JSONObject().put("is_enabled", true))
                .put("external_callbacks", new JSONObject().put("notify_on_payment_result", false).put("notify_on_card_settings_loading", true))
                .put("card", new JSONObject().put("show_settings_icon", true).put("is_border_shadow_enabled", true).put("show_default_card", true).put("header", header));
        return new JSONObject().put("cards", list)
                .put("new_card_url", base() + "/pages/bank-onboarding?t=" + c.onboardingToken)
                .put("webview_url", base() + "/pages/portal/home?wallet=" + c.walletRef)
                .put("new_webview_url", base() + "/pages/vas?wallet=" + c.walletRef + "#token=" + authToken(c)) // the SDK verifies the fragment's JWT
                .put("show_default_card", true)
                .put("show_card_settings_icon", true)
                .put("ui_sdk_config", uiConfig);
    }

    private JSONObject cardJson(Card card) throws Exception {
        JSONArray offline = new JSONArray();
        for (Barcode b : card.offline) offline.put(barcodeJson(b));
        return new JSONObject().put("id", card.id).put("reference", card.reference).put("state", card.state)
                .put("webview_url", base() + "/pages/card?card=" + card.reference)
                .put("display_name", card.displayName)
                .put("timestamp", card.created)
                .put("bank", new JSONObject().put("country", "AT").put("name", "PrivaTra Local Bank").put("bic", "PRLOATW1XXX")
                        .put("blz", "19999").put("logo_url", base() + "/pages/logo.png").put("logo_header_url", base() + "/pages/logo_header.png")
                        .put("background_color", "#1F4E79"))
                .put("features", new JSONObject().put("bluebuy", true))
                .put("offline_barcodes", offline)
                .put("used_tokens", card.usedTokens)
                .put("portal_url", base() + "/pages/portal/home?card=" + card.reference)
                .put("contract_id", card.contractId)
                .putOpt("overlay", card.overlay);
    }

    private Card card(Client c, String ref) {
        for (Card card : c.cards) {
            if (card.reference.equals(ref) || card.id.equals(ref)) return card;
        }
        throw new Fail(404, "invalid_card_id");
    }

    private Card addCard(Client c) {
        Card card = new Card();
        card.client = c;
        card.id = "card-" + (++counter);
        card.reference = UUID.randomUUID().toString();
        card.displayName = "Debit card " + (c.cards.size() + 1);
        card.contractId = "C" + (100000 + RANDOM.nextInt(900000));
        card.created = System.currentTimeMillis();
        c.cards.add(card);
        cards.put(card.id, card);
        return card;
    }

    private void removeCard(Card card) {
        card.client.cards.remove(card);
        cards.remove(card.id);
        barcodes.values().removeIf(b -> b.card == card);
    }

    /* ---------------------------------------------------------------- sessions and orders */

    private Http.Response session(Client c, Http.Request r) throws Exception {
        if (!c.secret.equals(r.params.optString("secret"))) throw new Fail(403, "invalid_secret");
        Card card = card(c, r.params.optString("card_id"));
        if (!card.state.equals("ACTIVE") && !card.state.equals("PREVIEW")) throw new Fail(409, "invalid_contract_state");
        for (JSONObject used : list(r.params.opt("used_tokens"))) {
            Barcode b = barcodes.get(used.optString("id"));
            if (b != null && b.card == card) b.used = true;
            card.usedTokens.put(new JSONObject().put("id", used.optString("id")).put("timestamp", used.optString("timestamp")));
        }
        Barcode previous = barcodes.get(r.params.optString("current"));
        if (previous != null && previous.card == card && !previous.offline && previous.order == null) barcodes.remove(previous.code);
        long now = System.currentTimeMillis();
        card.current = newBarcode(card, now + BARCODE_VALIDITY_MS, false);
        card.offline.removeIf(b -> b.used || b.validUntil < now || !barcodes.containsKey(b.code));
        while (card.offline.size() < OFFLINE_COUNT) card.offline.add(newBarcode(card, now + OFFLINE_VALIDITY_MS, true));
        JSONArray offline = new JSONArray();
        for (Barcode b : card.offline) offline.put(barcodeJson(b));
        return Http.Response.json(201, new JSONObject()
                .put("current", new JSONObject().put("barcode", card.current.code).put("shortcode", card.current.code.substring(card.current.code.length() - 6))
                        .put("valid_until", date(card.current.validUntil)))
                .put("offline", offline)
                .put(AUTH_TOKEN_KEY, authToken(c)) // a fresh auth token with every session
                .put("unread_messages", c.unreadMessages)
                .put("webview_url", base() + "/pages/card?card=" + card.reference));
    }

    private Barcode newBarcode(Card card, long validUntil, boolean offline) {
        Barcode b = new Barcode();
        do {
            b.code = String.format("9%08d%09d", RANDOM.nextInt(100_000_000), RANDOM.nextInt(1_000_000_000));
        } while (barcodes.containsKey(b.code));
        b.card = card;
        b.validUntil = validUntil;
        b.offline = offline;
        barcodes.put(b.code, b);
        return b;
    }

    /** orders/pay and orders/approve: APPROVED completes (or, for a merchant token, approves with a fresh barcode); otherwise cancels. */
    private Http.Response payOrder(Client c, Http.Request r, boolean approve) throws Exception {
        Order o = orders.get(r.params.optString("code"));
        if (o == null && approve) o = orders.get(r.params.optString("token"));
        if (o == null || (o.client != null && o.client != c)) throw new Fail(404, "invalid_order");
        if (!o.status.equals("pending") || (o.kind.equals("bluebuy") && o.productId == null)) throw new Fail(409, "order_not_pending");
        boolean approved = "APPROVED".equalsIgnoreCase(r.params.optString("state", "APPROVED"));
        o.tip = o.acceptTips ? r.params.optInt("tip_amount", 0) : 0;
        if (o.kind.equals("till")) {
            finish(o, approved);
        } else if (approved) {
            Card card = null;
            for (Card candidate : c.cards) {
                if (candidate.id.equals(r.params.optString("card_id")) || candidate.reference.equals(r.params.optString("card_id"))) card = candidate;
            }
            if (card == null && !c.cards.isEmpty()) card = c.cards.get(0);
            if (card == null) throw new Fail(409, "invalid_card_id");
            Barcode b = newBarcode(card, System.currentTimeMillis() + BARCODE_VALIDITY_MS, false);
            b.order = o;
            o.client = c;
            o.card = card;
            o.barcode = b.code;
            o.status = "approved";
        } else {
            o.client = c;
            o.status = "failure";
        }
        JSONObject reply = new JSONObject().put("code", o.code);
        if (o.barcode != null) reply.put("barcode", o.barcode);
        return Http.Response.json(200, reply);
    }

    private void finish(Order o, boolean success) throws Exception {
        o.status = success ? "success" : "failure";
        if (o.client != null) {
            push(o.client, "charge", new JSONObject().put("status", o.status).put("amount", o.amount + o.tip).put("currency", o.currency)
                    .put("merchant_name", o.merchant).put("card_id", o.card.id).put("order_id", o.orderId), true);
        }
    }

    private Order newOrder(String kind, int amount, String currency, String merchant) {
        Order o = new Order();
        o.kind = kind;
        o.orderId = "order-" + (++counter);
        o.code = randomToken();
        o.amount = amount;
        o.currency = currency;
        o.merchant = merchant;
        orders.put(o.code, o);
        return o;
    }

    /* ---------------------------------------------------------------- QR codes, onboarding, portal, retailers */

    private Http.Response qrCode(Http.Request r) throws Exception {
        String code = r.params.optString("qr_code").trim();
        JSONObject reply = new JSONObject();
        if (code.equalsIgnoreCase("WELCOME") || code.equalsIgnoreCase("PROMO-WELCOME")) {
            reply.put("action", "success").put("title", "Promo code").put("message", "Your welcome bonus has been activated.");
        } else if (code.startsWith(base() + "/pages/")) {
            reply.put("action", "new_webview").put("webview_url", code);
        } else if (code.equalsIgnoreCase("INFO")) {
            reply.put("action", "webview").put("webview_url", base() + "/pages/info");
        } else if (code.equalsIgnoreCase("PING")) {
            reply.put("action", "silent");
        } else {
            reply.put("action", "error").put("title", "Unknown code").put("message", "This code is not known.");
        }
        return Http.Response.json(200, reply);
    }

    private String onboardingUrl(Client c, String callbackUrl) {
        return base() + "/pages/bank-onboarding?t=" + c.onboardingToken
                + (callbackUrl == null || callbackUrl.isEmpty() ? "" : "&callback_url=" + java.net.URLEncoder.encode(callbackUrl, java.nio.charset.StandardCharsets.UTF_8));
    }

    private Http.Response portal(Client c, Http.Request r, String page) throws Exception {
        if (!page.matches("home|limits|faq|tos|map|transactions")) throw new Fail(404, "not_found");
        String cardId = r.params.optString("card_id");
        String url = base() + "/pages/portal/" + page + "?wallet=" + c.walletRef;
        if (!cardId.isEmpty()) url += "&card=" + card(c, cardId).reference;
        return urlReply(url);
    }

    private static Http.Response urlReply(String url) throws Exception {
        return Http.Response.json(200, new JSONObject().put("url", url).put("target", "webview"));
    }

    private Http.Response retailer(String name) throws Exception {
        String[] r;
        switch (name.toLowerCase()) {
            case "billa": r = new String[]{"#FFE600", "BILLA"}; break;
            case "spar": r = new String[]{"#E2001A", "SPAR"}; break;
            case "demo": r = new String[]{"#1F4E79", "PrivaTra Demo Shop"}; break;
            default: throw new Fail(404, "retailer_not_found");
        }
        return Http.Response.json(200, new JSONObject().put("background_color", r[0]).put("logo_url", base() + "/pages/logo/" + name.toLowerCase() + ".png")
                .put("display_name", r[1]));
    }

    private String newToken(Client c, String type) throws Exception {
        String token = randomToken();
        c.claims.put(new JSONObject().put("type", type).put("token", token));
        return token;
    }

    private Http.Response ackNotification(Client c, Http.Request r, String path) throws Exception {
        JSONObject n = notices.get(path.substring("notifications/".length(), path.length() - 4));
        if (n == null || n.opt("client") != c) throw new Fail(404, "invalid_notification");
        n.put("ack", r.params.optString("ack"));
        return Http.Response.json(200, new JSONObject());
    }

    /** Pages a browser or the app's web view opens; the bank-onboarding page adds a card to its wallet. */
    private Http.Response page(Http.Request r, String page) throws Exception {
        if (page.equals("bank-onboarding")) {
            synchronized (this) {
                Client owner = null;
                for (Client c : clients.values()) {
                    if (c.onboardingToken != null && c.onboardingToken.equals(r.params.optString("t"))) owner = c;
                }
                if (owner == null) throw new Fail(404, "unknown_onboarding");
                Card card = addCard(owner);
                Http.Response resp = Http.Response.html("Card added", card.displayName + " (" + card.id + ") is now in your wallet.");
                String callback = r.params.optString("callback_url");
                if (!callback.isEmpty()) resp.body = resp.body.replace("privatra://closewebview", callback);
                return resp;
            }
        }
        return Http.Response.html("PrivaTra " + page, "Page " + page + " of the local token server. " + r.params);
    }

    /* ---------------------------------------------------------------- bluetooth REST (vending machines) */

    private static final Object[][] PRODUCTS = {{1, "Water", 150}, {2, "Coffee", 220}, {3, "Chocolate", 180}};

    /**
     * POST payments {payload} starts a session at the vending machine (location payments/{id}, products);
     * POST payments/{id} {payload} (product chosen at the machine, first byte = product id) or
     * payments/{id}/products {product_id} selects; payments/{id}/finalize(_app) {transaction_id, code}
     * completes the approved payment and returns the payload for the machine.
     */
    private Http.Response blueBuy(Http.Request r, String call) throws Exception {
        JSONObject p = r.params;
        if (!r.method.equals("POST")) throw new Fail(404, "not_found");
        synchronized (this) {
            if (call.equals("payments")) {
                Order o = newOrder("bluebuy", 0, "EUR", "PrivaTra Vending Machine");
                o.location = "payments/" + o.orderId;
                JSONArray products = new JSONArray();
                for (Object[] product : PRODUCTS) {
                    int cents = (Integer) product[2];
                    products.put(new JSONObject().put("id", product[0]).put("name", product[1]).put("euro", cents / 100).put("euro_cent", cents % 100)
                            .put("image_url", base() + "/pages/products/" + product[0] + ".png"));
                }
                return Http.Response.json(200, new JSONObject().put("status", "ok").put("location", o.location).put("merchant", o.merchant)
                        .put("currency", o.currency).put("products", products));
            }
            String[] parts = call.split("/");
            Order o = parts.length >= 2 && parts[0].equals("payments") ? find(parts[1]) : null;
            if (o == null || !o.kind.equals("bluebuy")) return blueBuyError(404, "unknown payment session");
            String action = parts.length > 2 ? parts[2] : "";
            if (action.isEmpty() || action.equals("products")) {
                int productId = p.optInt("product_id", -1);
                if (action.isEmpty()) {
                    byte[] payload = java.util.Base64.getMimeDecoder().decode(p.optString("payload"));
                    productId = payload.length == 0 ? -1 : payload[0] & 0xff;
                }
                for (Object[] product : PRODUCTS) {
                    if (product[0].equals(productId)) {
                        if (!o.status.equals("pending")) return blueBuyError(409, "payment already approved");
                        o.productId = String.valueOf(productId);
                        o.amount = (Integer) product[2];
                        return Http.Response.json(200, new JSONObject().put("status", "ok").put("location", o.location).put("merchant", o.merchant)
                                .put("token", o.code).put("currency", o.currency).put("amount", o.amount));
                    }
                }
                return blueBuyError(404, "unknown product");
            }
            if (action.equals("finalize") || action.equals("finalize_app")) {
                String code = p.optString("code"), tx = p.optString("transaction_id");
                boolean matches = code.equals(o.code) || tx.equals(o.code) || (o.barcode != null && (tx.equals(o.barcode) || code.equals(o.barcode)));
                if (!matches || !o.status.equals("approved")) return blueBuyError(409, "payment not approved");
                finish(o, true);
                String vend = new JSONObject().put("tx", o.code).put("product", o.productId).put("vend", true).toString();
                return Http.Response.json(200, new JSONObject().put("status", "ok").put("location", o.location)
                        .put("payload", java.util.Base64.getEncoder().encodeToString(vend.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
            }
        }
        throw new Fail(404, "not_found");
    }

    private Order find(String orderId) {
        for (Order o : orders.values()) {
            if (o.orderId.equals(orderId)) return o;
        }
        return null;
    }

    private static Http.Response blueBuyError(int code, String message) throws Exception {
        return Http.Response.json(200, new JSONObject().put("status", "error").put("error_code", code).put("error_message", message));
    }

    /* ---------------------------------------------------------------- till (merchant side) */

    private synchronized Http.Response till(Http.Request r, String call) throws Exception {
        JSONObject p = r.params;
        if (call.equals("scan") && r.method.equals("POST")) {
            Barcode b = barcodes.get(p.optString("barcode"));
            if (b == null) throw new Fail(404, "unknown_barcode");
            if (b.used) throw new Fail(409, "barcode_used");
            if (b.validUntil < System.currentTimeMillis()) throw new Fail(409, "barcode_expired");
            b.used = true;
            if (b.offline) b.card.usedTokens.put(new JSONObject().put("id", b.code).put("timestamp", date(System.currentTimeMillis())));
            Order o = b.order;
            if (o != null) {
                finish(o, true);
            } else {
                int amount = p.optInt("amount", -1);
                if (amount <= 0) throw new Fail(400, "invalid_amount");
                o = newOrder("till", amount, p.optString("currency", "EUR"), p.optString("merchant_name", "PrivaTra Local Till"));
                o.client = b.card.client;
                o.card = b.card;
                o.barcode = b.code;
                o.acceptTips = p.optBoolean("accept_tips", false);
                if (p.optJSONArray("tip_hints") != null) o.tipHints = p.optJSONArray("tip_hints");
                push(o.client, "order", new JSONObject().put("accept_tips", o.acceptTips).put("amount", o.amount).put("currency", o.currency)
                        .put("merchant_name", o.merchant).put("order_id", o.orderId).put("code", o.code).put("card_id", o.card.id)
                        .put("tip_hints", o.tipHints), true);
            }
            return Http.Response.json(200, orderJson(o));
        }
        if (call.startsWith("orders/") && r.method.equals("GET")) {
            Order o = find(call.substring(7));
            if (o == null) o = orders.get(call.substring(7));
            if (o == null) throw new Fail(404, "invalid_order");
            return Http.Response.json(200, orderJson(o));
        }
        if (call.equals("mcom") && r.method.equals("POST")) {
            Order o = newOrder("mcom", p.optInt("amount", 0), p.optString("currency", "EUR"), p.optString("merchant_name", "PrivaTra Web Shop"));
            return Http.Response.json(201, orderJson(o).put("token", o.code));
        }
        if (call.equals("wallets") && r.method.equals("GET")) {
            JSONArray list = new JSONArray();
            for (Client c : clients.values()) {
                JSONArray cs = new JSONArray();
                for (Card card : c.cards) {
                    cs.put(new JSONObject().put("id", card.id).put("reference", card.reference)
                            .put("barcode", card.current == null ? JSONObject.NULL : card.current.code).put("offline", card.offline.size()));
                }
                list.put(new JSONObject().put("client", c.uuid).put("topic", c.topic).put("wallet", c.walletRef == null ? JSONObject.NULL : c.walletRef)
                        .put("connected", !c.conns.isEmpty()).put("cards", cs).put("last_pong", c.lastPong));
            }
            return Http.Response.json(200, new JSONObject().put("wallets", list));
        }
        if (call.startsWith("notifications/") && r.method.equals("GET")) {
            JSONObject n = notices.get(call.substring(14));
            if (n == null) throw new Fail(404, "invalid_notification");
            return Http.Response.json(200, new JSONObject().put("id", n.get("id")).put("ack", n.opt("ack")));
        }
        if (call.startsWith("signatures/") && r.method.equals("GET")) {
            JSONObject s = signatures.get(call.substring(11));
            if (s == null) throw new Fail(404, "invalid_transaction");
            return Http.Response.json(200, new JSONObject(s, new String[]{"bc_tx_id", "result", "code", "verified"}));
        }
        if (!r.method.equals("POST")) throw new Fail(404, "not_found");
        Card card = target(p);
        Client c = card.client;
        JSONObject payload = new JSONObject();
        switch (call) {
            case "notification": {
                String id = String.valueOf(++counter);
                String callbackPath = "notifications/" + id + "/ack";
                notices.put(id, new JSONObject().put("id", id).put("client", c));
                payload.put("title", p.optString("title", "Notice")).put("body", p.optString("body", "")).put("card_id", card.id)
                        .put("type", p.optString("type", "alert")).put("callback_path", callbackPath);
                boolean delivered = push(c, "notification", payload, true);
                return Http.Response.json(200, new JSONObject().put("notification_id", id).put("callback_path", callbackPath).put("delivered", delivered));
            }
            case "message": {
                c.unreadMessages++;
                for (String k : new String[]{"url", "target", "message", "bg_color", "color", "icon_url", "icon_data", "expires_on", "expires_after"}) {
                    if (p.has(k)) payload.put(k, p.get(k));
                }
                if (!payload.has("message")) payload.put("message", "A new loyalty offer is waiting.");
                if (!payload.has("url")) payload.put("url", base() + "/pages/loyalty?card=" + card.reference).put("target", "webview");
                if (!payload.has("bg_color")) payload.put("bg_color", "#1F4E79").put("color", "#FFFFFF");
                if (!payload.has("expires_on")) payload.put("expires_on", System.currentTimeMillis() / 1000L + 7 * 86400L); // seconds
                return Http.Response.json(200, new JSONObject().put("delivered", push(c, "message", payload, true)));
            }
            case "merchant_token_update": {
                payload.put("card_id", card.id).put("header_message", p.optString("header_message", "Merchant token"))
                        .put("footer_message", p.optString("footer_message", "")).put("state", p.optString("state", "ACTIVE"));
                return Http.Response.json(200, new JSONObject().put("delivered", push(c, "merchant_token_update", payload, true)));
            }
            case "signature": {
                String txId = "tx-" + (++counter);
                payload.put("bc_tx_id", txId).put("bc_tx_time", System.currentTimeMillis() / 1000L)
                        .put("merchant_name", p.optString("merchant_name", "PrivaTra Local Till")).put("total_amount", p.optInt("total_amount", p.optInt("amount", 0)))
                        .put("currency", p.optString("currency", "EUR")).put("barcode", p.optString("barcode", card.current == null ? "" : card.current.code))
                        .put("token_gid", card.reference);
                signatures.put(txId, new JSONObject(payload.toString()).put("client", c).put("result", "pending"));
                return Http.Response.json(200, new JSONObject().put("bc_tx_id", txId).put("delivered", push(c, "signature", payload, false)));
            }
            case "card": { // the bank changes a card: its state and/or the overlay shown on it (seen by the app's next GET wallet)
                if (p.has("state")) card.state = p.getString("state");
                if (p.has("overlay")) card.overlay = p.optJSONObject("overlay");
                return Http.Response.json(200, cardJson(card));
            }
            case "drop": { // the wallet's websocket connections break (a network blip): the app reconnects, and its join gets what it missed as cached_events
                for (Conn conn : c.conns) conn.out.close();
                c.conns.clear();
                return Http.Response.json(200, new JSONObject().put("connected", false));
            }
            case "ping": {
                payload.put("ts", System.currentTimeMillis());
                return Http.Response.json(200, new JSONObject().put("delivered", push(c, "ping", payload, false)));
            }
            default:
                throw new Fail(404, "not_found");
        }
    }

    /** Card a till call targets: card_id, barcode, or else the most recent card. */
    private Card target(JSONObject p) {
        Card card = cards.get(p.optString("card_id"));
        Barcode b = barcodes.get(p.optString("barcode"));
        if (card == null && b != null) card = b.card;
        if (card == null && !p.has("card_id") && !p.has("barcode")) {
            for (Card candidate : cards.values()) {
                if (card == null || candidate.created >= card.created) card = candidate;
            }
        }
        if (card == null) throw new Fail(404, "invalid_card_id");
        return card;
    }

    private static JSONObject orderJson(Order o) throws Exception {
        return new JSONObject().put("order_id", o.orderId).put("code", o.code).put("kind", o.kind).put("status", o.status)
                .put("amount", o.amount).put("tip", o.tip).put("currency", o.currency).put("merchant_name", o.merchant)
                .put("card_id", o.card == null ? JSONObject.NULL : o.card.id)
                .put("delivered", o.client != null && !o.client.conns.isEmpty());
    }

    /* ---------------------------------------------------------------- websocket (Phoenix channels) */

    private void websocket(Http.Request r, InputStream in, OutputStream out) throws Exception {
        Client c;
        synchronized (this) {
            JSONObject claims = ca.verifyJwt(r.params.optString("jwt"));
            c = claims == null ? null : clients.get(claims.optString("sub"));
            if (c == null || r.clientCert == null || !r.clientCert.equals(c.cert)) {
                Http.Response resp = Http.Response.error(401, c == null ? "invalid_token" : "client_certificate_required");
                log("< " + resp.status + " " + resp.body);
                Http.write(out, resp, true);
                return;
            }
        }
        Http.acceptUpgrade(out, r);
        log("< 101 websocket for " + c.topic);
        Conn conn = new Conn(out, c);
        try {
            String message;
            while ((message = Http.readMessage(in, out)) != null) {
                log("ws> " + cut(message));
                synchronized (this) {
                    onFrame(conn, message);
                }
            }
        } finally {
            synchronized (this) {
                c.conns.remove(conn);
            }
        }
    }

    private void onFrame(Conn conn, String message) throws Exception {
        String topic, event, ref;
        JSONObject payload;
        if (message.trim().startsWith("[")) {
            JSONArray a = new JSONArray(message);
            conn.v2 = true;
            conn.joinRef = a.isNull(0) ? conn.joinRef : a.getString(0);
            ref = a.isNull(1) ? null : a.getString(1);
            topic = a.getString(2);
            event = a.getString(3);
            payload = a.optJSONObject(4);
        } else {
            JSONObject o = new JSONObject(message);
            topic = o.optString("topic");
            event = o.optString("event");
            ref = o.isNull("ref") ? null : o.get("ref").toString();
            payload = o.optJSONObject("payload");
        }
        if (payload == null) payload = new JSONObject();
        Client c = conn.client;
        JSONObject response = new JSONObject();
        String status = "ok";
        if (topic.equals("phoenix") && event.equals("heartbeat")) {
            send(conn, topic, "phx_reply", new JSONObject().put("status", "ok").put("response", response), ref);
            return;
        }
        if (!topic.equals(c.topic)) {
            send(conn, topic, "phx_reply", new JSONObject().put("status", "error").put("response", new JSONObject().put("reason", "unauthorized")), ref);
            return;
        }
        switch (event) {
            case "phx_join": {
                if (!c.conns.contains(conn)) c.conns.add(conn);
                send(conn, topic, "phx_reply", new JSONObject().put("status", "ok").put("response", response), ref);
                long last = parseLong(payload.optString("last_notification_id", "0"));
                JSONArray events = new JSONArray();
                for (Object[] pending : c.pending) {
                    if ((Long) pending[0] > last) events.put(new JSONArray().put(pending[1]).put(pending[2]));
                }
                if (events.length() > 0) send(conn, topic, "cached_events", new JSONObject().put("events", events), null);
                return;
            }
            case "phx_leave":
                c.conns.remove(conn);
                send(conn, topic, "phx_reply", new JSONObject().put("status", "ok").put("response", response), ref);
                send(conn, topic, "phx_close", new JSONObject(), ref);
                return;
            case "ack_notifications": {
                JSONArray ids = payload.optJSONArray("notification_ids");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    long id = ids.optLong(i, -1);
                    c.pending.removeIf(pending -> (Long) pending[0] == id);
                }
                break;
            }
            case "signed_tx": {
                JSONObject s = signatures.get(payload.optString("bc_tx_id"));
                if (s == null || s.opt("client") != c) {
                    status = "error";
                    response.put("reason", "unknown transaction");
                    break;
                }
                s.put("result", payload.optString("result")).put("code", payload.opt("code"));
                if ("ok".equals(payload.optString("result"))) {
                    String data = s.getString("bc_tx_id") + ";" + s.getLong("bc_tx_time") + ";" + s.getString("merchant_name") + ";"
                            + s.getInt("total_amount") + ";" + s.getString("currency");
                    s.put("verified", LocalCa.verifySignature(c.cert, data, payload.optString("signature")));
                }
                break;
            }
            case "pong":
                c.lastPong = System.currentTimeMillis();
                break;
            default:
                status = "error";
                response.put("reason", "unmatched topic");
        }
        send(conn, topic, "phx_reply", new JSONObject().put("status", status).put("response", response), ref);
    }

    /** Sends an event to the wallet's joined channels; cached events get meta.id and wait for ack_notifications. */
    private boolean push(Client c, String event, JSONObject payload, boolean cached) throws Exception {
        if (cached) {
            long id = ++c.lastEventId;
            payload.put("meta", new JSONObject().put("id", id));
            c.pending.add(new Object[]{id, event, payload});
        }
        boolean delivered = false;
        for (Conn conn : new ArrayList<>(c.conns)) {
            try {
                send(conn, c.topic, event, payload, null);
                delivered = true;
            } catch (IOException e) {
                c.conns.remove(conn);
            }
        }
        return delivered;
    }

    private void send(Conn conn, String topic, String event, JSONObject payload, String ref) throws Exception {
        String text = conn.v2
                ? new JSONArray().put(conn.joinRef == null ? JSONObject.NULL : conn.joinRef).put(ref == null ? JSONObject.NULL : ref)
                        .put(topic).put(event).put(payload).toString()
                : new JSONObject().put("topic", topic).put("event", event).put("payload", payload).put("ref", ref == null ? JSONObject.NULL : ref).toString();
        log("ws< " + cut(text));
        Http.sendText(conn.out, text);
    }

    /* ---------------------------------------------------------------- helpers */

    private String base() {
        return "https://" + host();
    }

    private static String randomToken() {
        byte[] b = new byte[18];
        RANDOM.nextBytes(b);
        return LocalCa.b64url(b);
    }

    private static JSONObject barcodeJson(Barcode b) throws Exception {
        return new JSONObject().put("barcode", b.code).put("valid_until", date(b.validUntil));
    }

    /** Dates as the client parses them (yyyy-MM-dd'T'HH:mm:ss, UTC). */
    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** used_tokens as a JSON array, a JSON string of one, or an array of JSON strings. */
    private static List<JSONObject> list(Object value) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        if (value instanceof String && ((String) value).trim().startsWith("[")) value = new JSONArray((String) value);
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                Object item = a.get(i);
                if (item instanceof JSONObject) result.add((JSONObject) item);
                else if (item instanceof String && ((String) item).trim().startsWith("{")) result.add(new JSONObject((String) item));
            }
        }
        return result;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String cut(String s) {
        return s.length() > 400 ? s.substring(0, 400) + "..." : s;
    }

    private static void log(String line) {
        if (!Boolean.getBoolean("tokenserver.quiet")) System.out.println("[token-server] " + line);
    }
}
