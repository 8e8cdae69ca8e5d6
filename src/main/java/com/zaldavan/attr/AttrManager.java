package com.zaldavan.attr;

import com.zaldavan.result.Result;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Every value operation is keyed by the record id, a long primary key. createAttr and removeAttr
 * may be unsupported, as they are in DefaultAttrManager.
 */
public interface AttrManager {
    public Result createAttr(String name, int type, String desc);
    

	/**
	 * @return the Attr by the name specified.
	 */
	public Attr getAttr(String name);
	/**
	 * 
	 * @return all attributes
	 */
	public Attr[] getAttrs();
	
	/**
	 * @return all Multi-value Attributes，属性值为多值属性的即返回。
	 */
	public Attr[] getMultiAttrs();

	
	public Attr[] getAttrs(String tableName);
	/**
	 * the names of the attributes should be supported by this database.
	 */
	public String[] getAttrNames();
    public String[] getAttrNames(String tableName);
	public Result removeAttr(String name);	

	/**
	 * Each value operation has a name form and an Attr form. Either form may throw SQLException
	 * from the database.
	 */
	public Result addAttrValue(long id, String name,Object value) throws SQLException;
	public Result addAttrValue(long id,Attr attr,Object value) throws SQLException;
	/**
	 * Hashtable rejects null keys and null values, so an attribute without a value must be left
	 * out of the table rather than mapped to null.
	 */
	public Result addAttrValues(long id,Hashtable attrValues) throws SQLException;	
	public Result setAttrValue(long id,String name,Object value) throws SQLException;
	public Result setAttrValue(long id,Attr attr,Object value) throws SQLException;
	public Result setAttrValues(long id,Hashtable attrValues) throws SQLException;

    /**
     * 清空掉指定属性
     * @param id 主键
     * @param name 属性名
     * @return
     * @throws SQLException
     */
	public Result removeAttrValue(long id,String name) throws SQLException;
	public Result removeAttrValue(long id,Attr attr) throws SQLException;
	public Result removeAttrValues(long id,Attr attr) throws SQLException;
	public Result removeAttrValues(long id,String attrName) throws SQLException;

	
	//attribute value pair
	public Object getAttrValue(long id,String name) throws SQLException;
	public Object getAttrValue(long id,Attr attr) throws SQLException;
	public Hashtable getAttrValues(long id) throws SQLException;
	public Hashtable getAttrValues(long id,String[] attrNames) throws SQLException;
	public Hashtable getAttrNameValues(long id,String[] attrNames) throws SQLException;
}
