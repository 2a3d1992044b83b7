/*
 * Steps through help pages in a ViewFlipper with Next and Previous buttons, keeping index in step
 * with the shown page, between 0 and 5. After each press both buttons are re-enabled, then
 * Previous is disabled at 0 and Next at 5, so the buttons never move past either end.
 */
package com.pelvira.housiemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ViewFlipper;

public class HelpScreenActivity extends Activity
{

    ViewFlipper mViewFlipper;

    Button mNextButton,mPreviousButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpscreenlayout);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mNextButton = (Button) findViewById(R.id.nextViewButton);
        mPreviousButton = (Button) findViewById(R.id.prevButton);
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        
        // Starts on page 0, where there is nothing to go back to.
        mPreviousButton.setEnabled(false);
        
        mNextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mViewFlipper.showNext();

                // Capped at 5; e.g. from 4, a press moves to 5 and disables Next.
                if(index!=5)
                    index++;
                
                mPreviousButton.setEnabled(true);
                
                mNextButton.setEnabled(true);
                
                if(index == 0)
                    mPreviousButton.setEnabled(false);
                
                if(index == 5)
                    mNextButton.setEnabled(false);
                

            }
        });
        
        mPreviousButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                mViewFlipper.showPrevious();
                
                // Floored at 0; e.g. from 1, a press returns to 0 and disables Previous.
                if(index!=0)
                  index--;

                mPreviousButton.setEnabled(true);
                
                mNextButton.setEnabled(true);
                
                if(index == 0)
                    mPreviousButton.setEnabled(false);
                
                if(index == 5)
                    mNextButton.setEnabled(false);
                
            }
        });

    }
    
    

    /**
     * Page position shared by both listeners; it starts at 0 to match the first page.
     */
    int index = 0;
}
