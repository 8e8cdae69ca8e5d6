/*
 * Holds a column type in three forms (a Java type name, a database type name and a java.sql.Types
 * code), plus precision and scale, which DBColumn reads to build its DDL clause.
 */
package com.zaldavan.attr.impl;

public class DBColumnType implements Cloneable{
	String javaType = null;
	String dbType = null;
	int jdbcType;//see java.sql.Types
	/**
	 * -1 marks precision or scale as unset: a negative precision makes DBColumn write no size
	 * suffix, and a scale of 0 or less drops the scale part.
	 */
	int precision = -1;
	int scale = -1;
    /**
     * Leaves precision and scale at -1, for types that take no size.
     */
    public DBColumnType(String javaType, String dbType, int jdbcType){
        this(javaType,dbType,jdbcType,-1,-1);
    }

	public DBColumnType(String javaType, String dbType, int jdbcType, int precision, int scale){
		this.javaType = javaType;
		this.dbType = dbType;
		this.jdbcType = jdbcType;
		this.precision = precision;
		this.scale = scale;
	}

	/**
	 * Returns an independent copy, since every field is a string or an int.
	 */
	public Object clone(){
		return new DBColumnType(javaType,dbType,jdbcType,precision,scale);
	}

	public String getJavaType() {
		return javaType;
	}
	public void setJavaType(String s) {
		javaType = s;
	}
	public String getDBType() {
		return dbType;
	}
	public void setDBType(String s) {
		dbType = s;
	}
	public int getJDBCType() {
		return jdbcType;
	}
	public void setJDBCType(int s) {
		jdbcType = s;
	}
	public int getPrecision() {
		return precision;
	}
	public void setPrecision(int i) {
		precision = i;
	}
	public int getScale() {	return scale;	}
	public void setScale(int scale) {	this.scale = scale;	}
	
	/**
	 * Debug form with each field in brackets, e.g. a VARCHAR(64) type gives
	 * "[java.lang.String][VARCHAR][12][64][-1]".
	 */
	public String toString(){
		return new StringBuffer("[").append(this.javaType).append("]")
			.append("[").append(this.dbType).append("]")
			.append("[").append(this.jdbcType).append("]")
			.append("[").append(this.precision).append("]")
			.append("[").append(this.scale).append("]")
			.toString();
	}

}
