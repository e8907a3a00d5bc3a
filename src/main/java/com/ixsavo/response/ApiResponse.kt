package com.ixsavo.response

/** The backend's answer: code 200 on success, another code with a message when refused. */
data class ApiResponse<T>(val code: Int, val data: T, val message: String)
