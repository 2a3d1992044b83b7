/*
 * Keeps one shared state object for a manual housie game: the local player's tickets, the coins
 * drawn and the latest row results. getHousieGameState builds the object lazily, and initialize
 * sets the static players and game type and clears the drawn coins. registerUICallBack must run
 * before updateTickets, because it sets mOverallGameState. endState drops the instance, so the
 * next getter call builds a new one.
 */
package com.pelvira.housiemultiplayer;

import java.util.ArrayList;
import java.util.HashSet;

public class ManualHousieGameState
{

	 ArrayList mTickets = new ArrayList();
	 String mPlayerName;
	 String mCurrency;
	 int mCurrentCoin;
	 int mGamePrizeMoney;
	 int mRow1PrizeMoney;
	 int mRow2PrizeMoney;
	 int mRow3PrizeMoney;
	 private static ManualHousieGameState mHousieGameState;
	 static int  mGameType;
	 static ArrayList mPlayers;
	 static HashSet  mObtainedCoins;
	 Player mPlayer;
	 ArrayList currentResults;
	 static int ticketsCount;
	 int no_connections;
	 HousieUIActivity  mGameUIActivity;
	 static int current_state = 0;
	 static int mode;
	 
	 OverallGameState mOverallGameState;
	 
	 static final int GAME_IDLE = 0;
	 static final int SENDING_COIN_RESULT = 1;
	 static final int RECEIVING_ROW_RESULTS = 2;
	 static final int UPDATING_GAME_STATE = 3;
	 static final int WAITING_GAME_STATE_RESULTS = 4;
	 
	 //Game Types
	 static final int FREE_GAME = 0;
	 static final int PRIZE_GAME = 1;
	 
	 static final int SERVER = 1;
	 static final int CLIENT = 0;
	 
	 
	 private ManualHousieGameState()
	 {
		 mObtainedCoins = new HashSet();
	 }
	 
	 static ManualHousieGameState getHousieGameState(int _mode)
	 {
		 if(mHousieGameState == null)
		 {
			 mHousieGameState = new ManualHousieGameState();
		 }
		 // Overwritten on every call, even when the instance already exists.
		 mode = _mode;
		 return mHousieGameState;
	 }
	 

	 static void initialize(ArrayList players, int gameType)
	 {
		 mPlayers = players;
		 mGameType = gameType;
		 // A new set, so coins from an earlier game are not counted.
		 mObtainedCoins =new HashSet();
		 
		 
	 }
	 
	 void addTicket(Ticket t)
	 {
		mTickets.add(t);
	 }

	 void updateTickets(int coinValue)
	 {	
		//check if the game is ended
		 if( mOverallGameState.bGameCompleted == true )
		 {
			 return;
		 }
		
		mObtainedCoins.add(new Integer(coinValue));
		
		CoinActionResult cResult;
		
		currentResults = new ArrayList();
		// The loop is bounded by the static ticketsCount, not by mTickets.size(). A count larger
		// than the number of added tickets makes get throw.
		for(int i = 0; i < ticketsCount; i++)
		{
			Ticket t = (Ticket)mHousieGameState.mTickets.get(i);
			
			cResult = t.updateTicket(coinValue);
										
			// a result type of 0 means the coin produced no row result
			if(cResult.type != CoinActionResult.NO_RESULT)
			{	
				//at least one row is completed
				currentResults.add(cResult);
				
				//To handle the case where the current player card has any result, it has to be updated before network transaction
				mOverallGameState.updateRowWinner(mPlayer,cResult);
				
			}		
		}
		// Only clients send their player after marking, and the check uses OverallGameState.mode,
		// not this class's mode.
		if( OverallGameState.mode == CLIENT)
		{
			mOverallGameState.sendMessage(mPlayer);
		}
		
	}
	 
	 boolean updateManualTickets(int ticket, int indexX, int indexY, int drawnCoin)
	 {
		 boolean bCorrectCoinPicked = false;
		 currentResults = new ArrayList();
		 Ticket t = (Ticket)mHousieGameState.mTickets.get(ticket);
		 	
		// For example, if this slot holds 23 and 23 was drawn, the ticket is marked and true is
		// returned. Otherwise the ticket is untouched, but currentResults is still reset.
		int coinValue = t.slot[indexX][indexY];
		CoinActionResult cResult;
		
		if(coinValue == drawnCoin)
		{
			bCorrectCoinPicked = true;
			cResult = t.updateTicket(coinValue);
									
			if(cResult.type != CoinActionResult.NO_RESULT)
			{	
				//at least one row is completed
				currentResults.add(cResult);
			}	
		}
		return bCorrectCoinPicked;
	 }
		 
	 void copyGameStates()
	 {

	 }
	 void registerUICallBack(HousieUIActivity activity,int mode)
	 {
		 mGameUIActivity = activity;
		 mOverallGameState = OverallGameState.getGameStateRef(mode);
		 mOverallGameState.setHousieUIActivity(mGameUIActivity);
		 
	 }
	 
	 void  endState()
	 {
		 mHousieGameState = null;
		 mPlayers = null;
		 mTickets = null;
	 }
}
