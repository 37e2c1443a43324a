package com.mivotor.stub;

import com.google.gson.JsonObject;

/** The stub server's functions for audio, the video list and the social pages. */
class Media implements StubServer.Functions {

    private final StubServer server;

    Media(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        return null;
    }
}
