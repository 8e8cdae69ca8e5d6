/*
 * Models a table as an optional owner name, a table name and an ordered list of DBColumn objects,
 * and builds the create, delete, drop and insert SQL text for it. Each statement prefixes the
 * table with "owner." only when the owner name is non-null and non-empty. The created table always
 * starts with a doc_id column ahead of the configured ones, while the insert text lists just the
 * columns it is given.
 */
package com.zaldavan.attr.impl;

import java.util.Vector;

public class DBTable implements Cloneable{
	String userName = null;
	String tableName = null;
	/**
	 * Holds DBColumn elements in declaration order, which fixes the column order in both the
	 * CREATE and the INSERT text.
	 */
	Vector columns = new Vector();


	/**
	 * 用默认的User名称创建
	 * @param tableName
	 * @param columns
	 */
	public DBTable(String tableName,DBColumn[] columns) {
		this(null,tableName,columns);
	}

	/**
	 * 创建需要用户名
	 * @param userName
	 * @param tableName
	 * @param columns
	 */
	public DBTable(String userName,String tableName,DBColumn[] columns) {
		this.userName = userName;
		this.tableName = tableName;
        // columns must be non-null; each element is added as is, so the table shares those
        // DBColumn objects with the caller.
        for(int i = 0;i < columns.length;i ++){
            this.columns.addElement(columns[i]);
        }
		
	}

	/**
	 * Deep copy: each column is cloned, and its type through DBColumn.clone, so edits to the copy
	 * never reach this table.
	 */
	public Object clone(){
		DBColumn[] tmpdbcs = new DBColumn[columns.size()];
		for(int i = 0;i < tmpdbcs.length;i ++){
			tmpdbcs[i] = (DBColumn)((DBColumn)columns.elementAt(i)).clone();
		}
		return new DBTable(userName,tableName,tmpdbcs);
	}

	public String getTableName() {
		return tableName;
	}
	public void setTableName(String s) {
		tableName = s;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String s) {
		userName = s;
	}

	/**
	 * Returns the live Vector, so adding or removing elements changes all SQL built afterwards.
	 */
	public Vector getColumns(){
		return columns;
	}

	/**
	 * The returned types are the columns' own objects, so changing one alters that column's DDL.
	 */
	public DBColumnType[] getColumnTypes(){
		int s = columns.size();
		DBColumnType[] dbts = new DBColumnType[s];
		for(int i = 0;i < s;i ++){
			DBColumn tmpdbc = (DBColumn)columns.elementAt(i);
			dbts[i] = tmpdbc.getType();
		}
		return dbts;
	}

	public DBColumn[] getColumnArray(){
        int s = columns.size();
        DBColumn[] dbcs = new DBColumn[s];
        for(int i = 0;i < s;i ++){
            dbcs[i] = (DBColumn)columns.elementAt(i);
        }
        return dbcs;
    }

	/**
	 * Example: owner "u", table "t", columns a INTEGER and b VARCHAR(8) give "create table
	 * u.t(doc_id BIGINT, a INTEGER,b VARCHAR(8) )".
	 */
	public String getCreationStr() {
		StringBuffer tmpsb = new StringBuffer();
		tmpsb.append("create table ");
		if (userName != null && !userName.equals(""))
			tmpsb.append(userName).append(".");
		tmpsb.append(tableName);
		tmpsb.append("(");
        // doc_id, the record id (a long), always comes first as a BIGINT, ahead of the configured columns.
        tmpsb.append("doc_id BIGINT, ");
		int s = columns.size();
		for (int i = 0; i < s; i++) {
			DBColumn dbc = (DBColumn) columns.elementAt(i);
			tmpsb.append(dbc.getCreationStr());
			if (i < s - 1)
				tmpsb.append(",");
		}
		tmpsb.append(")");
		return tmpsb.toString();
	}

	public String getClearingStr() {
		if (userName != null && !userName.equals(""))
			return new StringBuffer("delete from ").append(userName).append(".").append(tableName).toString();
		else
			return new StringBuffer("delete from ").append(tableName).toString();
	}
	public String getDropingStr() {
		if (userName != null && !userName.equals(""))
			return new StringBuffer("drop table ").append(userName).append(".").append(tableName).toString();
		else
			return new StringBuffer("drop table ").append(tableName).toString();
	}

	/**
	 * Uses all configured columns, which do not include doc_id.
	 */
	public String getPreparedStatementStr(){
		return getPreparedStatementStr(getColumnArray());
	}

    /**
     * Emits one "?" per column in the same order, so parameter i+1 binds cs[i]; columns a and b on
     * table t with no owner give "insert into t (a,b) values (?,?)".
     */
    public String getPreparedStatementStr(DBColumn[] cs) {
		StringBuffer tmpsb = new StringBuffer();
		tmpsb.append("insert into ");
		if (userName != null && !userName.equals(""))
			tmpsb.append(userName).append(".");
		tmpsb.append(tableName);
		tmpsb.append(" (");
		for (int i = 0; i < cs.length; i++) {
			tmpsb.append(cs[i].getName());
			if (i < cs.length - 1)
				tmpsb.append(",");
		}
		tmpsb.append(") values (");
		for (int i = 0; i < cs.length; i++) {
			tmpsb.append("?");
			if (i < cs.length - 1)
				tmpsb.append(",");
		}
		tmpsb.append(")");
		return tmpsb.toString();
	}
}
