/*
 * Models one category group for an expandable list: a category ID and name plus a list of child
 * entries, each a nested ExpandableDetailsData holding an ID, code and name. The constructor
 * starts every group with an empty child list. getITEMS() and getChildItemList() both return that
 * same list object, so children added through either one appear in both; setITEMS() swaps in a
 * different list.
 */
package com.example.acer.routex.data_class;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpandableDataClass implements Serializable {
    public String CategoryName;
    public String CategoryID;
    public ArrayList<ExpandableDetailsData> ITEMS;

    public String getCategoryID() {
        return CategoryID;
    }
    public String getCategoryName() {
        return CategoryName;
    }
    public ArrayList<ExpandableDetailsData> getChildItemList() {
        return ITEMS;
    }

    public ArrayList<ExpandableDetailsData> getITEMS() {
        return ITEMS;
    }
    public void setCategoryID(String categoryID){
        this.CategoryID=categoryID;
    }
    public void setCategoryName(String categoryName){
        this.CategoryName=categoryName;
    }
    public void setITEMS(ArrayList<ExpandableDetailsData> ITEMS) {
        this.ITEMS = ITEMS;
    }

    public ExpandableDataClass(String categoryID, String categoryName) {
        this.CategoryID = categoryID;
        this.CategoryName = categoryName;
        // Starting empty rather than null lets callers append children right after construction.
        this.ITEMS = new ArrayList<>();
    }

    /**
     * Static nested, so it can be built without an enclosing ExpandableDataClass.
     */
    public static class ExpandableDetailsData {
        public String _id;
        public String Code;
        public String Name;

        public ExpandableDetailsData(String _id, String code, String name) {
            this._id = _id;
            this.Code=code;
            this.Name = name;
        }

        public String getCode() {
            return Code;
        }

        public String getName() {
            return Name;
        }

        public String get_id() {
            return _id;
        }

        public void setCode(String code) {
            this.Code = code;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
