package com.mivotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The stub server's functions for content lists and sharing. */
class Articles implements StubServer.Functions {

    private static final String NO_RECORD = "No record found.";

    private final StubServer server;

    Articles(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "getAllEventList":
                return list(request, "eventList");
            case "getAllMediaCoverageList":
                return list(request, "mediaCoverageList");
            case "getAllBlogList":
                return list(request, "blogList");
            case "getAllPhotoGalleryList":
                return albums(request);
            case "getAllPhotoGalleryByAlbumId":
                return albumPhotos(request);
            case "getAllBannerList":
                return list(request, "bannerList");
            case "Sharing":
                return sharing(request);
            default:
                return null;
        }
    }

    /** A page of the content list, or the server's no-record message when the list is empty. */
    private JsonObject list(JsonObject request, String key) {
        if (server.data.getAsJsonArray(key).size() == 0) {
            return StubServer.failure(NO_RECORD);
        }
        return server.pagedList(request, key);
    }

    /** A page of the albums, each with the number of its photos. */
    private JsonObject albums(JsonObject request) {
        JsonObject answer = list(request, "photoGalleryList");
        if (answer.has("result")) {
            for (JsonElement album : answer.getAsJsonObject("result").getAsJsonArray("photoGalleryList")) {
                album.getAsJsonObject().addProperty("totalPhoto", photos(album.getAsJsonObject().get("id").getAsInt()).size());
            }
        }
        return answer;
    }

    /** All the photos of the album, unpaged. */
    private JsonObject albumPhotos(JsonObject request) {
        JsonArray photos = photos(request.get("albumId").getAsInt());
        return photos.size() == 0 ? StubServer.failure(NO_RECORD) : StubServer.result("albumGalleryList", photos);
    }

    private JsonArray photos(int albumId) {
        JsonArray photos = new JsonArray();
        for (JsonElement photo : server.data.getAsJsonArray("albumGalleryList")) {
            if (photo.getAsJsonObject().get("albumId").getAsInt() == albumId) {
                photos.add(photo);
            }
        }
        return photos;
    }

    /**
     * Credits the user with the share type's points, which the server's own share types give.
     */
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
