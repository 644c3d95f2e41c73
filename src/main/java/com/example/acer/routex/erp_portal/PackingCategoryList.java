/*
 * Pairs a packing category's database ID with its name; CustomisedItemBooking builds one per
 * PackingCategory row, and the name becomes a tab title while the ID filters the product query.
 */
package com.example.acer.routex.erp_portal;

public class PackingCategoryList {

    public int CategoryID;
    public String CategoryName;

    public PackingCategoryList(int CategoryID, String CategoryName) {
        this.CategoryID=CategoryID;
        this.CategoryName=CategoryName;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
