/*
 * Turns the repository's Result into a plain message for the screen: the success data itself, or
 * the error's text.
 */
package com.feedback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.FeedbackRepository
import com.domain.model.result.Result
import com.network.bean.FeedbackRequest
import kotlinx.coroutines.launch

/** Sends the feedback form; submitResult() gives the backend's answer or the error's message. */
class FeedbackViewModel(private val repository: FeedbackRepository) : ViewModel() {
    private val result = MutableLiveData<String>()

    fun submitResult(): LiveData<String> = result

    fun submitFeedback(request: FeedbackRequest) {
        viewModelScope.launch {
            // An error without a message falls back to the exception's toString(), so an error
            // never posts null.
            result.value = when (val answer = repository.sendFeedback(request)) {
                is Result.Success -> answer.data
                is Result.Error -> answer.exception.message ?: answer.exception.toString()
            }
        }
    }
}
