/*
 * Binds each FileUtil item to a row of the item_qqfile layout, showing its file name, its size
 * text and an icon chosen from its type code, and wires three buttons on each row. The open button
 * builds an Intent from the path through FileUtil.openFile and starts it. The delete button
 * removes the file from disk and then calls removeData on the QQFile host. The third button hands
 * the item to the Gongju helper's dialogfm. Rows are recycled through a Zujian holder stored as
 * the view tag, and the listeners are replaced on every bind.
 */
package com.dalvovik.zalmelor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalmelor.Gongju.Gongju;
import com.dalvovik.zalmelor.QQFile;
import com.dalvovik.zalmelor.R;
import com.dalvovik.zalmelor.util.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 文件列表的适配器
 */
public class QQFileAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load thumbnails through Glide, start intents and show toasts.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so changes the caller makes to it show up once the
     * adapter is notified.
     */
    List<FileUtil> data;
    QQFile qf;
    private Gongju gj;

    public QQFileAdapter(Context context, List<FileUtil> data) {
        this.context = context;
        this.data = data;
        // The cast makes the constructor throw ClassCastException unless the context is a QQFile,
        // and the delete listener relies on this reference to call removeData.
        qf = (QQFile) context;
        gj = new Gongju(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A null convertView means no row is being recycled, so a new row is inflated and its
        // child views are looked up once and cached in a Zujian tag; a recycled row reuses the
        // cached lookups.
        if (v == null) {
            zujian = new Zujian();
            v = LayoutInflater.from(context).inflate(R.layout.item_qqfile, null);
            zujian.qf_icon = (ImageView) v.findViewById(R.id.qf_icon);
            zujian.qf_name = (TextView) v.findViewById(R.id.qf_name);
            zujian.qf_file_size = (TextView) v.findViewById(R.id.qf_filesize);
            zujian.qf_open = (Button) v.findViewById(R.id.qf_open);
            zujian.qf_del = (Button) v.findViewById(R.id.qf_del);
            zujian.qf_message = (Button) v.findViewById(R.id.qf_message);
            v.setTag(zujian);
        } else {
            zujian = (Zujian) v.getTag();
        }
        FileUtil fileMessage = data.get(position);
        String name = fileMessage.getPath();
        // Keeps the part after the last slash, e.g. "/sdcard/a/b.txt" becomes "b.txt"; a path
        // without a slash gives index -1 + 1 = 0, so the whole path is shown.
        name = name.substring(name.lastIndexOf("/") + 1, name.length());
        zujian.qf_name.setText(name);
        zujian.qf_file_size.setText(fileMessage.getFile_size());
        // Type codes 2 and 6 load the file itself through Glide as the icon; codes 0, 1, 3, 4, 5
        // and 7 each map to a fixed drawable, and any other code falls back to the generic file
        // icon.
        switch (fileMessage.getType()) {
            case 0:
                zujian.qf_icon.setImageResource(R.drawable.ic_file_apk);
                break;
            case 1:
                zujian.qf_icon.setImageResource(R.drawable.ic_file_txt);
                break;
            case 2:
                Glide.with(context).load(fileMessage.getFile()).into(zujian.qf_icon);
                break;
            case 3:
                zujian.qf_icon.setImageResource(R.drawable.ic_file_doc);
                break;
            case 4:
                zujian.qf_icon.setImageResource(R.drawable.ic_file_xls);
                break;
            case 5:
                zujian.qf_icon.setImageResource(R.drawable.ic_file_music);
                break;
            case 6:
                Glide.with(context).load(fileMessage.getFile()).into(zujian.qf_icon);
                break;
            case 7:
                zujian.qf_icon.setImageResource(R.drawable.ic_file_zip);
                break;
            default:
                zujian.qf_icon.setImageResource(R.drawable.ic_file);
                break;
        }

        // New listeners are set on every bind because a recycled row would otherwise still act on
        // the item it showed before.
        zujian.qf_open.setOnClickListener(new OpenFileClickListener(fileMessage));
        // The captured position is the one at bind time, and it is the value removeData receives
        // after a successful delete.
        zujian.qf_del.setOnClickListener(new DeleteFileClickListener(fileMessage, position));
        zujian.qf_message.setOnClickListener(new FileMessageClickListener(fileMessage));

        return v;
    }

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
        // The list position doubles as the id, so an item's id changes when items before it are
        // removed or reordered.
        return position;
    }

    /**
     * Holds a row's child views and is stored as the row's tag, so findViewById runs only when the
     * row is first inflated.
     */
    class Zujian {
        ImageView qf_icon;
        TextView qf_name;
        TextView qf_file_size;
        Button qf_open;
        Button qf_del;
        Button qf_message;
    }

    /**
     * Scratch reference shared by every getView call, pointing only at the holder of the row being
     * bound at that moment.
     */
    private Zujian zujian;

    class OpenFileClickListener implements View.OnClickListener {
        private final FileUtil fileUtil;

        OpenFileClickListener(FileUtil fileUtil) {
            this.fileUtil = fileUtil;
        }

        public void onClick(View v) {
            // openFile may return null, and in that case the click does nothing.
            Intent intent = FileUtil.openFile(fileUtil.getPath());
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    class DeleteFileClickListener implements View.OnClickListener {
        private final FileUtil fileUtil;
        private final int position;

        DeleteFileClickListener(FileUtil fileUtil, int position) {
            this.fileUtil = fileUtil;
            this.position = position;
        }

        public void onClick(View v) {
            // The host list is updated only when File.delete reports success; otherwise the row
            // stays and a "删除失败" toast is shown.
            if (new File(fileUtil.getPath()).delete()) {
                qf.removeData(position);
            } else
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    class FileMessageClickListener implements View.OnClickListener {
        private final FileUtil fileUtil;

        FileMessageClickListener(FileUtil fileUtil) {
            this.fileUtil = fileUtil;
        }

        public void onClick(View v) {
            gj.dialogfm(fileUtil);
        }
    }
}
