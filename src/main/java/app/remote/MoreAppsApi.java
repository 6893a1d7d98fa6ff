package app.remote;

import app.response.MoreAppsResponse;

import n.d_2;
import n.y.f_2;

/**
 * Retrofit-style service; the annotation value "more_app" is a path resolved against the base URL
 * of whatever client builds this interface.
 */
public interface MoreAppsApi {
    @f_2("more_app")
    d_2<MoreAppsResponse> fetchMoreApps();
}
