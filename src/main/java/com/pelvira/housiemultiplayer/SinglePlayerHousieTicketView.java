/*
 * Builds the on-screen view of one housie ticket: the two-argument constructor sizes a 3 by 9 grid
 * from the single-player screen dimensions, adds a centred blue number label for each non-empty
 * cell, then attaches itself to the ticket so that later drawCoin calls lay a red tick image over
 * a marked cell at the same position.
 */
package com.pelvira.housiemultiplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SinglePlayerHousieTicketView extends HousieTicketView {
	Context mContext;
	double layoutht;
	double colheight;
	double colwidth;
	
	public SinglePlayerHousieTicketView(Context context) {
		super(context);
	}
	
	public SinglePlayerHousieTicketView(Context context, Ticket mTicket) {
		super(context);
		mContext = context;
		
		Resources r = getResources();
		int borderX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
		int borderY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
		// Column width is the ticket width (2/3.5 of the screen) less a 10dp border, split over
		// nine columns; a 700px screen at density 1 gives (400-10)/9, about 43px.
		double layoutwdth = (2*HousieSinglePlayerActivity.scrnWidth/3.5);
		colwidth = (layoutwdth-borderX)/9;
		layoutht = (7*HousieSinglePlayerActivity.scrnHeight/11);
		// Row height is 2/17 of the bordered height, so a 700px layout height gives (700-10)*2/17,
		// about 81px.
		colheight = (layoutht-borderY)*(2.0/17.0);
		
		int i,j;
		//draw slot
		for(i=0 ; i<3 ; i++){
			for(j=0 ; j<9 ; j++){
				// Zero marks a blank cell and gets no label.
				if(mTicket.slot[i][j]!=0){
					TextView tv = new TextView(context);
					tv.setText(""+mTicket.slot[i][j]);
					tv.setTextSize(pixelsToSp(context,(float) colwidth*0.75f));
					tv.setTextColor(Color.rgb(0, 0, 255));					
					tv.setGravity(android.view.Gravity.CENTER);

					float density = getResources().getDisplayMetrics().density;
					RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams((int) colwidth,(int) colheight);								
					rp.leftMargin = ((int) (j*colwidth));
					rp.topMargin = ((int) (i*colheight));
					addView(tv,rp);
				}
			}
		}
		// Attaching the view lets Ticket.updateTicket call drawCoin.
		mTicket.setUI(this);
	}
	
	@Override
	public float pixelsToSp(Context context, Float px) {
	    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	    return px/scaledDensity;
	}

	@Override
	public void drawCoin(int rowIndex, int colIndex){
		//Draw redtick on this rowIndex, colIndex
		Resources res = getResources();
		ImageView coinImageView = new ImageView(mContext);
		coinImageView.setImageResource(R.drawable.redtick);
		
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams((int) colwidth,(int) colheight);								
		float density = getResources().getDisplayMetrics().density;			
		rp.leftMargin = ((int) (colIndex*colwidth));
		rp.topMargin = ((int) (rowIndex*colheight));
		addView(coinImageView,rp);
	}

}
