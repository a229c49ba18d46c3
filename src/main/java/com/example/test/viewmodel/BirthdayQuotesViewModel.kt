/*
 * Fetches birthday quotes through the repository on a ViewModel coroutine and publishes the
 * outcome as a Resource in LiveData. Connectivity is checked first; when offline, a toast is shown
 * and nothing is posted, so observers see no change. Only a successful response with non-null
 * statusData posts success; every other outcome posts an error carrying a message.
 */
package com.example.test.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.test.R
import com.example.test.data.api.apiUtils.NetworkHelper
import com.example.test.data.api.apiUtils.Resource
import com.example.test.data.repository.MainRepository
import com.example.test.editorstuff.classes.GetQuotesResponse
import com.example.test.utils.AppLog
import com.example.test.utils.AppUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

class BirthdayQuotesViewModel @Inject constructor(
    private val mainRepository: MainRepository,
    private val networkHelper: NetworkHelper
) : ViewModel() {

    /**
     * Reports connectivity synchronously through the callback, not through LiveData.
     */
    fun checkNetworkStatus(isNetwork: ((Boolean) -> Unit)) {
        val isInternetAvailable = networkHelper.isNetworkConnected()
        isNetwork(isInternetAvailable)
    }

    private val _getBirthdayResponse = MutableLiveData<Resource<GetQuotesResponse>>()
    val getBirthdayResponse: LiveData<Resource<GetQuotesResponse>>
        get() = _getBirthdayResponse

    fun getBirthday(mContext: Context, apiKey: String?, category: String?) {
        viewModelScope.launch {
            try {
                if (networkHelper.isNetworkConnected()) {
                    val response = mainRepository.getBirthday(apiKey, category)
                    AppLog.i("getBirthday : $response")
                    if (response.isSuccessful) {
                        val mResource = Resource.success(response.body())
                        if (mResource.data?.statusData != null) {
                            _getBirthdayResponse.postValue(mResource)
                        } else {
                            // An HTTP success whose body lacks statusData becomes an error using
                            // the body's message; if the body or message is null, the !! throws
                            // and the catch below posts that exception's text instead.
                            _getBirthdayResponse.postValue(Resource.error(response.body()?.message!!, null))
                        }
                    } else {
                        // A non-2xx response carries the raw error body text; a missing error body
                        // becomes the string "null" through toString().
                        _getBirthdayResponse.postValue(Resource.error(response.errorBody()?.string().toString(), null))
                    }
                } else {
                    AppUtil.displayToast(
                        mContext,
                        mContext.resources.getString(R.string.internet_connection)
                    )
                }
            } catch (e: Exception) {
                // Any exception from the request or body handling ends as an error, preferring the
                // localized message.
                _getBirthdayResponse.postValue(Resource.error(e.localizedMessage ?: e.toString(), null))
            }
        }
    }
}
