/*
 * Collects the player names for a new match and passes them on to MatchActivity. Each name comes
 * from the dialog in UIUtils, and the list is shared with the adapter. Changes to that list only
 * appear on screen after notifyDataSetChanged is called.
 */
package net.selraria.yahtzee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.selraria.yahtzee.adapters.PlayersArrayAdapter;
import net.selraria.yahtzee.util.StringResultRunnable;
import net.selraria.yahtzee.util.UIUtils;
import net.selraria.yahtzee.util.YahtzeeUtils;

public class MainActivity extends AppCompatActivity
{
    /**
     * Backing list of the adapter; its order becomes the turn order in the match.
     */
    ArrayList<String> players;
    PlayersArrayAdapter arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        players = new ArrayList<>();
        arrayAdapter = new PlayersArrayAdapter(this, null, players);
        ((ListView) findViewById(R.id.playersList)).setAdapter(arrayAdapter);
    }

    public void addPlayer(View v)
    {
        UIUtils.showPlayerNameDialog(this, new StringResultRunnable()
        {
            @Override
            public void run(String result)
            {
                // The dialog trims the name, so a name of only spaces arrives here empty and is
                // skipped.
                if (!result.isEmpty())
                {
                    players.add(result);
                    arrayAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void startMatch(View v)
    {
        // MatchActivity reads players.get(0) as soon as it starts, so a match needs at least one
        // name.
        if (players.isEmpty())
            return;

        Intent intent = new Intent(this, MatchActivity.class);
        intent.putStringArrayListExtra(YahtzeeUtils.YAHTZEE_PLAYERS_NAMES, players);
        startActivity(intent);
    }
}
