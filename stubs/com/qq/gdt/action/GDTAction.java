package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an ad-conversion service's SDK; the real one can't be had. It only logs the init.
 */
public class GDTAction {
    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i("GDTAction", "init " + userActionSetId);
    }
}
