/*
 * Runs the client side of a multiplayer housie game: it builds the ticket and number-chart screen,
 * hooks itself into the HousieGameState and OverallGameState singletons, and announces the player
 * to the server with a PLYRMSG line. Text from HousieGameService reaches mHandler, which splits
 * each read buffer by its prefixes. A coin message marks the chart, updates the tickets and then
 * acknowledges with ACKNMSG unless a row win was flagged. An overall-result message records
 * winners and calls setGameWinners to fill the winner views. A player message fills the player
 * list. Quitting or stopping the activity stops the service and resets the shared state.
 */
package com.pelvira.housiemultiplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * Client screen; the game flow is driven by messages the service posts to mHandler, and coins are
 * drawn locally only through the next-coin button, which is hidden at creation.
 */
public class HousieGameClientUIActivity extends HousieUIActivity {

	private ArrayAdapter<String> mPlayerListArrayAdapter;
	private ListView mPlayersListView;
	/**
	 * Values of Message.what that mHandler switches on; only READ and TOAST lead to any work.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_WRITE = 3;
	private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
	private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
	private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
	LinearLayout mTicket1Layout ;
	LinearLayout mTicket2Layout ;
	LinearLayout mTicket3Layout ;
	
	TextView mRow1WinnerTV;
	TextView mRow2WinnerTV;
	TextView mRow3WinnerTV;
	TextView mGameWinnerTV;
	TextView mJaldiWinnerTV;
	
	LinearLayout mLLayout;
	RelativeLayout mRLayout;
	Button mNextCoinButton;
	Button mPreviousCoinButton;
	Button mQuitButton;
	Button mMuteButton;
	
	HousieGameState mHousieGameState;
	int mCoinCount;
	/**
	 * Coins drawn through the next-coin button; a size of 90 means every number 1 to 90 is used.
	 */
	HashSet mCoinSet;
	/**
	 * Last coin drawn on the chart; 0 means none yet, since coins run from 1 to 90.
	 */
	int previousCoin;
	int statusBarHeight;
	
	String mPlayerName;
	int mPlayerId;
	OverallGameState mOverallGameStateRef;
	ArrayList mPlayerList;
	
	private HousieGameService mGameService = null;
	
	public static final String TOAST = "toast";
	
	public static final String CTRLMSG  = "ctrlmsg:";
	/**
	 * Coin lines read as gamemsg:<coin>: and may sit anywhere inside a read buffer.
	 */
	public static final String GAMEMSG  = "gamemsg:";
	public static final String RSLTMSG  = "rsltmsg:";

	public static final String ROW_COMPLETED = "rowcompleted:";
	
	public static final String GAMESETUPCOMPLETED = "gamesetupcompleted";
	public static final String JALDI = "jaldi";
	public static final String GAME_COMPLETED = "gamecompleted";
	/**
	 * Result lines read as ovrlmsg:<type>:<id>:...:#:<type>:<id>:...:#, with each # closing one
	 * group of player ids.
	 */
	public static final String OVERALLMSG = "ovrlmsg:";
	
	/**
	 * Starts false, so drawCoin plays a sound for each coin until mute is pressed.
	 */
	boolean bSilentModeOn;
		
	private int scrnWidth;
	private int scrnHeight;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.newhousieuilayout);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        
	        mRLayout = (RelativeLayout) findViewById(R.id.numberChartRelativeLayout);
	        mLLayout = (LinearLayout) findViewById(R.id.gameTicketsLayout);
	        mNextCoinButton = (Button) findViewById(R.id.nextCoinButton);
	        mNextCoinButton.setVisibility(View.INVISIBLE);
	        mPreviousCoinButton = (Button) findViewById(R.id.previousCoinButton);
	        mQuitButton = (Button) findViewById(R.id.quitMatchButton);
	        mMuteButton = (Button) findViewById(R.id.muteButton);
	        mTicket1Layout = (LinearLayout) findViewById(R.id.tLayout1);
	        mTicket2Layout = (LinearLayout) findViewById(R.id.tLayout2);
	        mTicket3Layout = (LinearLayout) findViewById(R.id.tLayout3);
	        
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	        // drawCoin sizes chart cells from these local copies; the same values are also
	        // published on OverallGameState's static fields.
	        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        scrnHeight = displaymetrics.heightPixels;
	        scrnWidth = displaymetrics.widthPixels;
	        
	        OverallGameState.scrnHeight = scrnHeight;
	        OverallGameState.scrnWidth = scrnWidth;
	        mCoinSet=new HashSet();

	        //Get my game service instance
	        mGameService = HousieGameService.getHousieGameServiceRef(this, mHandler);
	        HousieGameService.setHandler(mHandler);

	        //Get the game state object (client mode)
	        mHousieGameState=HousieGameState.getHousieGameState(HousieGameState.CLIENT);
	        // The field mPlayerName is read from the intent only further down, so the game state
	        // takes the name from the intent itself.
	        mHousieGameState.mPlayerName = getIntent().getExtras().getString("player_name");
	        
	        //Client mode
	        mHousieGameState.registerUICallBack(this,HousieGameState.CLIENT);

	        //Get the Overall game state object
	        mOverallGameStateRef = OverallGameState.getGameStateRef(HousieGameState.CLIENT);
	        mOverallGameStateRef.setHousieUIActivity(this);
	        
	        //Set the prize money parameters
	        mOverallGameStateRef.mRow1PrizeMoney = mHousieGameState.mRow1PrizeMoney;
	        mOverallGameStateRef.mRow2PrizeMoney = mHousieGameState.mRow2PrizeMoney;
	        mOverallGameStateRef.mRow3PrizeMoney = mHousieGameState.mRow3PrizeMoney;
	        mOverallGameStateRef.mGamePrizeMoney = mHousieGameState.mGamePrizeMoney;
	        // Concatenating with "" turns a null currency into the text "null" rather than leaving
	        // a null reference.
	        mOverallGameStateRef.mCurrency = mHousieGameState.mCurrency + "";
	        
	        //Get the player name passed in the starting intent
	        mPlayerName = getIntent().getExtras().getString("player_name");
	        mPlayerList = new ArrayList();
	        
	        //Get the TextViews for displaying the Winners
	        
	        //Row 1 winner
	        mRow1WinnerTV = (TextView) findViewById(R.id.row1winner);
	        
	        //Row 2 winner
	        mRow2WinnerTV = (TextView) findViewById(R.id.row2winner);
	        
	        //Row 3 winner
	        mRow3WinnerTV = (TextView) findViewById(R.id.row3winner);
	        
	        //Game Winners
	        mGameWinnerTV = (TextView) findViewById(R.id.gamewinner);
	        
	        //Players List View
	        mPlayerListArrayAdapter = new ArrayAdapter(this, R.layout.playerslistitem);
	        mPlayersListView = (ListView) findViewById(R.id.playersListView);
	        mPlayersListView.setAdapter(mPlayerListArrayAdapter);	        

	        mNextCoinButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					int chitti;
					// With all 90 numbers used, the do-while below could never find a fresh coin,
					// so the board is reported as complete instead.
					if(mCoinSet.size()==90){
						boardCompleted();
					}
					else
					{
					// Draws again until a coin not already in mCoinSet comes up; the loop can only
					// end while the set holds fewer than 90 coins.
					do{	
						chitti = MathEngine.generateCoin();
					}while(mCoinSet.contains(new Integer(chitti)));
					mCoinSet.add(chitti);
					mCoinCount++;
					//Display number and draw coin.
					drawCoin(chitti);
					mHousieGameState.updateTickets(chitti);
					// Acknowledges the coin to the server in the same ACKNMSG:<coin>: form that
					// the handler uses.
					sendMessage("ACKNMSG:" + chitti+ ":");
				    }
		    	}
	        });

	          // Views are created from the tickets already in the game state, so those tickets
	          // must exist before this screen opens.
	          drawTickets();
        
	          mPlayerId  = MathEngine.getPlayerId();      
	          mHousieGameState.mPlayer = new Player(mPlayerName,mPlayerId + "");
	          // Announces this player as PLYRMSG:<name>:<id>:, the same name and id pair layout
	          // the handler parses for other players.
	          sendMessage("PLYRMSG:" + mPlayerName + ":" + mPlayerId + ":");
	          
	          mPreviousCoinButton.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
					        	  if(previousCoin == 0)
					        		showAlert("No coins previously drawn");
					        	  else
					        		showAlert("Previous Coin drawn is " + previousCoin);
								}
	        	});
	 
	          mQuitButton.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									//Stop my game service
									if ( mGameService != null )  mGameService.stop();
									
									// endState is called on the overall state before finish;
									// onStop then stops the service again and resets
									// HousieGameState.
									mOverallGameStateRef.endState();
									
							        //Move back to Calling Activity
							        HousieGameClientUIActivity.this.finish();
								}
	          });

	          mMuteButton.setOnClickListener(new OnClickListener() {
							
								@Override
								public void onClick(View arg0) {
									// Only the flag matters for sound, since drawCoin checks
									// bSilentModeOn before calling playSound.
									if(bSilentModeOn == false)
									{
										mMuteButton.setBackgroundResource(R.drawable.circle_sound_on);
										bSilentModeOn = true;
									}
									else
									{
										mMuteButton.setBackgroundResource(R.drawable.circle_sound_mute);
										bSilentModeOn = false;	
									}
								}
	                 });
	    }
	 	
	 	/**
	 	 * Function for drawing the coin on the panel contains the numbers
	 	 * @param coinNumber
	 	 */
	private void drawCoin(int coinNumber)
		{

			int round;
			int rem;

			// Maps coins 1 to 90 onto a 9-row by 10-column grid: coin 37 gives round 3 and rem 6,
			// and coin 90 gives round 8 and rem 9.
			round = (coinNumber-1)/10;

			rem = (coinNumber-1)%10;
			
			//Get the screen sizes
			Resources r = getResources();
			
			double dbrlwidth, dbrlheight;

			dbrlwidth = scrnWidth * 1.5 / 3.5;
			// Evaluated in int arithmetic before it is stored as a double, so any fraction is
			// dropped: a height of 1920 gives 13440/22 = 610.
			dbrlheight = scrnHeight * 7 / 22;
			
			//Draw the ball in appropriate cell
			double colheight, colwidth;
			colheight = dbrlheight/9;
			colwidth = dbrlwidth/10;
			
			// With a screen of 1080 by 1920, cells are about 46.29 wide and 67.78 high, so coin 37
			// lands at left 277 and top 203 once the margins are cast to int.
			double leftMargin = (rem * colwidth);
			double topMargin = round * colheight ;
			
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.circle_red_transparent);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int)colwidth,(int)colheight);
			
	        params.leftMargin = (int)leftMargin;
		    params.topMargin = (int)topMargin;
		  	params.width	  = (int)colwidth; 	
		  	params.height  = (int)colheight;
	
			  // Each coin adds a new overlay view on top of the chart.
			  mRLayout .addView(iv , params);
			  
				if(bSilentModeOn == false)
				{
					playSound(coinNumber);	
				}
				// Remembers this coin for the previous-coin alert.
				previousCoin = coinNumber;
		}
	
	private void drawTickets()
	{

		
		// ticketsCount is a static count in HousieGameState, and ticket i must already be at index
		// i in mTickets.
		for (int i=0;i<HousieGameState.ticketsCount;i++)
		{
			Ticket t = (Ticket)mHousieGameState.mTickets.get(i);
			
			Resources r = getResources();	 
		 
		 	LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
		 			LinearLayout.LayoutParams.FILL_PARENT,
		 			LinearLayout.LayoutParams.FILL_PARENT);
			HousieTicketView tv = new HousieTicketView(this, t);
			
			tv.setLayoutParams(lparams);
	
			// Only the first three tickets get a layout; any ticket past index 2 is built as a
			// view but never shown.
			if(i==0)
				mTicket1Layout.addView(tv);
			if(i==1)
				mTicket2Layout.addView(tv);
			if(i==2)
				mTicket3Layout.addView(tv);
			
			// Appends t to mTickets, which already holds it at index i; updateTickets only reads
			// the first ticketsCount entries.
			mHousieGameState.addTicket(t);
		}
	}

	private void boardCompleted()
	{
		showAlert("Board Completed");
	}
	

	 /**
	  * Runs on every stop, including after showWinAlert starts ResultsActivity, and endState nulls
	  * the singleton, its player list and its tickets.
	  */
	 protected void onStop() {
	        super.onStop();
	        if (mGameService != null) mGameService.stop();
	        
	        mHousieGameState.endState();
	 }
	 
	/** The Handler that gets information back from the HousieGameService
	    This updates the state of the UI Screen
	*/
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// Locks the Handler object itself; the nested lock further down takes the same monitor
        	// again.
        	synchronized( this ) {
	            switch (msg.what) {
	            
	            case MESSAGE_STATE_CHANGE:
	                switch (msg.arg1) {
	                //Do nothing for now
	                }
	                break;
	            case MESSAGE_WRITE:
	                byte[] writeBuf = (byte[]) msg.obj;
	                // construct a string from the buffer
	                String writeMessage = new String(writeBuf);
	                break;
	            case MESSAGE_READ:
	                byte[] readBuf = (byte[]) msg.obj;
	                // construct a string from the valid bytes in the buffer
	                String readMessage = new String(readBuf, 0, msg.arg1);
	                
	                if(readMessage.length() > 0){
	                
	                Log.i("Housie Multi Client",readMessage);
	                
						//Parse GAMEMSG 
						if(readMessage.contains(GAMEMSG) && parseCoin(readMessage.substring(readMessage.indexOf(GAMEMSG))) > 0){
						Log.i("Housie Multi",readMessage);
						
						int idx = readMessage.indexOf(GAMEMSG);
						
						String parseMessage = readMessage.substring(idx);
						
						StringTokenizer st = new StringTokenizer(parseMessage,":");
						String token = st.nextToken();

						String val = st.nextToken();

						//Set the coin number in the Overall game state
						mOverallGameStateRef.currentCoin = Integer.parseInt(val);
						
						// Clears the results of the previous coin before this coin updates the
						// tickets.
						mOverallGameStateRef.currentResults = new ArrayList();
						
						drawCoin(Integer.parseInt(val));
						
			            synchronized( this ) {
				            mHousieGameState.updateTickets(Integer.parseInt(val));
				            
				            //Check whether a Row Winner has been arrived at
				            if(mOverallGameStateRef.bRowWinner){
				            	//If Row Winner is arrived at, don't send the ACK here
				            	//Server needs to update the player details information and then
				            	//Send a new game message
				            	mOverallGameStateRef.bRowWinner = false;
				            	// This break leaves the whole switch, so nothing is acknowledged,
				            	// and any OVERALLMSG or PLYRMSG text in the same buffer is not
				            	// handled.
				            	break;
				            }
				            else	            
				                //Send an ACKNOWLEDGE message to the server 
				                HousieGameClientUIActivity.this.sendMessage("ACKNMSG:" + val + ":");

			            }
				        Log.i("Housie Multi Client","Sending ACKNMSG " + val);
						}
	                
						//Overall game result message
						if(readMessage.contains(OVERALLMSG)){
							int idx = readMessage.indexOf(OVERALLMSG);
							
							String parseMessage = readMessage.substring(idx);
							
							StringTokenizer st = new StringTokenizer(parseMessage,":");
							String token = st.nextToken();
							
							String rsltString ="";
							
							// Winners are recorded on the object returned by the no-argument
							// getGameStateRef, while setGameWinners writes to the game state's own
							// mOverallGameState.
							OverallGameState gameRef = OverallGameState.getGameStateRef();
							
							ArrayList playerList = new ArrayList();
							
							// A missing or non-numeric type becomes -1, which matches no branch
							// below, so the ids in that group update nothing.
							int intVal = st.hasMoreTokens() ? parseNumber(st.nextToken()) : -1;

							while (st.hasMoreTokens()){
								String val = st.nextToken();
                                // For ovrlmsg:1:7:9:#:5:7:#, players 7 and 9 are passed to
                                // setGameWinners as row 1 winners, then player 7 as game winner;
                                // ids after the last # are never passed on.
                                if(val.equals("#")){
                                    //End of players list, start of next list
                                    setGameWinners(intVal,playerList);
                                    playerList = new ArrayList();
                                    if(st.hasMoreTokens())
                                        intVal = parseNumber(st.nextToken());
                                    continue;
                                }
                                
                                // Ids that no PLYRMSG has registered are skipped.
                                Player player = (Player)mOverallGameStateRef.mPlayerMap.get(val);
                                
                                if(player != null)
                                {
                                    rsltString += " " + player.name;
									// Types 1 to 3 index the three row slots, so type 1 goes to
									// row_winners[0].
									if( (intVal==1) || (intVal==2) || (intVal==3)){
										player.achievements.add("Row" + intVal);
										if(gameRef.row_winners[intVal-1]==null)
											gameRef.row_winners[intVal-1] = new ArrayList();
										
										gameRef.row_winners[intVal-1].add(player);
										gameRef.bRowCompleted[intVal-1] = true;
									}
                                    if(intVal ==5){
                                        player.achievements.add("Game");
                                        if(gameRef.game_winner==null)
                                        	gameRef.game_winner = new ArrayList();
                                        
                                        gameRef.game_winner.add(player);
                                    }
									playerList.add(player);
                                 }
							}
						
		                Log.i("Housie Multi",parseMessage);
						}
							
						//PLAYER MSG
						if(readMessage.contains("PLYRMSG")){
							
							int idx = readMessage.indexOf("PLYRMSG");
							
							String parseMessage = readMessage.substring(idx);
							
							StringTokenizer tok = new StringTokenizer(parseMessage,":");
							String token = tok.nextToken();
							
							while (tok.hasMoreTokens()){
								String name = tok.nextToken();
								// A name with no id after it ends the loop and is dropped.
								if(!tok.hasMoreTokens())
									break;
								String id = tok.nextToken();
								
								mPlayerListArrayAdapter.add(name);
								
								Player player = new Player(name,id);
								//Add player to list
								mOverallGameStateRef.mPlayerMap.put(id, player);
							}
		                
						}
	                }
	                break;
	            case MESSAGE_DEVICE_NAME:
	            	break;
	            case MESSAGE_TOAST:
	                // The service puts the toast text in the message's Bundle under the TOAST key.
	                Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST),
	                        Toast.LENGTH_SHORT).show();
	                break;
	            }
        	}
        }
    };
    
    /**
     * Show an alert
     * @param mess
     */
	private void showAlert(String mess)
	{
		// Not cancelable, so the user must press OK to close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(mess)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								//Did not need to add code here
								
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Parses a number, returning -1 if it is not a valid integer
	 */
	private static int parseNumber(String value)
	{
		// Maps non-numeric text to -1 so callers can range-check it; parseCoin relies on coins
		// never being negative.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Returns the coin carried by a game message, or -1 if there is no coin between 1 and 90
	 */
	private static int parseCoin(String message)
	{
		// For gamemsg:45: the second token gives 45; gamemsg:0: and a bare gamemsg: both give -1.
		StringTokenizer st = new StringTokenizer(message,":");
		if(st.countTokens() < 2)
			return -1;
		st.nextToken();
		int coin = parseNumber(st.nextToken());
		return (coin >= 1 && coin <= 90) ? coin : -1;
	}

	/**
	 * Sends a message
	 */
	public synchronized void sendMessage(String message) {
        
        Log.i("Housie Multi", "Sending Message " + message);

        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell the HousieGameService to write
            byte[] send = message.getBytes();
            mGameService.write(send);
        }
    }

	/**
	 * called to set the game winners
	 * @param type
	 * @param players
	 */
	void setGameWinners(int type, ArrayList players, int gametype, ArrayList row_winners)
	{
		String rsltString="";
		String toastString="";
		// Each name goes on its own line for the view and is space-separated for the alert.
		for (int i=0;i<players.size();i++)
		{
			Player p = (Player)players.get(i);
			//Append to result string
			rsltString = rsltString + p.name + "\n";
			//Result String for toast
			toastString += p.name + " ";
		}
		mHousieGameState.mOverallGameState.game_winner = players;
		mGameWinnerTV.setText(rsltString);
		
		// gametype must be 1 to 3, or the index falls outside row_winners.
		mHousieGameState.mOverallGameState.row_winners[gametype-1] = row_winners;
		showWinAlert(toastString + " Win the game");
	}
	
	/**
	 * Called to set the game winners
	 * @param type
	 * @param players
	 */
	void setGameWinners(int type, ArrayList players)
	{
		String rsltString="";
		String msgString = "";
		String toastString="";
		for (int i=0;i<players.size();i++)
		{
			Player p = (Player)players.get(i);
			//Append to result string
			rsltString = rsltString + p.name + "\n";
			
			//Result String for toast
			toastString += p.name + " ";
			
			msgString += type + ":" + p.playerId + ":";
		}
		
		// Types 0 and 1 to 3 update their views, and only type 5 opens the win alert; any other
		// type changes nothing.
		switch (type)
		{
		case 0:
			// mJaldiWinnerTV is never looked up in onCreate, so the null check keeps this branch
			// from setting any text.
			if(mJaldiWinnerTV != null)
				mJaldiWinnerTV.setText(rsltString);
			break;
		case 1:
			mRow1WinnerTV.setText(rsltString);
			Toast.makeText(this, "Row 1 Winners: " + toastString, Toast.LENGTH_SHORT).show();
			// Replaces this row's winner list with the group just parsed, discarding the list the
			// handler built up on the other game state object.
			mHousieGameState.mOverallGameState.row_winners[0] = players;
			break;
		case 2:
			mRow2WinnerTV.setText(rsltString);
			Toast.makeText(this, "Row 2 Winners: " + toastString, Toast.LENGTH_SHORT).show();
			mHousieGameState.mOverallGameState.row_winners[1] = players;
			break;
		case 3:
			mRow3WinnerTV.setText(rsltString);
			Toast.makeText(this, "Row 3 Winners: " + toastString, Toast.LENGTH_SHORT).show();
			mHousieGameState.mOverallGameState.row_winners[2] = players;
			break;
		case 5:
			mGameWinnerTV.setText(rsltString);
			mHousieGameState.mOverallGameState.game_winner = players;
			showWinAlert("Game Winners :" + toastString);
			break;
		}
	}
	
	/**
	 * Show an alert
	 * @param mess
	 */
		private void showWinAlert(String mess)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Continue is the only way out, and it opens ResultsActivity with an empty Bundle
			// before closing this screen.
			builder.setMessage(mess)
					.setCancelable(false)
					.setPositiveButton("Continue",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									//Shift to the Results Screen
					  		        Bundle arguments = new Bundle();
			
					                Intent i = new Intent(HousieGameClientUIActivity.this, ResultsActivity.class);         
					                i.putExtras(arguments);
					                startActivity(i);
					                
					                //Move back to Calling Activity
					                HousieGameClientUIActivity.this.finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}

		void playSound(int val)
		{
			//Set the music stream, which the player below plays on, to its maximum volume
			AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The volume is raised to its maximum on every coin, overriding any level the user
			// set.
			amanager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
	
			//Coin sounds are consecutive resources, offset by the coin value
			MediaPlayer mp = MediaPlayer.create(this, (R.raw.a0 + val));
	
			// MediaPlayer.create returns null when it cannot prepare the resource, so the coin
			// then plays without sound.
			if(mp==null)
				Log.v(this.toString(),"Create() on MediaPlayer failed.");
			else
			{
				// Each coin gets its own player, which releases itself once playback completes.
				mp.setOnCompletionListener(new OnCompletionListener() {
	
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.stop();
						mp.release();
					}
				});
				mp.start();
			}
		}
	 
}
