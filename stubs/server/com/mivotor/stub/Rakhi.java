package com.mivotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/** The stub server's functions for the rakhi messages and banner uploads. */
class Rakhi implements StubServer.Functions {

    private final StubServer server;

    Rakhi(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "getMessagesForRakhi":
                return messages(request);
            case "addShareRakhiImage":
                return addShareRakhiImage(request);
            default:
                return null;
        }
    }

    /** The rakhi messages in the asked language (languageId; English, 1, when not given). */
    private JsonObject messages(JsonObject request) {
        int languageId = request.has("languageId") ? request.get("languageId").getAsInt() : 1;
        JsonArray messages = new JsonArray();
        for (JsonElement message : server.data.getAsJsonArray("rakhiMessageList")) {
            if (message.getAsJsonObject().get("languageId").getAsInt() == languageId) {
                messages.add(message);
            }
        }
        return StubServer.result("messageList", messages);
    }

    /** Stores the user's banner, a base64 JPEG (line breaks allowed), in rakhiImages with its size. */
    private JsonObject addShareRakhiImage(JsonObject request) {
        if (!request.has("userId") || server.user(request.get("userId").getAsInt()) == null) {
            return StubServer.failure("Unknown user");
        }
        String photo = request.has("photoBase64") ? request.get("photoBase64").getAsString() : "";
        BufferedImage image;
        try {
            image = photo.isEmpty() ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(photo)));
        } catch (IOException | IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            return StubServer.failure("The image could not be read");
        }
        JsonArray images = server.data.getAsJsonArray("rakhiImages");
        JsonObject stored = new JsonObject();
        stored.addProperty("rakhiImageId", images.size() + 1);
        stored.addProperty("userId", request.get("userId").getAsInt());
        stored.addProperty("width", image.getWidth());
        stored.addProperty("height", image.getHeight());
        stored.addProperty("photoBase64", photo);
        images.add(stored);
        JsonObject result = new JsonObject();
        result.addProperty("rakhiImageId", stored.get("rakhiImageId").getAsInt());
        return StubServer.result(result);
    }
}
