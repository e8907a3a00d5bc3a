package app.ui.legal.user

import app.util.SpUtils

/** The signed-in user's stored keys (written by the login screen). */
object UserSession {
    fun clear() = listOf("is_login", "login_token", "login_phone").forEach { SpUtils.put(it, null) }
}
