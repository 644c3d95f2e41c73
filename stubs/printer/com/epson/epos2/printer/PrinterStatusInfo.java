/*
 * Stand-in for the Epson ePOS2 printer SDK (not served by any registry). No device is involved.
 * Written from the callers in this repo only.
 */
package com.epson.epos2.printer;

/**
 * Printer state as returned by Printer.getStatus. Values are Printer.TRUE or Printer.FALSE.
 */
public class PrinterStatusInfo {

    private final int connection;
    private final int online;

    PrinterStatusInfo(int connection, int online) {
        this.connection = connection;
        this.online = online;
    }

    public int getConnection() {
        return connection;
    }

    public int getOnline() {
        return online;
    }
}
