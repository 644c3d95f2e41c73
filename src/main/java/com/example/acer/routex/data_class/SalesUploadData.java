/*
 * Holds one sales record for upload: header fields as strings, plus item, ledger and bill rows as
 * lists of string maps. Two constructors take the same first twenty-seven arguments in the same
 * order; the longer one also sets DistRadius and WithinRadius, which the shorter leaves null.
 * Values are stored as given with no parsing, so text such as Amount or Latitude keeps whatever
 * format the caller used.
 */
package com.example.acer.routex.data_class;

import java.util.ArrayList;
import java.util.Map;

public class SalesUploadData {
    public String ID;
    public String ReferralParty;
    public String ReferralID;
    public String PartyName;
    public String PartyID;
    public String VchNumber;
    public String Date;
    public String Time;
    public String Remarks;
    public String Amount;
    public String TripOutID;
    public String IsCancelled;
    public String VchID;
    public String VchTypeName;
    public String Latitude;
    public String Longitude;
    public String Accuracy;
    public String OrderInTime;
    public String OrderOutTime;
    public String OrderNo;
    public String OrderDate;
    public String OrderID;
    public String OrderType;
    public String SalesmanID;

    /**
     * Inner, non-static classes: each needs an enclosing SalesUploadData instance to be created,
     * and the list fields below are typed as maps, not as these classes.
     */
    public class SalesUploadLedgerData{
        public String ID;
        public String SOID;
        public String LedgerName;
        public String Amount;
    }
    public class SalesUploadDetailsData{
        public String ID;
        public String SOID;
        public String ProductID;
        public String ProductName;
        public String Qty;
        public String Rate;
        public String MinRate;
        public String Unit;
        public String GSTPerc;
        public String GSTValue;
        public String Amount;
    }
    /**
     * Same field set as ReceiptUploadData.ReceiptUploadDataBills, declared separately here.
     */
    public class SalesUploadDataBills{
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
     * Package-private and typed with a wildcard, so no map can be added through these references.
     * Both constructors overwrite the empty defaults with the lists passed in, null included.
     */
    ArrayList<? extends Map<String,String>> ITEMS=new ArrayList<>();
    ArrayList<? extends Map<String,String>> LEDGERS=new ArrayList<>();
    ArrayList<? extends Map<String,String>> BILLS=new ArrayList<>();
    /**
     * Only the second constructor assigns these; after the first one they remain null.
     */
    public String DistRadius;
    public String WithinRadius;

    /**
     * The three lists are stored by reference, not copied, so later changes the caller makes to
     * them show up in this object.
     */
    public SalesUploadData(String ID, String ReferralParty, String ReferralID, String PartyName, String PartyID, String VchNumber, String Date, String Time, String Remarks, String Amount, String TripOutID, String IsCancelled, String VchID, String VchTypeName, String Latitude, String Longitude, String Accuracy, String OrderInTime, String OrderOutTime, String OrderNo, String OrderDate, String OrderID, String OrderType, String SalesmanID, ArrayList<? extends Map<String,String>> ITEMS, ArrayList<? extends Map<String,String>> LEDGERS, ArrayList<? extends Map<String,String>> BILLS) {
        this.ID = ID;
        this.ReferralParty = ReferralParty;
        this.ReferralID = ReferralID;
        this.PartyName = PartyName;
        this.PartyID = PartyID;
        this.VchNumber = VchNumber;
        this.Date = Date;
        this.Time = Time;
        this.Remarks = Remarks;
        this.Amount = Amount;
        this.TripOutID = TripOutID;
        this.IsCancelled = IsCancelled;
        this.VchID = VchID;
        this.VchTypeName = VchTypeName;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Accuracy = Accuracy;
        this.OrderInTime = OrderInTime;
        this.OrderOutTime = OrderOutTime;
        this.OrderNo = OrderNo;
        this.OrderDate = OrderDate;
        this.OrderID = OrderID;
        this.OrderType = OrderType;
        this.SalesmanID = SalesmanID;
        this.ITEMS = ITEMS;
        this.LEDGERS = LEDGERS;
        this.BILLS = BILLS;
    }

    /**
     * Same assignments as the first constructor, followed by the two radius values taken as the
     * last two arguments.
     */
    public SalesUploadData(String ID, String ReferralParty, String ReferralID, String PartyName, String PartyID, String VchNumber, String Date, String Time, String Remarks, String Amount, String TripOutID, String IsCancelled, String VchID, String VchTypeName, String Latitude, String Longitude, String Accuracy, String OrderInTime, String OrderOutTime, String OrderNo, String OrderDate, String OrderID, String OrderType, String SalesmanID, ArrayList<? extends Map<String,String>> ITEMS, ArrayList<? extends Map<String,String>> LEDGERS, ArrayList<? extends Map<String,String>> BILLS,String distRadius,String withinRadius) {
        this.ID = ID;
        this.ReferralParty = ReferralParty;
        this.ReferralID = ReferralID;
        this.PartyName = PartyName;
        this.PartyID = PartyID;
        this.VchNumber = VchNumber;
        this.Date = Date;
        this.Time = Time;
        this.Remarks = Remarks;
        this.Amount = Amount;
        this.TripOutID = TripOutID;
        this.IsCancelled = IsCancelled;
        this.VchID = VchID;
        this.VchTypeName = VchTypeName;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Accuracy = Accuracy;
        this.OrderInTime = OrderInTime;
        this.OrderOutTime = OrderOutTime;
        this.OrderNo = OrderNo;
        this.OrderDate = OrderDate;
        this.OrderID = OrderID;
        this.OrderType = OrderType;
        this.SalesmanID = SalesmanID;
        this.ITEMS = ITEMS;
        this.LEDGERS = LEDGERS;
        this.BILLS = BILLS;
        this.DistRadius=distRadius;
        this.WithinRadius=withinRadius;

    }
}
