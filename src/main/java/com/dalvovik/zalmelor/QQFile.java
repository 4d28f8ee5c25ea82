/*
 * Lists the regular files found directly in Gongju.FILE_PATH, shows their count and total size in
 * the TitleFile header, and feeds them to a QQFileAdapter list. initView and removeData share the
 * data list and the running size total, and removeData keeps both and the header in step when an
 * item is removed.
 */
package com.dalvovik.zalmelor;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.zalmelor.Gongju.Gongju;
import com.dalvovik.zalmelor.Adapter.QQFileAdapter;
import com.dalvovik.zalmelor.util.FileUtil;
import com.dalvovik.zalmelor.view.TitleFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QQFile extends Activity
{
	private TitleFile qf_tf;
	private ListView qf_list;
	private QQFileAdapter adpq;
	private long size=0;
    List<FileUtil> data=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_file);
		initView();
	}

	private void initView()
	{
		  qf_list=(ListView) findViewById(R.id.qf_list);
		  qf_tf=(TitleFile) findViewById(R.id.qf_tf);
		  
		  File file = new File(Gongju.FILE_PATH);
		  File[] files=file.listFiles();
		  // listFiles() is null when the folder does not exist
		  if(files!=null){
		  for(int i=0;i<files.length;i++){
			  File f=files[i];
			  // Subfolders and other non-file entries are skipped, so only files add to the count
			  // and size.
			  if(f.isFile()){
				  FileUtil fu=new FileUtil(f.getAbsolutePath());
				  data.add(fu);
			  }                                                           
		  }
		  }
		  // The total is summed after the scan, so files of 100 and 250 bytes leave size at 350.
		  for(FileUtil fu:data){
			  size+=fu.getFile_size_number();
		  }
		  qf_tf.setSize(size);
		  qf_tf.setInfoMation(data.size());
		  adpq=new QQFileAdapter(this, data);
		  // setSort gets the same list and adapter that the list view is given next.
		  qf_tf.setSort(data ,adpq);
		  qf_list.setAdapter(adpq);
	}

	/**
	 * position must be a valid index into data. The size is read before remove(), because
	 * afterwards position points at the next item.
	 */
	public void removeData(int position){
		size-=data.get(position).getFile_size_number();
		data.remove(position);
		qf_tf.setSize(size);
		qf_tf.setInfoMation(data.size());
		adpq.notifyDataSetChanged();
	}
}
