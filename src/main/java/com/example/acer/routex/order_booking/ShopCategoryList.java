/*
 * Holds a shop category as a public integer ID and a name, settable through the constructor, the
 * setters or the fields directly.
 */
package com.example.acer.routex.order_booking;

public class ShopCategoryList {
    public int ID;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public String Name;

    public ShopCategoryList(int ID, String name) {
        this.ID = ID;
        Name = name;
    }
}
