package com.calravia.stu.model.bean;

import java.io.Serializable;

/**
 * description: 充值记录（账户明细列表中的一项）
 */
public class CzDataBean implements Serializable {
    /**
     * Gson fills these from keys of the same names; a key missing from the reply leaves null.
     * money is the amount as the server sends it and is not parsed here.
     */
    private String card;//充值卡号
    private String money;//充值金额
    private String create_time;//充值时间

    public CzDataBean() {
    }

    public String getCard() {
        return card;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }
}
