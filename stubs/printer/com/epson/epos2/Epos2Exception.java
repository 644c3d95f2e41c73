/*
 * Stand-in for the Epson ePOS2 printer SDK (not served by any registry). No device is involved.
 * Written from the callers in this repo only.
 */
package com.epson.epos2;

/**
 * Checked error of the printer calls. The stand-in never throws it; it exists so the callers'
 * catch blocks compile.
 */
public class Epos2Exception extends Exception {
}
