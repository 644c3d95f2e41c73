/*
 * Holds one stock unloading record for upload: destination and RouteID, header strings, and item
 * rows as a list of string maps, all set by the constructor with no checks.
 */
package com.example.acer.routex.data_class;

import java.util.ArrayList;
import java.util.Map;

public class StockUnloadingDataClass {
    public String ID;
    public String VchNumber;
    public String Date;
    public String Time;
    public String Destination;
    public String RouteID;
    public String Remarks;
    public String TripOutID;
    public String IsCancelled;
    public String VchID;

    /**
     * Inner, non-static row class with a Unit field that the transfer-out row lacks; creating one
     * needs an enclosing StockUnloadingDataClass.
     */
    public class StockUnloadingDetailsDataClass{
        public String ID;
        public String STID;
        public String ItemID;
        public String StockItemName;
        public String Qty;
        public String Unit;

        public StockUnloadingDetailsDataClass(String ID, String STID, String itemID, String stockItemName, String qty, String unit) {
            this.ID = ID;
            this.STID = STID;
            this.ItemID = itemID;
            this.StockItemName = stockItemName;
            this.Qty = qty;
            this.Unit = unit;
        }
    }
    /**
     * Package-private wildcard list; the constructor replaces the empty default with the given
     * list, null included.
     */
    ArrayList<? extends Map<String,String>>ITEMS=new ArrayList<>();

    public StockUnloadingDataClass(String id, String vchNumber, String date, String time, String destination, String routeID, String remarks, String tripOutID, String isCancelled,String vchId,ArrayList<? extends Map<String,String>> ITEMS) {
        this.ID = id;
        this.VchNumber = vchNumber;
        this.Date = date;
        this.Time = time;
        this.Destination = destination;
        this.RouteID = routeID;
        this.Remarks = remarks;
        this.TripOutID = tripOutID;
        this.IsCancelled = isCancelled;
        this.VchID=vchId;
        this.ITEMS = ITEMS;
    }
}
