/*
 * Client-side joining screen: it takes a host's Bluetooth address from its launching intent,
 * connects to that host through HousieGameService, and reacts to the service's messages posted to
 * mHandler. A 10-second timer shows a one-time hint if no connection arrives first. A device-name
 * message cancels that timer, sends a CNCTMSG greeting and flips the ViewSwitcher to the settings
 * page. Control messages from the host fill the client game state, and an STUPMSG reveals the done
 * button, which builds tickets and opens HousieGameClientUIActivity with the player name.
 * setupClient must run before any connect, because it creates the service reference and registers
 * the handler.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class ClientGameLaunchActivity extends Activity
{

    TextView mPlayerNameTextView;

    Button mGameLaunchSettingsDoneButton;

    /**
     * Client-mode game state; the done button adds the generated tickets to it.
     */
    HousieGameState mHousieGameState;

    // Messages written to the connection
    private ArrayAdapter<String> mConversationArrayAdapter;
    // String buffer for outgoing messages
    private StringBuffer mOutStringBuffer;

    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the game service
    private HousieGameService mGameService = null;

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    // Message types sent from the game service Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_RESET = 8;

    // Key names received from the game service Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    static final String PLAYER_NAME = "player_name";

    /**
     * Static, so it is shared by every instance. It is true while the timeout hint may still be
     * shown, and is cleared by onStop, onBackPressed, the first device-name message and the hint
     * runnable itself.
     */
    static boolean bToastActive;

    String mServerAddress;
    
    ViewSwitcher mViewSwitcher;
    
    /**
     * Never read.
     */
    String prevMsg = "";
    
    boolean bfirstTimerTaskCompleted;
    
    /**
     * Drives the connection-timeout hint; it is cancelled once connected, stopped, reset or backed
     * out of.
     */
    Timer mConnectTimer;
    
    /**
     * True until the first device-name message, so the ViewSwitcher advances only once even if the
     * service reports a name again.
     */
    boolean mInitView = true;

    /**
     * The first run cancels the timer and clears bToastActive, so any tick already queued behind
     * it shows nothing more.
     */
    private Runnable showToastUI = new Runnable()
    {
        public void run()
        {
            // Runs on the UI thread
            if(bToastActive)
                Toast.makeText(ClientGameLaunchActivity.this, "Connection taking too long to connect. You can use the Retry button to reconnect", Toast.LENGTH_LONG).show();
            
            mConnectTimer.cancel();
            bToastActive = false;

        }
    };
    
    /**
     * Called from the Timer's background thread, so it hands the work to the UI thread before
     * touching Toast.
     */
    void showToast()
    {
        runOnUiThread(showToastUI);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientgamelaunchactivity);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mRetryButton = (Button) findViewById(R.id.retryButton);
        
        // Precondition: the launching intent carries the host address in its extras under
        // DeviceListActivity.EXTRA_DEVICE_ADDRESS.
        Bundle bundle = this.getIntent().getExtras();
        
        mServerAddress = bundle.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        
        mViewSwitcher = (ViewSwitcher)findViewById(R.id.clientGameLaunchViewSwitcher);
        
        mPlayerNameTextView = (TextView)findViewById(R.id.cglplayerNameEditText);

        // The game state in client mode; the host settings screen takes it in host mode.
        mHousieGameState = HousieGameState.getHousieGameState(HousieGameState.CLIENT);
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mConversationArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.message);

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null)
        {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        else
        {

            // Retry only closes this screen, going back to whatever screen started it.
            mRetryButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    finish();


                }
            });
            
            // The first run comes after 10000 ms, then every 500 ms until the hint runnable
            // cancels the timer; with no connection by 10 s, exactly one hint appears.
            mConnectTimer = new Timer();
            
            mConnectTimer.schedule(new TimerTask(){

                @Override
                public void run()
                {
                    showToast();
                }
                
            }, 10000, 500);

            // Set right after scheduling; the first tick is 10 s away, so the flag is true before
            // any tick reads it.
            bToastActive = true;

        }
    }

    /**
     * Runs on every start, so returning to the activity with the service already set up starts it
     * if idle and calls connect again. With Bluetooth off it only asks for it to be enabled;
     * onActivityResult then sets up and connects.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        
        // If BT is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled())
        {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

        }
        else
        {
            if (mGameService == null)
                setupClient();

        }
        if (mGameService != null)
        {
            // Only an idle service is started before connecting.
            if (mGameService.getState() == HousieGameService.STATE_NONE)
            {
                // Start the game service
                mGameService.start();
            }
        }
        
        if (mGameService != null)
        {
            // getRemoteDevice throws IllegalArgumentException for a malformed address.
            BluetoothDevice device =  mBluetoothAdapter.getRemoteDevice(mServerAddress);
            // Attempt to connect to the device
            mGameService.connect(device);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Bluetooth turned on at onStart's prompt: set up and connect as onStart does when it is on.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK && mGameService == null)
        {
            setupClient();
            mGameService.connect(mBluetoothAdapter.getRemoteDevice(mServerAddress));
        }
    }

    @Override
    public synchronized void onResume()
    {
        super.onResume();

        
        
    }

    /**
     * Wires the settings widgets and obtains the game service with mHandler as its callback.
     * Afterwards mGameService is non-null, which is how onStart and onActivityResult avoid running
     * this twice.
     */
    private void setupClient()
    {


        noTicketsRadioGroup = (RadioGroup) findViewById(R.id.cglticketsNoRadioGroup);

        mGameLaunchSettingsDoneButton = (Button)findViewById(R.id.cglgameSettingsDoneButton);
       
        // Hidden until the host sends STUPMSG (see mHandler), so settings cannot be confirmed
        // before the host is ready.
        mGameLaunchSettingsDoneButton.setVisibility(View.INVISIBLE);
        
        mGameLaunchSettingsDoneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // ticketsCount is static; with no button checked, or an id outside the three
                // cases, it keeps its earlier value, e.g. 2 from a previous game.
                if (noTicketsRadioGroup.getCheckedRadioButtonId() != -1)
                {
                    switch (noTicketsRadioGroup
                            .getCheckedRadioButtonId())
                    {
                        case R.id.cglradiotickets1:
                            HousieGameState.ticketsCount = 1;
                            break;

                        case R.id.cglradiotickets2:
                            HousieGameState.ticketsCount = 2;
                            break;

                        case R.id.cglradiotickets3:
                            HousieGameState.ticketsCount = 3;
                            break;

                    }

                }

                // Generate the Tickets based on the ticketsCount
                for (int i = 0; i < HousieGameState.ticketsCount; i++)
                {
                    mHousieGameState
                            .addTicket(MathEngine.generateTicket());

                }
                
                
                // Appending "" turns the CharSequence into a String that is never null, so only
                // the empty check matters.
                String playerName = mPlayerNameTextView.getText()+"";
                
                if(playerName != null && !playerName.equals(""))
                {
                    Intent intent = new Intent(ClientGameLaunchActivity.this,HousieGameClientUIActivity.class);
                    // The literal key has the same value as PLAYER_NAME.
                    intent.putExtra("player_name", playerName);
                    startActivity(intent);
                    
                    // Finishing removes this screen from the back stack once the game screen
                    // starts.
                    finish();
                    
                    
                }
                else
                {
                    showAlert("Please Enter a valid player name");
                }
         
            }
        });

        // Initialize the HousieGameService to perform bluetooth connections
        mGameService = HousieGameService.getHousieGameServiceRef(this, mHandler);
        // Both settings are made on the returned service before any connect, so replies reach
        // mHandler in client mode.
        mGameService.bClientMode = true;
        HousieGameService.setHandler(mHandler);

        // Initialize the buffer for outgoing messages
        mOutStringBuffer = new StringBuffer("");
        
        
        
        
    }

    @Override
    public synchronized void onPause()
    {
        super.onPause();

    }

    @Override
    public void onStop()
    {
        super.onStop();
        
        // Leaving the foreground ends the timeout hint.
        mConnectTimer.cancel();
        bToastActive = false;

       

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        

    }
    
    @Override
    public void onBackPressed()
    {
        // super finishes the activity; the service is then stopped and the hint timer ended.
        super.onBackPressed();
        if (mGameService != null)
            mGameService.stop();
        
        mConnectTimer.cancel();
        bToastActive = false;
    }

    /**
     * Asks the system to make the device discoverable for 300 seconds, unless it is already
     * connectable and discoverable.
     */
    private void ensureDiscoverable()
    {
        if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
        {
            Intent discoverableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                    300);
            startActivity(discoverableIntent);
        }
    }

    /**
     * Sends a message.
     * 
     * @param message
     *            A string of text to send.
     */
    private void sendMessage(String message)
    {
        // Check that we're actually connected before trying anything
        if (mGameService.getState() != HousieGameService.STATE_CONNECTED)
        {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Check that there's actually something to send
        if (message.length() > 0)
        {
            // Get the message bytes and tell the game service to write
            byte[] send = message.getBytes();
            // Bytes use the platform default charset, the same one new String(bytes) in mHandler
            // decodes with.
            mGameService.write(send);

            // Reset out string buffer to zero
            mOutStringBuffer.setLength(0);
        }
    }

    // The Handler that gets information back from the game service
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The Handler is built during construction on the UI thread and uses that thread's
            // Looper, so widgets can be touched directly in each case.
            switch (msg.what)
            {
                // State changes are ignored here.
                case MESSAGE_STATE_CHANGE:
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    // construct a string from the buffer
                    String writeMessage = new String(writeBuf);
                    // Records each sent message with a "Me:  " prefix.
                    mConversationArrayAdapter.add("Me:  " + writeMessage);

                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the buffer
                    

                    String rdMessage = new String(readBuf);

                    if (rdMessage.length() > 0)
                    {
                        
                        // Any read containing STUPMSG anywhere only reveals the done button; such
                        // a read is not parsed, even if it also carries a ctrlmsg.
                        if(rdMessage.contains("STUPMSG"))
                            mGameLaunchSettingsDoneButton.setVisibility(View.VISIBLE);
                        else
                        {
                            try
                            {
                                processMessage(rdMessage);
                            }
                            catch (NoSuchElementException | NumberFormatException e)
                            {
                                // A control message cut short, or with a field that is not a
                                // number, keeps the fields read before it.
                            }
                        }

                    }

                    break;
                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getApplicationContext(),
                            "Connected to " + mConnectedDeviceName,
                            Toast.LENGTH_SHORT).show();

                    // The local adapter name is sent twice, e.g. "CNCTMSG:Phone:Phone" for a
                    // device named Phone.
                    String mDeviceName = mBluetoothAdapter.getName();
                    String stupMessageToHost = "CNCTMSG" + ":" + mDeviceName
                            + ":" + mDeviceName;

                    // Sending the Bluetooth adapter name to the host device
                    ClientGameLaunchActivity.this.sendMessage(stupMessageToHost);

                    if(mInitView)
                    {
                        mViewSwitcher.showNext();
                        
                        mInitView = false;
                        
                        // Now that a connection exists, the timeout hint is stopped before it can
                        // fire.
                        mConnectTimer.cancel();
                        
                        bToastActive = false;
                        
                        Toast.makeText(
                            getApplicationContext(),
                            "Please wait for communication from the Host Device",
                            Toast.LENGTH_LONG).show();
                    }
                    
                    break;
                case MESSAGE_TOAST:

                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString(TOAST), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case MESSAGE_RESET:

                    Toast.makeText(getApplicationContext(),
                            msg.getData().getString("reset"), Toast.LENGTH_SHORT)
                            .show();

                    // Stopped so the timeout hint cannot appear over the reset alert.
                    mConnectTimer.cancel();
                    
                    showResetAlert("There is a problem with your Bluetooth Connection and should be reset!!");

                    break;
            }
        }
    };

    RadioGroup noTicketsRadioGroup;
    
    Button mRetryButton;

    /**
     * Non-cancelable alert whose OK button only dismisses it.
     */
    private void showAlert(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Parses only messages containing "ctrlmsg:" and ignores everything else; exceptions from
     * malformed fields go back to the caller.
     */
    void processMessage(String message)
    {
        
        
        
        if (message.length() > 0)
        {
            if(message.contains("ctrlmsg:"))
            {
                Log.i("Housie Multi", message);
                
                
                // Drops anything before the tag, e.g. "xxctrlmsg:3:1" becomes "ctrlmsg:3:1".
                message = message.substring(message
                        .indexOf("ctrlmsg:"));

                
                // Layout "ctrlmsg:<connections>:<gameType>[:row1:row2:row3:game:currency]"; e.g.
                // "ctrlmsg:3:1:10:10:10:50:INR". Fewer tokens throw NoSuchElementException,
                // non-numbers NumberFormatException; the handler catches both.
                StringTokenizer tk = new StringTokenizer(message, ":");

                // skip the message tag
                tk.nextToken();
                String connectionsToken = tk.nextToken();

                // With "ctrlmsg:3:1" this sets no_connections to 3 and mGameType to 1.
                mHousieGameState.no_connections = Integer.parseInt(connectionsToken);

                String gameTypeToken = tk.nextToken();
                int  gameTypeVal = Integer.parseInt(gameTypeToken);
                
                HousieGameState.mGameType = gameTypeVal;
                
                // The prize fields go to the object returned here for client mode.
                HousieGameState  mGameState = HousieGameState
                        .getHousieGameState(HousieGameState.CLIENT);
                
                // Prize money mode carries the prize amounts and currency
                if(gameTypeVal == HousieGameState.PRIZE_GAME)
                {
                    
                    String Row1Prize = tk.nextToken();
                    int Row1Count = Integer.parseInt(Row1Prize);
                    mGameState.mRow1PrizeMoney = Row1Count;
                    
                    String Row2Prize = tk.nextToken();
                    int Row2Count = Integer.parseInt(Row2Prize);
                    mGameState.mRow2PrizeMoney = Row2Count;
                    
                    String Row3Prize = tk.nextToken();
                    int Row3Count = Integer.parseInt(Row3Prize);
                    mGameState.mRow3PrizeMoney = Row3Count;
                    
                    String GamePrize = tk.nextToken();
                    int GameCount = Integer.parseInt(GamePrize);
                    mGameState.mGamePrizeMoney = GameCount;
                    
                    // The currency is kept as text, e.g. "INR"; any tokens after it are ignored.
                    String currency = tk.nextToken();
                    
                    mGameState.mCurrency = currency;
                
                }
            }
        }
    }
    
    /**
     * Non-cancelable. OK stops the service, opens the system Bluetooth settings, asks the user to
     * toggle Bluetooth and closes this screen.
     */
    private void showResetAlert(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        
                        
                        if(mGameService != null)
                            mGameService.stop();
                        
                        Intent intentOpenBluetoothSettings = new Intent();  
                        intentOpenBluetoothSettings.setAction(  
                        android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);  
                        startActivity(intentOpenBluetoothSettings); 

                        
                        Toast.makeText(
                            ClientGameLaunchActivity.this,
                            "Please turn off your bluetooth and turn it on again",
                            Toast.LENGTH_LONG).show();
                        
                        finish();
                        
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
