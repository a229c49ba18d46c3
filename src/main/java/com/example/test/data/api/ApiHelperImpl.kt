/*
 * Implements ApiHelper by passing each call straight to the Retrofit ApiService that Hilt injects.
 * It adds no error handling, retries or thread switching, so any network or parsing exception from
 * Retrofit reaches the caller's coroutine. Only the argument order and method names differ from
 * ApiService.
 */
package com.example.test.data.api

import com.example.test.data.api.responseModel.GetSubCategoryResponse
import com.example.test.data.api.responseModel.GetWallpaperResponse
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.editorstuff.classes.GetQuotesResponse
import org.json.JSONArray
import retrofit2.Response
import java.util.ArrayList
import javax.inject.Inject

class ApiHelperImpl @Inject constructor(private val apiService: ApiService) : ApiHelper{
    override suspend fun getWallpaper(category: String,dec:String,key:String): Response<GetWallpaperResponse> = apiService.getWallpaper(category,key)

    /**
     * dec fills the category position, so the server receives it as "category".
     */
    override suspend fun getWallpaper(dec: String, key: String): Response<GetWallpaperResponse> = apiService.getWallpaper(dec, key)

    override suspend fun getTestSticker(category: String, key: String): Response<JSONArray>
    = apiService.getTestSticker(category, key)

    /**
     * The argument order key, category matches ApiService.getCategory.
     */
    override suspend fun getCategory(key: String, category: String): Response<GetSubCategoryResponse>
    = apiService.getCategory(key,category)

    override suspend fun getSubCategory(
        mainCategory: String,
        subCategory: String,
        key: String
    ): Response<GetSubCategoryResponse> =
     apiService.getSubCategory(mainCategory,subCategory,key)

    override suspend fun getAnimatedSticker(baseUrl: String): Response<ArrayList<StickerPacksItem>> =
        apiService.getAnimatedSticker(baseUrl)

    /**
     * getBirthday is backed by the quotes endpoint.
     */
    override suspend fun getBirthday(key: String, category: String): Response<GetQuotesResponse> =
        apiService.getQuotes(key,category)


}
