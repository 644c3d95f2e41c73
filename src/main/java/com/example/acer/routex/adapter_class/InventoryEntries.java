/*
 * Carries one product line of a voucher: identity, unit, rates, quantity, tax, cess, discounts,
 * packing weights and counts, as public boxed fields with getters and setters. Being Serializable
 * lets it travel in an Intent or Bundle. The constructor sets every field and derives KFCAmt,
 * UpdateInventoryNew rewrites every field except ID and ProductName and zeroes KFCAmt, and
 * UpdateInventory rewrites a subset and derives KFCAmt again. Because the numbers are Double
 * objects, any of them may be null, and the arithmetic in the constructor and in UpdateInventory
 * unboxes them.
 */
package com.example.acer.routex.adapter_class;

import java.io.Serializable;

public class InventoryEntries implements Serializable
{
    public String ProductName,ID,Unit,HSNCode,PriceRate;
    /**
     * Boxed Double fields, so a value never set is null rather than zero.
     */
    public Double Amount, Rate, Qty,IGSTAmt,DiscAmt,DiscPerc;
    public Double GstPerc,CessPerc,CessAmt,ExclRate,KFCPerc,KFCAmt,DamagedQty,UnSealedQty,ScDiscPerc,ScDiscAmt;
    public Double StripWeight,BoxWeight,PacketWeight,TotalPackets,BoxKattaQty,StripQty,PacketQty;
    public int GrpID,PackingID;

    /**
     * Arguments are positional: Rate comes before mERate, which is stored as ExclRate, and the
     * last three quantities are primitive doubles boxed on assignment.
     */
    public InventoryEntries(String ID,String ProductName,Double Rate, Double mERate, Double Amt, Double Qty, Double GstPerc, Double DiscAmt, Double IGSTAmt, String Unit, String mHSN_Code, String mPriceRate, Double mCPerc, Double mCAmt, Double KFCPerc,Double DamagedQty ,Double UnSealedQty,Double DiscPerc,Double ScDiscPerc , Double ScDiscAmt,Double BoxWeight,Double StripWeight,Double PacketWeight,Double TotalPackets ,int mGrpID ,int mPackingID,double StripQty,double BoxKattaQty,double PacketQty ){

        this.ID=ID;
        this.ProductName=ProductName;
        Amount = Amt;
        this.DiscAmt=DiscAmt;
        this.GstPerc=GstPerc;
        this.Rate = Rate;
        this.Qty = Qty;
        this.IGSTAmt=IGSTAmt;
        this.Unit=Unit;
        this.HSNCode=mHSN_Code;
        this.PriceRate =mPriceRate;
        this.CessPerc=mCPerc;
        this.CessAmt=mCAmt;
        this.ExclRate=mERate;
        this.KFCPerc=KFCPerc;
        this.DamagedQty=DamagedQty;
        this.UnSealedQty=UnSealedQty;
        this.DiscPerc=DiscPerc;
        this.ScDiscPerc=ScDiscPerc;
        this.ScDiscAmt=ScDiscAmt;
        this.BoxWeight=BoxWeight;
        this.StripWeight=StripWeight;
        this.PacketWeight=PacketWeight;
        this.TotalPackets=TotalPackets;
        this.GrpID=mGrpID;
        this.PackingID=mPackingID;
        this.StripQty=StripQty;
        this.BoxKattaQty=BoxKattaQty;
        this.PacketQty=PacketQty;

        // KFC applies only above 5% GST: Amt 1000, KFCPerc 1 and GstPerc 12 give 10.0, while
        // GstPerc exactly 5 gives 0. GstPerc must be non-null, and so must Amt and KFCPerc when
        // the rate exceeds 5, or unboxing throws NullPointerException.
        if(GstPerc>5.00)
            this.KFCAmt=Amt*KFCPerc/100;
        else
            this.KFCAmt=0.00;

    }

    /**
     * Replaces every field but ID and ProductName, including GstPerc and KFCPerc, and sets KFCAmt
     * to 0.00 whatever mKFCPerc and mGstPerc are.
     */
    public void UpdateInventoryNew(Double mR,Double mER,Double mAMT,Double mQTY
            ,Double mGstPerc,Double mDiscAmt,Double mIGST,String mUnit ,String
            mHsnCode ,String mPriceRate,Double mCPerc, Double mCAmt,Double mKFCPerc,Double DamagedQty ,Double UnSealedQty,Double DiscPerc,Double ScDiscPerc,Double ScDiscAmt,Double BoxWeight,Double StripWeight,Double PacketWeight,Double TotalPackets ,int mGrpID ,int mPackingID,double StripQty,double BoxKattaQty,double PacketQty) {

        Amount=mAMT;
        DiscAmt=mDiscAmt;
        GstPerc=mGstPerc;
        Rate=mR;
        Qty=mQTY;
        IGSTAmt=mIGST;
        Unit=mUnit;
        HSNCode=mHsnCode;
        PriceRate=mPriceRate;
        CessPerc=mCPerc;
        CessAmt=mCAmt;
        ExclRate=mER;
        KFCPerc=mKFCPerc;
        this.DamagedQty=DamagedQty;
        this.UnSealedQty=UnSealedQty;
        this.DiscPerc=DiscPerc;
        this.ScDiscPerc=ScDiscPerc;
        this.ScDiscAmt=ScDiscAmt;
        this.BoxWeight=BoxWeight;
        this.StripWeight=StripWeight;
        this.PacketWeight=PacketWeight;
        this.TotalPackets=TotalPackets;
        this.GrpID=mGrpID;
        this.PackingID=mPackingID;
        this.StripQty=StripQty;
        this.BoxKattaQty=BoxKattaQty;
        this.PacketQty=PacketQty;
        KFCAmt=0.00;
    }

    /**
     * Updates only amounts, rates, quantities, discounts, unit and packet counts. GSTPerc and
     * KFCPerc serve only to derive KFCAmt and are not stored, so GstPerc, KFCPerc, CessPerc, HSN
     * code, price list, weights and ids keep their earlier values. For example, amt 500, KFCPerc 1
     * and GSTPerc 18 give KFCAmt 5.0.
     */
    public void UpdateInventory(Double rate,Double ER , Double amt,Double QTY,Double IGST,Double CessAmt,Double GSTPerc,Double KFCPerc,Double DamagedQty ,Double UnSealedQty,Double DiscAmt,Double DiscPerc,Double ScDiscPerc ,Double ScDiscAmt,String unit,Double StripQty,Double BoxKattaQty,Double PacketQty,Double TotalPackets){

        Amount=amt;Rate=rate;Qty=QTY;this.DamagedQty=DamagedQty;this.UnSealedQty=UnSealedQty;
        ExclRate=ER;
        IGSTAmt=IGST;
        this.CessAmt=CessAmt;this.DiscAmt=DiscAmt;
        this.DiscPerc=DiscPerc;this.ScDiscPerc=ScDiscPerc;this.ScDiscAmt=ScDiscAmt;
        this.Unit=unit;this.StripQty=StripQty;this.BoxKattaQty=BoxKattaQty;this.PacketQty=PacketQty;
        this.TotalPackets=TotalPackets;

        if(GSTPerc>5.00)
            this.KFCAmt=amt*KFCPerc/100;
        else
            this.KFCAmt=0.00;

    }

    /**
     * Getters return the stored boxed value as is, which may be null; the two int ids default to
     * 0.
     */
    public Double getAmount() {return Amount;}

    public Double getBoxKattaQty() {return BoxKattaQty;}

    public Double getBoxWeight() {return BoxWeight;}

    public Double getCessAmt() {return CessAmt;}

    public Double getCessPerc() {return CessPerc;}

    public Double getDamagedQty() {return DamagedQty;}

    public Double getDiscAmt() {return DiscAmt;}

    public Double getDiscPerc() {return DiscPerc;}

    public Double getExclRate() {return ExclRate;}

    public int getGrpID() {return GrpID;}

    public Double getGstPerc() {return GstPerc;}

    public String getHSNCode() {return HSNCode;}

    public String getID() {return ID;}

    public Double getIGSTAmt() {return IGSTAmt;}

    public Double getKFCAmt() {return KFCAmt;}

    public Double getKFCPerc() {return KFCPerc;}

    public Double getPacketQty() {return PacketQty;}

    public Double getPacketWeight() {return PacketWeight;}

    public int getPackingID() {return PackingID;}

    public String getPriceRate() {return PriceRate;}

    public String getProductName() {return ProductName;}

    public Double getQty() {return Qty;}

    public Double getRate() {return Rate;}

    public Double getScDiscAmt() {return ScDiscAmt;}

    public Double getScDiscPerc() {return ScDiscPerc;}

    public Double getStripQty() {return StripQty;}

    public Double getStripWeight() {return StripWeight;}

    public Double getTotalPackets() {return TotalPackets;}

    public Double getUnSealedQty() {return UnSealedQty;}

    public String getUnit() {return Unit;}

    public void setAmount(Double amount) {Amount = amount;}

    public void setBoxKattaQty(Double boxKattaQty) {BoxKattaQty = boxKattaQty;}

    public void setBoxWeight(Double boxWeight) {BoxWeight = boxWeight;}

    public void setCessAmt(Double cessAmt) {CessAmt = cessAmt;}

    public void setCessPerc(Double cessPerc) {CessPerc = cessPerc;}

    public void setDamagedQty(Double damagedQty) {DamagedQty = damagedQty;}

    public void setDiscAmt(Double discAmt) {DiscAmt = discAmt;}

    public void setDiscPerc(Double discPerc) {DiscPerc = discPerc;}

    public void setExclRate(Double exclRate) {ExclRate = exclRate;}

    public void setGrpID(int grpID) {GrpID = grpID;}

    public void setGstPerc(Double gstPerc) {GstPerc = gstPerc;}

    public void setHSNCode(String HSNCode) {this.HSNCode = HSNCode;}

    public void setID(String ID) {this.ID = ID;}

    public void setIGSTAmt(Double IGSTAmt) {this.IGSTAmt = IGSTAmt;}

    /**
     * Stores KFCAmt directly, without checking it against Amount, KFCPerc or GstPerc.
     */
    public void setKFCAmt(Double KFCAmt) {this.KFCAmt = KFCAmt;}

    public void setKFCPerc(Double KFCPerc) {this.KFCPerc = KFCPerc;}

    public void setPacketQty(Double packetQty) {PacketQty = packetQty;}

    public void setPacketWeight(Double packetWeight) {PacketWeight = packetWeight;}

    public void setPackingID(int packingID) {PackingID = packingID;}

    public void setPriceRate(String priceRate) {PriceRate = priceRate;}

    public void setProductName(String productName) {ProductName = productName;}

    public void setQty(Double qty) {Qty = qty;}

    public void setRate(Double rate) {Rate = rate;}

    public void setScDiscAmt(Double scDiscAmt) {ScDiscAmt = scDiscAmt;}

    public void setScDiscPerc(Double scDiscPerc) {ScDiscPerc = scDiscPerc;}

    public void setStripQty(Double stripQty) {StripQty = stripQty;}

    public void setStripWeight(Double stripWeight) {StripWeight = stripWeight;}

    public void setTotalPackets(Double totalPackets) {TotalPackets = totalPackets;}

    public void setUnSealedQty(Double unSealedQty) {UnSealedQty = unSealedQty;}

    public void setUnit(String unit) {Unit = unit;}
}
