/*
 * Static level-statistics hooks that take level, mode, move, time, hint, ball and attempt counts.
 * The start, quit and info-event hooks have empty bodies.
 */
package org.cocos2dx.cpp;

import com.chartboost.heliumsdk.impl.z51;

public class FactoryRedSDK
{

    static int mAutoAddLevel = -1;
    
    public static void statistics_levelStart(int my_lev, int game_mode)
    {
    }
    
    public static void statistics_levelFinish(int tag, int MyLevel, int CountMoves, int CountTime, int CountHint, int CountBall, int CountAttampt, String SpecialAchieve)
    {
        // Tag 1111 skips the read of z51.a; any other tag, including 0, reaches it.
        if(tag != 1111)
        {
            int helium_value = z51.a;
        }
    }
    
    public static void statistics_levelFail(int tag, int MyLevel, int CountMoves, int CountTime, int CountHint, int CountBall, int CountAttampt, String SpecialAchieve)
    {
        // Same tag rule as statistics_levelFinish.
        if(tag != 1111)
        {
            int helium_value = z51.a;
        }
    }
    
    public static void statistics_levelQuit(int my_lev, int game_mode, int CountTime, int CountAttampt, String SpecialAchieve)
    {
    }
    
    public static void statistics_levelInfoEvent(int my_lev, int game_mode, int tag, int MyLevel, int a, int b, int c, int e, String SpecialAchieve)
    {
    }
}
