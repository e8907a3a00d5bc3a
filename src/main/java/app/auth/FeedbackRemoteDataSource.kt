/*
 * Sends feedback, login and SMS-code requests to a remote API and turns each response into a
 * Result. Each request method builds a fresh ApiClient(1), calls one endpoint, and maps status 200
 * to Success with the response data. Any other status becomes an Error wrapping an IOException.
 * The public methods run those request methods through ApiCallRunner.runSuspend.
 */
package app.auth

import com.ixsavo.response.ApiResponse
import com.network.bean.FeedbackRequest
import com.domain.model.User
import com.domain.model.result.Result

import java.io.IOException

import app.network.api.ApiClient
import app.util.coroutine.ApiCallRunner

class FeedbackRemoteDataSource {

    suspend fun requestFeedback(
        request: FeedbackRequest
    ): Result<String> {
        val response: ApiResponse<String> = ApiClient(1).createApi().postFeedback(request)
        // Only code 200 counts as success, so any other code, such as 201, becomes an Error.
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            Result.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    suspend fun requestLogin(
        map: Map<String, Any>,
        phone: String,
        code: String
    ): Result<User> {
        val response: ApiResponse<User> = ApiClient(1).createApi().postLogin(phone, code, map)
        return if (response.code == 200) {
            Result.Success(response.data)
        } else {
            // This error carries only the server message with no prefix, unlike the feedback
            // error.
            Result.Error(IOException(response.message.toString()))
        }
    }

    suspend fun requestSMS(
        headers: Map<String, Any>,
        phone: String,
        from: String
    ): Result<Any> {
        val response = ApiClient(1).createApi().postSms(headers, phone, from)
        return if (response.code == 200) {
            // A missing payload counts as an empty success
            Result.Success(response.data ?: "")
        } else {
            Result.Error(IOException(response.message.toString()))
        }
    }

    /**
     * Each wrapper below passes its arguments unchanged to the matching request method inside
     * ApiCallRunner.runSuspend.
     */
    suspend fun feedback(
        request: FeedbackRequest
    ): Result<String> = ApiCallRunner.runSuspend {
        requestFeedback(request)
    }

    suspend fun login(
        map: Map<String, Any>,
        phone: String,
        code: String
    ): Result<User> = ApiCallRunner.runSuspend {
        requestLogin(map, phone, code)
    }

    suspend fun getSMS(
        headers: Map<String, Any>,
        phone: String,
        from: String
    ): Result<Any> = ApiCallRunner.runSuspend {
        requestSMS(headers, phone, from)
    }
}
