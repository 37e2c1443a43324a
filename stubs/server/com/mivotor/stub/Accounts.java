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
        return null;
    }
}
