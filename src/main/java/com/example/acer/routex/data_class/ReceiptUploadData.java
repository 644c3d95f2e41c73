/*
 * Carries one receipt record as public string fields, together with its bill rows as a list of
 * string maps, all set in a single constructor. Every value, amounts and the IsCancelled flag
 * included, is kept as text exactly as given, with no parsing or checks.
 */
package com.example.acer.routex.data_class;

import java.util.ArrayList;
import java.util.Map;

public class ReceiptUploadData {
    public String ID;
    public String VchID;
    public String VchNumber;
    public String Date;
    public String Time;
    public String ReferralParty;
    public String BillingParty;
    public String ReceiptType;
    public String Amount;
    public String Remarks;
    public String RefPartyID;
    public String BillingPartyID;
    public String TripOutID;
    public String BankName;
    public String InstrumentNo;
    public String InstrumentDt;
    public String BranchName;
    public String ReceiptMode;
    public String IsCancelled;
    /**
     * Package-private. The wildcard element type means no map can be added through this reference.
     * The constructor replaces the empty default with whatever list it receives, null included.
     */
    ArrayList<? extends Map<String,String>> BILLS = new ArrayList<>();

    /**
     * Inner, non-static class, so an instance can only be made through an enclosing
     * ReceiptUploadData; BILLS is typed as maps, not as this class.
     */
    public class ReceiptUploadDataBills {
        public String ID;
        public String PartyID;
        public String BillName;
        public String BillType;
        public String BillDueDate;
        public String AmtType;
        public String BillDate;
        public String BillAmount;
        public String PaidAmount;
        public String PaidAmtType;
    }

    /**
     * Argument order differs from field order: isCancelled comes right after tripOutID, before the
     * bank and instrument fields.
     */
    public ReceiptUploadData(String ID, String VchID, String VchNumber, String date, String time, String referralParty, String billingParty, String receiptType, String amount, String remarks, String refPartyID, String billingPartyID, String tripOutID, String isCancelled, String bankName, String InstrumentNo, String InstrumentDt, String BranchName, String ReceiptMode, ArrayList<? extends Map<String,String>> BILLS) {
        this.ID = ID;
        this.VchID = VchID;
        this.VchNumber = VchNumber;
        this.Date = date;
        this.Time = time;
        this.ReferralParty = referralParty;
        this.BillingParty = billingParty;
        this.ReceiptType = receiptType;
        this.Amount = amount;
        this.Remarks = remarks;
        this.RefPartyID = refPartyID;
        this.BillingPartyID = billingPartyID;
        this.TripOutID = tripOutID;
        this.BankName = bankName;
        this.InstrumentNo = InstrumentNo;
        this.InstrumentDt = InstrumentDt;
        this.BranchName = BranchName;
        this.ReceiptMode = ReceiptMode;
        this.IsCancelled = isCancelled;
        this.BILLS = BILLS;
    }
}
