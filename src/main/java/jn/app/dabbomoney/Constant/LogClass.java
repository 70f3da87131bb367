/*
 * Logs a response with the calling activity's class name, only when the static isdebug flag is
 * true.
 */
package jn.app.dabbomoney.Constant;

import android.app.Activity;
import android.util.Log;

public class LogClass {
    public static Boolean isdebug = false;

    public static void printresponse(Activity context, String response) {
        if (isdebug) {
            Log.e("==","======="+context.getLocalClassName()+"======"+response);
        }
    }
}
