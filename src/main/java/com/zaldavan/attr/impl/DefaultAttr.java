/*
 * Attr implementation holding a name, description and type, plus where the value is stored (table,
 * column and an id name) and a level string. The not-null and multi-value flags are strings that
 * count as set only when they are exactly "true". Equality and hashing use the name alone, so two
 * instances with the same name match whatever their other fields hold.
 */
package com.zaldavan.attr.impl;

import com.zaldavan.attr.Attr;

import java.io.Serializable;

public class DefaultAttr implements com.zaldavan.attr.Attr, Serializable {
    private static final long serialVersionUID = -3991806897466346285L;
    private String attrName;
    private int attrType;
    private String attrDesc;
    protected String notNull;
    protected String multiValues;
    String tableName;
    String columnName;
    String idname;

    /**
     * Stays "none" until setLevel is called.
     */
    protected String level = "none";

    /**
     * Placeholder values: name "attrName", description "attrDesc", string type.
     */
    public DefaultAttr() {
        this("attrName", "attrDesc", Attr.TYPE_STRING);
    }

    /**
     * The name doubles as the description, and the type is string.
     */
    public DefaultAttr(String name) {
        this(name, name, Attr.TYPE_STRING);
    }

    public DefaultAttr(String name, String desc, int type) {
        this.attrName = name;
        this.attrDesc = desc;
        this.attrType = type;
    }

    public String getName() {
        return attrName;
    }

    public String getDesc() {
        return attrDesc;
    }

    public String getColName() {
        return columnName;
    }

    public int getType() {
        return this.attrType;
    }

    public String getTableName() {
        return this.tableName;
    }

    /**
     * Case-sensitive: "true" gives true, while null, "TRUE" or "yes" give false; isMulti reads
     * multiValues the same way.
     */
    public boolean isNotNull() {
        if ("true".equals(notNull)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMulti() {
        if ("true".equals(multiValues)) {
            return true;
        } else {
            return false;
        }
    }

    public String getLevel() {
        return this.level;
    }

    public void setDesc(String d) {
        this.attrDesc = d;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setMultiValues(String multiValues) {
        this.multiValues = multiValues;
    }

    public void setNotNull(String notNull) {
        this.notNull = notNull;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Only DefaultAttr instances, subclasses included, can match, and only when both names are
     * non-null and equal; an instance with a null name equals nothing, not even itself.
     */
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof DefaultAttr)) {
            return false;
        }

        DefaultAttr oda = (DefaultAttr) obj;
        if ((attrName != null) && (oda.getName() != null)) {
            if (attrName.equals(oda.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Agrees with equals because both use only attrName; requires a non-null name.
     */
    public int hashCode() {
        return this.attrName.hashCode();
    }

    /**
     * One line ending in a newline, with the type printed as its number, e.g. 4 for a string
     * attribute.
     */
    public String toString() {
        return new StringBuffer()
                .append("DefaultAttr")
                .append("'")
                .append("attrName:[")
                .append(this.attrName)
                .append("]\t")
                .append(" attrDesc:[")
                .append(this.attrDesc)
                .append("]")
                .append("\tattrType:[")
                .append(this.attrType)
                .append("]\t")
                .append(" tableName:[")
                .append(this.tableName)
                .append("]\t")
                .append(" columnName:[")
                .append(this.columnName)
                .append("]\n")
                .toString();
    }

    public static void main(String[] args) {
    }

    public String getIdname() {
        return idname;
    }

    public void setIdname(String idname) {
        this.idname = idname;
    }

    /**
     * Returns the same field as getColName.
     */
    public String getColumnName() {
        return columnName;
    }

}
