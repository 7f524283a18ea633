/*
 * Serializable subject record; grade_ids stays one string, empty unless assigned.
 */
package com.calravia.stu.model.bean

import java.io.Serializable

class SSubjectBean : Serializable {
    var id: Int = 0
    var status: Int = 0
    var grade_ids: String = ""
    var subject_name: String = ""
}
