/*
 * Runs each request in viewModelScope and publishes the use case's Result to the matching
 * LiveData, which LoginActivity observes.
 */
package com.feature.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.store.usecase.ViewModelType
import com.domain.model.User
import com.domain.model.result.Result
import kotlinx.coroutines.launch

/** Login screen's model: the SMS request's and the login's results. */
class AuthViewModel(private val useCase: ViewModelType) : ViewModel() {
    val smsResult = MutableLiveData<Result<Any>>()
    val loginResult = MutableLiveData<Result<User>>()

    fun getSMS(phone: String) {
        // Each call launches its own request; after repeated taps, the answer that lands last is
        // the one kept.
        viewModelScope.launch { smsResult.value = useCase.getSMS(phone) }
    }

    fun login(phone: String, code: String) {
        viewModelScope.launch { loginResult.value = useCase.login(phone, code) }
    }
}
