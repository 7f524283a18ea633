/*
 * Serializable grade record with id, name, stage id and status.
 */
package com.calravia.stu.model.bean

import java.io.Serializable

class SGradeBean: Serializable{
    var id: Int = 0
    var grade_name: String = ""
    var stage_id: Int = 0
    var status: Int = 0
}
