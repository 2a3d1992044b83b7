/*
 * Runs the host's screen for a manual housie game. Each press of the next-coin button draws a new
 * coin from 1 to 90, marks it on the number chart, updates the host's tickets and sends the coin
 * to connected devices through HousieGameService. Replies arrive as bytes on mHandler and go to
 * processMessageReceived, which parses the colon-separated result, acknowledgement and player
 * messages. Two sets of counters, recvdMsgCount per coin and clientUpd/bSrvrUpd per round, keep
 * the next coin back until every connection has replied, and then apply row results through
 * OverallGameState. setGameWinners shows winners for each prize type, and the game-winner type
 * ends the game.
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
import android.view.ViewGroup;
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

public class ManualHousieGameUIActivity extends HousieUIActivity {

  // Message types sent from the HousieGameService Handler
  public static final int MESSAGE_STATE_CHANGE = 1;
  public static final int MESSAGE_READ = 2;
  public static final int MESSAGE_WRITE = 3;
  public static final int MESSAGE_DEVICE_NAME = 4;
  public static final int MESSAGE_TOAST = 5;
  /**
   * Status bar heights in dp: onCreate picks one by screen density and drawCoin converts it to
   * pixels.
   */
  private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
  private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
  private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;

  // Key names received from the HousieGameService Handler
  public static final String GAME_COMPLETED = "gamecompleted";
  public static final String DEVICE_NAME = "device_name";
  public static final String TOAST = "toast";

  // Member object for the  game services
  private HousieGameService mGameService = null;
  /**
   * Colon-terminated message prefixes: GAMEMSG starts each coin sent out, and RESULTMSG marks a
   * client's row results in processMessageReceived.
   */
  public static final String GAMEMSG = "gamemsg:";
  public static final String CTRLMSG = "ctrlmsg:";
  public static final String ROW_COMPLETED = "rowcompleted:";
  public static final String OVERALLMSG = "ovrlmsg:";
  public static final String RESULTMSG = "rsltmsg:";
  public static final String GAMESETUPCOMPLETED = "gamesetupcompleted";
  public static final String JALDI = "jaldi";

  TextView mRow1WinnerTV;
  TextView mRow2WinnerTV;
  TextView mRow3WinnerTV;
  TextView mJaldiWinnerTV;
  TextView mGameWinnerTV;

  // Layout Views
  LinearLayout mLLayout;
  RelativeLayout mRLayout;
  RelativeLayout mR1Layout;
  RelativeLayout mR2Layout;
  RelativeLayout mR3Layout;
  Button mNextCoinButton;
  Button mPreviousCoinButton;
  Button mQuitButton;
  Button mMuteButton;
  int playerId;

  LinearLayout mTicket1Layout;
  LinearLayout mTicket2Layout;
  LinearLayout mTicket3Layout;
  HousieGameState mHousieGameState;
  OverallGameState mOverallGameStateRef;
  private ArrayAdapter<String> mPlayerListAdapter;
  ListView mPlayersListView;
  /**
   * Reply count per coin, indexed by coin - 1; onCreate sizes it to 90, and a coin is fully
   * answered when its count equals no_connections.
   */
  int[] recvdMsgCount;
  int playerCount;
  ArrayList mPlayerList;
  /**
   * Gates the next-coin button: cleared after a draw while devices are connected, set again when
   * every connection has replied for the coin.
   */
  boolean bNextCoinEnabled = true;
  int previousCoin;
  int currentCoin;
  boolean bSilentModeOn;
  /**
   * Round bookkeeping: bSrvrUpd is true once the host has sent the current coin, and clientUpd
   * counts client replies since then; row results are applied when both are satisfied.
   */
  boolean bSrvrUpd;
  int clientUpd;
  private ManualHousieGameState mManualHousieGameState;
  int mCoinCount;
  /**
   * Coins drawn so far, used to reject repeats; 90 entries means the board is complete.
   */
  HashSet mCoinSet;
  int currentIndex;
  int statusBarHeight;
  boolean bGameStarted;

  // The Handler that gets information back from the HousieGameService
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
          if (readMessage.length() > 0) { processMessageReceived(readMessage); }
          break;
        case MESSAGE_DEVICE_NAME:
          break;
        case MESSAGE_TOAST:
          Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
          break;
      }
    }
  };
  private int scrnHeight;
  private int scrnWidth;

  void BuildDisplayList() {
    ArrayList gameList = new ArrayList();

    Iterator itr = mOverallGameStateRef.mPlayerMap.entrySet().iterator(); 
    while(itr.hasNext()) {
      Map.Entry pairs = (Map.Entry)itr.next();
      Player value = (Player)pairs.getValue();
    } 
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.newhousieuilayout);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Number chart that drawCoin adds coin markers to.
    mRLayout =(RelativeLayout)findViewById(R.id.numberChartRelativeLayout);
    mLLayout =(LinearLayout)findViewById(R.id.gameTicketsLayout);


    mNextCoinButton = (Button) findViewById(R.id.nextCoinButton);
    mPreviousCoinButton = (Button) findViewById(R.id.previousCoinButton);
    mQuitButton = (Button) findViewById(R.id.quitMatchButton);
    mMuteButton = (Button) findViewById(R.id.muteButton);

    mTicket1Layout =(LinearLayout)findViewById(R.id.tLayout1);
    mTicket2Layout =(LinearLayout)findViewById(R.id.tLayout2);
    mTicket3Layout =(LinearLayout)findViewById(R.id.tLayout3);
    
    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    // Screen size is copied into static OverallGameState fields, which ManualHousieTicketView
    // reads, so it must be set before any such view is built.
    scrnHeight = displaymetrics.heightPixels;
    scrnWidth = displaymetrics.widthPixels;
    OverallGameState.scrnHeight = scrnHeight;
    OverallGameState.scrnWidth = scrnWidth;
    recvdMsgCount = new int[90];
    mCoinSet = new HashSet();
    
    mHousieGameState = HousieGameState.getHousieGameState(HousieGameState.SERVER);
    mHousieGameState.registerUICallBack(this, HousieGameState.SERVER);
    copyGameState();
    mManualHousieGameState = ManualHousieGameState.getHousieGameState(ManualHousieGameState.SERVER);
    mManualHousieGameState.registerUICallBack(this, ManualHousieGameState.SERVER);
    // The same handler is given to the service reference and also set statically, so service
    // events reach this activity.
    mGameService = HousieGameService.getHousieGameServiceRef(this, mHandler);
    //Set the handler for Activity
    HousieGameService.setHandler(mHandler);
    mOverallGameStateRef = OverallGameState.getGameStateRef(HousieGameState.SERVER);
    mOverallGameStateRef.setHousieUIActivity(this);
    //initialize players
    mOverallGameStateRef.mRow1PrizeMoney = mHousieGameState.mRow1PrizeMoney;
    mOverallGameStateRef.mRow2PrizeMoney = mHousieGameState.mRow2PrizeMoney;
    mOverallGameStateRef.mRow3PrizeMoney = mHousieGameState.mRow3PrizeMoney;
    mOverallGameStateRef.mGamePrizeMoney = mHousieGameState.mGamePrizeMoney;
    mOverallGameStateRef.mCurrency = "" + mHousieGameState.mCurrency;
    mPlayerListAdapter = new ArrayAdapter<String>(this, R.layout.playerslistitem);
    // Tells connected players that setup has finished; this is dropped with a toast unless the
    // service is connected.
    sendMessage("STUPMSG:"+"GAME_SETUP:"+"COMPLETED$" );
    mPlayerList = new ArrayList();
    playerId = MathEngine.getPlayerId();
    mHousieGameState.mPlayer = new Player(mHousieGameState.mPlayerName, "" + playerId);
    // The host is the first player in the list, so in the PLYRMSG branch the list size minus one
    // counts the remote players.
    mPlayerList.add(mHousieGameState.mPlayer);
    mPlayerListAdapter.add(mHousieGameState.mPlayerName);
    //Initialize UI components
    mRow1WinnerTV = (TextView)findViewById(R.id.row1winner);
    mRow2WinnerTV = (TextView)findViewById(R.id.row2winner);
    mRow3WinnerTV = (TextView)findViewById(R.id.row3winner);
    mGameWinnerTV = (TextView)findViewById(R.id.gamewinner);
    mPlayersListView = (ListView)findViewById(R.id.playersListView);
    mPlayersListView.setAdapter(mPlayerListAdapter);

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Densities other than high, medium and low fall back to the medium height.
    switch(dm.densityDpi){
    case DisplayMetrics.DENSITY_HIGH:
      statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
      break;
    case DisplayMetrics.DENSITY_MEDIUM:
      statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
      break;
    case DisplayMetrics.DENSITY_LOW:
      statusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
      break;
    default:
      statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
    }
    mNextCoinButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (!bNextCoinEnabled) {
            Toast.makeText(getApplicationContext(), "Please wait till all devices communicate", Toast.LENGTH_SHORT).show();
            return;
          }
          //HashSet must have 90 coins
          if (mCoinSet.size()== 90) {

            boardCompleted();

            return;
          }
          
          int coinValue;
          // Redraws random coins until one is not yet in mCoinSet; the size check above stops
          // drawing once all 90 are held.
          do {
              coinValue = MathEngine.generateCoin();
          } while (mCoinSet.contains(new Integer(coinValue)));

          mCoinSet.add(coinValue);
          mCoinCount++;
          mManualHousieGameState.mCurrentCoin=coinValue;
          drawCoin(coinValue);
          
          // Round state is reset before the host's tickets are updated and the coin is sent, so
          // replies for this coin count from zero.
          mOverallGameStateRef.currentResults = new ArrayList();
          bSrvrUpd = false;
          clientUpd = 0;
          mOverallGameStateRef.initRowResults();
          mHousieGameState.updateTickets(coinValue);
          // The shared state is SENDING_COIN_RESULT during the send and becomes
          // RECEIVING_ROW_RESULTS straight after.
          HousieGameState.current_state = HousieGameState.SENDING_COIN_RESULT;
          currentCoin = coinValue;
          sendMessage(GAMEMSG+coinValue+":");
          HousieGameState.current_state = HousieGameState.RECEIVING_ROW_RESULTS;
          bSrvrUpd = true;

          // With no connections clientUpd is 0 and equals no_connections, so the host's results
          // apply at once. With 2 connections the round waits here, and the second reply in
          // processMessageReceived applies it.
          if (bSrvrUpd && clientUpd == mHousieGameState.no_connections){
            if(mOverallGameStateRef.currentResults.size() > 0){
              mOverallGameStateRef.updateRowResults();
            }
            bSrvrUpd = false;
            clientUpd = 0;
          }
          // Drawing is turned off until every connection has replied for this coin; with none
          // connected it stays on.
          bNextCoinEnabled = (mHousieGameState.no_connections == 0);
          
          // Each draw also opens HousieMarkerActivity.
          Intent intent = new Intent(ManualHousieGameUIActivity.this, HousieMarkerActivity.class);
          startActivity(intent);

        }
      });
    drawTickets();
    mPreviousCoinButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // drawCoin stores the latest coin in previousCoin, and coins start at 1, so 0 means
          // nothing has been drawn yet.
          if (previousCoin==0) {
            showAlert("No coins previously drawn");
          } else {
            showAlert("Previous Coin drawn is "+previousCoin);
          }
        }
      });

    // Stops the service, ends the overall game state and closes the screen.
    mQuitButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          if (mGameService != null)
            mGameService.stop();
          mOverallGameStateRef.endState();
          finish();
        }
      });
    
    mMuteButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // The flag read by drawCoin: while it is true no coin sound plays.
          if (bSilentModeOn == false) {
            mMuteButton.setBackgroundResource(R.drawable.circle_sound_on);
            bSilentModeOn = true;
          } else {
            mMuteButton.setBackgroundResource(R.drawable.circle_sound_mute);
            bSilentModeOn = false;
          }
        }
      });

  }
  
  /**
   * Places a marker on a 10-column, 9-row chart that takes 7/22 of the screen height and 1.5/3.5
   * of its width. Coin 37 gives row 3, column 6; on an 800x480 screen each cell is about 20.57 by
   * 28.28 px, so the marker sits at left 123 and top 84.
   */
  private void drawCoin(int coinNumber){
    int row = (coinNumber-1)/10;
    int column = (coinNumber-1) % 10;
    
    Resources r = getResources();
    int i =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, statusBarHeight, r.getDisplayMetrics());
    double heightD = scrnHeight*7/22.0;
    double widthD = scrnWidth*1.5/3.5;
    
    double colheight = heightD/9.0;
    double colwidth = widthD/10.0;
    
    double leftMargin = column*colwidth;
    double topMargin  = row*colheight;
    
    ImageView iv = new ImageView(this);
    
    iv.setImageResource(R.drawable.circle_red_transparent);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)colwidth, (int)colheight);
    
    params.leftMargin = (int)leftMargin;
    params.topMargin  = (int)topMargin;
    params.width = (int)colwidth;
    params.height = (int)colheight;
    mRLayout.addView(iv, params);
    if (!bSilentModeOn) {
      playSound(coinNumber);
    }
    previousCoin = coinNumber;
  }
  
  private void drawTickets(){
    // Only the first three tickets get a layout, but every ticket up to ticketsCount is passed to
    // addTicket.
    for(int i=0;i<HousieGameState.ticketsCount;i++){
      Ticket ticket = (Ticket)mHousieGameState.mTickets.get(i);
      Resources r = this.getResources();
      LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
      HousieTicketView tv = new HousieTicketView(this, ticket);
      tv.setLayoutParams(lparams);
      if (i==0){
        mTicket1Layout.addView(tv);
      }
      if (i==1) {
        mTicket2Layout.addView(tv);
      }
      if (i==2){
        mTicket3Layout.addView(tv);
      }
      mHousieGameState.addTicket(ticket);
    }
  }
  
  private void boardCompleted(){
    showAlert("Board Completed");
  }
  /**
   * Sends a message.
   * @param message  A string of text to send.
   */
  @Override
  public void sendMessage(String message) {
    // Check that we're actually connected before trying anything

    if (mGameService.getState() != HousieGameService.STATE_CONNECTED) {
      Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
      return;
    }

    Log.i("Housie Multi", "Sending Message "+message);
    // Check that there's actually something to send
    if (message.length() > 0)
      {
        // Encoded with the platform default charset, as the read path decodes with new String.
        byte[] send = message.getBytes();
        mGameService.write(send);
      }
    }

  void callback(int cmd, String args) {
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (mGameService != null)
      mGameService.stop();

    mHousieGameState.endState();
  }

  void copyGameState() {
  }
  @Override
  void setGameWinners(int type, ArrayList players) {
    String rsltString="";
    String msgString = "";
    String toastString = "";
    msgString = msgString + type + ":";
    if (mOverallGameStateRef.bGameCompleted) {
      return;
    }
    for (int i=0; i< players.size(); i++) {
      Player p = (Player)players.get(i);
      rsltString = rsltString + p.name + "\n";
      toastString = toastString + p.name + " ";
      msgString = msgString + p.playerId + ":";
    }
    switch (type) {
    // No jaldi view is on this screen, so the field stays null.
    case 0: if (mJaldiWinnerTV != null) mJaldiWinnerTV.setText(rsltString);break;
    case 1: mRow1WinnerTV.setText(rsltString);
      Toast.makeText(this,"Row 1 Winners: "+toastString, Toast.LENGTH_SHORT).show();
      break;
      
    case 2: mRow2WinnerTV.setText(rsltString);
      
      Toast.makeText(this,"Row 2 Winners: "+toastString, Toast.LENGTH_SHORT).show();
      break;
      
    case 3: mRow3WinnerTV.setText(rsltString);
      Toast.makeText(this,"Row 3 Winners: "+toastString, Toast.LENGTH_SHORT).show();
      break;
      
    case 5: mGameWinnerTV.setText(rsltString);
      showWinAlert("Game Winners :"+toastString);
      mOverallGameStateRef.bGameCompleted = true;
      break;
    }
  }

  @Override
  void sendMessageToClients(String message) {
  }

  /*
   * This will have different string based on
   * message Types
   */
  synchronized void processMessageReceived(String message){
    Log.i("Housie Multi", message);
    if (message.contains(RESULTMSG)) {
      if (mOverallGameStateRef.bGameCompleted)
        return;
      //parsing message
      StringTokenizer tokenizer = new StringTokenizer(message,":");
      String temp = tokenizer.nextToken();
      String playerId = tokenizer.nextToken();
      String sCoin = tokenizer.nextToken();
      int coin = parseCoin(sCoin);
      while (tokenizer.hasMoreTokens()) {
        String val = tokenizer.nextToken();
        //create coinActionResult
        Player p = (Player)mOverallGameStateRef.mPlayerMap.get(playerId);
        CoinActionResult cResult = new CoinActionResult(Integer.parseInt(val));
        mOverallGameStateRef.addRowResult(p,cResult);
      }
      // Each result message counts as one reply toward the round, whether or not it held any
      // values.
      clientUpd++;
      if (bSrvrUpd && clientUpd == mHousieGameState.no_connections){
        if(mOverallGameStateRef.currentResults.size() > 0){
          mOverallGameStateRef.updateRowResults();
        }
        bSrvrUpd = false;
        clientUpd = 0;
      }
      if (isCoinInRange(coin)) {
        // Counted only for coins from 1 to 90; when the count reaches no_connections the next coin
        // is allowed.
        recvdMsgCount[coin-1]++;
        if (recvdMsgCount[coin-1] == mHousieGameState.no_connections) {
          // The button shows again once every connection has replied for this coin.
          mNextCoinButton.setVisibility(View.VISIBLE);
          bNextCoinEnabled = true;
          bGameStarted = true;
        }
      }
    }
    // An acknowledgement reads ACKNMSG:coin. An unparsable or out-of-range coin is ignored before
    // anything is counted; otherwise it counts toward both the coin and the round, like a result.
    if (message.contains("ACKNMSG")) {
      if (mOverallGameStateRef.bGameCompleted)
        return;
      StringTokenizer tokenizer = new StringTokenizer(message,":");
      String temp = tokenizer.nextToken();
      String val = tokenizer.nextToken();
      int coin = parseCoin(val);
      Log.i("Housie Multi","Received ACK: "+coin);
      if (!isCoinInRange(coin)) {
        return;
      }
      recvdMsgCount[coin-1]++;
      clientUpd++;
      if (bSrvrUpd && clientUpd == mHousieGameState.no_connections){
        if(mOverallGameStateRef.currentResults.size() > 0){
          mOverallGameStateRef.updateRowResults();
        }
        bSrvrUpd = false;
        clientUpd = 0;
      }
      if (recvdMsgCount[coin-1] == mHousieGameState.no_connections) {
        mNextCoinButton.setVisibility(View.VISIBLE);
        bNextCoinEnabled = true;
      }
    }
    // A join reads PLYRMSG:name:id. With 2 connections, the host and two joins make the list size
    // 3, and 3 - 1 = 2 triggers sending the full list as "PLYRMSG:name:id:name:id:name:id:" and
    // filling mPlayerMap.
    if (message.contains("PLYRMSG")) {
      //player name
      //player Id
      StringTokenizer tokenizer = new StringTokenizer(message,":");
      String temp = tokenizer.nextToken();
      String playerName = tokenizer.nextToken();
      String playerId = tokenizer.nextToken();
      mPlayerList.add(new Player(playerName,playerId));
      mPlayerListAdapter.add(playerName);

      if ( (mPlayerList.size() -1) == mHousieGameState.no_connections ) {
        // send all players
        String plyrMsg="PLYRMSG:";
        for (int index=0;  index<mPlayerList.size();index++) {
          Player p = (Player)mPlayerList.get(index);
          mOverallGameStateRef.mPlayerMap.put(p.playerId, p);
          plyrMsg = plyrMsg + p.name + ":" + p.playerId + ":";
        }
        sendMessage(plyrMsg);
        mNextCoinButton.setEnabled(true);
        BuildDisplayList();
        bGameStarted = true;
      }
    }
  }
  void showResults(String playerName){
  }

  /**
   * Text that is not a number becomes 0, which isCoinInRange rejects.
   */
  private int parseCoin(String token) {
    try {
      return Integer.parseInt(token);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private boolean isCoinInRange(int coin) {
    // Accepts 1 to 90, the length of recvdMsgCount.
    return coin >= 1 && coin <= recvdMsgCount.length;
  }

  private void showAlert(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
        }
      });
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * The dialog cannot be cancelled; Continue opens ResultsActivity with an empty bundle and closes
   * this screen.
   */
  private void showWinAlert(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message).setCancelable(false).setPositiveButton("Continue", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          Bundle bundle = new Bundle();
          Intent i = new Intent(ManualHousieGameUIActivity.this, ResultsActivity.class);
          i.putExtras(bundle);
          startActivity(i);
          finish();
        }
      });
    AlertDialog alert = builder.create();
    alert.show();
  }
 
  void playSound(int coinValue) {
    // The music stream is set to its maximum volume on every coin played.
    AudioManager amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
    // Sets the music stream, which the coin's sound plays on, to full volume before playing it.
    int maxVolume=amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
    amanager.setStreamVolume(AudioManager.STREAM_MUSIC,maxVolume, 0);

    // coin sounds are raw resources laid out consecutively from R.raw.a0
    MediaPlayer mp = MediaPlayer.create(ManualHousieGameUIActivity.this, R.raw.a0 + coinValue);

    // A failed create is only logged and no sound plays; otherwise the player stops and releases
    // itself when playback completes.
    if (mp == null) {
      Log.v(this.toString(), "Create() on MediaPlayer failed.");
    } else {
      mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
          public void onCompletion(MediaPlayer mp) {
            mp.stop();
            mp.release();
          }
        });
      mp.start();
    }
  }
}
