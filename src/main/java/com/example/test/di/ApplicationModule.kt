/*
 * Hilt module in the singleton component that supplies the network stack. It builds an
 * OkHttpClient, then a Retrofit with Gson conversion on top of that client, then the ApiService
 * made from that Retrofit, and binds ApiHelperImpl as ApiHelper. Dagger passes the Retrofit into
 * provideApiService and the ApiHelperImpl into provideApiHelper, and @Singleton keeps one instance
 * of each per component.
 */
package com.example.test.di

import com.example.test.ApplicationClass
import com.example.test.data.api.ApiHelper
import com.example.test.data.api.ApiHelperImpl
import com.example.test.data.api.ApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ApplicationModule {

    @Provides
    @JvmStatic
    fun provideApplicationContext() = ApplicationClass()

    @Provides
    @JvmStatic
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @JvmStatic
    @Singleton
    fun getRetroInstance(): Retrofit = Retrofit.Builder()
        .baseUrl(ApplicationClass().getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .client(provideOkHttpClient())
        .build()

    /**
     * Retrofit's create returns an implementation whose methods make the HTTP calls described by
     * ApiService's annotations.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    @Provides
    @JvmStatic
    @Singleton
    fun provideApiHelper(apiHelper: ApiHelperImpl): ApiHelper = apiHelper
}
