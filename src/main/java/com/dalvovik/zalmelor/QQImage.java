/*
 * Lists the .jpg and .png files directly inside Gongju.FILE_IMAGE in a grid, with their count and
 * total size shown in the TitleFile header. initView must run before initImage, because initImage
 * writes to the header and grid that initView looks up.
 */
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

public class QQImage extends Activity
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

	private void initImage()
	{
		File file = new File(Gongju.FILE_IMAGE);
		  File[] files=file.listFiles();
		  // listFiles() is null when the folder does not exist
		  if(files!=null){
		  for(int i=0;i<files.length;i++){
			  File f=files[i];
			  if(f.isFile()){
				  String name = f.getAbsolutePath();
				  // The check is case-sensitive on the full path, so a.jpg is kept while a.JPG and
				  // a.gif are not.
				  if(name.endsWith(".jpg")||name.endsWith(".png")){
					  FileUtil fu=new FileUtil(name);
					  
					  data.add(fu);
				  }
			  }                                                           
		  }
		  }
		  
		  // size sums only the kept images, so two images of 1000 bytes each give 2000.
		  for(FileUtil fu:data){
			  size+=fu.getFile_size_number();
		  }
		  qi_tf.setSize(size);
		  qi_tf.setInfoMation(data.size());
		  adpq=new QQImageAdapter(this, data);
		  qi_grid.setAdapter(adpq);
		  qi_tf.setSort(data ,adpq);
	}

	private void initView()
	{
		qi_tf=(TitleFile) findViewById(R.id.qi_tf);
		qi_grid=(GridView) findViewById(R.id.qi_grid);
	}
}
