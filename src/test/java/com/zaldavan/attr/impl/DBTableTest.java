package com.zaldavan.attr.impl;

import static org.junit.Assert.*;

import java.sql.Types;

import org.junit.Test;

public class DBTableTest {
    DBColumn title = new DBColumn("title", new DBColumnType("java.lang.String", "VARCHAR", Types.VARCHAR, 20, -1), true);
    DBColumn price = new DBColumn("price", new DBColumnType("java.lang.Double", "NUMERIC", Types.NUMERIC, 10, 2), false);

    @Test
    public void columnClauses() {
        assertEquals("title VARCHAR(20) ", title.getCreationStr());
        assertEquals("price NUMERIC(10,2) not null", price.getCreationStr());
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
        assertEquals("delete from scott.t", owned.getClearingStr());
        assertEquals("drop table scott.t", owned.getDropingStr());
        assertEquals("insert into scott.t (price) values (?)", owned.getPreparedStatementStr(new DBColumn[]{price}));
        assertEquals("drop table t", new DBTable("", "t", new DBColumn[0]).getDropingStr());
    }
}
