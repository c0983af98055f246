/*
 * Renders native ads for the AnyThink SDK into a single reused FrameLayout inflated from
 * native_ad_item. The SDK calls createView to obtain the container and then renderAdView to fill
 * it; for express ads, the SDK's own media view replaces whatever the container held.
 */
package com.teldatec.gzbfb.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.teldatec.gzbfb.R;

import java.util.ArrayList;
import java.util.List;

// 自渲染视图（原生view渲染）
public class NativeADRender implements ATNativeAdRenderer<CustomNativeAd>{
    Context mContext;

    FrameLayout mDevelopView;
    List<View> mClickView = new ArrayList<>();
    int mNetworkType;

    public NativeADRender(Context context) {
        mContext = context;
    }


    @Override
    public View createView(Context context, int networkType) {
        // Inflated only once; later ads reuse the same container.
        if (mDevelopView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            /*
             * 布局文件 native_ad_item.xml 是由开发者自定义的布局文件，用于展示原生广告素材。
             */
            mDevelopView = (FrameLayout) layoutInflater.inflate(R.layout.native_ad_item, null);// 设置原生view
        }

        mNetworkType = networkType;
        // A view can have only one parent, so the container is detached from its previous host
        // before being handed out again.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // 必须要的一步
        View mediaView = customNativeAd.getAdMediaView(mDevelopView, mDevelopView.getWidth());
        if(customNativeAd.isNativeExpress()) {
            // 视频在其他父布局里面，如果要重新添加必须先remove
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }

            // Express ads supply their own complete view, which fills the width of the container
            // in place of an earlier ad's.
            mDevelopView.removeAllViews();
            mDevelopView.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Returns the list itself, so changes by the caller affect this renderer.
     */
    public List<View> getClickView() {
        return mClickView;
    }
}
