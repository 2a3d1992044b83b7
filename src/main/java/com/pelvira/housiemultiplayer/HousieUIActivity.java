/*
 * An activity whose winner-reporting, messaging and callback methods all have empty bodies, so
 * calling them here does nothing.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;

import java.util.ArrayList;

public class HousieUIActivity extends Activity {

		
	
	
	void setGameWinners(int type, ArrayList players, int gametype, ArrayList row_winners) {}
	void setGameWinners(int type, ArrayList row_winners) {}
	public void sendMessage(String string) {}
	void sendMessageToClients(String msgString) {}

	void callBack(ArrayList al) { }
	
}
