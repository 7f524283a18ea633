/*
 * Serializable message record whose read flag and notification id can be changed.
 */
package com.calravia.stu.model.bean

import java.io.Serializable

data class MessageBean(val type: Int? = null,
                       val date: String? = null, val content: String? = null,
                       val bigImgurl: String? = null, var hasRead: Boolean, var notificationId: Int ): Serializable
