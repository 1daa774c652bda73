/*
 * Shows the end-of-match screen: the winner's name from the intent, two spinning images, a sound
 * and a list of players ranked by final score. Player names and totals arrive as parallel lists
 * and are sorted together. Per-player score sheets arrive as separate extras keyed "score" plus
 * the player's index and are passed on unchanged to the scoreboard. From here the user can open
 * the scoreboard, go back to the main screen or start a rematch.
 */
package net.selraria.yahtzee;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.selraria.yahtzee.adapters.PlayersArrayAdapter;

public class GameFinishedActivity extends AppCompatActivity
{
    public final static String WINNER_KEY = "winner";
    public final static String PLAYERS_KEY = "players";
    public final static String SCORES_KEY = "scores";

    ImageView imageView1;
    ImageView imageView2;
    ListView playersListView;

    PlayersArrayAdapter arrayAdapter;

    ArrayList<String> players;
    ArrayList<String> playersWithScores;
    /**
     * Copy of players in the order received, kept because the sort reorders players; the
     * scoreboard gets this order so names line up with scoreBoard.
     */
    ArrayList<String> playersOriginal;
    /**
     * One score list per player in received order, read from the extras score0, score1 and so on.
     */
    ArrayList<ArrayList<Integer>> scoreBoard;

    MediaPlayer finishSound;
    private int numberOfPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_finished);

        imageView1 = (ImageView) findViewById(R.id.image1);
        imageView2 = (ImageView) findViewById(R.id.image2);

        Animation cwRotation = AnimationUtils.loadAnimation(this, R.anim.rotation_cw);
        imageView1.startAnimation(cwRotation);

        Animation ccwRotation = AnimationUtils.loadAnimation(this, R.anim.rotation_ccw);
        imageView2.startAnimation(ccwRotation);

        String winner = getIntent().getStringExtra(WINNER_KEY);
        players = getIntent().getStringArrayListExtra(PLAYERS_KEY);
        playersOriginal = new ArrayList<>();
        playersOriginal.addAll(players);
        ArrayList<Integer> scores = getIntent().getIntegerArrayListExtra(SCORES_KEY);

        TextView name = (TextView) findViewById(R.id.name);
        TextView title = (TextView) findViewById(R.id.title);
        name.setText(winner);

        scoreBoard = new ArrayList<>();
        // Defaults to -1 when the extra is absent, which leaves the loop below with nothing to
        // read.
        numberOfPlayers = getIntent().getIntExtra("playersNumber", -1);

        for (int i = 0; i < numberOfPlayers; i++)
            scoreBoard.add(getIntent().getIntegerArrayListExtra("score" + i));

        finishSound = MediaPlayer.create(this, R.raw.snap);
        finishSound.start();

        //in this bubble sort, players are sorted by their scores (highest first).
        //the order of the player names and their scores has to match, hence they are sorted at the same time.
        int swap;
        String swap1;

        for (int a = 0; a < players.size(); a++)
        {
            for (int b = 0; b < players.size() - 1 - a; b++)
            {
                // Example: scores [80, 120] with players [A, B] become [120, 80] and [B, A].
                if (scores.get(b).compareTo(scores.get(b + 1)) < 0)
                {
                    swap = scores.get(b + 1);
                    scores.remove(b + 1);
                    scores.add(b, swap);
                    swap1 = players.get(b + 1);
                    players.remove(b + 1);
                    players.add(b, swap1);
                }
            }
        }

        int points = 0;
        int i;
        ArrayList<Integer> originalPositions = new ArrayList<>();
        playersWithScores = new ArrayList<>();
        int currentPosition = 1;

        // Equal scores share a place: the place advances to i + 1 only when a score is lower than
        // the one before it. Example: scores [200, 150, 150, 90] give places 1, 2, 2 and 4.
        for (i = 0; i < players.size(); i++)
        {
            if (points > scores.get(i))
                currentPosition = i + 1;

            playersWithScores.add(players.get(i) + " " + getResources().getString(R.string.with) + " " + scores.get(i) + " " + getResources().getString(R.string.points));
            originalPositions.add(currentPosition);
            points = scores.get(i);

            // The second player still being in place 1 means the top score is tied, so the tie
            // title replaces the winner's name.
            if (i == 1 && currentPosition == 1)
            {
                title.setText(getResources().getString(R.string.tie));
                name.setVisibility(View.GONE);
            }
        }

        playersListView = (ListView) findViewById(R.id.listView);

        // Places and labels are passed in matching ranked order.
        arrayAdapter = new PlayersArrayAdapter(this, originalPositions, playersWithScores);
        playersListView.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.match_finished_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.open_scoreboard:
                Intent intent = new Intent(this, ScoreBoardActivity.class);
                // Names go in the received order, the same order as the scoreBoard lists added
                // below.
                intent.putExtra("playersNumber", playersOriginal.size());
                intent.putExtra("playersNames", playersOriginal);

                for (int i = 0; i < players.size(); i++)
                {
                    intent.putExtra("score" + i, scoreBoard.get(i));
                }

                startActivity(intent);

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void finishGame(View v)
    {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity and closes the activities above it,
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void rematch(View v)
    {
        Intent intent = new Intent(this, MatchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // players is in ranked order at this point, so the rematch receives the players sorted by
        // this game's scores.
        intent.putExtra(PLAYERS_KEY, players);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        finishSound.release();
        super.onDestroy();
    }

    //back button returns to the main screen.
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
