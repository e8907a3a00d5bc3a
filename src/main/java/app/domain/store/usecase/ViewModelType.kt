package app.domain.store.usecase

import app.auth.FeedbackRemoteDataSource

/** Sign-in use case: asks the backend for an SMS code for a phone, then logs in with it. */
class ViewModelType(private val dataSource: FeedbackRemoteDataSource) {
    suspend fun getSMS(phone: String) = dataSource.getSMS(emptyMap(), phone, "dnykq")

    suspend fun login(phone: String, code: String) = dataSource.login(mapOf("appSource" to "dnykq"), phone, code)
}
