/*
 * Passes each request on to the ApiHelper method of the same name. Any null string argument
 * becomes "" through orEmpty, so ApiHelper only ever gets non-null strings. The two getWallpaper
 * overloads differ only in whether a category is sent.
 */
package com.example.test.data.repository

import com.example.test.data.api.ApiHelper
import javax.inject.Inject

class MainRepository @Inject constructor(private val apiHelper: ApiHelper) {

    /**
     * For example, getWallpaper(null, "x", null) calls apiHelper.getWallpaper("", "x", "").
     */
    suspend fun getWallpaper(category: String?, dec: String, key: String?) =
        apiHelper.getWallpaper(category.orEmpty(), dec, key.orEmpty())

    suspend fun getWallpaper(dec: String, key: String?) = apiHelper.getWallpaper(dec, key.orEmpty())

    suspend fun getCategory(key: String?, category: String?) =
        apiHelper.getCategory(key.orEmpty(), category.orEmpty())

    suspend fun getSubCategory(mainCategory: String?, subCategory: String?, key: String?) =
        apiHelper.getSubCategory(mainCategory.orEmpty(), subCategory.orEmpty(), key.orEmpty())

    suspend fun getAnimatedSticker(baseUrl: String?) = apiHelper.getAnimatedSticker(baseUrl.orEmpty())

    suspend fun getBirthday(key: String?, category: String?) =
        apiHelper.getBirthday(key.orEmpty(), category.orEmpty())
}
