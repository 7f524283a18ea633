/*
 * An empty serializable type with no fields, so it carries no data.
 */
package com.calravia.stu.model.bean;

import java.io.Serializable;

public class BuyClassBean implements Serializable {
}
