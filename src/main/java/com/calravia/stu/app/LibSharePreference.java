/*
 * Static helpers that keep user and cached app data in shared preferences through
 * SharedpreferenceUtil, with each save method paired to a getter on the same key. Single values go
 * through saveData/getData, and each getter passes in its own fallback value. Lists go through
 * saveObj2Sp/queryObj2Sp and are cast back to the list type without a check. BaseActivity resets
 * the login values (XBS id, user id, platform id, sig, usernum, name) when the server reports the
 * account active on another device. A key must be read with the same type it was written with,
 * because the getters cast the stored Object.
 */
package com.calravia.stu.app;

import android.content.Context;

import com.calravia.stu.model.bean.BuyClassBean;
import com.calravia.stu.model.bean.MessageBean;
import com.calravia.stu.model.bean.SGradeBean;
import com.calravia.stu.model.bean.SStageBean;
import com.calravia.stu.model.bean.SSubjectBean;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.model.bean.TeachingMsgBean;
import com.calravia.stu.utils.SharedpreferenceUtil;
import com.calravia.teacher.model.bean.TimerBean;

import java.util.List;

/**
 * Desc   :  保存本地用户信息
 */
public class LibSharePreference {
    /**
     * Preference keys used by the methods below. Several entries (doravatar, doruser_id, usernum,
     * buyClassed, user_name, msgcourseid, msglist) use string literals inside their methods
     * instead, so those keys appear only there.
     */
    public static final String AGENT_ID = "agent_id";
    public static final String USER_ID = "userId";
    public static final String USER_MONEY = "user_money";
    public static final String AVATAR = "avater";
    public static final String BASETIMES = "basetimes";
    public static final String ATTENTION = "attention_teacher";
    public static final String COLLECT_TEACHERIDS = "collect_teacherids";
    public static final String USERSIG = "userSig";
    public static final String BASE_GRADES = "grades";
    public static final String BASE_SUBJECTS = "subjects";
    public static final String BASE_STAGES = "stages";
    public static final String PERSONAL_MSG = "personal_msg";
    public static final String SYSTEM_MSG = "system_msg";
    public static final String OSS_PIC = "oss_pic";
    public static final String PEN_MAC = "pen_mac";
    public static final String PHONE_IMEI = "phone_imei";
    public static final String XBS_USER_ID = "xbs_userId";

    /**
     * BaseActivity writes -1 here to mark the account as logged out.
     */
    public static void saveXBSUserId(Context context, int xbs_id) {
        SharedpreferenceUtil.saveData(context, XBS_USER_ID, xbs_id);
    }

    /**
     * Falls back to -1 when nothing is stored. BaseActivity.checkSSO skips its server check for
     * -1. The int cast needs the value to have been saved as an int.
     */
    public static int getXBSUserId(Context context) {
        return (int) SharedpreferenceUtil.getData(context, XBS_USER_ID, -1);
    }


    /**
     * Personal and system messages use separate keys, so saving one list never replaces the other.
     */
    public static void savePersonalMsgList(List<MessageBean> personalList, Context context) {
        SharedpreferenceUtil.saveObj2Sp(context, PERSONAL_MSG, personalList);
    }

    public static void saveSystemMsgList(List<MessageBean> systemList, Context context) {
        SharedpreferenceUtil.saveObj2Sp(context, SYSTEM_MSG, systemList);
    }

    /**
     * The cast is unchecked. Generic erasure means a wrongly typed element only fails later, when
     * the caller reads it. A stored object that is not a List fails here, at the cast.
     */
    public static List<MessageBean> getPersonalList(Context context) {
        return (List<MessageBean>) SharedpreferenceUtil.queryObj2Sp(context, PERSONAL_MSG);
    }

    public static List<MessageBean> getSystemList(Context context) {
        return (List<MessageBean>) SharedpreferenceUtil.queryObj2Sp(context, SYSTEM_MSG);
    }

    /**
     * Base data for stages, grades and subjects is saved as whole lists, each under its own key.
     * Each save replaces the previous list.
     */
    public static void saveStagesList(List<SStageBean> stageBeanList, Context context) {
        SharedpreferenceUtil.saveObj2Sp(context, BASE_STAGES, stageBeanList);
    }

    public static final void saveGradesList(List<SGradeBean> sGradeBeanList, Context context) {
        SharedpreferenceUtil.saveObj2Sp(context, BASE_GRADES, sGradeBeanList);
    }

    public static final void saveSubjectList(List<SSubjectBean> subjectBeanList, Context context) {
        SharedpreferenceUtil.saveObj2Sp(context, BASE_SUBJECTS, subjectBeanList);
    }

    /**
     * Reads back what saveStagesList stored, with the same unchecked cast as the other list
     * getters.
     */
    public static List<SStageBean> getStages(Context context) {
        return (List<SStageBean>) SharedpreferenceUtil.queryObj2Sp(context, BASE_STAGES);
    }

    public static List<SGradeBean> getGrades(Context context) {
        return (List<SGradeBean>) SharedpreferenceUtil.queryObj2Sp(context, BASE_GRADES);
    }

    public static List<SSubjectBean> getSubjects(Context context) {
        return (List<SSubjectBean>) SharedpreferenceUtil.queryObj2Sp(context, BASE_SUBJECTS);
    }

    /**
     * 收藏老师ID 逗号分隔
     *
     * @param collects
     * @param context
     */
    public static void saveCollectTeachersId(String collects, Context context) {
        // The comma-joined string is stored exactly as given; getCollects splits it.
        SharedpreferenceUtil.saveData(context, COLLECT_TEACHERIDS, collects);
    }

    /**
     * 获取收藏老师ID
     *
     * @param context
     */
    public static String[] getCollects(Context context) {
        // Example: "12,34" becomes ["12","34"], and "12,34," also becomes ["12","34"] because
        // split drops trailing empty strings. With nothing stored, the fallback "" gives an array
        // holding one empty string, not an empty array, so its length is 1.
        return ((String) SharedpreferenceUtil.getData(context, COLLECT_TEACHERIDS, "")).split(",");
    }

    /**
     * 保存用户签名
     *
     * @param context
     * @param usersig
     */
    public static void saveUserSig(Context context, String usersig) {
        // BaseActivity clears this to "" on a forced logout.
        SharedpreferenceUtil.saveData(context, USERSIG, usersig);
    }

    /**
     * 获取用户签名
     *
     * @param context
     * @return
     */
    public static String getUserSig(Context context) {
        return (String) SharedpreferenceUtil.getData(context, USERSIG, "");
    }

    /**
     * 保存用户账号
     *
     * @param context
     * @param id
     */
    public static void saveUserId(Context context, String id) {
        SharedpreferenceUtil.saveData(context, USER_ID, id);
    }

    /**
     * 获取用户账号
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        // Returns "" when no user id has been saved or after BaseActivity clears it.
        return (String) SharedpreferenceUtil.getData(context, USER_ID, "");
    }


    /**
     * 保存用户的agent_id
     *
     * @param context
     * @param agent_id
     */
    public static void saveAgentId(Context context, String agent_id) {
        // Stored as a String, and the getter falls back to "".
        SharedpreferenceUtil.saveData(context, AGENT_ID, agent_id);
    }

    /**
     * 获取用户的agent_id
     *
     * @param context
     * @return
     */
    public static String getAgentId(Context context) {
        return (String) SharedpreferenceUtil.getData(context, AGENT_ID, "");
    }

    /**
     * The balance is kept as a String, not a number.
     */
    public static void saveUserMoney(Context content, String yue) {
        SharedpreferenceUtil.saveData(content, USER_MONEY, yue);
    }

    public static String getUserMoney(Context context) {
        // Falls back to "0" rather than "", so callers get a numeric-looking string even before
        // any save.
        return (String) SharedpreferenceUtil.getData(context, USER_MONEY, "0");
    }

    /**
     * 保存头像地址
     *
     * @param context
     * @param avater
     */
    public static void saveAvatar(Context context, String avater) {
        // Key constant AVATAR, read back by getAvatar.
        SharedpreferenceUtil.saveData(context, AVATAR, avater);
    }

    /**
     * 获取头像地址
     *
     * @param context
     * @return
     */
    public static String getAvatar(Context context) {
        return (String) SharedpreferenceUtil.getData(context, AVATAR, "");
    }


    /**
     * 保存阿里云服务器头像
     *
     * @param context
     * @param pic
     */
    public static void saveOSS_PIC(Context context, String pic) {
        // Kept under its own key, separate from AVATAR.
        SharedpreferenceUtil.saveData(context, OSS_PIC, pic);
    }

    public static String getOSS_PIC(Context context) {
        return (String) SharedpreferenceUtil.getData(context, OSS_PIC, "");
    }


    /**
     * 保存课程时间段
     *
     * @param context
     * @param list
     */
    public static void saveBaseTimes(Context context, List<TimerBean> list) {
        // TimerBean comes from the com.calravia.teacher package and is stored as a whole list.
        SharedpreferenceUtil.saveObj2Sp(context, BASETIMES, list);
    }

    /**
     * 获取base_times
     *
     * @param context
     * @return
     */
    public static List<TimerBean> getBaseTimes(Context context) {
        return (List<TimerBean>) SharedpreferenceUtil.queryObj2Sp(context, BASETIMES);
    }


    /**
     * 保存平台账号的头像地址
     *
     * @param context
     * @param avater
     */
    public static void saveDorAvatar(Context context, String avater) {
        // Uses the literal key "doravatar", which only this pair of methods shares.
        SharedpreferenceUtil.saveData(context, "doravatar", avater);
    }

    /**
     * 获取平台账号的头像地址
     *
     * @param context
     * @return
     */
    public static String getDorAvatar(Context context) {
        return (String) SharedpreferenceUtil.getData(context, "doravatar", "");
    }

    /**
     * 保存平台上的userid
     *
     * @param id
     * @param context
     */
    public static void saveDorUserID(int id, Context context) {
        // BaseActivity writes -1 here on a forced logout, while getDorUserID falls back to 0.
        // Callers therefore see 0 when the id was never set and -1 after it was cleared.
        SharedpreferenceUtil.saveData(context, "doruser_id", id);
    }

    /**
     * 获取平台上的userid
     *
     * @param context
     * @return
     */
    public static int getDorUserID(Context context) {
        // The int cast needs the value to have been saved through saveDorUserID.
        return (int) SharedpreferenceUtil.getData(context, "doruser_id", 0);
    }


    /**
     * 存储关注的老师信息
     *
     * @param teachersBeanList
     * @param context
     */
    public static void saveAttentionTeacherLists(List<TeachersBean> teachersBeanList, Context context) {
        // The getter for this key is teachersBeanList, not a get-prefixed name.
        SharedpreferenceUtil.saveObj2Sp(context, ATTENTION, teachersBeanList);
    }

    public static List<TeachersBean> teachersBeanList(Context context) {
        return (List<TeachersBean>) SharedpreferenceUtil.queryObj2Sp(context, ATTENTION);
    }


    /**
     * 平台上的usernum
     */

    public static void saveUserNum(String usernum, Context context) {
        // Uses the literal key "usernum". BaseActivity resets it to "".
        SharedpreferenceUtil.saveData(context, "usernum", usernum);
    }

    public static String getUserNum(Context context) {
        return (String) SharedpreferenceUtil.getData(context, "usernum", "");
    }

    /**
     * 已购课程
     */
    public static void saveBuyClass(Context context, List<BuyClassBean> buyClassBeanLists) {
        // The key literal "buyClassed" must match in both this method and getBuyClassed.
        SharedpreferenceUtil.saveObj2Sp(context, "buyClassed", buyClassBeanLists);
    }

    public static List<BuyClassBean> getBuyClassed(Context context) {
        return (List<BuyClassBean>) SharedpreferenceUtil.queryObj2Sp(context, "buyClassed");
    }

    /**
     * 保存毫米盒的mac
     *
     * @param context
     * @param mac
     */
    public static void savePenMac(Context context, String mac) {
        // The MAC address string is saved as given, and the getter falls back to "".
        SharedpreferenceUtil.saveData(context, PEN_MAC, mac);
    }

    public static String getPenMac(Context context) {
        return (String) SharedpreferenceUtil.getData(context, PEN_MAC, "");
    }

    /**
     * 存储用户姓名
     */
    public static void saveUserName(Context context, String name) {
        // BaseActivity clears this to "" on a forced logout.
        SharedpreferenceUtil.saveData(context, "user_name", name);
    }

    public static String getUserName(Context context) {
        return (String) SharedpreferenceUtil.getData(context, "user_name", "");
    }


    /**
     * 已上过课的courseID
     */
    public static void saveMsgCourseIdLists(Context context, List<String> idLists) {
        // Course ids are stored as one list under "msgcourseid", and each save replaces the
        // previous list.
        SharedpreferenceUtil.saveObj2Sp(context, "msgcourseid", idLists);
    }

    public static List<String> getMsgCourseIdLists(Context context) {
        return (List<String>) SharedpreferenceUtil.queryObj2Sp(context, "msgcourseid");
    }

    /**
     * 存储所有已上完课的信息
     */
    public static void saveMsgList(Context context, List<TeachingMsgBean> lists) {
        // Stored under "msglist", separate from the course id list above.
        SharedpreferenceUtil.saveObj2Sp(context, "msglist", lists);
    }

    public static List<TeachingMsgBean> getMsgList(Context context) {
        return (List<TeachingMsgBean>) SharedpreferenceUtil.queryObj2Sp(context, "msglist");
    }

    /**
     * 保存手机识别码
     */
    public static void saveImei(Context context, String imei) {
        // BaseActivity compares this value with the sso_id returned by the server.
        SharedpreferenceUtil.saveData(context, PHONE_IMEI, imei);
    }

    public static String getPhoneImei(Context context) {
        // Falls back to "". A blank IMEI still differs from any non-empty server sso_id.
        return (String) SharedpreferenceUtil.getData(context, PHONE_IMEI, "");
    }
}
