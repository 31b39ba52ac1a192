/*
 * Stand-in for the shop's PHP API (index.php/Api/..., index.php/Shop_Api/...), which cannot be had
 * here: own code written from the app's callers. HTTP, parsing and routing; the data is in ShopData.
 */
package com.evvarix.grocmart.shopapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Serves the shop API on 127.0.0.1: start(port) in-process, or main (port from -Dshopapi.port, default 8080). */
public class ShopApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern CALL = Pattern.compile("/index\\.php/((?:Api|Shop_Api)/\\w+)/?");
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final ShopData data;

    private ShopApiServer(HttpServer server, ShopData data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port). */
    public static ShopApiServer start(int port) {
        final ShopData data = new ShopData();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange, data);
            }
        });
        http.start();
        return new ShopApiServer(http, data);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every SMS and mail the server has "sent", oldest first. */
    public List<String> outbox() {
        return Collections.unmodifiableList(data.outbox);
    }

    public static void main(String[] args) throws InterruptedException {
        ShopApiServer server = start(Integer.getInteger("shopapi.port", 8080));
        System.out.println("GrocMart shop API stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange, ShopData data) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Matcher call = CALL.matcher(exchange.getRequestURI().getPath());
            reply = call.matches() ? data.call(call.group(1), params) : null;
            if (reply == null) {
                status = 404;
                reply = ShopData.fail("Unknown API call");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = ShopData.fail("Server error: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Fields of a query string or an application/x-www-form-urlencoded body (UTF-8). */
    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Fields of a multipart/form-data body; a file part gives its file name. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params) {
        String boundary = "--" + type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            Matcher file = FILE_NAME.matcher(part.substring(0, split));
            String value = file.find() ? file.group(1).replaceAll(".*[/\\\\]", "")
                    : part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
