/*
 * Checks the end-of-match screen built from the extras MatchActivity sends. It covers the winner
 * or tie heading, the ranked list of players, the score table it opens, and where rematch, finish
 * and back lead. The finish helper builds category lists whose sums equal the given totals, so the
 * ranking and the table agree.
 */
package net.selraria.yahtzee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.selraria.yahtzee.util.YahtzeeUtils;

@RunWith(RobolectricTestRunner.class)
public class GameFinishedActivityTest {

    private static final ArrayList<String> PLAYERS = new ArrayList<>(Arrays.asList("Ana", "Ben", "Cy"));

    @Before
    public void setUp() {
        // Gives any sound clip a known 500 ms length so MediaPlayer can be prepared under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Starts the screen with the extras that MatchActivity sends; player i scored i + 1 in every category but the last. */
    private static GameFinishedActivity finish(String winner, Integer... totals) {
        Intent intent = new Intent()
                .putExtra(GameFinishedActivity.WINNER_KEY, winner)
                .putExtra(GameFinishedActivity.PLAYERS_KEY, new ArrayList<>(PLAYERS))
                .putExtra(GameFinishedActivity.SCORES_KEY, new ArrayList<>(Arrays.asList(totals)))
                .putExtra("playersNumber", 3);
        for (int i = 0; i < 3; i++) {
            Integer[] score = new Integer[YahtzeeUtils.YAHTZEE_GAMES_TOTAL];
            Arrays.fill(score, i + 1);
            // The ten other categories give 10 × (i + 1), and the last one makes up the rest of
            // the total; for Ben (i = 1) with 50, that is 50 - 20 = 30.
            score[YahtzeeUtils.YAHTZEE_GAMES_TOTAL - 1] = totals[i] - 10 * (i + 1);
            intent.putExtra("score" + i, new ArrayList<>(Arrays.asList(score)));
        }
        return Robolectric.buildActivity(GameFinishedActivity.class, intent).setup().get();
    }

    /**
     * Joins each ranking row as its place number, a space and the name text, one line per row.
     */
    private static String rows(GameFinishedActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(R.id.player_number)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.player_name)).getText()).append('\n');
        }
        return shown.toString();
    }

    private static String startedScreen(GameFinishedActivity activity) {
        // Leaving this screen must also finish it.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aClearWinnerTheRankingTheScoreboardAndRematch() {
        GameFinishedActivity activity = finish("Ben", 30, 50, 30);
        assertEquals("Ben", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals(activity.getString(R.string.winner), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Places follow competition ranking: Ana and Cy tie at 30 and both show 2, after Ben's 1.
        assertEquals("1 Ben with 50 points\n2 Ana with 30 points\n2 Cy with 30 points\n", rows(activity));

        shadowOf(activity).clickMenuItem(R.id.open_scoreboard);
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), board.getComponent().getClassName());
        TableLayout table = (TableLayout) Robolectric.buildActivity(ScoreBoardActivity.class, board).setup().get().findViewById(R.id.table);
        // One header row plus one row per category.
        assertEquals(1 + YahtzeeUtils.YAHTZEE_GAMES_TOTAL, table.getChildCount());
        String[][] expected = {{"", "Ana", "Ben", "Cy"}, {"1", "1", "2", "3"}, {activity.getString(R.string.double_yahtzee), "20", "30", "0"}};
        // The last category sits at index YAHTZEE_GAMES_TOTAL because row 0 is the header; its
        // expected values are 30 - 10, 50 - 20 and 30 - 30.
        int[] tableRows = {0, 1, YahtzeeUtils.YAHTZEE_GAMES_TOTAL};
        for (int r = 0; r < expected.length; r++)
            for (int c = 0; c < 4; c++)
                assertEquals(expected[r][c], ((TextView) ((TableRow) table.getChildAt(tableRows[r])).getChildAt(c)).getText().toString());

        MatchTest.click(activity, R.string.rematch);
        Intent rematch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), rematch.getComponent().getClassName());
        // The rematch keeps the players in ranking order, so Ben moves to the front.
        assertEquals(Arrays.asList("Ben", "Ana", "Cy"), rematch.getStringArrayListExtra(YahtzeeUtils.YAHTZEE_PLAYERS_NAMES));
    }

    @Test
    public void aTieSharesFirstPlaceAndFinishOrBackGoHome() {
        GameFinishedActivity activity = finish("Ana", 40, 20, 40);
        assertEquals(activity.getString(R.string.tie), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.name).getVisibility());
        // Tied players share place 1 in their original order, and the next place is 3, not 2.
        assertEquals("1 Ana with 40 points\n1 Cy with 40 points\n3 Ben with 20 points\n", rows(activity));

        MatchTest.click(activity, R.string.finish_game);
        assertEquals(MainActivity.class.getName(), startedScreen(activity));

        // A fresh screen is needed, because the first one has already finished.
        activity = finish("Ana", 40, 20, 40);
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), startedScreen(activity));
    }
}
