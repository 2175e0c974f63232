/*
 * Builds the CREATE TABLE statement for T_USER by appending it to the caller's buffer and
 * returning that same buffer, so the call can be chained or followed by toString. IF NOT EXISTS
 * lets the statement run without error on a database that already has the table.
 */
package com.fenvevio.userdb;

public class UserTableSchema {

    public static StringBuffer appendUserTableSql(StringBuffer sb) {

        sb.append("CREATE TABLE IF NOT EXISTS T_USER (");
        // LID is the auto-numbered key. KID is a plain column with no unique constraint, so
        // several rows may share a KID.
        sb.append("LID INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("KID VARCHAR(64) ,");
        sb.append("C_USER_CODE VARCHAR(64) ,");
        sb.append("TEL VARCHAR(64) ,");
        sb.append("MAIL VARCHAR(64) ,");
        sb.append("C_PWD VARCHAR(32) ,");
        sb.append("ADDRESS VARCHAR(128) ,");
        sb.append("BIRTHDAY VARCHAR(64) ,");
        sb.append("BLOOD VARCHAR(64) ,");
        sb.append("CONS VARCHAR(64) ,");
        sb.append("NAME VARCHAR(64) ,");
        sb.append("POST_ADDRESS VARCHAR(64) ,");
        sb.append("ZODIAC VARCHAR(64) ,");
        sb.append("VIP VARCHAR(2) ,");
        
        // UserDao's queries never name the six C_EXT columns, so they stay NULL in rows it
        // inserts.
        sb.append("C_EXT01 VARCHAR(128) ,");
        sb.append("C_EXT02 VARCHAR(128) ,");
        sb.append("C_EXT03 VARCHAR(128) ,");
        sb.append("C_EXT04 VARCHAR(128) ,");
        sb.append("C_EXT05 VARCHAR(128) ,");
        // The last column has no trailing comma, so a column added after it needs a comma added
        // here.
        sb.append("C_EXT06 VARCHAR(128) ");
        sb.append(")");
        return sb;
    }


   
}
