// Stand-in for Amap's MapsInitializer (the real SDK can't run here): the offline map folder, which
// OfflineMapManager keeps its downloaded cities in.
package com.amap.api.maps;

public final class MapsInitializer {
    public static String sdcardDir = "";

    private MapsInitializer() {
    }
}
