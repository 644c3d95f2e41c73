/*
 * Stand-in for the Epson ePOS2 printer SDK (not served by any registry). No device is involved.
 * Written from the callers in this repo only.
 */
package com.epson.epos2.printer;

/**
 * Told when a job handed over by Printer.sendData is done.
 */
public interface ReceiveListener {

    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
