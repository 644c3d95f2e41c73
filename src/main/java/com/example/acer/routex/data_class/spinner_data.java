package com.example.acer.routex.data_class;

/**
 * One spinner row for CustomSpinnerAdapter: an ID with the Name it shows.
 */
public class spinner_data {
    public int ID;
    public String Name;

    public spinner_data(int ID, String name) {
        this.ID = ID;
        Name = name;
    }

    public String getName() {
        return Name;
    }
}
