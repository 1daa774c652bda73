/*
 * Checks the scoring in YahtzeeUtils.getGames, which maps five dice and a player's score list to
 * the points each category would give. It also checks category names and the sound setting in
 * PreferencesHelper. The oneShot flag marks dice from a single throw, and it adds a bonus to some
 * categories.
 */
package net.selraria.yahtzee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.selraria.yahtzee.util.PreferencesHelper;
import net.selraria.yahtzee.util.YahtzeeUtils;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A score list with every category still open.
     */
    private static final ArrayList<Integer> OPEN = new ArrayList<>(Collections.nCopies(YahtzeeUtils.YAHTZEE_GAMES_TOTAL, -1));

    /**
     * The points the dice would earn in one category.
     */
    private static int score(int game, boolean oneShot, ArrayList<Integer> scores, Integer... dice) {
        return YahtzeeUtils.getGames(new ArrayList<>(Arrays.asList(dice)), scores, oneShot).get(game);
    }

    @Test
    public void facesScoreTheirValueTimesTheirCount() {
        // Dice 1, 4, 1, 4, 4: ones give 1 × 2 = 2 and fours give 4 × 3 = 12, while face categories
        // with no matching die give 0.
        assertEquals(Arrays.asList(2, 0, 0, 12, 0, 0, 0, 30, 0, 0, 0),
                YahtzeeUtils.getGames(new ArrayList<>(Arrays.asList(1, 4, 1, 4, 4)), OPEN, false));
    }

    @Test
    public void straightsFullHousePokerAndTheOneThrowBonus() {
        int straight = YahtzeeUtils.YAHTZEE_GAME_STRAIGHT;
        assertEquals(20, score(straight, false, OPEN, 5, 4, 3, 2, 1));
        assertEquals(20, score(straight, false, OPEN, 6, 5, 4, 3, 2));
        // Four faces in a row are enough: 3-4-5-6 here and 1-2-3-4 on the next line.
        assertEquals(20, score(straight, false, OPEN, 1, 3, 4, 5, 6));
        assertEquals(20, score(straight, false, OPEN, 1, 2, 3, 4, 6));
        // A straight in one throw gets 5 more, making 25; the same bonus applies to full house and
        // poker below.
        assertEquals(25, score(straight, true, OPEN, 1, 2, 3, 4, 5));
        assertEquals(0, score(straight, true, OPEN, 1, 2, 2, 5, 6));

        assertEquals(30, score(YahtzeeUtils.YAHTZEE_GAME_FULL, false, OPEN, 2, 5, 2, 5, 2));
        assertEquals(35, score(YahtzeeUtils.YAHTZEE_GAME_FULL, true, OPEN, 2, 5, 2, 5, 2));
        // Five of a kind does not count as a full house.
        assertEquals(0, score(YahtzeeUtils.YAHTZEE_GAME_FULL, true, OPEN, 2, 2, 2, 2, 2));

        assertEquals(40, score(YahtzeeUtils.YAHTZEE_GAME_POKER, false, OPEN, 3, 3, 1, 3, 3));
        // Five of a kind does count as poker.
        assertEquals(45, score(YahtzeeUtils.YAHTZEE_GAME_POKER, true, OPEN, 3, 3, 3, 3, 3));
        assertEquals(0, score(YahtzeeUtils.YAHTZEE_GAME_POKER, true, OPEN, 3, 3, 1, 1, 3));
    }

    @Test
    public void fiveOfAKindAndTheDoubleOnlyAfterFifty() {
        assertEquals(50, score(YahtzeeUtils.YAHTZEE_GAME_YAHTZEE, false, OPEN, 6, 6, 6, 6, 6));
        assertEquals(0, score(YahtzeeUtils.YAHTZEE_GAME_YAHTZEE, true, OPEN, 6, 6, 6, 6, 5));
        // The double stays at 0 while the yahtzee category is still open.
        assertEquals(0, score(YahtzeeUtils.YAHTZEE_GAME_DOUBLE_YAHTZEE, true, OPEN, 6, 6, 6, 6, 6));

        ArrayList<Integer> scores = new ArrayList<>(OPEN);
        scores.set(YahtzeeUtils.YAHTZEE_GAME_YAHTZEE, 0);
        // A yahtzee written as 0 does not unlock the double; only 50 there does, and then five of
        // a kind scores 100.
        assertEquals(0, score(YahtzeeUtils.YAHTZEE_GAME_DOUBLE_YAHTZEE, false, scores, 6, 6, 6, 6, 6));
        scores.set(YahtzeeUtils.YAHTZEE_GAME_YAHTZEE, 50);
        assertEquals(100, score(YahtzeeUtils.YAHTZEE_GAME_DOUBLE_YAHTZEE, false, scores, 6, 6, 6, 6, 6));
        assertEquals(0, score(YahtzeeUtils.YAHTZEE_GAME_DOUBLE_YAHTZEE, false, scores, 6, 6, 6, 6, 1));
    }

    @Test
    public void gameNamesAndTheSoundPreference() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1", YahtzeeUtils.getGameName(context, YahtzeeUtils.YAHTZEE_GAME_1));
        assertEquals(context.getString(R.string.full_house), YahtzeeUtils.getGameName(context, YahtzeeUtils.YAHTZEE_GAME_FULL));
        // An index past the last category has no name.
        assertNull(YahtzeeUtils.getGameName(context, YahtzeeUtils.YAHTZEE_GAMES_TOTAL));

        // Sound stays on until it is turned off.
        assertTrue(PreferencesHelper.isSoundEnabled(context));
        PreferencesHelper.setSoundEnabled(context, false);
        assertFalse(PreferencesHelper.isSoundEnabled(context));
    }
}
