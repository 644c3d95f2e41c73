/*
 * Holds one transfer line, with a product ID, name, unit, quantity and packet total, all readable
 * and settable. It is serializable, so Java serialization can write it.
 */
package com.example.acer.routex.adapter_class;

import java.io.Serializable;

public class TransferInventory implements Serializable {
    /**
     * Quantity is kept as a string and nothing here parses or checks it.
     */
    String ID, ProductName, Unit, Quantity;
    Double  TotalPackets;


    /**
     * Quantity comes before unit in the argument order.
     */
    public TransferInventory(String ID, String ProductName, String Qty, String Unit, Double TotalPackets) {


        this.ID = ID;
        this.ProductName = ProductName;
        this.Quantity = Qty;
        this.Unit = Unit;

        this.TotalPackets = TotalPackets;
    }

    /**
     * Changes only the quantity, and TotalPackets is not recomputed.
     */
    public void UpdateQty(String Qty){
        this.Quantity = Qty;
    }

    public String getID() {
        return ID;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public Double getTotalPackets() {
        return TotalPackets;
    }

    public String getUnit() {
        return Unit;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setTotalPackets(Double totalPackets) {
        TotalPackets = totalPackets;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
