/*
 * Plain data holders for the responses of a remote service. Every response shape is a static
 * nested class of one outer type, and most extend Response, which holds whatever state they share.
 * Each adds either a list of typed row objects (DATA or data), a single String data field, or no
 * fields at all. None of the classes has a constructor or method, so values arrive only by direct
 * assignment or reflective field setting. Any numeric or flag values must be parsed by the reading
 * code.
 */
package com.example.acer.routex.connect;

import java.util.ArrayList;

/**
 * The outer class is only a namespace and holds no state. Every nested type is declared static, so
 * instances are created as new APIResponse.UserLogin() without any APIResponse object.
 */
public class APIResponse {

    //AUTHORIZATION
    public static class ActivationAuth extends Response{

        public ArrayList<ActivationAuthData> DATA;

        /**
         * Dates such as ActivationDate and ExpiryDate are kept as raw text. Comparing them as
         * Strings orders them by character, not by calendar, unless the text is in a sortable
         * layout.
         */
        public static class ActivationAuthData{

            public String ActivationDate;
            public String ApplicationCode;
            public String ApplicationMode;
            public String ExpiryDate;
            public String GSTIN;
            public String MailingName;
            public String Address1 ;
            public String Address2;
            public String Address3;
            public String IpAddress;
            public String MobileNo;
            public String EmailID ;
        }
    }

    /**
     * Unlike its siblings this class does not extend Response, so it has none of the inherited
     * members. Its row list is named Columns rather than DATA.
     */
    public static class StockItemsList{

        public ArrayList<StockItemsListData>Columns;

        /**
         * Mixes int and String fields. An int that is never assigned stays 0, so a 0 blockStatus
         * or id cannot be told apart from a value that was absent.
         */
        public static class StockItemsListData{

            public String activationCode;
            public String activationDate;
            public int blockStatus;
            public int customerId;
            public String expdate;
            public int expirestatus;
            public int id;
            public int mobileAcivationStatus;
            public String registerDate;
            public int webActivationStatus;
        }
    }

    /**
     * Declares nothing of its own; everything a caller reads comes from Response.
     */
    public static class Registration extends Response {
    }

    public static class UserLogin extends Response {
        /**
         * Login result as a list, even though a single user is the usual read. Callers must check
         * that DATA is non-null and non-empty before taking element 0, or they get a
         * NullPointerException or IndexOutOfBoundsException.
         */
        public ArrayList<UserLoginData>DATA;

        /**
         * Every field is a String, including the screen switches (IsSalesScreen and the like) and
         * the running *LastID counters. For example, Boolean.parseBoolean("1") returns false, and
         * Integer.parseInt("") throws NumberFormatException. Reading code must compare or parse
         * the exact text the service sends.
         */
        public static class UserLoginData{

            public String ID;
            public String Name;
            public String Status;
            public String Address;
            public String Phone;
            public String Email;
            public String Mob;
            public String RouteID;
            public String RouteName;
            public String VehicleID;
            public String VehicleNo;
            public String TripOutID;
            public String DriverName;
            public String DriverID;
            public String BranchName;
            public String BranchID;
            public String DiscApplicable;
            public String KFCInclDisabled;
            public String QRCodeEnabled ;
            public String TIN_No;
            public String PriceList;
            public String VanToVanLastID;
            public String SalesReturnLastID;
            public String ReceiptLastID;
            public String B2BLastID;
            public String B2CLastID;
            public String RequestLastID;
            public String UnloadingLastID;
            public String PettiExpLastID;
            public String ReplacementLastID;
            public String OrderLastID;
            public String NetRateEditing;
            public String UserType;
            public String SalesFromWeb;
            public String CustomerSkipShop;
            public String IsVanToVanScreen;
            public String IsSalesReturnScreen;
            public String IsReceiptScreen;
            public String MeterReading;
            public String IsStockRequestScreen;
            public String IsStockUnloadingScreen;
            public String IsPettyExpenseScreen;
            public String IsStockReplacementScreen;
            public String IsSalesOrderScreen;
            public String IsSalesScreen;
            public String UPIID;
            public String UPINAME;
            public String IsTripFuelScreen ;
            public String EmergencyLimit;
        }
    }

    /**
     * Carries a single String data instead of a typed list, so the payload arrives as unparsed
     * text.
     */
    public static class CheckVersion extends Response {
        public String data;

        /**
         * Non-static inner class: building one needs an enclosing instance, as in outer.new
         * CheckVersionData(). Unlike the static row classes, it cannot be created on its own.
         */
        public class CheckVersionData{
            public int ID;
            public String Data;
        }
    }

    /**
     * Same shape as CheckVersion: one String data field plus an inner ID/Data class that is not
     * held by any field here.
     */
    public static class CustomerSkipDetails extends Response {

        public String data;

        public class CustomerSkipDetailsData{
            public int ID;
            public String Data;
        }
    }

    public static class TripFuelUpload extends Response {

        public String data;

        public class TripFuelUploadData{
            public int ID;
            public String Data;
        }
    }

    public static class CustomerMaster extends Response {

        public String data;

        public class CustomerMasterData{
            public int ID;
            public String Data;
        }
    }

    /**
     * List of route rows. TargetValue and IncentiveP are text and must be parsed before any
     * arithmetic.
     */
    public static class MasterRoute extends Response{

        public ArrayList<RouteData>DATA;

        public static class RouteData{

            public String BranchID;
            public String MID;
            public String RouteCode;
            public String RouteName;
            public String TargetValue;
            public String IncentiveP;
            public String TripOutStatus;
            public String Active ;
            public String Prefix ;
        }
    }

    /**
     * Minimal ID-and-name lookup rows.
     */
    public static class ShopCategoryList extends Response{

        public ArrayList<ShopCategoryListData>DATA;

        public static class ShopCategoryListData{

            public String ID;
            public String ShopCategory ;

        }
    }

    /**
     * Rows carry only an ID, one per affected record.
     */
    public static class UpdateDeliveryStatus extends Response{

        public ArrayList<UpdateDeliveryStatusData>DATA;

        public static class UpdateDeliveryStatusData{

            public String ID;
        }
    }

    /**
     * list_index and highlight are Strings. Sorting by list_index as text puts "10" before "9", so
     * it must be parsed to get a numeric order.
     */
    public static class LsplStockGroup extends Response{

        public ArrayList<LsplStockGroupData>DATA;

        public static class LsplStockGroupData{

            public String stkgId;
            public String name;
            public String list_index;
            public String code;
            public String highlight ;
        }
    }

    /**
     * Same layout as LsplStockGroupData except for the ID name stkpcId and the missing highlight
     * field.
     */
    public static class LsplPackingCategory extends Response{

        public ArrayList<LsplPackingCategoryData>DATA;

        public static class LsplPackingCategoryData{

            public String stkpcId;
            public String name;
            public String list_index;
            public String code;


        }
    }

    /**
     * Scheme thresholds are text. Double.parseDouble("5.5") gives 5.5 for DiscPerc, while an empty
     * or null value throws, so callers must guard before parsing QtyLimit, DiscPerc or
     * TaxableLimit.
     */
    public static class MasterGroupSchemes extends Response{

        public ArrayList<MasterGroupSchemesData>DATA;

        public static class MasterGroupSchemesData{

            public String ID;
            public String StkGroup;
            public String QtyLimit;
            public String DiscPerc;
            public String TaxableLimit;
            public String Active ;

        }
    }

    /**
     * One row per voucher, keyed by VchNumber together with VchTypeName, with the Amount as text.
     */
    public static class VoucherCancelled extends Response{

        public ArrayList<VoucherCancelledData>DATA;

        public static class VoucherCancelledData{

            public String Amount;
            public String PartyID;
            public String VchNumber;
            public String VchTypeName ;

        }
    }

    /**
     * Each row ties one ItemID and PriceList to a Rate over a FromQty..ToQty band. All of these
     * are Strings, so band lookup must parse both bounds before comparing quantities.
     */
    public static class MasterPriceListDetails extends Response{

        public ArrayList<MasterPriceListDetailsData>DATA;

        public static class MasterPriceListDetailsData{

            public String ID;
            public String CompanyID;
            public String ApplicableDate;
            public String ItemID;
            public String ItemName;
            public String PriceList;
            public String Rate;
            public String FromQty;
            public String ToQty ;

        }
    }

    /**
     * Vehicle rows. Active and TripOutStatus are textual flags whose spelling the reader must
     * match exactly.
     */
    public static class MasterVehicle extends Response{

        public ArrayList<VehicleData>DATA;

        public static class VehicleData{

            public String ID;
            public String VehicleCode;
            public String VehicleNo;
            public String EngineNo;
            public String ChasisNo;
            public String Active;
            public String TripOutStatus ;

        }
    }

    /**
     * Salesman rows; same ID/Active/TripOutStatus pattern as the vehicle and driver masters.
     */
    public static class MasterSalesman extends Response{

        public ArrayList<SalesmanData>DATA;

        public static class SalesmanData{

            public String ID;
            public String SalesmanName;
            public String Address;
            public String Mobile;
            public String Email;
            public String Active;
            public String TripOutStatus;
        }
    }

    /**
     * Driver rows. LicenseExpiry is kept as raw text.
     */
    public static class MasterDriver extends Response{

        public ArrayList<DriverData>DATA;

        public static class DriverData{

            public String ID;
            public String DriverName;
            public String Address;
            public String Mobile;
            public String Email;
            public String LicenseNo;
            public String LicenseExpiry;
            public String TripOutStatus;
        }
    }

    /**
     * Simple ID/Description lookup with an Active flag.
     */
    public static class ReasonMaster extends Response{

        public ArrayList<ReasonMasterData>DATA;

        public static class ReasonMasterData{

            public String ID;
            public String Description;
            public String Active ;

        }
    }

    /**
     * Expense ledger rows; LedgerType and Active are text.
     */
    public static class ExpenseLedMasters extends Response{

        public ArrayList<ExpenseLedMastersData>DATA;

        public static class ExpenseLedMastersData{

            public String ID;
            public String LedgerType;
            public String ExpenseName;
            public String Active ;

        }
    }

    /**
     * Single String data payload plus an inner ID/Data class that needs an enclosing instance to
     * construct.
     */
    public static class UpdateStatus extends Response {
        public String data;

        public class UpdateStatusData {
            public int ID;
            public String Data;
        }
    }

    /**
     * Product master rows. Prices, tax rates (SGST, CGST, IGST, Cess) and pack counts are all
     * Strings, and NoofDecimals is also text. Any tax or rounding arithmetic has to parse each one
     * first.
     */
    public static class MasterProducts extends Response{

        public ArrayList<MasterProductsData>DATA;

        public static class MasterProductsData{

            public String ID;
            public String ItemCode;
            public String ItemName;
            public String Alias;
            public String ItemGujarati;
            public String ItemHindi;
            public String PackPerBox;
            public String PackPerStrip;
            public String HSN;
            public String Unit;
            public String NoofDecimals;
            public String Category;
            public String GroupName;
            public String PartNumber;
            public String Cess;
            public String WholeSalesRate;
            public String RetailRate;
            public String IsFreeApplicable;
            public String BuyQty;
            public String FreeQty;
            public String IsGroupSchemeItem;
            public String StkGID;
            public String StkPcID;
            public String MaxRetailPrice;
            public String SGST;
            public String CGST;
            public String IGST;
            public String StockBalance;
            public String HasStrip;
            public String BundleQty;
            public String KeralaFloodCess;

        }
    }

    /**
     * Minimum order rows keyed by RouteID and ItemID. ApplicableFrom is text, so picking the rule
     * in force means parsing or comparing dates in the reader.
     */
    public static class MinimumOrderQty extends Response{

        public ArrayList<MinimumOrderQtyData>DATA;

        public static class MinimumOrderQtyData{

            public String ID;
            public String RouteID;
            public String ItemID;
            public String MinOrdQty;
            public String ApplicableFrom ;

        }
    }

    /**
     * Its key field is spelled _ID with a leading underscore, unlike the ID used elsewhere, and
     * code that reads it must use that exact name.
     */
    public static class PendingRouteStock extends Response{

        public ArrayList<PendingRouteStockData>DATA;

        public static class PendingRouteStockData{

            public String VehicleNo;
            public String VehicleCode;
            public String _ID;
            public String Unit;
            public String ItemName;
            public String Qty;
            public String ItemID ;
        }
    }

    /**
     * Same shape as RefPartyOutstanding except the key is BilingPartyID (spelled as here). Because
     * the two row types share no supertype, one helper cannot take both without duplication or
     * reflection.
     */
    public static class BillingPartyOutstanding extends Response{

        public ArrayList<BillingPartyOutstandingData>DATA;

        public static class BillingPartyOutstandingData{

            public String BilingPartyID;
            public String Name;
            public String ClosingBalance;
            public String RouteID;
            public String RouteCode ;

        }
    }

    /**
     * Counterpart of BillingPartyOutstanding keyed by RefPartyID.
     */
    public static class RefPartyOutstanding extends Response{

        public ArrayList<RefPartyOutstandingData>DATA;

        public static class RefPartyOutstandingData{

            public String RefPartyID;
            public String Name;
            public String ClosingBalance;
            public String RouteID;
            public String RouteCode ;

        }
    }

    /**
     * Customer master rows. Latitude, Longitude and Accuracy are Strings. For example,
     * Double.parseDouble("10.5") gives 10.5, but a blank value throws, so map code must check
     * before parsing.
     */
    public static class MasterCustomers extends Response{

        public ArrayList<MasterCustomersData>DATA;

        public static class MasterCustomersData{

            public String ID;
            public String CustomerCode;
            public String MasterID;
            public String MailingName;
            public String Name;
            public String LedgerType;
            public String Address1;
            public String Address2;
            public String Address3;
            public String State;
            public String StateCode;
            public String CustomerPlace;
            public String GstType;
            public String Mobile;
            public String WhatsappMob;
            public String Email;
            public String PartyType;
            public String RefParty;
            public String ClosingBalance;
            public String GSTNo;
            public String PanNo;
            public String Route;
            public String RouteCode;
            public String PriceListName;
            public String ContactPerson;
            public String BranchID;
            public String Status;
            public String QRCode;
            public String SortingIndex;
            public String Latitude;
            public String Longitude;
            public String Accuracy;
            public String IsReferal;
        }
    }

    /**
     * Bill-wise ledger rows. PendingAmount and PaidAmount are text amounts, and AmountType must be
     * read to interpret them.
     */
    public static class MasterLedgerBills extends Response{

        public ArrayList<MasterLedgerBillsData>DATA;

        public static class MasterLedgerBillsData{

            public String ID;
            public String LedgerID;
            public String LedgerName;
            public String BillRefNo;
            public String BillDate;
            public String BillDueOn;
            public String PendingAmount;
            public String PaidAmount;
            public String AmountType ;

        }
    }

    /**
     * Unlike most classes, this returns many flat String fields beside data rather than a row
     * list. Each last* value and each flag is read directly off the object and parsed by the
     * caller.
     */
    public static class TripInOutDetails extends Response{

        public String data;
        public String tripoutid;
        public String lastvantovan;
        public String lastvchreceipt;
        public String lastsalesreturn;
        public String lastvchsalesb2b;
        public String lastvchsalesb2c;
        public String lastrequest;
        public String lastunloading;
        public String lastreplacement;
        public String lastsalesorder;
        public String lastexpense;
        public String discapplicable;
        public String qrcodeapplicable;
        public String kfconincldisable;
        public String netrateeditable;
        public String salesfromweb;
        public String skipcustomer;

        /**
         * Inner, non-static class; construct it as details.new TripInOutDetailsData().
         */
        public class TripInOutDetailsData{
            public int ID;
            public String Data;
        }
    }

    /**
     * Rows are untyped: each inner list holds Objects read by position. The reader must know the
     * column order and use instanceof or casts, which throw ClassCastException on an unexpected
     * type.
     */
    public static class StockTransferDetails extends Response {

        public ArrayList<ArrayList<Object>> DATA;

    }

    /**
     * Same positional row-of-Object shape as StockTransferDetails.
     */
    public static class PendingSalesOrders extends Response {

        public ArrayList<ArrayList<Object>> DATA;

    }


    /**
     * Two levels: each request row holds its own ITEMS list of line items. Both DATA and every
     * ITEMS may be null, so nested loops need a check at each level.
     */
    public static class ApprovedStockRequest extends Response{
        public ArrayList<ApprovedStockRequestData>DATA;

        public static class ApprovedStockRequestData{

            public String ID;
            public String Date;
            public String VchNumber;
            public ArrayList<RequestItemDetails>ITEMS;
            public String BranchID;
            public String RouteID;
            public String TripOutID ;


            /**
             * Line item of one request; Qty is text.
             */
            public static class RequestItemDetails{

                public String ID;
                public String ItemID;
                public String ItemName;
                public String Unit;
                public String Qty ;

            }
        }
    }

    /**
     * Same header-plus-ITEMS layout as ApprovedStockRequest, with the destination described by the
     * ToRoute, ToVehicle and ToSalesman fields.
     */
    public static class PendingVanToVanTransferOut extends Response {

        public ArrayList<VanToVanTransferOutData> DATA;

        public static class VanToVanTransferOutData {

            public String ID;
            public String Date;
            public String VchNumber;
            public ArrayList<VanToVanItemDetails> ITEMS;
            public String VchID;
            public String TripOutID;
            public String ToRoute;
            public String ToVehicle;
            public String ToSalesman;


            /**
             * Line item of one van-to-van transfer; Qty is text.
             */
            public static class VanToVanItemDetails {

                public String ID;
                public String ItemID;
                public String ItemName;
                public String Unit;
                public String Qty;

            }
        }
    }

    /**
     * String data payload with an inner ID/Data class, as in the other upload-style responses
     * below.
     */
    public static class StockReplacement extends Response{

        public String data;

        public class StockReplacementData{
            public int ID;
            public String Data;
        }
    }

    public static class SalesDetails extends Response{

        public String data;

        public class SalesDetailsData{
            public int ID;
            public String Data;
        }
    }

    public static class SalesOrderDetails extends Response{

        public String data;

        public class SalesOrderDetailsData{
            public int ID;
            public String Data;
        }
    }


    public static class SalesReturnDetails extends Response{

        public String data;

        public class SalesReturnDetailsData{
            public int ID;
            public String Data;
        }
    }

    public static class CashReceiptDetails extends Response{

        public String data;

        public class CashReceiptDetailsData{
            public int ID;
            public String Data;
        }
    }

    public static class StockTransferOutDetails extends Response{

        public String data;

        public class StockTransferOutDetailsData{
            public int ID;
            public String Data;
        }
    }

    /**
     * Only the String data field; unlike its siblings it declares no inner ID/Data class.
     */
    public static class StockRequestDetails extends Response{

        public String data;
    }

    public static class StockUnloadingDetails extends Response{

        public String data;

        public class StockUnloadingDetailsData{
            public int ID;
            public String Data;
        }
    }

    public static class PettyExpenseEntry extends Response{

        public String data;

        public class PettyExpenseEntryData{
            public int ID;
            public String Data;
        }
    }

    /**
     * Carries a String data field. CheckOut, UserLogOut and UserChangePassword declare nothing
     * beyond Response.
     */
    public static class CheckIn extends Response {

        public String data;
    }

    public static class CheckOut extends Response{
    }

    public static class UserLogOut extends Response{
    }

    public static class UserChangePassword extends Response{
    }

    /**
     * Uses lowercase data holding a typed list, unlike the uppercase DATA lists above. Each entry
     * nests its own chekdata list (spelled as here).
     */
    public static class CheckInOutRegisterByAdmin extends Response {

        public ArrayList<CheckInOutRegisterByAdminData> data;

        /**
         * Coordinates and accuracy are Strings; id is an int that reads 0 if never assigned.
         */
        public static class CheckInOutRegisterByAdminData {

            public String Addr;
            public String CheckIn;
            public String CheckOut;
            public String accuracy;
            public String bearing;
            public ArrayList<CheckData> chekdata;
            public String displayName;
            public int id;
            public String latitude;
            public String longitude;

            /**
             * distance is a boxed Double and may be null. Assigning it to a double unboxes it and
             * throws NullPointerException on null, so test it first.
             */
            public static class CheckData {

                public int checkid;
                public String checkin;
                public String checkout;
                public String displayName;
                public Double distance;
                public int id;
            }
        }
    }

    /**
     * Its nested UserData shares a simple name with DeleteUser.UserData but is a different type
     * with more fields. Qualify it as AllUserDetails.UserData when both are in scope.
     */
    public static class AllUserDetails extends Response{

        public ArrayList<UserData>data;

        public static class UserData{


            public int checkInId;
            public String deviceName;
            public String displayName;
            public int id;
            public String macAddress;
            public String username ;

        }
    }

    /**
     * DeleteUser.UserData holds only id, username and displayName and cannot be assigned to or
     * from AllUserDetails.UserData.
     */
    public static class DeleteUser extends Response{

        public ArrayList<UserData>data;

        public static class UserData{


            public int id;
            public String username;
            public String displayName ;

        }
    }

    /**
     * Each row holds a checkin and checkout pair as text.
     */
    public static class CheckInOutRegister extends Response{

        public ArrayList<CheckInOutData>data;

        public static class CheckInOutData{


            public String checkin;
            public String checkout ;

        }
    }

    public static class LocationSave extends Response{

        public String data;
    }

    /**
     * Location history rows. The address field is spelled formatteAddress, and coordinates are
     * Strings to be parsed before use.
     */
    public static class GetLocation extends Response{

        public ArrayList<LocationData>data;

        public static class LocationData{


            public int id;
            public String date;
            public String provider;
            public String formatteAddress;
            public String longitude;
            public String latitude;
            public String accuracy;
            public String locationtype ;

        }
    }


    public static class DailyActivityEntry extends Response{
    }

    /**
     * visit is a primitive int, so a missing value reads as 0.
     */
    public static class GetVisitList extends Response{

        public ArrayList<GetVisitListData>data;

        public static class GetVisitListData{

            public int id;
            public String displayName;
            public int visit ;

        }
    }

    /**
     * Visit detail rows. orderAmount and paymentAmount are text, as are the coordinates and
     * altitude.
     */
    public static class GetVisitDetails extends Response{

        public ArrayList<GetVisitDetailsData>data;

        public static class GetVisitDetailsData{
            public String vistDate;
            public String vistTime;
            public String purposeOfVisit;
            public String contactPerson;
            public String contactNumber;
            public String email;
            public String orderAmount;
            public String paymentAmount;
            public String customerName;
            public String remarks;
            public String location;
            public String latitude;
            public String longitude;
            public String altitude;
        }
    }

    public static class ExpenseEntry extends Response{
    }

    /**
     * Here id is a String, while GetExpenseByCategoryDetailsData uses an int id for otherwise
     * matching fields. Code copying between the two must convert.
     */
    public static class UserExpenseDetails extends Response{

        public ArrayList<UserExpenseDetailsData>data;

        public static class UserExpenseDetailsData{

            public int userId;
            public String id;
            public String expenseDate;
            public String expenseTime;
            public String entryTime;
            public String serverTime;
            public String location;
            public String latitude;
            public String longitude;
            public String altitude;
            public String remarks;
            public String expenseCategory;
            public int customerId;
            public String expenseAmount;
            public String contentType;
            public String attachfilename;
        }
    }

    /**
     * expense is a primitive double, so totals can be summed directly. A missing value reads as
     * 0.0.
     */
    public static class GetExpenseList extends Response{

        public ArrayList<GetExpenseListData>data;

        public static class GetExpenseListData{

            public int id;
            public String displayName;
            public double expense;

        }
    }

    /**
     * Its nested GetExpenseListData has the same simple name as the one in GetExpenseList but
     * holds category instead of id and displayName. Refer to it through the enclosing class to
     * avoid mixing them up.
     */
    public static class GetExpenseListByCategory extends Response{

        public ArrayList<GetExpenseListData>data;

        public static class GetExpenseListData{

            public String category;
            public double expense;

        }
    }

    /**
     * Expense rows with userId and id as ints and expenseAmount as text. Summing amounts requires
     * parsing each String, while the int ids default to 0 when unset.
     */
    public static class GetExpenseByCategoryDetails extends Response{

        public ArrayList<GetExpenseByCategoryDetailsData>data;

        public static class GetExpenseByCategoryDetailsData{


            public int userId;
            public int id;
            public String expenseDate;
            public String expenseTime;
            public String entryTime;
            public String serverTime;
            public String location;
            public String latitude;
            public String longitude;
            public String altitude;
            public String remarks;
            public String displayName;
            public String expenseAmount;
            public String contentType;
            public String attachfilename;
        }
    }
}
