/*
 * Holds one stock transfer-out record for upload: destination route, vehicle and salesman names
 * with their IDs, the matching source values, header strings, and item rows as a list of string
 * maps.
 */
package com.example.acer.routex.data_class;

import java.util.ArrayList;
import java.util.Map;

public class StockTransferOutDataClass {
    public String ID;
    public String VchNumber;
    public String Date;
    public String Time;
    public String ToRouteName;
    public String ToRouteID;
    public String ToVehicleNo;
    public String ToVehicleID;
    public String ToSalesmanName;
    public String ToSalesmanID;
    public String Remarks;
    public String FromRouteName;
    public String FromSalesman;
    public String FromVehicle;
    public String TripOutID;
    public String IsCancelled;
    public String FromRouteID;
    public String FromSalesmanID;
    public String FromVehicleID;
    public String VchID;


    /**
     * Inner, non-static row class; instances need an enclosing StockTransferOutDataClass, and
     * ITEMS holds maps rather than this type.
     */
    public class StockTransferOutDetailsData{
    public String ID;
    public String STID;
    public String ItemID;
    public String StockItemName;
    public String Qty;

        public StockTransferOutDetailsData(String ID, String STID, String itemID, String stockItemName, String qty) {
            this.ID = ID;
            this.STID = STID;
            this.ItemID = itemID;
            this.StockItemName = stockItemName;
            this.Qty = qty;
        }
    }

   /**
    * Package-private wildcard list; the constructor overwrites the empty default with its
    * argument.
    */
   ArrayList<? extends Map<String,String>> ITEMS=new ArrayList<>();


    /**
     * Argument order does not follow field order: after remarks come tripOutID, fromRouteName,
     * fromVehicle, fromSalesman, then isCancelled and the three source IDs. fromSalesman is passed
     * after fromVehicle, though its field is declared before it. Mixing up these adjacent strings
     * still compiles.
     */
    public StockTransferOutDataClass(String id, String vchNumber, String date, String time, String toRouteName, String toRouteID, String toVehicleNo, String toVehicleID, String toSalesmanName, String toSalesmanID, String remarks, String tripOutID, String fromRouteName, String fromVehicle, String fromSalesman,String isCancelled,String fromRouteId,String fromSalesmanId,String fromVehicleId,String vchId,ArrayList<? extends Map<String,String>> ITEMS) {
        this.ID = id;
        this.VchNumber = vchNumber;
        this.Date = date;
        this.Time = time;
        this.ToRouteName = toRouteName;
        this.ToRouteID = toRouteID;
        this.ToVehicleNo = toVehicleNo;
        this.ToVehicleID = toVehicleID;
        this.ToSalesmanName = toSalesmanName;
        this.ToSalesmanID = toSalesmanID;
        this.Remarks = remarks;
        this.FromRouteName = fromRouteName;
        this.FromSalesman = fromSalesman;
        this.FromVehicle = fromVehicle;
        this.TripOutID = tripOutID;
        this.IsCancelled = isCancelled;
        this.FromRouteID = fromRouteId;
        this.FromSalesmanID = fromSalesmanId;
        this.FromVehicleID = fromVehicleId;
        this.VchID = vchId;
        this.ITEMS = ITEMS;
    }
}
