/*
 * Tests the poll screen opened as VotingFragment from menu entry 23. Each question row holds its
 * own RecyclerView of options, and an option's percentage shows only once the question has been
 * voted on. setUp waits for the question adapter, so every test starts with the first page of five
 * questions plus one more row. The tests cover a vote and the percentages it reveals, a vote the
 * server already holds, a share that credits points, a failed page loaded on a later scroll, and a
 * failed vote that leaves the question open.
 */
package com.mivotor.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.stub.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivotor.AppUser.alert;
import static com.mivotor.AppUser.leaderboard;
import static com.mivotor.AppUser.openMenu;
import static com.mivotor.AppUser.row;
import static com.mivotor.AppUser.shareOnWhatsApp;
import static com.mivotor.AppUser.tapMenu;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VotingFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    private CMActivity main;
    private RecyclerView questions;

    @Before
    public void setUp() {
        main = app.start(1);
        questions = openMenu(main, 23, VotingFragment.class).getView().findViewById(R.id.recyler_common);
        Await.until(() -> questions.getAdapter() != null);
    }

    private View question(int position) {
        return row(questions, position);
    }

    private View option(int question, int option) {
        RecyclerView options = question(question).findViewById(R.id.recyler_questionsOpt);
        // findViewHolderForAdapterPosition gives null for an option that is not laid out, so only
        // options on screen can be reached.
        return options.findViewHolderForAdapterPosition(option).itemView;
    }

    private String percent(int question, int option) {
        TextView text = option(question, option).findViewById(R.id.tv_per);
        // A hidden percentage reads as "", so "" in the asserts means the question still shows no
        // results.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void voteShowsPercentagesAndScrollLoadsMore() {
        assertEquals(5 + 1, questions.getAdapter().getItemCount());
        assertEquals("", percent(0, 0));
        // Question 1 shows its percentages from the start, before any tap in this test.
        assertEquals("50.0%", percent(1, 1));

        option(0, 0).findViewById(R.id.rel_clickToSubmit).performClick();
        // Worked result with 2 voters: options 0 and 2 have one vote each (50.0%) and option 1 has
        // none. A zero shows as "0%" with no decimal.
        assertEquals("50.0%", percent(0, 0));
        assertEquals("0%", percent(0, 1));
        assertEquals("50.0%", percent(0, 2));
        assertEquals("2", ((TextView) question(0).findViewById(R.id.tv_totalUserCount)).getText().toString());
        // The server starts with 3 votes, so 4 means this vote was stored.
        Await.until(() -> app.server.data.getAsJsonArray("pollVotes").size() == 4);

        questions.scrollBy(0, 100000);
        Await.until(() -> questions.getAdapter().getItemCount() == 7 + 1);
    }

    @Test
    public void voteAlreadyCastElsewhereShowsTheServersMessage() {
        JsonObject vote = new JsonObject();
        vote.addProperty("userId", 1);
        vote.addProperty("pollQuestionId", 3);
        vote.addProperty("pollAnswerId", 10);
        // The vote is added only to the server's data, so the screen still lets user 1 tap option
        // 0 of row 2. The server refuses it, and the count stays at 4: the stub's 3 plus this one.
        app.server.data.getAsJsonArray("pollVotes").add(vote);
        option(2, 0).findViewById(R.id.rel_clickToSubmit).performClick();
        alert("You have already voted in this poll.");
        assertEquals(4, app.server.data.getAsJsonArray("pollVotes").size());
    }

    @Test
    public void sharingAPollCreditsPointsThatMoveTheUserUp() {
        app.addUser(3, "Meena Joshi", 42, 12);
        shareOnWhatsApp(main, () -> question(0).findViewById(R.id.iv_imgShare).performClick());
        // The share credits user 1 with 3 points, from 40 to 43.
        Await.until(() -> app.server.user(1).get("totalPoint").getAsInt() == 40 + 3);
        tapMenu(main, 22);
        // User 1 is Asha Verma. The 3 points lift her tab-0 figure from 10 to 13, one above Meena
        // Joshi's 12.
        assertEquals("[Ravi Kumar 30 2, Asha Verma 13 0, Meena Joshi 12 0]", leaderboard(main, 3).toString());
    }

    @Test
    public void aPageThatFailedLoadsOnALaterScroll() throws Exception {
        app.server.stop();
        // The second-page request fails while the server is stopped. The loop then keeps reaching
        // the end until the new server answers with the last two questions.
        questions.scrollBy(0, 100000);
        app.server = StubServer.start();
        Await.until(() -> {
            questions.scrollBy(0, -100);
            questions.scrollBy(0, 100000);
            return questions.getAdapter().getItemCount() == 7 + 1;
        });
    }

    @Test
    public void aVoteTheServerFailedLeavesTheQuestionOpenToVoteAgain() {
        // Without pollVotes, the server answers the vote with an error. The array is kept so it
        // can be put back.
        JsonArray votes = app.server.data.remove("pollVotes").getAsJsonArray();
        option(0, 0).findViewById(R.id.rel_clickToSubmit).performClick();
        alert("Server error in pollAnswer");
        assertEquals("", percent(0, 0));
        // Still 1 voter: a failed vote must not change the count or reveal percentages.
        assertEquals("1", ((TextView) question(0).findViewById(R.id.tv_totalUserCount)).getText().toString());

        app.server.data.add("pollVotes", votes);
        option(0, 0).findViewById(R.id.rel_clickToSubmit).performClick();
        assertEquals("50.0%", percent(0, 0));
        // votes is the same array that was put back, so its size reaching 4 shows the retried vote
        // was stored.
        Await.until(() -> votes.size() == 4);
    }
}
