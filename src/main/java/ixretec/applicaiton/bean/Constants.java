/*
 * Holds app-wide settings; base_server_url stays null until init reads it from the app's string
 * resources.
 */
package ixretec.applicaiton.bean;

import android.content.Context;

import ixretec.applicaiton.R;

public class Constants {
    public static String base_server_url;
    public static final int DEBUGLEVEL = 7;    //0b111
    public static void init(Context context){
         base_server_url = context.getResources().getString(R.string.base_server_url);
    }
}
