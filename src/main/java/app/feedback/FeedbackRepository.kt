/*
 * Forwards a feedback request to the remote data source and hands back its result.
 */
package app.feedback

import com.network.bean.FeedbackRequest
import com.domain.model.result.Result
import app.auth.FeedbackRemoteDataSource

/**
 * Class that requests feedback from the remote data source.
 */
class FeedbackRepository(private val remoteDataSource: FeedbackRemoteDataSource) {

    /**
     * Both branches return the same value, so a success or a failure reaches the caller unchanged.
     */
    suspend fun sendFeedback(feedbackRequest: FeedbackRequest): Result<String> = when (val result = remoteDataSource.feedback(feedbackRequest)) {
        is Result.Success -> result
        else -> result
    }

}
