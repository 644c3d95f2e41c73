/*
 * Holds one product row of the booking list as public fields with getters and setters and no other
 * logic. BookingFragment.LoadStockGroupList creates one per query row, mixing product columns,
 * stock group columns and the category the list was loaded for.
 */
package com.example.acer.routex.erp_portal;

public class StockGroupList {

    /**
     * ProductMaster ID of the product, from the query's _id column.
     */
    public int ID ;
    /**
     * Code and Name come from the StockGroups row the product belongs to, not from the product
     * itself.
     */
    public String Code;
    public String Name;
    /**
     * LoadStockGroupList always sets this to an empty string.
     */
    public String Parent;
    /**
     * The stock group's ListIndex, the column the query sorts on, kept as text.
     */
    public String ListIndex;
    public String IsHighlight;
    /**
     * ID of the packing category the list was loaded for, passed in by the caller rather than read
     * from a column.
     */
    public int PackingID;
    public String HasStrip;
    public double PackPerBox;
    public double PackPerStrip;
    public String ItemName;
    /**
     * Name of that packing category, also passed in by the caller.
     */
    public String PackCatName;
    /**
     * Sum of the product's OutstandingStockDetails quantities, or 0 when it has none.
     */
    public double ClosingStock;

    public String ItemHindi;
    public String ItemGujarati;
    /**
     * Arguments are positional, and several neighbours share a type (ItemName and PackCatName,
     * PackPerBox and PackPerStrip), so a swapped pair still compiles.
     */
    public StockGroupList(int ID,
                          String Code,
                          String Name,
                          String Parent,
                          String ListIndex,
                          String IsHighlight,
                          int PackingID,
                          String HasStrip,
                          double PackPerBox,
                          double PackPerStrip,
                          String ItemName,
                          String PackCatName,
                          double ClosingStock,
                          String ItemHindi,
                          String ItemGujarati
            ) {
        this.ID = ID;
        this.Code = Code;
        this.Name = Name;
        this.Parent = Parent;
        this.ListIndex = ListIndex;
        this.IsHighlight = IsHighlight;
        this.PackingID = PackingID;
        this.HasStrip = HasStrip;
        this.PackPerBox = PackPerBox;
        this.PackPerStrip = PackPerStrip;
        this.ItemName = ItemName;
        this.PackCatName = PackCatName;
        this.ClosingStock=ClosingStock;
        this.ItemHindi=ItemHindi;
        this.ItemGujarati=ItemGujarati;
    }

    public double getClosingStock() {
        return ClosingStock;
    }

    public String getCode() {
        return Code;
    }

    public String getHasStrip() {
        return HasStrip;
    }

    public int getID() {
        return ID;
    }

    public String getIsHighlight() {
        return IsHighlight;
    }

    public String getItemGujarati() {
        return ItemGujarati;
    }

    public String getItemHindi() {
        return ItemHindi;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getListIndex() {
        return ListIndex;
    }

    public String getName() {
        return Name;
    }

    public String getPackCatName() {
        return PackCatName;
    }

    public double getPackPerBox() {
        return PackPerBox;
    }

    public double getPackPerStrip() {
        return PackPerStrip;
    }

    public int getPackingID() {
        return PackingID;
    }

    public String getParent() {
        return Parent;
    }

    public void setClosingStock(double closingStock) {
        ClosingStock = closingStock;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setHasStrip(String hasStrip) {
        HasStrip = hasStrip;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsHighlight(String isHighlight) {
        IsHighlight = isHighlight;
    }

    public void setItemGujarati(String itemGujarati) {
        ItemGujarati = itemGujarati;
    }

    public void setItemHindi(String itemHindi) {
        ItemHindi = itemHindi;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public void setListIndex(String listIndex) {
        ListIndex = listIndex;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPackCatName(String packCatName) {
        PackCatName = packCatName;
    }

    public void setPackPerBox(double packPerBox) {
        PackPerBox = packPerBox;
    }

    public void setPackPerStrip(double packPerStrip) {
        PackPerStrip = packPerStrip;
    }

    public void setPackingID(int packingID) {
        PackingID = packingID;
    }

    public void setParent(String parent) {
        Parent = parent;
    }
}
