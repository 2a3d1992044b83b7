/*
 * Lets the host enter prize amounts for each row and the full house and pick a currency, then
 * writes them as integers into the host-mode HousieGameState. Opening the screen marks the game as
 * a prize game. Leaving through Done, or through Back with all four fields filled, stores the
 * values. Back with any field empty asks whether to quit, and Yes switches the game to a free game
 * without saving amounts.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Collects prize amounts for the three rows and the full house, plus a currency, and stores them
 * in the game state taken in host mode.
 */
public class RewardsActivity extends Activity
{

	Button mDoneButton;
	/**
	 * Host-mode game state that receives the parsed amounts and the currency.
	 */
	HousieGameState mGameState;
	TextView mGamePrizeMoneyTV;
	TextView mRow1PrizeMoneyTV;
	TextView mRow2PrizeMoneyTV;
	TextView mRow3PrizeMoneyTV;
	Spinner mSpinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set up the window layout
        setContentView(R.layout.rewardslayout);

        // Set up the window for full screen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mDoneButton = (Button)findViewById(R.id.rewardsDoneButton);
        mGameState = HousieGameState.getHousieGameState(HousieGameState.SERVER);
        // Set as soon as the screen opens, so the game counts as a prize game even before any
        // amount is saved. In this screen only Yes in the quit dialog sets it back to free.
        HousieGameState.mGameType = HousieGameState.PRIZE_GAME;
        mRow1PrizeMoneyTV = (TextView)findViewById(R.id.editTextRow1);
        mRow2PrizeMoneyTV = (TextView)findViewById(R.id.editTextRow2);
        mRow3PrizeMoneyTV = (TextView)findViewById(R.id.editTextRow3);
        mGamePrizeMoneyTV = (TextView)findViewById(R.id.editTextGameWinner);
        mSpinner = (Spinner)findViewById(R.id.currencySpinner);
        
        // Currency codes shown in the spinner. The first entry stays selected until the user picks
        // another, so it is what gets stored by default.
        String spinnerArray[] = {"AED","AUD","CHF","CAD","EUR","GBP","INR","JPY","KRW","USD","ZAR"};

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
        					(this, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        mSpinner.setAdapter(spinnerArrayAdapter);
        
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Appending an empty string turns the field's CharSequence into a String, so
            	// equals can test for an empty field.
            	String row1PrizeAmount = mRow1PrizeMoneyTV.getText()+"";
            	String row2PrizeAmount = mRow2PrizeMoneyTV.getText()+"";
            	String row3PrizeAmount = mRow3PrizeMoneyTV.getText()+"";
            	String gamePrizeAmount = mGamePrizeMoneyTV.getText()+"";

            	if(row1PrizeAmount.equals("") || row2PrizeAmount.equals("") ||
            		row3PrizeAmount.equals("") || gamePrizeAmount.equals(""))
            	{
            		// Only asks for the missing amounts; the screen stays open.
            		new AlertDialog.Builder(RewardsActivity.this).setMessage("Please enter all fields")
            				.setCancelable(false).setPositiveButton("OK", null).show();
            	}
            	else
            	{
            		// Each field becomes an int, so a row 1 entry of 50 sets mRow1PrizeMoney to
            		// 50.
            		mGameState.mRow1PrizeMoney = Integer.parseInt(row1PrizeAmount); 
            		mGameState.mRow2PrizeMoney = Integer.parseInt(row2PrizeAmount); 
            		mGameState.mRow3PrizeMoney = Integer.parseInt(row3PrizeAmount); 
            		mGameState.mGamePrizeMoney = Integer.parseInt(gamePrizeAmount); 
            		// Done and Back with all amounts both store the currency.
            		mGameState.mCurrency = (String)mSpinner.getSelectedItem();
            		finish();
            	}
            }
        });
        
        // Row 2 and row 3 prize amounts follow the row 1 amount
        mRow1PrizeMoneyTV.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			// Runs after every edit of row 1 and overwrites rows 2 and 3 with its whole text:
			// typing 1 then 0 leaves 10 in all three. Rows 2 and 3 can still be edited afterwards,
			// but the next change to row 1 replaces them again.
			public void afterTextChanged(Editable arg0) {
				mRow2PrizeMoneyTV.setText(mRow1PrizeMoneyTV.getText());
				mRow3PrizeMoneyTV.setText(mRow1PrizeMoneyTV.getText());
			}
        });        
    }

    	
        /**
         * super is called only when every field is filled, so Back with an empty field does not
         * leave at once; whether the screen closes then depends on the dialog.
         */
        @Override
        public void onBackPressed()
        {
            
            // Back with all four fields filled stores the amounts and currency and leaves. With any
            // field empty it asks first, and the game becomes free if the user agrees.
            String row1PrizeAmount = mRow1PrizeMoneyTV.getText()+"";
        	String row2PrizeAmount = mRow2PrizeMoneyTV.getText()+"";
        	String row3PrizeAmount = mRow3PrizeMoneyTV.getText()+"";
        	String gamePrizeAmount = mGamePrizeMoneyTV.getText()+"";

        	if(row1PrizeAmount.equals("") || row2PrizeAmount.equals("") ||
            		row3PrizeAmount.equals("") || gamePrizeAmount.equals(""))
        	{
        		showAlert("You need to enter all reward amounts. Are you sure you want to quit?");
        	}
        	else
        	{
        		mGameState.mRow1PrizeMoney = Integer.parseInt(row1PrizeAmount); 
        		mGameState.mRow2PrizeMoney = Integer.parseInt(row2PrizeAmount); 
        		mGameState.mRow3PrizeMoney = Integer.parseInt(row3PrizeAmount); 
        		mGameState.mGamePrizeMoney = Integer.parseInt(gamePrizeAmount); 
        		mGameState.mCurrency = (String)mSpinner.getSelectedItem();
        		super.onBackPressed();
        	}
        }
        
	    /**
	     * Builds a Yes/No dialog that cannot be cancelled, so Back cannot dismiss it. Yes makes
	     * the game free and finishes without storing any amounts. No only closes the dialog and
	     * keeps the user on this screen with the fields unchanged.
	     */
	    private void showAlert(String message)
	    {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(message).setCancelable(false)
	    	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int id) {
	    	                
	    	        	   HousieGameState.mGameType = HousieGameState.FREE_GAME;
	        				finish();
	    	           }
	    	       })
	    	       .setNegativeButton("No", new DialogInterface.OnClickListener() {
	    	           public void onClick(DialogInterface dialog, int which) {
	    	                //do nothing
	    	           }
	    	       });
	    	AlertDialog alert = builder.create();
	    	alert.show();  
	    }
    
}
