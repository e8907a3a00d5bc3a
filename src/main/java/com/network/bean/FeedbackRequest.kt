package com.network.bean

/** The feedback form as the backend receives it (JSON body of postFeedback). */
data class FeedbackRequest(
    var appSource: String = "",
    var appVersion: String = "",
    var deviceId: String = "",
    var content: String = "",
    var contactInformation: String = "",
    var feedbackType: Int = 1
)
