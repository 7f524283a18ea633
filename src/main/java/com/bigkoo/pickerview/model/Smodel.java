/*
 * Base picker item: display text, id and an int otoid.
 */
package com.bigkoo.pickerview.model;

/**
 * 通用选择Model，如果需要其他字段请继承
 */
public class Smodel {
    public String text;
    public String id;
    public int otoid;
}
