/*
 * Holds one approved request: an ID, a voucher date and number, an import type and an SIDs string.
 * The fields are public and are also reachable through getters and setters. AprovedRequestAdapter
 * builds one for each checked row from the texts shown in that row, label prefixes included.
 */
package com.example.acer.routex.adapter_class;

public class ApprovedRequestList
{
    public String ID;
    public String VchDate;
    public String VchNo;
    public String ImportType;
    public String SIDs;

    public ApprovedRequestList(String id, String vchDate, String vchNo,String ImportType,String SIDs)
    {
        this.ID=id;
        this.VchDate=vchDate;
        this.VchNo=vchNo;
        this.ImportType=ImportType;
        this.SIDs=SIDs;
    }

    public String getID() {
        return ID;
    }

    public String getVchDate() {
        return VchDate;
    }

    public String getVchNo() {
        return VchNo;
    }

    public String getImportType() {
        return ImportType;
    }

    public String getSIDs() {
        return SIDs;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setImportType(String importType) {
        ImportType = importType;
    }

    public void setSIDs(String SIDs) {
        this.SIDs = SIDs;
    }

    public void setVchDate(String vchDate) {
        VchDate = vchDate;
    }

    public void setVchNo(String vchNo) {
        VchNo = vchNo;
    }
}
