/*
 * Keeps a local SQLite store of six tables (attendance, Leave, ApplyLeave, Holiday, Event and
 * messageview), with insert, update, delete and read-all methods for them. The nested OpenHelper
 * creates the tables from the CREATE strings when the database file is first made, and drops and
 * rebuilds them when the version number rises. A caller constructs the helper, calls open() to put
 * a writable database into the shared db field, makes its data calls, then calls close(). Every
 * data method uses db directly, so a call before open() or after close() fails. Inserts bind
 * positional strings into compiled statements and return 1 on success, and reads copy every row of
 * one table into a list of beans.
 */
package DataBase;

import Model.EventAndHoliday_Bean;
import Model.Homework_Bean;
import Model.StudentListBean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

public class DataHelper {

    private static final String TAG = "DataHelper";
    private static final String DATABASE_NAME = "Gallexy.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and a higher value makes
     * it run onUpgrade, which wipes every row in all six tables.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * These names are shared by the CREATE, INSERT, query, delete and DROP strings. Renaming one
     * here does not rename the table in a database that is already installed unless the version is
     * also raised.
     */
    private static final String ATTENDNCE_TABLE = "attendance";
    private static final String LEAVE_TABLE = "Leave";
    private static final String APPLYLEAVE_TABLE = "ApplyLeave";
    private static final String HOLIDAY_TABLE = "Holiday";
    private static final String EVENT_TABLE = "Event";
    private static final String MESSAGEVIEW_TABLE = "messageview";



    /**
     * The column order here fixes which bind index reaches which column. There are 11
     * placeholders, so index 1 goes to studendId and index 11 goes to Status.
     */
    private static final String INSERT_ATTENDANCE_LIST = "insert into " + ATTENDNCE_TABLE + "(studendId,student_name,id_card_number," +
            "image_path,student_roll,StudentMobileNo,TotalPercentage,MonthPercentage,FeeStatus," +
            "MessageCount,Status) values (?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Has eight placeholders, one for each messageview column after ID, in the same order as in
     * MessageviewTbl.
     */
    private static final String INSERT_MESSAGEVIEW_LIST = "insert into " + MESSAGEVIEW_TABLE + "(name,subject,message_box," +
            "file_name,rollno,create_date,messageID,file_path) values (?,?,?,?,?,?,?,?)";

    private static final String INSERT_LEAVE_LIST = "insert into " + LEAVE_TABLE + "(studendId,student_name,id_card_number," +
            "image_path,student_roll,StudentMobileNo,TotalPercentage,MonthPercentage,FeeStatus," +
            "MessageCount,Status) values (?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * ApplyLeave, Holiday and Event use the same five columns. The column is spelled Staus here,
     * and that spelling must match the CREATE strings and the reads.
     */
    private static final String INSERT_APPLYLEAVE_LIST = "insert into " + APPLYLEAVE_TABLE + "(FromDate,ToDate,Title," +
            "Message,Staus) values (?,?,?,?,?)";

    private static final String INSERT_HOLIDAY_LIST = "insert into " + HOLIDAY_TABLE + "(FromDate,ToDate,Title," +
            "Message,Staus) values (?,?,?,?,?)";

    private static final String INSERT_EVENT_LIST = "insert into " + EVENT_TABLE + "(FromDate,ToDate,Title," +
            "Message,Staus) values (?,?,?,?,?)";

    /**
     * Each field holds the statement compiled by the latest call of its insert method. It is
     * replaced on every call and is not reused between calls.
     */
    private SQLiteStatement stmtInsertAttendanceList;
    private SQLiteStatement stmtInsertMessageviewList;
    private SQLiteStatement stmtInsertLeaveList;
    private SQLiteStatement stmtInsertApplyLeaveList;
    private SQLiteStatement stmtInsertHolidayList;
    private SQLiteStatement stmtInsertEventList;

    /**
     * SQLite assigns ID and never reuses it, even after deleteAll, because deleting rows does not
     * reset the AUTOINCREMENT counter. For example, with rows 1 to 3, deleteAll and then one
     * insert, the new row gets ID 4. All other columns are TEXT, so percentages and counts are
     * stored and read as strings.
     */
    private static final String attendanceTbl = "CREATE TABLE " + ATTENDNCE_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, studendId TEXT, " +
            "student_name TEXT, id_card_number TEXT, image_path TEXT, student_roll TEXT, " +
            "StudentMobileNo TEXT,  TotalPercentage TEXT,MonthPercentage TEXT,FeeStatus TEXT," +
            "MessageCount TEXT,Status TEXT null)";

    /**
     * Has the same columns as the attendance table, which lets both tables be read into
     * StudentListBean.
     */
    private static final String leaveTbl = "CREATE TABLE " + LEAVE_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, studendId TEXT, " +
            "student_name TEXT, id_card_number TEXT, image_path TEXT, student_roll TEXT, " +
            "StudentMobileNo TEXT,  TotalPercentage TEXT,MonthPercentage TEXT,FeeStatus TEXT," +
            "MessageCount TEXT,Status TEXT null)";

    /**
     * ApplyLeave, Holiday and Event share this five-column layout, so Holiday and Event rows both
     * read into EventAndHoliday_Bean.
     */
    private static final String ApplyleaveTbl = "CREATE TABLE " + APPLYLEAVE_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            " FromDate TEXT, ToDate TEXT, Title TEXT," +
            " Message TEXT, Staus TEXT null)";

    private static final String MessageviewTbl = "CREATE TABLE " + MESSAGEVIEW_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            " name TEXT, subject TEXT, message_box TEXT," +
            " file_name TEXT, rollno TEXT, create_date TEXT,  messageID TEXT,file_path TEXT null)";

    private static final String HolidayTbl = "CREATE TABLE " + HOLIDAY_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            " FromDate TEXT, ToDate TEXT, Title TEXT," +
            " Message TEXT, Staus TEXT null)";

    private static final String EventTbl = "CREATE TABLE " + EVENT_TABLE + "(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            " FromDate TEXT, ToDate TEXT, Title TEXT," +
            " Message TEXT, Staus TEXT null)";

    /**
     * Created by the constructor. It stays null if the constructor caught an exception.
     */
    OpenHelper openHelper;
    /**
     * The shared handle for every data method. It is null until open() runs.
     */
    private SQLiteDatabase db;

    private Context context;

    /**
     * Constructing a SQLiteOpenHelper does not touch the file. Any exception here is logged and
     * swallowed, which leaves openHelper null, so a later open() throws NullPointerException.
     */
    public DataHelper(Context context) {
        try {
            this.context = context;
            openHelper = new OpenHelper(this.context);
            Log.i("DB created succesfully", "=============================");
        } catch (Exception e) {
            Log.e(TAG, "================================" + e);
        }
    }

    /**
     * On first use, getWritableDatabase creates the file and runs onCreate; when DATABASE_VERSION
     * is higher than the stored version, it runs onUpgrade. The helper caches the open database,
     * so a second open() gives back the same instance.
     */
    public void open() {
        db = openHelper.getWritableDatabase();
    }

    /**
     * After this, every data method fails until open() is called again.
     */
    public void close() {
        db.close();
    }

    /**
     * Binds by position, so the parameter names do not describe the columns. The parameters fill,
     * in order, studendId, student_name, id_card_number, image_path, student_roll,
     * StudentMobileNo, TotalPercentage, MonthPercentage, FeeStatus, MessageCount and Status.
     */
    public long insertAttendanceList(String splashContent, String imagename, String imagePath,
                                     String id_card_number, String pathcompress, String message_box,
                                     String percentage, String monthpercentage,
                                     String feestatus, String msgcount, String IsActive) {
        // Sits outside the try, so a failure here (such as db still being null) is thrown to the
        // caller instead of giving -1.
        stmtInsertAttendanceList = db.compileStatement(INSERT_ATTENDANCE_LIST);
        try {
            // bindString rejects null with IllegalArgumentException. The catch below turns that
            // into -1 and no row is written, so callers pass an empty string rather than null.
            stmtInsertAttendanceList.bindString(1, splashContent);
            stmtInsertAttendanceList.bindString(2, imagename);
            stmtInsertAttendanceList.bindString(3, imagePath);
            stmtInsertAttendanceList.bindString(4, id_card_number);
            stmtInsertAttendanceList.bindString(5, pathcompress);
            stmtInsertAttendanceList.bindString(6, message_box);
            stmtInsertAttendanceList.bindString(7, percentage);
            stmtInsertAttendanceList.bindString(8, monthpercentage);
            stmtInsertAttendanceList.bindString(9, feestatus);
            stmtInsertAttendanceList.bindString(10, msgcount);
            stmtInsertAttendanceList.bindString(11, IsActive);
            // executeInsert returns the new row ID, but that value is dropped and the method
            // reports 1.
            stmtInsertAttendanceList.executeInsert();

            Log.i(TAG, "punya database insert==========================");
            return 1;

        } catch (Exception e) {
            // Any exception from binding or executing ends here. The log text is the same in every
            // insert method, so the tag and exception are what tell them apart.
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            return -1;
        }
    }

    /**
     * Uses the same positional mapping as insertAttendanceList, but writes into the Leave table.
     */
    public long insertLeaveList(String splashContent, String imagename, String imagePath,
                                String id_card_number, String pathcompress, String message_box,
                                String percentage, String monthpercentage,
                                String feestatus, String msgcount, String IsActive) {
        stmtInsertLeaveList = db.compileStatement(INSERT_LEAVE_LIST);
        try {
            stmtInsertLeaveList.bindString(1, splashContent);
            stmtInsertLeaveList.bindString(2, imagename);
            stmtInsertLeaveList.bindString(3, imagePath);
            stmtInsertLeaveList.bindString(4, id_card_number);
            stmtInsertLeaveList.bindString(5, pathcompress);
            stmtInsertLeaveList.bindString(6, message_box);
            stmtInsertLeaveList.bindString(7, percentage);
            stmtInsertLeaveList.bindString(8, monthpercentage);
            stmtInsertLeaveList.bindString(9, feestatus);
            stmtInsertLeaveList.bindString(10, msgcount);
            stmtInsertLeaveList.bindString(11, IsActive);
            stmtInsertLeaveList.executeInsert();

            Log.i(TAG, "Leave database insert==========================");
            return 1;

        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            return -1;
        }
    }

    /**
     * Binds, in order, FromDate, ToDate, Title, Message and Staus.
     */
    public long insertApplyLeaveList(String fromData, String toDate, String drtitle,
                                     String description, String Status) {
        stmtInsertApplyLeaveList = db.compileStatement(INSERT_APPLYLEAVE_LIST);
        try {
            stmtInsertApplyLeaveList.bindString(1, fromData);
            stmtInsertApplyLeaveList.bindString(2, toDate);
            stmtInsertApplyLeaveList.bindString(3, drtitle);
            stmtInsertApplyLeaveList.bindString(4, description);
            stmtInsertApplyLeaveList.bindString(5, Status);
            stmtInsertApplyLeaveList.executeInsert();
            Log.i(TAG, "ApplyLeave database insert==========================");
            return 1;

        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            return -1;
        }
    }

    /**
     * Uses the same five-column mapping as insertApplyLeaveList, but writes into the Event table.
     */
    public long insertEVENTList(String fromData, String toDate, String drtitle, String description, String Status) {
        stmtInsertEventList = db.compileStatement(INSERT_EVENT_LIST);
        try {
            stmtInsertEventList.bindString(1, fromData);
            stmtInsertEventList.bindString(2, toDate);
            stmtInsertEventList.bindString(3, drtitle);
            stmtInsertEventList.bindString(4, description);
            stmtInsertEventList.bindString(5, Status);
            stmtInsertEventList.executeInsert();
            Log.i(TAG, "Event database insert==========================");
            return 1;

        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            return -1;
        }
    }

    /**
     * Uses the same five-column mapping, but writes into the Holiday table.
     */
    public long insertHolidayList(String fromDate, String toDate, String title, String message,
                                  String status) {
        stmtInsertHolidayList = db.compileStatement(INSERT_HOLIDAY_LIST);
        try {
            stmtInsertHolidayList.bindString(1, fromDate);
            stmtInsertHolidayList.bindString(2, toDate);
            stmtInsertHolidayList.bindString(3, title);
            stmtInsertHolidayList.bindString(4, message);
            stmtInsertHolidayList.bindString(5, status);
            stmtInsertHolidayList.executeInsert();
            Log.i(TAG, "Holiday database insert==========================");
            return 1;

        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            return -1;
        }
    }

    /**
     * Binds by position. The parameters fill, in order, name, subject, message_box, file_name,
     * rollno, create_date, messageID and file_path.
     */
    public long insertMessageViewList(String splashContent, String imagename, String imagePath,
                                      String id_card_number, String pathcompress, String message_box,
                                      String percentage, String getfilepath) {
        stmtInsertMessageviewList = db.compileStatement(INSERT_MESSAGEVIEW_LIST);
        try {
            stmtInsertMessageviewList.bindString(1, splashContent);
            stmtInsertMessageviewList.bindString(2, imagename);
            stmtInsertMessageviewList.bindString(3, imagePath);
            stmtInsertMessageviewList.bindString(4, id_card_number);
            stmtInsertMessageviewList.bindString(5, pathcompress);
            stmtInsertMessageviewList.bindString(6, message_box);
            stmtInsertMessageviewList.bindString(7, percentage);
            stmtInsertMessageviewList.bindString(8, getfilepath);
            stmtInsertMessageviewList.executeInsert();
            Log.i(TAG, "Message database insert==========================");
            return 1;

        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            return -1;
        }
    }


    /**
     * A null where clause removes every row. This clears five tables but leaves messageview, which
     * only deletemessageview clears. Each delete commits on its own, and the ID counters keep
     * climbing.
     */
    public void deleteAll() {
        db.delete(ATTENDNCE_TABLE, null, null);
        db.delete(LEAVE_TABLE, null, null);
        db.delete(APPLYLEAVE_TABLE, null, null);
        db.delete(EVENT_TABLE, null, null);
        db.delete(HOLIDAY_TABLE, null, null);

    }

    public void deletemessageview() {
        db.delete(MESSAGEVIEW_TABLE, null, null);
    }

    /**
     * Sets Status on the Leave row whose ID matches. SQLite applies the column's integer affinity
     * to the bound text, so "5" matches ID 5. An ID with no row changes nothing and raises no
     * error.
     */
    public void UpdateApprveandReject(String id, String stats) {
        ContentValues cv = new ContentValues();
        cv.put("Status", stats);
        db.update(LEAVE_TABLE, cv, "ID = ?", new String[]{id});
    }

    /**
     * Does the same as UpdateApprveandReject, but on the attendance table. The IDs come from
     * getAttendanceListdata.
     */
    public void UpdateAttendancemark(String id, String stats) {
        ContentValues cv = new ContentValues();
        cv.put("Status", stats);
        db.update(ATTENDNCE_TABLE, cv, "ID = ?", new String[]{id});
    }


    /**
     * Returns true whenever the delete does not throw, even if no row matched. For example, rowId
     * "99" with no such row still returns true.
     */
    public boolean deleteSelectedListRow(String rowId) {
        try {
            db.delete(ATTENDNCE_TABLE, "ID" + " = ?", new String[]{rowId});
            return true;
        } catch (Exception e) {
            Log.e("Error on Detete row", "" + e);
            return false;
        }
    }

    /**
     * Reads every attendance row into a new list. An empty table gives an empty list, not null.
     */
    public ArrayList<StudentListBean> getAttendanceListdata() {
        ArrayList<StudentListBean> cursorList;
        Cursor cursors = null;
        // A null projection and null selection return every column of every row. With no ORDER BY,
        // SQL does not fix the row order.
        cursors = db.query(ATTENDNCE_TABLE, null, null,
                null, null, null, null, null);
        cursorList = new ArrayList<StudentListBean>();

        if (cursors.getCount() > 0) {
            cursors.getCount();

            // A new cursor starts before the first row, so this moveToNext lands on row one, and
            // the do-while then visits each row once.
            if (cursors.moveToNext()) {
                do {
                    StudentListBean con = new StudentListBean();

                    // ID is an integer column, but getString returns its decimal text, for example
                    // 12 becomes "12". That is the form UpdateAttendancemark and
                    // deleteSelectedListRow take.
                    con.setId(cursors.getString(cursors.getColumnIndex("ID")));
                    con.setStudentID(cursors.getString(cursors.getColumnIndex("studendId")));
                    con.setName(cursors.getString(cursors.getColumnIndex("student_name")));
                    con.setIdNO(cursors.getString(cursors.getColumnIndex("id_card_number")));
                    con.setImage(cursors.getString(cursors.getColumnIndex("image_path")));
                    con.setRollNo(cursors.getString(cursors.getColumnIndex("student_roll")));
                    con.setStudentMobileNo(cursors.getString(cursors.getColumnIndex("StudentMobileNo")));
                    con.setTotalPercentage(cursors.getString(cursors.getColumnIndex("TotalPercentage")));
                    con.setMonthPercentage(cursors.getString(cursors.getColumnIndex("MonthPercentage")));
                    con.setFeeStatus(cursors.getString(cursors.getColumnIndex("FeeStatus")));
                    con.setMessageCount(cursors.getString(cursors.getColumnIndex("MessageCount")));
                    // Status is the last insert parameter or the value written by
                    // UpdateAttendancemark.
                    con.setIsactive(cursors.getString(cursors.getColumnIndex("Status")));

                    cursorList.add(con);
                } while (cursors.moveToNext());
            }
        }
        // The beans hold copied strings, so the list stays usable after the cursor is closed.
        cursors.close();
        return cursorList;
    }

    /**
     * Uses the same row-to-StudentListBean mapping as getAttendanceListdata, but reads the Leave
     * table. The ID strings it returns are what UpdateApprveandReject takes.
     */
    public ArrayList<StudentListBean> getLeaveListdata() {
        ArrayList<StudentListBean> cursorList;
        Cursor cursors = null;
        cursors = db.query(LEAVE_TABLE, null, null,
                null, null, null, null, null);
        cursorList = new ArrayList<StudentListBean>();

        if (cursors.getCount() > 0) {
            cursors.getCount();

            if (cursors.moveToNext()) {
                do {
                    StudentListBean con = new StudentListBean();

                    con.setId(cursors.getString(cursors.getColumnIndex("ID")));
                    con.setStudentID(cursors.getString(cursors.getColumnIndex("studendId")));
                    con.setName(cursors.getString(cursors.getColumnIndex("student_name")));
                    con.setIdNO(cursors.getString(cursors.getColumnIndex("id_card_number")));
                    con.setImage(cursors.getString(cursors.getColumnIndex("image_path")));
                    con.setRollNo(cursors.getString(cursors.getColumnIndex("student_roll")));
                    con.setStudentMobileNo(cursors.getString(cursors.getColumnIndex("StudentMobileNo")));
                    con.setTotalPercentage(cursors.getString(cursors.getColumnIndex("TotalPercentage")));
                    con.setMonthPercentage(cursors.getString(cursors.getColumnIndex("MonthPercentage")));
                    con.setFeeStatus(cursors.getString(cursors.getColumnIndex("FeeStatus")));
                    con.setMessageCount(cursors.getString(cursors.getColumnIndex("MessageCount")));
                    con.setIsactive(cursors.getString(cursors.getColumnIndex("Status")));

                    cursorList.add(con);
                } while (cursors.moveToNext());
            }
        }
        cursors.close();
        return cursorList;
    }

    /**
     * Copies ID, FromDate, ToDate, Title, Message and Staus into ApplyLeave_Bean setters of
     * matching names.
     */
    public ArrayList<ApplyLeave_Bean> getApplyLeaveListdata() {
        ArrayList<ApplyLeave_Bean> cursorList;
        Cursor cursors = null;
        cursors = db.query(APPLYLEAVE_TABLE, null, null,
                null, null, null, null, null);
        cursorList = new ArrayList<ApplyLeave_Bean>();

        if (cursors.getCount() > 0) {
            cursors.getCount();

            if (cursors.moveToNext()) {
                do {
                    ApplyLeave_Bean con = new ApplyLeave_Bean();

                    con.setID(cursors.getString(cursors.getColumnIndex("ID")));
                    con.setFromDate(cursors.getString(cursors.getColumnIndex("FromDate")));
                    con.setToDate(cursors.getString(cursors.getColumnIndex("ToDate")));
                    con.setTitle(cursors.getString(cursors.getColumnIndex("Title")));
                    con.setMessage(cursors.getString(cursors.getColumnIndex("Message")));
                    con.setStaus(cursors.getString(cursors.getColumnIndex("Staus")));

                    cursorList.add(con);
                } while (cursors.moveToNext());
            }
        }
        cursors.close();
        return cursorList;
    }

    /**
     * Reads Event rows. The Message column goes to setDetails rather than to a setter named
     * Message.
     */
    public ArrayList<EventAndHoliday_Bean> getEventListdata() {
        ArrayList<EventAndHoliday_Bean> cursorList;
        Cursor cursors = null;
        cursors = db.query(EVENT_TABLE, null, null,
                null, null, null, null, null);
        cursorList = new ArrayList<EventAndHoliday_Bean>();

        if (cursors.getCount() > 0) {
            cursors.getCount();

            if (cursors.moveToNext()) {
                do {
                    EventAndHoliday_Bean con = new EventAndHoliday_Bean();

                    con.setID(cursors.getString(cursors.getColumnIndex("ID")));
                    con.setFromDate(cursors.getString(cursors.getColumnIndex("FromDate")));
                    con.setToDate(cursors.getString(cursors.getColumnIndex("ToDate")));
                    con.setTitle(cursors.getString(cursors.getColumnIndex("Title")));
                    con.setDetails(cursors.getString(cursors.getColumnIndex("Message")));
                    con.setStaus(cursors.getString(cursors.getColumnIndex("Staus")));

                    cursorList.add(con);
                } while (cursors.moveToNext());
            }
        }
        cursors.close();
        return cursorList;
    }

    /**
     * Uses the same mapping as getEventListdata, including Message to setDetails, but reads the
     * Holiday table.
     */
    public ArrayList<EventAndHoliday_Bean> getHolidayListdata() {
        ArrayList<EventAndHoliday_Bean> cursorList;
        Cursor cursors = null;
        cursors = db.query(HOLIDAY_TABLE, null, null,
                null, null, null, null, null);
        cursorList = new ArrayList<EventAndHoliday_Bean>();

        if (cursors.getCount() > 0) {
            cursors.getCount();

            if (cursors.moveToNext()) {
                do {
                    EventAndHoliday_Bean con = new EventAndHoliday_Bean();

                    con.setID(cursors.getString(cursors.getColumnIndex("ID")));
                    con.setFromDate(cursors.getString(cursors.getColumnIndex("FromDate")));
                    con.setToDate(cursors.getString(cursors.getColumnIndex("ToDate")));
                    con.setTitle(cursors.getString(cursors.getColumnIndex("Title")));
                    con.setDetails(cursors.getString(cursors.getColumnIndex("Message")));
                    con.setStaus(cursors.getString(cursors.getColumnIndex("Staus")));

                    cursorList.add(con);
                } while (cursors.moveToNext());
            }
        }
        cursors.close();
        return cursorList;
    }

    /**
     * Copies messageview rows into Homework_Bean. Column names differ from setter names: name goes
     * to setUserName, message_box to setMessageDescription and create_date to setMessageDate.
     */
    public ArrayList<Homework_Bean> getMessageListdata() {
        ArrayList<Homework_Bean> cursorList;
        Cursor cursors = null;
        cursors = db.query(MESSAGEVIEW_TABLE, null, null,
                null, null, null, null, null);
        cursorList = new ArrayList<Homework_Bean>();

        if (cursors.getCount() > 0) {
            cursors.getCount();

            if (cursors.moveToNext()) {
                do {
                    Homework_Bean con = new Homework_Bean();
                    con.setID(cursors.getString(cursors.getColumnIndex("ID")));
                    con.setUserName(cursors.getString(cursors.getColumnIndex("name")));
                    con.setSubject(cursors.getString(cursors.getColumnIndex("subject")));
                    con.setMessageDescription(cursors.getString(cursors.getColumnIndex("message_box")));
                    con.setFileName(cursors.getString(cursors.getColumnIndex("file_name")));
                    con.setRollNo(cursors.getString(cursors.getColumnIndex("rollno")));
                    con.setMessageDate(cursors.getString(cursors.getColumnIndex("create_date")));
                    con.setMessageId(cursors.getString(cursors.getColumnIndex("messageID")));
                    con.setFilePath(cursors.getString(cursors.getColumnIndex("file_path")));

                    cursorList.add(con);
                } while (cursors.moveToNext());
            }
        }
        cursors.close();

        return cursorList;
    }


    /**
     * Being a static nested class, it uses only the static table names and CREATE strings, not any
     * DataHelper instance.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // Passing a null CursorFactory makes queries return the default cursor type.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once, when the file does not yet exist. A new table must be added here and to the
         * drop list in onUpgrade, and DATABASE_VERSION raised so that installed copies rebuild.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(attendanceTbl);
            db.execSQL(leaveTbl);
            db.execSQL(ApplyleaveTbl);
            db.execSQL(EventTbl);
            db.execSQL(HolidayTbl);
            db.execSQL(MessageviewTbl);

        }

        /**
         * Drops all six tables, with their rows, and then calls onCreate, which issues
         * CREATE TABLE for all six tables.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.w("Example", "Upgrading database, this will drop tables and recreate.");
            // None of the six tables declares a foreign key, so this setting does not change what
            // the drops below do.
            db.execSQL("PRAGMA foreign_keys=ON;");

            // IF EXISTS lets the upgrade carry on when a table is absent, instead of failing
            // partway.
            db.execSQL("DROP TABLE IF EXISTS " + ATTENDNCE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + LEAVE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + APPLYLEAVE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + EVENT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + HOLIDAY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MESSAGEVIEW_TABLE);

            // Rebuilds all six tables empty, with the current schema.
            onCreate(db);
        }


    }
}
