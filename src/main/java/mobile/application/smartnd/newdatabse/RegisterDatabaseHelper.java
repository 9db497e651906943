/*
 * Defines the SQLite file and the single order table that RegisterDataSource uses, with thirty
 * text columns named by the constants below. SQLiteOpenHelper calls onCreate when the file has no
 * tables yet and onUpgrade when the stored version is lower than DATABASE_VERSION. The upgrade
 * drops the table and rebuilds it, so all stored rows are lost. The column order in onCreate fixes
 * the positions that RegisterDataSource reads by index.
 */
package mobile.application.smartnd.newdatabse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RegisterDatabaseHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "CILINDRO.db";
    /**
     * Raising this number makes the next getWritableDatabase call run onUpgrade, which wipes the
     * table.
     */
    public static final int DATABASE_VERSION = 2;
    //order Information
    public static final String TABLE_OrderInformation = "OrderInformationsummery";
    /**
     * Column names; their order inside onCreate, not here, decides the cursor positions used when
     * reading rows.
     */
    public static final String Product = "Product";
    public static final String ProductCode = "ProductCode";
    public static final String Rate = "Rate";
    public static final String TaxMode = "TaxMode";
    public static final String Quantity = "Quantity";
    public static final String BaseRate = "BaseRate";
    public static final String TotalAmount = "TotalAmount";
    public static final String DiscountMode = "DiscountMode";
    public static final String DiscountAmount = "DiscountAmount";
    public static final String SubTotal = "SubTotal";
    public static final String CGST = "CGST";
    public static final String SGST = "SGST";
    public static final String IGST = "IGST";
    public static final String GrandTotal = "GrandTotal";
    public static final String EmptyCylinder = "EmptyCylinder";
    public static final String UniqueIdentify = "UniqueIdentify";

    public static final String CgstPer = "CgstPer";
    public static final String SgstPer = "SgstPer";
    public static final String IgstPer = "IgstPer";
    public static final String ConversionRate = "ConversionRate";
    public static final String Cmdtlsno = "Cmdtlsno";
    public static final String DefectiveCylinder = "DefectiveCylinder";
    public static final String OpeningBalance = "OpeningBalance";
    public static final String ClosingBalance = "ClosingBalance";
    public static final String OpeningDate = "OpeningDate";
    public static final String ClosingDate = "ClosingDate";
    public static final String IsSpotBilling = "IsSpotBilling";
    public static final String OriginalProductRate = "OriginalProductRate";
    public static final String ActualAmount = "ActualAmount";
    public static final String ActualRate = "ActualRate";


    /**
     * Passes a null cursor factory so default cursors are used; the database file is not opened
     * here but on the first getWritableDatabase call.
     */
    public RegisterDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.v("constructor", "Inside constructor of RegisterDatabaseHelper");
    }
    @Override
    public void onCreate(SQLiteDatabase database)
    {
        Log.v("onsfaf", "Inside oncreate of RegisterDatabaseHelper");
        try
        {
            // Every column is text with no primary key or constraint, so amounts, rates and dates
            // are stored as strings and duplicate rows are allowed.
            database.execSQL("create table  " + TABLE_OrderInformation + " (" +
                    Product + " text, " +
                    ProductCode + " text, " +
                    Rate + " text, " +
                    TaxMode + " text, " +
                    Quantity + " text , " +
                    BaseRate + " text , " +
                    TotalAmount + " text , " +
                    DiscountMode + " text , " +
                    DiscountAmount + " text, " +
                    SubTotal + " text, " +
                    CGST + " text , " +
                    SGST + " text , " +
                    IGST + " text , " +
                    GrandTotal + " text , " +
                    EmptyCylinder + " text , " +
                    UniqueIdentify + " text, " +
                    CgstPer + " text, " +
                    SgstPer + " text, " +
                    IgstPer + " text," +
                    ConversionRate + " text," +
                    Cmdtlsno + " text," +
                    DefectiveCylinder + " text," +
                    OpeningBalance + " text," +
                    ClosingBalance + " text," +
                    OpeningDate + " text," +
                    ClosingDate + " text," +
                    IsSpotBilling + " text," +
                    OriginalProductRate + " text," +
                    ActualAmount + " text," +
                    ActualRate + " text" +
                    ");");
        }
        catch (Exception ex)
        {
            // A failed create is only logged, so onCreate returns normally and the helper still
            // records the version; onCreate will not run again for this file.
            Log.i("create errorlog", ""+ex.toString());
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.v("onUpgrade", "Inside onUpgrade of RegisterDatabaseHelper");
        // IF EXISTS keeps the drop from failing when an earlier create never made the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OrderInformation);
        // Recreates the table with the current columns; the old rows are not carried over to the
        // new table.
        onCreate(db);
    }
}
