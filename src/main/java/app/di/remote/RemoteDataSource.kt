/*
 * Pairs the Retrofit service with ApiDataSource so the get extensions can wrap service calls in
 * getResult.
 */
package app.di.remote

import app.api.source.ApiDataSource
import jp.symetix.streaming.core.api.RetrofitService

class RemoteDataSource(val service: RetrofitService) : ApiDataSource()
