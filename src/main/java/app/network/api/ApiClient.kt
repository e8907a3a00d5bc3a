package app.network.api

import com.app.base.App
import com.bs.remote.duoneng.R
import com.domain.model.User
import com.ixsavo.response.ApiResponse
import com.network.bean.FeedbackRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The app's backend. Its address is a setting: the system property "app.api.base" when set,
 * else the string resource api_base_url (this machine: the stand-in in stubs/backend).
 * [service] names which of the app's services is meant; this app has one backend.
 */
class ApiClient(val service: Int) {

    interface Api {
        @POST("feedback")
        suspend fun postFeedback(@Body request: FeedbackRequest): ApiResponse<String>

        @FormUrlEncoded
        @POST("login")
        suspend fun postLogin(@Field("phone") phone: String, @Field("code") code: String, @FieldMap map: Map<String, @JvmSuppressWildcards Any>): ApiResponse<User>

        @FormUrlEncoded
        @POST("sms")
        suspend fun postSms(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Field("phone") phone: String, @Field("from") from: String): ApiResponse<Any>
    }

    fun createApi(): Api = Retrofit.Builder()
        .baseUrl(System.getProperty("app.api.base") ?: App.getContext().getString(R.string.api_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Api::class.java)
}
