/*
 * Serializable teacher record whose fields, including money amounts and id lists, are kept as text
 * and default to empty.
 */
package com.calravia.stu.model.bean

import java.io.Serializable

class TeachersBean : Serializable {
    var id: Int = 0
    /**
     * Starts at 5 rather than 0, so an unset rating reads as the top score.
     */
    var rating: Float = 5f
    var evaluat: String = ""
    var teacher_name: String = ""
    var teacher_avatar: String = ""
    var grade_ids: String = ""
    var subject_ids: String = ""
    var teacher_vita: String = ""
    var teaching: String = ""
    var teacher_introvideo: String = ""
    var teach_time: String = ""
    var education: String = ""
    var total_hours: String = ""
    var teacher_money: String = ""
    var teacher_zmoney: String = ""
    var teacher_zdismoney: String = ""
    var sex: String = ""
    var flag: String = ""
    var tag_ids: String = ""
}
