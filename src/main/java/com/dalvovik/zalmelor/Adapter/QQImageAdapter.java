/*
 * Binds each FileUtil item to an item_qqimage row whose single ImageView is filled by Glide from
 * the item's file. A tap builds an intent through FileUtil.getImageFileIntent and starts it, and a
 * long press hands the item to the Gongju helper's dialogfm. Row views are recycled through a
 * Zujian holder kept as the view tag.
 */
package com.dalvovik.zalmelor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmelor.Gongju.Gongju;
import com.dalvovik.zalmelor.R;
import com.dalvovik.zalmelor.util.FileUtil;

import java.util.List;

/**
 * 图片列表的适配器
 */
public class QQImageAdapter extends BaseAdapter {
    private Context context;
    List<FileUtil> data;
    Gongju gj;

    public QQImageAdapter(Context context, List<FileUtil> data) {
        this.context = context;
        this.data = data;
        gj = new Gongju(context);
    }

    public View getView(int position, View v, ViewGroup parent) {
        // Only a new row is inflated and has its ImageView looked up; a recycled row reads the
        // cached holder from its tag.
        if (v == null) {
            zujian = new Zujian();
            v = LayoutInflater.from(context).inflate(R.layout.item_qqimage, null);
            zujian.qi_image = (ImageView) v.findViewById(R.id.qi_image);
            v.setTag(zujian);
        } else {
            zujian = (Zujian) v.getTag();
        }
        FileUtil fileUtil = data.get(position);
        Glide.with(context).load(fileUtil.getFile()).into(zujian.qi_image);
        // Both listeners are replaced on each bind so that a recycled row acts on its current
        // item.
        zujian.qi_image.setOnLongClickListener(new ImageLongClickListener(fileUtil));
        zujian.qi_image.setOnClickListener(new ImageClickListener(fileUtil));
        return v;
    }

    class Zujian {
        ImageView qi_image;
    }

    /**
     * Scratch reference to the holder of the row currently being bound, shared across getView
     * calls.
     */
    Zujian zujian;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift if the list changes.
        return position;
    }

    class ImageLongClickListener implements View.OnLongClickListener {
        private final FileUtil fileUtil;

        ImageLongClickListener(FileUtil fileUtil) {
            this.fileUtil = fileUtil;
        }

        public boolean onLongClick(View v) {
            gj.dialogfm(fileUtil);
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        }
    }

    class ImageClickListener implements View.OnClickListener {
        private final FileUtil fileUtil;

        ImageClickListener(FileUtil fileUtil) {
            this.fileUtil = fileUtil;
        }

        public void onClick(View v) {
            Intent intent = FileUtil.getImageFileIntent(fileUtil.getPath());
            // A null intent leaves the tap without effect.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }
}
