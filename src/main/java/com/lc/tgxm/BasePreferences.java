/*
 * Typed accessors over the AppPreferences key-value store. Each pair uses a fixed key and returns
 * a fixed default when the key is absent. saveObj and queryObj store any serializable object as a
 * Base64 string of its Java serialization, and callers cast the result back.
 */
package com.lc.tgxm;

import com.lc.tgxm.alipay.Base64;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.app.AppPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BasePreferences extends AppPreferences {
    public BasePreferences(AppApplication context, String name) {
        super(context, name);
    }

    /**
     * 设置是否加载过了引导页
     */
    public void saveIsGuide(boolean isGuide) {
        putBoolean("isGuide", isGuide);
    }

    public boolean readIsGuide() {
        return getBoolean("isGuide", false);
    }

    public void saveUserTel(String usertel) {
        putString("usertel", usertel);
    }

    public String readUserTel() {
        return getString("usertel", "");
    }

    public void saveUserPass(String psd) {
        putString("userpass", psd);
    }

    public String readUserPass() {
        return getString("userpass", "");
    }

    public void putImei(String imei) {
        putString("phoneimei", imei);
    }

    public String getImei() {
        return getString("phoneimei", "");
    }

    public void putUserId(int userid) {
        putInt("userid", userid);
    }

    public int getUserId() {
        // -1 means no user id has been saved.
        return getInt("userid", -1);
    }

    public void putLimitDate(String date) {
        putString("limitdate", date);
    }

    /**
     * Returns null when nothing is stored or the text does not match the pattern, because an empty
     * string throws ParseException.
     */
    public Date getLimitDate() {
        Date date = null;
        String strDate = getString("limitdate", "");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            date = df.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public void putOSS_PIC(String name) {
        putString("osspic", name);
    }

    public String getOSS_PIC() {
        return getString("osspic", "");
    }

    public void putRealname(boolean isrn) {
        putBoolean("realname", isrn);
    }

    public boolean getRealname() {
        return getBoolean("realname", false);
    }

    public void putBankstatus(boolean isrn) {
        putBoolean("bankstatus", isrn);
    }

    public boolean getBankstatus() {
        return getBoolean("bankstatus", false);
    }

    public void putPayMethod(int method) {
        putInt("paymethod", method);
    }

    public int getPayMethod() {
        // The default 0 is neither of the values 1 and 2 that WXPayEntryActivity checks for.
        return getInt("paymethod", 0);
    }

    public void putSaleMoney(double money) {
        // Stored as text by concatenation; for example, 12.5 becomes "12.5", which
        // Double.parseDouble reads back.
        putString("salemoney", money + "");
    }

    public String getSaleMoney() {
        return getString("salemoney", "0");
    }

    public void putFavorCode(String code) {
        putString("favorcode", code);
    }

    public String getFavorCode() {
        return getString("favorcode", "");
    }

    public void putSpec(boolean isSpec) {
        putBoolean("isspec", isSpec);
    }

    public boolean getSpec() {
        return getBoolean("isspec", false);
    }

    public void putisFirst(boolean isFirst) {
        putBoolean("isfirst", isFirst);
    }

    public boolean getisFirst() {
        // Defaults to false, so the new-user voucher step runs only after putisFirst(true) has
        // been called.
        return getBoolean("isfirst", false);
    }

    public void putCouponId(String conpon_id) {
        putString("coupon_id", conpon_id);
    }

    public String getCouponId() {
        return getString("coupon_id", "");
    }


    /**
     * @param key 保存在配置文件的key
     * @param obj 要保存的对象，只能保存实现了serializable的对象
     */
    public void saveObj(String key, Object obj) {
        // The object is serialized into memory, and the bytes are Base64-encoded because the store
        // holds strings.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();//初始化一个ByteArrayOutputStream
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bos);//初始化ObjectOutputStream的时候需要ByteArrayOutputStream作为参数
            oos.writeObject(obj);//把对象写入字节流
            //Base64编码并保存
            String value = new String(Base64.encode(bos.toByteArray()));
            putString(key, value);
        } catch (IOException e) {//捕获异常
            e.printStackTrace();
        }
    }

    /**
     * @param key 读取配置文件中key对应的对象
     */
    public Object queryObj(String key) {
        Object object = null;
        // A missing key gives the empty string, so null is returned without any decoding.
        String value = getString(key, "");
        //只有当有数据时才进行解码操作
        if (value != null && !value.equals("")) {
            byte[] valueBytes = Base64.decode(value);
            ByteArrayInputStream bis = new ByteArrayInputStream(valueBytes);//获取了一个ByteArrayInputStream对象
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bis);//初始化ObjectInputStream，ByteArrayInputStream参数
                // Returns a plain Object, which callers must cast. For example, WXPayEntryActivity
                // casts "codelist" to List<MyYouHui>.
                object = ois.readObject();//把对象读出来，返回一个实现了Serializable接口的对象
            } catch (IOException e) {
                // On a decode or class-loading failure, the stack trace is printed and null is
                // returned.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
