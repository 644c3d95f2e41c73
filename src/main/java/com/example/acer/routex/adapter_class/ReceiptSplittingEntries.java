/*
 * Holds one ledger entry of a receipt split: an ID, the ledger name and its amount. The getters
 * and setters only read and write these fields.
 */
package com.example.acer.routex.adapter_class;

public class ReceiptSplittingEntries {

    public String ID;
    public String LedgerName;
    public Double Amount;

    public ReceiptSplittingEntries(String ID, String LedgerName, Double Amount) {
        this.ID = ID;
        this.LedgerName = LedgerName;
        this.Amount = Amount;
    }

    public Double getAmount() {
        return Amount;
    }

    public String getID() {
        return ID;
    }

    public String getLedgerName() {
        return LedgerName;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLedgerName(String ledgerName) {
        LedgerName = ledgerName;
    }
}
