// The server replacement: the app's backend can't be had, so this small server stands in for it.
// It answers the endpoints that the app calls (api/v1/...), keeps all its state in memory, prints
// the SMS codes it "sends" to System.out, and reads its categories, areas, banners and service
// phones from the plain data files beside it. It listens on 127.0.0.1 only. Tests start it in
// process (StubServer.start(0)); main() starts it alone. HTTP plumbing here, the endpoints in
// Backend, the images in Images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {
    private final HttpServer http;
    private final Backend backend;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer http) {
        this.http = http;
        this.backend = new Backend(url());
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer server = new StubServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * "http://127.0.0.1:PORT/app/", the value for NetUtils.BaseOnlineUrl. The app joins it with
     * both "api/..." and "/api/..."; the JDK's HttpServer refuses a request target that starts
     * with "//", so the base has a first segment and the doubled slash comes after it.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/app/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server alone, on the port given as the first argument or 8080. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server listening on " + server.url());
    }

    // ---- test hooks: plain Java calls, not reachable over HTTP

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return backend.lastSms.get(phone);
    }

    /** The code drawn in the captcha image of this verify_name, or null once it is used. */
    public synchronized String captchaCode(String verifyName) {
        return backend.captchas.get(verifyName);
    }

    /** The verify_name of the captcha served last (the one a screen shows), or null. */
    public synchronized String lastVerifyName() {
        return backend.lastVerifyName;
    }

    /** Sets a registered user's balance (new users have 0). */
    public synchronized void setBalance(String phone, String money) {
        backend.setBalance(phone, money);
    }

    /** Forgets all users, tokens, codes, infos, orders and uploads. */
    public synchronized void reset() {
        backend.reset();
    }

    // ---- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // the raw request target: a URI would take "//api/..." for an authority
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            path = path.replaceFirst("^/(app/)?", "");
            if (path.startsWith("api/v1/")) {
                Backend.Req req = new Backend.Req(ex.getRequestHeaders().getFirst("authorization"));
                parseForm(q < 0 ? null : target.substring(q + 1), req.p);
                parseBody(ex, req);
                Map<String, Object> reply;
                try {
                    reply = backend.call(path.substring("api/v1/".length()), req);
                } catch (Backend.Fail f) {
                    reply = new LinkedHashMap<>();
                    reply.put("code", f.code);
                    reply.put("msg", f.getMessage());
                }
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                Backend.Upload file = backend.file(path);
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, file.type, file.data);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseBody(HttpExchange ex, Backend.Req req) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.p);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String boundary(String type) {
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                return part.substring("boundary=".length()).replace("\"", "");
            }
        }
        throw new Backend.Fail("400", "请求格式错误");
    }

    /** multipart/form-data: text parts go to req.p, parts with a filename to req.files. */
    private static void parseMultipart(byte[] body, String boundary, Backend.Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null) {
                if (filename != null) {
                    String ctype = "application/octet-stream";
                    for (String line : head.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            ctype = line.substring("content-type:".length()).trim();
                        }
                    }
                    req.files.put(name, new Backend.Upload(filename, ctype, data));
                } else {
                    req.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(param + "=")) {
                    return part.substring(param.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
