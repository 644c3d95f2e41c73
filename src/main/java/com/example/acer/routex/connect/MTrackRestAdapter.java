/*
 * Builds a Retrofit client against a server base URL and offers wrapper methods. Each wrapper
 * copies the fields of an APIRequests object, by position, into the matching MTrackApi call and
 * enqueues it. Results reach the caller only through the supplied Callback, and no wrapper returns
 * data. The constructor takes the base URL from the address that QualityGlobalDB holds, and uses
 * the default when reading that address or building the client throws. BD_URL is static, so each
 * new adapter overwrites it for every instance, and downloadFileWithDynamicUrlSync2 reads whatever
 * value the most recently constructed adapter left.
 */
package com.example.acer.routex.connect;

import android.util.Log;

import com.example.acer.routex.QualityGlobalDB;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MTrackRestAdapter {
    /**
     * Every instance shares this field, and every constructor run rewrites it. Retrofit's baseUrl
     * rejects a URL whose path does not end in a slash, so a stored address that replaces this one
     * must keep the trailing slash. For example, an address ending in RouteXConnect with no slash
     * makes the builder throw, and the catch block resets this field to the default.
     */
    public static String BD_URL="http://203.0.113.10:81/RouteXConnect/";

    /**
     * Both this field and mApi are assigned in the try path and in the catch path. Once the
     * constructor returns normally, both are non-null and every wrapper can call mApi directly.
     */
    protected  Retrofit mRestAdapter;
    protected MTrackApi mApi;
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Each adapter creates its own store; the code here reads only the stored server address from
     * it.
     */
    protected QualityGlobalDB globalDB;

    public MTrackRestAdapter() {
       try{
            // Any exception from creating the store or reading the address jumps to the catch
            // block instead of leaving the constructor. That includes a null address reaching the
            // equals call.
            globalDB=new QualityGlobalDB();
           // Use the stored server address if one is set, otherwise the default one
           if(!(globalDB.getGetIpAddress().equals("")) && globalDB.getGetIpAddress().length()>0)
             BD_URL= globalDB.getGetIpAddress();
           else
             BD_URL="http://203.0.113.10:81/RouteXConnect/";
           System.out.println("##### IpAddress"+globalDB.getGetIpAddress());
            // The read and connect timeouts are both 60 seconds on this path. The fallback build
            // in the catch block does not use this client, so it runs with OkHttp's default
            // timeouts.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // Gson turns each JSON response body into the APIResponse type named in the interface
            // method's return type. The trailing-slash check described on BD_URL runs inside
            // build.
            mRestAdapter = new Retrofit.Builder()
                    .baseUrl(BD_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();

            // create returns a generated implementation of the MTrackApi interface. Each of its
            // methods yields a new single-use Call, so every wrapper below calls mApi again
            // instead of keeping a Call.
            mApi = mRestAdapter.create(MTrackApi.class);
            Log.d(TAG, "MTrackAdapter -- created");
        }catch (Exception ex){
            Log.d(TAG,"MTrackAdapter -- Error "+ex.getMessage());
            // A missing or malformed stored address falls back to the default one, as an empty one does
            BD_URL="http://203.0.113.10:81/RouteXConnect/";
            // The fallback uses the default URL, which ends in a slash, and no custom client. If
            // this build still throws, the exception leaves the constructor and no adapter is
            // created.
            mRestAdapter = new Retrofit.Builder()
                    .baseUrl(BD_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mApi = mRestAdapter.create(MTrackApi.class);
        }
    }
    /**
     * Every wrapper follows the same pattern: log, map the request fields onto the interface
     * method in its parameter order, and enqueue. enqueue returns at once and the request runs on
     * OkHttp's background threads; on Android, Retrofit delivers onResponse or onFailure on the
     * main thread. A null req throws NullPointerException before any request is sent.
     */
    public void getActivationCodeAuth(APIRequests.ActivationAuth req, Callback<APIResponse.ActivationAuth> callback){
        Log.d(TAG,"Application Code Request ");
        mApi.getActivationCodeAuthApi(req.RequestCode,req.RequestMode).enqueue(callback);
    }

    public void getRegistration(APIRequests.Registration req, Callback<APIResponse.Registration> callback) {
        Log.d(TAG,"Registration Request ");
        // The nine values are passed by position, so their order here must match the interface
        // method's parameters exactly. Where neighbouring parameters share a type, a swapped pair
        // still compiles and sends the wrong value.
        mApi.getRegistration(req.macAddress,req.deviceName,req.companyName,req.contactName,req.addressLine1,req.addressLine2,req.place,req.contactNo,req.email).enqueue(callback);
    }
    public void getUserLogin(APIRequests.UserLogin req, Callback<APIResponse.UserLogin> callback) {
        Log.d(TAG,"UserLogin Request ");
        // Fields are passed as they are: nothing is trimmed or checked here, so empty values reach
        // the server unchanged.
        mApi.getUserLogin(req.Type,req.Name,req.Password,req.DeviceCode,req.DeviceModel,req.ModuleType,req.VersionCode).enqueue(callback);
    }
    public void getCheckVersion(APIRequests.CheckVersion req, Callback<APIResponse.CheckVersion> callback) {
        Log.d(TAG,"UserLogin Request ");
        mApi.getCheckVersion(req.Type,req.VersionID,req.VersionCode).enqueue(callback);
    }

    public void getRouteMaster(APIRequests.MasterRoute req, Callback<APIResponse.MasterRoute> callback) {
         Log.d(TAG, "Route Data Request ");
         // Route, vehicle, salesman and driver lookups filter by TripOutID, while the product,
         // price, scheme and customer lookups further down filter by Route.
         mApi.getRouteMaster(req.Type,req.TripOutID).enqueue(callback);
    }

    public void getLsplStockGroup(APIRequests.LsplStockGroups req,Callback<APIResponse.LsplStockGroup> callback){
        Log.d(TAG, "LSPL Stock Group Data Request ");
        // Only Type is sent, so this request carries no route or trip filter; the packing, shop
        // category, reason and expense ledger lookups below have the same shape.
        mApi.getLsplStockGroups(req.Type).enqueue(callback);
    }

    public void getDeliveryStatus(APIRequests.UpdateDeliveryStatus req,Callback<APIResponse.UpdateDeliveryStatus> callback){
        Log.d(TAG, "Update Delivery Status");
        // The location fix travels with the record ID. Latitude, longitude and accuracy pass
        // through without range checks.
        mApi.getUpdateDeliveryStatus(req.Type,req.ID,req.Latitude,req.Longitude,req.Accuracy).enqueue(callback);
    }

    public void getLsplPackingCategory(APIRequests.LsplPackingCategory req,Callback<APIResponse.LsplPackingCategory> callback){
        Log.d(TAG, "LSPL Packing Category Data Request");
        mApi.getLsplPackingCategory(req.Type).enqueue(callback);
    }

    public void getShopCategoryList(APIRequests.ShopCategoryList req,Callback<APIResponse.ShopCategoryList> callback){
        Log.d(TAG, "Shop Category Data Request");
        mApi.getShopCategoryList(req.Type).enqueue(callback);
    }

    public void getReasonMaster(APIRequests.ReasonMaster req,Callback<APIResponse.ReasonMaster> callback){
        Log.d(TAG, "Route Data Request ");
        mApi.getReasonMaster(req.Type).enqueue(callback);
    }
    public void getExpenseLedMaster(APIRequests.ExpenseLedMasters req,Callback<APIResponse.ExpenseLedMasters> callback){
        Log.d(TAG, "Expense Data Request ");
        mApi.getExpenseLedMaster(req.Type).enqueue(callback);
    }
    public void getItemPriceListDetails(APIRequests.MasterPriceListDetails req,Callback<APIResponse.MasterPriceListDetails> callback){
        Log.d(TAG, "PriceList Data Request ");
        mApi.getItemPriceListDetails(req.Type,req.Route).enqueue(callback);
    }
    public void getVehicleMaster(APIRequests.MasterVehicle req,Callback<APIResponse.MasterVehicle> callback){
        Log.d(TAG, "Vehicle Data Request ");
        mApi.getVehicleMaster(req.Type,req.TripOutID).enqueue(callback);
    }
    public void getSalesmanMaster(APIRequests.MasterSalesman req,Callback<APIResponse.MasterSalesman> callback){
        Log.d(TAG, "Salesman Data Request ");
        mApi.getSalesmanMaster(req.Type,req.TripOutID).enqueue(callback);
    }
    public void getGroupSchemeDetails(APIRequests.MasterGroupSchemes req,Callback<APIResponse.MasterGroupSchemes> callback){
        Log.d(TAG, "Group Scheme Data Request ");
        mApi.getGroupSchemeDetails(req.Type,req.Route).enqueue(callback);
    }

    public void getDriverMaster(APIRequests.MasterDriver req,Callback<APIResponse.MasterDriver> callback){
        Log.d(TAG, "Driver Data Request ");
        mApi.getDriverMaster(req.Type,req.TripOutID).enqueue(callback);
    }
    public void getUpdateStatus(APIRequests.UpdateStatus req,Callback<APIResponse.UpdateStatus> callback){
        Log.d(TAG, "Driver Data Request ");
        // IDS, ISSUE and Remarks are passed unchanged beside UpdateType.
        mApi.getUpdateStatus(req.Type,req.UpdateType,req.IDS,req.ISSUE,req.Remarks).enqueue(callback);
    }
    public void getProductMaster(APIRequests.MasterProducts req,Callback<APIResponse.MasterProducts> callback){
        Log.d(TAG, "Product Data Request ");
        mApi.getProductMaster(req.Type,req.Route).enqueue(callback);
    }

    public void getVoucherCancelled(APIRequests.VoucherCancelled req,Callback<APIResponse.VoucherCancelled> callback){
        Log.d(TAG, "Product Data Request ");
        mApi.getVoucherCancelled(req.Type,req.Route).enqueue(callback);
    }


    public void getMinimumOrderQty(APIRequests.MinimumOrderQty req,Callback<APIResponse.MinimumOrderQty> callback){
        Log.d(TAG, "Minimum Order Data Request ");
        mApi.getMinimumOrderQty(req.Type,req.Route).enqueue(callback);
    }
    public void getMasterCustomers(APIRequests.MasterCustomers req,Callback<APIResponse.MasterCustomers> callback){
        Log.d(TAG, "Customer Data Request ");
        mApi.getMasterCustomers(req.Type,req.Route).enqueue(callback);
    }
    public void getMasterLedgerBills(APIRequests.MasterLedgerBills req,Callback<APIResponse.MasterLedgerBills> callback){
        Log.d(TAG, "Bills Data Request ");
        mApi.getMasterLedgerBills(req.Type,req.Route).enqueue(callback);
    }
    public void getStockTransferDetails(APIRequests.StockTransferMasters_Tally req,Callback<APIResponse.StockTransferDetails> callback){
        Log.d(TAG, "Stock Transfer Data Request ");
        // Vehicle is added to Route here, so this request carries one more filter than the
        // Route-only lookups.
        mApi.getStockTransferDetails(req.Type,req.Route,req.Vehicle).enqueue(callback);
    }
    public void getApprovedStockRequest(APIRequests.ApprovedStockRequests req,Callback<APIResponse.ApprovedStockRequest> callback){
        Log.d(TAG, "Approved Request Data Request ");
        mApi.getApprovedStockRequest(req.Type,req.Route).enqueue(callback);
    }
    public void getPendingVanToVanTransfer(APIRequests.PendingVanToVanTransferOut req,Callback<APIResponse.PendingVanToVanTransferOut> callback){
        Log.d(TAG, "Van To Van Out Data Request ");
        // Four filters are sent; Salesman is what sets this apart from getPendingRouteStock, which
        // sends Route and Vehicle only.
        mApi.getPendingVanToVanTransfer(req.Type,req.Route,req.Vehicle,req.Salesman).enqueue(callback);
    }
    public void getCustomerMaster(APIRequests.CustomerMaster req,Callback<APIResponse.CustomerMaster> callback){
        Log.d(TAG, "Petty Expense Request ");
        // JsonData is a payload the caller builds and this adapter passes on untouched. Nothing
        // here builds or validates it, so a malformed payload is not caught on the device before
        // it is sent.
        mApi.getCustomerMaster(req.Type, req.JsonData).enqueue(callback);
    }
    public void getPendingRouteStock(APIRequests.PendingRouteStock req,Callback<APIResponse.PendingRouteStock> callback){
        Log.d(TAG, "Pending Route Request ");
        mApi.getPendingRouteStock(req.Type,req.Route,req.Vehicle).enqueue(callback);
    }
    public void getBillingPartyOutstanding(APIRequests.BillingPartyOutstanding req,Callback<APIResponse.BillingPartyOutstanding> callback){
        Log.d(TAG, "Pending Route Request ");
        mApi.getBillingPartyOutstanding(req.Type,req.Route).enqueue(callback);
    }
    public void getRefPartyOutstanding(APIRequests.RefPartyOutstanding req,Callback<APIResponse.RefPartyOutstanding> callback){
        Log.d(TAG, "Pending Route Request ");
        mApi.getRefPartyOutstanding(req.Type,req.Route).enqueue(callback);
    }
    public void getPendingSalesOrders(APIRequests.PendingSalesOrders req,Callback<APIResponse.PendingSalesOrders> callback){
        Log.d(TAG, "Pending Route Request ");
        mApi.getPendingSalesOrders(req.Type,req.Route).enqueue(callback);
    }
    public void getTripFuelUpload(APIRequests.TripFuelDataUpload req,Callback<APIResponse.TripFuelUpload> callback){
        Log.d(TAG, "Trip Fuel Data Upload");
        // This upload and the stock, sales, receipt and transfer uploads below send JsonData
        // alone, with no Type.
        mApi.getTripFuelDataUpload( req.JsonData).enqueue(callback);
    }
    public void getPettyExpense(APIRequests.PettyExpenseEntry req,Callback<APIResponse.PettyExpenseEntry> callback){
        Log.d(TAG, "Petty Expense Request ");
        mApi.getPettyExpensse( req.Type, req.JsonData).enqueue(callback);
    }
    public void getCustomerSkipDetails(APIRequests.CustomerSkipDetails req,Callback<APIResponse.CustomerSkipDetails> callback){
        Log.d(TAG, "Skip Request ");
        mApi.getCustomerSkipDetails( req.Type,  req.JsonData).enqueue(callback);
    }
    public void getTripInOutDetails(APIRequests.TripInOutDetails req,Callback<APIResponse.TripInOutDetails> callback){
        Log.d(TAG, "Trip In Out Request ");
        // Trip in/out uploads also carry the device ID, device model and app version code next to
        // the payload.
        mApi.getTripOutInDetails(req.DeviceID,req.DeviceModel,req.JsonData,req.VersionCode).enqueue(callback);
    }
    public void getStockRequestDetails(APIRequests.StockRequestDetails req,Callback<APIResponse.StockRequestDetails> callback){
        Log.d(TAG, "Stock Request ");
        mApi.getStockRequestDetails( req.JsonData).enqueue(callback);
    }
    public void getStockReplacementDetails(APIRequests.StockReplacement req,Callback<APIResponse.StockReplacement> callback){
        Log.d(TAG, "Stock Replacement ");
        mApi.getStockReplacementDetails( req.JsonData).enqueue(callback);
    }
    public void getStockUnloadingDetails(APIRequests.StockUnloadingDetails req,Callback<APIResponse.StockUnloadingDetails> callback){
        Log.d(TAG, "Stock Unloading ");
        mApi.getStockUnloadingDetails(req.JsonData).enqueue(callback);
    }
    public void getSalesDataUpload(APIRequests.SalesDetails req,Callback<APIResponse.SalesDetails> callback){
        Log.d(TAG, "Sales Unloading ");
        mApi.getSalesDataUpload(req.JsonData).enqueue(callback);
    }
    public void getSalesOrderDataUpload(APIRequests.SalesOrderDetails req,Callback<APIResponse.SalesOrderDetails> callback){
        Log.d(TAG, "Sales Unloading ");
        mApi.getSalesOrderDetails(req.JsonData).enqueue(callback);
    }

    public void getCashReceiptDetails(APIRequests.CashReceiptDetails req,Callback<APIResponse.CashReceiptDetails> callback){
        Log.d(TAG, "Receipt Unloading ");
        mApi.getCashReceiptUpload(req.JsonData).enqueue(callback);
    }
    public void getSalesReturnDataUpload(APIRequests.SalesReturnDetails req,Callback<APIResponse.SalesReturnDetails> callback){
        Log.d(TAG, "Sales Return Unloading ");
        mApi.getSalesReturnDataUpload(req.JsonData).enqueue(callback);
    }
    public void getStockTransferOut(APIRequests.StockTransferOutDetails req,Callback<APIResponse.StockTransferOutDetails> callback){
        Log.d(TAG, "Stock Transfer Out ");
        mApi.getStockTransferOut(req.JsonData).enqueue(callback);
    }

    public void getCheckIn(APIRequests.ChekIn req,Callback<APIResponse.CheckIn> callback){
        Log.d(TAG, "UserCheckIn Request ");
        // getCheckIn2 takes the same request and response types but also sends formatteAddress and
        // locationtype. The method called, not the request object, therefore decides which
        // interface method receives the check-in.
        mApi.getCheckIn(req.customerId,req.userId,req.requestTime,req.latitude,req.longitude, req.accuracy, req.bearing).enqueue(callback); 
    }
    public void getCheckIn2(APIRequests.ChekIn req,Callback<APIResponse.CheckIn> callback){
        Log.d(TAG, "UserCheckIn2 Request ");
        mApi.getCheckIn2(req.customerId,req.userId,req.requestTime,req.latitude,req.longitude, req.accuracy, req.bearing,req.formatteAddress,req.locationtype).enqueue(callback);
    }
    public void getCheckOut(APIRequests.ChekOut req,Callback<APIResponse.CheckOut> callback){
        Log.d(TAG, "UserCheckOut Request ");
        mApi.getCheckOut(req.customerId,req.checkedInId,req.requestTime).enqueue(callback);
    }
    public void getUserLogOut(APIRequests.UserLogOut req,Callback<APIResponse.UserLogOut> callback){
        Log.d(TAG, "UserLogOut Request ");
        mApi.getUserLogOut(req.customerId,req.userId, req.macAddress).enqueue(callback);
    }
    public void getUserChangePassword(APIRequests.UserChangePassword req,Callback<APIResponse.UserChangePassword> callback){
        Log.d(TAG, "UserChangePasswor Request ");
        mApi.getUserChangePassword(req.customerId,req.userId, req.password).enqueue(callback);
    }
    public void getallUserDetails(APIRequests.AllUserDetails req,Callback<APIResponse.AllUserDetails> callback){
        Log.d(TAG, "get All User Details Request ");
        // Only customerId is sent, so the reply is not narrowed to a single user.
        mApi.getallUserDetails(req.customerId).enqueue(callback);
    }
    public void getDeleteUser(APIRequests.DeleteUser req,Callback<APIResponse.DeleteUser> callback){
        Log.d(TAG, "DeleteUser Request ");
        mApi.deleteUser(req.customerId,req.userId).enqueue(callback);
    }
    public void getUserCheckInOutRegister(APIRequests.CheckInOutRegister req, Callback<APIResponse.CheckInOutRegister> callback){
        Log.d(TAG, "User CheckInOut Register Request ");
        mApi.getUserCheckinoutRegister(req.customerId,req.userId, req.month, req.year).enqueue(callback);
    }
    public void getUserLocationChange(APIRequests.LocationSave req,Callback<APIResponse.LocationSave> callback){
        // The whole locationData payload goes to the debug log on every call, so large batches
        // produce long log lines.
        Log.d(TAG, "### User LocationChange Request "+req.locationData);
        mApi.saveLocationChange(req.customerId,req.userId, req.locationData).enqueue(callback); 
    }
    public void getUserLocationChange3(APIRequests.LocationSave req,Callback<APIResponse.LocationSave> callback){
        Log.d(TAG, "### User LocationChange Request 3 "+req.locationData);
        // Takes the same arguments as getUserLocationChange; only the interface method it calls
        // differs.
        mApi.saveLocationChange3(req.customerId,req.userId, req.locationData).enqueue(callback);
    }
    public void getUserLocation(APIRequests.GetLocation req, Callback<APIResponse.GetLocation> callback){
        Log.d(TAG, "User Location by admin Request ");
        mApi.getUserLocation(req.customerId,req.userId, req.date).enqueue(callback); 
    }
    public void getUserLocation2(APIRequests.GetLocation2 req, Callback<APIResponse.GetLocation> callback){
        Log.d(TAG, "User Location by admin Request ");
        // Looks up by checkId rather than by date, yet shares the GetLocation response type with
        // getUserLocation.
        mApi.getUserLocation2(req.customerId,req.userId, req.checkId).enqueue(callback); 
    }
    public void getCheckRegisterByAdmin(APIRequests.CheckInOutRegisterByAdmin req, Callback<APIResponse.CheckInOutRegisterByAdmin>callback){
        Log.d(TAG, "User Register by admin Request ");
        mApi.getCheckRegisterByAdmin(req.customerId,req.date).enqueue(callback); 
    }
    public void dailyActivityEntry(APIRequests.DailyActivityEntry req, Callback<APIResponse.DailyActivityEntry>callback){
        Log.d(TAG, "Manage User Visit Permission Request");
        // Sixteen values are passed by position. dailyActivityEntry2 sends the same sixteen in the
        // same order and adds address as the seventeenth, so a new field means keeping both calls
        // aligned with their interface methods.
        mApi.dailyActivityEntry(
                req.customerName, req.contactPerson,req.contactNumber,req.email,
                req.purposeOfVisit,req.visitDate,req.visitTime,req.orderAmount,req.paymentAmount,
                req.entryTime,
                req.customerId,req.userId,
                req.remarks,
                req.latitude,
                req.longitude,
                req.altitude
        ).enqueue(callback);
    }
    public void dailyActivityEntry2(APIRequests.DailyActivityEntry req, Callback<APIResponse.DailyActivityEntry>callback){
        Log.d(TAG, "Manage User Visit Permission Request");
        mApi.dailyActivityEntry2(
                req.customerName, req.contactPerson,req.contactNumber,req.email,
                req.purposeOfVisit,req.visitDate,req.visitTime,req.orderAmount,req.paymentAmount,
                req.entryTime,
                req.customerId,req.userId,
                req.remarks,
                req.latitude,
                req.longitude,
                req.altitude,
                req.address
        ).enqueue(callback);
    }

    public void getUserVistList(APIRequests.GetVisitList req, Callback<APIResponse.GetVisitList>callback){
        Log.d(TAG, "User visit List by admin Request ");
        // Filters by customer and date range only, while getUserVistDetails below adds userId to
        // narrow the result to one user.
        mApi.getUserVistList(req.customerId,req.fromdate, req.todate).enqueue(callback);
    }
    public void getUserVistDetails(APIRequests.GetVisitDetails req, Callback<APIResponse.GetVisitDetails>callback){
        Log.d(TAG, "User visit Details  Request ");
        mApi.getUserVisitDetails(req.customerId,req.userId,req.fromdate,req.todate).enqueue(callback);
    }
    public void expenseEntry(APIRequests.ExpenseEntry req, Callback<APIResponse.ExpenseEntry>callback){
        Log.d(TAG, "Expence  Entry Request ");
        // Twelve values are passed by position. expenseEntry2 keeps the same first twelve and
        // appends the file part and the content type.
        mApi.expenseEntry(
                req.expenseCategory,req.expenseAmount,req.expenseDate,req.expenseTime,
                req.entryTime,
                 req.customerId,req.userId,
                req.remarks,
                req.latitude,
                req.longitude,
                req.altitude,
                req.address
        ).enqueue(callback);
    }
    public void getUserExpenseDetails(APIRequests.UserExpenseDetails req, Callback<APIResponse.UserExpenseDetails>callback){
        Log.d(TAG, "User Expense Details  Request ");
        mApi.getuserExpenseDetails(req.customerId,req.userId,req.fromdate,req.todate).enqueue(callback);
    }
    public void getUserExpenseList(APIRequests.GetExpenseList req, Callback<APIResponse.GetExpenseList>callback){
        Log.d(TAG, "User Expense List by admin Request ");
        mApi.getUserExpenseList(req.customerId,req.fromdate, req.todate).enqueue(callback);
    }
    public void getUserExpenseListByCategory(APIRequests.GetExpenseListByCategory req, Callback<APIResponse.GetExpenseListByCategory>callback){
        Log.d(TAG, "User Expense List by Category in admin Request ");
        mApi.getUserExpenseListByCategory(req.customerId,req.fromdate, req.todate).enqueue(callback);
    }
    public void getUserExpenseByCategoryDetails(APIRequests.GetExpenseByCategoryDetails req, Callback<APIResponse.GetExpenseByCategoryDetails>callback){
        Log.d(TAG, "User Expense By Category Details   Request ");
        // Adds the category to the customer, user and date-range filters used by
        // getUserExpenseDetails.
        mApi.getuserExpenseByCategoyDetails(req.customerId,req.categogy,req.fromdate,req.todate).enqueue(callback);
    }
    public void expenseEntry2(APIRequests.ExpenseEntry req, Callback<APIResponse.ExpenseEntry>callback){
        Log.d(TAG, "expenseEntry with upload file requested:");

        // attachFile must be non-null, because getName is called on it directly below. OkHttp
        // reads the file only when it writes the body during the upload, so a file that disappears
        // after this line makes the call fail through the Callback's onFailure rather than here.
        RequestBody requestBody =RequestBody.create(MediaType.parse("multipart/form-data"),req.attachFile);

        // The part goes out under the form field name attachment, with the file's local name as
        // its filename. Renaming the field changes what the server receives.
        MultipartBody.Part multiPartImage = MultipartBody.Part.createFormData("attachment",req.attachFile.getName(),requestBody);

        // contentType is sent as a separate argument, while the part's own media type stays
        // multipart/form-data.
        mApi.expenseEntry2(
                req.expenseCategory,req.expenseAmount,req.expenseDate,req.expenseTime,
                req.entryTime,
                req.customerId,req.userId,
                req.remarks,
                req.latitude,
                req.longitude,
                req.altitude,
                req.address,
                multiPartImage,
                req.contentType
        ).enqueue(callback);


    }
    public void downloadFileWithDynamicUrlSync(APIRequests.DownloadFile req, Callback<ResponseBody> callback){
        Log.d(TAG, "Download File Request:");
        // Runs asynchronously through enqueue like the other wrappers. A raw ResponseBody skips
        // Gson, so the callback must read or close it to release the connection.
        mApi.downloadFileWithDynamicUrlSync(req.expenseId).enqueue(callback);
    }
    public void downloadFileWithDynamicUrlSync2(APIRequests.DownloadFile req, Callback<ResponseBody> callback){
        Log.d(TAG, "Download File Request: ");
        System.out.println("###### :"+BD_URL+"getExpenseattachFile.aspx?expenseId="+req.expenseId);
        // The full URL is built from the static BD_URL. With expenseId 42 it becomes BD_URL
        // followed by getExpenseattachFile.aspx?expenseId=42.
        mApi.downloadFileWithDynamicUrlSync2(BD_URL+"getExpenseattachFile.aspx?expenseId="+req.expenseId).enqueue(callback);
    }
}
