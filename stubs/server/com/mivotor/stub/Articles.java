package com.mivotor.stub;

import com.google.gson.JsonObject;

/** The stub server's functions for content lists and sharing. */
class Articles implements StubServer.Functions {

    private final StubServer server;

    Articles(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        return null;
    }
}
