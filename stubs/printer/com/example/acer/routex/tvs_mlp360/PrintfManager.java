/*
 * Stand-in for the TVS MLP360 Bluetooth printer SDK's PrintfManager (not served by any registry).
 * No device is involved. Written from the callers in this repo only.
 */
package com.example.acer.routex.tvs_mlp360;

import android.content.Context;

/**
 * Accepts the print calls and keeps what would have been printed, in order, readable through
 * getPrintedText(). defaultConnection always connects.
 */
public class PrintfManager {

    private static PrintfManager instance;
    private static final StringBuilder printed = new StringBuilder();

    private boolean connected;

    private PrintfManager() {
    }

    public static synchronized PrintfManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrintfManager();
        }
        return instance;
    }

    /** Text printed so far: tab spaces, text and line feeds, in call order. */
    public static String getPrintedText() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    /** Forgets the text printed so far. */
    public static void clearPrintedText() {
        synchronized (printed) {
            printed.setLength(0);
        }
    }

    /** The centre column of the line; callers subtract half the text length. */
    public static int getTextCenterLeft(int paperWidth, String text) {
        return paperWidth / 2;
    }

    public void defaultConnection(String mac) {
        connected = true;
    }

    public boolean isConnect() {
        return connected;
    }

    public void disConnect(String msg) {
        connected = false;
    }

    public void printTabSpace(int n) {
        synchronized (printed) {
            for (int i = 0; i < n; i++) {
                printed.append(' ');
            }
        }
    }

    public void printf_bold_size(String text, int size, boolean bold) {
        synchronized (printed) {
            printed.append(text);
        }
    }

    public void printfWrap(int lines) {
        synchronized (printed) {
            for (int i = 0; i < lines; i++) {
                printed.append('\n');
            }
        }
    }
}
