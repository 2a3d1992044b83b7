/*
 * Shows the winners held in the host-mode game state once a game ends, and lets the player close
 * the results or open the prize screen. onCreate binds the views and registers itself with the
 * shared OverallGameState. It then turns each non-null winner list (rows one to three, then the
 * full house) into a line of names, each name preceded by a space. Done ends the shared state and
 * then closes the activity.
 */
package com.pelvira.housiemultiplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class ResultsActivity extends HousieUIActivity{
	TextView mRow1WinnerTV;
	TextView mRow2WinnerTV;
	TextView mRow3WinnerTV;
	TextView mHousieWinnerTV;
	Button mDoneButton;
	Button mPrizeMoneyButton;
	/**
	 * Shared host-mode state, read for the winner lists and ended when Done is pressed.
	 */
	OverallGameState mOverallGameStateRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set up the window layout
        setContentView(R.layout.gameresultslayout);

        // Set up the window for full screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mRow1WinnerTV = (TextView)findViewById(R.id.row1winner);
        mRow2WinnerTV = (TextView)findViewById(R.id.row2winner);
        mRow3WinnerTV = (TextView)findViewById(R.id.row3winner);
        mHousieWinnerTV = (TextView)findViewById(R.id.gamewinner);
        mDoneButton = (Button)findViewById(R.id.resultsDoneButton);
        mPrizeMoneyButton = (Button)findViewById(R.id.prizeMoneyButton);
        
        // Registers this activity as the UI of the game state taken in host mode, before any
        // winner lists are read from it.
        mOverallGameStateRef = OverallGameState.getGameStateRef(HousieGameState.SERVER);
        mOverallGameStateRef.setHousieUIActivity(this);
        
        // A null list skips its row. An empty list never enters the loop, so the view keeps
        // whatever text the layout gives it.
        if(mOverallGameStateRef.row_winners[0] != null)
        {
        	String rsltString = "";
        	for(int i=0; i<mOverallGameStateRef.row_winners[0].size(); i++)
            {
            	Player p = mOverallGameStateRef.row_winners[0].get(i);
	  	        rsltString += (" "+p.name);
	  	       // The text is reset on each pass, so after the loop the view shows the whole list:
	  	       // winners named X and Y give " X Y", with a leading space.
	  	       mRow1WinnerTV.setText(rsltString);
            }
        }
        
        if(mOverallGameStateRef.row_winners[1] != null)
        {
        	String rsltString = "";
        	for(int i=0; i<mOverallGameStateRef.row_winners[1].size(); i++)
            {
            	Player p = mOverallGameStateRef.row_winners[1].get(i);
	      	    rsltString += (" "+p.name);
	      	   mRow2WinnerTV.setText(rsltString);
            }
        }
        
        if(mOverallGameStateRef.row_winners[2] != null)
        {
        	String rsltString = "";
        	for(int i=0; i<mOverallGameStateRef.row_winners[2].size(); i++)
            {
            	Player p = mOverallGameStateRef.row_winners[2].get(i);
	      	    rsltString += (" "+p.name);
	      	   mRow3WinnerTV.setText(rsltString);
            }
        }
        // Full-house winners are built into text the same way as the rows.
        if(mOverallGameStateRef.game_winner != null)
        {
        	String rsltString = "";
        	for(int i=0; i<mOverallGameStateRef.game_winner.size(); i++)
            {
            	Player p = mOverallGameStateRef.game_winner.get(i);
	     	    rsltString += (" "+p.name);
	     	   mHousieWinnerTV.setText(rsltString);
            }
        }
		if(HousieGameState.mGameType == HousieGameState.PRIZE_GAME)
		{
			// Enabled only for a prize game. The click handler still checks for a free game and shows a
			// toast instead of opening the prize screen.
			mPrizeMoneyButton.setEnabled(true);
		}
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ends the shared game state first, then closes this screen.
                mOverallGameStateRef.endState();
                finish();
            }
        });
		   
        
        
        mPrizeMoneyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The game type is read again at click time, because it is a static field that
            	// other screens can change after onCreate.
            	if(HousieGameState.mGameType == HousieGameState.FREE_GAME)
            	{
            		Toast.makeText(ResultsActivity.this, " Prize money is not defined", Toast.LENGTH_LONG).show();
            	}
            	else
            	{
                	Intent i = new Intent(ResultsActivity.this,PrizeMoneyActivity.class);
    		        startActivity(i);
            	}
            }
        });
	}

}
