/*
 * Holds one checked child of an expandable list: its group and child positions, the child's text,
 * and its stock, damaged and order quantities, all as public fields with plain getters and
 * setters.
 */
package com.example.acer.routex.adapter_class;

public class ExpandableCheckBoxValues {
    public double orderQty,damagedQty,stockQty;
    public int grouppos,childpos;
    public String childvalue;

    /**
     * Quantities are passed in the order stock, damaged, order, which is not the order the fields
     * are declared in, so callers must pass them in this sequence.
     */
    public ExpandableCheckBoxValues(int grouppos, int childpos, String childvalue,double StockQty ,double DamagedQty, double OrderQty) {
        this.grouppos = grouppos;
        this.childpos = childpos;
        this.childvalue = childvalue;
        this.stockQty=StockQty;
        this.damagedQty=DamagedQty;
        this.orderQty=OrderQty;

    }

    public int getChildpos() {
        return childpos;
    }

    public String getChildvalue() {
        return childvalue;
    }

    public double getDamagedQty() {
        return damagedQty;
    }

    public int getGrouppos() {
        return grouppos;
    }

    public double getOrderQty() {
        return orderQty;
    }

    public double getStockQty() {
        return stockQty;
    }

    public void setChildpos(int childpos) {
        this.childpos = childpos;
    }

    public void setChildvalue(String childvalue) {
        this.childvalue = childvalue;
    }

    public void setDamagedQty(double damagedQty) {
        this.damagedQty = damagedQty;
    }

    public void setGrouppos(int grouppos) {
        this.grouppos = grouppos;
    }

    public void setOrderQty(double orderQty) {
        this.orderQty = orderQty;
    }

    public void setStockQty(double stockQty) {
        this.stockQty = stockQty;
    }
}
