/*
 * Stand-in for the Epson ePOS2 printer SDK (not served by any registry). No device is involved.
 * Written from the callers in this repo only.
 */
package com.epson.epos2.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;

/**
 * Accepts the print commands and keeps the text of every addText call. sendData moves the queued
 * text, in order, to a shared record readable through getPrintedText(), and then reports success
 * to the ReceiveListener on the main looper. connect always succeeds and getStatus answers
 * connected and online while connected.
 */
public class Printer {

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int TM_P20 = 2;
    public static final int MODEL_ANK = 3;
    public static final int PARAM_DEFAULT = 4;
    public static final int ALIGN_CENTER = 5;
    public static final int CUT_FEED = 6;

    /** Result code passed to onPtrReceive for a finished job. */
    public static final int CODE_SUCCESS = 7;

    private static final StringBuilder printed = new StringBuilder();

    private final StringBuilder commandText = new StringBuilder();
    private ReceiveListener listener;
    private boolean connected;

    public Printer(int series, int lang, Context context) throws Epos2Exception {
    }

    /** Text of all jobs sent so far, in the order the addText calls were made. */
    public static String getPrintedText() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    /** Forgets the text of the jobs sent so far. */
    public static void clearPrintedText() {
        synchronized (printed) {
            printed.setLength(0);
        }
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        this.listener = listener;
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        connected = true;
    }

    public void disconnect() throws Epos2Exception {
        connected = false;
    }

    public void beginTransaction() throws Epos2Exception {
    }

    public void endTransaction() throws Epos2Exception {
    }

    public PrinterStatusInfo getStatus() {
        int state = connected ? TRUE : FALSE;
        return new PrinterStatusInfo(state, state);
    }

    public void sendData(int timeout) throws Epos2Exception {
        synchronized (printed) {
            printed.append(commandText);
        }
        commandText.setLength(0);
        final ReceiveListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onPtrReceive(Printer.this, CODE_SUCCESS,
                            new PrinterStatusInfo(TRUE, TRUE), "");
                }
            });
        }
    }

    public void clearCommandBuffer() {
        commandText.setLength(0);
    }

    public void addPageArea(int x, int y, int width, int height) throws Epos2Exception {
    }

    public void addHPosition(int x) throws Epos2Exception {
    }

    public void addTextAlign(int align) throws Epos2Exception {
    }

    public void addFeedLine(int line) throws Epos2Exception {
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
    }

    public void addText(String data) throws Epos2Exception {
        commandText.append(data);
    }

    public void addBarcode(String data, int type, int hri, int font, int width, int height)
            throws Epos2Exception {
    }

    public void addCut(int type) throws Epos2Exception {
    }
}
