/*
 * Calls RestClient.post directly against the server data and checks the parsed objects handed back
 * through the listener. The local post helper clears both results, sends the call, and polls until
 * the listener sets either the response or the error. Each call therefore returns only its own
 * result, and one test can make several calls in sequence.
 */
package com.mivotor.api;

import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.BaseApplication;
import com.mivotor.models.AppMessageListModel;
import com.mivotor.models.CheckVersion;
import com.mivotor.models.Menu;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Rule
    public final AppUser app = new AppUser();
    /**
     * Set by the listener, and null until the current call answers; error works the same way for
     * failures.
     */
    private Object response;
    private String error;

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onRequestComplete(RequestCode requestCode, Object data) {
            response = data;
        }

        @Override
        public void onRequestError(String errorMessage, int statusCode, RequestCode requestCode) {
            error = errorMessage;
        }
    };

    private Object post(String function, JSONObject body, RequestCode code) {
        response = null;
        error = null;
        RestClient.getInstance().post(BaseApplication.getInstance(), 1, function, body, listener, code, false, true);
        // Polled rather than assuming the listener ran before RestClient.post returned.
        Await.until(() -> response != null || error != null);
        // On failure this returns null, and the caller reads error instead.
        return response;
    }

    @Test
    public void versionCheckGivesUpdateTypeFromTheAppCode() throws Exception {
        // By the server data, app code 26 gives update type 1, 25 gives 2 and 19 gives 3, while
        // maintenance overrides even 26 to 0.
        CheckVersion current = (CheckVersion) post("checkAppVersionV3", new JSONObject().put("appCode", 26), RequestCode.CHECK_VERSION);
        assertEquals(1, current.isUpdateType());
        assertEquals(4, current.getShareTypeList().size());
        assertEquals(2, ((CheckVersion) post("checkAppVersionV3", new JSONObject().put("appCode", 25), RequestCode.CHECK_VERSION)).isUpdateType());
        assertEquals(3, ((CheckVersion) post("checkAppVersionV3", new JSONObject().put("appCode", 19), RequestCode.CHECK_VERSION)).isUpdateType());
        app.server.data.getAsJsonObject("app").addProperty("maintenance", true);
        assertEquals(0, ((CheckVersion) post("checkAppVersionV3", new JSONObject().put("appCode", 26), RequestCode.CHECK_VERSION)).isUpdateType());
    }

    @Test
    public void messagesAndMenuComeBackAsLists() throws Exception {
        List<?> messages = (List<?>) post("getMessages", new JSONObject().put("messageUpdateDate", 0), RequestCode.APP_MESSAGE);
        assertTrue(messages.get(0) instanceof AppMessageListModel);
        List<?> menu = (List<?>) post("getAllAppMenuListV3", new JSONObject().put("appType", 2), RequestCode.GET_MENU);
        assertEquals(1, ((Menu) menu.get(0)).getMenuId());
    }

    @Test
    public void unknownFunctionGivesTheServerMessage() {
        // LOG_OUT only tags the call here; the unknown function name is what makes the server
        // answer with an error.
        post("noSuchFunction", new JSONObject(), RequestCode.LOG_OUT);
        assertEquals("Unknown function noSuchFunction", error);
    }
}
