/*
 * Shows a menu of four buttons, each opening its own screen: QQFile, QQImage, QQHead or QQHDHead.
 * The activity itself is the shared click listener, so one switch on the clicked view's id picks
 * the screen to start.
 */
package com.dalvovik.zalmelor;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity implements View.OnClickListener { 
Button qq_file,qq_image,qq_head,qq_HDhead;
  

    @Override
    protected void onCreate(Bundle savedInstanceState) { 
		ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.main); 
       
        // Must follow setContentView, since findViewById in initView looks only in the inflated
        // layout.
        initView();
    } 

	@Override
	public void onClick(View v)
	{
		// Ids outside the four cases match nothing, and the click is ignored.
		switch (v.getId())
		{
			case R.id.qq_file:
				startActivity(new Intent(this,QQFile.class));
				break;
			case R.id.qq_image:
				startActivity(new Intent(this,QQImage.class));
				break;
			case R.id.qq_head:
				startActivity(new Intent(this,QQHead.class));
				break;
			case R.id.qq_HDhead:
				startActivity(new Intent(this,QQHDHead.class));
				break;
		}
	}
	
   
   
	private void initView()
	{
		qq_file = (Button)findViewById(R.id.qq_file);
		qq_image = (Button)findViewById(R.id.qq_image);
		qq_head = (Button)findViewById(R.id.qq_head);
		qq_HDhead = (Button)findViewById(R.id.qq_HDhead);
		
		qq_file.setOnClickListener(this);
		qq_image.setOnClickListener(this);
		qq_head.setOnClickListener(this);
		qq_HDhead.setOnClickListener(this);
	}
}
