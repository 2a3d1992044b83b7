/*
 * Host-side setup screen: the player picks a ticket count and enters a name. The done button then
 * fills the server-mode game state with that many generated tickets and the name, opens
 * HousieGameUIActivity and closes itself. ClientGameLaunchActivity passes the name through an
 * intent extra, whereas this screen stores it in mPlayerName on the game state.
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

public class GameLaunchSettingsActivity extends Activity
{

    TextView mPlayerNameTV;

    Button mGameLaunchSettingsDoneButton;

    HousieGameState mHousieGameState;

    /**
     * Never set, so it stays false and HousieGameUIActivity is the one opened.
     */
    boolean bManualMode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamelaunchsettingslayout);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mPlayerNameTV = (TextView) findViewById(R.id.playerNameEditText);

        noTicketsRadioGroup = (RadioGroup) findViewById(R.id.ticketsNoRadioGroup);

        // Server-mode game state; the tickets and the name are written into it before the next
        // screen opens.
        mHousieGameState = HousieGameState
                .getHousieGameState(HousieGameState.SERVER);

        mGameLaunchSettingsDoneButton = (Button) findViewById(R.id.gameSettingsDoneButton);

        mGameLaunchSettingsDoneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // ticketsCount is a static field; with no selection it keeps its earlier value,
                // e.g. 3 from a previous game, and that many tickets are generated.
                if (noTicketsRadioGroup.getCheckedRadioButtonId() != -1)
                {
                    switch (noTicketsRadioGroup
                            .getCheckedRadioButtonId())
                    {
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

                // Generate the Tickets based on the ticketsCount
                for (int i = 0; i < HousieGameState.ticketsCount; i++)
                {
                    // Appends one generated ticket per pass to mTickets; tickets already in the
                    // list stay there.
                    mHousieGameState.mTickets
                            .add(MathEngine.generateTicket());

                }

                // Appending "" yields a String that is never null, so an empty name is the only
                // case rejected.
                String playerName = mPlayerNameTV.getText() + "";

                if (playerName != null && !playerName.equals(""))
                {
                    mHousieGameState.mPlayerName = playerName;

                    if (bManualMode)
                    {
                        Intent intent = new Intent(
                                GameLaunchSettingsActivity.this,
                                ManualHousieGameUIActivity.class);

                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(
                                GameLaunchSettingsActivity.this,
                                HousieGameUIActivity.class);

                        startActivity(intent);
                      
                    }
                    // Finishes after starting the game screen, so Back from that screen does not
                    // return here.
                    finish();
                }
                else
                {
                    showAlert("Please Enter a valid player name");
                }

            }
        });
    }
    
    RadioGroup noTicketsRadioGroup;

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

}
