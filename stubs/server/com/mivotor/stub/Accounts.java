package com.mivotor.stub;

import com.google.gson.JsonObject;

/** The stub server's functions for log in, register, forgot password and device token. */
class Accounts implements StubServer.Functions {

    private final StubServer server;

    Accounts(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "addUserV2":
                return addUser(request);
            default:
                return null;
        }
    }

    /** Saves an existing user's Facebook and Twitter handles and answers the user. */
    private JsonObject addUser(JsonObject request) {
        JsonObject user = server.user(request.get("userId").getAsInt());
        user.add("fbuserId", request.get("fbuserId"));
        user.add("twitteruserId", request.get("twitteruserId"));
        return StubServer.result("userDetails", user);
    }
}
