package com.pelvira.housiemultiplayer;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Single game state shared by both modes; the UI activity registers itself and results are passed
 * to OverallGameState.
 */
public class HousieGameState {
	
	static final int FREE_GAME = 0;
	static final int PRIZE_GAME = 1;
	
	private static HousieGameState mHousieGameState;
	
	ArrayList mTickets;
	HousieUIActivity mGameUIActivity;
	
	OverallGameState mOverallGameState;
	
	static HashSet mObtainedCoins ;
	
	static final int GAME_IDLE = 0;	
	static final int SENDING_COIN_RESULT = 1;
	static final int RECEIVING_ROW_RESULTS = 2;
	static final int UPDATING_GAME_STATE = 3;
	static final int WAITING_GAME_STATE_RESULTS = 4;
	
	static final int SERVER = 1;
	static final int CLIENT = 0;
	
	/**
	 * Static and rewritten on each getHousieGameState call, so the last caller's mode wins.
	 */
	static int mode;
	
	static int current_state = GAME_IDLE;
	
	Player mPlayer;
	String mPlayerName;
	
	static ArrayList mPlayers;
	static int ticketsCount;
	static int mGameType;
	ArrayList currentResults;
	
	int no_connections;
	
	int mRow1PrizeMoney;
	int mRow2PrizeMoney;
	int mRow3PrizeMoney;
	int mGamePrizeMoney;
	String mCurrency;
	
	/**
	 * Singleton class
	 */
	private HousieGameState()
	{
		mTickets = new ArrayList();
		mObtainedCoins = new HashSet();
	}
	
	/**
	 * Gets a singleton reference to the Housie game state
	 * @return
	 */
	static HousieGameState getHousieGameState(int amode)
	{
		// Only the first call builds the instance; a later call reuses its tickets and coins until
		// endState clears it.
		if(mHousieGameState==null)
		{
			mHousieGameState = new HousieGameState();
		}
		
		mode = amode;
		return mHousieGameState;
	}
	
	/**
	 * Initializes the HouseGameState
	 * @param players
	 * @param gametype
	 */
	static void initialize(ArrayList players, int gametype)
	{
		mPlayers = players;
		mGameType = gametype;
		mObtainedCoins = new HashSet();
	}
	
	/**
	 * Add a ticket
	 * @param t
	 */
	void addTicket(Ticket t)
	{
		mTickets.add(t);
	}
	
	/**
	 * @param value the drawn coin
	 */
	void updateTickets(int value)
	{

		//If game has been completed, don't update tickets
		if(mOverallGameState.bGameCompleted)return;
		
		mObtainedCoins.add(new Integer(value));
		
		currentResults = new ArrayList();
		
		// Depends on ticketsCount entries already being in mTickets; fewer throws
		// IndexOutOfBoundsException.
		for (int i=0;i<ticketsCount;i++)
		{
			Ticket t = (Ticket)HousieGameState.mHousieGameState.mTickets.get(i);
			
			CoinActionResult cResult = t.updateTicket(value);
			if(cResult.type != CoinActionResult.NO_RESULT)
			{
				currentResults.add(cResult);
				
				mOverallGameState.updateRowWinner(mPlayer, cResult);
			}
		}
		
		// Only client mode reports its results to the server after every coin, including one with
		// no results.
		if(OverallGameState.mode == CLIENT)
		{
			//Send message to server 
			mOverallGameState.sendMessage(mPlayer);
		}
	}

	/**
	 * This function does the update manually
	 * @param ticket ticket number in the list
	 * @param indexX slot number
	 * @param indexY row number
	 * @param drawnCoin The coin that is already drawn
	 * @return If coin number that is being drawn is in ticket
	 */
	boolean updateManualTickets(int ticket, int indexX, int indexY, int drawnCoin)
	{
		currentResults = new ArrayList();
		Ticket t = (Ticket)HousieGameState.mHousieGameState.mTickets.get(ticket);
		// The ticket is only marked when the tapped slot holds the coin just drawn.
		int value = t.slot[indexX][indexY];
		
		if(value != drawnCoin)
			return false;
		
		CoinActionResult cResult = t.updateTicket(value);
		if(cResult.type != CoinActionResult.NO_RESULT)
		{
			currentResults.add(cResult);
		}
		
		return true;
	}

	/**
	 * Register an call back to the UI
	 * @param gameUI
	 */
	void registerUICallBack(HousieUIActivity gameUI, int mode)
	{
		mGameUIActivity = gameUI;
		mOverallGameState = OverallGameState.getGameStateRef(mode);
		mOverallGameState.setHousieUIActivity(mGameUIActivity);
	}
	
	/**
	 * Reset the state 
	 */
	void endState()
	{
		//Reset all objects
		mHousieGameState = null;
		mPlayers =null;
		mTickets = null;
		
	}
}
