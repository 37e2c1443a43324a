package com.mivotor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A small working replacement for the app's backend, which can't be had here: a JDK HttpServer on
 * 127.0.0.1 that answers the functions the app posts to ApiList.SERVER_URL + function (a JSON body;
 * a JSON object with "result" back, or a "message" on failure). Its data comes from the files in
 * stubs/data, merged; what users do lives in memory. "{base}" in the data stands for this server's
 * own address. Each area of the app has its functions in a class of its own.
 */
public class StubServer {

    private final HttpServer server;
    private final String base;
    /** The server's data; tests may change it. */
    public final JsonObject data = new JsonObject();
    private final List<Functions> areas;

    /** The functions of one area: an answer, or null for a function that is not the area's. */
    interface Functions {
        JsonObject answer(String function, JsonObject request);
    }

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("mivotor.stub.data", "stubs/data")), "*.json")) {
            for (Path file : files) {
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject().entrySet()) {
                    data.add(entry.getKey(), entry.getValue());
                }
            }
        }
        areas = Arrays.asList(new Accounts(this), new MainScreen(this), new Articles(this), new Polls(this), new Media(this), new Rakhi(this));
        server.createContext("/api/", this::handleApi);
        server.createContext("/twitter/", new TwitterReplacement());
        server.createContext("/images/", this::handleImage);
        server.createContext("/youtube/", new YouTubeReplacement(this));
        server.createContext("/audio/", Media::handleAudio);
        server.start();
    }

    /** Starts a server on a free port and points the app's RestClient at it. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer(0);
        System.setProperty("mivotor.server.url", stub.apiUrl());
        System.setProperty("mivotor.twitter.url", stub.base + "twitter/");
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + stub.apiUrl());
    }

    public String apiUrl() {
        return base + "api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String function = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        JsonObject answer;
        int status = 200;
        synchronized (this) {
            try {
                answer = answer(function, request);
            } catch (RuntimeException e) {
                status = 500;
                answer = failure("Server error in " + function);
            }
        }
        if (answer == null) {
            status = 404;
            answer = failure("Unknown function " + function);
        }
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A placeholder image for any name: a solid square whose colour follows the name. */
    private void handleImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "checkAppVersionV3":
                return checkAppVersion(request);
            case "getMessages":
                return result("messageList", data.get("messageList"));
            case "getAllAppMenuListV3":
                return result("menuList", data.get("menuList"));
            case "HomepageContent":
                return result("homepageContentList", data.get("homepageContentList"));
            case "getAllNewsList":
                return pagedList(request, "newsList");
            default:
                for (Functions area : areas) {
                    JsonObject answer = area.answer(function, request);
                    if (answer != null) {
                        return answer;
                    }
                }
                return null;
        }
    }

    /** The stored user with this id, or null. */
    public JsonObject user(int userId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userId").getAsInt() == userId) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject checkAppVersion(JsonObject request) {
        JsonObject app = data.getAsJsonObject("app");
        int appCode = request.get("appCode").getAsInt();
        int updateType;
        if (app.get("maintenance").getAsBoolean()) {
            updateType = 0;
        } else if (appCode < app.get("lowestSupportedCode").getAsInt()) {
            updateType = 3;
        } else if (appCode < app.get("latestCode").getAsInt()) {
            updateType = 2;
        } else {
            updateType = 1;
        }
        JsonObject version = new JsonObject();
        version.addProperty("isUpdateType", updateType);
        for (String key : new String[]{"updateMessage", "maintenanceMsg", "url", "suggestionURL", "sharingVia", "youtubeURL", "banner"}) {
            version.add(key, app.get(key));
        }
        version.add("vidhanSabhaList", data.get("vidhanSabhaList"));
        version.add("shareTypeList", data.get("shareTypeList"));
        return result(version);
    }

    /** One page (pageNumber, from 1) of a content list, with the list's totalRecord. */
    JsonObject pagedList(JsonObject request, String key) {
        JsonArray all = data.getAsJsonArray(key);
        int pageSize = data.getAsJsonObject("app").get("pageSize").getAsInt();
        JsonObject answer = result(key, page(all, request.get("pageNumber").getAsInt(), pageSize));
        answer.getAsJsonObject("result").addProperty("totalRecord", all.size());
        return answer;
    }

    static JsonObject result(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    static JsonObject result(String key, JsonElement value) {
        JsonObject result = new JsonObject();
        result.add(key, value);
        return result(result);
    }

    static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return answer;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonArray page(JsonArray all, int pageNumber, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(all.size(), pageNumber * pageSize); i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
