/*
 * Runs a game against one computer player, in which two generated tickets belong, by index, to
 * "You" and "Android". Each Next press draws a coin not drawn before, circles it on the number
 * chart with drawCoin and passes it to both tickets in updateTickets. Row and full-game
 * completions found for that coin are grouped per prize and handed through updateRowResults to
 * setGameWinners. setGameWinners shows the names and sets completion flags, so each prize is
 * awarded once. A full-game win ends with a dialog that opens the results screen with the winners'
 * names.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;

public class HousieSinglePlayerActivity extends Activity {

	ArrayList mTickets;

	Button mNextCoinButton;
	Button mPreviousCoinButton;
	Button mQuitButton;
	Button mMuteButton;

	/**
	 * Coins drawn so far; when its size reaches 90, pressing Next stops drawing.
	 */
	private HashSet mCoinSet;
	private LinearLayout mTicket1Layout;
	private LinearLayout mTicket2Layout;
	private RelativeLayout mRLayout;
	private LinearLayout mLLayout;
	private TextView mRow1WinnerTV;
	private TextView mRow2WinnerTV;
	private TextView mRow3WinnerTV;
	private TextView mGameWinnerTV;
	private int mCoinCount;

	/**
	 * Space-separated winner names for each row, filled by setGameWinners and sent to the results
	 * screen; rows never claimed stay null.
	 */
	String[] row_winner;

	

	/**
	 * Last coin recorded by drawCoin; 0 means nothing has been drawn yet.
	 */
	protected int previousCoin;
	protected int currentCoin;

	String game_winnerstr;
	
	ArrayList[] row_winners;
	ArrayList game_winner;
	Player[]   players;

	/**
	 * Set once a row's prize is awarded; after that, later completions of that row are ignored.
	 */
	boolean[]      bRowCompleted;
	boolean        bGameCompleted;

	protected boolean bSilentModeOn;

	/**
	 * Screen size in pixels, measured in onCreate and used by drawCoin to size chart cells.
	 */
	static int scrnWidth;
	static int scrnHeight;
	
	Player jaldiWinner;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.shousieuilayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mRLayout = (RelativeLayout) findViewById(R.id.numberChartRelativeLayout);
		mLLayout = (LinearLayout) findViewById(R.id.gameTicketsLayout);

		mNextCoinButton = (Button) findViewById(R.id.nextCoinButton);
		mPreviousCoinButton = (Button) findViewById(R.id.previousCoinButton);
		mQuitButton   = (Button) findViewById(R.id.quitMatchButton);
		mMuteButton   = (Button) findViewById(R.id.muteButton);
		

		mCoinSet = new HashSet();

		mTicket1Layout = (LinearLayout) findViewById(R.id.stLayout1);
		mTicket2Layout = (LinearLayout) findViewById(R.id.stLayout2);

		mRow1WinnerTV = (TextView) findViewById(R.id.row1winner);
		mRow2WinnerTV = (TextView) findViewById(R.id.row2winner);
		mRow3WinnerTV = (TextView) findViewById(R.id.row3winner);
		mGameWinnerTV = (TextView) findViewById(R.id.gamewinner);

		row_winner = new String[3];


		mTickets = new ArrayList();

	

		mTickets.add(MathEngine.generateTicket());
		mTickets.add(MathEngine.generateTicket());

	

		row_winners = new ArrayList[3];
		
		game_winner = new ArrayList();
	
		
		bRowCompleted = new boolean[3];

		players = new Player[2];
		// Player index matches ticket index in mTickets, so ticket 0 wins for "You" and ticket 1
		// for "Android".
		players[0] = new Player("You", "0");
		players[1] = new Player("Android", "1");
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		scrnHeight = displaymetrics.heightPixels;
		scrnWidth = displaymetrics.widthPixels;


		mNextCoinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Once all 90 numbers are drawn, the redraw loop below could never find a new
				// coin, so it is skipped.
				if( mCoinSet.size() == 90 ) {

					boardCompleted();
					
				}
				else {
					int coin;
					// Keeps generating until it gets a coin missing from the set; Integer equality
					// lets the boxed value match the stored one.
					do
					{
						coin = MathEngine.generateCoin();
					}while (mCoinSet.contains(new Integer(coin)));
					mCoinSet.add(coin);
					mCoinCount++;
					// The chart cell and previousCoin are updated before the tickets process the
					// coin.
					drawCoin(coin);
					updateTickets(coin);
					currentCoin = coin;
				}
			}
		});


		drawTickets();
	


		mPreviousCoinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// previousCoin holds the last coin drawCoin recorded, so after any draw this
				// reports that coin.
				if( previousCoin == 0)
					showAlert("No coins previously drawn");
				else
					showAlert("Previous Coin drawn is " + previousCoin );
					
			}
		});
		
		mQuitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				
			}
		});
		
		mMuteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag that drawCoin checks before playing the announcement.
				if( !bSilentModeOn) {
					mMuteButton.setBackgroundResource(R.drawable.circle_sound_on);
					bSilentModeOn = true;
				}
				else {
					mMuteButton.setBackgroundResource(R.drawable.circle_sound_mute);
					bSilentModeOn = false;
				}
			}
		});
	}

	
	private void boardCompleted() {

		showAlert("Board Completed");
		
		
	}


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


	/**
	 * Circles a coin on a chart of 10 columns by 9 rows, so coin 37 sits at row 3, column 6. On a
	 * 1080 × 1920 screen the chart is 462.9 × 610.9 px with cells of 46.3 × 67.9. That puts coin
	 * 37's circle at margins 277 and 203.
	 */
	private void drawCoin(int coin) {

		int row = (coin-1) / 10; 
		int column = (coin-1) % 10; 

		Resources r = getResources();

		double     scrnheight = (scrnHeight * 7/22.0);
		double     scrnwidth  = (scrnWidth * 1.5) / 3.5 ;

		double     colheight = scrnheight / 9;
		double     colwidth  = scrnwidth / 10;

		double tickettop = colheight * row;
		double ticketleft = colwidth * column;

		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.circle_red_transparent);



		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)colwidth, (int)colheight);



		params.leftMargin = (int)(ticketleft);
		params.topMargin = (int)(tickettop);
		params.width = (int)colwidth;
		params.height = (int)colheight;



		mRLayout.addView(iv,params);

		if( !bSilentModeOn)
			playSound(coin);

		previousCoin = coin;
		
	}
	
	
	void playSound(int coin) {
		AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Forces the music stream, which the announcement plays on, to full volume.
		int        maxVolume  = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);

		// the number announcements are consecutive raw resources indexed by coin value
		MediaPlayer mp = MediaPlayer.create(this, R.raw.a0 + coin);    
		// create returns null when the clip cannot be prepared; the coin then goes unannounced,
		// but the game continues.
		if (mp == null) {
			Log.v(this.toString(), "Create() on MediaPlayer failed.");
		} else {
			// The player releases itself when the clip ends, so no reference to it needs to be
			// kept.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			});
			mp.start();
		}

	}

	private void drawTickets() {

		for( int i =0; i < 2 ; i++) {

			Ticket ticket = (Ticket) mTickets.get(i);
			Resources r = getResources();
			LinearLayout.LayoutParams lparams = 
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
							LinearLayout.LayoutParams.FILL_PARENT);

			HousieTicketView tv = new SinglePlayerHousieTicketView(this, ticket);
			tv.setLayoutParams(lparams);


			if( i == 0 )
				mTicket1Layout.addView(tv);
			if( i == 1)
				mTicket2Layout.addView(tv);

		}
	}


	void updateTickets(int coin) {

		// Winners are gathered for this coin only, so two tickets completing the same row on one
		// coin share that prize.
		ArrayList[] row_winners = new ArrayList[3];
		ArrayList   game_winners = null;
		
		for (int tno = 0; tno < 2; tno++) {

			Ticket t = (Ticket) mTickets.get(tno);

			CoinActionResult cResult = t.updateTicket(coin);
			
			if( cResult.type == CoinActionResult.NO_RESULT )
				continue;
			
			
			// A result whose type or subType is 1, 2 or 3 names that row; the else-if chain
			// records at most one row per ticket per coin, checking the lower number first.
			if( cResult.type == 1 || cResult.subType == 1 ) {
				if( !bRowCompleted[0]) {
					if( row_winners[0] == null)
						row_winners[0] = new ArrayList();
				
					row_winners[0].add(players[tno]);
				}
			}
			else if( cResult.type == 2 || cResult.subType == 2) {
				if( !bRowCompleted[1]) {
					if( row_winners[1] == null)
						row_winners[1] = new ArrayList();
				
					row_winners[1].add(players[tno]);
				}
			}
				
			else if( cResult.type == 3 || cResult.subType == 3 ){
				if( !bRowCompleted[2]) {
					if( row_winners[2] == null)
						row_winners[2] = new ArrayList();
				
					row_winners[2].add(players[tno]);
				}
			
			}
			
			// Full-game completion is checked apart from rows, so one coin can give the same
			// ticket both a row and the game.
			if( cResult.type == CoinActionResult.GAME_COMPLETED ){
				if( bGameCompleted == false ) {
					if( game_winners == null) {
						game_winners = new ArrayList();
					}
					game_winners.add(players[tno]);
				}
				
			}
				
			
		}

		// Called even when no ticket changed; null entries mean there is nothing to report.
		updateRowResults(row_winners,game_winners);

	}


	/**
	 * Reports rows before the game, so row texts and toasts are set before any game dialog opens;
	 * row index i is passed as prize type i+1.
	 */
	void updateRowResults(ArrayList[] row_winners,ArrayList game_winners) {
	
	
		for( int i =0; i < 3;i++) {
			if( row_winners[i] != null ) {
				
				setGameWinners(i+1,row_winners[i]);
			}	
		}
		
		if( game_winners != null ) {
			setGameWinners(CoinActionResult.GAME_COMPLETED,game_winners);
		}
	}

	/**
	 * Builds a newline-separated list for the text view and a space-separated one for toasts and
	 * the results bundle; winners You and Android give "You\nAndroid\n" and "You Android ". The
	 * flags set here are what stop updateTickets from awarding a prize again.
	 */
	void setGameWinners(int type, ArrayList row_winners) {
		String rsltString = "";
		String msgString =  "";
		String toastString = "";
		
		msgString += type + ":";
	
		for( int i =0; i < row_winners.size(); i++) {
	
			Player p = (Player) row_winners.get(i);
			
			rsltString += p.name + "\n";
			toastString += p.name + " ";
			msgString  += p.playerId + ":";
		}
		
	
		// Types other than 1, 2, 3 and 5 change nothing.
		switch(type) {

		case 1:		
				mRow1WinnerTV.setText(rsltString);
				row_winner[0] = toastString;
				Toast.makeText(this, "Row 1 Winners: " + row_winner[0], Toast.LENGTH_SHORT).show();
				bRowCompleted[0] = true;
				break;
		case 2:		
			mRow2WinnerTV.setText(rsltString);
			row_winner[1] = toastString;
			Toast.makeText(this, "Row 2 Winners: " + row_winner[1], Toast.LENGTH_SHORT).show();
			bRowCompleted[1] = true;
			break;
		case 3:		
			mRow3WinnerTV.setText(rsltString);
			row_winner[2] = toastString;
			Toast.makeText(this, "Row 3 Winners: " + row_winner[2], Toast.LENGTH_SHORT).show();
			bRowCompleted[2] = true;
			break;
		
		case 5:		
			mGameWinnerTV.setText(rsltString);
			game_winnerstr = toastString;
			bGameCompleted = true;
			
			showWinAlert("Game Winners :" + game_winnerstr);
			break;
	
		} 
	
	}



	/**
	 * The dialog closes only through Done, which passes all four winner strings to
	 * SinglePlayerResultsActivity and finishes this screen, ending the game.
	 */
	private void showWinAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("Done",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				//create bundle and add row winners and game winner.
				Bundle bundle = new Bundle();
				bundle.putString("row1winner", row_winner[0]);
				bundle.putString("row2winner", row_winner[1]);
				bundle.putString("row3winner", row_winner[2]);
				bundle.putString("gamewinner", game_winnerstr);
				Intent i = new Intent(HousieSinglePlayerActivity.this, SinglePlayerResultsActivity.class);
				i.putExtras(bundle);
				startActivity(i);
				//start Results activity and exit this activity.
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
}
