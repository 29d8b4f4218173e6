// Stand-in for Amap's forward geocoding result (the real SDK can't run here): only a type for
// GeocodeSearch.OnGeocodeSearchListener; nothing in the app geocodes forward.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
