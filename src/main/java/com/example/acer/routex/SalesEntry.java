package com.example.acer.routex;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Unfinished: only here so that its callers compile; written in full later.
 */
public class SalesEntry extends AppCompatActivity {
}
