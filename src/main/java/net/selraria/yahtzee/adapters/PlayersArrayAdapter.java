/*
 * Fills each row of a player list with a number and a name from players, reusing rows through a
 * PlayersHolder cached in the row tag.
 */
package net.selraria.yahtzee.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.selraria.yahtzee.R;

	public class PlayersArrayAdapter extends ArrayAdapter<String> {
		
		Context context;
		ArrayList<String> players;
		ArrayList<Integer> positions;
		
		/**
		 * Passing null positions numbers the rows by list order. Otherwise positions must hold one
		 * number per player, read at the same index as players.
		 */
		public PlayersArrayAdapter(Context context, ArrayList<Integer> positions, ArrayList<String> players) {
			super(context, 0, players);
			this.context = context;
			this.players = players;
			this.positions = positions;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			PlayersHolder holder;
			
			if(row == null) {
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
				row = inflater.inflate(R.layout.player_list_item, parent, false);
				holder = new PlayersHolder();
				holder.number = (TextView)row.findViewById(R.id.player_number);
				holder.name = (TextView)row.findViewById(R.id.player_name);
				holder.image = (ImageView) row.findViewById(R.id.image);
				row.setTag(holder);
			} else {
				holder = (PlayersHolder) row.getTag();
			}
			
			// With positions set, each row shows its stored number, hides the image and uses a 15
			// sp name. Without them, row 0 shows 1, row 1 shows 2, and so on.
			if(positions != null) {
				holder.number.setText(String.valueOf(positions.get(position)));
				holder.image.setVisibility(View.GONE);
				holder.name.setTextSize(15);
			} else {
				holder.number.setText(String.valueOf(position + 1));
			}
			
			holder.name.setText(players.get(position));
			return row;
		}
		
		static class PlayersHolder {
			TextView number;
			TextView name;
			ImageView image;
		}
		
	}
