package com.mivotor.stub;

import com.google.gson.JsonObject;

/** The stub server's functions for the poll, the leaderboard and notifications. */
class Polls implements StubServer.Functions {

    private final StubServer server;

    Polls(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        return null;
    }
}
