/*
 * Runs the attribute manager on the file named by the first argument, storing a title, page count,
 * price, creation time and two keywords for records 1 and 2, printing the name-to-value table,
 * then printing the Result of clearing record 1's title.
 */
package com.zaldavan.attr;

import com.zaldavan.attr.impl.DefaultAttrManager;

import java.util.Date;

/**
 * The README's example: sets and reads back the attributes of two documents.
 */
public class AttrExample {
    public static void main(String[] args) throws Exception {
        AttrManager manager = DefaultAttrManager.getAttrManager(args[0]);
        for (long id = 1; id <= 2; id++) {
            manager.setAttrValue(id, "title", "Document " + id);
            // Pages become 10 and 20 and prices 9.5 and 19.0 for records 1 and 2.
            manager.setAttrValue(id, "pages", Long.valueOf(10 * id));
            manager.setAttrValue(id, "price", Double.valueOf(9.5 * id));
            manager.setAttrValue(id, "created", new Date());
            manager.addAttrValue(id, "keywords", "report");
            manager.addAttrValue(id, "keywords", "draft " + id);
            System.out.println(id + ": " + manager.getAttrNameValues(id, manager.getAttrNames()));
        }
        System.out.println("clearing title: " + manager.removeAttrValue(1, "title"));
    }
}
