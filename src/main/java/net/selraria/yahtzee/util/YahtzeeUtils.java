/*
 * Scores a dice roll against every category and gives each category a display name. Category ids 0
 * to 10 double as list indexes. getGames returns eleven scores in id order, built from face counts
 * and the private isStraight, isFull, isPoker and isYahtzee tests. It also reads the scores list
 * it is given at the Yahtzee index to decide the double bonus. getGameName turns an id into a
 * label for display.
 */
package net.selraria.yahtzee.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import net.selraria.yahtzee.R;

public class YahtzeeUtils {
	
	// Constants
	public static final String YAHTZEE_PLAYERS_NAMES = "players";

    // Game possibilities
    public static final int YAHTZEE_GAME_1 = 0;
    public static final int YAHTZEE_GAME_2 = 1;
    public static final int YAHTZEE_GAME_3 = 2;
    public static final int YAHTZEE_GAME_4 = 3;
    public static final int YAHTZEE_GAME_5 = 4;
    public static final int YAHTZEE_GAME_6 = 5;
    public static final int YAHTZEE_GAME_STRAIGHT = 6;
    public static final int YAHTZEE_GAME_FULL = 7;
    public static final int YAHTZEE_GAME_POKER = 8;
    public static final int YAHTZEE_GAME_YAHTZEE = 9;
    public static final int YAHTZEE_GAME_DOUBLE_YAHTZEE = 10;
    /**
     * Count of category ids. getGames loops from 0 up to this value, so each id from 0 to 10 gets
     * exactly one entry.
     */
    public static final int YAHTZEE_GAMES_TOTAL = 11;
	
	/**
	 * dice holds the face values rolled, and oneShot adds 5 to straight, full house and poker. For
	 * dice 3,3,3,5,5 the list has 9 at index 2, 10 at index 4, and 30 at index 7, or 35 when
	 * oneShot is true. Every other entry is 0.
	 */
	public static ArrayList<Integer> getGames(ArrayList<Integer> dice, ArrayList<Integer> scores, boolean oneShot) {
		ArrayList<Integer> posibleGames = new ArrayList<>();
		
		for(int i = 0; i < YAHTZEE_GAMES_TOTAL; i++) {
			
			switch(i) {
			case YAHTZEE_GAME_1: // 1s
				posibleGames.add(Collections.frequency(dice, 1) * 1);
				break;
			case YAHTZEE_GAME_2: // 2s
				posibleGames.add(Collections.frequency(dice, 2) * 2);
				break;
			case YAHTZEE_GAME_3: // 3s
				posibleGames.add(Collections.frequency(dice, 3) * 3);
				break;
			case YAHTZEE_GAME_4: // 4s
				posibleGames.add(Collections.frequency(dice, 4) * 4);
				break;
			case YAHTZEE_GAME_5: // 5s
				posibleGames.add(Collections.frequency(dice, 5) * 5);
				break;
			case YAHTZEE_GAME_6: // 6s
				posibleGames.add(Collections.frequency(dice, 6) * 6);
				break;
			case YAHTZEE_GAME_STRAIGHT: // Straight
				if(isStraight(dice)) {
					if(oneShot) {
						posibleGames.add(25);
					} else {
						posibleGames.add(20);
					}
				} else
					posibleGames.add(0);
				break;
			case YAHTZEE_GAME_FULL: // Full
				if(isFull(dice)) {
					if(oneShot) {
						posibleGames.add(35);
					} else {
						posibleGames.add(30);
					}
				} else
					posibleGames.add(0);
				break;
			case YAHTZEE_GAME_POKER: // Poker
				if(isPoker(dice)) {
					if(oneShot) {
						posibleGames.add(45);
					} else {
						posibleGames.add(40);
					}
				} else
					posibleGames.add(0);
				break;
			case YAHTZEE_GAME_YAHTZEE: // Yahtzee
				if(isYahtzee(dice)) {
					posibleGames.add(50);
				} else
					posibleGames.add(0);
				break;
			case YAHTZEE_GAME_DOUBLE_YAHTZEE: // Double yahtzee
				// The 100 bonus needs both a current five of a kind and a stored 50 in the Yahtzee
				// slot of scores, so scores must have an entry at index 9.
				if((scores.get(YAHTZEE_GAME_YAHTZEE).equals(50)) && (isYahtzee(dice))) {
					posibleGames.add(100);
				} else
					posibleGames.add(0);
				break;
			}
			
		}
		
		return posibleGames;
	}
	
	/**
	 * Needs a 3 and a 4, plus one of the sets 1-2-5, 1-2-6, 2-5-6 or 1-5-6. For example, 1,2,3,4,6
	 * passes and 2,3,4,4,5 fails.
	 */
	private static boolean isStraight(ArrayList<Integer> dice) {
		boolean straight = true;
		if(dice.contains(3) && dice.contains(4)) {
			if(!((dice.contains(1) && dice.contains(2) && dice.contains(5)) || 
					(dice.contains(1) && dice.contains(2) && dice.contains(6)) ||
					(dice.contains(2) && dice.contains(5) && dice.contains(6)) || 
					(dice.contains(1) && dice.contains(5) && dice.contains(6))))
				straight = false;
		} else {
			straight = false;
		}
		return straight;
	}
	
	/**
	 * Requires one face appearing exactly three times and another exactly twice, so five of a kind
	 * is not a full house.
	 */
	private static boolean isFull(ArrayList<Integer> dice) {
		return ((Collections.frequency(dice, 1) == 3) || (Collections.frequency(dice, 2) == 3) || 
				(Collections.frequency(dice, 3) == 3) || (Collections.frequency(dice, 4) == 3) || 
				(Collections.frequency(dice, 5) == 3) || (Collections.frequency(dice, 6) == 3)) && 
				((Collections.frequency(dice, 1) == 2) || (Collections.frequency(dice, 2) == 2) ||
				(Collections.frequency(dice, 3) == 2) || (Collections.frequency(dice, 4) == 2) || 
				(Collections.frequency(dice, 5) == 2) || (Collections.frequency(dice, 6) == 2));
	}
	
	/**
	 * Five of a kind also counts, so a Yahtzee roll scores in the poker slot as well.
	 */
	private static boolean isPoker(ArrayList<Integer> dice) {
		return ((Collections.frequency(dice, 1) == 4) || (Collections.frequency(dice, 2) == 4) || 
				(Collections.frequency(dice, 3) == 4) || (Collections.frequency(dice, 4) == 4) || 
				(Collections.frequency(dice, 5) == 4) || (Collections.frequency(dice, 6) == 4) || (isYahtzee(dice)));
	}
	
	private static boolean isYahtzee(ArrayList<Integer> dice) {
		return ((Collections.frequency(dice, 1) == 5) || (Collections.frequency(dice, 2) == 5) || 
				(Collections.frequency(dice, 3) == 5) || (Collections.frequency(dice, 4) == 5) || 
				(Collections.frequency(dice, 5) == 5) || (Collections.frequency(dice, 6) == 5));
	}
	
	/**
	 * Face ids return their digit without touching context, ids 6 to 10 read a string resource,
	 * and any other id returns null.
	 */
	public static String getGameName(Context context, int game) {
		String name = null;
		switch(game) {
		case YAHTZEE_GAME_1:
			name = "1";
			break;
		case YAHTZEE_GAME_2:
			name = "2";
			break;
		case YAHTZEE_GAME_3:
			name = "3";
			break;
		case YAHTZEE_GAME_4:
			name = "4";
			break;
		case YAHTZEE_GAME_5:
			name = "5";
			break;
		case YAHTZEE_GAME_6:
			name = "6";
			break;
		case YAHTZEE_GAME_STRAIGHT:
			name = context.getResources().getString(R.string.straight);
			break;
		case YAHTZEE_GAME_FULL:
			name = context.getResources().getString(R.string.full_house);
			break;
		case YAHTZEE_GAME_POKER:
			name = context.getResources().getString(R.string.poker);
			break;
		case YAHTZEE_GAME_YAHTZEE:
			name = context.getResources().getString(R.string.yahtzee);
			break;
		case YAHTZEE_GAME_DOUBLE_YAHTZEE:
			name = context.getResources().getString(R.string.double_yahtzee);
			break;
		}
		return name;
	}

}
