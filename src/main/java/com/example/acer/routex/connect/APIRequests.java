/*
 * Groups request payloads as static nested classes, each a plain holder whose constructors store
 * their String arguments, and in ExpenseEntry one File, into fields as given, without checking,
 * trimming or converting them. None of the classes has methods beyond constructors, so a caller
 * builds one instance per request and other code reads the fields back by name; no state is shared
 * between instances. Most fields are public, but DailyActivityEntry, ExpenseEntry and DownloadFile
 * keep theirs package-private. Several classes share the same field shape yet stay distinct types.
 */
package com.example.acer.routex.connect;

import java.io.File;

/**
 * Holds no state or methods of its own and works only as a namespace; every nested class is
 * static, so callers create one with new APIRequests.Name(...) without an outer instance.
 */
public class APIRequests {

    /**
     * All nine values are Strings taken by position, so swapping two arguments, for example place
     * and contactNo, compiles and stores each in the other's field; these fields are camelCase
     * unlike most classes below, and code that reads them must use this exact spelling.
     */
    public static class Registration {

        public String macAddress;
        public String deviceName;
        public String companyName;
        public String contactName;
        public String addressLine1;
        public String addressLine2;
        public String place;
        public String contactNo;
        public String email;

        /**
         * Null or empty arguments are stored as they are; this constructor treats no field as
         * required.
         */
        public Registration(String macAddress, String deviceName, String companyName, String contactName, String addressLine1, String addressLine2, String place, String contactNo, String email) {
            this.macAddress = macAddress;
            this.deviceName = deviceName;
            this.companyName = companyName;
            this.contactName = contactName;
            this.addressLine1 = addressLine1;
            this.addressLine2 = addressLine2;
            this.place = place;
            this.contactNo = contactNo;
            this.email = email;
        }
    }

    /**
     * Pairs a code with a mode, both free text; the class puts no limit on which mode values it
     * accepts.
     */
    public static class ActivationAuth {

        public String RequestCode;
        public String RequestMode;

        public ActivationAuth(String requestCode, String requestMode) {
            this.RequestCode = requestCode;
            this.RequestMode = requestMode;
        }
    }

    /**
     * Takes seven Strings in the order type, name, password, device code, device model, module
     * type, version code; because all share one type, the compiler cannot catch a reordered call.
     */
    public static class UserLogin {

        public String Type;
        public String Name;
        public String Password;
        public String DeviceCode;
        public String DeviceModel;
        public String ModuleType;
        public String VersionCode;

        public UserLogin(String type, String name, String password, String deviceCode, String deviceModel, String moduleType, String versionCode) {
            this.Type = type;
            this.Name = name;
            this.Password = password;
            this.DeviceCode = deviceCode;
            this.DeviceModel = deviceModel;
            this.ModuleType = moduleType;
            this.VersionCode = versionCode;
        }
    }


    /**
     * Unlike the single-field classes that follow, this one carries device and version details
     * alongside the JsonData string, which is stored as passed and never parsed here.
     */
    public static class TripInOutDetails {
        public String DeviceID;
        public String DeviceModel;
        public String JsonData;
        public String VersionCode;

        public TripInOutDetails(String deviceId, String deviceModel, String jsonData, String versionCode) {
            this.DeviceID = deviceId;
            this.DeviceModel = deviceModel;
            this.JsonData = jsonData;
            this.VersionCode = versionCode;
        }
    }

    /**
     * This class and the six after it each hold only a JsonData string; they differ only in type,
     * so a parameter declared as one of them will not accept another at compile time.
     */
    public static class StockTransferOutDetails {
        public String JsonData;
        public StockTransferOutDetails(String jsonData) {
            this.JsonData = jsonData;
        }
    }

    public static class StockUnloadingDetails {
        public String JsonData;
        public StockUnloadingDetails(String jsonData) {
            this.JsonData = jsonData;
        }
    }

    public static class StockRequestDetails {
        public String JsonData;
        public StockRequestDetails(String jsonData) {
            this.JsonData = jsonData;
        }
    }

    public static class SalesDetails {
        public String JsonData;

        public SalesDetails(String jsonData) {
            this.JsonData = jsonData;
        }
    }

    public static class SalesOrderDetails {
        public String JsonData;
        public SalesOrderDetails(String jsonData) {
            this.JsonData = jsonData;
        }
    }

    public static class SalesReturnDetails {
        public String JsonData;
        public SalesReturnDetails(String jsonData) {
            this.JsonData = jsonData;
        }
    }

    public static class CashReceiptDetails {
        public String JsonData;
        public CashReceiptDetails(String jsonData) {
            this.JsonData = jsonData;
        }
    }

    /**
     * MasterRoute, MasterVehicle, MasterSalesman and MasterDriver share this Type plus TripOutID
     * shape; the constructor parameter is spelled tripOutId while the field is TripOutID, so both
     * spellings appear around this code.
     */
    public static class MasterRoute {

        public String Type;
        public String TripOutID;

        public MasterRoute(String type, String tripOutId) {
            this.Type = type;
            this.TripOutID = tripOutId;
        }
    }

    /**
     * Stores Type with two version values; the class only keeps VersionID and VersionCode and does
     * no comparison between them.
     */
    public static class CheckVersion {

        public String Type;
        public String VersionID;
        public String VersionCode;

        public CheckVersion(String type, String versionID, String versionCode) {
            // These assignments omit this. because each parameter differs from its field in case,
            // for example versionID against VersionID; renaming a parameter to exactly the field
            // name would make the line assign the parameter to itself and leave the field null.
            Type = type;
            VersionID = versionID;
            VersionCode = versionCode;
        }

    }


    /**
     * ReasonMaster, ExpenseLedMasters and the three Type-only classes further down carry nothing
     * but Type, so the value passed as type is the whole content of the object.
     */
    public static class ReasonMaster {

        public String Type;

        public ReasonMaster(String type) {
            this.Type = type;
        }
    }

    public static class ExpenseLedMasters {

        public String Type;

        public ExpenseLedMasters(String type) {
            this.Type = type;
        }
    }

    /**
     * This Type plus Route pair is repeated by eleven classes in this file; keeping them as
     * separate types means a change to one, such as an added field, leaves the other ten
     * untouched.
     */
    public static class MasterGroupSchemes {

        public String Type;
        public String Route;

        public MasterGroupSchemes(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }

    public static class MasterPriceListDetails {

        public String Type;
        public String Route;

        public MasterPriceListDetails(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }


    /**
     * Holds five values, with IDS and ISSUE in upper case; IDS is one String, so whatever it
     * carries arrives already formatted by the caller, as nothing here splits or joins it.
     */
    public static class UpdateStatus {

        public String Type;
        public String UpdateType;
        public String IDS;
        public String ISSUE;
        public String Remarks;

        /**
         * Arguments map in order to Type, UpdateType, IDS, ISSUE and Remarks, with the lower-case
         * parameters ids and issue landing in the upper-case fields.
         */
        public UpdateStatus(String type, String updateType, String ids, String issue, String remarks) {
            this.Type = type;
            this.UpdateType = updateType;
            this.IDS = ids;
            this.ISSUE = issue;
            this.Remarks = remarks;
        }
    }

    public static class MasterCustomers {

        public String Type;
        public String Route;

        public MasterCustomers(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }

    public static class VoucherCancelled {
        public String Type;
        public String Route;

        public VoucherCancelled(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }

    public static class MasterLedgerBills {
        public String Type;
        public String Route;

        public MasterLedgerBills(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }

    public static class MasterVehicle {

        public String Type;
        public String TripOutID;

        public MasterVehicle(String type, String tripOutId) {
            this.Type = type;
            this.TripOutID = tripOutId;
        }
    }

    public static class MasterSalesman {

        public String Type;
        public String TripOutID;

        public MasterSalesman(String type, String tripOutId) {
            this.Type = type;
            this.TripOutID = tripOutId;
        }
    }

    /**
     * PendingRouteStock and StockTransferMasters_Tally add Vehicle to the Type and Route pair,
     * taking the three arguments in that order.
     */
    public static class PendingRouteStock {

        public String Type;
        public String Route;
        public String Vehicle;

        public PendingRouteStock(String type, String route, String vehicle) {
            this.Type = type;
            this.Route = route;
            this.Vehicle = vehicle;
        }
    }

    public static class BillingPartyOutstanding {

        public String Type;
        public String Route;

        public BillingPartyOutstanding(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }

    public static class RefPartyOutstanding {

        public String Type;

        public String Route;

        public RefPartyOutstanding(String type, String route) {
            this.Type = type;

            this.Route = route;
        }
    }

    public static class StockTransferMasters_Tally {
        public String Type;
        public String Route;
        public String Vehicle;

        public StockTransferMasters_Tally(String type, String route, String vehicle) {
            Type = type;
            Route = route;
            Vehicle = vehicle;
        }
    }

    public static class ApprovedStockRequests {
        public String Type;
        public String Route;

        public ApprovedStockRequests(String type, String route) {
            Type = type;
            Route = route;
        }
    }

    public static class PendingSalesOrders {
        public String Type;
        public String Route;

        public PendingSalesOrders(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }

    /**
     * The widest of the Type and Route lookups, with four positional Strings: type, route,
     * vehicle, salesman; passing vehicle and salesman in swapped order compiles and stores each in
     * the other's field.
     */
    public static class PendingVanToVanTransferOut {
        public String Type;
        public String Route;
        public String Vehicle;
        public String Salesman;

        public PendingVanToVanTransferOut(String type, String route, String vehicle, String salesman) {
            Type = type;
            Route = route;
            Vehicle = vehicle;
            Salesman = salesman;
        }
    }

    public static class MinimumOrderQty {

        public String Type;
        public String Route;

        public MinimumOrderQty(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }

    public static class MasterProducts {

        public String Type;
        public String Route;

        public MasterProducts(String type, String route) {
            this.Type = type;
            this.Route = route;
        }
    }

    public static class MasterDriver {

        public String Type;
        public String TripOutID;

        public MasterDriver(String type, String tripOutId) {
            this.Type = type;
            this.TripOutID = tripOutId;
        }
    }

    /**
     * CustomerMaster, CustomerSkipDetails and PettyExpenseEntry pair Type with a JsonData string;
     * neither value is checked here.
     */
    public static class CustomerMaster {
        public String Type;
        public String JsonData;

        public CustomerMaster(String type, String jsonData) {
            this.Type = type;
            this.JsonData = jsonData;
        }
    }

    /**
     * Holds only JsonData, the same shape as StockTransferOutDetails and the six classes after it,
     * yet a separate type.
     */
    public static class StockReplacement {
        public String JsonData;

        public StockReplacement(String jsonData) {
            JsonData = jsonData;
        }
    }

    public static class CustomerSkipDetails {
        public String Type;
        public String JsonData;

        public CustomerSkipDetails(String type, String jsonData) {
            Type = type;
            JsonData = jsonData;
        }
    }

    /**
     * Latitude, Longitude and Accuracy are Strings, so their number format, such as decimal
     * separator and precision, is whatever the caller produced; no range check is applied, so a
     * latitude outside -90 to 90 is stored as given.
     */
    public static class UpdateDeliveryStatus {
        public String Type;
        public String ID;
        public String Latitude;
        public String Longitude;
        public String Accuracy;

        public UpdateDeliveryStatus(String type, String id, String latitude, String longitude, String accuracy) {
            Type = type;
            ID = id;
            Latitude = latitude;
            Longitude = longitude;
            Accuracy = accuracy;
        }
    }

    public static class LsplPackingCategory {
        public String Type;
        public LsplPackingCategory(String type) { this.Type = type; }
    }

    public static class ShopCategoryList {
        public String Type;
        public ShopCategoryList(String type) { this.Type = type; }
    }

    public static class LsplStockGroups {
        public String Type;
        public LsplStockGroups(String type) { this.Type = type; }
    }

    public static class PettyExpenseEntry {
        public String Type;
        public String JsonData;

        public PettyExpenseEntry(String type, String jsonData) {
            Type = type;
            JsonData = jsonData;
        }
    }

    public static class TripFuelDataUpload {
        public String JsonData;

        public TripFuelDataUpload(String jsonData) {
            this.JsonData = jsonData;
        }
    }


    /**
     * From this class on, fields are camelCase and all but DownloadFile carry customerId; here
     * customerId comes first, ahead of displayName, userName and password.
     */
    public static class CreateUser {
        public String customerId;
        public String displayName;
        public String userName;
        public String password;

        public CreateUser(String customerId, String displayName, String userName, String password) {
            this.customerId = customerId;
            this.displayName = displayName;
            this.userName = userName;
            this.password = password;
        }
    }

    /**
     * Two constructors fill the same object; the seven-argument form leaves formatteAddress and
     * locationtype at their default of null, while the nine-argument form sets them too.
     */
    public static class ChekIn {
        public String customerId;
        public String userId;
        public String requestTime;
        public String latitude;
        public String longitude;
        public String accuracy;
        public String bearing;
        public String formatteAddress;
        public String locationtype;

        /**
         * Used when no address or location type is supplied; code that later reads formatteAddress
         * or locationtype from such an object gets null.
         */
        public ChekIn(String customerId, String userId, String requestTime, String latitude, String longitude, String accuracy, String bearing) {
            this.customerId = customerId;
            this.userId = userId;
            this.requestTime = requestTime;
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
            this.bearing = bearing;
        }

        /**
         * Repeats the seven assignments instead of calling this(...), so a new shared field has to
         * be added to both constructors or one of them will leave it null.
         */
        public ChekIn(String customerId, String userId, String requestTime, String latitude, String longitude, String accuracy, String bearing, String formatteAddress, String locationtype) {
            this.customerId = customerId;
            this.userId = userId;
            this.requestTime = requestTime;
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
            this.bearing = bearing;
            this.formatteAddress = formatteAddress;
            this.locationtype = locationtype;
        }
    }

    /**
     * Refers to the check-in through checkedInId, a String taken as given; nothing here ties it to
     * an existing ChekIn object.
     */
    public static class ChekOut {
        public String customerId;
        public String checkedInId;
        public String requestTime;

        public ChekOut(String customerId, String checkedInId, String requestTime) {
            this.customerId = customerId;
            this.checkedInId = checkedInId;
            this.requestTime = requestTime;
        }
    }

    /**
     * Combines customerId and userId with macAddress, the same field name Registration uses for
     * its first value.
     */
    public static class UserLogOut {
        public String customerId;
        public String userId;
        public String macAddress;

        public UserLogOut(String customerId, String userId, String macAddress) {
            this.customerId = customerId;
            this.userId = userId;
            this.macAddress = macAddress;
        }
    }

    public static class UserChangePassword {
        public String customerId;
        public String userId;
        public String password;

        public UserChangePassword(String customerId, String userId, String password) {
            this.customerId = customerId;
            this.userId = userId;
            this.password = password;
        }
    }

    /**
     * AllUserDetails, ExpenseManager and UserVisitPermission each carry only customerId, so their
     * content is the same while their types stay distinct.
     */
    public static class AllUserDetails {
        public String customerId;

        public AllUserDetails(String customerId) {
            this.customerId = customerId;
        }
    }

    public static class DeleteUser {
        public String customerId;
        public String userId;

        public DeleteUser(String customerId, String userId) {
            this.customerId = customerId;
            this.userId = userId;
        }
    }

    /**
     * month and year are separate Strings; nothing limits month to 1 through 12 or fixes a digit
     * count, so values such as "3" and "03" stay different strings.
     */
    public static class CheckInOutRegister {
        public String customerId;
        public String userId;
        public String month;
        public String year;

        public CheckInOutRegister(String customerId, String userId, String month, String year) {
            this.customerId = customerId;
            this.userId = userId;
            this.month = month;
            this.year = year;
        }
    }

    /**
     * locationData is a single String; any structure inside it is set by the caller, since this
     * class neither builds nor reads it.
     */
    public static class LocationSave {
        public String customerId;
        public String userId;
        public String locationData;

        public LocationSave(String customerId, String userId, String locationData) {
            this.customerId = customerId;
            this.userId = userId;
            this.locationData = locationData;
        }
    }

    /**
     * Takes a date as third value where GetLocation2 below takes checkId; the first two fields are
     * the same in both.
     */
    public static class GetLocation {
        public String customerId;
        public String userId;
        public String date;

        public GetLocation(String customerId, String userId, String date) {
            this.customerId = customerId;
            this.userId = userId;
            this.date = date;
        }
    }

    public static class GetLocation2 {
        public String customerId;
        public String userId;
        public String checkId;

        public GetLocation2(String customerId, String userId, String checkId) {
            this.customerId = customerId;
            this.userId = userId;
            this.checkId = checkId;
        }
    }

    /**
     * Has no userId, unlike CheckInOutRegister, and takes one date string instead of separate
     * month and year.
     */
    public static class CheckInOutRegisterByAdmin {
        public String customerId;
        public String date;

        public CheckInOutRegisterByAdmin(String customerId, String date) {
            this.customerId = customerId;
            this.date = date;
        }
    }

    /**
     * AddPurposeOfVisit and AddExpenseCategory each pair customerId with one text value; the field
     * here is spelled pupose, and code reading it by name must use that exact spelling.
     */
    public static class AddPurposeOfVisit {
        public String customerId;
        public String pupose;

        public AddPurposeOfVisit(String customerId, String pupose) {
            this.customerId = customerId;
            this.pupose = pupose;
        }
    }

    public static class AddExpenseCategory {
        public String customerId;
        public String category;

        public AddExpenseCategory(String customerId, String category) {
            this.customerId = customerId;
            this.category = category;
        }
    }

    public static class UserVisitPermission {
        public String customerId;

        public UserVisitPermission(String customerId) {
            this.customerId = customerId;
        }
    }

    /**
     * The two-argument constructor leaves permissionFields null and the three-argument one sets
     * all three fields, so callers pick a constructor by whether permissionFields should stay
     * null.
     */
    public static class ManageUserPermission {
        public String customerId;
        public String permission;
        public String permissionFields;

        public ManageUserPermission(String customerId, String permission) {
            this.customerId = customerId;
            this.permission = permission;
        }
        public ManageUserPermission(String customerId, String permission, String permissionFields) {
            this.customerId = customerId;
            this.permission = permission;
            this.permissionFields = permissionFields;
        }
    }

    /**
     * Fields have no access modifier, so code outside com.example.acer.routex.connect cannot read
     * them directly; both constructors set the first sixteen fields, and only the
     * seventeen-argument form sets address.
     */
    public static class DailyActivityEntry {
        String customerName;
        String contactPerson;
        String contactNumber;
        String email;
        String purposeOfVisit;
        String visitDate;
        String visitTime;
        String orderAmount;
        String paymentAmount;
        String entryTime;
        String customerId;
        String userId;
        String remarks;
        String latitude;
        String longitude;
        String altitude;
        String address;

        /**
         * With sixteen positional Strings, a shifted call, for example orderAmount and
         * paymentAmount swapped, compiles and stores each amount in the other's field; amounts
         * stay text, so "1,200" and "1200" are kept exactly as passed.
         */
        public DailyActivityEntry(String customerName, String contactPerson, String contactNumber, String email, String purposeOfVisit, String visitDate, String visitTime, String orderAmount, String paymentAmount, String entryTime, String customerId, String userId, String remarks, String latitude, String longitude, String altitude) {

            this.customerName = customerName;
            this.contactPerson = contactPerson;
            this.contactNumber = contactNumber;
            this.email = email;
            this.purposeOfVisit = purposeOfVisit;
            this.visitDate = visitDate;
            this.visitTime = visitTime;
            this.orderAmount = orderAmount;
            this.paymentAmount = paymentAmount;
            this.entryTime = entryTime;
            this.customerId = customerId;
            this.userId = userId;
            this.remarks = remarks;
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
        }
        /**
         * Duplicates each assignment of the shorter constructor before setting address, so a
         * change to one constructor must be mirrored in the other.
         */
        public DailyActivityEntry(String customerName, String contactPerson, String contactNumber, String email, String purposeOfVisit, String visitDate, String visitTime, String orderAmount, String paymentAmount, String entryTime, String customerId, String userId, String remarks, String latitude, String longitude, String altitude, String address) {
            this.customerName = customerName;
            this.contactPerson = contactPerson;
            this.contactNumber = contactNumber;
            this.email = email;
            this.purposeOfVisit = purposeOfVisit;
            this.visitDate = visitDate;
            this.visitTime = visitTime;
            this.orderAmount = orderAmount;
            this.paymentAmount = paymentAmount;
            this.entryTime = entryTime;
            this.customerId = customerId;
            this.userId = userId;
            this.remarks = remarks;
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.address = address;
        }
    }

    /**
     * fromdate and todate are plain Strings; nothing checks their format or that fromdate is not
     * after todate. GetVisitDetails below adds userId as a fourth, last argument.
     */
    public static class GetVisitList {
        public String customerId;
        public String fromdate;
        public String todate;

        public GetVisitList(String customerId, String fromdate, String todate) {
            this.customerId = customerId;
            this.fromdate = fromdate;
            this.todate = todate;
        }
    }

    public static class GetVisitDetails {
        public String customerId;
        public String fromdate;
        public String todate;
        public String userId;

        public GetVisitDetails(String customerId, String fromdate, String todate, String userId) {
            this.customerId = customerId;
            this.fromdate = fromdate;
            this.todate = todate;
            this.userId = userId;
        }
    }

    /**
     * dailyActivity and expenseActivity are Strings, not booleans, so the text that marks each
     * setting is decided entirely by the caller.
     */
    public static class PermissionEnable {
        public String customerId;
        public String dailyActivity;
        public String expenseActivity;

        public PermissionEnable(String customerId, String dailyActivity, String expenseActivity) {
            this.customerId = customerId;
            this.dailyActivity = dailyActivity;
            this.expenseActivity = expenseActivity;
        }
    }

    public static class ExpenseManager {
        public String customerId;

        public ExpenseManager(String customerId) {
            this.customerId = customerId;
        }
    }

    /**
     * The only class that holds a value other than String: attachFile is a java.io.File, which is
     * why this file imports it, and contentType is free text describing it. Fields are
     * package-private like those of DailyActivityEntry.
     */
    public static class ExpenseEntry {
        String expenseCategory;
        String expenseAmount;
        String expenseDate;
        String expenseTime;
        String entryTime;
        String customerId;
        String userId;
        String remarks;
        String latitude;
        String longitude;
        String altitude;
        String address;
        /**
         * Kept as the File reference given; the constructor does not open, read or test the file,
         * so a path that does not exist is accepted here.
         */
        File attachFile;
        String contentType;

        /**
         * Leaves attachFile and contentType null, so an object built this way has no attachment.
         */
        public ExpenseEntry(String expenseCategory, String expenseAmount, String expenseDate, String expenseTime, String entryTime, String customerId, String userId, String remarks, String latitude, String longitude, String altitude, String address) {
            this.expenseCategory = expenseCategory;
            this.expenseAmount = expenseAmount;
            this.expenseDate = expenseDate;
            this.expenseTime = expenseTime;
            this.entryTime = entryTime;
            this.customerId = customerId;
            this.userId = userId;
            this.remarks = remarks;
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.address = address;
        }

        /**
         * Sets all fourteen fields; a File with a null contentType, or the reverse, is accepted,
         * since the two are never checked against each other.
         */
        public ExpenseEntry(String expenseCategory, String expenseAmount, String expenseDate, String expenseTime, String entryTime, String customerId, String userId, String remarks, String latitude, String longitude, String altitude, String address, File attachFile, String contentType) {
            this.expenseCategory = expenseCategory;
            this.expenseAmount = expenseAmount;
            this.expenseDate = expenseDate;
            this.expenseTime = expenseTime;
            this.entryTime = entryTime;
            this.customerId = customerId;
            this.userId = userId;
            this.remarks = remarks;
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.address = address;
            this.attachFile = attachFile;
            this.contentType = contentType;
        }
    }

    /**
     * Same four values as GetVisitDetails, in the same order: customerId, fromdate, todate,
     * userId.
     */
    public static class UserExpenseDetails {
        public String customerId;
        public String fromdate;
        public String todate;
        public String userId;

        public UserExpenseDetails(String customerId, String fromdate, String todate, String userId) {
            this.customerId = customerId;
            this.fromdate = fromdate;
            this.todate = todate;
            this.userId = userId;
        }
    }

    public static class GetExpenseList {
        public String customerId;
        public String fromdate;
        public String todate;

        public GetExpenseList(String customerId, String fromdate, String todate) {
            this.customerId = customerId;
            this.fromdate = fromdate;
            this.todate = todate;
        }
    }

    /**
     * Has the same fields and constructor as GetExpenseList above; only the type tells the two
     * apart.
     */
    public static class GetExpenseListByCategory {
        public String customerId;
        public String fromdate;
        public String todate;

        public GetExpenseListByCategory(String customerId, String fromdate, String todate) {
            this.customerId = customerId;
            this.fromdate = fromdate;
            this.todate = todate;
        }
    }

    /**
     * Adds a category to the date range in a field spelled categogy; code that reads it by name
     * must use that spelling.
     */
    public static class GetExpenseByCategoryDetails {
        public String customerId;
        public String fromdate;
        public String todate;
        public String categogy;

        public GetExpenseByCategoryDetails(String customerId, String fromdate, String todate, String categogy) {
            this.customerId = customerId;
            this.fromdate = fromdate;
            this.todate = todate;
            this.categogy = categogy;
        }
    }

    /**
     * The only class after CreateUser without customerId; its single expenseId is package-private,
     * so only code in this package can read it directly.
     */
    public static class DownloadFile {
        String expenseId;

        public DownloadFile(String expenseId) {
            this.expenseId = expenseId;
        }
    }
}
