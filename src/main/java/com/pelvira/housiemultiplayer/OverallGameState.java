package com.pelvira.housiemultiplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The state of the game in progress shared by every screen: the players, the winners of each line
 * and of the full house, the prize money, and the results of the coin just drawn. The host
 * collects each coin's results from every phone and decides its winners; a joining phone sends
 * its own results to the host.
 */
public class OverallGameState {

	private static OverallGameState mOverallGameState;

	static int scrnWidth;
	static int scrnHeight;
	/** 1 on the host, 0 on a joining phone. */
	static int mode;

	HashMap<String, Player> mPlayerMap = new HashMap<String, Player>();
	/** Results of the current coin. */
	ArrayList currentResults = new ArrayList();
	int currentCoin;

	ArrayList<Player>[] row_winners = new ArrayList[3];
	ArrayList<Player> game_winner;
	boolean[] bRowCompleted = new boolean[3];
	boolean bGameCompleted;
	/** Set when this phone sent results for the coin, so no acknowledgement follows. */
	boolean bRowWinner;

	int mRow1PrizeMoney;
	int mRow2PrizeMoney;
	int mRow3PrizeMoney;
	int mGamePrizeMoney;
	String mCurrency;

	HousieUIActivity mHousieUIActivity;

	/** Players who completed each result type (1-3 a line, 5 the full house) on the current coin. */
	private ArrayList<Player>[] mCoinWinners = new ArrayList[6];

	private OverallGameState() {
		initRowResults();
	}

	static synchronized OverallGameState getGameStateRef(int amode) {
		// The mode is static, so each call sets it for the one shared instance.
		mode = amode;
		return getGameStateRef();
	}

	static synchronized OverallGameState getGameStateRef() {
		if (mOverallGameState == null)
			mOverallGameState = new OverallGameState();
		return mOverallGameState;
	}

	void endState() {
		// Only the shared reference is dropped; the next getGameStateRef builds a fresh state. The
		// static mode is kept.
		mOverallGameState = null;
	}

	void setHousieUIActivity(HousieUIActivity activity) {
		mHousieUIActivity = activity;
	}

	void initRowResults() {
		// The lists are replaced, not cleared, so row_winners and game_winner keep the lists they
		// were given.
		for (int type = 0; type < mCoinWinners.length; type++)
			mCoinWinners[type] = new ArrayList<Player>();
	}

	/**
	 * Records that the current coin gave this player a result; a full house whose subType names a
	 * line also completed that line.
	 */
	synchronized void addRowResult(Player player, CoinActionResult result) {
		// Every result, even type 0 or one without a player, is kept for sendMessage. Only types
		// 1-5 name winners.
		currentResults.add(result);
		if (player == null || result.type < 1 || result.type >= mCoinWinners.length)
			return;
		addCoinWinner(result.type, player);
		if (result.type == CoinActionResult.GAME_COMPLETED && result.subType != 0)
			addCoinWinner(result.subType, player);
	}

	private void addCoinWinner(int type, Player player) {
		// The same player reported twice on one coin counts once. Players match by identity.
		if (!mCoinWinners[type].contains(player))
			mCoinWinners[type].add(player);
	}

	/** A result of this phone's own player. */
	void updateRowWinner(Player player, CoinActionResult result) {
		addRowResult(player, result);
	}

	/**
	 * On a joining phone, after each coin: sends the results the coin gave this player to the host,
	 * or nothing, so the screen acknowledges the coin.
	 */
	void sendMessage(Player player) {
		if (currentResults.isEmpty())
			return;
		String msg = "rsltmsg:" + player.playerId + ":" + currentCoin + ":";
		for (int i = 0; i < currentResults.size(); i++) {
			CoinActionResult result = (CoinActionResult) currentResults.get(i);
			msg += result.type + ":";
			if (result.subType != 0)
				msg += result.subType + ":";
		}
		bRowWinner = true;
		mHousieUIActivity.sendMessage(msg);
	}

	/**
	 * On the host, once every phone has answered the coin: each line not yet won, then the full
	 * house, goes to the players who completed it on this coin; the joining phones are told in one
	 * message.
	 */
	synchronized void updateRowResults() {
		String msg = "";
		for (int n = 1; n <= 3; n++) {
			ArrayList<Player> players = mCoinWinners[n];
			// A line already won is never reopened; players who complete it later are dropped.
			if (bRowCompleted[n - 1] || players.isEmpty())
				continue;
			bRowCompleted[n - 1] = true;
			// Everyone who completed the line on this coin shares it.
			row_winners[n - 1] = players;
			msg += announce(n, "Row" + n, players);
		}
		ArrayList<Player> players = mCoinWinners[CoinActionResult.GAME_COMPLETED];
		if (game_winner == null && !players.isEmpty()) {
			game_winner = players;
			msg += announce(CoinActionResult.GAME_COMPLETED, "Game", players);
		}
		// The lists are renewed for the next coin whether or not anything was won.
		initRowResults();
		if (msg.length() > 0)
			mHousieUIActivity.sendMessage("ovrlmsg:" + msg);
	}

	private String announce(int type, String achievement, ArrayList<Player> players) {
		String msg = type + ":";
		for (Player p : players) {
			p.achievements.add(achievement);
			msg += p.playerId + ":";
		}
		mHousieUIActivity.setGameWinners(type, players);
		return msg + "#:";
	}
}
