/*
 * Stores and reads order line items in one SQLite table, turning Answers objects into rows and
 * back. A caller builds it with a Context and calls open() to get the writable database that every
 * other method shares. Inserts, lists or deletes then run against that database. Each delete
 * method closes the database after its statement, so open() must be called again before the next
 * insert or query. Reads depend on the column order set in RegisterDatabaseHelper, because rows
 * are mapped by position rather than by name.
 */
package mobile.application.smartnd.newdatabse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mobile.application.smartnd.activity.Pojo.Answers;

public class RegisterDataSource {


    /**
     * Owns the database file and creates or upgrades the table; the handle kept in database comes
     * from it in open().
     */
    private RegisterDatabaseHelper databaseHelper;
    /**
     * Null until open() runs; the data methods use it without checking, so open() must come first.
     */
    private SQLiteDatabase database;

    String upperconno;
    String dacno;
    String conno;

    private String[] columnQuestionInformation = {
            RegisterDatabaseHelper.Product,
            RegisterDatabaseHelper.Rate,
            RegisterDatabaseHelper.TaxMode,
            RegisterDatabaseHelper.Quantity,
            RegisterDatabaseHelper.BaseRate,
            RegisterDatabaseHelper.TotalAmount,
            RegisterDatabaseHelper.DiscountMode,
            RegisterDatabaseHelper.DiscountAmount,
            RegisterDatabaseHelper.SubTotal,
            RegisterDatabaseHelper.CGST,
            RegisterDatabaseHelper.SGST,
            RegisterDatabaseHelper.IGST,
            RegisterDatabaseHelper.GrandTotal,
            RegisterDatabaseHelper.EmptyCylinder,
            RegisterDatabaseHelper.UniqueIdentify,
    };

    /**
     * Only builds the helper; no database file is opened or created until open() is called.
     */
    public RegisterDataSource(Context context) {
        Log.v("constructor", "Inside onconstructor of RegisterDataSourcePDC");
        databaseHelper = new RegisterDatabaseHelper(context);
    }

    /**
     * getWritableDatabase runs the helper's onCreate on first use, or onUpgrade when the stored
     * version is older than the helper's.
     */
    public void open() {
        Log.v("open", "Inside open of RegisterDataSourcePDC");
        database = databaseHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper, which releases the handle obtained in open().
     */
    public void close() {
        Log.v("close", "Inside close of RegisterDataSourcePDC");
        databaseHelper.close();
    }

    /**
     * Copies thirty fields of the Answers into one new row. The table has no key or unique
     * constraint, so inserting the same item twice gives two separate rows. Returns the row ID
     * from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long insertintoAnswerInformation(Answers answers) {
        Log.v("insertIntoRegister", "Inside insertIntoRegister of RegisterDataSourcePDC");
        ContentValues values = new ContentValues();
        values.put(RegisterDatabaseHelper.Product, answers.getProductname());
        values.put(RegisterDatabaseHelper.ProductCode, answers.getProductcode());
        values.put(RegisterDatabaseHelper.Rate, answers.getRate());
        values.put(RegisterDatabaseHelper.TaxMode, answers.getTaxmode());
        values.put(RegisterDatabaseHelper.Quantity, answers.getQuantity());
        values.put(RegisterDatabaseHelper.BaseRate, answers.getBaserate());
        values.put(RegisterDatabaseHelper.TotalAmount, answers.getTotalamount());
        values.put(RegisterDatabaseHelper.DiscountMode, answers.getDiscountmode());
        values.put(RegisterDatabaseHelper.DiscountAmount, answers.getDiscountamount());
        values.put(RegisterDatabaseHelper.SubTotal, answers.getSubTotal());
        values.put(RegisterDatabaseHelper.CGST, answers.getCGST());
        values.put(RegisterDatabaseHelper.SGST, answers.getSGST());
        values.put(RegisterDatabaseHelper.IGST, answers.getIGST());
        values.put(RegisterDatabaseHelper.GrandTotal, answers.getGrandtotal());
        values.put(RegisterDatabaseHelper.EmptyCylinder, answers.getEmptycylinder());
        values.put(RegisterDatabaseHelper.UniqueIdentify, answers.getUniqueidentify());

        values.put(RegisterDatabaseHelper.CgstPer, answers.getCGSTPer());
        values.put(RegisterDatabaseHelper.SgstPer, answers.getSGSTPer());
        values.put(RegisterDatabaseHelper.IgstPer, answers.getIGSTPer());
        values.put(RegisterDatabaseHelper.ConversionRate, answers.getConversionRate());
        values.put(RegisterDatabaseHelper.Cmdtlsno, answers.getCmdtlsno());

        values.put(RegisterDatabaseHelper.DefectiveCylinder, answers.getDefectiveCylinder());
        values.put(RegisterDatabaseHelper.OpeningBalance, answers.getOpeningBalance());
        values.put(RegisterDatabaseHelper.ClosingBalance, answers.getClosingBalance());
        values.put(RegisterDatabaseHelper.OpeningDate, answers.getOpeningDate());
        values.put(RegisterDatabaseHelper.ClosingDate, answers.getClosingDate());
        values.put(RegisterDatabaseHelper.IsSpotBilling, answers.getIsSpotbilling());
        values.put(RegisterDatabaseHelper.OriginalProductRate, answers.getOriginalProductRate());
        values.put(RegisterDatabaseHelper.ActualAmount, answers.getActualAmount());
        values.put(RegisterDatabaseHelper.ActualRate, answers.getActualRate());
        long InsertFlag = database.insert(RegisterDatabaseHelper.TABLE_OrderInformation, null, values);
        return InsertFlag;
    }

    /**
     * Maps the cursor's current row by position: index 0 is Product, 1 is ProductCode, and so on
     * up to 29, which is ActualRate, matching the create statement's column order. Adding or
     * reordering a column in the helper means shifting these indexes. Every value is read as a
     * string because every column is declared text.
     */
    private Answers cursorToAnswer(Cursor cursor) {
        Log.v("cursorToRegister", "Inside cursorToRegister of RegisterDataSourcePDC");
        Answers record = new Answers();
        record.setProductname(cursor.getString(0));
        record.setProductCode(cursor.getString(1));
        record.setRate(cursor.getString(2));
        record.setTaxmode(cursor.getString(3));

        record.setQuantity(cursor.getString(4));
        record.setBaserate(cursor.getString(5));
        record.setTotalamount(cursor.getString(6));
        record.setDiscountmode(cursor.getString(7));
        record.setDiscountamount(cursor.getString(8));
        record.setSubTotal(cursor.getString(9));
        record.setCGST(cursor.getString(10));
        record.setSGST(cursor.getString(11));
        record.setIGST(cursor.getString(12));
        record.setGrandtotal(cursor.getString(13));
        record.setEmptycylinder(cursor.getString(14));
        record.setUniqueidentify(cursor.getString(15));

        record.setCGSTPer(cursor.getString(16));
        record.setSGSTPer(cursor.getString(17));
        record.setIGSTPer(cursor.getString(18));
        record.setConversionRate(cursor.getString(19));
        record.setCmdtlsno(cursor.getString(20));
        record.setDefectiveCylinder(cursor.getString(21));
        record.setOpeningBalance(cursor.getString(22));
        record.setClosingBalance(cursor.getString(23));
        record.setOpeningDate(cursor.getString(24));
        record.setClosingDate(cursor.getString(25));
        record.setIsSpotbilling(cursor.getString(26));
        record.setOriginalProductRate(cursor.getString(27));
        record.setActualAmount(cursor.getString(28));
        record.setActualRate(cursor.getString(29));
        return record;
    }

    public List<Answers> getAllAnswers() {
        Log.v("getalluserslist", "Inside getalluserslist of RegisterDataSourcePDC");
        List<Answers> records = new ArrayList<Answers>();
        // SELECT * returns columns in table order, which cursorToAnswer relies on; with no ORDER
        // BY, row order is not specified.
        Cursor cursor = database.rawQuery("SELECT * FROM " + RegisterDatabaseHelper.TABLE_OrderInformation, null);
        // On an empty table moveToFirst leaves the cursor past the end, so isAfterLast is true,
        // the loop is skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Answers record = cursorToAnswer(cursor);
            records.add(record);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return records;
    }

    /**
     * Removes every row whose Product and Quantity both equal the given strings, compared as text.
     * For example, Qty "2" does not match a stored "2.0". When several rows match, they are all
     * deleted together.
     */
    public void deleteSpecificOrder(String Pro, String Qty) {

        database.execSQL("delete from " + RegisterDatabaseHelper.TABLE_OrderInformation + " WHERE " + RegisterDatabaseHelper.Product + "=? AND " + RegisterDatabaseHelper.Quantity + "=?", new Object[]{Pro, Qty});
        // Closes the database, so open() has to run again before this object is used for anything
        // else.
        database.close();

    }

    /**
     * Deletes all rows whose UniqueIdentify equals the given value; several line items may share
     * that value and are removed together.
     */
    public void deleteOrder(String OTP) {
        database.execSQL("delete from " + RegisterDatabaseHelper.TABLE_OrderInformation + " WHERE " + RegisterDatabaseHelper.UniqueIdentify + "=?", new Object[]{OTP});
        // The database is closed here too, so a later call needs open() first.
        database.close();
    }

    /**
     * Empties the table but keeps its structure; the database is closed afterwards like the other
     * deletes.
     */
    public void deleteAllAnswer() {
        database.execSQL("delete from " + RegisterDatabaseHelper.TABLE_OrderInformation);
        database.close();
    }
}
