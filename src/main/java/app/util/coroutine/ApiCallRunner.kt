package app.util.coroutine

import com.domain.model.result.Result

object ApiCallRunner {
    /** Runs a backend call; an error it throws (no server, bad answer) becomes Result.Error. */
    suspend fun <T> runSuspend(block: suspend () -> Result<T>): Result<T> = try {
        block()
    } catch (e: Exception) {
        Result.Error(e)
    }
}
