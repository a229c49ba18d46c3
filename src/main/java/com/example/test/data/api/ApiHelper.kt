/*
 * Declares the network calls the app makes as suspend functions. Each returns the raw Retrofit
 * Response, so callers check the status code and body themselves. ApiHelperImpl forwards each call
 * to ApiService.
 */
package com.example.test.data.api

import com.example.test.data.api.responseModel.GetSubCategoryResponse
import com.example.test.data.api.responseModel.GetWallpaperResponse
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.editorstuff.classes.GetQuotesResponse
import org.json.JSONArray
import retrofit2.Response
import java.util.ArrayList

interface ApiHelper{
    suspend fun getWallpaper(category: String,dec:String,key:String) : Response<GetWallpaperResponse>
    /**
     * The implementation sends dec as the form field "category".
     */
    suspend fun getWallpaper(dec:String,key:String) : Response<GetWallpaperResponse>
    suspend fun getTestSticker(category: String, key: String) : Response<JSONArray>
    suspend fun getCategory(key: String, category: String): Response<GetSubCategoryResponse>
    suspend fun getSubCategory(
        mainCategory: String,
        subCategory: String,
        key: String
    ): Response<GetSubCategoryResponse>
    suspend fun getAnimatedSticker(baseUrl: String): Response<ArrayList<StickerPacksItem>>
    suspend fun getBirthday(key: String, category: String): Response<GetQuotesResponse>
}
