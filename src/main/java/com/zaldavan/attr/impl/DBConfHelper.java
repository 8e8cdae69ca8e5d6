/*
 * Loads attribute definitions from a properties file once, at construction, and answers lookups by
 * name or by table from the in-memory list and map. Writes and reads run over JDBC with prepared
 * statements whose SQL text is built from the attribute's table, column and id column names, while
 * the record id and the values are bound as parameters. Write methods look up the attribute,
 * branch on whether it is multi-valued, and end in execute or insertValues; reads pass each column
 * value through toJava. Unknown or not-null attributes come back as error Results, while database
 * failures propagate as SQLException.
 */
package com.zaldavan.attr.impl;

import com.zaldavan.attr.Attr;
import com.zaldavan.result.Result;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 读取配置文件中的属性定义，并通过JDBC读写记录的属性值。
 * A single-valued attribute is a column of its table, one row per record; a multi-valued one has
 * a table of its own, one row per value. Each call opens its own connection and closes it.
 */
public class DBConfHelper {
    /**
     * Passed unchanged to DriverManager.getConnection; each is null when its property is missing
     * from the file.
     */
    String url = null;
    String user = null;
    String password = null;
    /**
     * The attributes in the order of the file, and the same attributes by name.
     */
    ArrayList attrList = new ArrayList();
    /**
     * A name listed twice in attrs leaves two entries in attrList, but here the later definition
     * replaces the earlier one.
     */
    HashMap attrMap = new HashMap();

    /**
     * Nothing is cached here: every call reads the file again and returns a new helper with its
     * own definitions.
     */
    public static DBConfHelper getInstance(String confFileName) {
        return new DBConfHelper(confFileName);
    }

    private DBConfHelper(String confFileName) {
        Properties props = new Properties();
        try {
            // The stream is closed in the finally block even when load throws, and any
            // IOException, including a missing file, becomes an IllegalArgumentException that
            // names the file.
            FileInputStream in = new FileInputStream(confFileName);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read configuration file " + confFileName + ": " + e);
        }
        url = props.getProperty("url");
        user = props.getProperty("user");
        password = props.getProperty("password");
        // Commas and spaces both separate names, so "title, pages" yields two names and empty
        // tokens are skipped; without an attrs property no attribute is defined.
        StringTokenizer st = new StringTokenizer(props.getProperty("attrs", ""), ", ");
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            // The description defaults to the name and the type to TYPE_STRING; the type text is
            // trimmed before parseInt, so a non-numeric type makes the constructor throw
            // NumberFormatException.
            DefaultAttr attr = new DefaultAttr(name, props.getProperty(name + ".desc", name),
                    Integer.parseInt(props.getProperty(name + ".type", "" + Attr.TYPE_STRING).trim()));
            // The table has no default and stays null when absent; the column defaults to the
            // attribute name and the id column to doc_id.
            attr.setTableName(props.getProperty(name + ".table"));
            attr.setColumnName(props.getProperty(name + ".column", name));
            attr.setIdname(props.getProperty(name + ".idname", "doc_id"));
            attr.setNotNull(props.getProperty(name + ".notNull"));
            attr.setMultiValues(props.getProperty(name + ".multiValues"));
            // The level is set only when present, so otherwise DefaultAttr keeps whatever level it
            // starts with.
            if (props.getProperty(name + ".level") != null) {
                attr.setLevel(props.getProperty(name + ".level"));
            }
            attrList.add(attr);
            attrMap.put(name, attr);
        }
    }

    public Attr getAttrByName(String name) {
        // Null for a name that is not configured.
        return (Attr) attrMap.get(name);
    }

    public Attr[] getAllAttrs() {
        // A new array on every call, in the order the names appear in attrs.
        return (Attr[]) attrList.toArray(new Attr[attrList.size()]);
    }

    public String[] getAllAttrNames() {
        return getNames(getAllAttrs());
    }

    public Attr[] getAttrs(String tableName) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < attrList.size(); i++) {
            DefaultAttr attr = (DefaultAttr) attrList.get(i);
            // Exact, case-sensitive match; attributes with no table never match, so a null
            // tableName yields an empty array.
            if (attr.getTableName() != null && attr.getTableName().equals(tableName)) {
                list.add(attr);
            }
        }
        return (Attr[]) list.toArray(new Attr[list.size()]);
    }

    public String[] getAttrNames(String tableName) {
        return getNames(getAttrs(tableName));
    }

    private static String[] getNames(Attr[] attrs) {
        // Names keep the order of the given array.
        String[] names = new String[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            names[i] = attrs[i].getName();
        }
        return names;
    }

    /**
     * A multi-valued attribute gets one more row per value (each element of a Collection); a
     * single-valued one is set, as by setAttrValue.
     */
    public Result addAttrValue(long id, String name, Object value) throws SQLException {
        DefaultAttr attr = (DefaultAttr) attrMap.get(name);
        // An unknown name is reported before any connection is opened.
        if (attr == null) {
            return unknown(name);
        }
        // A single-valued attribute is delegated to setAttrValue, so a null value there clears it
        // rather than adding anything.
        if (!attr.isMulti()) {
            return setAttrValue(id, name, value);
        }
        Connection conn = getConnection();
        try {
            // The connection is closed even when an insert fails; no transaction is begun here, so
            // under the driver's default auto-commit the rows inserted before the failure remain.
            insertValues(conn, id, attr, value);
        } finally {
            conn.close();
        }
        return Result.SUCCESS;
    }

    public Result addAttrValue(long id, Attr attr, Object value) throws SQLException {
        // Only the name is used and looked up again, so an Attr built elsewhere works as long as a
        // definition with that name is configured.
        return addAttrValue(id, attr.getName(), value);
    }

    public Result addAllAttrValues(long id, Hashtable attrValues) throws SQLException {
        // false selects addAttrValue for every entry, so multi-valued attributes gain rows instead
        // of losing them.
        return putAttrValues(id, attrValues, false);
    }

    /**
     * Updates the record's row, or inserts it when there is none. A multi-valued attribute loses
     * all its values for the given one or ones. Null clears the attribute.
     */
    public Result setAttrValue(long id, String name, Object value) throws SQLException {
        DefaultAttr attr = (DefaultAttr) attrMap.get(name);
        if (attr == null) {
            return unknown(name);
        }
        // Routing null through removeAttrValue means a notNull attribute gets an error Result here
        // instead of being cleared.
        if (value == null) {
            return removeAttrValue(id, name);
        }
        Connection conn = getConnection();
        try {
            if (attr.isMulti()) {
                // The delete and the inserts run on one connection as separate statements; rows of
                // other record ids are untouched.
                execute(conn, "delete from " + attr.getTableName() + " where " + attr.getIdname() + "=?",
                        new Object[]{Long.valueOf(id)});
                insertValues(conn, id, attr, value);
            } else if (execute(conn, "update " + attr.getTableName() + " set " + attr.getColName() + "=? where "
                    + attr.getIdname() + "=?", new Object[]{value, Long.valueOf(id)}) == 0) {
                // The insert runs only when the update touched no row: with single-valued
                // attributes sharing one table, setting title for record 101 inserts a row holding
                // doc_id and title, and setting pages for 101 afterwards updates that same row.
                execute(conn, getInsertionStr(attr), new Object[]{Long.valueOf(id), value});
            }
        } finally {
            conn.close();
        }
        return Result.SUCCESS;
    }

    public Result setAttrValue(long id, Attr attr, Object value) throws SQLException {
        return setAttrValue(id, attr.getName(), value);
    }

    public Result setAttrValues(long id, Hashtable attrValues) throws SQLException {
        // true selects setAttrValue, replacing the values of every attribute named in the table.
        return putAttrValues(id, attrValues, true);
    }

    /**
     * The keys are names or Attrs. Stops at the first error and returns it.
     */
    private Result putAttrValues(long id, Hashtable attrValues, boolean replace) throws SQLException {
        // Hashtable enumeration order is not fixed, so which entries were written before an error
        // stops the loop can vary; writes already made are not undone.
        for (Enumeration e = attrValues.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            // Keys that are neither Attr nor String make this cast throw ClassCastException.
            String name = key instanceof Attr ? ((Attr) key).getName() : (String) key;
            Result result = replace ? setAttrValue(id, name, attrValues.get(key))
                    : addAttrValue(id, name, attrValues.get(key));
            if (result.isError()) {
                return result;
            }
        }
        return Result.SUCCESS;
    }

    /**
     * 清空掉指定属性: the column is set to null, or a multi-valued attribute's rows are deleted.
     * A notNull attribute is refused.
     */
    public Result removeAttrValue(long id, String name) throws SQLException {
        DefaultAttr attr = (DefaultAttr) attrMap.get(name);
        if (attr == null) {
            return unknown(name);
        }
        // The notNull check happens before any connection is opened, so a refused call changes
        // nothing.
        if (attr.isNotNull()) {
            return new Result(Result.ERROR, "attribute " + name + " may not be null");
        }
        Connection conn = getConnection();
        try {
            if (attr.isMulti()) {
                execute(conn, "delete from " + attr.getTableName() + " where " + attr.getIdname() + "=?",
                        new Object[]{Long.valueOf(id)});
            } else {
                // The row itself stays; when the record has no row the update touches nothing and
                // the result is still SUCCESS.
                execute(conn, "update " + attr.getTableName() + " set " + attr.getColName() + "=null where "
                        + attr.getIdname() + "=?", new Object[]{Long.valueOf(id)});
            }
        } finally {
            conn.close();
        }
        return Result.SUCCESS;
    }

    public Result removeAttrValue(long id, Attr attr) throws SQLException {
        return removeAttrValue(id, attr.getName());
    }

    public Result removeAttrValues(long id, Attr attr) throws SQLException {
        // Both plural forms do exactly what removeAttrValue does, which already clears every value
        // of a multi-valued attribute.
        return removeAttrValue(id, attr.getName());
    }

    public Result removeAttrValues(long id, String name) throws SQLException {
        return removeAttrValue(id, name);
    }

    /**
     * @return the value as the type's Java class, a Vector of them for a multi-valued attribute,
     * or null when there is none or the name is unknown.
     */
    public Object getAttrValue(long id, String name) throws SQLException {
        DefaultAttr attr = (DefaultAttr) attrMap.get(name);
        if (attr == null) {
            return null;
        }
        Vector values = new Vector();
        Connection conn = getConnection();
        try {
            // For a single-valued attribute this matches the record's one row; for a multi-valued
            // one it returns one row per stored value.
            PreparedStatement ps = conn.prepareStatement("select " + attr.getColName() + " from "
                    + attr.getTableName() + " where " + attr.getIdname() + "=?");
            try {
                ps.setLong(1, id);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    Object value = toJava(attr.getType(), rs.getObject(1));
                    // A null column, such as one cleared by removeAttrValue, is skipped, so a row
                    // whose value was cleared reads as no value at all.
                    if (value != null) {
                        values.addElement(value);
                    }
                }
            } finally {
                ps.close();
            }
        } finally {
            conn.close();
        }
        if (values.isEmpty()) {
            return null;
        }
        // A single-valued attribute returns only the first non-null value found.
        return attr.isMulti() ? values : values.firstElement();
    }

    public Object getAttrValue(long id, Attr attr) throws SQLException {
        return getAttrValue(id, attr.getName());
    }

    public Hashtable getAttrValues(long id) throws SQLException {
        // Reads every configured attribute, in file order, one query per attribute.
        return getAttrValues(id, getAllAttrNames());
    }

    /**
     * Keyed by the Attr; attributes without a value are left out.
     */
    public Hashtable getAttrValues(long id, String[] attrNames) throws SQLException {
        Hashtable values = new Hashtable();
        for (int i = 0; i < attrNames.length; i++) {
            Object value = getAttrValue(id, attrNames[i]);
            if (value != null) {
                // The key is the configured Attr from attrMap, not a new object, so lookups with
                // getAttrByName find it.
                values.put(getAttrByName(attrNames[i]), value);
            }
        }
        return values;
    }

    public Hashtable getAttrNameValues(long id, String[] attrNames) throws SQLException {
        Hashtable values = getAttrValues(id, attrNames);
        Hashtable nameValues = new Hashtable();
        // Re-keys the same values by attribute name; attributes with no value are already absent.
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
            Attr attr = (Attr) e.nextElement();
            nameValues.put(attr.getName(), values.get(attr));
        }
        return nameValues;
    }

    private Result unknown(String name) {
        return new Result(Result.ERROR, "unknown attribute " + name);
    }

    private Connection getConnection() throws SQLException {
        // Opens a new connection per call; callers close it in their finally blocks.
        return DriverManager.getConnection(url, user, password);
    }

    /**
     * "insert into table (idname,column) values (?,?)"
     */
    private static String getInsertionStr(DefaultAttr attr) {
        // The id column comes first, which is why every caller binds the id as the first parameter
        // and the value as the second.
        DBColumn[] cs = {new DBColumn(attr.getIdname(), null, true), new DBColumn(attr.getColName(), null, true)};
        return new DBTable(attr.getTableName(), cs).getPreparedStatementStr();
    }

    private static void insertValues(Connection conn, long id, DefaultAttr attr, Object value) throws SQLException {
        // A Collection gives one insert per element, for example Arrays.asList("b", "c") gives two
        // rows, and an empty one gives none; any other value is inserted once.
        Collection values = value instanceof Collection ? (Collection) value : Collections.singleton(value);
        for (Iterator it = values.iterator(); it.hasNext();) {
            execute(conn, getInsertionStr(attr), new Object[]{Long.valueOf(id), it.next()});
        }
    }

    /**
     * Binds the parameters in order, a java.util.Date as a Timestamp, and returns the update count.
     */
    private static int execute(Connection conn, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                // Timestamp keeps the full time of day to the millisecond when binding; JDBC
                // parameter indexes start at 1, hence i + 1.
                if (params[i] instanceof java.util.Date) {
                    ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) params[i]).getTime()));
                } else {
                    ps.setObject(i + 1, params[i]);
                }
            }
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /**
     * Maps a driver value to the attribute type's Java class: null stays null, dates become a
     * plain java.util.Date with the same millisecond value, numbers go through Number so any
     * numeric driver class converts (LONG drops a fraction), and every other type becomes its
     * toString; a non-Number under a numeric type throws ClassCastException.
     */
    private static Object toJava(int type, Object value) {
        if (value == null) {
            return null;
        }
        switch (type) {
            case Attr.TYPE_DATE:
                return new java.util.Date(((java.util.Date) value).getTime());
            case Attr.TYPE_DOUBLE:
                return Double.valueOf(((Number) value).doubleValue());
            case Attr.TYPE_LONG:
                return Long.valueOf(((Number) value).longValue());
            default:
                return value.toString();
        }
    }
}
