/*
 * Shows the single-player results screen: the four winner texts come from string extras on the
 * launching intent, one for each row and one for the full house, and the Done button closes the
 * screen.
 */
package com.pelvira.housiemultiplayer;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class SinglePlayerResultsActivity extends HousieUIActivity{
	
	TextView mRow1WinnerTV;
	TextView mRow2WinnerTV;
	TextView mRow3WinnerTV;
	TextView mHousieWinnerTV;
	OverallGameState mOverallGameStateRef;
	Button mDoneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise find
		// no views.
		setContentView(R.layout.sgameresultslayout);

		//Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mRow1WinnerTV = (TextView) findViewById(R.id.row1winner);
		mRow2WinnerTV = (TextView) findViewById(R.id.row2winner);
		mRow3WinnerTV = (TextView) findViewById(R.id.row3winner);
		mHousieWinnerTV = (TextView) findViewById(R.id.gamewinner);
		mDoneButton = (Button)findViewById(R.id.resultsDoneButton);
		
		// Keys read here must match those put by the launching code, and the intent is expected to
		// carry extras.
		Bundle bundle = getIntent().getExtras();
		
		mRow1WinnerTV.setText(bundle.getString("row1winner"));
		mRow2WinnerTV.setText(bundle.getString("row2winner"));
		mRow3WinnerTV.setText(bundle.getString("row3winner"));
		mHousieWinnerTV.setText(bundle.getString("gamewinner"));
		
		mDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever activity lies beneath on the back stack.
				finish();
			}
		});
		
	}

}
