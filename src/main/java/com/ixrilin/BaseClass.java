/*
 * Base activity that opens the private "prefs" SharedPreferences into sp and acts as the click
 * listener for views wired with setTouchNClick. Subclasses override onClick and switch on view id.
 * setHeader writes into R.id.txtTitle, so layouts that use it need that view.
 */
package com.ixrilin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrilin.utils.TouchEffect;

public class BaseClass extends Activity implements View.OnClickListener {

	SharedPreferences sp;
	
	public final static String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	/**
	 * Static, so one TouchEffect instance serves every view in every subclass.
	 */
	public final static TouchEffect TOUCH = new TouchEffect();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sp = getSharedPreferences("prefs", MODE_PRIVATE);
	}
	
	
	public void setHeader (String title){
		TextView txt = (TextView)findViewById(R.id.txtTitle);
		txt.setText(""+title);
	}
	
	public void setLeft(){
	}
	
	public void setRight(int drawable){
	}
	
	/**
	 * The id must exist in the current content view, because findViewById returns null otherwise.
	 * The view is returned for further setup.
	 */
	public View setTouchNClick (int id){
		View v = findViewById(id);
		v.setOnClickListener(this);
		v.setOnTouchListener(TOUCH);
		return v;
	}


	@Override
	public void onClick(View v) {
	}
	
}
