/*
 * Carries one integer result code, which the constructor stores in type, with named codes from
 * NO_RESULT (0) to GAME_COMPLETED (5); subType stays zero.
 */
package com.pelvira.housiemultiplayer;

public class CoinActionResult
{
    int type;
    int subType;
    
    final static int NO_RESULT = 0;
    final static int LINE1_COMPLETED = 1;
    final static int LINE2_COMPLETED = 2;
    final static int LINE3_COMPLETED = 3;
    final static int JALDI = 4;
    final static int GAME_COMPLETED = 5;

    
    CoinActionResult(int result)
    {
        type = result;
    }
}
