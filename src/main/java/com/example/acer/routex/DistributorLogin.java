package com.example.acer.routex;

import android.os.Bundle;

/**
 * The same login as AppLogin, opened from its distributor link and titled apart.
 */
public class DistributorLogin extends AppLogin {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("RouteX | Distributor Login");
    }
}
