/*
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on 127.0.0.1
 * serving the endpoints the app calls from in-memory data seeded from one data file
 * (stubs/server/resources/stubserver/seed.json). Not part of the app.
 *
 * Base URLs the app must use (port = getPort()):
 *   Constant.URL           = http://127.0.0.1:<port>/APP-MANAGE-SV-4J-PLUS/   ("A" endpoints, Retrofit base)
 *   Constant.tongchengUrl  = http://127.0.0.1:<port>/CITY-INFO-RELEASE-4J/    ("T" endpoints)
 *   vote / custom forms    = http://127.0.0.1:<port>/VoteController/...  and  .../CUSTOM-FORM/form/...  ("X")
 *   OSS endpoint (T10)     = http://127.0.0.1:<port>  (IP endpoint: the OSS SDK PUTs to /<bucket>/<key>)
 * One port serves plain HTTP and HTTPS (a TLS handshake goes to the HTTPS side), with a certificate
 * for 127.0.0.1 made at start (clientTls() trusts it). Paths below each base are the app's relative
 * paths (app/user/login, ...). Also served: uploaded
 * files (/files/..., /oss/...), generated images (/img/<w>x<h>/<rrggbb>.png), silent audio
 * (/media/<name>.wav) and article/comment pages (/h5/...), all referenced from the seed via "{base}".
 *
 * Settings: system property "stubserver.port" (main; 0 or absent = free port), "stubserver.seed"
 * (seed file path; default: class path resource stubserver/seed.json, then
 * stubs/server/resources/stubserver/seed.json), "stubserver.smsCode" (fixed verification code;
 * default a random one, readable through lastCode(phone)), "stubserver.menus" (the seed's menu set
 * that getConfig puts first, read at each request; default the first set).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
    public static final String A_BASE = "APP-MANAGE-SV-4J-PLUS/";
    public static final String T_BASE = "CITY-INFO-RELEASE-4J/";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int requestedPort;
    private HttpServer server;
    private HttpsServer https;
    private ServerSocket front; // the public port, handing each connection to server or https
    private KeyStore keys;
    private ExecutorService executor;
    private ExecutorService pipes;
    private Api api;
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile boolean reachable = true;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile long lastAnswered = System.nanoTime() - 1_000_000_000L;

    public StubServer(int port) {
        this.requestedPort = port;
    }

    /** Port from the system property "stubserver.port" (0 = a free port). */
    public StubServer() {
        this(Integer.getInteger("stubserver.port", 0));
    }

    public synchronized StubServer start() throws IOException {
        if (server != null) return this;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        front = new ServerSocket(requestedPort, 50, loopback);
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        keys = makeKeys();
        https.setHttpsConfigurator(new HttpsConfigurator(tls(true)));
        api = new Api(this, loadSeed());
        executor = Executors.newFixedThreadPool(4);
        pipes = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-port");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[]{server, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(executor);
            s.start();
        }
        pipes.execute(this::accept);
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                front.close();
            } catch (IOException ignored) {
            }
            server.stop(0);
            https.stop(0);
            executor.shutdownNow();
            pipes.shutdownNow();
            server = null;
        }
    }

    /** Off, the port drops the open connections and closes each new one unanswered, as an unreachable server looks to the device. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
        if (!reachable) {
            for (Socket c : open) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public int getPort() {
        return front.getLocalPort();
    }

    /** TLS that trusts this server's certificate: for the device that calls it over https. */
    public SSLContext clientTls() {
        return tls(false);
    }

    /** The platform's TLS (under Robolectric the device's Conscrypt, which JDK TLS can't share a process with). */
    private SSLContext tls(boolean serverSide) {
        try {
            SSLContext c = SSLContext.getInstance("TLS");
            if (serverSide) {
                KeyManagerFactory k = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                k.init(keys, "stubserver".toCharArray());
                c.init(k.getKeyManagers(), null, null);
            } else {
                TrustManagerFactory t = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                t.init(keys);
                c.init(null, t.getTrustManagers(), null);
            }
            return c;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A key and a self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore makeKeys() throws IOException {
        File f = File.createTempFile("stubserver", ".p12");
        try {
            f.delete();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                    "-alias", "stubserver", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "30",
                    "-storetype", "PKCS12", "-keystore", f.getPath(), "-storepass", "stubserver")
                    .redirectErrorStream(true).start();
            readAll(p.getInputStream());
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + p.exitValue());
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(f)) {
                ks.load(in, "stubserver".toCharArray());
            }
            return ks;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            f.delete();
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                if (!reachable) {
                    c.close();
                    continue;
                }
                pipes.execute(() -> forward(c));
            } catch (IOException ignored) { // closed by stop()
            }
        }
    }

    /** One connection of the public port: a TLS handshake (first byte 22) goes to https, the rest to server. */
    private void forward(Socket client) {
        open.add(client);
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first < 0) return;
            try (Socket back = new Socket(front.getInetAddress(), (first == 22 ? https : server).getAddress().getPort())) {
                back.getOutputStream().write(first);
                pipes.execute(() -> pipe(in, back));
                pipe(back.getInputStream(), c);
            }
        } catch (IOException ignored) { // the other side went away
        } finally {
            open.remove(client);
        }
    }

    private static void pipe(InputStream in, Socket to) {
        byte[] buf = new byte[8192];
        int n;
        try {
            OutputStream out = to.getOutputStream();
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) { // closed
        }
    }

    /** http://127.0.0.1:<port>/ — the root; A and T bases hang below it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String apiUrl() {
        return baseUrl() + A_BASE;
    }

    public String cityWideUrl() {
        return baseUrl() + T_BASE;
    }

    /**
     * The live data (the seed as loaded, with "{base}" and "@now" resolved): a test may change it,
     * e.g. reorder config.baseConfiguration.menu, before the app asks. Top-level arrays are copied
     * into tables at start, so change their objects, not the arrays.
     */
    public JsonObject data() {
        return api.data();
    }

    /** Requests received and not yet answered; and when the last one was answered (System.nanoTime). */
    public int inFlight() {
        return inFlight.get();
    }

    public long lastAnswered() {
        return lastAnswered;
    }

    /** The last verification code sent to this phone (register, password reset, phone binding). */
    public String lastCode(String phone) {
        return api.lastCode(phone);
    }

    private String loadSeed() throws IOException {
        String path = System.getProperty("stubserver.seed");
        if (path != null) return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/seed.json")) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        }
        File f = new File("stubs/server/resources/stubserver/seed.json");
        if (!f.exists()) throw new IOException("seed.json not found (set -Dstubserver.seed=<path>)");
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request as the handlers see it. */
    static class Req {
        String method;
        String path;            // below the root, no leading slash, decoded
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] raw;
        JsonObject body = new JsonObject();
        String contentType = "";
        String[] params = new String[0]; // path parameters of the matched route

        String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** A reply that is not the JSON envelope (files, pages, OSS). */
    static class Raw {
        final int status;
        final String contentType;
        final byte[] data;
        final Map<String, String> headers = new HashMap<>();

        Raw(int status, String contentType, byte[] data) {
            this.status = status;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Thrown by a handler: answered as {"status":false,"errormsg":message}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(String message) {
            this(message, 500);
        }

        Fail(String message, int code) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        Req r = new Req();
        String answer = "failed";
        try {
            r.method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getRawPath();
            r.path = decode(rawPath.startsWith("/") ? rawPath.substring(1) : rawPath);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    r.query.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            r.contentType = r.header("content-type") == null ? "" : r.header("content-type");
            r.raw = readAll(ex.getRequestBody());
            if (r.contentType.contains("json") && r.raw.length > 0) {
                JsonElement b = new JsonParser().parse(new String(r.raw, StandardCharsets.UTF_8));
                if (b.isJsonObject()) r.body = b.getAsJsonObject();
            }
            Object out;
            int code = 200;
            String msg = null;
            try {
                out = api.dispatch(r);
            } catch (Fail f) {
                out = null;
                code = f.code;
                msg = f.getMessage();
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                answer = String.valueOf(raw.status);
                raw.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
                ex.getResponseHeaders().add("Content-Type", raw.contentType);
                send(ex, raw.status, raw.data);
                return;
            }
            answer = msg == null ? "ok" : msg;
            JsonObject env = new JsonObject();
            env.addProperty("status", msg == null);
            env.addProperty("code", code);
            if (msg == null) env.add("errormsg", JsonNull.INSTANCE);
            else env.addProperty("errormsg", msg);
            env.add("result", out == null ? JsonNull.INSTANCE : Json.pub((JsonElement) out)); // seed bookkeeping ("_" keys) stays in
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("status", false);
            env.addProperty("code", 500);
            env.addProperty("errormsg", "服务器错误: " + t);
            env.add("result", JsonNull.INSTANCE);
            send(ex, 200, GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            String user = api.userOf(r);
            System.out.println("  " + (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http") + ": " + r.method + " /" + r.path + (user == null ? "" : " (user " + user + ")")
                    + " -> " + answer);
            lastAnswered = System.nanoTime();
            inFlight.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s; // query strings are built by hand, not encoded: take them as they are
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8080);
        StubServer s = new StubServer(port).start();
        System.out.println("Stub server: " + s.baseUrl() + "  (Constant.URL = " + s.apiUrl()
                + ", Constant.tongchengUrl = " + s.cityWideUrl() + ")");
    }
}
