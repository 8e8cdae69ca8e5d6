/*
 * Serves attribute definitions and per-record attribute values for one configuration file. The
 * static factory keeps one instance per file name. Each instance fetches the DBConfHelper for that
 * same file and passes almost every call to it unchanged, so results, nulls and SQLExceptions come
 * from the helper. Only getMultiAttrs does its own work, filtering the full list. Creating or
 * removing attribute definitions is not supported and throws UnsupportedOperationException.
 */
package com.zaldavan.attr.impl;

import com.zaldavan.attr.Attr;
import com.zaldavan.attr.AttrManager;
import com.zaldavan.result.Result;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * AttributeManager的默认实现。
 * 每个配置文件对应一个实例，具体操作委托给DBConfHelper。
 */
public class DefaultAttrManager implements com.zaldavan.attr.AttrManager {
    /**
     * Maps each configuration file name to its manager; getAttrManager adds entries and nothing
     * here removes them, so an instance lives as long as the class.
     */
    private static HashMap attrManagerBuffer = new HashMap();

    String confFilename = null;
    DBConfHelper dbconfHelper = null;

    /**
     * Private, so instances come only from getAttrManager; the helper is fetched once and kept for
     * the instance's life.
     */
    private DefaultAttrManager(String confFileName) {
        this.confFilename = confFileName;
        dbconfHelper = DBConfHelper.getInstance(this.confFilename);
    }

    /**
     * Synchronized so the lookup and the insert happen as one step: two threads asking for the
     * same file get one shared instance instead of two.
     */
    public static synchronized AttrManager getAttrManager(String confFileName) {
        AttrManager dam = (AttrManager) attrManagerBuffer.get(confFileName);
        if (dam == null) {
            dam = new DefaultAttrManager(confFileName);
            attrManagerBuffer.put(confFileName, dam);
        }

        return dam;
    }


    /**
     * Definitions come from the configuration, so this manager offers no way to create them.
     */
    public Result createAttr(String name, int type, String desc) {
        throw new UnsupportedOperationException("DefaultAttrManager.createAttr no support here!");
    }

    /**
     * @return the Attr by the name specified.
     */
    public Attr getAttr(String name) {
        return dbconfHelper.getAttrByName(name);
    }

    /**
     * all attributes
     */
    public Attr[] getAttrs() {
        return dbconfHelper.getAllAttrs();
    }

    /**
     * all Multi-value Attributes
     */
    public Attr[] getMultiAttrs() {
        // Keeps the helper's order: [a (multi), b, c (multi)] gives [a, c]. A null or empty list
        // from the helper, or one with no multi-value attributes, gives a zero-length array, never
        // null.
        Attr[] attrs = getAttrs();
        ArrayList list = new ArrayList();
        if (attrs != null && attrs.length > 0) {
            for (int i = 0; i < attrs.length; i++) {
                if (attrs[i].isMulti()) {
                    list.add(attrs[i]);
                }
            }
        }
        int size = list.size();
        if (size <= 0) {
            return new Attr[0];
        }
        Attr[] multis = new Attr[size];
        for (int i = 0; i < size; i++) {
            multis[i] = (Attr) list.get(i);
        }
        return multis;
    }

    public Attr[] getAttrs(String tableName) {
        return dbconfHelper.getAttrs(tableName);
    }

    /**
     * the names of Attributes currently supported in this database.
     */
    public String[] getAttrNames() {
        return dbconfHelper.getAllAttrNames();
    }

    public String[] getAttrNames(String tableName) {
        return dbconfHelper.getAttrNames(tableName);
    }

    public Result removeAttr(String name) {
        throw new UnsupportedOperationException("DefaultAttrManager.removeAttr no support here!");
    }

    /**
     * From here on, each value method passes the id and its arguments straight to the helper and
     * adds no checks of its own.
     */
    public Result addAttrValue(long id, String name, Object obj) throws SQLException {
        return dbconfHelper.addAttrValue(id, name, obj);
    }

    public Result addAttrValue(long id, Attr attr, Object obj) throws SQLException {
        return dbconfHelper.addAttrValue(id, attr, obj);
    }

    /**
     * Forwards to the helper's addAllAttrValues, which reads the map's keys and values.
     */
    public Result addAttrValues(long id, Hashtable attrValues) throws SQLException {
        return dbconfHelper.addAllAttrValues(id, attrValues);

    }

    public Result setAttrValue(long id, String name, Object obj) throws SQLException {
        return dbconfHelper.setAttrValue(id, name, obj);
    }

    public Result setAttrValue(long id, Attr attr, Object obj) throws SQLException {
        return dbconfHelper.setAttrValue(id, attr, obj);
    }

    public Result setAttrValues(long id, Hashtable attrValues) throws SQLException {
        return dbconfHelper.setAttrValues(id, attrValues);
    }

    public Result removeAttrValue(long id, String name) throws SQLException {
        return dbconfHelper.removeAttrValue(id, name);
    }

    public Result removeAttrValue(long id, Attr attr) throws SQLException {
        return dbconfHelper.removeAttrValue(id, attr);
    }

    public Result removeAttrValues(long id, Attr attr) throws SQLException {
        return dbconfHelper.removeAttrValues(id, attr);
    }

    public Result removeAttrValues(long id, String name) throws SQLException {
        return dbconfHelper.removeAttrValues(id, name);
    }

    public Object getAttrValue(long id, String name) throws SQLException {
        return dbconfHelper.getAttrValue(id, name);
    }

    public Object getAttrValue(long id, Attr attr) throws SQLException {
        return dbconfHelper.getAttrValue(id, attr);
    }

    public Hashtable getAttrValues(long id) throws SQLException {
        return dbconfHelper.getAttrValues(id);
    }

    public Hashtable getAttrValues(long id, String[] attrNames) throws SQLException {
        return dbconfHelper.getAttrValues(id, attrNames);
    }

    public Hashtable getAttrNameValues(long id, String[] attrNames) throws SQLException {
        return dbconfHelper.getAttrNameValues(id, attrNames);
    }

    public static void main(String[] args) {
    }
}
