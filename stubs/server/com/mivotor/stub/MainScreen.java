package com.mivotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stub server's functions for the main screen's log out and about. */
class MainScreen implements StubServer.Functions {

    private final StubServer server;

    MainScreen(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "logOut":
                return logOut(request);
            case "aboutCM":
                return about(request);
            default:
                return null;
        }
    }

    /** Ends the user's session (isLogin false) and says so in the posted language. */
    private JsonObject logOut(JsonObject request) {
        JsonObject user = server.user(request.get("userId").getAsInt());
        if (user == null) {
            return StubServer.failure("Unknown user");
        }
        user.addProperty("isLogin", false);
        JsonObject answer = StubServer.result(new JsonObject());
        answer.add("message", server.data.getAsJsonObject("logOutMessages").get(request.get("languageId").getAsString()));
        return answer;
    }

    /** The Profile tabs (title, HTML description) of the posted language. */
    private JsonObject about(JsonObject request) {
        int languageId = request.get("languageId").getAsInt();
        JsonArray contentList = new JsonArray();
        for (JsonElement profile : server.data.getAsJsonArray("aboutList")) {
            if (profile.getAsJsonObject().get("languageId").getAsInt() == languageId) {
                contentList.add(profile);
            }
        }
        return StubServer.result("contentList", contentList);
    }
}
