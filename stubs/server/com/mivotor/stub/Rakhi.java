package com.mivotor.stub;

import com.google.gson.JsonObject;

/** The stub server's functions for the rakhi messages and banner uploads. */
class Rakhi implements StubServer.Functions {

    private final StubServer server;

    Rakhi(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        return null;
    }
}
