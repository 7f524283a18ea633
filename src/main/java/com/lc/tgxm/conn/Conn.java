/*
 * Collects the constants shared by the request classes: host and service base URLs, the response
 * codes their parsers test, secret and encryption settings, a local picture folder, and relative
 * endpoint paths. Base classes refer to SERVICE and HTTPSECRET through HttpServer and HttpSecret,
 * and each request names its path through HttpInlet(Conn.URL_...). Changing a value here therefore
 * changes every request that refers to it. Endpoint paths carry no leading slash, and SERVICE ends
 * with one.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.util.UtilSDCard;

public interface Conn {

    String HOST2 = "http://api.learnapp.example/";
    String HOST3 = "http://api.o2o.example/public/";
    String LOCAL = "http://192.168.1.161/facetoface/public/";

    /**
     * O2O_SERVICE repeats HOST3's text instead of building on it, so editing HOST3 does not move
     * it.
     */
    String O2O_SERVICE = "http://api.o2o.example/public/index.php/interfaces/two/";
    /**
     * Built from HOST2, so changing HOST2 also changes SERVICE and SHAREURL together.
     */
    String SERVICE = HOST2 + "index.php/interfaces/two/";

    String SHAREURL = HOST2 + "index.php/share/index/index";
    String LOGO_PICURL = "http://feedback.storage.example/ohter/about_logo.png";//logo


    // code
    int CODE_SUCCESS = 200;
    /**
     * Parsers test the response code against CODE_SUCCESS, read as an int or, in the Exchange
     * classes, compared as the string CODE_SUCCESS + "". Four of the five shown parsers that copy
     * a failure message into TOAST test CODE_ERR. FreeLoginAsyPost tests CODE_ERR1.
     */
    int CODE_ERR = 422;
    int CODE_ERR1 = 400;

    // json head
    String KEY = "123456781234567812345678";
    String IV = "12345678";
    boolean ENCRYPTABLE = false;// true为使用加密
    /**
     * Used as the HttpSecret value on each of the three base request classes.
     */
    String HTTPSECRET = "Keys";

    /**
     * A method call means this is no compile-time constant: the SD card path is read once, when
     * Conn is initialised, and the folder name ends in a slash so file names can be appended
     * directly.
     */
    String PATH_PIC = UtilSDCard.getSDCardPath() + "学习助手二维码/";

    String URL_GET_URL = "lessons/get_url";

    //获取更新
    String URL_UPDATE_VERSION = "versions/get";
    //获取地区
    String URL_REGION_GET = "region/get";
    //找回密码
    String URL_FORGET_PASS = "users/forget_pass";
    //登陆
    String URL_LOGIN = "users/login";
    //注册
    String URL_REG = "users/reg";
    /**
     * Used by CheckCodeAsyGet, and URL_CHECK_SSO below by CheckSSOLogin.
     */
    String URL_CODE_CHECK = "users/code_check";
    String URL_CHECK_SSO = "users/ssologin";
    //获取用户信息
    String URL_GET_USERINFO = "userinfo/get_userinfo";
    //修改密码
    String URL_MOD_PASS = "users/mod_pass";
    //修改用用户名称
    String URL_SET_NAME = "userinfo/set_name";
    //获取主页列表
    String URL_INDEX_GET = "index/get";
    //获取广告页
    String URL_BANNER_WEB = "index/banner_web";
    String URL_FREEUSER_LOGIN = "freeuser/login";
    //上测
    String URL_USE_SHANGCE = "code/usefirstcode";
    //下测
    String URL_USE_XIACE = "code/usetwocode";
    //上测兑换码
    String URL_EXCHANGE_SHANGCE = "code/firstexchange";
    //下测兑换码
    String URL_EXCHANGE_XIACE = "code/twoexchange";
    //获取URL
    String URL_GETURLGET = "geturl/get";

    //研学服务设置
    String URL_STUDYSET = "study/set";
    //获取研学服务列表
    String STUDY_GET = "study/get";

    //获取服务器协议
    String URL_SERVICE_GET = "service/get";

    //设置意见反馈
    String URL_FEEDBACK_SET = "feedback/set";

    //获取版本号
    String URL_ABOUTGET = "about/get";

    //获取学校列表
    String URL_SCHOOL_GET = "school/get";
    String URL_GRADE_GET = "grade/get";

    //获取优惠码列表
    String URL_GET_YOUHUICODE = "code/get";
    //使用优惠码列表
    String URL_USE_YOUHUICODE = "code/usecode";
    //兑换优惠码列表
    String URL_EXCHANGE_YOUHUICODE = "code/exchange";
    //设置用户身份
    String URL_IDENTITY = "userinfo/set_identity";
    //设置用户学校
    String URL_SET_SCHOOL = "userinfo/set_school";

    /**
     * Differs from URL_COURSE_LIST only in spelling and case but names a different path, so choose
     * by value, not by name.
     */
    String URL_COURSELIST = "Course/courselist";


    //获取课程
    String URL_COURS_GET = "course/get";
    //获取教材小节
    String URL_VERSES = "course/verses";
    //获取章节目录
    String URL_CHAPTERS = "course/chapters";
    //获取章节详细信息
    String URL_COURSEVIEW = "course/view";
    String URL_GET_FRIENDS = "userinfo/get_friends";
    String URL_GET_FRIENDS_INFO = "userinfo/get_friends_info";

    //获取购物车订单信息
    String URL_INDENT_CART_ORDER = "indent/cart_order";
    //购物车生成订单
    String URL_GENERATE_ORDER = "indent/generate_order";
    //订单解析
    String URL_RESOLVE_ORDER = "indent/resolve_order";
    //购物车解析
    String URL_INDENT_RESOLVE_CART = "indent/resolve_cart";

    //0元支付成功
    String URL_ZERO_PAY = "indent/pay_success";
    String URL_ALIPAY_NOTIFYURL = "alipay/notifyurl";
    String URL_WXPAY_OTIFYURL = "wxpay/notifyurl";


    String URL_WITHDRAW_GET = "withdraw/get";
    String URL_WITHDRAW_SET = "withdraw/set";

    //减去余额
    String URL_DEL_YUE = "withdraw/cutpayment";
    //减去抵用
    String URL_DEL_DIYONG = "indent/pay_first";

    //获取微信授权登陆接口
    String URL_THIRD_WEIXIN = "third/weixin";
    //获取qq授权登陆接口
    String URL_THIRD_QQ = "third/qq";
    //获取微博授权登陆接口
    String URL_THIRD_WEIBO = "third/weibo";

    //购物车列表
    String URL_CART_LISTS = "cart/lists";
    //购物车添加
    String URL_CART_ADD = "cart/add";
    //购物车删除
    String URL_CART_REMOVE = "cart/remove";
    //购物车删除所有
    String URL_CART_ALLREMOVE = "cart/allremove";

    /**
     * Shares the codelatest prefix with URL_CASHCODE, which CashCodeAsyGet uses.
     */
    String URL_VALIDATECODE = "codelatest/validecode";
    //兑换验证码
    String URL_CASHCODE = "codelatest/cashcode";

    //获取验证码
    String URL_GET_CODE = "users/get_code";
    //获取学科接口
    String O2O_GET_BASESTAGES = "subjects/baseinfo";
    //登陆接口
    String O2O_LOGINORREG = "users/loginorreg";
    //获取usersig接口
    String O2O_POST_USERSIG = "users/getusersig";
    //设置头像
    String URL_SET_AVATAR = "userinfo/set_avatar";
    //设置地区
    String URL_SET_REGION = "userinfo/set_region";
    //获取用户信息
    String O2O_POST_USERINFO = "users/getuserinfo";
    //获取教材列表
    String URL_PRESS_GET = "press/get";



    String URL_ABOUT_PREFERENTIAL = "about/preferential";



    String URL_BUY_INDEX = "buy/index";
    //购买课程主界面课程列表
    String URL_COURSE_LIST = "buy/course_list";
    //购买课程主界面课时列表
    String URL_LESSONS_LIST = "buy/lessons_list";
    //资金明细
    String URL_MONEYINFO = "userinfo/moneyinfo";
    //提现明细
    String URL_MONEYDETAIL = "userinfo/moneydetail";


    String URL_ORDER_INDEXNON = "order/index_non";
    String URL_ORDER_INDEX = "order/index";
    String URL_ORDER_CONFIRM = "order/confirm";
    String URL_ORDER_DEL = "order/del";

}
