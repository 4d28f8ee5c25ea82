/*
 * Builds and shows modal dialogs of several layouts (list, text entry, progress text, image,
 * message, linked spinners, file details) and short toasts for the given Activity. Each dialog
 * method follows the same sequence: create the dialog, show it, inflate a layout, size it to four
 * fifths of the screen width, fill its views, then hand the interactive views back to the caller.
 * Callers attach their own listeners to the returned views and close the dialog through dis() or
 * DismissClickListener. The dialog field and the message TextView field are shared by all dialog
 * methods, so each call replaces them.
 */
package com.zalmelor.Gongju;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvovik.zalmelor.R;
import com.dalvovik.zalmelor.util.FileUtil;

import java.text.SimpleDateFormat;


/**
 * Every dialog method replaces the single dialog, so dis() and DismissClickListener close
 * only the dialog opened most recently. The context must be an Activity, because each method casts
 * it to read the display width.
 */
public class Gongju {
   
	/**
	 * Null until the first dialog method runs, so dis() or a DismissClickListener click before
	 * that throws NullPointerException.
	 */
	private Dialog dialog;
	/**
	 * Reassigned by dialogj, dialogj1, dialogi, dialogt1 and dialogt to the message view of the
	 * dialog each one builds.
	 */
	private TextView dj_ts;
	Context context;
	
	/**
	 * Computed once when the class loads; it ends with a slash so the constants below can append
	 * relative folders directly.
	 */
	public static final String PATH_GEN = Environment.getExternalStorageDirectory().toString() + "/";
	
	public static final String FILE_PATH = PATH_GEN + "tencent/QQfile_recv/";
			 
	public static final String FILE_IMAGE = PATH_GEN + "tencent/QQ_Images/";
	public static final String FILE_HEAD = PATH_GEN + "tencent/MobileQQ/head/_hd/";
	public static final String FILE_HD_HEAD = PATH_GEN + "tencent/MobileQQ/portrait/HDAvatar/";
	
	public Gongju(Context context){
		this.context = context;
	}
	
	/**
	 * Inner (non-static) class, so it reaches the enclosing instance's dialog field and must be
	 * created from a Gongju instance.
	 */
	class DismissClickListener implements View.OnClickListener{
		public void onClick(View v){
			dis();
		}
	}
	
	public void dis(){
		dialog.dismiss();
	}
	
	
	/**
	 * Returns the ListView itself so the caller can add an item-click listener; the dialog stays
	 * open until dis() is called.
	 */
	public View dialogl(boolean iftitle,String title,String[] str){
		dialog = new Dialog(context,R.style.dialog);
		// Must run before setContentView below, because a window feature cannot be requested after
		// its content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		// The width is multiplied before it is divided, so with integer math a 1080 px display
		// gives 4320/5 = 864 px, and 1079 px gives 4316/5 = 863.
		LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,layoutParams);
		TextView tv = (TextView) view.findViewById(R.id.dl_title);
		final ListView lv = (ListView) view.findViewById(R.id.dl_list);
		if (iftitle){
			tv.setText(title);
		}else{
		    tv.setVisibility(View.GONE);
		}
		lv.setAdapter(new StringListAdapter(str));
		// Touching outside does not close the dialog, so the caller must provide a way to dismiss
		// it.
		dialog.setCanceledOnTouchOutside(false);
		return lv;
	}
	
	/**
	 * Returns two views: index 0 is the EditText, whose text the caller reads, and index 1 is the
	 * qd button, which has no listener until the caller adds one.
	 */
	public View[] dialoge(boolean iftitle,String string,String tt){
		View[] view2=new View[2];
		dialog = new Dialog(context,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,layoutParams);
		TextView tv = (TextView) view.findViewById(R.id.de_title);
		final EditText  ed = (EditText) view.findViewById(R.id.de_ed);
		Button qd = (Button) view.findViewById(R.id.de_qd);
		if (iftitle){
			tv.setText(string);
		}else{
		    tv.setVisibility(View.GONE);
		}
		// The tt argument is shown only as a hint, so the field starts empty and getText() returns
		// "" until the user types.
		ed.setHint(tt);
		view2[0]=ed;
		view2[1]=qd;
		dialog.setCanceledOnTouchOutside(false);
		return view2;
	}
	
	
	/**
	 * Returns the qx button at index 0 and the message view at index 1, so the caller can update
	 * the message while the dialog is open.
	 */
	public View[] dialogj(boolean iftitle,String title,String str){
		View[] view2 = new View[2];
		dialog = new Dialog(context,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_jiazai, null);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,layoutParams);
		TextView tv = (TextView) view.findViewById(R.id.dj_title);
		dj_ts = (TextView) view.findViewById(R.id.dj_ts);
		Button qx = (Button) view.findViewById(R.id.dj_qx);
		if (iftitle){
			tv.setText(title);
		}else{
		    tv.setVisibility(View.GONE);
		}
		dj_ts.setText(str);
		view2[0] = qx;
		view2[1] = dj_ts;
		dialog.setCanceledOnTouchOutside(false);
		return view2;
	}
	
	/**
	 * Returns only the message view; the layout has no button here, and touching outside does not
	 * close it, so only dis() closes this dialog.
	 */
	public View[] dialogj1(boolean iftitle,String title,String str){
		View[] view2 = new View[1];
		dialog = new Dialog(context,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_jiazai1, null);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,layoutParams);
		TextView tv = (TextView) view.findViewById(R.id.dj_title);
		dj_ts = (TextView) view.findViewById(R.id.dj_ts);
		if (iftitle){
		tv.setText(title);
		}else tv.setVisibility(View.GONE);
		dj_ts.setText(str);
		view2[0] = dj_ts;
		dialog.setCanceledOnTouchOutside(false);
		return view2;
	}
	
	
	/**
	 * img is a drawable resource id passed straight to setImageResource; the qd button is returned
	 * as the only entry.
	 */
	public View[] dialogi(boolean iftitle,String title,String str,int img){
		View[] view2 = new View[1];
		dialog = new Dialog(context,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_image, null);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,layoutParams);
		
		TextView tv = (TextView) view.findViewById(R.id.di_title);
		dj_ts = (TextView) view.findViewById(R.id.di_ts);
		ImageView iv = (ImageView) view.findViewById(R.id.di_image);
		Button qd = (Button) view.findViewById(R.id.di_qd);
		if (iftitle){
			tv.setText(title);
		}else{
		    tv.setVisibility(View.GONE);
		}
		dj_ts.setText(str);
		iv.setImageResource(img);
		view2[0] = qd;
		dialog.setCanceledOnTouchOutside(false);
		return view2;
	}
	
	
	/**
	 * Returns only the qd button; the message view is left in the shared dj_ts field.
	 */
	public View[] dialogt1(boolean iftitle,String title,String str){
		View[] view2 = new View[1];
		dialog = new Dialog(context,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_toast1, null);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,layoutParams);
		TextView tv = (TextView) view.findViewById(R.id.dt_title);
		dj_ts = (TextView) view.findViewById(R.id.dt_ts);
		Button qd = (Button) view.findViewById(R.id.dt_qd);

		if (iftitle){
		tv.setText(title);
		}else{
		tv.setVisibility(View.GONE);
		}
		dj_ts.setText(str);
		view2[0] = qd;
		dialog.setCanceledOnTouchOutside(false);
		return view2;
	}
	
	/**
	 * The order differs from the layout: qx is at index 0 and qd at index 1.
	 */
	public View[] dialogt(boolean iftitle,String title,String str){
		View[] view2 = new View[2];
		dialog = new Dialog(context,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view,layoutParams);
		TextView tv = (TextView) view.findViewById(R.id.dt_title);
		dj_ts = (TextView) view.findViewById(R.id.dt_ts);
		Button qd = (Button) view.findViewById(R.id.dt_qd);
		Button qx = (Button) view.findViewById(R.id.dt_qx);
		dialog.setCanceledOnTouchOutside(false);
		if (iftitle)
		tv.setText(title);
		else tv.setVisibility(View.GONE);
		dj_ts.setText(str);
		view2[0] = qx;
		view2[1] = qd;
		return view2;
	}
	
	/**
	 * Returns qx, qd, the first spinner and the second spinner, in that order. Row i of arr_new
	 * holds the choices shown in the second spinner when item i of arr_old is selected, so arr_new
	 * needs at least as many rows as arr_old has items.
	 */
	public View[] dialogs(boolean iftitle,String title,String arr_old[],String arr_new[][]){
		View[] view = new View[4];
		dialog = new Dialog(context,R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		View view1=LayoutInflater.from(context).inflate(R.layout.dialog_spinner, null);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view1,layoutParams);
		TextView tv = (TextView) view1.findViewById(R.id.ds_title);
		final Spinner sp = (Spinner) view1.findViewById(R.id.ds_sp1);
		final Spinner sp2 = (Spinner) view1.findViewById(R.id.ds_sp2);
		Button qd = (Button) view1.findViewById(R.id.ds_qd);
		Button qx = (Button) view1.findViewById(R.id.ds_qx);
		// The second spinner starts with an empty adapter and gets its items only when the
		// listener below reacts to a selection in the first spinner.
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, new String[] {  });
		sp2.setAdapter(adapter2);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, arr_old);
		sp.setAdapter(adapter);
	    sp.setOnItemSelectedListener(new SpinnerLinkListener(sp2, arr_new));
	    if(iftitle){
	    tv.setText(title);
	    }else tv.setVisibility(View.GONE);
	    view[0] = qx;
	    view[1] = qd;
	    view[2] = sp;
	    view[3] = sp2;
	    dialog.setCanceledOnTouchOutside(false);
	    return view;
	}
	
	/**
	 * Unlike the other dialog methods, this one returns nothing and does not turn off
	 * cancel-on-touch-outside; it wires its own button to close the dialog.
	 */
	public void dialogfm(FileUtil info){
				dialog = new Dialog(context,R.style.dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
				View view=LayoutInflater.from(context).inflate(R.layout.dialog_filemessage, null);
				int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
				LayoutParams layoutParams = new LayoutParams(width*4/5, LayoutParams.WRAP_CONTENT);
				dialog.setContentView(view,layoutParams);
				Button load = (Button) view.findViewById(R.id.df_qd);
				TextView title = (TextView) view.findViewById(R.id.df_title);
				TextView path = (TextView) view.findViewById(R.id.df_path);
				TextView size = (TextView) view.findViewById(R.id.df_size);
				TextView time = (TextView) view.findViewById(R.id.df_mtime);
				// A new formatter is built on each call, and its pattern shows the modification
				// time as year-month-day followed by 24-hour time.
				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timenow =simpleDate.format(info.getFile_mtime());
				time.setText(timenow);
				path.setText(info.getPath());
				// Shows both size getters as "first(second)", the second value inside parentheses.
				size.setText(info.getFile_size() + "(" + info.getFile_size_number() + ")");
				title.setText(info.getFile_name());
				load.setOnClickListener(new DismissClickListener());
	}
	
	
	/**
	 * Replaces the second spinner's adapter on each selection, so what was chosen in the second
	 * spinner before is lost whenever the first one changes.
	 */
	class SpinnerLinkListener implements OnItemSelectedListener {
		private final Spinner secondSpinner;

		private final String[][] choices;

		SpinnerLinkListener(Spinner secondSpinner, String[][] choices) {
			this.secondSpinner = secondSpinner;
			this.choices = choices;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position comes from the first spinner, so a position with no matching row in
			// choices throws ArrayIndexOutOfBoundsException.
			secondSpinner.setAdapter(new ArrayAdapter<String>(context, 
					android.R.layout.simple_spinner_item, choices[position]));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	
	public void show(String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Turns a plain string array into rows of centered black text for the list dialog.
	 */
	class StringListAdapter extends BaseAdapter{
		private final String[] items;

		StringListAdapter(String[] strings){
			items = strings;
		}

		public int getCount() {
			return items.length;
		}

		/**
		 * Returns null for every row, so a click handler should look up the text by position in
		 * the array it passed to dialogl.
		 */
		public Object getItem(int position) {
			return(null);
		}

		public long getItemId(int position) {
			return(0);
		}

		/**
		 * Ignores convertView and builds a new TextView for each row it is asked for.
		 */
		public View getView(int position, View convertView,ViewGroup parent) {
			TextView text = new TextView(context);

			text.setTextColor(Color.BLACK);
			// Concatenating "" turns a null array element into the text "null" instead of passing
			// null to setText.
			text.setText(items[position]+"");
			text.setTextSize(20);
			text.setGravity(Gravity.CENTER);
			// AbsListView.LayoutParams is used because ListView children need that type, and the
			// sizes come from the LinearLayout constants, which hold the same values.
			text.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			return (text);
		}
	}
	
	
}
