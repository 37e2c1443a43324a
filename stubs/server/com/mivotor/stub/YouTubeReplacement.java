// A small stand-in for the YouTube Data API, for this project's tests: the stub server mounts it at
// "/youtube/", and the version check hands out its address as youtubeURL.
package com.mivotor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * GET playlistItems?maxResults=N&amp;pageToken=T pages the server's videoList (N a page, 5 by
 * default; no token or an empty one is the first page) as the app reads it:
 * {@code {"nextPageToken":"page2","items":[{"id":{"videoId":".."},"snippet":{"title":"..",
 * "publishedAt":"..","thumbnails":{"medium":{"url":".."}}}}]}}, with no nextPageToken on the last
 * page. An unknown token answers 400, anything else 404, with {"error":{"code":..,"message":".."}}.
 */
public class YouTubeReplacement implements HttpHandler {

    private static final int DEFAULT_MAX_RESULTS = 5;

    private final StubServer server;

    public YouTubeReplacement(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        if (!path.equals("playlistItems") || !exchange.getRequestMethod().equals("GET")) {
            answer(exchange, 404, error(404, "no such endpoint: " + exchange.getRequestMethod() + " " + path));
            return;
        }
        // The part, playlistId and key parameters that the YouTube Data API requires are ignored,
        // so every playlist reads the same videoList.
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        // maxResults has no upper limit here; YouTube allows 0 to 50.
        int maxResults = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : DEFAULT_MAX_RESULTS;
        String token = query.containsKey("pageToken") ? query.get("pageToken") : "";
        int pageNumber;
        if (token.isEmpty()) {
            pageNumber = 1;
        } else if (token.matches("page[1-9][0-9]*")) {
            pageNumber = Integer.parseInt(token.substring("page".length()));
        } else {
            answer(exchange, 400, error(400, "Invalid pageToken " + token));
            return;
        }
        JsonObject page = new JsonObject();
        JsonArray items = new JsonArray();
        synchronized (server) {
            JsonArray videos = server.data.getAsJsonArray("videoList");
            for (JsonElement video : StubServer.page(videos, pageNumber, maxResults)) {
                items.add(item(video.getAsJsonObject()));
            }
            if (pageNumber * maxResults < videos.size()) {
                page.addProperty("nextPageToken", "page" + (pageNumber + 1));
            }
        }
        page.add("items", items);
        answer(exchange, 200, page);
    }

    private static JsonObject item(JsonObject video) {
        JsonObject id = new JsonObject();
        id.add("videoId", video.get("videoId"));
        JsonObject medium = new JsonObject();
        medium.add("url", video.get("thumbnail"));
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("medium", medium);
        JsonObject snippet = new JsonObject();
        snippet.add("title", video.get("title"));
        snippet.add("publishedAt", video.get("publishedAt"));
        snippet.add("thumbnails", thumbnails);
        // In YouTube's playlistItems the id is a string and the video id sits at
        // snippet.resourceId.videoId; kind, etag and pageInfo are also left out here.
        JsonObject item = new JsonObject();
        item.add("id", id);
        item.add("snippet", snippet);
        return item;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject json) throws IOException {
        StubServer.send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return fields;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }
}
