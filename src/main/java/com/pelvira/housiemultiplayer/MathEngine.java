package com.pelvira.housiemultiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Random draws for the game: tickets, coins and player ids.
 */
public class MathEngine {

	private static final Random mRandom = new Random();

	/**
	 * A 3 x 9 ticket: five numbers in each row and 0 in its four blank cells; column j holds
	 * numbers of its tens (1-9, 10-19, …, 80-90), ascending down the column, none twice.
	 */
	static Ticket generateTicket() {
		int[][] slot = new int[3][9];
		int[] columnCount = new int[9];
		// Every column gets at least one number: 9 of the 15 go one to a column, and the other 6
		// go to distinct columns, so no column takes more than its three rows.
		ArrayList<Integer> columns = new ArrayList<Integer>();
		for (int j = 0; j < 9; j++) {
			columns.add(j);
			columnCount[j] = 1;
		}
		Collections.shuffle(columns, mRandom);
		// 9 + 6 = 15 numbers: six columns hold two and three hold one.
		for (int k = 0; k < 6; k++)
			columnCount[columns.get(k)]++;

		// Rows take five cells each: the columns with most numbers left are placed first, each in
		// the rows with most room left.
		int[] rowRoom = { 5, 5, 5 };
		boolean[][] filled = new boolean[3][9];
		ArrayList<Integer> order = new ArrayList<Integer>(columns);
		// The two-number columns go first. Each goes to the two roomiest rows, keeping row room
		// within one, so the three single columns finish every row at five.
		Collections.sort(order, (a, b) -> columnCount[b] - columnCount[a]);
		for (int j : order) {
			for (int n = 0; n < columnCount[j]; n++) {
				int best = -1;
				for (int i = 0; i < 3; i++)
					if (!filled[i][j] && (best == -1 || rowRoom[i] > rowRoom[best]))
						best = i;
				filled[best][j] = true;
				rowRoom[best]--;
			}
		}

		for (int j = 0; j < 9; j++) {
			// Column 0 starts at 1 because 0 marks a blank. Column 8 takes 80-90, eleven numbers.
			int low = (j == 0) ? 1 : j * 10;
			int high = (j == 8) ? 90 : j * 10 + 9;
			ArrayList<Integer> numbers = new ArrayList<Integer>();
			for (int v = low; v <= high; v++)
				numbers.add(v);
			Collections.shuffle(numbers, mRandom);
			ArrayList<Integer> picked = new ArrayList<Integer>(numbers.subList(0, columnCount[j]));
			// Sorted and handed out top to bottom, so the column ascends.
			Collections.sort(picked);
			int p = 0;
			for (int i = 0; i < 3; i++)
				if (filled[i][j])
					slot[i][j] = picked.get(p++);
		}
		return new Ticket(slot);
	}

	/**
	 * A coin from 1 to 90, each equally likely.
	 */
	static int generateCoin() {
		// nextInt(90) gives 0-89, and the +1 shifts it to 1-90.
		return mRandom.nextInt(90) + 1;
	}

	/**
	 * A random positive id for this phone's player.
	 */
	static int getPlayerId() {
		// nextInt gives 0 to MAX_VALUE-2; adding 1 gives 1 to MAX_VALUE-1, never 0 and no
		// overflow.
		return mRandom.nextInt(Integer.MAX_VALUE - 1) + 1;
	}
}
