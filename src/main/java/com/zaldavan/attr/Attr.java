package com.zaldavan.attr;

/**
 * 属性的根接口
 *   属性有：名字、描述和类型。
 *   类型取值见 TYPE_DATE、TYPE_DOUBLE、TYPE_LONG、TYPE_STRING。
 */
public interface Attr {
    /**
     * Codes returned by getType. They start at 1, so 0 never matches a declared type.
     */
    final static public int TYPE_DATE = 1;
    final static public int TYPE_DOUBLE = 2;//java.lang.Double
    final static public int TYPE_LONG = 3;//java.lang.Long
    final static public int TYPE_STRING = 4;//java.lang.String
    
    
    public String getName();
    public String getDesc();
    
    /**
     * 属性的类型，取值为 TYPE_DATE、TYPE_DOUBLE、TYPE_LONG 或 TYPE_STRING
     * @return
     */
    public int getType();
    
    public void setDesc(String d);
    
    /**
     * 属性的值是否不可以为null。
     * @return
     */
    public boolean isNotNull();
    
    /**
     * 属性的值是否可以为多值。
     * @return
     */
    public boolean isMulti();
    
    
    /**
     * Redeclared so each implementation defines its own equality. DefaultAttr compares by name
     * only.
     */
    public boolean equals(Object obj);
}// end of interface
