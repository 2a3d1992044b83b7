/*
 * Holds a 3 by 9 ticket grid with one SlotLine per row; updateTicket feeds a called number to
 * every row, draws ticks through the attached view and returns a CoinActionResult. setUI must be
 * called before updateTicket, since marking draws on that view.
 */
package com.pelvira.housiemultiplayer;

public class Ticket{
	int[][] slot;
	SlotLine[] mSlotLine;
	HousieTicketView housieTicketView;
	boolean[] bRowCompleted;

	
	Ticket(int[][] slot){
		this.slot = slot;
		mSlotLine = new SlotLine[3];
		bRowCompleted = new boolean[3];
		
		for(int i=0;i<3;i++){
			SlotLine slotline = new SlotLine(slot[i]);				
			mSlotLine[i] = slotline;
		}
	}
	
	public void setUI(HousieTicketView view){
		housieTicketView = view;
	}
	
	public boolean containsCoinValue(int coinvalue){
			for(int i=0; i<3;i++){
				for(int j=0;j<9;j++){
					if(slot[i][j]==coinvalue){
						return true;
					}	
				}
			}						
			return false;		
	}
	
	CoinActionResult updateTicket(int coinValue){
		boolean bRowUpdateResult;
		CoinActionResult result;
		int row_completed = 0;
		
		for(int i=0;i<3;i++){
			bRowUpdateResult = mSlotLine[i].updateSlotLine(coinValue);
			if(bRowUpdateResult){
				// Rows are reported 1-based; if several complete on one call, the last index wins.
				row_completed = i+1;
				bRowCompleted[i]=true;
			}
			for(int j=0;j<9;j++){
				if(slot[i][j]==coinValue){
					housieTicketView.drawCoin(i, j);
				}
			}
		}
		
		if(checkGameOver()){
			//update returnmessage as housie			
			result = new CoinActionResult(CoinActionResult.GAME_COMPLETED);
			// A full house still carries the row just completed as its subtype.
			if(row_completed!=0)
				result.subType = row_completed;
		}
		else{
			// Passes 0 when no row completed on this call.
			result = new CoinActionResult(row_completed);
		}
		return result;
	}
	
	boolean checkGameOver(){
		return (bRowCompleted[0] && bRowCompleted[1] && bRowCompleted[2]);
	}

	public void setUI(ManualHousieTicketView manualHousieTicketView) {
		housieTicketView = manualHousieTicketView;	
	}

}
