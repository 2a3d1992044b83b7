/*
 * Lays out one ticket as a RelativeLayout in which each nonzero entry of the 3 × 9 slot grid
 * becomes a blue number placed by absolute margins, while zero entries stay blank. Cell width is
 * 2/3.5 of the screen minus a 10dp border, split into 9 columns. Cell height is 7/11 of the screen
 * minus 40dp, also split into 9. The view hands itself to the ticket through setUI, and drawCoin
 * overlays a tick image on a given cell.
 */
package com.pelvira.housiemultiplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HousieTicketView extends RelativeLayout{

	 double     colwidth;
     double     colheight;
     double layoutht;
     
     Context mContext;
     
	public HousieTicketView(Context context,Ticket ticket) {
		super(context);
		mContext = context;
		
		Resources r = getResources();
		
		double borderpx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
		double borderpxY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());
		double     ticketwdth = ((OverallGameState.scrnWidth * 2) / 3.5);
		
		colwidth = (ticketwdth - borderpx) / 9.0;
		layoutht = (OverallGameState.scrnHeight * 7 / 11);
		
		colheight = (layoutht - borderpxY) / 9.0;
	
		for ( int i=0 ; i < 3 ; i++) {
			
			for (int j =0 ; j <9 ; j++) {
				
				if( ticket.slot[i][j] != 0 ) {
					
					TextView tv = new TextView(context);
					tv.setText(new Integer(ticket.slot[i][j]).toString());
					
				
					// Text is half the cell height in pixels, converted to sp because
					// setTextSize(float) takes sp; at scaledDensity 2, a 100px cell gives 50px,
					// which is 25sp.
					tv.setTextSize(pixelsToSp(context,(float) colheight / 2.0F));
					tv.setTextColor(Color.rgb(0, 0, 255));
					float scale = getResources().getDisplayMetrics().density;
                    
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)colwidth, (int)colheight);
					
                    // On a 1080px screen at density 2, colwidth is (617.1 - 20) / 9 ≈ 66.3, so
                    // column 4 starts at 265px.
                    params.leftMargin = (int) (j * colwidth);
                    params.topMargin = (int) (i * colheight);
	                
					addView(tv,params);
				
			  }
			}
		}
		
		ticket.setUI(this);
	}
	/**
	 * Builds an empty view, leaving the cell sizes at 0.
	 */
	public HousieTicketView(Context context) {
		super(context);
		       
	}
	
	
	
	
	
	public float pixelsToSp(Context context, Float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

	public void drawCoin(int row, int column) {
		Resources r = getResources();	
	    ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.redtick);
    
        
       
        int width = (int)colwidth;
        int height = (int)colheight;
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
         
        float scale = getResources().getDisplayMetrics().density;
        
        params.leftMargin = (int) (column * colwidth);
        params.topMargin = (int) (row * colheight);
        
        addView(iv, params);
		
	}
}
