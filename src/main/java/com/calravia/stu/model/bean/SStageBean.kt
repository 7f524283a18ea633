/*
 * Serializable stage record; fields default to zero and empty text.
 */
package com.calravia.stu.model.bean

import java.io.Serializable

class SStageBean : Serializable {
    var id: Int = 0
    var status: Int = 0
    var stage_name: String = ""
}
