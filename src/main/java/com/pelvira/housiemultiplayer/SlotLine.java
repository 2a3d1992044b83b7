/*
 * Tracks one nine-cell ticket row, marking called numbers and reporting the call that marks every
 * non-zero number in it.
 */
package com.pelvira.housiemultiplayer;

import java.util.HashSet;

public class SlotLine{
	boolean bCompleted;
	int coinCount;
	HashSet mSlotSet;
	HashSet mCompletedSlotSet;
	
	SlotLine(int[] slot){
		bCompleted = false;
		mSlotSet = new HashSet();
		mCompletedSlotSet = new HashSet();

		for(int i=0 ; i<9 ; i++){
			mSlotSet.add(new Integer(slot[i]));
			if(slot[i]!=0)
				coinCount++;
		}
	}
	
	boolean updateSlotLine(int coinvalue){
		Integer coinInt = new Integer(coinvalue);			
		if(mSlotSet.contains(coinInt)){
			mCompletedSlotSet.add(coinInt);
			// Sets ignore repeated calls, so a row with five numbers completes only on its fifth
			// distinct match.
			if(coinCount == mCompletedSlotSet.size()){
				bCompleted=true;
				return true;
			}
		}
		return false;
	}
}
