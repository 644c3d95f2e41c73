/*
 * Holds one replacement line as a plain serializable record. It pairs a damaged product, with its
 * damaged and unsealed quantities, with the product given in its place, its replaced quantity, and
 * a rate and amount. Quantities are kept as strings and money as boxed Doubles, so any of them may
 * be null, and nothing here parses or checks them.
 */
package com.example.acer.routex.adapter_class;

import java.io.Serializable;

public class ReplacementInventory implements Serializable {
    /**
     * RPID and ReplacementPrName identify the product handed out, and DPID and DamagedPrName
     * identify the product taken back. All fields are public, so callers can also change them
     * without the setters.
     */
    public String RPID,ReplacedQty;
    public String DPID,DamagedPrName,DamagedQty, UnSealedQty;
    public String ReplacementPrName;
    public Double Rate,Amount;

    /**
     * Arguments run damaged side first, then replacement side, then rate and amount. The first
     * seven are all strings, so two quantities passed in the wrong order still compile.
     */
    public ReplacementInventory(String DPID, String DamagedPrName, String DamageQty,String UnsealedQty, String RPID, String ReplacementPrName, String ReplacedQty,
                                Double Rate,Double amount) {

        this.DPID = DPID;
        this.DamagedPrName = DamagedPrName;
        this.DamagedQty = DamageQty;
        this.UnSealedQty = UnsealedQty;
        this.RPID = RPID;
        this.ReplacementPrName = ReplacementPrName;
        this.ReplacedQty = ReplacedQty;
        this.Rate=Rate;
        this.Amount = amount;
    }

    /**
     * Changes the quantities and money of an existing line but keeps both product IDs and names,
     * so the damaged and replacement products stay paired.
     */
    public void UpdateQty(String DamagedQty,String UnsealedQty, String ReplacedQty,Double rate,Double amount){
        this.DamagedQty = DamagedQty;
        this.UnSealedQty = UnsealedQty;
        this.ReplacedQty = ReplacedQty;
        this.Rate = rate;
        this.Amount = amount;
    }

    public Double getAmount() {
        return Amount;
    }

    public String getDPID() {
        return DPID;
    }

    public String getDamagedPrName() {
        return DamagedPrName;
    }

    public String getDamagedQty() {
        return DamagedQty;
    }

    public String getRPID() {
        return RPID;
    }

    public Double getRate() {
        return Rate;
    }

    public String getReplacedQty() {
        return ReplacedQty;
    }

    public String getReplacementPrName() {
        return ReplacementPrName;
    }

    public String getUnSealedQty() {
        return UnSealedQty;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public void setDPID(String DPID) {
        this.DPID = DPID;
    }

    public void setDamagedPrName(String damagedPrName) {
        DamagedPrName = damagedPrName;
    }

    public void setDamagedQty(String damagedQty) {
        DamagedQty = damagedQty;
    }

    public void setRPID(String RPID) {
        this.RPID = RPID;
    }

    public void setRate(Double rate) {
        Rate = rate;
    }

    public void setReplacedQty(String replacedQty) {
        ReplacedQty = replacedQty;
    }

    public void setReplacementPrName(String replacementPrName) {
        ReplacementPrName = replacementPrName;
    }

    public void setUnSealedQty(String unSealedQty) {
        UnSealedQty = unSealedQty;
    }
}
