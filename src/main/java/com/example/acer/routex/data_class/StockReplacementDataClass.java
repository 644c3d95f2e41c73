/*
 * Holds one stock replacement record for upload: header strings such as VchNumber, date, location
 * and customer, plus item rows as a list of string maps. The constructor copies each argument
 * straight into its field; nothing is parsed or checked.
 */
package com.example.acer.routex.data_class;

import java.util.ArrayList;
import java.util.Map;

public class StockReplacementDataClass {
public String ID;
public String VchID;
public String VchNumber;
public String Date;
public String Time;
public String Remarks;
public String IsCancelled;
public String TripOutID;
public String Latitude;
public String Longitude;
public String Accuracy;
public String CustomerName;
public String CustID;

    /**
     * Inner, non-static row class describing a source item with damaged and unsealed quantities
     * and its replacement item. The constructor assigns each argument in order, and creating an
     * instance needs an enclosing StockReplacementDataClass.
     */
    public class StockReplacementDetailsClass{
    public String ID;
    public String RTID;
    public String SourceItemID;
    public String SourceItemName;
    public String DamagedQty;
    public String UnSealedQty;
    public String ReplacementItemID;
    public String ReplacementItemName;
    public String ReplaceQty;
    public String Unit;

        public StockReplacementDetailsClass(String ID, String RTID, String sourceItemID, String sourceItemName, String damagedQty, String unSealedQty, String replacementItemID, String replacementItemName, String replaceQty, String unit) {
            this.ID = ID;
            this.RTID = RTID;
            this.SourceItemID = sourceItemID;
            this.SourceItemName = sourceItemName;
            this.DamagedQty = damagedQty;
            this.UnSealedQty = unSealedQty;
            this.ReplacementItemID = replacementItemID;
            this.ReplacementItemName = replacementItemName;
            this.ReplaceQty = replaceQty;
            this.Unit = unit;
        }
    }
   /**
    * Package-private wildcard list: maps cannot be added through it, and the constructor replaces
    * the empty default with its argument, even when that is null.
    */
   ArrayList<? extends Map<String,String>> ITEMS=new ArrayList<>();


    /**
     * custID and ITEMS come last, after customerName.
     */
    public StockReplacementDataClass(String ID, String VchID, String VchNumber, String date, String time, String remarks, String isCancelled, String tripOutID, String latitude, String longitude, String accuracy, String customerName,String custID,ArrayList<? extends Map<String,String>> ITEMS) {
        this.ID = ID;
        this.VchID = VchID;
        this.VchNumber = VchNumber;
        this.Date = date;
        this.Time = time;
        this.Remarks = remarks;
        this.IsCancelled = isCancelled;
        this.TripOutID = tripOutID;
        this.Latitude = latitude;
        this.Longitude = longitude;
        this.Accuracy = accuracy;
        this.CustomerName = customerName;
        this.CustID=custID;
        this.ITEMS=ITEMS;
    }
}
