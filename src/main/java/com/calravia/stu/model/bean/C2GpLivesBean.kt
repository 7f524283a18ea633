/*
 * Serializable holder of one live course's fields, from course and teacher details to prices and
 * start and end times; most are nullable, some with preset defaults.
 */
package com.calravia.stu.model.bean

import java.io.Serializable

class C2GpLivesBean: Serializable{
    var course_id: String? = null
    var course_name: String? = "双雄直播课"
    var course_url: String? = ""
    var subject_name: String? = null
    var grade_name: String? = ""
    var teacher_name: String? = null
    var teacher_avatar: String? = null
    var teacher_id: Int? = 0
    var course_content: String? = null
    var money: String? = null
    var discount_money: String? =null
    var over_num: Int? = null
    var teachername: String? = null
    var put_starttime: String? = ""
    var put_endtime: String? = ""
}
