/*
 * Holds one product line of a sales order: ID and name, stock, damaged and ordered quantities,
 * rate, discount, grouping IDs, unit and three pack-level quantities. Quantities and rates are
 * boxed Doubles that the update methods overwrite in place. Those methods differ in which fields
 * they touch and in the order they take the three main quantities, so the order must be checked at
 * every call site.
 */
package com.example.acer.routex.data_class;

import java.io.Serializable;

public class SalesOrderDataClass implements Serializable {
    public String ID;
    public String ItemName;
    public Double StockQty;
    public Double DamagedQty;
    public Double OrderQty;
    public Double InclusiveRate;
    public Double DiscPerc;
    public String StkGroupName;
    public int GroupID;
    public int PCategoryID;
    public Double TotalPkts;
    public String Unit;
    public Double BoxKattaQty;
    public Double StripQty;
    public Double PacketQty;

    /**
     * Order-first: the first three arguments are order, damaged and stock quantity, the reverse of
     * UpdateQty. Every field except ID and ItemName is replaced. For example, UpdateQtyNew1(5.0,
     * 1.0, 12.0, ...) leaves OrderQty 5, DamagedQty 1 and StockQty 12. The primitive discPerc and
     * pack quantities are boxed, so those fields are never null afterwards.
     */
    public void UpdateQtyNew1(Double orderQty, Double damagedQty, Double stockQty, Double inclusiveRate, double discPerc, String stkGroupName, int groupID, int PCID,Double totalPkts,String unit,double stripQty,double boxKattaQty,double packetQty) {
        this.StockQty = stockQty;
        this.DamagedQty = damagedQty;
        this.OrderQty = orderQty;
        this.InclusiveRate = inclusiveRate;
        this.DiscPerc = discPerc;
        this.StkGroupName = stkGroupName;
        this.GroupID = groupID;
        this.PCategoryID = PCID;
        this.TotalPkts=totalPkts;
        this.Unit=unit;
        this.BoxKattaQty=Double.valueOf(boxKattaQty);
        this.StripQty=Double.valueOf(stripQty);
        this.PacketQty=Double.valueOf(packetQty);

    }

    /**
     * Same effect as setDiscPerc; all other fields stay as they were.
     */
    public void UpdateDisc(Double discPerc) {
        this.DiscPerc = discPerc;
    }

    /**
     * Stock-first, unlike the constructor and UpdateQtyNew1: UpdateQty(12.0, 1.0, 5.0, ...) sets
     * StockQty 12, DamagedQty 1 and OrderQty 5. Group name, group and category IDs, unit and pack
     * quantities are left unchanged.
     */
    public void UpdateQty(Double stockQty, Double damagedQty, Double orderQty, Double inclusiveRate, Double discPerc, Double totalPkt) {
        this.StockQty = stockQty;
        this.DamagedQty = damagedQty;
        this.OrderQty = orderQty;
        this.InclusiveRate = inclusiveRate;
        this.DiscPerc = discPerc;
        this.TotalPkts = totalPkt;
    }

    /**
     * Also stock-first. Leaves DiscPerc, StkGroupName, GroupID and PCategoryID unchanged.
     */
    public void UpdateQtyNew(double stockQty,double damagedQty,double orderQty,double totalPkts,double inclsiveRate,String unit,double striQty,double boxKattaQty, double packetQty){
        this.StockQty = stockQty;
        this.DamagedQty = damagedQty;
        this.OrderQty = orderQty;
        this.TotalPkts = totalPkts;
        this.InclusiveRate=inclsiveRate;
        this.Unit=unit;
        this.StripQty=striQty;
        this.BoxKattaQty=boxKattaQty;
        this.PacketQty=packetQty;
    }



    public String getID() {
        return ID;
    }

    public String getItemName() {
        return ItemName;
    }

    /**
     * These getters return boxed values; unboxing a null result into a double throws
     * NullPointerException.
     */
    public Double getDamagedQty() {
        return DamagedQty;
    }

    public Double getDiscPerc() {
        return DiscPerc;
    }

    public Double getInclusiveRate() {
        return InclusiveRate;
    }

    public Double getOrderQty() {
        return OrderQty;
    }

    public Double getStockQty() {
        return StockQty;
    }

    public String getStkGroupName() {
        return StkGroupName;
    }

    public int getGroupID() {
        return GroupID;
    }

    public int getPCategoryID() {
        return PCategoryID;
    }

    public Double getTotalPkts() {
        return TotalPkts;
    }

    public String getUnit() {
        return Unit;
    }

    public Double getBoxKattaQty() {
        return BoxKattaQty;
    }

    public Double getStripQty() {
        return StripQty;
    }

    public Double getPacketQty() {
        return PacketQty;
    }

    public void setGroupID(int groupID) {
        this.GroupID = groupID;
    }
    public void setPCategoryID(int PCategoryID) {
        this.PCategoryID = PCategoryID;
    }
    public void setStkGroupName(String StkGroupName){
        this.StkGroupName=StkGroupName;
    }
    public void setDiscPerc(Double discPerc) {
        this.DiscPerc = discPerc;
    }
    public void setID(String ID) {
        this.ID = ID;
    }
    public void setInclusiveRate(Double inclusiveRate) {
        this.InclusiveRate = inclusiveRate;
    }
    public void setDamagedQty(Double damagedQty) {
        this.DamagedQty = damagedQty;
    }
    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }
    public void setOrderQty(Double orderQty) {
        this.OrderQty = orderQty;
    }
    public void setStockQty(Double stockQty) {
        this.StockQty = stockQty;
    }
    public void setTotalPkts(Double totalPkts){
        this.TotalPkts=totalPkts;
    }
    public void setUnit(String Unit){
        this.Unit=Unit;
    }
    public void setBoxKattaQty(Double BoxKattaQty){
        this.BoxKattaQty=BoxKattaQty;
    }
    public void setStripQty(Double StripQty){
        this.StripQty=StripQty;
    }
    public void setPacketQty(Double PacketQty){
        this.PacketQty=PacketQty;
    }

    /**
     * Argument order is ID, name, then order, damaged and stock quantity, matching UpdateQtyNew1
     * rather than UpdateQty. discPerc, StripQty, BoxKattaQty and PacketQty are primitives, so they
     * start non-null; the other Double fields hold null if null is passed.
     */
    public SalesOrderDataClass(String ID, String itemName, Double orderQty, Double damagedQty, Double stockQty, Double inclusiveRate, double discPerc, String stkGroupName,int gid,int pcid,Double TotalPkt,String unit,double StripQty,double BoxKattaQty,double PacketQty) {
        this.ID = ID;
        this.ItemName = itemName;
        this.StockQty = stockQty;
        this.DamagedQty = damagedQty;
        this.OrderQty = orderQty;
        this.InclusiveRate = inclusiveRate;
        this.DiscPerc = discPerc;
        this.StkGroupName = stkGroupName;
        this.GroupID = gid;
        this.PCategoryID = pcid;
        this.TotalPkts=TotalPkt;
        this.Unit=unit;
        this.StripQty=StripQty;
        this.BoxKattaQty=BoxKattaQty;
        this.PacketQty=PacketQty;
    }
}
