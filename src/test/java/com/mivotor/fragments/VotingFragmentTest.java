package com.mivotor.fragments;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.custom.CustomDialog;
import com.mivotor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VotingFragmentTest {

    private StubServer server;
    private CMActivity main;
    private RecyclerView questions;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        CustomDialog.getInstance().hide();
        main = AppUser.start(server, 1);
        AppUser.tapMenu(main, 23);
        Await.until(() -> main.getVisibleFragment() instanceof VotingFragment);
        questions = main.getVisibleFragment().getView().findViewById(R.id.recyler_common);
        Await.until(() -> questions.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View question(int position) {
        questions.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return questions.findViewHolderForAdapterPosition(position).itemView;
    }

    private View option(int question, int option) {
        RecyclerView options = question(question).findViewById(R.id.recyler_questionsOpt);
        return options.findViewHolderForAdapterPosition(option).itemView;
    }

    private String percent(int question, int option) {
        TextView text = option(question, option).findViewById(R.id.tv_per);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void voteShowsPercentagesAndScrollLoadsMore() {
        assertEquals(5 + 1, questions.getAdapter().getItemCount());
        assertEquals("", percent(0, 0));
        assertEquals("50.0%", percent(1, 1));

        option(0, 0).findViewById(R.id.rel_clickToSubmit).performClick();
        assertEquals("50.0%", percent(0, 0));
        assertEquals("0%", percent(0, 1));
        assertEquals("50.0%", percent(0, 2));
        assertEquals("2", ((TextView) question(0).findViewById(R.id.tv_totalUserCount)).getText().toString());
        Await.until(() -> server.data.getAsJsonArray("pollVotes").size() == 4);

        questions.scrollBy(0, 100000);
        Await.until(() -> questions.getAdapter().getItemCount() == 7 + 1);
    }

    @Test
    public void voteAlreadyCastElsewhereShowsTheServersMessage() {
        JsonObject vote = new JsonObject();
        vote.addProperty("userId", 1);
        vote.addProperty("pollQuestionId", 3);
        vote.addProperty("pollAnswerId", 10);
        server.data.getAsJsonArray("pollVotes").add(vote);
        option(2, 0).findViewById(R.id.rel_clickToSubmit).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("You have already voted in this poll.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtAlert)).getText().toString());
        assertEquals(4, server.data.getAsJsonArray("pollVotes").size());
    }

    @Test
    public void sharingAPollCreditsPointsThatMoveTheUserUp() {
        TopUserListFragmentTest.addUser(server, 3, "Meena Joshi", 42, 12);
        AppUser.shareOnWhatsApp(main, question(0).findViewById(R.id.iv_imgShare));
        Await.until(() -> server.user(1).get("totalPoint").getAsInt() == 40 + 3);
        AppUser.tapMenu(main, 22);
        assertEquals("[Ravi Kumar 30 2, Asha Verma 13 0, Meena Joshi 12 0]", TopUserListFragmentTest.rows(main, 3).toString());
    }
}
