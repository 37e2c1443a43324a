package com.mivotor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub server's functions for log in, register, forgot password and device token. Users are
 * the server's "users"; a registration adds one, an edit changes it.
 */
class Accounts implements StubServer.Functions {

    private static final int APP = 0;

    private final StubServer server;
    private int uploads;

    Accounts(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "loginV1":
                return login(request);
            case "addUserV2":
                return request.get("userId").getAsInt() > 0 ? edit(request) : register(request);
            case "ForgotPassword":
                return forgotPassword(request);
            case "updateDeviceTokenV1":
                return updateDeviceToken(request);
            default:
                return null;
        }
    }

    /** An email address or a phone number, and the password. */
    private JsonObject login(JsonObject request) {
        JsonObject user = find("emailAddress", text(request, "emailAddress"));
        if (user == null) {
            user = find("phone", text(request, "phone"));
        }
        if (user == null) {
            return StubServer.failure("No account is registered with this email address or phone number");
        }
        if (!user.get("password").getAsString().equals(text(request, "password"))) {
            return StubServer.failure("The password is incorrect");
        }
        setDeviceToken(user, request);
        return StubServer.result("userDetails", user);
    }

    /**
     * A social account the server knows signs in; an unknown one without the details a
     * registration needs (phone, city, post code) answers "RegisterRequired".
     */
    private JsonObject register(JsonObject request) {
        int flag = request.get("SocialMediaFlag").getAsInt();
        if (flag != APP) {
            for (JsonElement element : server.data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("SocialMediaFlag").getAsInt() == flag && user.get("SocialMediaId").getAsString().equals(text(request, "SocialMediaId"))) {
                    setDeviceToken(user, request);
                    return StubServer.result("userDetails", user);
                }
            }
            if (text(request, "phone").isEmpty() || text(request, "city").isEmpty() || text(request, "postCode").isEmpty()) {
                return StubServer.failure("RegisterRequired");
            }
        }
        JsonObject taken = taken(request, 0);
        if (taken != null) {
            return taken;
        }
        int userId = 0;
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            userId = Math.max(userId, user.getAsJsonObject().get("userId").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId + 1);
        user.addProperty("password", text(request, "password"));
        user.addProperty("SocialMediaFlag", flag);
        user.addProperty("SocialMediaId", flag == APP ? "" : text(request, "SocialMediaId"));
        user.addProperty("photo", "");
        user.addProperty("totalPoint", 0);
        user.addProperty("monthlyTotalPoint", 0);
        user.addProperty("isactive", true);
        Articles.setStars(user);
        setDetails(user, request);
        server.data.getAsJsonArray("users").add(user);
        return StubServer.result("userDetails", user);
    }

    /** An empty password or photo leaves the stored one. */
    private JsonObject edit(JsonObject request) {
        JsonObject user = server.user(request.get("userId").getAsInt());
        if (user == null) {
            return StubServer.failure("Unknown user");
        }
        JsonObject taken = taken(request, user.get("userId").getAsInt());
        if (taken != null) {
            return taken;
        }
        if (!text(request, "password").isEmpty()) {
            user.addProperty("password", text(request, "password"));
        }
        setDetails(user, request);
        return StubServer.result("userDetails", user);
    }

    private JsonObject taken(JsonObject request, int userId) {
        JsonObject user = find("emailAddress", text(request, "emailAddress"));
        if (user != null && user.get("userId").getAsInt() != userId) {
            return StubServer.failure("This email address is already registered");
        }
        user = find("phone", text(request, "phone"));
        if (user != null && user.get("userId").getAsInt() != userId) {
            return StubServer.failure("This phone number is already registered");
        }
        return null;
    }

    /** The request's profile fields; an uploaded photo (isUrl 0) is kept under an image URL of its own. */
    private void setDetails(JsonObject user, JsonObject request) {
        for (String key : new String[]{"name", "emailAddress", "phone", "city", "postCode", "aadharNo", "fbuserId", "twitteruserId"}) {
            user.addProperty(key, text(request, key));
        }
        user.addProperty("birthdate", text(request, "birthDate"));
        user.addProperty("contacted", request.get("contacted").getAsInt() == 1);
        user.addProperty("vidhanSabhaId", request.get("vidhanSabhaId").getAsInt());
        String photo = text(request, "photo");
        if (!photo.isEmpty()) {
            user.addProperty("photo", request.get("isUrl").getAsInt() == 1 ? photo
                    : server.apiUrl().replace("api/", "images/user" + user.get("userId").getAsInt() + "-" + ++uploads + ".png"));
        }
        setDeviceToken(user, request);
    }

    private JsonObject forgotPassword(JsonObject request) {
        JsonObject user = find("emailAddress", text(request, "emailAddress"));
        if (user == null) {
            return StubServer.failure("No account is registered with this email address");
        }
        JsonObject answer = StubServer.result(new JsonObject());
        answer.addProperty("message", "Your password has been sent to " + user.get("emailAddress").getAsString());
        return answer;
    }

    /** Stores the token on the user; a device with nobody logged in (userId 0) has no user to keep it. */
    private JsonObject updateDeviceToken(JsonObject request) {
        int userId = request.get("userId").getAsInt();
        if (userId > 0) {
            JsonObject user = server.user(userId);
            if (user == null) {
                return StubServer.failure("Unknown user");
            }
            setDeviceToken(user, request);
        }
        JsonObject result = new JsonObject();
        result.addProperty("userId", userId);
        result.addProperty("deviceToken", text(request, "deviceToken"));
        return StubServer.result(result);
    }

    private static void setDeviceToken(JsonObject user, JsonObject request) {
        if (!text(request, "deviceToken").isEmpty()) {
            user.addProperty("deviceToken", text(request, "deviceToken"));
        }
    }

    /** The user whose field matches the value (email addresses ignoring case), or null; nobody matches "". */
    private JsonObject find(String field, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(field) && user.get(field).getAsString().equalsIgnoreCase(value)) {
                return user;
            }
        }
        return null;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString().trim() : "";
    }
}
