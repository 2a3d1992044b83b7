/*
 * Lays out one housie ticket as a 3-by-9 grid of numbers, with cells sized from the screen
 * dimensions stored in OverallGameState. When drawCoin is called with a row and column, it puts a
 * tick image on that cell, and the constructor links the view to its ticket through setUI.
 */
package com.pelvira.housiemultiplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ManualHousieTicketView extends HousieTicketView{
  Context mContext;
  double colwidth;
  double layoutht;
  double colheight;
  /**
   * Cell width is the screen width less 50dp, divided by 9, and cell height is 80% of the screen
   * height less 40dp, divided by 9. At 480x800 and density 1.5 that gives 405/9 = 45 px wide and
   * 580/9 ≈ 64.4 px high.
   */
  public ManualHousieTicketView(Context context, Ticket ticket) {
    super(context);
    mContext = context;
    Resources r = this.getResources();
    int px =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
    int bordpx =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());
    int ht = OverallGameState.scrnHeight - bordpx;
    colwidth =  (OverallGameState.scrnWidth-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics()))/9.0;
    layoutht = OverallGameState.scrnHeight*8/10;
    colheight =  (layoutht-bordpx)/9.0;

    for (int i=0;i<3;i++){
      for(int j=0;j<9;j++){
        // A zero slot is an empty cell and gets no text.
        if (ticket.slot[i][j] != 0) {
          TextView tv = new TextView( context);
          tv.setText(""+ticket.slot[i][j]);
          // Text is half the cell height, converted from pixels to sp.
          tv.setTextSize(pixelsToSp(context,(float)colheight/2));
          tv.setTextColor(Color.rgb(0,0,255));
          float density = this.getResources().getDisplayMetrics().density;
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)colwidth, (int)colheight);
          params.leftMargin = (int)(j*colwidth);
          params.topMargin  = (int)(i*colheight);
          addView(tv,params);
        }
      }

    }
    ticket.setUI(this);
  }


  @Override
  public float pixelsToSp(Context context, Float px) {
    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    return px/scaledDensity;
  }

  @Override
  public void drawCoin(int row, int col){
    Resources r = this.getResources();

    ImageView iv = new ImageView(mContext);
    iv.setImageResource(R.drawable.redtick);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)colwidth, (int)colheight);
    float density = this.getResources().getDisplayMetrics().density;
    params.leftMargin = (int)(col*colwidth);
    params.topMargin  = (int)(row*colheight);

    addView(iv, params);
  }
}
