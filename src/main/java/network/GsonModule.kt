/*
 * Builds a chain of three: the GsonFactory is registered on a GsonBuilder, and the resulting Gson
 * backs Retrofit's converter, so request and response bodies go through the model adapters.
 */
package network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import json.GsonFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson with the adapters of the server's JSON models.
 */
class GsonModule {
    fun provideTypeAdapterFactory(): TypeAdapterFactory = GsonFactory()

    fun provideGson(factory: TypeAdapterFactory): Gson = GsonBuilder().registerTypeAdapterFactory(factory).create()

    fun provideConverterFactory(gson: Gson): GsonConverterFactory = GsonConverterFactory.create(gson)
}
