/*
 * Runs the host's side of a networked 90-number drawing game. Each press of the next-coin button
 * draws an unused number from 1 to 90, marks it on the number chart, can play a sound for it,
 * updates the host's own tickets and broadcasts the number through HousieGameService. Bytes from
 * other devices arrive on mHandler and go to processMessageReceived. That method counts one reply
 * per connection for each number before drawing is re-enabled, and merges claimed rows into the
 * shared OverallGameState. Player registration messages build the player list, and drawing opens
 * once every connection has registered. setGameWinners shows the reported winners, and a full-game
 * win leads to ResultsActivity.
 */
package com.pelvira.housiemultiplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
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
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class HousieGameUIActivity extends HousieUIActivity{
	
	private HousieGameService mGameService = null;
	
	int mCoinCount;
	/**
	 * Gate for the next draw: cleared right after each draw and set again once every connection
	 * has replied for that number.
	 */
	boolean bNextCoinEnabled = true;

	LinearLayout mLLayout;
	RelativeLayout mRLayout;
	/**
	 * Numbers drawn so far; at 90 entries the next press reports the board as completed instead of
	 * drawing.
	 */
	HashSet mCoinSet;
	HousieGameState mHousieGameState;
	Button mNextCoinButton;
	Button mQuitButton;
	Button mMuteButton;
	Button mPreviousCoinButton;
	TextView mRow1WinnerTV;
	TextView mRow2WinnerTV;
	TextView mRow3WinnerTV;
	TextView mJaldiWinnerTV;
	TextView mGameWinnerTV;
	
	LinearLayout mTicket1Layout;
	LinearLayout mTicket2Layout;
	LinearLayout mTicket3Layout;
	ListView mPlayersListView;
	private ArrayAdapter<String>  mPlayerListAdapter ; 
	
	/**
	 * Last number drawn, written by drawCoin; 0 means nothing has been drawn yet.
	 */
	int previousCoin;
	int currentCoin;
	int currentIndex;
	
	/**
	 * Reply count per number, indexed by number minus one, so its length of 90 covers numbers 1 to
	 * 90.
	 */
	int[] recvdMsgCount;
	public static final String CTRLMSG = "ctrlmsg:";
	public static final String JALDI = "jaldi";
	public static final String GAME_COMPLETED = "gamecompleted";
	public static final String GAMESETUPCOMPLETED = "gamesetupcompleted";
	public static final String ROW_COMPLETED = "rowcompleted:";
	public static final String GAMEMSG = "gamemsg:";
	public static final String OVERALLMSG = "ovrlmsg:";
	public static final String RESULTMSG = "rsltmsg:";
	public static final String TOAST = "toast";
	/**
	 * Set once every remote player has registered, or once a results reply brings a number's count
	 * up to the connection count.
	 */
	boolean bGameStarted;

	/**
	 * bSrvrUpd and clientUpd form a two-sided handshake: row results are applied once the host has
	 * sent its number and clientUpd equals the connection count, whichever happens last, and then
	 * both are reset.
	 */
	boolean bSrvrUpd;
	int clientUpd;
	/**
	 * Status bar heights in dp per screen density; drawCoin converts the chosen one to pixels.
	 */
	private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;

	private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;

	private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
	
	private int scrnHeight;
	private int scrnWidth;
	int statusBarHeight;
	RelativeLayout mR1Layout;
	RelativeLayout mR2Layout;
	RelativeLayout mR3Layout;
	OverallGameState  mOverallGameStateRef;
	boolean bSilentModeOn;
	/**
	 * Host player is added first, so size minus one is the number of remote players registered.
	 */
	ArrayList mPlayerList ;
	int playerId;
	int playerCount;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.newhousieuilayout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mRLayout=(RelativeLayout) findViewById(R.id.numberChartRelativeLayout);
        mLLayout =(LinearLayout) findViewById(R.id.gameTicketsLayout);
        mNextCoinButton = (Button) findViewById(R.id.nextCoinButton);
        mPreviousCoinButton =(Button)  findViewById(R.id.previousCoinButton);
        mQuitButton = (Button) findViewById(R.id.quitMatchButton);
        mMuteButton = (Button )findViewById(R.id.muteButton);
        mTicket1Layout =(LinearLayout) findViewById(R.id.tLayout1);
        mTicket2Layout =(LinearLayout) findViewById(R.id.tLayout2);
        mTicket3Layout =(LinearLayout) findViewById(R.id.tLayout3);
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		scrnHeight = displaymetrics.heightPixels;
		scrnWidth = displaymetrics.widthPixels;
		
		// Screen size is also published through OverallGameState's static fields for code that
		// reads it there.
		OverallGameState.scrnHeight = scrnHeight;
		OverallGameState.scrnWidth = scrnWidth;
		
		recvdMsgCount = new int[90];
		mCoinSet = new HashSet();
		// Both the game state and the overall state are shared objects, taken in host mode; prize
		// money and currency are copied from one to the other here.
		mHousieGameState = HousieGameState.getHousieGameState(HousieGameState.SERVER);
		mHousieGameState.registerUICallBack(this,HousieGameState.SERVER);
		
		mGameService = HousieGameService.getHousieGameServiceRef(this, mHandler);
        HousieGameService.setHandler(mHandler);
        
        mOverallGameStateRef = OverallGameState.getGameStateRef(HousieGameState.SERVER);
        mOverallGameStateRef.setHousieUIActivity(this);
        mOverallGameStateRef.mRow1PrizeMoney = mHousieGameState.mRow1PrizeMoney;
        mOverallGameStateRef.mRow2PrizeMoney = mHousieGameState.mRow2PrizeMoney;
        mOverallGameStateRef.mRow3PrizeMoney = mHousieGameState.mRow3PrizeMoney;
        mOverallGameStateRef.mGamePrizeMoney = mHousieGameState.mGamePrizeMoney;
        mOverallGameStateRef.mCurrency = ""+mHousieGameState.mCurrency;
        
        
        mPlayerListAdapter =
                new ArrayAdapter<String>(this, R.layout.playerslistitem);
        // sendMessage only shows a toast if the service is not yet connected, so this setup notice
        // is sent only when a connection already exists.
        sendMessage("STUPMSG:GAME_SETUP:COMPLETED$");
        
        mPlayerList = new ArrayList();
        
        this.playerId = MathEngine.getPlayerId();
        
        // The host becomes a Player under its configured name, with the id from MathEngine as a
        // string, the same form remote ids take in registration messages.
        mHousieGameState.mPlayer = new Player(mHousieGameState.mPlayerName,""+this.playerId);
        mPlayerList.add(mHousieGameState.mPlayer);
        mPlayerListAdapter.add(mHousieGameState.mPlayerName);
       
        
        mRow1WinnerTV = (TextView) findViewById(R.id.row1winner);
        mRow2WinnerTV = (TextView) findViewById(R.id.row2winner);
        mRow3WinnerTV = (TextView) findViewById(R.id.row3winner);
        mGameWinnerTV = (TextView) findViewById(R.id.gamewinner);
        mPlayersListView = (ListView) findViewById(R.id.playersListView);
        mPlayersListView.setAdapter(mPlayerListAdapter);
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Densities other than high, low and medium, such as extra-high, fall back to the medium
        // height of 25.
        switch(displayMetrics.densityDpi){
        case DisplayMetrics.DENSITY_HIGH:
        	statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
        	break;
        case DisplayMetrics.DENSITY_LOW:
        	statusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
        	break;
        case DisplayMetrics.DENSITY_MEDIUM:
        	statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
        	break;
        default:
        	statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
        }
        
        mNextCoinButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Checks run in order: game started, all replies in, board not full; only then is
				// a number drawn.
				if(!bGameStarted){
					Toast.makeText(getApplicationContext(), "Please wait till all devices are ready", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(!bNextCoinEnabled){
					Toast.makeText(getApplicationContext(), "Please wait till all devices communicate", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(mCoinSet.size() == 90){
					boardCompleted();
					return;
				}
				
				int coinValue = 0;
				// Redraws while the number is already in mCoinSet, so each number is drawn at most
				// once per game.
				do{
					   coinValue = MathEngine.generateCoin();
					}while(mCoinSet.contains(new Integer(coinValue)));
					mCoinSet.add(coinValue);
					mCoinCount++;
					drawCoin(coinValue);
					
					//check results and update Map
					mOverallGameStateRef.currentResults = new ArrayList();
					bSrvrUpd = false;
					clientUpd = 0; 
					
					mOverallGameStateRef.initRowResults();
					mHousieGameState.updateTickets(coinValue);
					// tickets updated
					HousieGameState.current_state = HousieGameState.SENDING_COIN_RESULT;
					currentCoin = coinValue;
					sendMessage(GAMEMSG+coinValue+":");
					// server coin update sent
					HousieGameState.current_state = HousieGameState.RECEIVING_ROW_RESULTS;
					bSrvrUpd = true;
					// With no connections, clientUpd 0 already equals no_connections 0, so the
					// host's own results are applied at once; otherwise processMessageReceived
					// applies them when the last reply arrives.
					if(bSrvrUpd && clientUpd == mHousieGameState.no_connections){
										
						if(mOverallGameStateRef.currentResults.size() > 0)
							mOverallGameStateRef.updateRowResults();
						bSrvrUpd = false;
				        clientUpd = 0; 
					}
					
					// Stays false until recvdMsgCount for this number reaches the connection count
					// in processMessageReceived.
					bNextCoinEnabled = false;
					
					
			}
		});
        drawTickets();
        
        mPreviousCoinButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
								
				// previousCoin is 0 only before the first draw, since drawn numbers start at 1.
				if(previousCoin == 0){
					showAlert("No coins previously drawn");
				}else{
					showAlert("Previous Coin drawn is "+previousCoin);
				}
			}
		});
        
        mQuitButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				if(mGameService != null)
	        		mGameService.stop();
				// The overall state is ended before the activity closes; the service is stopped
				// first when present.
				mOverallGameStateRef.endState();
				finish();	
			}
		});
        
        mMuteButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Only bSilentModeOn matters to gameplay: drawCoin skips playSound while it is
				// true.
				if(!bSilentModeOn){
					mMuteButton.setBackgroundResource(R.drawable.circle_sound_on);
					bSilentModeOn =true;
				}else{
					mMuteButton.setBackgroundResource(R.drawable.circle_sound_mute);
					bSilentModeOn =false;
				}
				
			}
		});
		
    }

/**
 * Marks a number on a 9-row by 10-column chart. The chart is 7/22 of the screen height and 1.5/3.5
 * of its width, and each cell takes a ninth of the height and a tenth of the width. For number 47
 * the row is 46/10 = 4 and the column is 46%10 = 6. On an 800-pixel-wide screen widthD is about
 * 342.9, so cells are about 34.3 wide and the left margin is about 205.7, truncated to 205.
 */
private void drawCoin(int coinNumber) {
	
	int row = (coinNumber -1) / 10;
	int column = (coinNumber -1) % 10;
	
	Resources r = getResources();
	int i= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, statusBarHeight, r.getDisplayMetrics());
	double heightD = 7*scrnHeight/22.0;
	double widthD = 1.5*scrnWidth/3.5;
	double colheight = heightD/9;
	double colwidth = widthD/10;
	double leftMargin = column*colwidth ;
	double topMargin = row*colheight;
	// A new translucent marker image is laid over the cell for every drawn number; earlier markers
	// stay in place.
	ImageView iv= new ImageView(this);
	iv.setImageResource(R.drawable.circle_red_transparent);
	
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)colwidth, (int)colheight);
	params.leftMargin=(int)leftMargin;
	params.topMargin= (int)topMargin;
	params.width=(int)colwidth;
	params.height=(int)colheight;
	mRLayout.addView(iv, params);
	if(!bSilentModeOn)
		playSound(coinNumber);
	previousCoin = coinNumber;
	}

/**
 * Each ticket from the game state gets a HousieTicketView placed in the ticket layout matching its
 * index 0, 1 or 2, and is then passed to addTicket.
 */
private void drawTickets(){
	
	for(int i = 0; i < HousieGameState.ticketsCount; i++){
		Ticket ticket = (Ticket) mHousieGameState.mTickets.get(i);
		Resources r = getResources();
		 LinearLayout.LayoutParams lparams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		 HousieTicketView tv = new HousieTicketView(this, ticket);
		 
		 tv.setLayoutParams(lparams);
		if(i == 0)
			mTicket1Layout.addView(tv);
		if(i == 1)
			mTicket2Layout.addView(tv);
		if(i == 2)
			mTicket3Layout.addView(tv);
		mHousieGameState.addTicket(ticket);
	}
}

private void boardCompleted(){
	showAlert("Board Completed");
}


/**
 * Writes the message's bytes, in the platform default charset, to the game service.
 */
@Override
public void sendMessage(String message)
{
	// Check that we're actually connected before trying anything
    if (mGameService.getState() != HousieGameService.STATE_CONNECTED) {
        Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
        return;
    }
    Log.i("Housie Multi", "Sending Message " + message);	
    // Check that there's actually something to send
    if (message.length() > 0) {
        // Get the message bytes and tell the game service to write
        byte[] send = message.getBytes();
        mGameService.write(send);
    }

}

///Call back from Housie Game State
void callback(int cmd, String args) {
	
}

@Override
protected void onStop() {
	super.onStop();
	// Stopping the activity, not only the quit button, ends the connection and the game state.
	if (mGameService != null)
		mGameService.stop();
	mHousieGameState.endState();
}

void showResults(String playerName){
	
}
@Override
void sendMessageToClients(String message){
	
}


/**
 * Builds newline-separated names for the winner label and space-separated names for the toast.
 * Type 0 is jaldi, 1 to 3 are rows and 5 is the full game; other types change nothing. Once
 * bGameCompleted is set, all calls are ignored. For type 2 with players A and B, the label reads
 * "A\nB\n" and the toast reads "Row 2 Winners: A B ".
 */
@Override
void setGameWinners(int type, ArrayList players) {
	String rsltString  = "";
	String msgString = "";
	String toastString = "";
	
	msgString = msgString + type + ":";
	if(!mOverallGameStateRef.bGameCompleted){
		for(int i = 0; i < players.size(); i++){
			Player p = (Player) players.get(i);
			rsltString = rsltString+p.name +"\n";
			toastString = toastString + p.name +" ";
			msgString = msgString + p.playerId +":";
		}
		
		switch(type){
		case 0:
			// No jaldi view is on this screen, so the field stays null.
			if(mJaldiWinnerTV != null)
				mJaldiWinnerTV.setText(rsltString);
			break;
		case 1:			
			mRow1WinnerTV.setText(rsltString);
			Toast.makeText(this, "Row 1 Winners: "+toastString, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			mRow2WinnerTV.setText(rsltString);
			Toast.makeText(this, "Row 2 Winners: "+toastString, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			mRow3WinnerTV.setText(rsltString);
			Toast.makeText(this, "Row 3 Winners: "+toastString, Toast.LENGTH_SHORT).show();
			break;
		case 5:
			mGameWinnerTV.setText(rsltString);
			showWinAlert("Game Winners :"+toastString);
			mOverallGameStateRef.bGameCompleted=true;
			break;
		}
	}
}

/**
 * Each marker is tested separately with contains, so one read holding several markers can pass
 * through more than one branch. The method is synchronized so counter updates from separate calls
 * do not interleave.
 */
synchronized void processMessageReceived(String message){
	Log.i("Housie Multi", message);
	
	 if(message.contains(RESULTMSG)){
			if(mOverallGameStateRef.bGameCompleted)
		    	return;
				// Expected form is control:playerId:number followed by zero or more row codes. For
				// example, "rsltmsg:7:23:1:2" gives player "7", number 23 and results with codes 1
				// and 2.
				StringTokenizer tokenizer = new StringTokenizer(message,":");
				String control = tokenizer.nextToken();
				String playerId = tokenizer.nextToken();
				String coinStr = tokenizer.nextToken();
				int coin = Integer.parseInt(coinStr);
				// Numbers outside 1 to 90 are dropped before they can index recvdMsgCount.
				if(coin < 1 || coin > recvdMsgCount.length)
					return;
				
				while(tokenizer.hasMoreTokens()){
					String val = tokenizer.nextToken();
					// The player is looked up by the id string under which registration stored it
					// in mPlayerMap.
					Player player = (Player) mOverallGameStateRef.mPlayerMap.get(playerId);
					CoinActionResult cResult = new CoinActionResult(Integer.parseInt(val));
					mOverallGameStateRef.addRowResult(player, cResult);
				}
			
				clientUpd++;
				
				if(bSrvrUpd && clientUpd == mHousieGameState.no_connections){
								
					if(mOverallGameStateRef.currentResults.size() > 0)
						mOverallGameStateRef.updateRowResults();
					bSrvrUpd = false;
			        clientUpd = 0; 
				}
				
				// With 3 connections, the third reply for number 23 brings recvdMsgCount[22] to 3,
				// and the next draw is allowed.
				recvdMsgCount[coin- 1]++;
				if(recvdMsgCount[coin- 1] == mHousieGameState.no_connections){
					mNextCoinButton.setVisibility(View.VISIBLE);
					bNextCoinEnabled = true;
					bGameStarted = true;
				}
		  } 
	  // An acknowledgement, "ACKNMSG:number", counts as a reply with no row claims, both for the
	  // handshake and for the per-number count.
	  if(message.contains("ACKNMSG")){
		  if( mOverallGameStateRef.bGameCompleted)
	    	return;
		  StringTokenizer tokenizer = new StringTokenizer(message,":");
			String control = tokenizer.nextToken();
			String coinStr = tokenizer.nextToken();
			int coin = Integer.parseInt(coinStr);
			if(coin < 1 || coin > recvdMsgCount.length)
				return;
			Log.i("Housie Multi", "Received ACK: "+coin);
	    recvdMsgCount[coin-1]++;	
	    clientUpd++;
		if(bSrvrUpd && clientUpd == mHousieGameState.no_connections){
						
			if(mOverallGameStateRef.currentResults.size() > 0)
				mOverallGameStateRef.updateRowResults();
			bSrvrUpd = false;
	        clientUpd = 0; 
		}
	    if(recvdMsgCount[coin-1] == mHousieGameState.no_connections){
			mNextCoinButton.setVisibility(View.VISIBLE);
			bNextCoinEnabled = true;		
			
		}
	  }
	  // Registration form is PLYRMSG:name:id. When registered remote players equal the connection
	  // count, every player goes into mPlayerMap. The full list, "PLYRMSG:name1:id1:name2:id2:",
	  // is then sent and drawing opens. With 2 connections, the list holds host plus 2, and 3 - 1
	  // = 2 triggers it.
	  if(message.contains("PLYRMSG")){
			StringTokenizer tokenizer = new StringTokenizer(message,":");
			String ctrl=tokenizer.nextToken();
			String playerName=tokenizer.nextToken();
			String playerId = tokenizer.nextToken();
			
			mPlayerList.add(new Player(playerName,playerId));
			mPlayerListAdapter.add(playerName);
			if((mPlayerList.size()-1 ) == mHousieGameState.no_connections ){
				String plyrMsg ="PLYRMSG:";
				
				for(int i=0;i< mPlayerList.size();i++){
					Player p=(Player)mPlayerList.get(i);
					mOverallGameStateRef.mPlayerMap.put(p.playerId, p);
					plyrMsg =plyrMsg+p.name+":"+p.playerId+":";
				}
				sendMessage(plyrMsg);
				mNextCoinButton.setEnabled(true);		
				BuildDisplayList();
				bGameStarted = true;
			}
		}
	 
}

	
  void BuildDisplayList() {
     	 ArrayList al = new ArrayList();
         Iterator itr = 
        this.mOverallGameStateRef.mPlayerMap.entrySet().iterator();
           
         while(itr.hasNext()){
        	  Map.Entry pairs = (Map.Entry)itr.next();
        	   Player value = (Player)pairs.getValue();
           }
     }
  
	/**
	 * The dialog cannot be dismissed with back; OK only closes it.
	 */
	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                //do nothing
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Continue opens ResultsActivity with an empty bundle and closes this game screen.
	 */
	private void showWinAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Bundle bundle= new Bundle();
	        	
						Intent i = new Intent(HousieGameUIActivity.this,ResultsActivity.class);
						i.putExtras(bundle);
						startActivity(i);
						finish();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static final String DEVICE_NAME = "device_name";
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
    /**
     * Created with the activity on the main thread, so service messages are handled there, and UI
     * updates from processMessageReceived run on that thread.
     */
    private final Handler mHandler = new Handler() {
    	
        @Override
        public void handleMessage(Message msg) {
        	
            switch (msg.what) {
            case MESSAGE_STATE_CHANGE:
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
                
                if(readMessage.length() >0){
                	processMessageReceived(readMessage);
                }
                	
                break;
            case MESSAGE_TOAST:
                // The toast text is read from the message's data bundle under the TOAST key.
                Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST),
                               Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
	
    void playSound(int coin){
        AudioManager amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE); //For MediaPlayer
        
              // Raises the music stream, which the coin plays on, to its maximum on every coin.
              int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        amanager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        
        MediaPlayer mp;
         // The sound resource is found by adding the coin to R.raw.a0, so the per-coin sounds
         // must have consecutive resource ids; if the sum names no playable resource, create
         // returns null and only a log line is written.
         mp = MediaPlayer.create(this,R.raw.a0+coin);
	     
	    if( mp == null )
	        Log.v( this.toString(), "Create() on MediaPlayer failed." );
	    else
	    {
	        // Each number gets its own MediaPlayer, which is stopped and released when its sound
	        // ends so players do not pile up across draws.
	        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
	        {
	            @Override
	            public void onCompletion( MediaPlayer mp )
	            {
	                mp.stop();
	                mp.release();
	            }
	        });
	        mp.start();
	    }
    }
   
}
