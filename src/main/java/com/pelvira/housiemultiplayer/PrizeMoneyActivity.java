/*
 * Works out each player's prize afresh from the shared game state and lists the players with the
 * currency. Every total is reset to zero, then each line prize and the full-house prize is split
 * evenly among that prize's winners.
 */
package com.pelvira.housiemultiplayer;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Lists every player of the game with what they won: each prize goes in equal whole shares to its
 * winners.
 */
public class PrizeMoneyActivity extends ListActivity {

	OverallGameState mOverallGameStateRef;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prizemoneylayout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mOverallGameStateRef = OverallGameState.getGameStateRef();
		ArrayList<Player> players = new ArrayList<Player>(mOverallGameStateRef.mPlayerMap.values());
		// Totals are reset first, so reopening this screen does not add the shares twice.
		for (Player p : players)
			p.prizeMoney = 0;
		share(mOverallGameStateRef.mRow1PrizeMoney, mOverallGameStateRef.row_winners[0]);
		share(mOverallGameStateRef.mRow2PrizeMoney, mOverallGameStateRef.row_winners[1]);
		share(mOverallGameStateRef.mRow3PrizeMoney, mOverallGameStateRef.row_winners[2]);
		share(mOverallGameStateRef.mGamePrizeMoney, mOverallGameStateRef.game_winner);

		setListAdapter(new CustomAdapter(this, players, mOverallGameStateRef.mCurrency));

		findViewById(R.id.prizeAmountDoneButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private static void share(int prize, ArrayList<Player> winners) {
		// The winners list is null when nobody won that prize; the prize then goes to no one.
		if (winners == null || winners.isEmpty())
			return;
		for (Player p : winners)
			p.prizeMoney += prize / winners.size();
	}
}
