/*
 * Runs one player's turn. The caller passes the turn number and the score list by intent. The
 * player holds the roll button to shuffle the dice and lets go to fix a random result, and may
 * mark dice to keep between throws. Finally the player picks a category, whose index and points go
 * back as the activity result. While the button is down, a background task posts a reroll to the
 * UI thread about every 50 ms; releasing it cancels the task, spends one of three throws and rolls
 * once more. Dice state lives in parallel lists indexed 0 to 4 (views, face values, keep flags and
 * touch layouts), which every method reads by the same index.
 */
package net.selraria.yahtzee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import net.selraria.yahtzee.util.UIUtils;
import net.selraria.yahtzee.util.YahtzeeUtils;

public class DiceCupActivity extends AppCompatActivity
{
    public static final String GAME_KEY = "game";
    public static final String POINTS_KEY = "points";
    public static final String SCORES_KEY = "scores";
    public static final String TURN_KEY = "turn";

    /**
     * Throws remaining this turn, reset to 3 in onCreate; being static, it is shared by every
     * instance of the activity. Dice can be marked only once it falls below 3, that is after the
     * first throw, and the roll button is disabled when it reaches 0.
     */
    private static int throwsLeft;

    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;
    ImageView image5;
    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;
    RelativeLayout layout4;
    RelativeLayout layout5;
    TextView throwsLeftText;
    Button rollDiceButton;

    ArrayList<ImageView> dice;
    /**
     * Current face of each die, at the same index as dice; it starts at 1 to 5 to match the faces
     * drawn in onCreate, and it is what the category scoring reads.
     */
    ArrayList<Integer> diceValues;
    ArrayList<RelativeLayout> layouts;
    /**
     * Points for each category index for the current dice, as returned by YahtzeeUtils.getGames.
     */
    ArrayList<Integer> pointsGot;
    /**
     * Indices of categories whose entry in scores is -1, kept paired by position with
     * pointsGotFiltered; finish sorts both lists together.
     */
    ArrayList<Integer> possibleGames;
    ArrayList<Integer> pointsGotFiltered;
    /**
     * One entry per category from the caller; -1 marks a category not yet filled, which is what
     * makes it selectable here.
     */
    ArrayList<Integer> scores;
    /**
     * True for each die the player keeps; setValueToDice skips kept dice, so a roll leaves their
     * face and value unchanged.
     */
    ArrayList<Boolean> selectedDice;

    Button finishButton;
    /**
     * True only while the roll button is held; each posted reroll checks it, so reroll posts that
     * run after release do nothing.
     */
    boolean changeDice;
    RollDiceAsyncTask rollDiceAsyncTask;
    int turn;
    /**
     * True when no die was kept for the current throw; passed to YahtzeeUtils.getGames along with
     * the dice values.
     */
    boolean oneShot;

    MediaPlayer shakeSound;
    MediaPlayer rollSound;
    MediaPlayer notificationSound;

    AlertDialog choosePointsDialog;
    AlertDialog pointsConfirmationDialog;

    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_cup);

        throwsLeft = 3;
        throwsLeftText = (TextView) findViewById(R.id.number);
        // Defaults to -1 if the caller passed no turn number.
        turn = getIntent().getIntExtra(TURN_KEY, -1);
        // scores is read without a null check by the menu and after every throw, so the caller
        // must supply it.
        scores = getIntent().getIntegerArrayListExtra(SCORES_KEY);
        oneShot = true;

        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        image5 = (ImageView) findViewById(R.id.image5);

        // Image heights are known only after layout, so sizing is posted to run later; each die
        // becomes a square whose side is image1's height, and the faces 1 to 5 are drawn to match
        // diceValues.
        image1.post(new Runnable()
        {
            @Override
            public void run()
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(image1.getHeight(), image1.getHeight());
                image1.setLayoutParams(layoutParams);
                image2.setLayoutParams(layoutParams);
                image3.setLayoutParams(layoutParams);
                image4.setLayoutParams(layoutParams);
                image5.setLayoutParams(layoutParams);

                image1.setImageResource(R.drawable.dice1);
                image2.setImageResource(R.drawable.dice2);
                image3.setImageResource(R.drawable.dice3);
                image4.setImageResource(R.drawable.dice4);
                image5.setImageResource(R.drawable.dice5);
            }
        });

        dice = new ArrayList<>();
        dice.add(image1);
        dice.add(image2);
        dice.add(image3);
        dice.add(image4);
        dice.add(image5);

        diceValues = new ArrayList<>();
        diceValues.add(1);
        diceValues.add(2);
        diceValues.add(3);
        diceValues.add(4);
        diceValues.add(5);

        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        layout4 = (RelativeLayout) findViewById(R.id.layout4);
        layout5 = (RelativeLayout) findViewById(R.id.layout5);

        layouts = new ArrayList<>();
        layouts.add(layout1);
        layouts.add(layout2);
        layouts.add(layout3);
        layouts.add(layout4);
        layouts.add(layout5);

        rollSound = MediaPlayer.create(this, R.raw.roll);
        shakeSound = MediaPlayer.create(this, R.raw.shake);

        selectedDice = new ArrayList<>();
        selectedDice.add(false);
        selectedDice.add(false);
        selectedDice.add(false);
        selectedDice.add(false);
        selectedDice.add(false);

        notificationSound = MediaPlayer.create(this, R.raw.notification);

        // Each layout wraps one die; its click passes that die's index into the parallel lists.
        layout1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleDiceTouch(0, layout1);
            }
        });

        layout2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleDiceTouch(1, layout2);
            }
        });

        layout3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleDiceTouch(2, layout3);
            }
        });

        layout4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleDiceTouch(3, layout4);
            }
        });

        layout5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleDiceTouch(4, layout5);
            }
        });

        rollDiceButton = (Button) findViewById(R.id.button);
        finishButton = (Button) findViewById(R.id.finishButton);
        // Finish stays off until the first throw, because possibleGames and pointsGotFiltered are
        // filled only after a throw.
        finishButton.setEnabled(false);

        pointsGot = new ArrayList<>();
        possibleGames = new ArrayList<>();
        pointsGotFiltered = new ArrayList<>();

        changeDice = false;

        // Press and release drive a throw instead of a click. ACTION_DOWN starts the shaking loop
        // and ACTION_UP ends it and rolls the final result. Returning true keeps the rest of the
        // gesture coming to this listener.
        rollDiceButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        changeDice = true;
                        rollDiceButton.animate().scaleXBy(-0.1f).setDuration(100).start();
                        rollDiceButton.animate().scaleYBy(-0.1f).setDuration(100).start();
                        alternateSound(true);
                        // castDice disables the dice and the finish button and starts the reroll
                        // task that ACTION_UP later cancels.
                        castDice(null);

                        return true;

                    case MotionEvent.ACTION_UP:
                        changeDice = false;
                        rollDiceButton.animate().cancel();
                        rollDiceButton.animate().scaleX(1).setDuration(100).start();
                        rollDiceButton.animate().scaleY(1).setDuration(100).start();

                        alternateSound(false);
                        // rollDiceAsyncTask was created by castDice on the matching ACTION_DOWN.
                        rollDiceAsyncTask.cancel(true);
                        // Example: the first release takes throwsLeft from 3 to 2, after which
                        // dice can be marked; the third release reaches 0 and disables the button.
                        throwsLeft--;
                        throwsLeftText.setText(String.valueOf(throwsLeft));

                        if (throwsLeft == 0)
                            rollDiceButton.setEnabled(false);

                        enableButtons();
                        // One last roll after the loop stops fixes the visible result, and it must
                        // come before animateFinishButton, which scores diceValues.
                        rollDice();
                        animateFinishButton();

                        return true;
                }

                // Other actions, such as moves, are not consumed.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.dice_cup_menu, menu);
        this.menu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.remaining_games:

                // This local list shadows the field, so the dialog gets every open category in
                // index order without disturbing the sorted possibleGames.
                ArrayList<Integer> possibleGames = new ArrayList<>();

                for (int i = 0; i < scores.size(); i++)
                    if (scores.get(i).equals(-1))
                        possibleGames.add(i);

                UIUtils.showGamesRemainingDialog(this, possibleGames);

                break;

            case R.id.rules:
                Intent rulesIntent = new Intent(this, RulesActivity.class);

                startActivity(rulesIntent);

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * v is not read; the touch listener passes null.
     */
    public void castDice(View v)
    {
        // Example: after dice 1 and 3 are marked, oneShot is false for the next throw; with
        // nothing marked, it is true.
        if (!selectedDice.contains(true))
            oneShot = true;
        else
            oneShot = false;

        disableButtons();

        // A new task is built for each throw, because an AsyncTask instance can be executed only
        // once.
        rollDiceAsyncTask = new RollDiceAsyncTask(getApplicationContext());

        if (rollDiceAsyncTask.getStatus() != AsyncTask.Status.RUNNING || rollDiceAsyncTask.getStatus() != AsyncTask.Status.PENDING)
        {
            rollDiceAsyncTask.execute();
        }
    }

    //sets the requested face on a die that is not selected
    private void setValueToDice(ImageView imageView, int numberToSet)
    {
        // The die's index is found by identity in dice; a kept die returns with no change.
        if (selectedDice.get(dice.indexOf(imageView)) == false)
        {
            switch (numberToSet)
            {
                case 1:
                    imageView.setImageResource(R.drawable.dice1);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.dice2);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.dice3);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.dice4);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.dice5);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.dice6);
                    break;
            }

            //setting face number to keep values in ArrayList up to date
            diceValues.set(dice.indexOf(imageView), numberToSet);
        }
    }

    //rolls the dice
    private void rollDice()
    {
        Random random = new Random();

        for (int a = 0; a < dice.size(); a++)
        {
            // nextInt(6) yields 0 to 5, so value is 1 to 6, matching the faces handled in
            // setValueToDice.
            int value = random.nextInt(6) + 1;

            setValueToDice(dice.get(a), value);
        }
    }

    //sorts possible games by points, then calls a dialog box
    //to select a game to write points to
    public void finish(View v)
    {
        //bubblesort
        int b, c;

        // Sorts descending by points and moves each entry in both lists together, so a category
        // stays matched with its points. Example: games [7, 9] with points [0, 25] become [9, 7]
        // and [25, 0].
        for (int a = 0; a < possibleGames.size(); a++)
        {
            for (b = 0; b < possibleGames.size() - 1 - a; b++)
            {
                if (pointsGotFiltered.get(b).compareTo(pointsGotFiltered.get(b + 1)) < 0)
                {
                    c = pointsGotFiltered.get(b + 1);
                    pointsGotFiltered.remove(b + 1);
                    pointsGotFiltered.add(b, c);
                    c = possibleGames.get(b + 1);
                    possibleGames.remove(b + 1);
                    possibleGames.add(b, c);
                }
            }
        }

        // The click gives a list position, which indexes both sorted lists at once.
        choosePointsDialog = UIUtils.showChoosePointsDialog(this, possibleGames, pointsGotFiltered, new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                finishTurn(possibleGames.get(position), pointsGotFiltered.get(position));
            }
        });
    }

    //shows confirmation dialog to assign points to a game
    //if YES is pressed, result intent is sent and resultCode is set to 1
    //if NO is pressed, <code>choosePointsDialog</code> is shown again.
    public void finishTurn(final int game, final int points)
    {
        // The choose dialog is only dismissed, not discarded, so the No button can show it again.
        choosePointsDialog.dismiss();

        pointsConfirmationDialog = UIUtils.showConfirmationPointsDialog(this, game, points, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                pointsConfirmationDialog.dismiss();

                Intent intent = new Intent();
                intent.putExtra(GAME_KEY, game);
                intent.putExtra(POINTS_KEY, points);
                // Result code 1 with the game index and points tells the caller which category to
                // fill; finish then returns to it.
                setResult(1, intent);
                finish();
            }
        }, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                choosePointsDialog.show();
            }
        });
    }

    //enable all buttons except Roll dice button
    private void enableButtons()
    {
        finishButton.setEnabled(true);
        layout1.setEnabled(true);
        layout2.setEnabled(true);
        layout3.setEnabled(true);
        layout4.setEnabled(true);
        layout5.setEnabled(true);
    }

    //disable all buttons but Roll dice button
    private void disableButtons()
    {
        layout1.setEnabled(false);
        layout2.setEnabled(false);
        layout3.setEnabled(false);
        layout4.setEnabled(false);
        layout5.setEnabled(false);
        finishButton.setEnabled(false);
    }

    //handles touches of dice
    //if a die isn't selected, it gets the selected background. If it is, it gets a transparent background
    private void handleDiceTouch(int diceNumber, RelativeLayout layout)
    {
        // Taps before the first throw do nothing.
        if (throwsLeft < 3)
        {
            if (selectedDice.get(diceNumber) == true)
            {
                selectedDice.set(diceNumber, false);
                layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                // Unmarking calls enableRollDice and marking calls disableRollDice, so the roll
                // button is off when all five dice are kept or no throws remain.
                enableRollDice();
            }
            else
            {
                selectedDice.set(diceNumber, true);
                layout.setBackground(getResources().getDrawable(R.drawable.dice_selected_background));

                disableRollDice();
            }
        }
    }

    //Enables rollDiceButton if not all dice are selected
    private void enableRollDice()
    {
        // Checks for 4 kept dice because it runs right after one die was unmarked: only the step
        // from 5 to 4 turns the button back on, and only while throws remain.
        if (throwsLeft > 0 && Collections.frequency(selectedDice, true) == 4)
        {
            rollDiceButton.setEnabled(true);
        }
    }

    //Disables rollDiceButton if all dice are selected
    private void disableRollDice()
    {
        // Example: marking the fifth die brings the count to 5 and turns the button off.
        if (Collections.frequency(selectedDice, true) == 5)
        {
            rollDiceButton.setEnabled(false);
        }
    }

    /**
     * The back key does nothing here, so it cannot leave the turn.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    protected void onDestroy()
    {
        // alternateSound replaces rollSound and shakeSound with new players, so these calls
        // release whichever instances are current.
        rollSound.release();
        shakeSound.release();
        notificationSound.release();
        super.onDestroy();
    }

    //animates finish button if the player already got some points for a certain category
    private void animateFinishButton()
    {
        pointsGot.clear();
        possibleGames.clear();
        pointsGotFiltered.clear();

        // The returned list is indexed by category, like scores, and pointsGot.get(i) below relies
        // on it having at least scores.size() entries.
        pointsGot = YahtzeeUtils.getGames(diceValues, scores, oneShot);
        possibleGames = new ArrayList<>();
        pointsGotFiltered = new ArrayList<>();

        // Example: scores [12, -1, -1, ...] put categories 1 and 2 into possibleGames and their
        // points into pointsGotFiltered at positions 0 and 1.
        for (int i = 0; i < scores.size(); i++)
        {
            if (scores.get(i).equals(-1))
            {
                possibleGames.add(i);
                pointsGotFiltered.add(pointsGot.get(i));
            }
        }

        for (int i = 0; i < pointsGot.size(); i++)
        {
            // Only categories after the 6s trigger the alert, and only while open and worth more
            // than 0 points. The sound and shake run once for each such category.
            if (i > YahtzeeUtils.YAHTZEE_GAME_6 && possibleGames.contains(i) && pointsGotFiltered.get(possibleGames.indexOf(i)) > 0)
            {
                notificationSound.start();

                // The shake animation is loaded and started again for each qualifying category.
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                finishButton.startAnimation(shake);
            }
        }
    }

    //alternates sound when Roll dice button is pressed and changes to shake sound.
    private void alternateSound(boolean play)
    {
        if (play)
        {
            // A stopped or reset MediaPlayer must be prepared again before it can start, so a new
            // player is created each time instead of restarting the old one, which is released.
            rollSound.stop();
            rollSound.reset();
            shakeSound.release();
            shakeSound = MediaPlayer.create(this, R.raw.shake);
            shakeSound.start();
            // Restarting on completion loops the shake sound for as long as the button is held.
            shakeSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    shakeSound.start();
                }
            });
        }
        else
        {
            // Clearing the listener before reset stops the loop from restarting the sound.
            shakeSound.stop();
            shakeSound.setOnCompletionListener(null);
            shakeSound.reset();
            rollSound.release();
            rollSound = MediaPlayer.create(this, R.raw.roll);
            rollSound.start();
        }
    }

    /**
     * Background loop that asks for a reroll about every 50 ms until it is cancelled. The sleep
     * runs off the UI thread, and the view changes are posted back with runOnUiThread, since views
     * may only be changed on the UI thread.
     */
    public class RollDiceAsyncTask extends AsyncTask<Void, String, Void>
    {
        Context mContext;

        public RollDiceAsyncTask(Context context)
        {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... nothing)
        {
            while (true)
            {
                try
                {
                    // cancel(true) interrupts this sleep, so the catch ends the loop at once; the
                    // isCancelled check covers a cancel that lands between sleeps.
                    Thread.sleep(50);

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (changeDice)
                            {
                                rollDice();
                            }
                        }
                    });
                }
                catch (InterruptedException e)
                {
                    break;
                }

                if (isCancelled())
                {
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... item)
        {

        }

        @Override
        protected void onPostExecute(Void x)
        {

        }
    }
}
