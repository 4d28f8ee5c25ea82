/*
 * Shows the files in Gongju.FILE_HEAD in a grid, reading the folder on a worker thread so that
 * onCreate returns first. HeadLoadTask fills data and size, then sends message 0 to han.
 * HeadUpdateHandler then sets the header, builds the adapter and attaches it. Until that message
 * arrives, the grid has no adapter.
 */
package com.dalvovik.zalmelor;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.zalmelor.Gongju.Gongju;
import com.dalvovik.zalmelor.Adapter.QQImageAdapter;
import com.dalvovik.zalmelor.util.FileUtil;
import com.dalvovik.zalmelor.view.TitleFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QQHead extends Activity
{
	private TitleFile qi_tf;
	private GridView qi_grid;
	private QQImageAdapter adpq;
	private long size;
	List<FileUtil> data=new ArrayList<>();
	Gongju gj;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper, and
	 * handleMessage runs on the thread where views may be touched.
	 */
	Handler han=new HeadUpdateHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_image);
		initView();
		initImage();
	}

	private void initImage()
	{
		new Thread(new HeadLoadTask()).start();
	}

	private void initView()
	{
		qi_tf=(TitleFile) findViewById(R.id.qi_tf);
		qi_grid=(GridView) findViewById(R.id.qi_grid);
		gj=new Gongju(QQHead.this);
	}
	
	// Scans the head folder off the UI thread, then notifies han
	class HeadLoadTask implements Runnable{

		@Override
		public void run()
		{
			File file = new File(Gongju.FILE_HEAD);
		    File[] files=file.listFiles();
		    // listFiles() is null when the folder does not exist
		    if(files!=null){
		    for(int i=0;i<files.length;i++){
			  File f=files[i];
			  // Names that start with a dot are treated as hidden and left out.
			  if(f.isFile()&&!f.getName().substring(0,1).equals(".")){
				  FileUtil fu=new FileUtil(f.getAbsolutePath());
				  size+=fu.getFile_size_number();
				  data.add(fu);
			  }                                                           
		    }
		    }
		  // Sent even when the folder is missing or empty, so the header and the grid adapter are
		  // still set up, with zero items.
		  han.sendEmptyMessage(0);
		}
		
	}
	class HeadUpdateHandler extends Handler{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what){
				case 0:
					qi_tf.setSize(size);
					  qi_tf.setInfoMation(data.size());
					  adpq = new QQImageAdapter(QQHead.this, data);
					  qi_grid.setAdapter(adpq);
					  qi_tf.setSort(data , adpq);
					  break;
			}
		}
		
	}
}
