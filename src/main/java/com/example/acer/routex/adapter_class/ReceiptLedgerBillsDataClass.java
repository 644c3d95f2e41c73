/*
 * Holds one bill picked for settlement against a receipt: its ID, name, date, bill type, bill
 * amount, the amount being paid now and the voucher type. ReceiptSplit creates these objects and
 * keeps them in its LIST. It reads and updates PaidAmt as the user ticks bills or edits amounts.
 */
package com.example.acer.routex.adapter_class;

public class ReceiptLedgerBillsDataClass {

    public String ID;
    public String BillName;
    public String BillDate;
    public String BillType;
    /**
     * Boxed, so either amount may be null. ReceiptSplit subtracts PaidAmt directly when it sums
     * the list, so a null there fails on unboxing.
     */
    public Double BillAmt;
    public Double PaidAmt;
    public String VchTypeName;

    public ReceiptLedgerBillsDataClass(String ID, String BillName, String BillDate, String BillType, Double BillAmt, Double PaidAmt,String VchTypeName) {
        this.ID = ID;
        this.BillName = BillName;
        this.BillDate = BillDate;
        this.BillType = BillType;
        this.BillAmt = BillAmt;
        this.PaidAmt = PaidAmt;
        this.VchTypeName=VchTypeName;
    }

    public String getBillName() {
        return BillName;
    }

    public String getBillDate() {
        return BillDate;
    }

    public String getBillType() {
        return BillType;
    }

    public Double getBillAmt() {
        return BillAmt;
    }

    public String getID() {
        return ID;
    }

    public Double getPaidAmt() {
        return PaidAmt;
    }

    public void setBillName(String billName) {
        BillName = billName;
    }

    public void setBillDate(String billDate) {
        BillDate = billDate;
    }

    public void setBillType(String billType) {
        BillType = billType;
    }

    public void setBillAmt(Double billAmt) {
        BillAmt = billAmt;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPaidAmt(Double paidAmt) {
        PaidAmt = paidAmt;
    }

    public String getVchTypeName() {
        return VchTypeName;
    }

    public void setVchTypeName(String vchTypeName) {
        VchTypeName = vchTypeName;
    }
    /**
     * Same effect as setPaidAmt. ReceiptSplit calls it when a ticked bill is ticked again or its
     * paid amount is retyped, so every other field keeps the value first captured.
     */
    public void UpdateBills(Double PaidAmount) {
        this.PaidAmt = PaidAmount;
    }
}
