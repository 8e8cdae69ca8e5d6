/*
 * Describes one table column by name, type and nullability, and renders its clause for a CREATE
 * TABLE statement, which DBTable joins in column order.
 */
package com.zaldavan.attr.impl;

public class DBColumn implements Cloneable{
	String name = null;
	DBColumnType type;
	boolean bNullable = true;
	public DBColumn(String name, DBColumnType type, boolean bNullable) {
		this.name = name;
		this.type = type;
		this.bNullable = bNullable;
	}
	
	/**
	 * Copies the type too, so changing the clone's type fields leaves this column untouched.
	 */
	public Object clone(){
		return new DBColumn(name,(DBColumnType)type.clone(),bNullable);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public DBColumnType getType() {
		return type;
	}
	public void setType(DBColumnType type) {
		this.type = type;
	}	
	
	public boolean isNullable(){
		return bNullable;
	}
	
	
	/**
	 * Only CHAR, NUMERIC, DECIMAL and VARCHAR get a size suffix, and only when precision is 0 or
	 * more: precision 10 with scale 2 gives "amount DECIMAL(10,2)", and precision 64 with scale -1
	 * on a non-null column gives "title VARCHAR(64)  not null".
	 */
	public String getCreationStr(){
		StringBuffer tmpsb = new StringBuffer();
		tmpsb.append(name);
		tmpsb.append(" ");
		tmpsb.append(type.getDBType());//DB TYPE
		switch(type.getJDBCType()){
			case java.sql.Types.CHAR:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.VARCHAR:
				if(type.getPrecision()>=0){
					if(type.getScale()>0)
						tmpsb.append("(").append(type.getPrecision())
							.append(",").append(type.getScale())
							.append(")");
					else
						tmpsb.append("(").append(type.getPrecision())
							.append(") ");
				}	
				default: break;
			}
		if(!bNullable)
			tmpsb.append(" not null");
		return tmpsb.toString();
	}
}
