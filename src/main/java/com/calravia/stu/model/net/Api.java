/*
 * Holds the app's network endpoint constants as interface fields, which Java makes implicitly
 * public, static and final. Two full base addresses (SERVICE and HOST2) sit beside many relative
 * paths that have no scheme or host. A handful of entries (TEST, the share pages and the logo) are
 * complete addresses on their own. Constants are grouped by feature under the banner comments, and
 * nothing here performs a request.
 */
package com.calravia.stu.model.net;

public interface Api {
    /**
     * Both base addresses end with a slash, so a relative path such as "users/ssologin" can be
     * appended directly without adding a separator.
     */
    String SERVICE="http://api.school.example/public/index.php/interfaces/two/";
    String HOST2="http://api.tutor.example/index.php/interfaces/two/";

    String SERVER_TIME="users/getsystemtimeinfo";// 获取服务器时间
    String TEST="http://api.school.example/public/";
     /////////////////////////学生认证模块//////////////////////////////


    String URL_GET_USERINFO = "userinfo/get_userinfo";// 获取用户信息
    String URL_CHECK_SSO = "users/ssologin";//认证分配用户ID
    String URL_SET_NAME = "userinfo/set_name";//设置用户昵称
    String URL_SET_AVATAR = "userinfo/set_avatar";//设置用户头像
    //分享
    String URL_SHARE_ONE="http://api.school.example/tr/teacherSynopsis.html?teacher_id=";//发起单独点课的分享
    String URL_SHARE_LIVE="http://api.school.example/tr/toLiveFor.html?teacher_id=";//点亮老师的分享
    String URL_SHAREALL="http://api.school.example/tr/ToLiveForTeacher.html?teacher_id=";//总的分享
    String LOGO_PICURL="http://assets.school.example/ohter/about_logo.png";//关于界面logo

    /////////////////////////获取课表//////////////////////////////////
    String STU_GET_BASETIMES="subjects/gettimestr";//获取默认时间数
    String TALK_ENGLISHTIME="subjects/getenglishtimerstr";
    String STU_GET_BASEINFO="subjects/baseinfo";
    /**
     * These payment callback paths for WeChat Pay and Alipay carry no host of their own, like the
     * other relative entries.
     */
    String URL_WXPAY_OTIFYURL = "wxpay/notifyurl";//微信回调地址
    String URL_ALIPAY_NOTIFYURL = "alipay/notifyurl";//支付宝回调地址
    String STU_GET_ALLTEACHERS="subjects/getallteacher";
    String STU_GET_TEACHERCOURSES="course/selectcourses";//获取老师指定的课程
    String STU_COMMENT_TEA = "users/userreviewteach";//学生点评1v1老师
    String STU_COMMENT_TEA_CTC = "users/reviewliveteach";//学生点评C2CPu
    String BUY_USER_COUERS = "users/getbyusercourses";//学生在已购买课程里选择合适的老师

    ////////////////////////个人信息管理//////////////////////////////
    String STU_ALTERICON_POST = "users/synchavatar";//修改头像
    String STU_POST_USERIFO="users/getuserinfo";//获取用户信息
    String MSG_LISTS="users/getmessagelist";//获取消息列表
     /////////////O2O服务//////////////////////
    String STU_POST_PAYO2O = "users/studentfixcourse";//学生o2o支付
    String O2O_ALTER_USERINFO = "users/updateuserinfo";//修改学生，家长的信息
    String O2O_TAG_TEACHER="subjects/getteachertag";//老师标签

    ///////////////////////录题功能///////////////////////////////
    String CHECK_ANOTEPEN="anoto/valideanoto";
    ///////////////////////////////////项目新模块///////////////////////////
    String CZ_STU="users/userfindaccountbyid";//查找账户
    String CREATE_ORSER="users/userorderlivecourse";//创建订单
    String STU_ATTACHTEACHER="users/userattchteacher";
    /**
     * This is the same path as STU_POST_MYC2GPLIVES further down, so both names resolve to one
     * endpoint. Changing the path under one name leaves the other pointing at the old one.
     */
    String LIVE_USER_BUY="course/getownlivecourses";//学生点亮的c2c列表
    //////////////////////////////////C2Cpu直播写至/////////////////////////////////////
    String STU_POST_PAYCARD = "users/paycode";//支付卡密
    String STU_POST_USERSIGN = "users/getusersig";
    String STU_POST_GETROOMNUM = "users/getroomnumbycourseid";//获取一对一课的房间号
    String STU_POST_LIVECOURSE_LIST="course/getuserlivecourses";//获得全部的C2C列表
    //////////////////////////////////C2G直播写至/////////////////////////////////////
    String STU_POST_GETC2GPROOMNUM = "users/getlivecourseroomnum";//获取C2G的公开直播房间
    String STU_REMOTELOGIN="scanlogin/updateuseridbyuuid";// 远程登录
    //////////////////////////////////一对一课程标签写至/////////////////////////////////////
    String STU_POST_MYONELIVES="users/getuseronecourses";
    /////////////////////////////////点亮成功的信息列表///////////////////////////////////
    String STU_BUYC2GP_FREE="users/userzerobuylivecourse";//点亮C2Cpu
    /////////////////////////////////添加关注///////////////////////////////////
    String STU_POST_ADDATTENTION="users/addteacherAttention";//增加关注
    String STU_POST_CANCLEATTENTION="users/cancelteacherAttention";//取消关注

    String STU_POST_MYC2GPLIVES = "course/getownlivecourses";//C2G课程列表
    String TEA_INFO_DATA = "teacher/getteacherinfobytid";//获取老师的信息
}
