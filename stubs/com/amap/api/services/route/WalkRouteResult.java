// Stand-in for Amap's walk route result (the real SDK can't run here): only a type for
// RouteSearch.OnRouteSearchListener; the app plans no walk routes.
package com.amap.api.services.route;

public class WalkRouteResult {
}
