/*
 * Reuses ReferralParty's screen for billing customers. The layout, IsReferral and PartyTitle are
 * set before super.onCreate, so they are in place when the parent's setup runs. Tapping the
 * referral text opens ReferalPartyMaster, and its result fills ReferralName and ReferralID for the
 * parent to use.
 */
package com.example.acer.routex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Creates a billing customer for the current trip route on ReferralParty's form and flow, with
 * IsReferral '0' and the referral party it belongs to, picked from ReferalPartyMaster.
 */
public class BillingParty extends ReferralParty {

    TextView referralPartyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout = R.layout.activity_billing_party;
        IsReferral = "0";
        PartyTitle = "Billing Party";
        super.onCreate(savedInstanceState);

        referralPartyText = (TextView) findViewById(R.id.txtReferralParty);
        referralPartyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 506 is the one onActivityResult checks below.
                startActivityForResult(new Intent(BillingParty.this, ReferalPartyMaster.class), 506);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 506) {
            if (resultCode == RESULT_OK) {
                // The picker returns the party's name under "ROUTE" and its ID under "ID".
                ReferralName = data.getStringExtra("ROUTE");
                ReferralID = data.getStringExtra("ID");
                referralPartyText.setText(ReferralName);
            }
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Referal Party Not Selected !!!", Toast.LENGTH_SHORT).show();
            }
        }
        // Called for every request code, so the parent still receives results for requests it
        // started itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
