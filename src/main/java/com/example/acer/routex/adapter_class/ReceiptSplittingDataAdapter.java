/*
 * Holds one receipt split row: an ID, the ledger name, the amount split to that ledger and its
 * address. ReceiptSplittingAdapter reads the name, address and amount to fill each row.
 */
package com.example.acer.routex.adapter_class;

public class ReceiptSplittingDataAdapter {

    public String ID;
    public String LedgerName;
    /**
     * Boxed, so it may be null. The adapter then prints it as "null".
     */
    public Double SplitAmt;
    public String Address;


    public ReceiptSplittingDataAdapter(String ID, String LedName, Double SplitAmt,String Address) {

        this.ID = ID;
        this.LedgerName = LedName;
        this.SplitAmt = SplitAmt;
        this.Address=Address;
    }

    public String getAddress() {
        return Address;
    }

    public String getID() {
        return ID;
    }

    public String getLedgerName() {
        return LedgerName;
    }

    public Double getSplitAmt() {
        return SplitAmt;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLedgerName(String ledgerName) {
        LedgerName = ledgerName;
    }

    public void setSplitAmt(Double splitAmt) {
        SplitAmt = splitAmt;
    }
}
