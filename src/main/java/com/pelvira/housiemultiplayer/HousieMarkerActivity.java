/*
 * Lets the player mark numbers by tapping the first ticket of the host-mode HousieGameState.
 * onCreate builds one ManualHousieTicketView per ticket through drawTickets. The touch listener
 * then turns each tap position into a column and row and calls markTicket, which overlays a tick
 * image on that cell. Cell size is kept in the colwidth and colheight fields. The touch handler
 * recomputes them from the screen size on every event, and markTicket reads them, so markTicket
 * depends on the handler having set them first.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Marks called numbers on up to three tickets by tapping a grid cell. Tickets come from the shared
 * game state in host mode.
 */
public class HousieMarkerActivity extends Activity{

	HousieGameState mHousieGameState;
	ManualHousieGameState mManualHousieGameState;
	ManualHousieTicketView[] mTV;
	LinearLayout mTicket1Layout;
	LinearLayout mTicket2Layout;
	LinearLayout mTicket3Layout;
	
	
	/**
	 * Cell width and height in pixels, written by the touch handler and read by markTicket; both
	 * stay 0 until the first touch event.
	 */
	double     colwidth;
    double     colheight;
    
    
	int mCurrentCoin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.housiemanuallayout);

		// Both states are taken in host mode. This screen reads tickets from one state and the
		// current coin from the other.
		mHousieGameState = HousieGameState.getHousieGameState(HousieGameState.SERVER);
		mManualHousieGameState = ManualHousieGameState.getHousieGameState(ManualHousieGameState.SERVER);
	
		mTV = new ManualHousieTicketView[3];
		
		mTicket1Layout = (LinearLayout) findViewById(R.id.markerTLayout1);
		mTicket2Layout = (LinearLayout) findViewById(R.id.markerTLayout2);
		mTicket3Layout = (LinearLayout) findViewById(R.id.markerTLayout3);
	

		drawTickets();
	
	
		mCurrentCoin = mManualHousieGameState.mCurrentCoin;
		

		mTicket1Layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int x = (int)event.getX();
				int y = (int)event.getY();
				
				Resources r = getResources();
                double borderpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
                double borderpxY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());
                double  layoutht = (OverallGameState.scrnHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,  r.getDisplayMetrics()));
		        // Example: on a 1080-pixel-wide screen at density 2, 50dp is 100px, so colwidth =
		        // 980 / 9 ≈ 108.9, and a tap at x = 250 falls in column 2.
		        colwidth = (OverallGameState.scrnWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,  r.getDisplayMetrics())) / 9.0;
		        // Example: with scrnHeight 1920 and borderpxY 80, colheight = (1536 - 80) / 9 ≈
		        // 161.8, so a tap at y = 400 gives row 2.
		        colheight = ((OverallGameState.scrnHeight *8/10) - borderpxY) / 9.0;

				
		        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,  r.getDisplayMetrics());
                double top = layoutht/10;
                int internalpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,  r.getDisplayMetrics());
                top += internalpadding;
                
		        int slotXIndex = (int) (x/colwidth);
		        int slotYIndex = (int) (y/colheight);
		        
		        Toast.makeText(HousieMarkerActivity.this, "X " + x + " Y " + y + " slotXIndex " + slotXIndex + " slotYIndex " + slotYIndex, Toast.LENGTH_SHORT).show();
		        
		       // Marking happens for every event the listener receives, before the action is
		       // inspected, and always on the first ticket view.
		       markTicket(mTV[0],0, slotXIndex, slotYIndex);
		       
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the layout's own touch handling
				// still runs.
				return false;
			}
		});

		
		
		
	}

	/**
	 * Wraps the first ticketsCount tickets of the shared state in views, stores each in mTV and
	 * adds it to the layout with the same index, then passes each ticket to the state's addTicket.
	 * mTickets must already hold that many tickets, and mTV has room for only three.
	 */
	void drawTickets()
	{
		for( int i =0; i < HousieGameState.ticketsCount ; i++) {

			Ticket ticket = (Ticket) mHousieGameState.mTickets.get(i);
			Resources r = getResources();
			LinearLayout.LayoutParams lparams = 
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 
							LinearLayout.LayoutParams.FILL_PARENT);

			ManualHousieTicketView tv = new ManualHousieTicketView(this, ticket);
			tv.setLayoutParams(lparams);

			mTV[i] = tv;

			if( i == 0 )
				mTicket1Layout.addView(tv);
			if( i == 1)
				mTicket2Layout.addView(tv);
			if( i == 2)
				mTicket3Layout.addView(tv);
			mHousieGameState.addTicket(ticket);
		}

	}
	/**
	 * Adds a one-cell tick image to the given view at column × colwidth and row × colheight; with
	 * cells of 108.9 × 161.8, column 2 and row 2 give margins of 217 and 323.
	 */
	void markTicket( ManualHousieTicketView tv , int ticketNo, int column, int row) {
		Resources r = getResources();	
	    ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.redtick);
    
        
       
        int width = (int)colwidth;
        int height = (int)colheight;
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
         
        float scale = getResources().getDisplayMetrics().density;
        
        params.leftMargin = (int) (column * colwidth);
        params.topMargin = (int) (row * colheight);
        
        tv.addView(iv, params);
	}
}
