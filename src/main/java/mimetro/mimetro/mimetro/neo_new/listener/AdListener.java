package mimetro.mimetro.mimetro.neo_new.listener;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

/**
 * 广告监听接口
 */
public interface AdListener {
    /**
     * Called with the ads parsed for one request; size is passed separately from adList, so do not
     * assume it equals adList.size().
     */
    void onAdsLoaded(Context context, List<Ad> adList, int size, ImageView imageView);
    /**
     * Reports a failed load with a numeric code instead of an ad list.
     */
    void onError(int errorCode);
}
