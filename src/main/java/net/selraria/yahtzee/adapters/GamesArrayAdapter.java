/*
 * Fills each row of a list of scoring categories, where possibleGames holds category ids and
 * points holds a score at the same position. getView inflates games_list_item only when no row can
 * be reused, and caches the row's child views in a GamesHolder stored as its tag. It then shows a
 * die image for the six face categories through setDiceImage, or the category name as text for the
 * others. When settingPoints is true, the score and arrow are styled by whether the score is above
 * zero; otherwise both are hidden.
 */
package net.selraria.yahtzee.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.selraria.yahtzee.R;
import net.selraria.yahtzee.util.YahtzeeUtils;

public class GamesArrayAdapter extends ArrayAdapter<Integer> {

    Context context;
    ArrayList<Integer> possibleGames;
    ArrayList<Integer> points;
    boolean settingPoints;

    /**
     * points is read with the same index as possibleGames, so when settingPoints is true it must
     * be at least as long. The context must be an Activity, because getView casts it to get its
     * layout inflater.
     */
    public GamesArrayAdapter(Context context, ArrayList<Integer> possibleGames, ArrayList<Integer> points,
                             boolean settingPoints) {
        super(context, 0, possibleGames);
        this.context = context;
        this.possibleGames = possibleGames;
        this.points = points;
        this.settingPoints = settingPoints;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        GamesHolder holder;

        // A null convertView means no row can be reused, so the layout is inflated and its views
        // are looked up once, then stored as the tag so later reuses skip findViewById.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.games_list_item, parent, false);
            holder = new GamesHolder();
            holder.image = (ImageView) row.findViewById(R.id.imageView);
            holder.text = (TextView) row.findViewById(R.id.textView);
            holder.points = (TextView) row.findViewById(R.id.points);
            holder.arrowImage = (ImageView) row.findViewById(R.id.arrowImage);
            holder.layout = (LinearLayout) row.findViewById(R.id.layout);
            row.setTag(holder);
        } else {
            holder = (GamesHolder) row.getTag();
        }

        // Ids 0 to 5 map to dice1 through dice6. Any other id, such as 7 for full house, hides the
        // image and shows the name from YahtzeeUtils.getGameName.
        switch (possibleGames.get(position)) {
            case YahtzeeUtils
                    .YAHTZEE_GAME_1:
                setDiceImage(holder, R.drawable.dice1);
                break;
            case YahtzeeUtils
                    .YAHTZEE_GAME_2:
                setDiceImage(holder, R.drawable.dice2);
                break;
            case YahtzeeUtils
                    .YAHTZEE_GAME_3:
                setDiceImage(holder, R.drawable.dice3);
                break;
            case YahtzeeUtils
                    .YAHTZEE_GAME_4:
                setDiceImage(holder, R.drawable.dice4);
                break;
            case YahtzeeUtils
                    .YAHTZEE_GAME_5:
                setDiceImage(holder, R.drawable.dice5);
                break;
            case YahtzeeUtils
                    .YAHTZEE_GAME_6:
                setDiceImage(holder, R.drawable.dice6);
                break;
            default:
                holder.image.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(YahtzeeUtils.getGameName(context, possibleGames.get(position)));
                break;
        }
        if (settingPoints) {
            holder.points.setText(String.valueOf(points.get(position)));
            // A positive score, for example 20 for a straight, gets white text and the with-points
            // background. A score of zero gets the primary colour and the without-points
            // background.
            if (points.get(position) > 0) {
                holder.arrowImage.setImageResource(R.drawable.ic_keyboard_arrow_right_white);
                holder.points.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                holder.text.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.games_list_with_points));
            } else {
                holder.arrowImage.setImageResource(R.drawable.ic_keyboard_arrow_right);
                holder.points.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.layout.setBackground(ContextCompat.getDrawable(context, R.drawable.games_list_without_points));
            }
        } else {
            holder.points.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Shows the image and hides the text label, so a reused row that last showed a category name
     * now displays only the die.
     */
    private void setDiceImage(GamesHolder holder, int imageResId) {
        holder.image.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.GONE);
        holder.image.setImageResource(imageResId);
    }

    static class GamesHolder {
        ImageView image;
        TextView text;
        TextView points;
        ImageView arrowImage;
        LinearLayout layout;

    }

}
