/*
 * Title bar view that shows a file count, a total size and a spinner of four sort orders for a
 * list of FileUtil items. setSort attaches the selection listener, and sorting can only happen
 * after that call. Choosing an order shows a loading dialog through the Gongju helper, disables
 * the spinner and sorts the shared list in place on a new thread. That thread posts a message to a
 * Handler, which notifies the adapter, dismisses the dialog through gj.dis and re-enables the
 * spinner. The user therefore cannot pick another order until the previous sort has finished.
 */
package com.dalvovik.zalmelor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmelor.Gongju.Gongju;
import com.dalvovik.zalmelor.R;
import com.dalvovik.zalmelor.util.FileUtil;

import java.util.List;

public class TitleFile extends LinearLayout {
    TextView file_information;
    TextView file_size;
    Spinner file_sort;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view, so
     * handleMessage runs there rather than on the sorting thread.
     */
    Handler han = new SortResultHandler();

    public void setInfoMation(int number) {
        // Example: 12 becomes "12个文件".
        file_information.setText(number + "个文件");
    }

    public void setSize(long number) {
        // The number is formatted by FileUtil.fileDx and prefixed with "共占用".
        file_size.setText("共占用" + FileUtil.fileDx(number));
    }

    public TitleFile(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_file, this);
        file_information = findViewById(R.id.file_information);
        file_size = findViewById(R.id.file_size);
        file_sort = findViewById(R.id.file_sort);
        // The index of each entry is the case number in SortRunnable: 0 sorts getFile_mtime_number
        // descending, 1 ascending, 2 sorts getFile_size_number descending, 3 ascending.
        file_sort.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new String[]{"时间(降序)", "时间", "大小(降序)", "大小"}));
        // The handler and the select listener both use gj, so it must be set before any sort can
        // be triggered.
        gj = new Gongju(context);
    }

    /**
     * 设置排序
     * @param data    数组
     * @param adapter 要刷新数据的适配器
     */
    public void setSort(final List<FileUtil> data, BaseAdapter adapter) {
        // The listener keeps this list and adapter, so each later selection sorts the same list in
        // place and refreshes the same adapter.
        file_sort.setOnItemSelectedListener(new SortSelectListener(data, adapter));
    }

    /**
     * 对数据进行排序
     * @param position 排序方式
     * @param data     数组
     * @param adapter  适配器
     */
    private void sx(int position, List<FileUtil> data, BaseAdapter adapter) {
        // Each call starts a new thread; the caller disables the spinner beforehand, so no second
        // sort starts from the spinner while one is running.
        new Thread(new SortRunnable(position, data, adapter)).start();
    }

    /**
     * 排序结果
     */
    class SortResultHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled, the code SortRunnable sends, and msg.obj must be the
            // adapter to refresh.
            switch (msg.what) {
                case 0:
                    ((BaseAdapter) msg.obj).notifyDataSetChanged();
                    gj.dis();
                    file_sort.setEnabled(true);
                    break;
            }
        }
    }

    class SortSelectListener implements AdapterView.OnItemSelectedListener {
        private final List<FileUtil> data;
        private final BaseAdapter adapter;

        SortSelectListener(List<FileUtil> data, BaseAdapter adapter) {
            this.data = data;
            this.adapter = adapter;
        }

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is shown and the spinner disabled before the thread starts, and both are
            // undone only in SortResultHandler.
            gj.dialogj1(false, "", "加载中,请稍等");
            file_sort.setEnabled(false);
            sx(position, data, adapter);
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    class SortRunnable implements Runnable {
        private final int position;
        private final List<FileUtil> data;
        private final BaseAdapter adapter;

        SortRunnable(int position, List<FileUtil> data, BaseAdapter adapter) {
            this.position = position;
            this.data = data;
            this.adapter = adapter;
        }

        public void run() {
            // Each case is a bubble sort: pass i moves the extreme element of the unsorted front
            // part to index size - i, so the list is ordered after size - 1 passes. Example for
            // case 0 with mtime numbers [3, 1, 2]: pass 1 compares 3<1 (no swap), then 1<2 (swap),
            // giving [3, 2, 1]; pass 2 compares 3<2 and ends. Strict comparisons keep equal items
            // in their old order, and an empty or one-item list skips the loops.
            switch (position) {
                case 0: //时间(降序)
                    for (int i = 1; i < data.size(); i++) {
                        for (int j = 0; j < data.size() - i; j++) {
                            if (data.get(j).getFile_mtime_number() < data.get(j + 1).getFile_mtime_number()) {
                                FileUtil g = data.get(j);
                                data.set(j, data.get(j + 1));
                                data.set(j + 1, g);
                            }
                        }
                    }
                    break;
                case 1: //时间
                    for (int i = 1; i < data.size(); i++) {
                        for (int j = 0; j < data.size() - i; j++) {
                            if (data.get(j).getFile_mtime_number() > data.get(j + 1).getFile_mtime_number()) {
                                FileUtil g = data.get(j);
                                data.set(j, data.get(j + 1));
                                data.set(j + 1, g);
                            }
                        }
                    }
                    break;
                case 2: //大小(降序)
                    for (int i = 1; i < data.size(); i++) {
                        for (int j = 0; j < data.size() - i; j++) {
                            if (data.get(j).getFile_size_number() < data.get(j + 1).getFile_size_number()) {
                                FileUtil g = data.get(j);
                                data.set(j, data.get(j + 1));
                                data.set(j + 1, g);
                            }
                        }
                    }
                    break;
                case 3: //大小
                    for (int i = 1; i < data.size(); i++) {
                        for (int j = 0; j < data.size() - i; j++) {
                            if (data.get(j).getFile_size_number() > data.get(j + 1).getFile_size_number()) {
                                FileUtil g = data.get(j);
                                data.set(j, data.get(j + 1));
                                data.set(j + 1, g);
                            }
                        }
                    }
                    break;
            }
            // The message is also sent for an unknown position or a list too short to sort, so in
            // those cases too the dialog is dismissed and the spinner re-enabled.
            Message msg = new Message();
            msg.obj = adapter;
            msg.what = 0;
            han.sendMessage(msg);
        }
    }

    /**
     * Assigned in the constructor and shared by the handler, the select listener and the sorting
     * path started from setSort.
     */
    Gongju gj;
}
