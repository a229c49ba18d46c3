/*
 * Fetches wallpaper, category, sticker-pack and animated-sticker data through MainRepository and
 * publishes each outcome as a Resource on its own LiveData stream. Every fetch method launches a
 * coroutine in viewModelScope, asks NetworkHelper for connectivity, calls one repository method,
 * and then posts a success only when the payload's key field is non-null. HTTP failures, missing
 * payloads and thrown exceptions all end as Resource.error with null data. When offline, the
 * methods only show a toast through the passed Context and post nothing, so each stream keeps its
 * previous value. The streams are independent, so the methods may be called in any order.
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
import com.example.test.data.api.responseModel.GetSubCategoryResponse
import com.example.test.data.api.responseModel.GetWallpaperResponse
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.data.repository.MainRepository
import com.example.test.utils.AppLog
import com.example.test.utils.AppUtil
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Both collaborators come in through constructor injection. Apart from them, the only state is the
 * five response streams below.
 */
class WallpaperViewModel @Inject constructor(
    private val mainRepository: MainRepository,
    private val networkHelper: NetworkHelper
) : ViewModel() {

    /**
     * Each stream pairs a private MutableLiveData, written only with postValue from the
     * coroutines, with a public read-only LiveData getter, so observers cannot push values.
     */
    private val _getWallpaperResponse = MutableLiveData<Resource<GetWallpaperResponse>>()
    val getWallpaperResponse: LiveData<Resource<GetWallpaperResponse>>
        get() = _getWallpaperResponse

    /**
     * Holds the parsed animated sticker pack list. Unlike the other streams, its success test is
     * only that the body is non-null.
     */
    private val _getAnimatedStickerResponse =
        MutableLiveData<Resource<ArrayList<StickerPacksItem>>>()
    val getAnimatedStickerResponse: LiveData<Resource<ArrayList<StickerPacksItem>>>
        get() = _getAnimatedStickerResponse

    /**
     * Shares GetWallpaperResponse with the wallpaper stream but is fed by getCategoryWallpaper,
     * which calls the repository without a category.
     */
    private val _getCategoryResponse = MutableLiveData<Resource<GetWallpaperResponse>>()
    val getCategoryResponse: LiveData<Resource<GetWallpaperResponse>>
        get() = _getCategoryResponse

    /**
     * Both WS streams carry GetSubCategoryResponse and treat a null stickerPacks field as an
     * error.
     */
    private val _getWSCategoryResponse = MutableLiveData<Resource<GetSubCategoryResponse>>()
    val getWSCategoryResponse: LiveData<Resource<GetSubCategoryResponse>>
        get() = _getWSCategoryResponse

    private val _getWSSubCategoryResponse = MutableLiveData<Resource<GetSubCategoryResponse>>()
    val getWSSubCategoryResponse: LiveData<Resource<GetSubCategoryResponse>>
        get() = _getWSSubCategoryResponse

    /**
     * Reports connectivity synchronously to the callback at the moment of the call. It launches no
     * coroutine and touches no stream.
     */
    fun checkNetworkStatus(isNetwork: (Boolean) -> Unit) {
        isNetwork.invoke(networkHelper.isNetworkConnected())
    }

    fun getWallpaper(category: String?, mContext: Context, apiKey: String?) {
        // viewModelScope is cancelled when the ViewModel is cleared, so a request started here
        // does not outlive it.
        viewModelScope.launch {
            try {
                // When offline, the else branch only toasts using mContext. Nothing is posted, so
                // observers get no callback for this call.
                if (networkHelper.isNetworkConnected()) {
                    var response = mainRepository.getWallpaper(category, "true", apiKey)
                    AppLog.i("getWallpaperResponse : $response")
                    // isSuccessful means an HTTP code from 200 to 299. Any other code is posted as
                    // an error with the raw error body text, which the template renders as "null"
                    // when there is no error body.
                    if (response.isSuccessful) {
                        val homeListResponse = Resource.success(response.body())
                        // A 2xx reply counts as success only if the nested data field is present.
                        // For example, a body with data null and a message goes to the else
                        // branch.
                        if (homeListResponse.data?.data != null) {
                            // postValue hands the value to the main thread. If several posts
                            // arrive before it runs, observers see only the last one.
                            _getWallpaperResponse.postValue(homeListResponse)
                        } else {
                            // If the body or its message is null, the !! throws
                            // NullPointerException, and the catch block posts that exception's
                            // text instead of a server message.
                            _getWallpaperResponse.postValue(Resource.error(response.body()?.message!!, null))
                        }
                    } else _getWallpaperResponse.postValue(
                        Resource.error("${response.errorBody()?.string()}", null)
                    )
                } else
                    AppUtil.displayToast(mContext, mContext.resources.getString(R.string.internet_connection))
            } catch (e: Exception) {
                // Catches whatever the repository call or the !! above throws. The message falls
                // back to toString when localizedMessage is null.
                _getWallpaperResponse.postValue(Resource.error(e.localizedMessage ?: e.toString(), null))
            }
        }
    }

    fun getCategoryWallpaper(mContext: Context, apiKey: String?) {
        viewModelScope.launch {
            try {
                if (networkHelper.isNetworkConnected()) {
                    // Calls the two-argument repository getWallpaper, so no category is sent. The
                    // result goes to the category stream, not the wallpaper stream.
                    var response = mainRepository.getWallpaper("true", apiKey)
                    AppLog.i("_getCategoryResponse : $response")
                    if (response.isSuccessful) {
                        val categoryListResponse = Resource.success(response.body())
                        // Uses the same rule as getWallpaper: success needs the nested data field,
                        // and a null body or message again ends in the catch block.
                        if (categoryListResponse.data?.data != null) {
                            _getCategoryResponse.postValue(categoryListResponse)
                        } else {
                            _getCategoryResponse.postValue(
                                Resource.error(
                                    response.body()?.message!!,
                                    null
                                )
                            )
                        }
                    } else _getCategoryResponse.postValue(
                        Resource.error(
                            "${response.errorBody()?.string()}",
                            null
                        )
                    )
                } else
                    AppUtil.displayToast(
                        mContext,
                        mContext.resources.getString(R.string.internet_connection)
                    )
            } catch (e: Exception) {
                _getCategoryResponse.postValue(Resource.error(e.localizedMessage ?: e.toString(), null))
            }
        }
    }

    fun getWSCategory(mContext: Context, category: String?, apiKey: String?) {
        viewModelScope.launch {
            try {
                if (networkHelper.isNetworkConnected()) {
                    // The repository takes apiKey first and category second here, the reverse of
                    // the parameter order of this method.
                    var response = mainRepository.getCategory(apiKey, category)
                    AppLog.i("getCategoryResponse : $response")
                    if (response.isSuccessful) {
                        val categoryListResponse = Resource.success(response.body())
                        // Success is judged by the stickerPacks field of GetSubCategoryResponse,
                        // not by a data field.
                        if (categoryListResponse.data?.stickerPacks != null) {
                            _getWSCategoryResponse.postValue(categoryListResponse)
                        } else {
                            _getWSCategoryResponse.postValue(
                                Resource.error(
                                    response.body()?.message!!,
                                    null
                                )
                            )
                        }
                    } else _getWSCategoryResponse.postValue(
                        Resource.error(
                            "${response.errorBody()?.string()}",
                            null
                        )
                    )
                } else
                    AppUtil.displayToast(mContext, mContext.resources.getString(R.string.internet_connection))
            } catch (e: Exception) {
                _getWSCategoryResponse.postValue(Resource.error(e.localizedMessage ?: e.toString(), null))
            }
        }
    }

    fun getAnimatedSticker(mContext: Context, baseUrl: String?, apiKey: String?) {
        viewModelScope.launch {
            try {
                if (networkHelper.isNetworkConnected()) {
                    var response =
                        mainRepository.getAnimatedSticker(baseUrl)
                    AppLog.i("getCategoryResponse : $response")
                    if (response.isSuccessful) {
                        val categoryListResponse = Resource.success(response.body())
                        // The body is the sticker list itself, so a non-null body is enough. An
                        // empty list also counts as success.
                        if (categoryListResponse.data != null) {
                            _getAnimatedStickerResponse.postValue(categoryListResponse)
                        } else {
                            // A 2xx reply without a body gets this fixed message, because no
                            // server message is available to forward.
                            _getAnimatedStickerResponse.postValue(
                                Resource.error(
                                    "Something went wrong",
                                    null
                                )
                            )
                        }
                    } else _getAnimatedStickerResponse.postValue(
                        Resource.error(
                            "${response.errorBody()?.string()}",
                            null
                        )
                    )
                } else
                    AppUtil.displayToast(
                        mContext,
                        mContext.resources.getString(R.string.internet_connection)
                    )
            } catch (e: Exception) {
                _getAnimatedStickerResponse.postValue(Resource.error(e.localizedMessage ?: e.toString(), null))
            }
        }
    }

    fun getWSSubCategory(
        mainCategory: String?,
        subCategory: String?,
        mContext: Context,
        apiKey: String?
    ) {
        viewModelScope.launch {
            try {
                if (networkHelper.isNetworkConnected()) {
                    // Both category names are passed on as given, nulls included, with no check
                    // made here.
                    var response =
                        mainRepository.getSubCategory(mainCategory, subCategory, apiKey)
                    AppLog.i("getSubCategoryResponse : $response")
                    if (response.isSuccessful) {
                        val imageSubCategoryResponse = Resource.success(response.body())
                        // Follows the same stickerPacks rule as getWSCategory but posts to the
                        // sub-category stream.
                        if (imageSubCategoryResponse.data?.stickerPacks != null) {
                            _getWSSubCategoryResponse.postValue(imageSubCategoryResponse)
                        } else {
                            _getWSSubCategoryResponse.postValue(
                                Resource.error(
                                    response.body()?.message!!,
                                    null
                                )
                            )
                        }
                    } else _getWSSubCategoryResponse.postValue(
                        Resource.error(
                            "${response.errorBody()?.string()}",
                            null
                        )
                    )
                } else
                    AppUtil.displayToast(mContext, mContext.resources.getString(R.string.internet_connection))
            } catch (e: Exception) {
                // Any failure, including a null body or message above, leaves this stream holding
                // an error with no data.
                _getWSSubCategoryResponse.postValue(Resource.error(e.localizedMessage ?: e.toString(), null))
            }
        }
    }

}
