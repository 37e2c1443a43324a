package com.mivotor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stub server's functions for the poll, the leaderboard and notifications. Poll questions and
 * their options are in "pollQuestionList", votes (one per user and question) in "pollVotes", each
 * user's notifications in "notificationList".
 */
class Polls implements StubServer.Functions {

    /** The content lists that notificationRedirect finds an item in, by category type. */
    private static final String[] CATEGORY_LISTS = {null, "newsList", "eventList", "mediaCoverageList", "blogList"};
    private static final String[] CATEGORY_NAMES = {null, "News", "Events", "Media Coverage", "Blog"};

    private final StubServer server;

    Polls(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonObject answer(String function, JsonObject request) {
        switch (function) {
            case "getPollQuestion":
                return pollQuestions(request);
            case "pollAnswer":
                return pollAnswer(request);
            case "getLeaderBoard":
                return leaderBoard(request, "totalPoint", "top100UserList");
            case "getLeaderBoardMonthly":
                return leaderBoard(request, "monthlyTotalPoint", "topMonthlyUserList");
            case "GetAllNotificationsV1":
                return notifications(request);
            case "ManageNotificationStatus":
                return markRead(request);
            case "notificationRedirect":
                return redirect(request);
            default:
                return null;
        }
    }

    /** A page of questions, each with its options' vote counts, its voters and this user's answer. */
    private JsonObject pollQuestions(JsonObject request) {
        JsonArray all = server.data.getAsJsonArray("pollQuestionList");
        int userId = request.get("userId").getAsInt();
        JsonArray page = new JsonArray();
        for (JsonElement question : StubServer.page(all, request.get("pageNumber").getAsInt(), pageSize())) {
            page.add(withVotes(question.getAsJsonObject(), userId));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRecords", all.size());
        result.add("questionList", page);
        return StubServer.result(result);
    }

    private JsonObject withVotes(JsonObject question, int userId) {
        JsonObject answer = question.deepCopy();
        int questionId = question.get("pollQuestionId").getAsInt();
        int totalUser = 0;
        int answerId = 0;
        for (JsonElement option : answer.getAsJsonArray("optionList")) {
            option.getAsJsonObject().addProperty("noOfUser", 0);
        }
        for (JsonElement element : server.data.getAsJsonArray("pollVotes")) {
            JsonObject vote = element.getAsJsonObject();
            if (vote.get("pollQuestionId").getAsInt() != questionId) {
                continue;
            }
            totalUser++;
            if (vote.get("userId").getAsInt() == userId) {
                answerId = vote.get("pollAnswerId").getAsInt();
            }
            JsonObject option = option(answer, vote.get("pollAnswerId").getAsInt());
            option.addProperty("noOfUser", option.get("noOfUser").getAsInt() + 1);
        }
        answer.addProperty("totalUser", totalUser);
        answer.addProperty("answerId", answerId);
        return answer;
    }

    /** Records the user's vote on a question; a second vote on the same question is refused. */
    private JsonObject pollAnswer(JsonObject request) {
        int userId = request.get("userId").getAsInt();
        int questionId = request.get("pollQuestionId").getAsInt();
        JsonObject question = question(questionId);
        if (question == null || option(question, request.get("pollAnswerId").getAsInt()) == null) {
            return StubServer.failure("This poll is no longer open.");
        }
        for (JsonElement vote : server.data.getAsJsonArray("pollVotes")) {
            if (vote.getAsJsonObject().get("userId").getAsInt() == userId && vote.getAsJsonObject().get("pollQuestionId").getAsInt() == questionId) {
                return StubServer.failure("You have already voted in this poll.");
            }
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("userId", userId);
        vote.addProperty("pollQuestionId", questionId);
        vote.addProperty("pollAnswerId", request.get("pollAnswerId").getAsInt());
        server.data.getAsJsonArray("pollVotes").add(vote);
        return StubServer.result(withVotes(question, userId));
    }

    private JsonObject question(int questionId) {
        for (JsonElement question : server.data.getAsJsonArray("pollQuestionList")) {
            if (question.getAsJsonObject().get("pollQuestionId").getAsInt() == questionId) {
                return question.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject option(JsonObject question, int answerId) {
        for (JsonElement option : question.getAsJsonArray("optionList")) {
            if (option.getAsJsonObject().get("pollAnswerId").getAsInt() == answerId) {
                return option.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page of the users ranked by the given points, most first, with their stars. */
    private JsonObject leaderBoard(JsonObject request, final String points, String key) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            JsonObject entry = user.getAsJsonObject().deepCopy();
            entry.remove("password");
            Articles.setStars(entry);
            users.add(entry);
        }
        users.sort(Comparator.comparingInt((JsonObject user) -> -user.get(points).getAsInt()));
        JsonArray ranked = new JsonArray();
        users.forEach(ranked::add);
        JsonObject result = new JsonObject();
        result.add(key, StubServer.page(ranked, request.get("pageNumber").getAsInt(), pageSize()));
        result.addProperty("totalRecord", ranked.size());
        return StubServer.result(result);
    }

    /** A page of the user's notifications with their number and how many are unread. */
    private JsonObject notifications(JsonObject request) {
        JsonArray mine = new JsonArray();
        int unread = 0;
        for (JsonElement notification : server.data.getAsJsonArray("notificationList")) {
            if (notification.getAsJsonObject().get("userId").getAsInt() == request.get("userId").getAsInt()) {
                mine.add(notification);
                unread += notification.getAsJsonObject().get("isRead").getAsBoolean() ? 0 : 1;
            }
        }
        if (mine.size() == 0) {
            return StubServer.failure("You have no notifications yet.");
        }
        JsonObject result = new JsonObject();
        result.add("NotificationList", StubServer.page(mine, request.get("pageNumber").getAsInt(), pageSize()));
        result.addProperty("totalRecord", mine.size());
        result.addProperty("totalUnread", unread);
        return StubServer.result(result);
    }

    private JsonObject markRead(JsonObject request) {
        int id = request.get("Id").getAsInt();
        for (JsonElement notification : server.data.getAsJsonArray("notificationList")) {
            if (notification.getAsJsonObject().get("id").getAsInt() == id) {
                notification.getAsJsonObject().addProperty("isRead", true);
                JsonObject result = new JsonObject();
                result.addProperty("Id", id);
                return StubServer.result(result);
            }
        }
        return StubServer.failure("Notification not found.");
    }

    /** The content item that a notification points at, by its category type and id. */
    private JsonObject redirect(JsonObject request) {
        int type = request.get("categoryType").getAsInt();
        int id = request.get("categoryId").getAsInt();
        if (type > 0 && type < CATEGORY_LISTS.length && server.data.has(CATEGORY_LISTS[type])) {
            for (JsonElement item : server.data.getAsJsonArray(CATEGORY_LISTS[type])) {
                if (item.getAsJsonObject().get("id").getAsInt() == id) {
                    JsonObject description = item.getAsJsonObject().deepCopy();
                    description.addProperty("categoryId", id);
                    description.addProperty("categoryType", type);
                    description.addProperty("categoryName", CATEGORY_NAMES[type]);
                    return StubServer.result("List", description);
                }
            }
        }
        return StubServer.failure("This item is no longer available.");
    }

    private int pageSize() {
        return server.data.getAsJsonObject("app").get("pageSize").getAsInt();
    }
}
