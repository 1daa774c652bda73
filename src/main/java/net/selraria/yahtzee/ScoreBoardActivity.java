/*
 * Builds the score table at runtime from intent extras. It reads playersNumber names and the
 * matching score lists stored under score0, score1 and so on.
 */
package net.selraria.yahtzee;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import net.selraria.yahtzee.util.YahtzeeUtils;

public class ScoreBoardActivity extends AppCompatActivity
{
    TableLayout table;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);

        table = (TableLayout) findViewById(R.id.table);
        // With the default of 0, only the label column appears; names must hold at least
        // playersNumber entries.
        int playersNumber = getIntent().getIntExtra("playersNumber", 0);
        ArrayList<String> names = getIntent().getStringArrayListExtra("playersNames");
        ArrayList<ArrayList<Integer>> scores = new ArrayList<>();

        // The first row holds the names above their columns; the first column holds the categories.
        TableRow header = addRow("");

        for (int i = 0; i < playersNumber; i++)
        {
            addCell(header, names.get(i));
            scores.add(getIntent().getIntegerArrayListExtra("score" + i));
        }

        for (int game = 0; game < YahtzeeUtils.YAHTZEE_GAMES_TOTAL; game++)
        {
            TableRow row = addRow(YahtzeeUtils.getGameName(this, game));

            // Columns follow the order in which the score lists were read, which matches the
            // header names.
            for (ArrayList<Integer> score : scores)
                addCell(row, String.valueOf(score.get(game)));
        }
    }

    /**
     * Starts a row with label as its first cell and appends it to the table, then returns it so
     * the caller can add player cells after the label.
     */
    private TableRow addRow(String label)
    {
        TableRow row = new TableRow(this);
        addCell(row, label);
        table.addView(row);

        return row;
    }

    private void addCell(TableRow row, String text)
    {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setTextSize(18);
        // Padding is given in pixels, while setTextSize(float) takes scaled pixels.
        cell.setPadding(16, 8, 16, 8);
        row.addView(cell);
    }
}
