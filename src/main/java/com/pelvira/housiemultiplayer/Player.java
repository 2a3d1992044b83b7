package com.pelvira.housiemultiplayer;

import java.util.ArrayList;

/**
 * One player of a game: the name shown, the id that tells players apart across phones, what they
 * won ("Row1" … "Row3", "Game") and the prize money that comes to.
 */
public class Player {

	String name;
	String playerId;
	ArrayList<String> achievements = new ArrayList<String>();
	int prizeMoney;

	/**
	 * Player defines no equals, so lists of players match by the same object, not by the same id.
	 */
	Player(String name, String playerId) {
		this.name = name;
		this.playerId = playerId;
	}
}
