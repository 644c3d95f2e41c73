/*
 * Declares the Retrofit service contract the app uses to talk to its server. Each method maps to
 * one HTTP request and returns an unexecuted Call, which the caller must run with execute() or
 * enqueue() before the response is converted into the matching APIResponse nested type. Most
 * endpoints are form-encoded POSTs. A large group shares Default.aspx and tells operations apart
 * only by the Type field, while the Upload/ paths carry a whole record set serialized into the
 * single JsonData field. The remaining methods use query-string GETs, a multipart upload and
 * raw-body downloads, and their paths have no leading slash, so they resolve relative to the base
 * URL the Retrofit instance was built with.
 */
package com.example.acer.routex.connect;

import com.example.acer.routex.connect.APIResponse.*;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MTrackApi {

    /**
     * Username is marked encoded, so Retrofit writes it into the body unchanged and the caller
     * must form-encode it first. Otherwise a name such as "a&b" would be split by the server into
     * a Username of "a" plus a stray key "b". Password and the other fields are encoded by
     * Retrofit.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<UserLogin> getUserLogin(
            @Field("Type") String Type,
            @Field(value = "Username", encoded = true) String Username,
            @Field("Password") String Password,
            @Field("DeviceCode") String DeviceCode,
            @Field("DeviceModel") String DeviceModel,
            @Field("ModuleType") String ModuleType,
            @Field("VersionCode") String VersionCode);

    /**
     * This posts to the same endpoint as login, so only the Type value the caller passes makes the
     * server treat it as a version check, with VersionID and VersionCode as its inputs.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<CheckVersion> getCheckVersion(
            @Field("Type") String Type,
            @Field("VersionID") String VersionID,
            @Field("VersionCode") String VersionCode);

    /**
     * This is the one call against Connect.aspx. It identifies the operation through RequestCode
     * and RequestMode instead of the Type switch used by Default.aspx.
     */
    @FormUrlEncoded
    @POST("Connect.aspx")
    Call<ActivationAuth> getActivationCodeAuthApi(
            @Field("RequestCode") String RequestCode,
            @Field("RequestMode") String RequestMode);

    /**
     * The master downloads that follow all post to Default.aspx with a Type selector. The second
     * field scopes the result to a route (Route), a trip (TripOutID) or nothing, and the methods
     * differ mainly in which APIResponse type the body is converted to.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<ExpenseLedMasters> getExpenseLedMaster(
            @Field("Type") String Type);

    /**
     * Customers are filtered by Route, so the caller needs the current route value before this
     * list can be fetched.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterCustomers> getMasterCustomers(
            @Field("Type") String Type,
            @Field("Route") String Route);

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterProducts> getProductMaster(
            @Field("Type") String Type,
            @Field("Route") String Route);

    /**
     * The salesman, driver, vehicle and route masters are keyed by TripOutID rather than Route, so
     * they depend on a trip identifier being known first.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterSalesman> getSalesmanMaster(
            @Field("Type") String Type,
            @Field("TripOutID") String TripOutID
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterDriver> getDriverMaster(
            @Field("Type") String Type,
            @Field("TripOutID") String TripOutID
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterVehicle> getVehicleMaster(
            @Field("Type") String Type,
            @Field("TripOutID") String TripOutID
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterRoute> getRouteMaster(
            @Field("Type") String Type,
            @Field("TripOutID") String TripOutID
    );

    /**
     * This sends only Type, with no route or trip filter, like the reason, stock group and packing
     * category lookups.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<ShopCategoryList> getShopCategoryList(
            @Field("Type") String Type
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterPriceListDetails> getItemPriceListDetails(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterGroupSchemes> getGroupSchemeDetails(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MasterLedgerBills> getMasterLedgerBills(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<ReasonMaster> getReasonMaster(
            @Field("Type") String Type
    );

    /**
     * UpdateType picks what is updated, and IDS carries the target identifiers as one string.
     * Packing several ids into IDS is left to the caller, and ISSUE and REMARKS are sent as
     * separate fields beside it.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<UpdateStatus> getUpdateStatus(
            @Field("Type") String Type,
            @Field("UpdateType") String UpdateType,
            @Field("IDS") String IDS,
            @Field("ISSUE") String ISSUE,
            @Field("REMARKS") String REMARKS);


    /**
     * Pending route stock is filtered by both Route and Vehicle, as are the stock transfer
     * details.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<PendingRouteStock> getPendingRouteStock(
            @Field("Type") String Type,
            @Field("Route") String Route,
            @Field("Vehicle") String Vehicle
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<PendingSalesOrders> getPendingSalesOrders(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<RefPartyOutstanding> getRefPartyOutstanding(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<VoucherCancelled> getVoucherCancelled(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<LsplStockGroup> getLsplStockGroups(
            @Field("Type") String Type
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<LsplPackingCategory> getLsplPackingCategory(
            @Field("Type") String Type
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<MinimumOrderQty> getMinimumOrderQty(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<BillingPartyOutstanding> getBillingPartyOutstanding(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<ApprovedStockRequest> getApprovedStockRequest(
            @Field("Type") String Type,
            @Field("Route") String Route
    );

    @FormUrlEncoded
    @POST("Default.aspx")
    Call<StockTransferDetails> getStockTransferDetails(
            @Field("Type") String Type,
            @Field("Route") String Route,
            @Field("Vehicle") String Vehicle
    );

    /**
     * Salesman is added as a third filter on top of Route and Vehicle.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<PendingVanToVanTransferOut> getPendingVanToVanTransfer(
            @Field("Type") String Type,
            @Field("Route") String Route,
            @Field("Vehicle") String Vehicle,
            @Field("Salesman") String Salesman
    );

    /**
     * Each upload has its own page under Upload/ and sends its records as one JSON string in
     * JsonData. The caller serializes the data before the call, and Retrofit form-encodes the
     * whole string, so a '&' inside the JSON becomes %26 and arrives intact. The customer and skip
     * uploads also send Type.
     */
    @FormUrlEncoded
    @POST("Upload/Customer.aspx")
    Call<CustomerMaster> getCustomerMaster(
            @Field("Type") String Type,
            @Field("JsonData") String JsonData);


    @FormUrlEncoded
    @POST("Upload/SkipCustomerDetails.aspx")
    Call<CustomerSkipDetails> getCustomerSkipDetails(
            @Field("Type") String Type,
            @Field("JsonData") String JsonData);

    /**
     * These uploads send nothing but JsonData, so every identifier the server needs has to be
     * inside the serialized JSON.
     */
    @FormUrlEncoded
    @POST("Upload/ReceiveSalesOrderMaster.aspx")
    Call<SalesOrderDetails> getSalesOrderDetails(
            @Field("JsonData") String JsonData);

    @FormUrlEncoded
    @POST("Upload/ReceiveSalesMasters.aspx")
    Call<SalesDetails> getSalesDataUpload(
            @Field("JsonData") String JsonData);

    @FormUrlEncoded
    @POST("Upload/ReceiveSalesReturnMaster.aspx")
    Call<SalesReturnDetails> getSalesReturnDataUpload(
            @Field("JsonData") String JsonData);

    @FormUrlEncoded
    @POST("Upload/AdditionalStockRequest.aspx")
    Call<StockRequestDetails> getStockRequestDetails(
            @Field("JsonData") String JsonData);

    @FormUrlEncoded
    @POST("Upload/StockUnloading.aspx")
    Call<StockUnloadingDetails> getStockUnloadingDetails(
            @Field("JsonData") String JsonData);

    @FormUrlEncoded
    @POST("Upload/VantoVanStockTransfer.aspx")
    Call<StockTransferOutDetails> getStockTransferOut(
            @Field("JsonData") String JsonData);

    @FormUrlEncoded
    @POST("Upload/StockReplacement.aspx")
    Call<StockReplacement> getStockReplacementDetails(
            @Field("JsonData") String JsonData);

    @FormUrlEncoded
    @POST("Upload/CashReceipts.aspx")
    Call<CashReceiptDetails> getCashReceiptUpload(
            @Field("JsonData") String JsonData);

    @FormUrlEncoded
    @POST("Upload/TripFuelEntry.aspx")
    Call<TripFuelUpload> getTripFuelDataUpload(
            @Field("JsonData") String JsonData);

    /**
     * The delivery update carries a position, but coordinates and accuracy are passed as strings,
     * so their text format is chosen by the caller.
     */
    @FormUrlEncoded
    @POST("Default.aspx")
    Call<UpdateDeliveryStatus> getUpdateDeliveryStatus(
            @Field("Type") String Type,
            @Field("ID") String ID,
            @Field("Latitude") String Latitude,
            @Field("Longitude") String Longitude,
            @Field("Accuracy") String Accuracy);


    /**
     * macaddress and email are sent unencoded, so the caller must percent-encode them. For
     * example, an unencoded '+' in an email would be decoded by the server as a space.
     */
    @FormUrlEncoded
    @POST("registration.aspx")
    Call<Registration> getRegistration(
            @Field(value = "macaddress", encoded = true) String macaddress,
            @Field("devicename") String devicename,
            @Field("companyname") String companyname,
            @Field("contactname") String contactname,
            @Field("addressline1") String addressline1,
            @Field("addressline2") String addressline2,
            @Field("city") String city,
            @Field("contactno") String contactno,
            @Field(value = "email", encoded = true) String email);

    /**
     * The check-in sends position plus bearing, all as strings, and requestTime is formatted by
     * the caller.
     */
    @FormUrlEncoded
    @POST("checkin.aspx")
    Call<CheckIn> getCheckIn(
            @Field("customerId") String customerId,
            @Field("userId") String userId,
            @Field("requestTime") String requestTime,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("accuracy") String accuracy,
            @Field("bearing") String bearing);

    /**
     * This sends the same seven fields as getCheckIn plus formatteAddress and locationtype to
     * checkin2.aspx, and the Java parameter locationype fills the locationtype key.
     */
    @FormUrlEncoded
    @POST("checkin2.aspx")
    Call<APIResponse.CheckIn> getCheckIn2(
            @Field("customerId") String customerId,
            @Field("userId") String userId,
            @Field("requestTime") String requestTime,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("accuracy") String accuracy,
            @Field("bearing") String bearing,
            @Field("formatteAddress") String formatteAddress,
            @Field("locationtype") String locationype);

    /**
     * Check-out names the check-in it closes through checkedInId, so it needs an id obtained from
     * an earlier check-in.
     */
    @FormUrlEncoded
    @POST("checkout.aspx")
    Call<CheckOut> getCheckOut(
            @Field("customerId") String customerId,
            @Field("checkedInId") String checkedInId,
            @Field("requestTime") String requestTime);

    /**
     * This is a visit report of sixteen fields. The Java parameter names differ from the keys they
     * fill (name goes to customerName, person to contactPerson), and orderAmount and paymentAmount
     * are strings whose number format is up to the caller.
     */
    @FormUrlEncoded
    @POST("dailyactivityentry.aspx")
    Call<DailyActivityEntry> dailyActivityEntry(
            @Field("customerName") String name,
            @Field("contactPerson") String person,
            @Field("contactNumber") String contactnumber,
            @Field("email") String email,
            @Field("purposeOfVisit") String purposeofvisit,
            @Field("visitDate") String visitdate,
            @Field("visitTime") String visitTime,
            @Field("orderAmount") String orderamount,
            @Field("paymentAmount") String paymentamount,
            @Field("entryTime") String entryTime,
            @Field("customerId") String customerid,
            @Field("userId") String userid,
            @Field("remarks") String remarks,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("altitude") String altitude);

    /**
     * This sends the same sixteen fields as dailyActivityEntry plus address, posted to
     * dailyactivityentry2.aspx.
     */
    @FormUrlEncoded
    @POST("dailyactivityentry2.aspx")
    Call<APIResponse.DailyActivityEntry> dailyActivityEntry2(
            @Field("customerName") String name,
            @Field("contactPerson") String person,
            @Field("contactNumber") String contactnumber,
            @Field("email") String email,
            @Field("purposeOfVisit") String purposeofvisit,
            @Field("visitDate") String visitdate,
            @Field("visitTime") String visitTime,
            @Field("orderAmount") String orderamount,
            @Field("paymentAmount") String paymentamount,
            @Field("entryTime") String entryTime,
            @Field("customerId") String customerid,
            @Field("userId") String userid,
            @Field("remarks") String remarks,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("altitude") String altitude,
            @Field("address") String address);

    /**
     * This is the expense entry without an attachment. The parameter expenseBill is sent under the
     * key expenseAmount.
     */
    @FormUrlEncoded
    @POST("expenseentry.aspx")
    Call<ExpenseEntry> expenseEntry(
            @Field("expenseCategory") String expenseCategory,
            @Field("expenseAmount") String expenseBill,
            @Field("expenseDate") String expenseDate,
            @Field("expenseTime") String expenseTime,
            @Field("entryTime") String entryTime,
            @Field("customerId") String customerId,
            @Field("userId") String userId,
            @Field("remarks") String remarks,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("altitude") String altitude,
            @Field("location") String location);

    /**
     * Both location savers send the same three fields and share the LocationSave response,
     * differing only in target page. locationData is a single string, so several points must be
     * packed into it by the caller.
     */
    @FormUrlEncoded
    @POST("savelocation2.aspx")
    Call<LocationSave> saveLocationChange(
            @Field("customerId") String customerId,
            @Field("userId") String userId,
            @Field("locationData") String locationData);

    @FormUrlEncoded
    @POST("savelocation3.aspx")
    Call<LocationSave> saveLocationChange3(
            @Field("customerId") String customerId,
            @Field("userId") String userId,
            @Field("locationData") String locationData);

    /**
     * The new password travels as an ordinary form field that Retrofit encodes.
     */
    @FormUrlEncoded
    @POST("changepassword.aspx")
    Call<UserChangePassword> getUserChangePassword(
            @Field("customerId") String customerId,
            @Field("userId") String userId,
            @Field("password") String password
    );

    /**
     * Logout identifies the device by macAddress in addition to customer and user.
     */
    @FormUrlEncoded
    @POST("userlogout.aspx")
    Call<UserLogOut> getUserLogOut(
            @Field("customerId") String customerId,
            @Field("userId") String userId,
            @Field("macAddress") String macAddress
    );

    @FormUrlEncoded
    @POST("deleteuser.aspx")
    Call<APIResponse.DeleteUser> deleteUser(
            @Field("customerId") String customerId,
            @Field("userId") String userId
    );

    /**
     * The GET requests from here on put their arguments in the query string, which Retrofit
     * percent-encodes. For example, a value containing a space is sent as %20.
     */
    @GET("getexecutivelocation.aspx")
    Call<GetLocation> getUserLocation(
            @Query("customerId") String customerId,
            @Query("userId") String userId,
            @Query("date") String date
    );

    /**
     * Visit details take a fromdate–todate range and a userId, while the visit list below sends
     * the same range without userId.
     */
    @GET("getuservisitdetails.aspx")
    Call<GetVisitDetails> getUserVisitDetails(
            @Query("customerId") String customerId,
            @Query("userId") String userId,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate
    );

    @GET("getuservisitlist.aspx")
    Call<GetVisitList> getUserVistList(
            @Query("customerId") String customerId,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate

    );

    /**
     * The expense list and the by-category expense list take identical parameters and differ only
     * in target page and response type.
     */
    @GET("getuserexpenselist.aspx")
    Call<GetExpenseList> getUserExpenseList(
            @Query("customerId") String customerId,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate
    );

    @GET("getuserexpenselistbycategory.aspx")
    Call<GetExpenseListByCategory> getUserExpenseListByCategory(
            @Query("customerId") String customerId,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate
    );

    @GET("getuserexpensedetails.aspx")
    Call<UserExpenseDetails> getuserExpenseDetails(
            @Query("customerId") String customerId,
            @Query("userId") String userId,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate
    );

    /**
     * The details are filtered by category instead of by userId.
     */
    @GET("getuserexpensebycategorydetails.aspx")
    Call<GetExpenseByCategoryDetails> getuserExpenseByCategoyDetails(
            @Query("customerId") String customerId,
            @Query("category") String category,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate
    );

    /**
     * Only customerId is sent.
     */
    @GET("getUserDetails.aspx")
    Call<APIResponse.AllUserDetails> getallUserDetails(
            @Query("customerId") String customerId
    );

    /*File download from Server by Dynamic URL*/

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync2(@Url String fileUrl);

    @Streaming
    @GET("getExpenseattachFile.aspx")
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Query("expenseId") String expenseid);

    /*Check in/ out register api call */
    @FormUrlEncoded
    @POST("getcheckinoutdetails.aspx")
    Call<APIResponse.CheckInOutRegister> getUserCheckinoutRegister(
            @Field("customerId") String customerId,
            @Field("userId") String userId,
            @Field("month") String month,
            @Field("year") String year
    );

    /**
     * The admin register sends customerId and a date but no userId, unlike the per-user month and
     * year register.
     */
    @FormUrlEncoded
    @POST("getusercheckdetailsbyadmin.aspx")
    Call<APIResponse.CheckInOutRegisterByAdmin> getCheckRegisterByAdmin(
            @Field("customerId") String customerId,
            @Field("date") String date
    );

    /**
     * The argument named date is sent under the checkId query key.
     */
    @GET("getexecutivelocation2.aspx")
    Call<GetLocation> getUserLocation2(
            @Query("customerId") String customerId,
            @Query("userId") String userId,
            @Query("checkId") String date
    );

    /**
     * The trip out/in upload sends device code, model and version code as separate form fields
     * beside JsonData.
     */
    @FormUrlEncoded
    @POST("Upload/TripOutInDetails.aspx")
    Call<APIResponse.TripInOutDetails> getTripOutInDetails(
            @Field("DeviceCode") String DeviceCode,
            @Field("DeviceModel") String DeviceModel,
            @Field("JsonData") String JsonData,
            @Field("VersionCode") String VersionCode);

    /**
     * Only the image travels as a body part, and every scalar, including contentType, goes into
     * the URL query string. The Part must carry its own form-data name and file name, since the
     * annotation gives none, and Retrofit percent-encodes the query values, so remarks with spaces
     * are still sent.
     */
    @Multipart
    @POST("userexpenseentrywithattachment.aspx")
    Call<APIResponse.ExpenseEntry> expenseEntry2(
            @Query("expenseCategory") String expenseCategory,
            @Query("expenseAmount") String expenseBill,
            @Query("expenseDate") String expenseDate,
            @Query("expenseTime") String expenseTime,
            @Query("entryTime") String entryTime,
            @Query("customerId") String customerId,
            @Query("userId") String userId,
            @Query("remarks") String remarks,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("altitude") String altitude,
            @Query("location") String location,
            @Part MultipartBody.Part image,
            @Query("contentType") String contentType
    );

    /**
     * The petty expense upload sends Type plus JsonData to its own page under Upload/, like the
     * customer upload.
     */
    @FormUrlEncoded
    @POST("Upload/PettyExpense.aspx")
    Call<APIResponse.PettyExpenseEntry> getPettyExpensse(
            @Field("Type") String Type,
            @Field("JsonData") String JsonData);

}
