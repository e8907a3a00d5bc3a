package com.domain.model

/** The signed-in user as the login call answers it. */
data class User(val phone: String = "", val token: String = "")
