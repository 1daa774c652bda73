/*
 * Follows the path from adding players to a finished match. The first test drives MainActivity
 * through its buttons and the name dialog. The second starts MatchActivity directly and answers
 * every dice cup request with a made-up result. That way turn order, the scores passed to each
 * turn and the final extras can be checked without throwing any dice.
 */
package net.selraria.yahtzee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import net.selraria.yahtzee.util.YahtzeeUtils;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /** Clicks the view that shows the given text, as a user taps a button. */
    static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches only the activity's own window and clicks the first match, so the text should
        // appear there just once.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Drains the main looper so that dialogs and list updates caused by the click have
        // happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addPlayer(MainActivity activity, String name) {
        click(activity, R.string.add_player);
        // The name field given through setView sits in the dialog's custom FrameLayout as its only
        // child, which the next line fills in.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playersAreAddedAndStartTheMatch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.string.start_match);
        assertNull("no match without players", shadowOf(activity).getNextStartedActivity());

        addPlayer(activity, "Ana");
        // Spaces only: trimmed to empty and not added, so the list ends with two names.
        addPlayer(activity, "  ");
        addPlayer(activity, "Ben");
        ListView list = (ListView) activity.findViewById(R.id.playersList);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Place numbers start at 1, so the second row shows 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.player_number)).getText().toString());
        assertEquals("Ben", ((TextView) row.findViewById(R.id.player_name)).getText().toString());

        click(activity, R.string.start_match);
        Intent match = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals(Arrays.asList("Ana", "Ben"), match.getStringArrayListExtra(YahtzeeUtils.YAHTZEE_PLAYERS_NAMES));
    }

    @Test
    public void turnsPassUntilTheLastCategoryThenTheMatchFinishes() {
        Intent start = new Intent().putStringArrayListExtra(YahtzeeUtils.YAHTZEE_PLAYERS_NAMES, new ArrayList<>(Arrays.asList("Ana", "Ben")));
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Ana writes game + 1 points to each category in turn, Ben twice that.
        ArrayList<ArrayList<Integer>> expected = new ArrayList<>();
        for (int p = 0; p < 2; p++)
            expected.add(new ArrayList<>(Collections.nCopies(YahtzeeUtils.YAHTZEE_GAMES_TOTAL, -1)));

        // Categories are filled in index order, Ana then Ben for each, so once Ben fills the last
        // one no -1 is left.
        for (int game = 0; game < YahtzeeUtils.YAHTZEE_GAMES_TOTAL; game++) {
            for (int p = 0; p < 2; p++) {
                assertEquals(activity.getString(R.string.turn_of, p == 0 ? "Ana" : "Ben"),
                        ((TextView) activity.findViewById(R.id.turn)).getText().toString());
                click(activity, R.string.throw_dice);
                // The dice cup is started for a result; its intent is read back here instead of
                // running that activity.
                Intent turn = shadow.getNextStartedActivityForResult().intent;
                assertEquals(DiceCupActivity.class.getName(), turn.getComponent().getClassName());
                assertEquals(p, turn.getIntExtra(DiceCupActivity.TURN_KEY, -1));
                // Before each turn, the player's list still shows -1 for every category not yet
                // written.
                assertEquals(expected.get(p), turn.getIntegerArrayListExtra(DiceCupActivity.SCORES_KEY));

                expected.get(p).set(game, (game + 1) * (p + 1));
                // Result code 1 is the one MatchActivity accepts; receiveResult passes it to
                // onActivityResult.
                shadow.receiveResult(turn, 1, new Intent().putExtra(DiceCupActivity.GAME_KEY, game)
                        .putExtra(DiceCupActivity.POINTS_KEY, (game + 1) * (p + 1)));
            }
        }

        assertTrue(activity.isFinishing());
        Intent finished = shadow.getNextStartedActivity();
        assertEquals(GameFinishedActivity.class.getName(), finished.getComponent().getClassName());
        assertEquals("Ben", finished.getStringExtra(GameFinishedActivity.WINNER_KEY));
        assertEquals(Arrays.asList("Ana", "Ben"), finished.getStringArrayListExtra(GameFinishedActivity.PLAYERS_KEY));
        // Ana's points are 1 + 2 + … + 11 = 66 and Ben's are twice that, 132, so Ben wins.
        assertEquals(Arrays.asList(66, 132), finished.getIntegerArrayListExtra(GameFinishedActivity.SCORES_KEY));
        assertEquals(2, finished.getIntExtra("playersNumber", 0));
        assertEquals(expected.get(0), finished.getIntegerArrayListExtra("score0"));
        assertEquals(expected.get(1), finished.getIntegerArrayListExtra("score1"));
    }
}
