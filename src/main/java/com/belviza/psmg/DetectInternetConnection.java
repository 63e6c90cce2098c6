/*
 * Reports whether the device has an active network that is both available and connected, using the
 * system ConnectivityManager.
 */
package com.belviza.psmg;

import android.content.Context;
import android.net.ConnectivityManager;

public class DetectInternetConnection
{

    public static boolean checkInternetConnection(Context context)
    {

        ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null test must come first, because calling isAvailable on a missing network would
        // throw NullPointerException.
        if(con_manager.getActiveNetworkInfo() != null && con_manager.getActiveNetworkInfo().isAvailable() && con_manager.getActiveNetworkInfo().isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }

    }
}
