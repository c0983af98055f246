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
     * Asks for the image of the carousel page that shows adList.get(index) to be loaded into imageView.
     */
    void onLoadImage(Context context, List<Ad> adList, int index, ImageView imageView);
    /**
     * A click on the carousel page that shows adList.get(index).
     */
    void onItemClick(int index);
}
