/*
 * Callback contract: getItems receives a string value, and removeItems receives an item ID.
 */
package com.example.acer.routex;

public interface iCheckItems {
    void getItems(String values);
    void removeItems(String ItemId);
}
