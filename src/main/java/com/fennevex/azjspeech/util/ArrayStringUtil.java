/*
 * Static helpers: one turns a string-array resource into a set, the other checks a city against
 * the city set held by a shared YZSControl.
 */
package com.fennevex.azjspeech.util;

import android.content.Context;

import com.fennevex.azjspeech.module.YZSControl;

import java.util.HashSet;
import java.util.Set;

public class ArrayStringUtil {

    private static YZSControl mYzsControl;

    /**
     * Builds the set from the resource array, so a duplicate entry appears once.
     */
    public static HashSet<String> getResStringSet(Context context, int res) {
        HashSet<String> stringSet = new HashSet<String>();
        if (stringSet != null) {
            String[] stringArray = context.getResources().getStringArray(res);
            if (stringArray != null) {
                for (int i = 0; i < stringArray.length; i++) {
                    stringSet.add(stringArray[i]);
                }
            }
        }
        return stringSet;
    }

    /**
     * setYzsControl must be called first, because the city set is read from the stored YZSControl;
     * an empty set gives false.
     */
    public static boolean isCityList(String city){
        boolean flag=false;
        Set<String> cities = mYzsControl.getCityList();
        if (cities!=null&&cities.size()!=0){
            if (cities.contains(city)){
                flag=true;
            }
        }

        return flag;
    }

    public static YZSControl getYzsControl() {
        return mYzsControl;
    }

    /**
     * Stores the instance that isCityList reads; it is kept statically for the life of the
     * process.
     */
    public static void setYzsControl(YZSControl mYzsControl) {
        ArrayStringUtil.mYzsControl = mYzsControl;
    }

}
