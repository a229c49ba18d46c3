/*
 * Retrofit endpoint definitions. Relative paths resolve against the Retrofit instance's base URL.
 * Each @FormUrlEncoded POST sends its @Field arguments as key=value pairs in the request body, and
 * every call returns the unwrapped Response.
 */
package com.example.test.data.api

import com.example.test.data.api.responseModel.GetSubCategoryResponse
import com.example.test.data.api.responseModel.GetWallpaperResponse
import com.example.test.data.api.responseModel.StickerPacksItem
import com.example.test.editorstuff.classes.GetQuotesResponse
import org.json.JSONArray
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import java.util.ArrayList

interface ApiService {
    @FormUrlEncoded
    @POST("Wallpaper/getWallpaper.php")
    suspend fun getWallpaper(
        @Field("category") category: String,
        @Field("key") key: String
    ): Response<GetWallpaperResponse>

    @FormUrlEncoded
    @POST("WhatsappSticker/test.php")
    suspend fun getTestSticker(
        @Field("category") category: String,
        @Field("key") key: String
    ): Response<JSONArray>

    /**
     * getCategory and getSubCategory post to the same script and differ only in which fields they
     * send.
     */
    @FormUrlEncoded
    @POST("WhatsappSticker/Result.php")
    suspend fun getCategory(@Field("key") key: String, @Field("category") category: String): Response<GetSubCategoryResponse>

    /**
     * The trailing comma after the last parameter is allowed in Kotlin and has no effect.
     */
    @FormUrlEncoded
    @POST("WhatsappSticker/Result.php")
    suspend fun getSubCategory(
        @Field("main_category") mainCategory: String,
        @Field("sub_category") subCategory: String,
        @Field("key") key: String,
    ): Response<GetSubCategoryResponse>


    @GET
    suspend fun getAnimatedSticker(@Url baseUrl: String): Response<ArrayList<StickerPacksItem>>

    @FormUrlEncoded
    @POST("QuotesApi/get_allquotes_category1.php")
    suspend fun getQuotes(@Field("key") key: String, @Field("category") category: String): Response<GetQuotesResponse>

}
