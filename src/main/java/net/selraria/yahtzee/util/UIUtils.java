package net.selraria.yahtzee.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

import net.selraria.yahtzee.R;
import net.selraria.yahtzee.adapters.GamesArrayAdapter;

/**
 * The app's dialogs. Category lists go through GamesArrayAdapter, so they need an Activity.
 */
public class UIUtils {

    /**
     * Asks for a player's name and hands it, trimmed, to result when OK is pressed.
     */
    public static void showPlayerNameDialog(Activity activity, final StringResultRunnable result) {
        final EditText name = new EditText(activity);
        name.setHint(R.string.player_name);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.add_player)
                .setView(name)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.run(name.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Lists the open categories without points.
     */
    public static void showGamesRemainingDialog(Activity activity, ArrayList<Integer> games) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.remaining_games)
                .setAdapter(new GamesArrayAdapter(activity, games, null, false), null)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Lists the categories with the points that each would get; a tap on a row calls listener with
     * its position.
     */
    public static AlertDialog showChoosePointsDialog(Activity activity, ArrayList<Integer> games,
                                                     ArrayList<Integer> points,
                                                     AdapterView.OnItemClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_game)
                .setAdapter(new GamesArrayAdapter(activity, games, points, true), null)
                .create();
        dialog.getListView().setOnItemClickListener(listener);
        dialog.show();

        return dialog;
    }

    /**
     * Asks whether to write points to game.
     */
    public static AlertDialog showConfirmationPointsDialog(Activity activity, int game, int points,
                                                           DialogInterface.OnClickListener yes,
                                                           DialogInterface.OnClickListener no) {
        return new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.confirm_points, points,
                        YahtzeeUtils.getGameName(activity, game)))
                .setPositiveButton(R.string.yes, yes)
                .setNegativeButton(R.string.no, no)
                .show();
    }

}
