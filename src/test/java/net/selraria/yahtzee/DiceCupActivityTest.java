/*
 * Drives DiceCupActivity under Robolectric through one full turn and through its menu. It checks
 * throws, held dice, sound players, the list of choices and the result sent back. Each test starts
 * the cup for player 0 with two categories already written, so the choices must leave those out.
 * The main looper is drained after each step, so posted work has run before any assertion.
 */
package net.selraria.yahtzee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import net.selraria.yahtzee.util.YahtzeeUtils;

@RunWith(RobolectricTestRunner.class)
public class DiceCupActivityTest {

    // Categories 0 and 6 are written already; the other nine are open.
    private final ArrayList<Integer> scores = new ArrayList<>(Arrays.asList(3, -1, -1, -1, -1, -1, 20, -1, -1, -1, -1));
    private ActivityController<DiceCupActivity> controller;
    private DiceCupActivity activity;

    @Before
    public void setUp() {
        // Gives every sound source a 500 ms clip that prepares with no delay, so the activity's
        // MediaPlayers can load under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent intent = new Intent().putExtra(DiceCupActivity.TURN_KEY, 0).putExtra(DiceCupActivity.SCORES_KEY, scores);
        controller = Robolectric.buildActivity(DiceCupActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void aTurnThrowsHoldsAndWritesTheChosenPoints() {
        // Finishing stays locked until the dice have been thrown once.
        assertFalse(activity.finishButton.isEnabled());
        activity.layout1.performClick();
        assertFalse("no die is held before the first throw", activity.selectedDice.contains(true));

        // A turn starts with three throws, and each press lowers the counter shown.
        press();
        assertEquals("2", activity.throwsLeftText.getText().toString());
        assertTrue(activity.finishButton.isEnabled());

        // The first die is held now, so the next throw must leave its value alone.
        activity.layout1.performClick();
        int held = activity.diceValues.get(0);
        // These are kept so their state can be read after the press swaps in fresh players.
        MediaPlayer shake = activity.shakeSound, roll = activity.rollSound;
        press();
        assertEquals("replaced players are released", ShadowMediaPlayer.State.END, shadowOf(shake).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(roll).getState());
        assertEquals("1", activity.throwsLeftText.getText().toString());
        assertEquals(held, (int) activity.diceValues.get(0));
        // The face is checked through the drawable's resource id, named dice plus the value; a
        // held 4 must show dice4.
        int face = shadowOf(activity.image1.getDrawable()).getCreatedFromResId();
        assertEquals(activity.getResources().getIdentifier("dice" + held, "drawable", activity.getPackageName()), face);

        press();
        assertEquals("0", activity.throwsLeftText.getText().toString());
        assertFalse(activity.rollDiceButton.isEnabled());
        // A press with no throws left changes nothing.
        press();
        assertEquals("0", activity.throwsLeftText.getText().toString());

        // Back is ignored during the turn, so the activity stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.finishButton.performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = choose.getListView();
        ListAdapter rows = list.getAdapter();
        // Expected points for every category from the final dice; each row looks up its value by
        // category number.
        ArrayList<Integer> points = YahtzeeUtils.getGames(activity.diceValues, scores, false);
        ArrayList<Integer> listed = new ArrayList<>();
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < rows.getCount(); i++) {
            int game = (Integer) rows.getItem(i);
            listed.add(game);
            int shown = Integer.parseInt(((TextView) rows.getView(i, null, list).findViewById(R.id.points)).getText().toString());
            assertEquals((int) points.get(game), shown);
            // Rows must be sorted by points in descending order; previous starts at MAX_VALUE so
            // the first row always passes.
            assertTrue("highest first", shown <= previous);
            previous = shown;
        }
        Collections.sort(listed);
        // Once sorted, the listed categories are every index except 0 and 6, the two already
        // written in the fixture.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 7, 8, 9, 10), listed);

        int game = (Integer) rows.getItem(0);
        // Tapping a row opens a confirmation dialog, which becomes the latest dialog so its
        // buttons can be reached next.
        shadowOf(list).performItemClick(0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue("No shows the list again", choose.isShowing());

        // The same row again, this time confirmed with Yes.
        shadowOf(list).performItemClick(0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // 1 is the result code MatchActivity accepts; the extras carry the category of the top row
        // and its points.
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(game, result.getIntExtra(DiceCupActivity.GAME_KEY, -1));
        assertEquals((int) points.get(game), result.getIntExtra(DiceCupActivity.POINTS_KEY, -1));
    }

    @Test
    public void menuListsTheOpenCategoriesAndOpensTheRules() {
        // The remaining-games item lists only the open categories, in index order and unsorted.
        shadowOf(activity).clickMenuItem(R.id.remaining_games);
        ListAdapter rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        ArrayList<Integer> listed = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++)
            listed.add((Integer) rows.getItem(i));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 7, 8, 9, 10), listed);

        shadowOf(activity).clickMenuItem(R.id.rules);
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(RulesActivity.class.getName(), rules.getComponent().getClassName());
        // Building the rules screen that was started checks that its layout inflates.
        Robolectric.buildActivity(RulesActivity.class, rules).setup();
    }

    private void press() {
        // The roll button gets a raw touch down and then up, rather than a click.
        activity.rollDiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.rollDiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static void idle() {
        // Runs all work queued on the main looper, such as showing dialogs and UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
