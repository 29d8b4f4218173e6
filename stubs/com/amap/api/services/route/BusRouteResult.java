// Stand-in for Amap's bus route result (the real SDK can't run here): only a type for
// RouteSearch.OnRouteSearchListener; the app plans no bus routes.
package com.amap.api.services.route;

public class BusRouteResult {
}
