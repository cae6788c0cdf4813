/*
 * Keeps a singleton around an AMap location client and a POI search. init builds the client, a
 * location option and a POI search with an empty query. startLocation registers this object as
 * listener; the first error-free fix is cached, the client is stopped, and the fix goes to the
 * caller's callback and out as a LocationEvent. searchPoi uses that cached fix as the centre of a
 * 5000 m radius search whose results go to the single POI listener. There is also a great-circle
 * distance helper and a permission check.
 */
package com.welrinix.vivi.manager;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiSearch;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.LocationEvent;
import com.syvovia.common.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 定位管理器
 */
public class LocationManager implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    /**
     * Null until init is called; getInstance returns it as is.
     */
    private static LocationManager instance;
    private Context context;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption clientOption = null;
    private AMapLocation lastLocation;
    private OnSuccessGetLocation successCallback;
    private PoiSearch poiSearch;
    private POISearchListener poiListener;

    public interface OnSuccessGetLocation {
        void location(AMapLocation result);
    }

    public interface POISearchListener {
        void onSearch();

        void onError(String error);

        void onSuccess(List<PoiItem> poiItems);
    }

    /**
     * context is the Application passed to init, so holding it does not tie this singleton to an
     * Activity.
     */
    private LocationManager(Context context) {
        this.context = context;
        initClient(context);
    }

    public static void init(Application application) {
        if (instance == null) {
            // Only the first call creates the instance; later calls are ignored.
            instance = new LocationManager(application);
        }
    }

    private void initClient(Context context) {
        //初始化client
        locationClient = new AMapLocationClient(context);

        //设置定位参数
        clientOption = new AMapLocationClientOption();

        //设置地理信息语言为默认
        clientOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        //设置定位模式为高精度模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔，单位ms
        clientOption.setInterval(1000);

        // Empty keyword and city, page 1 with 30 items. searchPoi can replace this query; a null
        // query there keeps this one.
        PoiSearch.Query query = new PoiSearch.Query("", "");
        query.setPageSize(30);
        query.setPageNum(1);
        try {
            // The served search SDK refuses to work until the privacy notice is marked shown and agreed.
            ServiceSettings.updatePrivacyShow(context, true, true);
            ServiceSettings.updatePrivacyAgree(context, true);
            // If AMapException is thrown, poiSearch stays null and searchPoi does nothing at all,
            // not even calling onSearch.
            poiSearch = new PoiSearch(this.context, query);
            poiSearch.setOnPoiSearchListener(this);
        } catch (AMapException e) {
            LogUtil.logError("location", "PoiSearch: " + e.getMessage());
        }
    }

    public void startLocation(OnSuccessGetLocation callback) {
        LogUtil.logError("location", locationClient + " -mlocationClient.isStarted()" + locationClient.isStarted());
        if (locationClient != null) {
            // Only one callback is kept; a new startLocation replaces the previous caller's
            // callback.
            this.successCallback = callback;
            //设置定位监听
            locationClient.setLocationListener(this);
            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * Refreshes from the client's last known location when it has one; otherwise the last fix
     * that onLocationChanged received (null before any).
     */
    public AMapLocation getLastLocation() {
        if (locationClient != null && locationClient.getLastKnownLocation() != null) {
            lastLocation = locationClient.getLastKnownLocation();
        }
        return lastLocation;
    }

    public static LocationManager getInstance() {
        return instance;
    }

    public void stopLocation() {
        // Stops only a running client; calling it when already stopped does nothing.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            //可在其中解析amapLocation获取相应内容。
            if (aMapLocation.getErrorCode() == 0) {
                lastLocation = aMapLocation;
                //定位成功后停止定位
                locationClient.stopLocation();
                LogUtil.logError("location", "onLocationChanged:" + lastLocation.getAddress());
                //定位回调
                if (successCallback != null) {
                    successCallback.location(lastLocation);
                }
                EventBus.getDefault().post(new LocationEvent(lastLocation));
            } else {
                //定位失败:
                //errInfo是错误信息
                LogUtil.logError("location", this.getClass().getSimpleName() + "-" + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 计算两个位置的距离
     *
     * @param lat_a 纬度1
     * @param lng_a 经度1
     * @param lat_b 纬度2
     * @param lng_b 经度2
     * @return 两个位置的距离，单位：米
     */
    public double distanceBetween(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Degrees to radians (pi/180). The spherical law of cosines on a 6371 km radius gives
        // meters: one degree of longitude on the equator gives about 111195 m. Rounding can take
        // the cosine just above 1 for (nearly) equal points, so it is capped at 1.
        double rad = 0.017453292519943295;
        double a1 = rad * lat_a;
        double b1 = rad * lat_b;
        double sinProduct = Math.sin(a1) * Math.sin(b1);
        double cosProduct = Math.cos(a1) * Math.cos(b1);
        // acos returns 0 to pi, so the result ranges from 0 to about 20015 km; identical points
        // give 0.
        return Math.acos(Math.min(1.0, Math.cos(rad * lng_b - rad * lng_a) * cosProduct + sinProduct)) * 6371.0 * 1000.0;
    }

    /**
     * 判断位置是否有效
     *
     * @param location 位置信息
     * @return true: 无效 ; false: 有效
     */
    public static boolean isInvalidLocation(Location location) {
        // Only exactly (0, 0) counts as invalid; latitude 0 with longitude 10 is treated as valid.
        return location == null || (location.getLatitude() == 0 && location.getLongitude() == 0);
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Code 1000 passes the POI list to the listener. Any other code is logged and reported as
        // the no_value string. With no listener the result is dropped.
        if (poiListener != null && code == 1000) {
            poiListener.onSuccess(result.getPois());
        } else if (poiListener != null && code != 1000) {
            Log.e(LocationManager.class.getSimpleName(), "onPoiSearched:" + code);
            poiListener.onError(context.getString(R.string.no_value));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * onSearch always comes first when a listener is set. The search needs lastLocation, which
     * only onLocationChanged or getLastLocation fill, so a location must be obtained before
     * calling this; otherwise the listener gets cannot_get_location. The bound is a 5000 m radius
     * around that point, and the search runs asynchronously and answers through onPoiSearched.
     */
    public void searchPoi(PoiSearch.Query query) {
        if (poiSearch != null) {
            if (poiListener != null) {
                poiListener.onSearch();
            }
            if (lastLocation != null) {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lastLocation.getLatitude(),
                        lastLocation.getLongitude()), 5000));
                if (query != null) {
                    poiSearch.setQuery(query);
                }
                poiSearch.searchPOIAsyn();
            } else {
                if (poiListener != null) {
                    poiListener.onError(context.getString(R.string.cannot_get_location));
                }
            }
        }
    }

    public void setPoiListener(POISearchListener searchListener) {
        this.poiListener = searchListener;
    }

    public void clearPoiListener() {
        this.poiListener = null;
    }

    public boolean hasLocationPermission() {
        // True only when both fine and coarse location are granted.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
