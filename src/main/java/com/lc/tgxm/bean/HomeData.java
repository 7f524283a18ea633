/*
 * Declares an empty class with no fields or methods.
 */
package com.lc.tgxm.bean;

public class HomeData {

}
