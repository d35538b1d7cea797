/*
 * Resolves resource ids by name in the package of the given context. The getStringId and
 * getDrawableId shortcuts read the context from Shared, so DailyActivity must have stored it
 * first.
 */
package org.cocos2dx.Tools;

import android.content.Context;

/**
 * Looks up resource ids by name, so the code needs no generated R class.
 */
public class VGRes
{
    /**
     * Returns 0 when the context's package has no resource of that name and type.
     */
    public static int getMyResource(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
    
    public static int getStringId(String name)
    {
        // If Shared holds no context, getResources is called on null and throws a
        // NullPointerException.
        return getMyResource(Shared.getContext(), name, "string");
    }
    
    public static int getDrawableId(String name)
    {
        return getMyResource(Shared.getContext(), name, "drawable");
    }
}
