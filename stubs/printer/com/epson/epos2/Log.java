/*
 * Stand-in for the Epson ePOS2 printer SDK (not served by any registry). No device is involved.
 * Written from the callers in this repo only.
 */
package com.epson.epos2;

import android.content.Context;

/**
 * SDK log settings. The stand-in keeps no log.
 */
public class Log {

    public static void setLogSettings(Context context, int period, int output, String ipAddress,
                                      int port, int logSize, int logLevel) throws Epos2Exception {
    }
}
