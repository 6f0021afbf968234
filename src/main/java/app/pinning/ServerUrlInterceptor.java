/*
 * Sends each OkHttp request to the configured server. It drops the request's first path segment,
 * puts the server's base URL in front, and re-appends the original encoded query. Settings given
 * through setServerSettings take priority. Until then, or after null is passed, the current server
 * from MobileConfig is read on each request.
 */
package app.pinning;

import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.config.MobileServerSettings;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ServerUrlInterceptor implements Interceptor {
    private MobileServerSettings serverSettings = null;

    ServerUrlInterceptor() {
    }

    public void setServerSettings(MobileServerSettings mobileServerSettings) {
        this.serverSettings = mobileServerSettings;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        List<String> encodedPathSegments = request.url().encodedPathSegments();
        // OkHttp always reports at least one path segment, so this subList is safe. For a path
        // /ignored/a/b with query x=1 and base URL B, the result is B/a/b?x=1.
        List<String> subList = encodedPathSegments.subList(1, encodedPathSegments.size());
        StringBuilder urlBuilder = new StringBuilder();
        MobileServerSettings mobileServerSettings = this.serverSettings;
        if (mobileServerSettings == null) {
            mobileServerSettings = MobileConfig.getInstance().getCurrentServer();
        }
        urlBuilder.append(mobileServerSettings.getBaseURL());
        for (String str : subList) {
            urlBuilder.append("/");
            urlBuilder.append(str);
        }
        if (request.url().encodedQuery() != null) {
            urlBuilder.append("?");
            urlBuilder.append(request.url().encodedQuery());
        }
        HttpUrl parsedUrl = HttpUrl.parse(urlBuilder.toString());
        // If the built string does not parse, the request goes on with its original URL.
        if (parsedUrl != null) {
            request = request.newBuilder().url(parsedUrl).build();
        }
        return chain.proceed(request);
    }
}
