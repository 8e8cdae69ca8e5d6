/*
 * Exercises DefaultAttrManager against conf/attr.properties: definitions read from the file, the
 * error for an unreadable file, round trips of each value type, adding and replacing multi-values,
 * bulk writes from a Hashtable, clearing values, error Results that leave data unchanged, and
 * createAttr being refused. Each test uses its own record ids so tests sharing tables do not read
 * each other's rows.
 */
package com.zaldavan.attr.impl;

import static org.junit.Assert.*;

import com.zaldavan.attr.Attr;
import com.zaldavan.attr.AttrManager;
import com.zaldavan.result.Result;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class DefaultAttrManagerTest {
    static final String CONF = "conf/attr.properties";
    AttrManager manager = DefaultAttrManager.getAttrManager(CONF);

    @Test
    public void definitionsComeFromTheFile() {
        // The same file name gives the same manager instance, so definitions are loaded once per
        // file.
        assertSame(manager, DefaultAttrManager.getAttrManager(CONF));
        assertEquals(Arrays.asList("title", "pages", "price", "created", "keywords"),
                Arrays.asList(manager.getAttrNames()));
        assertEquals(5, manager.getAttrs().length);
        assertEquals(Arrays.asList("keywords"), Arrays.asList(manager.getAttrNames("doc_keywords")));
        // Four of the five attributes share the documents table, one row per record; keywords
        // alone uses doc_keywords.
        assertEquals(4, manager.getAttrs("documents").length);
        assertEquals(0, manager.getAttrs("nothing").length);
        assertEquals(Arrays.asList(manager.getAttr("keywords")), Arrays.asList(manager.getMultiAttrs()));
        DefaultAttr created = (DefaultAttr) manager.getAttr("created");
        assertEquals(Attr.TYPE_DATE, created.getType());
        assertEquals("created_at", created.getColumnName());
        assertEquals("doc_id", created.getIdname());
        assertEquals("Creation time", created.getDesc());
        assertTrue(manager.getAttr("title").isNotNull());
        assertFalse(created.isNotNull());
        assertNull(manager.getAttr("nothing"));
    }

    @Test
    public void unreadableFileIsNamed() {
        try {
            DefaultAttrManager.getAttrManager("conf/missing.properties");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("conf/missing.properties"));
        }
    }

    @Test
    public void setsAndReadsEachType() throws Exception {
        // A fixed millisecond value lets the read-back date be compared exactly.
        Date created = new Date(1700000000123L);
        assertTrue(manager.setAttrValue(101, "title", "Report").isSuccess());
        manager.setAttrValue(101, manager.getAttr("pages"), Long.valueOf(12));
        manager.setAttrValue(101, "price", Double.valueOf(2.5));
        manager.setAttrValue(101, "created", created);
        // The second write updates the existing row, replacing 12 with 13.
        manager.setAttrValue(101, "pages", Long.valueOf(13));
        assertEquals("Report", manager.getAttrValue(101, "title"));
        // A new DefaultAttr with only a name still finds the value, because the lookup goes by
        // name.
        assertEquals(Long.valueOf(13), manager.getAttrValue(101, new DefaultAttr("pages")));
        assertEquals(Double.valueOf(2.5), manager.getAttrValue(101, "price"));
        assertEquals(created, manager.getAttrValue(101, "created"));
        // A record with no rows reads as null.
        assertNull(manager.getAttrValue(102, "title"));
    }

    @Test
    public void addsAndReplacesMultiValues() throws Exception {
        manager.addAttrValue(201, "keywords", "a");
        // The list adds two rows, giving three keywords together with "a".
        manager.addAttrValue(201, manager.getAttr("keywords"), Arrays.asList("b", "c"));
        manager.addAttrValue(202, "keywords", "other");
        assertEquals(new HashSet(Arrays.asList("a", "b", "c")),
                new HashSet((Vector) manager.getAttrValue(201, "keywords")));
        // Setting replaces all of record 201's keywords, while record 202 keeps its own.
        manager.setAttrValue(201, "keywords", "d");
        assertEquals(new Vector(Arrays.asList("d")), manager.getAttrValue(201, "keywords"));
        assertEquals(new Vector(Arrays.asList("other")), manager.getAttrValue(202, "keywords"));
    }

    @Test
    public void setsFromAHashtable() throws Exception {
        Hashtable values = new Hashtable();
        values.put("title", "From a table");
        // Keys may mix attribute names and Attr objects.
        values.put(manager.getAttr("pages"), Long.valueOf(7));
        assertTrue(manager.setAttrValues(301, values).isSuccess());
        Hashtable more = new Hashtable();
        more.put("keywords", "k");
        assertTrue(manager.addAttrValues(301, more).isSuccess());
        Hashtable byAttr = manager.getAttrValues(301);
        // Three values: title, pages and keywords; price and created were never set.
        assertEquals(3, byAttr.size());
        assertEquals(Long.valueOf(7), byAttr.get(manager.getAttr("pages")));
        assertEquals(Collections.singletonMap("title", "From a table"),
                manager.getAttrNameValues(301, new String[]{"title", "price"}));
        assertEquals(1, manager.getAttrValues(301, new String[]{"pages", "created"}).size());
    }

    @Test
    public void clearsValues() throws Exception {
        manager.setAttrValue(401, "title", "t");
        manager.setAttrValue(401, "price", Double.valueOf(1));
        manager.setAttrValue(401, "pages", Long.valueOf(1));
        manager.addAttrValue(401, "keywords", "k");
        assertTrue(manager.removeAttrValue(401, "price").isSuccess());
        assertTrue(manager.removeAttrValues(401, manager.getAttr("keywords")).isSuccess());
        // Setting null clears the value just as removeAttrValue does.
        assertTrue(manager.setAttrValue(401, "pages", null).isSuccess());
        assertEquals(Collections.singleton("title"), manager.getAttrNameValues(401, manager.getAttrNames()).keySet());
    }

    @Test
    public void errorsChangeNothing() throws Exception {
        manager.setAttrValue(501, "title", "kept");
        Result unknown = manager.setAttrValue(501, "nothing", "x");
        assertTrue(unknown.isError());
        assertTrue(unknown.getFullMessage().contains("nothing"));
        // Title is notNull in the file, so both removing it and setting it to null are refused.
        assertTrue(manager.removeAttrValue(501, "title").isError());
        assertTrue(manager.setAttrValue(501, "title", null).isError());
        Hashtable values = new Hashtable();
        values.put("nothing", "x");
        // An unknown name in a bulk add yields an error Result too.
        assertTrue(manager.addAttrValues(501, values).isError());
        // None of the refused calls touched the stored title.
        assertEquals("kept", manager.getAttrValue(501, "title"));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void createAttrIsRefused() {
        manager.createAttr("size", Attr.TYPE_LONG, "size");
    }
}
