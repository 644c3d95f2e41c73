/*
 * Holds one stock request record for upload: header strings for party, date, time and cancellation
 * flag, plus item rows as a list of string maps, all assigned in the constructor.
 */
package com.example.acer.routex.data_class;

import java.util.ArrayList;
import java.util.Map;

public class StockRequestDataClass {
    public String ID;
    public String VchNumber;
    public String Date;
    public String Time;
    public String PartyName;
    public String PartyID;
    public String Remarks;
    public String IsCancelled;
    public String TripOutID;
    public String VchID;

    /**
     * Inner, non-static row class, so creating one needs an enclosing StockRequestDataClass; the
     * Items list is typed as maps, not as this class.
     */
    public class StockRequestDetailsClass{
        public String ID;
        public String SRID;
        public String ItemID;
        public String StockItemName;
        public String Qty;

        public StockRequestDetailsClass(String ID, String SRID, String itemID, String stockItemName, String qty) {
            this.ID = ID;
            this.SRID = SRID;
            this.ItemID = itemID;
            this.StockItemName = stockItemName;
            this.Qty = qty;
        }
    }
    /**
     * Named Items here, whereas the other upload classes use ITEMS. The constructor replaces the
     * empty default with its argument.
     */
    ArrayList<? extends Map<String,String>> Items=new ArrayList<>();

    public StockRequestDataClass(String id, String vchNumber, String date, String time, String partyName, String partyID, String remarks, String isCancelled, String tripOutID, String vchID, ArrayList<? extends Map<String,String>> Items) {
        this.ID = id;
        this.VchNumber = vchNumber;
        this.Date = date;
        this.Time = time;
        this.PartyName = partyName;
        this.PartyID = partyID;
        this.Remarks = remarks;
        this.IsCancelled = isCancelled;
        this.TripOutID = tripOutID;
        this.VchID = vchID;
        this.Items=Items;
    }
}
