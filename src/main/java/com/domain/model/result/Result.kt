package com.domain.model.result

/** Outcome of a backend call: its data, or the error that ended it. */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
