package com.dalvovik.zalmelor;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.zalmelor.Gongju.Gongju;
import com.dalvovik.zalmelor.Adapter.QQImageAdapter;
import com.dalvovik.zalmelor.util.FileUtil;
import com.dalvovik.zalmelor.view.TitleFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QQHDHead extends Activity
{
	private TitleFile qi_tf;
	private GridView qi_grid;
	private QQImageAdapter adpq;
	private long size;
	List<FileUtil> data=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_image);
		initView();
		initImage();
	}

	/**
	 * If FILE_HD_HEAD is not a directory, nothing is set: the title keeps its defaults and the
	 * grid has no adapter. A directory that cannot be listed shows as empty.
	 */
	private void initImage()
	{
		File file=new File(Gongju.FILE_HD_HEAD);
		if(file.isDirectory()){
			File[] list=file.listFiles();
			for(int i =0;list!=null&&i<list.length;i++){
				File f=list[i];
				// skip hidden files
				if(f.isFile()&&!f.getName().substring(0,1).equals(".")){
					FileUtil util=new FileUtil(f.getAbsolutePath());
					
					data.add(util);
				}
			}
			
			// The total is taken after the scan, so it covers exactly the files in data.
			for(FileUtil fu:data){
				size+=fu.getFile_size_number();
			}
			qi_tf.setSize(size);
			qi_tf.setInfoMation(data.size());
			adpq=new QQImageAdapter(this, data);
			qi_grid.setAdapter(adpq);
			qi_tf.setSort(data ,adpq);
			
		}
	}

	private void initView()
	{
		qi_tf=(TitleFile) findViewById(R.id.qi_tf);
		qi_grid=(GridView) findViewById(R.id.qi_grid);
	}
}
