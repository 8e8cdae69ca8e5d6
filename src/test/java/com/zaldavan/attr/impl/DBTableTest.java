/*
 * Checks the SQL text that DBColumn and DBTable build for column clauses, clear, drop, insert and
 * create statements, with and without an owner prefix, that clone copies columns deeply, and that
 * the generated statements run on an in-memory H2 database.
 */
package com.zaldavan.attr.impl;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Types;

import org.junit.Test;

public class DBTableTest {
    /**
     * The last argument is true for the nullable title and false for price, whose clause below
     * ends in "not null"; a precision of 20 with scale -1 prints VARCHAR(20), while 10 and 2 print
     * NUMERIC(10,2).
     */
    DBColumn title = new DBColumn("title", new DBColumnType("java.lang.String", "VARCHAR", Types.VARCHAR, 20, -1), true);
    DBColumn price = new DBColumn("price", new DBColumnType("java.lang.Double", "NUMERIC", Types.NUMERIC, 10, 2), false);

    @Test
    public void columnClauses() {
        // A nullable sized column ends with a trailing space after its size.
        assertEquals("title VARCHAR(20) ", title.getCreationStr());
        assertEquals("price NUMERIC(10,2) not null", price.getCreationStr());
        // BIGINT prints no size even though a precision of 5 is given.
        assertEquals("pages BIGINT", new DBColumn("pages",
                new DBColumnType("java.lang.Long", "BIGINT", Types.BIGINT, 5, -1), true).getCreationStr());
        assertEquals("note VARCHAR", new DBColumn("note",
                new DBColumnType("java.lang.String", "VARCHAR", Types.VARCHAR), true).getCreationStr());
    }

    @Test
    public void statementsWithAndWithoutOwner() {
        DBTable t = new DBTable("t", new DBColumn[]{title, price});
        assertEquals("delete from t", t.getClearingStr());
        assertEquals("drop table t", t.getDropingStr());
        assertEquals("insert into t (title,price) values (?,?)", t.getPreparedStatementStr());
        DBTable owned = new DBTable("scott", "t", new DBColumn[]{title});
        // The create statement puts a doc_id BIGINT column ahead of the declared columns, and the
        // owner is prefixed with a dot in every statement.
        assertEquals("create table scott.t(doc_id BIGINT, title VARCHAR(20) )", owned.getCreationStr());
        assertEquals("delete from scott.t", owned.getClearingStr());
        assertEquals("drop table scott.t", owned.getDropingStr());
        // This overload inserts only the columns passed in, not the table's own.
        assertEquals("insert into scott.t (price) values (?)", owned.getPreparedStatementStr(new DBColumn[]{price}));
        // An empty owner adds no prefix or dot.
        assertEquals("drop table t", new DBTable("", "t", new DBColumn[0]).getDropingStr());
    }

    @Test
    public void cloneKeepsOwnerAndOwnColumns() {
        DBTable owned = new DBTable("scott", "t", new DBColumn[]{title});
        DBTable copy = (DBTable) owned.clone();
        ((DBColumn) copy.getColumns().elementAt(0)).getType().setPrecision(40);
        assertEquals("drop table scott.t", copy.getDropingStr());
        assertEquals("create table scott.t(doc_id BIGINT, title VARCHAR(40) )", copy.getCreationStr());
        assertEquals("create table scott.t(doc_id BIGINT, title VARCHAR(20) )", owned.getCreationStr());
    }

    @Test
    public void statementsRunOnTheDatabase() throws Exception {
        DBTable t = new DBTable("made", new DBColumn[]{title, price});
        // An H2 in-memory database that lives only while this connection is open, so nothing is
        // left behind after close.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:dbtable");
        try {
            conn.createStatement().execute(t.getCreationStr());
            PreparedStatement ps = conn.prepareStatement(t.getPreparedStatementStr());
            ps.setString(1, "a");
            ps.setDouble(2, 1.25);
            assertEquals(1, ps.executeUpdate());
            conn.createStatement().execute(t.getDropingStr());
        } finally {
            conn.close();
        }
    }
}
