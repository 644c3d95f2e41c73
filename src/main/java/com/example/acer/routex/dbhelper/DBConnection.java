/*
 * Builds and maintains the app's local SQLite database through the Android open-helper lifecycle.
 * On first open the framework calls onCreate, which creates the full current schema. When the
 * stored file carries a lower version than the one passed to the constructor, onUpgrade adds the
 * columns and tables that version lacks. Callers then run raw SQL through ExecuteQuery for
 * statements and GetData for cursors, or take the database from getWritableDb. All three open the
 * database lazily, so whichever runs first triggers creation or migration. The two SQL methods log
 * their failures instead of throwing them, and GetData returns null when it fails.
 */
package com.example.acer.routex.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * No statement below declares a FOREIGN KEY, so any link between a details table and a master
 * table exists only in the code that writes and deletes their rows; removing a master row leaves
 * other rows in place. Column types follow SQLite affinity: varchar and nvarchar give TEXT, Int
 * and int give INTEGER, real gives REAL and text gives TEXT, and a declared width has no effect on
 * what a column stores.
 */
public class DBConnection extends SQLiteOpenHelper {

    /**
     * Holds the same name the constructor passes, but the constructor uses its own literal because
     * an instance field cannot be read before super returns, so that literal is the one that names
     * the file.
     */
    String DB_NAME = "DB_REALNAMKEEN";

    /**
     * Only the context comes from the caller; the file name, cursor factory and schema version are
     * fixed, and null for the factory gives the framework's default cursors. Constructing the
     * helper opens nothing; the file is opened by the first call that asks for a database.
     */
    public DBConnection(Context context) {
        // Version 14 is compared with the version stored in the file: a stored 0 leads to
        // onCreate, a stored 1 to 13 leads to onUpgrade(db, old, 14), and a stored value above 14
        // goes to onDowngrade, which is not overridden here and so keeps the framework default of
        // throwing. Raising this number needs a branch in onUpgrade that tests the new value,
        // because every existing block compares newVersion with a fixed number and would be
        // skipped.
        super(context, "DB_REALNAMKEEN", null, 14);
    }

    /**
     * The helper calls this only when the stored version is 0, inside a transaction it opens. If
     * any statement throws, the tables created so far roll back, the version stays 0, and the
     * exception reaches the call that opened the database. if Not Exists makes each statement skip
     * a table already present. With INTEGER PRIMARY KEY AUTOINCREMENT, ID is the rowid and SQLite
     * assigns it without reusing deleted values. Plain ID Int is an ordinary column that accepts
     * duplicates and nulls, so those tables hold whatever ID the writer supplies.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // LocalPartyMaster Table
        sqLiteDatabase.execSQL("Create Table if Not Exists LocalPartyMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,PartyName varchar," +
                "Route varchar," +
                "RouteCode varchar," +
                "RouteID varchar," +
                "LedgerName varchar," +
                "IsReferral varchar," +
                "ReferralParty varchar," +
                "ReferralID varchar," +
                "Type varchar," +
                "Address varchar," +
                "State varchar," +
                "GSTType varchar," +
                "GSTNumber varchar," +
                "Status varchar," +
                "SortingIndex Int," +
                "LedgerMobile varchar," +
                "PriceLevel varchar," +
                "ContactPerson varchar," +
                "Latitude varchar," +
                "Longitude varchar," +
                "Accuracy varchar," +
                "ShopLocation varchar," +
                "WhatsappMobile varchar," +
                "PanNo varchar," +
                "OnlineID int)");

        // PettyExpense Table
        sqLiteDatabase.execSQL("Create Table if Not Exists PettyExpense (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "LedgerName varchar," +
                "EntryType varchar," +
                "MeterReading varchar," +
                "FuelQty varchar," +
                "Place varchar," +
                "Amount real," +
                "Remarks varchar," +
                "Status varchar," +
                "TripOutID varchar," +
                "IsCancelled varchar)");

        // TripInOutEntry Table
        sqLiteDatabase.execSQL("Create Table if Not Exists TripInOutEntry (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchNumber varchar," +
                "Date text," +
                "Time text," +
                "RouteName varchar," +
                "Van varchar," +
                "Salesman varchar," +
                "MeterReading varchar," +
                "Remarks varchar," +
                "Status varchar," +
                "TripType varchar," +
                "RouteID varchar," +
                "SalesmanID varchar," +
                "VehicleID varchar," +
                "DriverName varchar," +
                "DriverID varchar," +
                "OnlineID varchar," +
                "TripInStatus Int," +
                "TripOutStatus Int," +
                "ModuleType varchar," +
                "CurrentVersion varchar)");

        // TripInOutEntryTemp Table
        sqLiteDatabase.execSQL("Create Table if Not Exists TripInOutEntryTemp (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchNumber varchar," +
                "Date text," +
                "Time text," +
                "RouteName varchar," +
                "Van varchar," +
                "Salesman varchar," +
                "MeterReading varchar," +
                "Remarks varchar," +
                "Status varchar," +
                "TripType varchar," +
                "RouteID varchar," +
                "SalesmanID varchar," +
                "VehicleID varchar," +
                "DriverName varchar," +
                "DriverID varchar," +
                "OnlineID varchar," +
                "ModuleType varchar," +
                "CurrentVersion varchar)");

        // TripFuelEntry Table
        sqLiteDatabase.execSQL("Create Table if Not Exists TripFuelEntry (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "VehicleNumber varchar," +
                "VehicleID varchar," +
                "Salesman varchar," +
                "SalesmanID varchar," +
                "MeterReading varchar," +
                "FuelQty varchar," +
                "Remarks varchar," +
                "Status varchar," +
                "TripOutID varchar," +
                "IsCancelled varchar," +
                "Amount real," +
                "LedgerName varchar)");

        // Cash Receipt Table
        sqLiteDatabase.execSQL("Create Table if Not Exists CashReceipt (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "VchID Int," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "ReferralParty varchar," +
                "BillingParty varchar," +
                "ReceiptType varchar," +
                "Amount real," +
                "Remarks varchar," +
                "Status varchar," +
                "RefPartyID varchar," +
                "BillingPartyID varchar," +
                "TripOutID varchar," +
                "IsCancelled varchar," +
                "BankName varchar," +
                "InstrumentNo varchar,InstrumentDt text," +
                "BranchName varchar," +
                "ReceiptMode varchar)");

        // Route Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists RouteMaster (ID Int,BranchID varchar," +
                "RouteName varchar," +
                "RouteCode varchar," +
                "TargetValue varchar," +
                "IncentiveP varchar," +
                "Active varchar," +
                "TripOutStatus varchar," +
                "Prefix varchar)");

        // Vehicle Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists VehicleMaster (ID Int," +
                "VehicleNo varchar," +
                "EngineNo varchar," +
                "ChasisNo varchar," +
                "Active varchar," +
                "TripOutStatus varchar," +
                "VehicleCode varchar)");

        // Salesman Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesmanMaster (ID Int," +
                "SalesmanName varchar," +
                "Address varchar," +
                "Mobile varchar," +
                "Email varchar," +
                "Active varchar," +
                "TripOutStatus varchar)");

        // ProductMaster Table
        sqLiteDatabase.execSQL("Create Table if Not Exists ProductMaster (ID Int," +
                "ItemName varchar," +
                "ItemCode varchar," +
                "PartNumber varchar," +
                "Alias varchar," +
                "GroupName varchar," +
                "Unit varchar," +
                "Category varchar, " +
                "HSN varchar," +
                "IGST real," +
                "CGST real," +
                "SGST real," +
                "Cess real," +
                "StockBalance real," +
                "RetailRate real," +
                "WholeSalesRate real," +
                "BundleQty real," +
                "KeralaFloodCess real," +
                "NoofDecimals real," +
                "MaxRetailPrice real," +
                "IsFreeApplied varchar," +
                "BuyQty real," +
                "FreeQty real," +
                "IsGrpScheme varchar," +
                "StkGID Int," +
                "StkPcID Int," +
                "PackPerBox real," +
                "HasStrip Int," +
                "PackPerStrip real," +
                "ItemHindi nvarchar," +
                "ItemGujarati nvarchar)");

        // StockTransferOut Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockTransferOutMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "RouteName varchar," +
                "RouteID varchar," +
                "VehicleNo varchar," +
                "VehicleID varchar," +
                "SalesmanName varchar," +
                "SalesmanID varchar," +
                "Remarks varchar," +
                "Status varchar," +
                "TripOutID varchar," +
                "FromRoute varchar," +
                "FromVehicle varchar," +
                "FromSalesman varchar," +
                "FromRouteID varchar," +
                "FromVehicleID varchar," +
                "FromSalesmanID varchar," +
                "IsCancelled varchar)");

        // StockTransferOut Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockTransferOutDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "STID Int," +
                "ItemID varchar," +
                "StockItemName varchar," +
                "Qty varchar," +
                "Unit varchar)");

        // StockRequest Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockRequestMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "PartyName varchar," +
                "PartyID varchar," +
                "Remarks varchar," +
                "Status varchar," +
                "IsCancelled varchar," +
                "TripOutID varchar)");

        // StockRequest Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockRequestDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SRID Int," +
                "ItemID varchar," +
                "StockItemName varchar," +
                "Qty varchar," +
                "Unit varchar)");

        // GST Ledgers Table
        sqLiteDatabase.execSQL("Create Table if Not Exists GSTLedgers (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "LedgerName varchar," +
                "Type varchar," +
                "Status varchar)");

        // CustomerMaster Table
        sqLiteDatabase.execSQL("Create Table if Not Exists CustomerMaster (ID Int,BranchID varchar," +
                "MasterID varchar," +
                "Name varchar," +
                "CustomerCode varchar," +
                "MailingName varchar," +
                "RouteCode varchar," +
                "Route varchar," +
                "Mobile varchar," +
                "Email varchar," +
                "ContactPerson varchar," +
                "Address1 varchar," +
                "Address2 varchar," +
                "Address3 varchar," +
                "State varchar," +
                "StateCode varchar," +
                "GstType varchar," +
                "GSTNo varchar," +
                "ClosingBalance varchar," +
                "IsReferal Int," +
                "PartyType varchar," +
                "RefParty Int," +
                "Status varchar," +
                "PriceListName varchar," +
                "LedgerType varchar," +
                "SortingIndex Int," +
                "IsVisited Int," +
                "QRCode varchar," +
                "CustPlace varchar," +
                "WhatsappMobile varchar," +
                "PanNo varchar," +
                "Latitude real," +
                "Longitude real," +
                "Accuracy real)");

        // Sales Split Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesSplitMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,PartyName varchar," +
                "PartyID varchar," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "Remarks varchar," +
                "Amount real," +
                "Status varchar)");

        // Sales Split Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesSplitDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT,SOID Int," +
                "ProductName varchar," +
                "ProductID varchar," +
                "Rate real," +
                "Qty varchar," +
                "Amount real," +
                "GSTValue real," +
                "GSTPerc varchar," +
                "Unit varchar," +
                "Cess real," +
                "KeralaFloodCess real)");

        // SalesReturn Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesReturnMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "ReferralParty varchar," +
                "ReferralID varchar," +
                "PartyName varchar," +
                "PartyID varchar," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "Remarks varchar," +
                "Amount real," +
                "Status varchar," +
                "TripOutID varchar," +
                "TaxAmt real," +
                "IsCancelled varchar," +
                "InterStateType varchar," +
                "Latitude varchar," +
                "Longitude varchar," +
                "Accuracy varchar," +
                "PriceListName varchar)");

        // SalesReturn Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesReturnDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SOID Int," +
                "ProductName varchar," +
                "ProductID varchar," +
                "Rate real," +
                "Exclrate real," +
                "Qty varchar," +
                "MinRate real," +
                "Amount real," +
                "GSTValue real," +
                "GSTPerc varchar," +
                "Unit varchar," +
                "HSN varchar," +
                "CessPerc real," +
                "CessAmt real," +
                "KeralaCessPerc real," +
                "KeralaCessAmt real," +
                "DamagedQty varchar," +
                "UnsealedQty varchar)");

        // SalesReturn Ledgers Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesReturnLedgers (ID INTEGER PRIMARY KEY AUTOINCREMENT,SOID Int," +
                "LedgerName varchar," +
                "Amount real)");

        // SalesMaster Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "ReferralParty varchar," +
                "ReferralID varchar," +
                "PartyName varchar," +
                "PartyID varchar," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "Remarks varchar," +
                "Amount real," +
                "Status varchar," +
                "TripOutID varchar," +
                "VchType varchar," +
                "TaxAmt real," +
                "IsCancelled varchar," +
                "InterStateType varchar," +
                "Latitude varchar," +
                "Longitude varchar," +
                "Accuracy varchar," +
                "PriceListName varchar," +
                "OrderNo varchar," +
                "OrderDate text," +
                "OrderID Int," +
                "DiscPerc real," +
                "DiscAmt real," +
                "IsAmtDisc varchar," +
                "DistRadius real," +
                "WithinRadius int)");

        // Sales Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT,SOID Int," +
                "ProductName varchar," +
                "ProductID varchar," +
                "Rate real," +
                "Exclrate real," +
                "Qty varchar," +
                "MinRate real," +
                "Amount real," +
                "GSTValue real," +
                "GSTPerc varchar," +
                "CessPerc real," +
                "CessAmt real," +
                "Unit varchar," +
                "HSN varchar," +
                "KeralaCessPerc real," +
                "KeralaCessAmt real," +
                "DiscAmt real," +
                "DiscPerc real," +
                "FreeQty varchar," +
                "SCDiscPerc real," +
                "SCDiscAmt real," +
                "DamagedQty real," +
                "StockQty real," +
                "StripQty real," +
                "BoxKattaQty real," +
                "PacketQty real)");

        // Sales Ledgers Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesLedgers (ID INTEGER PRIMARY KEY AUTOINCREMENT,SOID Int," +
                "LedgerName varchar," +
                "Amount real)");

        // SalesOrder Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesOrderMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "ReferralParty varchar," +
                "ReferralID varchar," +
                "PartyName varchar," +
                "PartyID varchar," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "Remarks varchar," +
                "Amount real," +
                "Status varchar," +
                "TripOutID varchar," +
                "VchType varchar," +
                "TaxAmt real," +
                "IsCancelled varchar," +
                "InterStateType varchar," +
                "Latitude varchar," +
                "Longitude varchar," +
                "Accuracy varchar," +
                "OrderInTime text," +
                "OrderOutTime text," +
                "PriceListName varchar," +
                "OrderType varchar," +
                "SalesmanID Int," +
                "DistRadius real," +
                "WithinRadius int)");

        // SalesOrder Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesOrderDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SOID Int," +
                "ProductName varchar," +
                "ProductID varchar," +
                "Rate real," +
                "Exclrate real," +
                "Qty varchar," +
                "MinRate real," +
                "Amount real," +
                "GSTValue real," +
                "GSTPerc varchar," +
                "CessPerc real," +
                "CessAmt real," +
                "Unit varchar," +
                "HSN varchar," +
                "KeralaCessPerc real," +
                "KeralaCessAmt real," +
                "DamagedQty varchar," +
                "StockQty varchar," +
                "StripQty real," +
                "BoxKattaQty real," +
                "PacketQty real)");

        // SalesOrder Ledgers Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesOrderLedgers (ID INTEGER PRIMARY KEY AUTOINCREMENT,SOID Int," +
                "LedgerName varchar," +
                "Amount real)");

        // Stock Unloading Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockUnloadingMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "Destination varchar," +
                "RouteID varchar," +
                "Remarks varchar," +
                "Status varchar," +
                "TripOutID varchar," +
                "IsCancelled varchar)");

        // Stock Unloading Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockUnloadingDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "STID Int," +
                "ItemID varchar," +
                "StockItemName varchar," +
                "Qty varchar," +
                "Unit varchar)");

        // User Login Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists UserLoginMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Username varchar," +
                "Password varchar," +
                "Active varchar," +
                "TripStarted int)");

        // Driver Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists DriverMaster (ID Int,DriverName varchar," +
                "Address varchar," +
                "Mobile varchar," +
                "Email varchar," +
                "LicenseNo varchar," +
                "LicenseExpiry varchar," +
                "TripOutStatus varchar)");

        // CompanyMaster Table
        sqLiteDatabase.execSQL("Create Table if Not Exists CompanyMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,CompanyName varchar," +
                "DisplayName varchar," +
                "Address varchar," +
                "Phone varchar," +
                "Mobile varchar," +
                "Email varchar," +
                "Declaration varchar," +
                "GSTNo varchar)");

        // Stock Transfer Tally Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockTransfer_Tally (ID Int," +
                "VchNumber varchar," +
                "Date text," +
                "Destination varchar," +
                "RouteID varchar," +
                "Remarks varchar," +
                "BranchID varchar," +
                "ImportType varchar," +
                "OrderID Int," +
                "Status varchar)");

        // Stock Transfer Tally Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockTransfer_TallyDetails (ID Int," +
                "ItemID varchar," +
                "ItemName varchar," +
                "Qty real," +
                "Unit varchar)");

        // Stock Transfer Tally View Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockTransfer_TallyView (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "VchNumber varchar," +
                "Date text," +
                "Destination varchar," +
                "RouteID varchar," +
                "Remarks varchar," +
                "BranchID varchar," +
                "ImportType varchar," +
                "OrderID Int," +
                "Status varchar)");

        // Stock Transfer Tally Details View Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockTransfer_TallyDetailsView (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "VCHID Int," +
                "ItemID varchar," +
                "ItemName varchar," +
                "Qty real," +
                "Unit varchar)");

        // WebStockRequest Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists WebStockRequestMaster (ID Int," +
                "VchNumber varchar," +
                "Date text," +
                "RouteID varchar," +
                "TripOutID varchar," +
                "Status varchar)");

        // WebStockRequest Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists WebStockRequestDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SRID Int," +
                "ItemID varchar," +
                "StockItemName varchar," +
                "Qty varchar," +
                "Unit varchar)");

        // PendingVanToVanTransferOut Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists PendingVanToVanTransferOutMaster (ID Int," +
                "VchNumber varchar," +
                "Date text," +
                "TripOutID varchar," +
                "ToRoute varchar," +
                "ToVehicle varchar," +
                "ToSalesman varchar," +
                "Status varchar)");

        // PendingVanToVanTransferOut Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists PendingVanToVanTransferOutDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SRID Int," +
                "ItemID varchar," +
                "StockItemName varchar," +
                "Qty varchar," +
                "Unit varchar)");

        // AppSettings Table
        sqLiteDatabase.execSQL("Create Table if Not Exists AppSettings (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "DeviceName varchar," +
                "PrinterName varchar," +
                "SalesPrefix varchar," +
                "ReceiptPrefix varchar," +
                "LastSalesB2BNo varchar," +
                "LastSalesB2CNo varchar," +
                "LastReceiptNo varchar," +
                "LastPettiExpenseNo varchar," +
                "LastSalesReturnNo varchar," +
                "LastVanToVanNo varchar," +
                "LastStockUnloadingNo varchar," +
                "LastStockRequestNo varchar," +
                "LastSalesOrderNo varchar," +
                "LastReplacementNo varchar," +
                "DataClearFlag varchar," +
                "KFCApplicable varchar," +
                "KFCApplicableDate text," +
                "SalesSeperateNumbering varchar," +
                "IsSalesOrderScreen varchar," +
                "IsSalesScreen varchar," +
                "IsSalesReturnScreen varchar," +
                "IsReceiptScreen varchar," +
                "IsPettyExpenseScreen varchar," +
                "IsTripFuelScreen varchar," +
                "IsStockRequestScreen varchar," +
                "IsVanToVanScreen varchar," +
                "IsStockReplacementScreen varchar," +
                "IsStockUnloadingScreen varchar," +
                "StateName varchar," +
                "IsPDFPrinter varchar," +
                "IsThermalPrinter varchar," +
                "PrinterType varchar," +
                "PriceList varchar," +
                "IpAddress varchar," +
                "DiscApplicable varchar," +
                "PrinterDeviceType varchar," +
                "NetRateEditing varchar," +
                "SalesFromWeb varchar," +
                "PaperSize varchar," +
                "CustomerSkipShop varchar," +
                "InclKFCessApplied varchar," +
                "QRCodeEnable varchar," +
                "Language varchar," +
                "BoxKatta varchar," +
                "Strips varchar," +
                "Packets varchar," +
                "ModuleType varchar," +
                "EmergencyLimit Int)");

        // MinOrderQty Table
        sqLiteDatabase.execSQL("Create Table if Not Exists MinOrderQty (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ItemID Int," +
                "RouteID Int," +
                "MinOrderQty real," +
                "ApplicableFrom text)");

        //Temp Request Filling Table
        sqLiteDatabase.execSQL("Create Table if Not Exists TempRequestFilling (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ItemID Int," +
                "ItemName varchar,"+
                "UpdatedQty real," +
                "Unit varchar)");

        //Bill Settlement Table
        sqLiteDatabase.execSQL("Create Table if Not Exists BillSettlement (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "RefID Int," +
                "PartyID Int," +
                "BillName varchar,"+
                "BillDate text," +
                "BillAmount real," +
                "AmtType varchar," +
                "BillType varchar," +
                "PaidAmount real," +
                "PaidAmtType varchar," +
                "BillDueDate text," +
                "VchTypeName varchar," +
                "Status Int," +
                "IntegratedType varchar)");

        //Temp Bill Settlement Table
        sqLiteDatabase.execSQL("Create Table if Not Exists TempSettlement (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "BillName varchar,"+
                "BillDate text," +
                "BillAmount real," +
                "AmtType varchar," +
                "BillType varchar," +
                "VchTypeName varchar)");

        //ReceiptBills Table
        sqLiteDatabase.execSQL("Create Table if Not Exists ReceiptBills (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "RefID Int," +
                "PartyID Int," +
                "BillName varchar,"+
                "BillDate text," +
                "BillAmount real," +
                "AmtType varchar," +
                "BillType varchar," +
                "PaidAmount real," +
                "PaidAmtType varchar," +
                "BillDueDate text," +
                "VchTypeName varchar)");

        //SalesReturnBills Table
        sqLiteDatabase.execSQL("Create Table if Not Exists SalesReturnBills (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "RefID Int," +
                "PartyID Int," +
                "BillName varchar,"+
                "BillDate text," +
                "BillAmount real," +
                "AmtType varchar," +
                "BillType varchar," +
                "PaidAmount real," +
                "PaidAmtType varchar," +
                "BillDueDate text)");

        //ItemPriceListDetails Table
        sqLiteDatabase.execSQL("Create Table if Not Exists ItemPriceListDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "RefID Int," +
                "ApplicableDate text," +
                "ItemID Int," +
                "ItemName varchar," +
                "PriceList varchar," +
                "Rate real," +
                "FromQty real," +
                "ToQty real," +
                "CmpID varchar)");

        //Replacement Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists ReplacementMaster (ID INTEGER PRIMARY KEY AUTOINCREMENT,VchID Int," +
                "VchNumber varchar," +
                "Date text," +
                "Time text," +
                "Remarks varchar," +
                "Status varchar," +
                "TripOutID varchar," +
                "IsCancelled varchar," +
                "Latitude varchar," +
                "Longitude varchar," +
                "Accuracy varchar," +
                "CustomerName varchar," +
                "CustID Int)");

        //Replacement Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists ReplacementDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "RTID Int," +
                "SourceItemID Int," +
                "SourceItemName varchar," +
                "DamagedQty real," +
                "UnSealedQty real," +
                "ReplacementItemID Int," +
                "ReplacementItemName varchar," +
                "ReplaceQty real," +
                "Unit varchar," +
                "QtyType varchar," +
                "Rate real," +
                "Amount real)");

        //ReasonMaster Table
        sqLiteDatabase.execSQL("Create Table if Not Exists ReasonMaster (ID Int," +
                "Description varchar," +
                "Active Int)");

        //ExpenseLedgerMaster Table
        sqLiteDatabase.execSQL("Create Table if Not Exists ExpenseLedMaster (ID Int," +
                "ExpenseName varchar," +
                "Active Int)");

        //FuelExpenseLedMaster Table
        sqLiteDatabase.execSQL("Create Table if Not Exists FuelExpMaster (ID Int," +
                "FuelExpName varchar," +
                "Active Int)");

        // Group SchemeDetails Table
        sqLiteDatabase.execSQL("Create Table if Not Exists GroupSchemes (ID Int," +
                "StkGroup varchar," +
                "TaxableLimt real," +
                "QtyLimit real," +
                "DiscPerc real)");

        // Customer Checkin Table
        sqLiteDatabase.execSQL("Create Table if Not Exists CustomerVisits (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "CustomerID Int," +
                "CustomerName varchar," +
                "VisitedStatus Int," +
                "VisitRemarks varchar," +
                "TripOutID Int," +
                "SalesmanID Int," +
                "RouteID Int," +
                "UpdatedDateTime text," +
                "Latitude varchar," +
                "Longitude varchar," +
                "Accuracy varchar," +
                "SkipLocation varchar," +
                "Status Int," +
                "Remarks varchar)");

        // Pending SalesOrder Master Table
        sqLiteDatabase.execSQL("Create Table if Not Exists PendingSalesOrderMaster (ID Int," +
                "PartyName varchar," +
                "PartyID varchar," +
                "VchNumber varchar," +
                "Date text," +
                "Amount real," +
                "Status varchar," +
                "TripOutID varchar," +
                "PriceListName varchar)");

        // Pending SalesOrder Details Table
        sqLiteDatabase.execSQL("Create Table if Not Exists PendingSalesOrderDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "SOID Int," +
                "ProductName varchar," +
                "ProductID varchar," +
                "Rate real," +
                "Exclrate real," +
                "Qty varchar," +
                "MinRate real," +
                "Amount real," +
                "GSTPerc varchar," +
                "CessPerc real," +
                "Unit varchar," +
                "HSN varchar," +
                "KeralaCessPerc real)");

        // StockGroups Table
        sqLiteDatabase.execSQL("Create Table if Not Exists StockGroups (ID Int," +
                "Code varchar," +
                "Name varchar," +
                "ListIndex Int," +
                "IsHighlight Int)");

        // PackingCategory Table
        sqLiteDatabase.execSQL("Create Table if Not Exists PackingCategory (ID Int," +
                "Code varchar," +
                "Name varchar," +
                "ListIndex Int)");

        // ShopCategoryList
        sqLiteDatabase.execSQL("Create Table if Not Exists ShopCategoryList (ID Int," +
                "ShopCategory varchar)");

        // OrderBooking Table
        sqLiteDatabase.execSQL("Create Table if Not Exists OrderBookingTemp (ID Int," +
                "ItemName varchar," +
                "Rate real," +
                "TotalPackets real," +
                "Amount real," +
                "BoxQty real," +
                "StripQty real," +
                "PackQty real," +
                "Unit varchar)");

        // UPI Payment Details
        sqLiteDatabase.execSQL("Create Table if Not Exists UpiPaymentDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "UpiID varchar," +
                "UpiName varchar)");

        // Outstanding Stock Details
        sqLiteDatabase.execSQL("Create Table if Not Exists OutstandingStockDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ItemID Int," +
                "ItemName varchar," +
                "VoucherType varchar," +
                "VchMSTID Int," +
                "Qty real," +
                "VehicleID Int," +
                "QtyType varchar)");

        // Outstanding Ledger Details
        sqLiteDatabase.execSQL("Create Table if Not Exists OutstandingLedgerDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "LedgerID Int," +
                "LedgerName varchar," +
                "VoucherType varchar," +
                "VchMSTID Int," +
                "Amt real," +
                "RouteID Int," +
                "AmtType varchar)");

        // Temp Unload Details
        sqLiteDatabase.execSQL("Create Table if Not Exists TempUnload (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ItemID int, " +
                "ItemName varchar,"+
                "Qty real,"+
                "Unit varchar)");


        // Temp DistanceRadius
        sqLiteDatabase.execSQL("Create Table if Not Exists TempDistance (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "DistRadius real,"+
                "WithinRadius int)");

    }

    // Each block migrates only to its own target version from the listed previous versions
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Standard output is redirected to the Android log, so each upgrade records the version
        // pair it was asked to bridge; these prints run before any branch, so they appear even
        // when no statement runs.
        System.out.println("### Old " + oldVersion);
        System.out.println("### New " + newVersion);
        // The helper only calls onUpgrade when the stored version is lower than the target, so
        // this test and the identical ones below always pass here; the newVersion comparison
        // inside each block decides which block runs.
        if (newVersion > oldVersion) {
            // Target 6 adds the two ProductMaster columns whatever the starting version is, with
            // no switch on oldVersion.
            if (newVersion == 6) {
                // ADD COLUMN appends the column after the existing ones and, with no default
                // given, leaves it null in every row already stored, so readers must expect null
                // in rows written before the upgrade.
                sqLiteDatabase.execSQL("Alter Table ProductMaster Add column ItemHindi nvarchar");
                sqLiteDatabase.execSQL("Alter Table ProductMaster Add column ItemGujarati nvarchar");
            }
        }
        if (newVersion > oldVersion) {
            // Target 7 ends by adding OrderType for every starting version; the switch only
            // decides whether the ProductMaster additions run first.
            if (newVersion == 7) {
                // There is one label and no break, so a start at 6 runs both additions and falls
                // out of the switch, while any other starting version skips the switch entirely.
                switch (oldVersion) {
                    case 6: {
                        sqLiteDatabase.execSQL("Alter Table ProductMaster Add column ItemHindi nvarchar");
                        sqLiteDatabase.execSQL("Alter Table ProductMaster Add column ItemGujarati nvarchar");
                    }
                }
                // Placed after the switch so it runs for every starting version, including those
                // with no matching case.
                sqLiteDatabase.execSQL("Alter Table SalesOrderMaster Add column OrderType varchar");
            }
        }
        if (newVersion > oldVersion) {
            // Target 8 runs the catch-up steps for the starting version, then adds EmergencyLimit
            // unconditionally. Example: from 7, case 7 adds OrderType, breaks, and EmergencyLimit
            // follows, two statements in all; from 6, case 6 runs three statements and
            // EmergencyLimit makes four.
            if (newVersion == 8) {
                switch (oldVersion) {
                    // Case 6 lists both earlier steps itself, the ProductMaster pair and
                    // OrderType, so a store at 6 reaches 8 in this one call.
                    case 6: {
                        sqLiteDatabase.execSQL("Alter Table ProductMaster Add column ItemHindi nvarchar");
                        sqLiteDatabase.execSQL("Alter Table ProductMaster Add column ItemGujarati nvarchar");
                        sqLiteDatabase.execSQL("Alter Table SalesOrderMaster Add column OrderType varchar");
                        // Every case in this block breaks, so unlike the version 14 block its
                        // cases never fall into one another, and case 6 has to repeat the version
                        // 7 step.
                        break;
                    }
                    // A start at 7 runs only the OrderType step before the shared EmergencyLimit
                    // addition below.
                    case 7: {
                        sqLiteDatabase.execSQL("Alter Table SalesOrderMaster Add column OrderType varchar");
                        break;
                    }
                }
                // Appended at the end of AppSettings, which matches its place as the last
                // AppSettings column in onCreate.
                sqLiteDatabase.execSQL("Alter Table AppSettings Add column EmergencyLimit Int");
            }
        }
        if (newVersion > oldVersion) {
            // Target 9 has a case only for 8. A start at any other version runs no statement, yet
            // the helper still records 9 once onUpgrade returns.
            if (newVersion == 9) {
                switch (oldVersion) {
                    case 8: {
                        // StripQty, BoxKattaQty and PacketQty go to both details tables as real,
                        // and in onCreate they are likewise the final three columns of
                        // SalesOrderDetails and of SalesDetails.
                        sqLiteDatabase.execSQL("Alter Table SalesOrderDetails Add column StripQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesOrderDetails Add column BoxKattaQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesOrderDetails Add column PacketQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesDetails Add column StripQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesDetails Add column BoxKattaQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesDetails Add column PacketQty real");
                        // SalesmanID is appended to SalesOrderMaster. In onCreate it sits just
                        // before DistRadius and WithinRadius, which the version 14 step appends
                        // after it, so the column order agrees along this path.
                        sqLiteDatabase.execSQL("Alter Table SalesOrderMaster Add column SalesmanID Int");
                        break;
                    }
                }
            }
        }
        if (newVersion > oldVersion) {
            // Target 10, from 9 only: both trip tables receive ModuleType and CurrentVersion,
            // which are also the last two columns of each table in onCreate.
            if (newVersion == 10) {
                switch (oldVersion) {
                    case 9: {
                        // TripInOutEntryTemp has no TripInStatus or TripOutStatus, so the two trip
                        // tables share these names but not their positions. In onCreate's layout
                        // an INSERT ... SELECT * between them fails on column count, 21 against
                        // 19, so copies must list their columns.
                        sqLiteDatabase.execSQL("Alter Table TripInOutEntryTemp Add column ModuleType varchar");
                        sqLiteDatabase.execSQL("Alter Table TripInOutEntryTemp Add column CurrentVersion varchar");
                        sqLiteDatabase.execSQL("Alter Table TripInOutEntry Add column ModuleType varchar");
                        sqLiteDatabase.execSQL("Alter Table TripInOutEntry Add column CurrentVersion varchar");
                        break;
                    }
                }
            }
        }
        if (newVersion > oldVersion) {
            // Target 11, from 10 only: RouteMaster gains Prefix, which is also its last column in
            // onCreate.
            if (newVersion == 11) {
                switch (oldVersion) {
                    case 10: {
                        sqLiteDatabase.execSQL("Alter Table RouteMaster Add column Prefix varchar");
                        break;
                    }
                }
            }
        }
        if (newVersion > oldVersion) {
            // Target 12, from 11 only: the two outstanding tables are created with the same column
            // lists as in onCreate, written on one line. if Not Exists turns either statement into
            // a no-op when the table already exists, whereas ADD COLUMN fails on a repeat.
            if (newVersion == 12) {
                switch (oldVersion) {
                    case 11: {
                        sqLiteDatabase.execSQL("Create Table if Not Exists OutstandingStockDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT,ItemID Int,ItemName varchar,VoucherType varchar,VchMSTID Int,Qty real,VehicleID Int,QtyType varchar)");
                        sqLiteDatabase.execSQL("Create Table if Not Exists OutstandingLedgerDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT,LedgerID Int,LedgerName varchar,VoucherType varchar,VchMSTID Int,Amt real,RouteID Int,AmtType varchar)");
                        break;
                    }
                }
            }
        }

        if (newVersion > oldVersion) {
            // Target 13, from 12 only: PanNo is added to both party tables, and TempUnload is
            // created with onCreate's definition.
            if (newVersion == 13) {
                switch (oldVersion) {
                    case 12: {
                        // In onCreate, PanNo follows WhatsappMobile in both LocalPartyMaster and
                        // CustomerMaster; here it is appended, so its position depends on the
                        // columns the stored table already has.
                        sqLiteDatabase.execSQL("Alter Table LocalPartyMaster Add column PanNo varchar");
                        sqLiteDatabase.execSQL("Alter Table CustomerMaster Add column PanNo varchar");
                        sqLiteDatabase.execSQL("Create Table if Not Exists TempUnload (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "ItemID int, " +
                                "ItemName varchar,"+
                                "Qty real,"+
                                "Unit varchar)");
                        break;
                    }
                }
            }
        }

        // The helper passes the constructor's version as newVersion, so with version 14 this block
        // is the one that runs on upgrade. Its cases fall through, so a store from 6 to 13 runs
        // every later step in order.
        if (newVersion > oldVersion) {
            if (newVersion == 14) {
                // The stored version chooses the entry label, and every later case then runs in
                // turn. Example: from 11 the statements are the two CREATEs of case 11, the three
                // of case 12 and the ten of case 13, fifteen in all, before the break.
                switch (oldVersion) {
                    // A start at 6 runs all 31 statements of this switch. A stored version below 6
                    // matches no label, so the block runs nothing for it.
                    case 6:
                        // SQLite rejects ADD COLUMN for a name the table already has, and that
                        // exception rolls back the whole upgrade and leaves the stored version
                        // unchanged. Each ALTER on a path must therefore name a column that the
                        // table lacks at that starting version.
                        sqLiteDatabase.execSQL("Alter Table ProductMaster Add column ItemHindi nvarchar");
                        sqLiteDatabase.execSQL("Alter Table ProductMaster Add column ItemGujarati nvarchar");
                    // Case 7 pairs OrderType with EmergencyLimit, the same two columns the target
                    // 8 block adds for a start at 7.
                    case 7:
                        sqLiteDatabase.execSQL("Alter Table SalesOrderMaster Add column OrderType varchar");
                        sqLiteDatabase.execSQL("Alter Table AppSettings Add column EmergencyLimit Int");
                    // Case 8 carries the target 9 step: three quantity columns on each details
                    // table, plus SalesmanID on SalesOrderMaster.
                    case 8:
                        sqLiteDatabase.execSQL("Alter Table SalesOrderDetails Add column StripQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesOrderDetails Add column BoxKattaQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesOrderDetails Add column PacketQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesDetails Add column StripQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesDetails Add column BoxKattaQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesDetails Add column PacketQty real");
                        sqLiteDatabase.execSQL("Alter Table SalesOrderMaster Add column SalesmanID Int");
                    // Case 9 matches the target 10 step and adds the same two columns to both trip
                    // tables.
                    case 9:
                        sqLiteDatabase.execSQL("Alter Table TripInOutEntryTemp Add column ModuleType varchar");
                        sqLiteDatabase.execSQL("Alter Table TripInOutEntryTemp Add column CurrentVersion varchar");
                        sqLiteDatabase.execSQL("Alter Table TripInOutEntry Add column ModuleType varchar");
                        sqLiteDatabase.execSQL("Alter Table TripInOutEntry Add column CurrentVersion varchar");
                    // Case 10 adds RouteMaster's Prefix column and then falls into case 11.
                    case 10:
                        sqLiteDatabase.execSQL("Alter Table RouteMaster Add column Prefix varchar");
                    // Case 11 creates the outstanding tables, and if Not Exists makes both
                    // statements no-ops on a store that already has them.
                    case 11:
                        sqLiteDatabase.execSQL("Create Table if Not Exists OutstandingStockDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT,ItemID Int,ItemName varchar,VoucherType varchar,VchMSTID Int,Qty real,VehicleID Int,QtyType varchar)");
                        sqLiteDatabase.execSQL("Create Table if Not Exists OutstandingLedgerDetails (ID INTEGER PRIMARY KEY AUTOINCREMENT,LedgerID Int,LedgerName varchar,VoucherType varchar,VchMSTID Int,Amt real,RouteID Int,AmtType varchar)");
                    // Case 12 matches the target 13 step, and its TempUnload CREATE is the same
                    // text as in onCreate.
                    case 12:
                        sqLiteDatabase.execSQL("Alter Table LocalPartyMaster Add column PanNo varchar");
                        sqLiteDatabase.execSQL("Alter Table CustomerMaster Add column PanNo varchar");
                        sqLiteDatabase.execSQL("Create Table if Not Exists TempUnload (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "ItemID int, " +
                                "ItemName varchar,"+
                                "Qty real,"+
                                "Unit varchar)");
                    // Case 13 is the newest step and the only case here that ends in break; its
                    // braces only scope the statements. A store at 13 runs just these ten
                    // statements, and the result must match the tables onCreate builds for a fresh
                    // store.
                    case 13: {
                        // The distance columns go to both sales master tables, DistRadius before
                        // WithinRadius on each, which is also their order at the end of those
                        // tables in onCreate; existing rows read null for both.
                        sqLiteDatabase.execSQL("Alter Table SalesMaster Add column DistRadius real");
                        sqLiteDatabase.execSQL("Alter Table SalesOrderMaster Add column DistRadius real");
                        sqLiteDatabase.execSQL("Alter Table SalesMaster Add column WithinRadius Int");
                        sqLiteDatabase.execSQL("Alter Table SalesOrderMaster Add column WithinRadius Int");

                        // Column order differs here: onCreate places CustPlace before
                        // WhatsappMobile and PanNo, but this path appends it after Accuracy. An
                        // upgraded CustomerMaster and a fresh one therefore differ by position, so
                        // read its columns through Cursor.getColumnIndex rather than fixed
                        // indexes.
                        sqLiteDatabase.execSQL("Alter Table CustomerMaster Add column Latitude real");
                        sqLiteDatabase.execSQL("Alter Table CustomerMaster Add column Longitude real");
                        sqLiteDatabase.execSQL("Alter Table CustomerMaster Add column Accuracy real");
                        sqLiteDatabase.execSQL("Alter Table CustomerMaster Add column CustPlace varchar");
                        // OnlineID is also the last LocalPartyMaster column in onCreate, after
                        // PanNo, which the case 12 step appended.
                        sqLiteDatabase.execSQL("Alter Table LocalPartyMaster Add column OnlineID Int");
                        // TempDistance is created with onCreate's definition. It first appears in
                        // this step, so no ALTER in the method targets it.
                        sqLiteDatabase.execSQL("Create Table if Not Exists TempDistance (ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "DistRadius real,"+
                                "WithinRadius int)");
                        // Ends the fall-through; with the constructor at 14, this break is the
                        // last point any upgrade path reaches.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Creates nothing itself. Its effect comes from the getWritableDatabase call inside
     * ExecuteQuery, which opens the file and runs onCreate or onUpgrade when the stored version
     * calls for it. Because that call sits inside ExecuteQuery's try, a failure during creation or
     * upgrade is logged there instead of thrown to this caller.
     */
    public void CreateAllTable() {
        ExecuteQuery("");
    }

    /* ---------Function Execute Query-----
     * */
    public void ExecuteQuery(String query) {
        // Every failure lands in the catch below: opening the database, onCreate or onUpgrade
        // during that open, or the statement itself. The caller gets no signal and can confirm an
        // effect only by querying afterwards.
        try {
            // The helper keeps one open database and returns it on later calls, so fetching it on
            // each call does not open a new connection each time.
            SQLiteDatabase myDB = this.getWritableDatabase();
            // Logs the full statement text at error level, including any values the caller
            // concatenated into it.
            Log.e("DB", "message " + query);
            // execSQL runs a single statement and returns nothing, so row counts and generated IDs
            // are not available on this path; getWritableDb gives access to insert and update
            // calls that return them.
            myDB.execSQL(query);
        } catch (Exception ex) {
            // Only the exception message is logged, without a stack trace, and execution continues
            // as if the statement had run.
            Log.e("Exception", "message " + ex.getMessage());
        }
    }

    /* ---------Function Fill Data from query like dataset-----
     * */
    public Cursor GetData(String query) {
        // Any exception thrown while opening the database or compiling the query ends in a null
        // return, so every caller must check for null before using the cursor.
        try {
            // Under normal conditions this returns the same shared database as
            // getWritableDatabase, and on first use it also triggers creation or upgrade.
            SQLiteDatabase myDB = this.getReadableDatabase();
            Log.e("db", "query " + query);
            // No selection arguments are bound, so the query arrives fully built and any value
            // inside it must already be quoted. The returned cursor belongs to the caller, who
            // must close it. Columns declared varchar, such as the Qty columns, hold TEXT, so
            // ORDER BY Qty sorts '10' before '9' unless the query casts the value.
            return myDB.rawQuery(query, null);

        } catch (Exception ex) {
            Log.e("Exception", "message " + ex.getMessage());
            // Null means failure. An empty result is instead a cursor with zero rows, and errors
            // raised later while the caller moves through the cursor happen outside this try and
            // reach the caller.
            return null;
        }
    }

    /**
     * Gives callers the shared database for transactions and for insert, update or delete calls
     * whose return values ExecuteQuery cannot pass back; unlike the two SQL methods, any exception
     * from opening the database is thrown to the caller.
     */
    public SQLiteDatabase getWritableDb() {
        return this.getWritableDatabase();
    }
}
