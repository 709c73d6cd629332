/*
 * Holds the table and column names for the app's SQLite schema and builds the create statements
 * from them, with every column declared as text.
 */
package com.ixrilin.db;

public class DBConstants {
	
	public static final String SMS_TABLE = "sms_table";
	public static final String CALL_TABLE = "call_table";
	public static final String CONTACT_TABLE = "contact_table";
	public static final String BLOCK_TABLE = "block_table";
	public static final String REGION_TABLE = "region_table";

	public static final String ID = "_id";
	public static final String MESSAGE = "message";
	public static final String PHONE = "phone";
	public static final String TIME = "time";
	public static final String NAME = "name";
	public static final String LATTITUDE = "lattitude";
	public static final String LONGITUDE = "longitude";
	public static final String RADIUS = "radius";
	public static final String LOC_NAME = "loc_name";
	public static final String CHECKIN = "checkin";

	
	/**
	 * The order of each array sets the column order of the table created from it.
	 */
	public static final String[] SMS = {PHONE, MESSAGE, TIME};
	public static final String[] CALL= {PHONE, TIME};
	public static final String[] CONTACT= {ID, NAME, PHONE};
	public static final String[] REGION= {LATTITUDE, LONGITUDE, LOC_NAME, RADIUS, CHECKIN};
	
	
	public static final String[] TABLES= {SMS_TABLE, CALL_TABLE, CONTACT_TABLE, REGION_TABLE};
	
	/**
	 * Joins the fields with comma separators and types each as text. For example, call_table with
	 * CALL gives "create table call_table(phone text, time text)"; an empty field array yields
	 * empty parentheses.
	 */
	public static String getCreateString(String tblName,String[] fields){
		int count = 0;
	    StringBuffer create = new StringBuffer("create table " + tblName + "(");
	    for (String f : fields) {
	      // count is zero only for the first field, so the separator goes before every later
	      // field.
	      if(count != 0)
	        create.append(", ");
	      create.append(f + " text");
	      count++;
	    }

	    create.append(")");
	    return create.toString();
	  }
	
	 /**
	  * Evaluated once when the class is initialised. block_table is built from the same column
	  * list as contact_table, which gives it _id, name and phone.
	  */
	 public static final String[] CREATE_TABLES = {getCreateString(SMS_TABLE, SMS),
		 										   getCreateString(CALL_TABLE, CALL),
		 										   getCreateString(CONTACT_TABLE,CONTACT),
		 										   getCreateString(BLOCK_TABLE,CONTACT),
		 										   getCreateString(REGION_TABLE,REGION),};
}
