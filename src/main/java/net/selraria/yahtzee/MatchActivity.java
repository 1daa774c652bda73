/*
 * Runs a match as a loop of turns. Each turn opens DiceCupActivity with the current player's score
 * list, and the result it sends back fills one category. Turns cycle through the players in list
 * order. Once the last player has no open category left, the totals are summed and everything is
 * passed to GameFinishedActivity, and this screen closes.
 */
package net.selraria.yahtzee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import net.selraria.yahtzee.util.YahtzeeUtils;

public class MatchActivity extends AppCompatActivity
{
    ArrayList<String> players;
    // One list per player, indexed by category; -1 marks a category that is still open.
    ArrayList<ArrayList<Integer>> scores;
    /**
     * Index into players and scores of the player who throws next.
     */
    int turn;
    TextView turnText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);

        players = getIntent().getStringArrayListExtra(YahtzeeUtils.YAHTZEE_PLAYERS_NAMES);
        scores = new ArrayList<>();

        for (int i = 0; i < players.size(); i++)
            scores.add(new ArrayList<>(Collections.nCopies(YahtzeeUtils.YAHTZEE_GAMES_TOTAL, -1)));

        turn = 0;
        turnText = (TextView) findViewById(R.id.turn);
        turnText.setText(getString(R.string.turn_of, players.get(turn)));
    }

    public void openDiceCup(View v)
    {
        Intent intent = new Intent(this, DiceCupActivity.class);
        intent.putExtra(DiceCupActivity.TURN_KEY, turn);
        intent.putExtra(DiceCupActivity.SCORES_KEY, scores.get(turn));
        // onActivityResult never checks the request code, only the result code.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // DiceCupActivity returns 1 once points are confirmed; any other code leaves both the
        // scores and the turn unchanged.
        if (resultCode != 1)
            return;

        // The category index and its points overwrite the -1 placeholder in the current player's
        // list.
        scores.get(turn).set(data.getIntExtra(DiceCupActivity.GAME_KEY, -1), data.getIntExtra(DiceCupActivity.POINTS_KEY, 0));

        // Players take their turns in order, so the last player filling the last category ends
        // the match.
        if (!scores.get(players.size() - 1).contains(-1))
        {
            finishMatch();
            return;
        }

        // Wraps around to the first player after the last one; with 3 players, turn 2 becomes 0.
        turn = (turn + 1) % players.size();
        turnText.setText(getString(R.string.turn_of, players.get(turn)));
    }

    private void finishMatch()
    {
        Intent intent = new Intent(this, GameFinishedActivity.class);
        ArrayList<Integer> totals = new ArrayList<>();
        // A later total must be strictly greater to take over, so a tie keeps the earlier player.
        // With totals 30, 50, 30, index 0 stays at first because 30 > 30 fails, index 1 wins with
        // 50, and index 2's 30 does not beat it.
        int winner = 0;

        for (int i = 0; i < players.size(); i++)
        {
            int total = 0;

            for (int points : scores.get(i))
                total += points;

            totals.add(total);

            if (total > totals.get(winner))
                winner = i;

            // Each player's full category list goes under its own key, score0, score1 and so on,
            // to be read back by index.
            intent.putExtra("score" + i, scores.get(i));
        }

        intent.putExtra(GameFinishedActivity.WINNER_KEY, players.get(winner));
        intent.putExtra(GameFinishedActivity.PLAYERS_KEY, players);
        intent.putExtra(GameFinishedActivity.SCORES_KEY, totals);
        intent.putExtra("playersNumber", players.size());
        startActivity(intent);
        finish();
    }
}
