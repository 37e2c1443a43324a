package com.mivotor.stub;

import com.google.gson.JsonObject;

/** The stub server's functions for the main screen's log out and about. */
class MainScreen implements StubServer.Functions {

    private final StubServer server;

    MainScreen(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        return null;
    }
}
