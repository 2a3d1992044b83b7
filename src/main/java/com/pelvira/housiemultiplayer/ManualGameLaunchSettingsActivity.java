/*
 * Collects the settings for the hand-marked game. On Done, the checked radio button sets
 * HousieGameState.ticketsCount to 1, 2 or 3, and that many new tickets are appended to the
 * host-mode state's ticket list. The typed name is then stored as the player name before
 * ManualHousieGameUIActivity starts and this screen closes. An empty name stops the flow with an
 * alert and keeps the screen open.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ManualGameLaunchSettingsActivity extends Activity {

	Button mGameLaunchSettingsDoneButton;
	TextView mPlayerNameTV;
	HousieGameState mHousieGameState;
	RadioGroup noTicketsRadioGroup;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		setContentView(R.layout.gamelaunchsettingslayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mPlayerNameTV = (TextView) findViewById(R.id.playerNameEditText);
		noTicketsRadioGroup = (RadioGroup) findViewById(R.id.ticketsNoRadioGroup);
		mHousieGameState = HousieGameState.getHousieGameState(HousieGameState.SERVER);

		mGameLaunchSettingsDoneButton = (Button) findViewById(R.id.gameSettingsDoneButton);

		mGameLaunchSettingsDoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// update the no tickets to game States
				if( noTicketsRadioGroup.getCheckedRadioButtonId() != -1 ) {
					
					switch( noTicketsRadioGroup.getCheckedRadioButtonId()) {
					
					case R.id.radiotickets1:
						HousieGameState.ticketsCount = 1;
						break;
						
					case R.id.radiotickets2:
						HousieGameState.ticketsCount = 2;
						break;
						
					case R.id.radiotickets3:
						HousieGameState.ticketsCount = 3;
						break;
					}
					
				}
				
				// generate the chosen number of tickets and store them in the game state
				
				for( int i =0; i < HousieGameState.ticketsCount ; i++) {

					Ticket ticket = MathEngine.generateTicket();
					mHousieGameState.mTickets.add(ticket);
				
					}
				
				
				// got player name from user input
				String playerName = mPlayerNameTV.getText() + "";
			
				//check if name is null or empty
				if( playerName == null || playerName.equals("")) {
					showAlert("Please Enter a valid player name");
					return;
				}
				mHousieGameState.mPlayerName = playerName;
				
				//go to the hand-marked game
				Intent intent = new Intent(ManualGameLaunchSettingsActivity.this, ManualHousieGameUIActivity.class);
				startActivity(intent);

				//exit this activity.
				ManualGameLaunchSettingsActivity.this.finish();
			}
		});


	}

	/**
	 * Shows a dialog that only its OK button closes; the button does nothing else.
	 */
	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
}
