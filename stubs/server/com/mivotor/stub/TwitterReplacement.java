// A small stand-in for the Twitter API, for this project's tests: the stub server mounts it at "/twitter/",
// and the Twitter Kit stand-in (stubs/android) reaches it through the system property mivotor.twitter.url.
package com.mivotor.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps tweets in memory per account (screen names match case-insensitively); tweet ids grow with
 * each tweet.
 * <ul>
 * <li>POST statuses/update, form fields status (the text), screen_name (the account), image=true
 * when an image was attached: answers the new tweet
 * {@code {"id":1,"text":"..","created_at":"2024-..Z","has_image":false,"user":{"screen_name":".."}}}.
 * 400 without status or screen_name.</li>
 * <li>GET statuses/user_timeline?screen_name=X[&amp;count=N][&amp;max_id=M]: that account's tweets,
 * newest first, at most N (20 by default), only those with id &lt;= M when given; [] for an account
 * that never tweeted.</li>
 * </ul>
 * Anything else answers 404.
 */
public class TwitterReplacement implements HttpHandler {

    private static final int DEFAULT_COUNT = 20;

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    private final Map<String, List<Tweet>> tweetsByAccount = new HashMap<>();
    private long lastId;

    public TwitterReplacement() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            String method = exchange.getRequestMethod();
            if (path.equals("statuses/update") && method.equals("POST")) {
                update(exchange, parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            } else if (path.equals("statuses/user_timeline") && method.equals("GET")) {
                userTimeline(exchange, parseForm(exchange.getRequestURI().getRawQuery()));
            } else {
                answer(exchange, 404, error("no such endpoint: " + method + " " + path));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Twitter posts as the authenticated user and rejects duplicate or overlong texts; this stub
     * takes the account from the screen_name field and accepts any non-empty text.
     */
    private void update(HttpExchange exchange, Map<String, String> form) throws IOException {
        String text = form.get("status");
        String screenName = form.get("screen_name");
        if (text == null || text.isEmpty() || screenName == null || screenName.isEmpty()) {
            answer(exchange, 400, error("status and screen_name are required"));
            return;
        }
        Tweet tweet;
        synchronized (this) {
            // Ids count up from 1 and created_at is an ISO-8601 instant, whereas Twitter gives
            // large snowflake ids and dates as weekday, month, day, time, offset and year;
            // has_image is not a Twitter field.
            tweet = new Tweet(++lastId, text, Instant.now().toString(), "true".equals(form.get("image")),
                    new User(screenName));
            List<Tweet> tweets = tweetsByAccount.get(key(screenName));
            if (tweets == null) {
                tweets = new ArrayList<>();
                tweetsByAccount.put(key(screenName), tweets);
            }
            tweets.add(tweet);
        }
        answer(exchange, 200, gson.toJson(tweet));
    }

    private void userTimeline(HttpExchange exchange, Map<String, String> query) throws IOException {
        String screenName = query.get("screen_name");
        if (screenName == null || screenName.isEmpty()) {
            answer(exchange, 400, error("screen_name is required"));
            return;
        }
        int count;
        long maxId;
        try {
            // count has no upper limit here, while Twitter's user_timeline returns at most 200; an
            // unknown screen name gives [] here instead of Twitter's 404.
            count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : DEFAULT_COUNT;
            maxId = query.containsKey("max_id") ? Long.parseLong(query.get("max_id")) : Long.MAX_VALUE;
        } catch (NumberFormatException e) {
            answer(exchange, 400, error("count and max_id must be numbers"));
            return;
        }
        List<Tweet> page = new ArrayList<>();
        synchronized (this) {
            List<Tweet> tweets = tweetsByAccount.containsKey(key(screenName))
                    ? tweetsByAccount.get(key(screenName)) : Collections.<Tweet>emptyList();
            for (int i = tweets.size() - 1; i >= 0 && page.size() < count; i--) {
                if (tweets.get(i).id <= maxId) {
                    page.add(tweets.get(i));
                }
            }
        }
        answer(exchange, 200, gson.toJson(page));
    }

    private static String key(String screenName) {
        return screenName.toLowerCase(Locale.ROOT);
    }

    private String error(String message) {
        // Twitter wraps errors as {"errors":[{"code":..,"message":..}]}; this stub sends one error
        // string.
        return gson.toJson(Collections.singletonMap("error", message));
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Decodes application/x-www-form-urlencoded text (a body or a raw query; null is empty). */
    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static final class Tweet {
        final long id;
        final String text;
        final String createdAt;
        final boolean hasImage;
        final User user;

        Tweet(long id, String text, String createdAt, boolean hasImage, User user) {
            this.id = id;
            this.text = text;
            this.createdAt = createdAt;
            this.hasImage = hasImage;
            this.user = user;
        }
    }

    private static final class User {
        final String screenName;

        User(String screenName) {
            this.screenName = screenName;
        }
    }
}
