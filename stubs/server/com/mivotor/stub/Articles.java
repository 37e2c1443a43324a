package com.mivotor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stub server's functions for content lists and sharing. */
class Articles implements StubServer.Functions {

    private final StubServer server;

    Articles(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "Sharing":
                return sharing(request);
            default:
                return null;
        }
    }

    /** Credits the user with the share type's points, which the server's own share types give. */
    private JsonObject sharing(JsonObject request) {
        JsonObject user = server.user(request.get("userId").getAsInt());
        if (user == null) {
            return StubServer.failure("Unknown user");
        }
        for (JsonElement shareType : server.data.getAsJsonArray("shareTypeList")) {
            if (shareType.getAsJsonObject().get("shareTypeId").getAsInt() == request.get("shareTypeId").getAsInt()) {
                int point = shareType.getAsJsonObject().get("point").getAsInt();
                user.addProperty("totalPoint", user.get("totalPoint").getAsInt() + point);
                user.addProperty("monthlyTotalPoint", user.get("monthlyTotalPoint").getAsInt() + point);
                setStars(user);
                return StubServer.result("userDetails", user);
            }
        }
        return StubServer.failure("Unknown share type");
    }

    /** A star for each 50 points: up to 4 silver, then up to 5 gold, then diamonds. */
    static void setStars(JsonObject user) {
        int stars = user.get("totalPoint").getAsInt() / 50;
        int starType = stars == 0 ? 0 : stars < 5 ? 1 : stars < 10 ? 2 : 3;
        user.addProperty("starType", starType);
        user.addProperty("starCount", starType == 1 ? stars : starType == 2 ? stars - 4 : starType == 3 ? stars - 9 : 0);
    }
}
