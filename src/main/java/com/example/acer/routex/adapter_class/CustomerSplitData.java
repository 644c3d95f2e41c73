/*
 * Holds a customer's ID, name and state name as public fields with matching getters and setters,
 * storing values exactly as given.
 */
package com.example.acer.routex.adapter_class;

public class CustomerSplitData {

    public String ID;
    public String CustomerName;
    public String StateName;

    public CustomerSplitData(String id,String Name,String Statename)
    {
        ID = id;
        CustomerName = Name;
        StateName = Statename;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getID() {
        return ID;
    }

    public String getStateName() {
        return StateName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }
}
