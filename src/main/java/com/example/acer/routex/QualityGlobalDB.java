/*
 * Application subclass that opens one DBConnection at process start and exposes it, and the
 * writable database, through static fields that activities such as ProductMaster use directly.
 * Most getters run a single-column query against AppSettings, CompanyMaster, TripInOutEntry or
 * TempDistance, store the first value (or the last, for trip data) in a cached field and return
 * it. When the cursor is null or has no rows, the field keeps its previous value, which may be
 * null or whatever a setter last stored. The setters only change those cached fields, and the next
 * successful getter read overwrites them. Static helpers check network connectivity and switch the
 * app's locale.
 */
package com.example.acer.routex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.acer.routex.dbhelper.DBConnection;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * Represents an extension of the Application class and
 * manages the application-wide state and resources.
 */
public class QualityGlobalDB extends Application {
    private SharedPreferences preferences;
    public static DBConnection mDBConnection;
    public static SQLiteDatabase db;
    /**
     * Set in onCreate and returned by getInstance, so it stays null until the Application has been
     * created.
     */
    private static QualityGlobalDB instance;
    ExecutorService cachedThreadPool = null;
    private String Language;
    private String DeviceMacAddress;
    private String VehicleNo;
    private String TripOutID;
    private int EmergencyLimit;
    private String SalesmanID;
    private String RouteID;
    private String VehicleID;
    private String State;
    private String CustomerSkipShop;
    private String Printer;
    private Boolean DataCleared;

    /**
     * Rows are ordered by ID and the cursor moves to the last one, so the value comes from the
     * entry with the highest ID; with IDs 3, 7 and 12, the Van of row 12 is returned.
     */
    public String getVehicleNo() {
        Cursor c = mDBConnection.GetData("Select Van From TripInOutEntry Order By ID");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToLast();
                VehicleNo = c.getString(0);
            }
        if (c != null)
            c.close();
        return VehicleNo;
    }

    /**
     * ifnull maps a NULL column to 0; with no AppSettings row, the cached int is returned, which
     * is 0 unless setEmergencyLimit changed it.
     */
    public int getEmergencyLimit() {
        Cursor c = mDBConnection.GetData("Select ifnull(EmergencyLimit,0) From AppSettings");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                EmergencyLimit = c.getInt(0);
            }
        if (c != null)
            c.close();
        return EmergencyLimit;
    }

    /**
     * True only for the exact, case-sensitive text "Cleared"; any other value, including NULL,
     * gives false. With no AppSettings row, the cached Boolean is returned, which is null until
     * something sets it.
     */
    public Boolean getDataCleared() {
        Cursor c = mDBConnection.GetData("Select DataClearFlag From AppSettings");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                DataCleared = "Cleared".equals(c.getString(0));
            }
        if (c != null)
            c.close();
        return DataCleared;
    }

    private Boolean IsKatta;

    /**
     * "true".equals tolerates a NULL column and yields false; any text other than exactly "true",
     * such as "True" or "1", is false as well.
     */
    public Boolean getKatta() {
        Cursor c = mDBConnection.GetData("Select BoxKatta From AppSettings");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                IsKatta = "true".equals(c.getString(0));
            }
        if (c != null)
            c.close();
        return IsKatta;
    }

    /**
     * Reads from TempDistance rather than AppSettings and keeps no cached field, so it returns 0.0
     * when there is no row or no cursor.
     */
    public double getDistRadius() {
        Double Dist = 0.0;
        Cursor c = mDBConnection.GetData("Select DistRadius From TempDistance");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                Dist = c.getDouble(0);
            }
        if (c != null)
            c.close();
        return Dist;
    }

    /**
     * The column is read as an int and widened to double, so a stored 1 comes back as 1.0 and a
     * missing row as 0.0.
     */
    public double isInRadius() {
        int IsInRadius = 0;
        Cursor c = mDBConnection.GetData("Select WithinRadius From TempDistance");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                IsInRadius = c.getInt(0);
            }
        if (c != null)
            c.close();
        return IsInRadius;
    }

    private Boolean IsStrips;

    /**
     * Same "true" test as getKatta: NULL or any other text gives false, and with no row the cached
     * value, possibly null, is returned.
     */
    public Boolean getStrips() {
        Cursor c = mDBConnection.GetData("Select Strips From AppSettings");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                IsStrips = "true".equals(c.getString(0));
            }
        if (c != null)
            c.close();
        return IsStrips;
    }

    private Boolean IsPackets;

    public Boolean getPackets() {
        Cursor c = mDBConnection.GetData("Select Packets From AppSettings");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                IsPackets = "true".equals(c.getString(0));
            }
        if (c != null)
            c.close();
        return IsPackets;
    }

    private String ModuleCategory;

    /**
     * Unlike the first getters, the close sits inside the null check, which gives the same result
     * because nothing is closed when the cursor is null.
     */
    public String getModuleCategory() {
        Cursor c = mDBConnection.GetData("Select ModuleType From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                ModuleCategory = c.getString(0);
            }
            c.close();
        }
        return ModuleCategory;
    }

    public String getLanguage() {
        Cursor c = mDBConnection.GetData("Select Language From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                Language = c.getString(0);
            }
            c.close();
        }
        return Language;
    }

    /**
     * Maps the stored name to a locale tag: "Hindi" gives "hi", "Gujarati" gives "gu", and
     * anything else, including NULL or no row, stays "en". It also refreshes the cached Language
     * field as a side effect, so getLanguage's cache changes even though only the tag is returned.
     */
    public String getLanguageCode() {
        String Lang = "en";
        Cursor c = mDBConnection.GetData("Select Language From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                Language = c.getString(0);
                if ("Hindi".equals(Language))
                    Lang = "hi";
                else if ("Gujarati".equals(Language))
                    Lang = "gu";
            }
            c.close();
        }
        return Lang;
    }

    private Boolean QRCodeEnabled;

    /**
     * ifnull turns a NULL column into 'false', so getString never returns null here and the equals
     * call on it needs no null check.
     */
    public Boolean getQRCodeEnabled() {
        Cursor c = mDBConnection.GetData("Select ifnull(QRCodeEnable,'false') QRCodeEnable From AppSettings");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                QRCodeEnabled = c.getString(0).equals("true");
            }
        if (c != null)
            c.close();
        return QRCodeEnabled;
    }

    private Boolean InclKFCessApplied;

    /**
     * Here a NULL column defaults to 'true', the opposite of QRCodeEnable, so the flag counts as
     * applied unless the stored text is something other than "true".
     */
    public Boolean getInclKFCessApplied() {
        Cursor c = mDBConnection.GetData("Select ifnull(InclKFCessApplied,'true') InclKFCessApplied From AppSettings");
        if (c != null)
            if (c.getCount() > 0) {
                c.moveToFirst();
                InclKFCessApplied = c.getString(0).equals("true");
            }
        if (c != null)
            c.close();
        return InclKFCessApplied;
    }

    public String getCustomerSkipShop() {
        Cursor c = mDBConnection.GetData("Select CustomerSkipShop From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                CustomerSkipShop = c.getString(0);
            }
            c.close();
        }
        return CustomerSkipShop;
    }

    private String PaperSize;

    public String getPaperSize() {
        Cursor c = mDBConnection.GetData("Select PaperSize From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                PaperSize = c.getString(0);
            }
            c.close();
        }
        return PaperSize;
    }

    private String SalesFromWeb;

    public String getSalesFromWeb() {
        // The value is returned as text, 'false' when the column is NULL, and callers compare the
        // string themselves.
        Cursor c = mDBConnection.GetData("Select ifnull(SalesFromWeb,'false') SalesFromWeb From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                SalesFromWeb = c.getString(0);
            }
            c.close();
        }
        return SalesFromWeb;
    }

    private String PrinterModelName;

    /**
     * Reads the PrinterDeviceType column into PrinterModelName, which setDeviceModelName also
     * writes.
     */
    public String getDeviceModelName() {
        Cursor c = mDBConnection.GetData("Select PrinterDeviceType From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                PrinterModelName = c.getString(0);
            }
            c.close();
        }
        return PrinterModelName;
    }

    private String GetIpAddress;

    public String getGetIpAddress() {
        // ifnull makes a NULL IpAddress come back as an empty string rather than null.
        Cursor c = mDBConnection.GetData("Select ifnull(IpAddress,'') IpAddress From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                GetIpAddress = c.getString(0);
            }
            c.close();
        }
        return GetIpAddress;
    }

    private String DiscApplicable;

    /**
     * Returns the stored text, or 'false' for NULL; the method shares its name with the field it
     * caches into.
     */
    public String DiscApplicable() {
        Cursor c = mDBConnection.GetData("Select ifnull(DiscApplicable,'false') DiscApplicable From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                DiscApplicable = c.getString(0);
            }
            c.close();
        }
        return DiscApplicable;
    }

    private String NetRateEditing;

    /**
     * Same pattern as DiscApplicable: the NetRateEditing text, defaulting to 'false' when the
     * column is NULL.
     */
    public String NetRateEditing() {
        Cursor c = mDBConnection.GetData("Select ifnull(NetRateEditing,'false') NetRateEditing From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                NetRateEditing = c.getString(0);
            }
            c.close();
        }
        return NetRateEditing;
    }

    private Boolean IsIpAddressConfigured;

    /**
     * Returns true when the stored IpAddress equals "", when there is no row or no cursor, and
     * when any exception is thrown. A NULL column makes getString return null, so the equals call
     * throws and the catch returns true. The finally block closes the cursor on every path,
     * including the early return.
     */
    public Boolean getIpAddressConfigured() {
        Cursor c = null;
        try {
            c = mDBConnection.GetData("Select IpAddress From AppSettings");
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    // Inverted test: true means the stored address is the empty string, and false
                    // means some non-empty text is stored.
                    IsIpAddressConfigured = c.getString(0).equals("");
                } else
                    IsIpAddressConfigured = true;
            } else
                IsIpAddressConfigured = true;
        } catch (Exception ex) {
            return true;
        } finally {
            if (c != null)
                c.close();
        }
        return IsIpAddressConfigured;
    }

    private Boolean IsThermalPrinter;

    /**
     * Same "true" text test as the other Boolean flags; NULL or any other text gives false.
     */
    public Boolean getThermalPrinter() {
        Cursor c = mDBConnection.GetData("Select IsThermalPrinter From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                IsThermalPrinter = "true".equals(c.getString(0));
            }
            c.close();
        }
        return IsThermalPrinter;
    }

    private String CmpMailingName;

    /**
     * Takes only the first CompanyMaster row, and likewise for the address, phone, mobile, email
     * and GSTIN getters below; each runs its own query.
     */
    public String getCmpMailingName() {
        Cursor c = mDBConnection.GetData("Select DisplayName From CompanyMaster");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                CmpMailingName = c.getString(0);
            }
            c.close();
        }
        return CmpMailingName;
    }

    private String CmpAddress;

    public String getCmpAddress() {
        Cursor c = mDBConnection.GetData("Select Address From CompanyMaster");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                CmpAddress = c.getString(0);
            }
            c.close();
        }
        return CmpAddress;
    }

    private String CmpPhoneNo;

    public String getCmpPhoneNo() {
        Cursor c = mDBConnection.GetData("Select Phone From CompanyMaster");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                CmpPhoneNo = c.getString(0);
            }
            c.close();
        }
        return CmpPhoneNo;
    }

    private String CmpMobileNo;

    public String getCmpMobileNo() {
        Cursor c = mDBConnection.GetData("Select Mobile From CompanyMaster");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                CmpMobileNo = c.getString(0);
            }
            c.close();
        }
        return CmpMobileNo;
    }

    private String CmpEmail;

    public String getCmpEmail() {
        Cursor c = mDBConnection.GetData("Select Email From CompanyMaster");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                CmpEmail = c.getString(0);
            }
            c.close();
        }
        return CmpEmail;
    }

    private String CmpGSTIN;

    public String getCmpGSTIN() {
        Cursor c = mDBConnection.GetData("Select GSTNo From CompanyMaster");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                CmpGSTIN = c.getString(0);
            }
            c.close();
        }
        return CmpGSTIN;
    }

    /**
     * Like getVehicleNo, moveToLast picks the trip row with the highest ID; getSalesmanID,
     * getRouteID and getVehicleID read the same latest row, one query each.
     */
    public String getTripOutID() {
        Cursor c = mDBConnection.GetData("Select OnlineID From TripInOutEntry Order By ID");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToLast();
                TripOutID = c.getString(0);
            }
            c.close();
        }
        return TripOutID;
    }

    public String getSalesmanID() {
        Cursor c = mDBConnection.GetData("Select SalesmanID From TripInOutEntry Order By ID");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToLast();
                SalesmanID = c.getString(0);
            }
            c.close();
        }
        return SalesmanID;
    }

    public String getRouteID() {
        Cursor c = mDBConnection.GetData("Select RouteID From TripInOutEntry Order By ID");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToLast();
                RouteID = c.getString(0);
            }
            c.close();
        }
        return RouteID;
    }

    public String getVehicleID() {
        Cursor c = mDBConnection.GetData("Select VehicleID From TripInOutEntry Order By ID");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToLast();
                VehicleID = c.getString(0);
            }
            c.close();
        }
        return VehicleID;
    }

    /**
     * The StateName column of AppSettings is cached in the State field.
     */
    public String getState() {
        Cursor c = mDBConnection.GetData("Select StateName From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                State = c.getString(0);
            }
            c.close();
        }
        return State;
    }

    /**
     * Reads the PrinterName column of AppSettings and caches it in DeviceMacAddress, the field
     * setDeviceMacAddress also writes.
     */
    public String getDeviceMacAddress() {
        Cursor c = mDBConnection.GetData("Select PrinterName From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                DeviceMacAddress = c.getString(0);
            }
            c.close();
        }
        return DeviceMacAddress;
    }

    /**
     * Returns the PrinterType column, cached in Printer.
     */
    public String getPrinter() {
        Cursor c = mDBConnection.GetData("Select PrinterType From AppSettings");
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                Printer = c.getString(0);
            }
            c.close();
        }
        return Printer;
    }

    /**
     * Called when the application is starting, before any activity, service, or receiver objects
     * (excluding content providers) have been created.
     * Implementations should be as quick as possible (for example using
     * lazy initialization of state) since the time spent in this function
     * directly impacts the performance of starting the first activity,
     * service, or receiver in a process.
     * If you override this method, be sure to call super.onCreate().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Stores this instance for getInstance before anything else can ask for it.
        instance = this;
        // The application context is used so the connection is not tied to any single activity.
        mDBConnection = new DBConnection(getApplicationContext());
        // Opens the writable database once here and keeps it in the static db field for the whole
        // process.
        db = mDBConnection.getWritableDb();
        preferences = getSharedPreferences("TRIP_OUT_DATA", Context.MODE_PRIVATE);
        System.out.println("####Hiiiiiii");
    }

    /**
     * Check if network connection is available or not
     *
     * @param context : reference of activity action was performed
     * @return true if connection exists or return false if there is no active network connection
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager
                connectivityManager
                = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false instead of an exception.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Change the app language to the language selected by user
     *
     * @param context     : reference of activity action was performed
     * @param languageTag : tag related to language selected by user
     */
    public static void changeAppLanguage(Context context, String languageTag) {
        // A tag such as "hi" from getLanguageCode builds the locale.
        Locale myLocale = new Locale(languageTag);
        // Setting the JVM default affects locale-sensitive formatting across the process, not only
        // resource lookup.
        Locale.setDefault(myLocale);
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        // Updates the shared Resources configuration, so strings loaded after this call use the
        // new locale; views that are already showing keep their old text until they are loaded
        // again.
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static QualityGlobalDB getInstance() {
        return instance;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

    /**
     * The setters only replace cached fields; the matching getter queries again and overwrites the
     * field whenever it finds a row, so a set value survives only while that table has no row.
     */
    public void setCmpAddress(String CmpAddress) {
        this.CmpAddress = CmpAddress;
    }

    public void setCmpEmail(String CmpEmail) {
        this.CmpEmail = CmpEmail;
    }

    public void setCmpGSTIN(String CmpGSTIN) {
        this.CmpGSTIN = CmpGSTIN;
    }

    public void setCmpMailingName(String CmpMailingName) {
        this.CmpMailingName = CmpMailingName;
    }

    public void setCmpMobileNo(String CmpMobileNo) {
        this.CmpMobileNo = CmpMobileNo;
    }

    public void setCmpPhoneNo(String CmpPhoneNo) {
        this.CmpPhoneNo = CmpPhoneNo;
    }

    public void setCustomerSkipShop(String CustomerSkipShop) {
        this.CustomerSkipShop = CustomerSkipShop;
    }

    public void setDataCleared(Boolean DataCleared) {
        this.DataCleared = DataCleared;
    }

    public void setDeviceMacAddress(String DeviceMacAddress) {
        this.DeviceMacAddress = DeviceMacAddress;
    }

    public void setDeviceModelName(String PrinterModelName) {
        this.PrinterModelName = PrinterModelName;
    }

    public void setEmergencyLimit(int EmergencyLimit) {
        this.EmergencyLimit = EmergencyLimit;
    }

    public void setGetIpAddress(String GetIpAddress) {
        this.GetIpAddress = GetIpAddress;
    }

    public void setInclKFCessApplied(Boolean InclKFCessApplied) {
        this.InclKFCessApplied = InclKFCessApplied;
    }

    public void setIpAddressConfigured(Boolean IsIpAddressConfigured) {
        this.IsIpAddressConfigured = IsIpAddressConfigured;
    }

    public void setKatta(Boolean IsKatta) {
        this.IsKatta = IsKatta;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public void setModuleCategory(String ModuleCategory) {
        this.ModuleCategory = ModuleCategory;
    }

    public void setPackets(Boolean IsPackets) {
        this.IsPackets = IsPackets;
    }

    public void setPaperSize(String PaperSize) {
        this.PaperSize = PaperSize;
    }

    public void setPrinter(String Printer) {
        this.Printer = Printer;
    }

    public void setQRCodeEnabled(Boolean QRCodeEnabled) {
        this.QRCodeEnabled = QRCodeEnabled;
    }

    public void setRouteID(String RouteID) {
        this.RouteID = RouteID;
    }

    public void setSalesFromWeb(String SalesFromWeb) {
        this.SalesFromWeb = SalesFromWeb;
    }

    public void setSalesmanID(String SalesmanID) {
        this.SalesmanID = SalesmanID;
    }

    public void setState(String State) {
        this.State = State;
    }

    public void setStrips(Boolean IsStrips) {
        this.IsStrips = IsStrips;
    }

    public void setThermalPrinter(Boolean IsThermalPrinter) {
        this.IsThermalPrinter = IsThermalPrinter;
    }

    public void setTripOutID(String TripOutID) {
        this.TripOutID = TripOutID;
    }

    public void setVehicleID(String VehicleID) {
        this.VehicleID = VehicleID;
    }

    public void setVehicleNo(String VehicleNo) {
        this.VehicleNo = VehicleNo;
    }
}
