/*
 * Loads an image URL into an SVGImageView by one of two paths, chosen by how the URL ends. SVG
 * URLs are downloaded with OkHttp off the main thread and parsed with AndroidSVG inside the
 * response callback. The parsed document and the success or failure hook are then posted to the
 * main thread through MainThreadDispatcher. Every other URL goes to Glide, whose listener calls
 * the hooks directly and lets Glide place the drawable into the view.
 */
package com.ralrerix.android.hyper.widgetViews

import android.content.Context
import android.graphics.drawable.Drawable
import app.util.MainThreadDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGImageView
import com.caverock.androidsvg.SVGParseException
import com.ralrerix.android.hypersdk.logging.HyperLog
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class SvgLoader {
    companion object {
        /**
         * Loads an image from the given URL into the given view. SVG files are downloaded and parsed,
         * other images are loaded through Glide. The given callback functions are bound to the result.
         *
         * @param sivImage The SVGImageView to be loaded into
         * @param imageUrl The URL to the image
         */
        fun loadImage(context: Context, sivImage: SVGImageView, imageUrl: String,
                      loadImageSuccess: () -> Unit, loadImageFailure: () -> Unit) {
            // The check is case-sensitive and applies to the whole string, so ".SVG" or a URL with
            // a query string after ".svg" takes the Glide path.
            if (imageUrl.endsWith(".svg")) {
                fetchUrl(
                    context = context,
                    url = imageUrl,
                    callback = svgCallback(
                        sivImage = sivImage,
                        onSuccess = loadImageSuccess,
                        onFailure = loadImageFailure
                    )
                )
            } else {
                loadRaster(
                    view = sivImage,
                    url = imageUrl,
                    successAction = loadImageSuccess,
                    failureAction = loadImageFailure
                )
            }

        }

        fun fetchUrl(context: Context, url: String, callback: Callback) {
            // A client is built on each call, with a disk cache in cacheDir capped at 50 * 1024 *
            // 1024 = 52,428,800 bytes.
            val cachedOkHttpClient = OkHttpClient.Builder()
                    .cache(Cache(context.cacheDir, 50L * 1024 * 1024))
                    .build()

            val request = Request.Builder().url(url).build()
            // enqueue returns at once; the callback later runs on an OkHttp worker thread, not the
            // main thread.
            cachedOkHttpClient.newCall(request).enqueue(callback)
        }

        fun svgCallback(sivImage: SVGImageView,
                        onSuccess: () -> Unit,
                        onFailure: () -> Unit) : Callback {
            return object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Network errors such as a failed connection or a timeout land here rather
                    // than in onResponse.
                    HyperLog.error("SVG Image failed to load with exception: ${e.message}")
                    postFailure(onFailure)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the body stream when the block ends, whichever branch is taken.
                    response.body?.byteStream().use {
                        when {
                            // Only a 2xx code counts as success; any other code is logged and
                            // reported as a failure without parsing the body.
                            response.isSuccessful -> {
                                try {
                                    val svg = SVG.getFromInputStream(it)
                                    // The view is only touched inside the posted block, because
                                    // this callback runs off the main thread.
                                    postSvg(svg, sivImage)
                                    postSuccess(onSuccess)
                                } catch (e: SVGParseException) {
                                    HyperLog.error("Error while parsing SVG Image")
                                    postFailure(onFailure)
                                }
                            }
                            else -> {
                                HyperLog.error("SVG Image request did not succeed: HTTP Code ${response.code}")
                                postFailure(onFailure)
                            }
                        }
                    }
                }
            }
        }

        private fun loadRaster(view: SVGImageView, url: String, successAction: () -> Unit, failureAction: () -> Unit) {
            // The application context ties the request to the app's lifetime rather than to an
            // activity or fragment.
            Glide.with(view.context.applicationContext)
                    .load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            failureAction()
                            // Returning true tells Glide the failure is handled, so it is not
                            // passed on to the view target.
                            return true
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            successAction()
                            // Returning false lets Glide go on and set the drawable into the view.
                            return false
                        }
                    })
                    .transform(MultiTransformation(FitCenter(), CenterInside()))
                    .dontAnimate()
                    .into(view)
        }

        private fun postSvg(svg: SVG, view: SVGImageView) = MainThreadDispatcher.post {
            // Width and height of 100% make the document scale to the view instead of keeping its
            // declared size.
            svg.setDocumentWidth("100%")
            svg.setDocumentHeight("100%")

            view.setSVG(svg)
        }

        private fun postFailure(failureAction: () -> Unit) = MainThreadDispatcher.post { failureAction() }

        private fun postSuccess(successAction: () -> Unit) = MainThreadDispatcher.post { successAction() }
    }
}
