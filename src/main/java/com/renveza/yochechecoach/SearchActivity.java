/*
 * Collects filter criteria, namely a student name, a status picked from a spinner and a start and
 * end date, for one of four record kinds given by the int "type" extra, then passes them on.
 * onCreate's order matters: initView finds the views, getIntentData sets the title and fills the
 * lists, showInfo binds the spinner to Tlist, and initDate fills both date labels. A spinner
 * position maps to the status code at the same index for the current type and is kept in status.
 * Sure opens a result screen for types 1 to 3, or returns the criteria to the caller for type 4.
 */
package com.renveza.yochechecoach;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class SearchActivity extends BaseActivity{
	
	private String tag = "SearchActivity";
	
	private EditText name_input;// 名称输入
	private TextView start;// 开始时间
	private TextView end;// 结束时间
	private Spinner statusSpinner;// 状态
    private ArrayAdapter<String> Tadapter;
	/**
	 * Stays 0 when no extras arrive; then no title is set, the lists stay empty and Sure does
	 * nothing.
	 */
	private int type = 0;//1：学员预约信息 2：学员绑定信息 3：教学日志 4：学时统计
	/**
	 * Labels shown in the spinner; each index matches the same index in the current type's
	 * status-code list.
	 */
	private ArrayList<String> Tlist = new ArrayList<String>();
	private ArrayList<String> StatusOneList = new ArrayList<String>();// 学员预约 状态
    private ArrayList<String> StatusTwoList = new ArrayList<String>();// 学员绑定 状态
    private ArrayList<String> StatusThreeList = new ArrayList<String>();// 教学日志 状态
    private ArrayList<String> StatusFourList = new ArrayList<String>();// 学时统计 状态
    /**
     * Dates are built as year-month-day with a 1-based month and no zero padding.
     */
    private String stime_str = "";
	private String etime_str = "";
	private String studentname = "";
	private String status = "";
	
	/**
	 * mYestoday holds the start day and mDay the end day, while mYear and mMonth are shared by
	 * both pickers.
	 */
	private int mYear,mMonth,mDay,mYestoday; 
	
	String mPageName = "筛选历史记录";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        
        initView();
        getIntentData();
        showInfo();
        initDate();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    
    private void initDate(){
    	Calendar c = Calendar.getInstance();
    	mYear = c.get(Calendar.YEAR);   
    	mMonth = c.get(Calendar.MONTH);   
    	mDay = c.get(Calendar.DAY_OF_MONTH);  
    	// Start defaults to yesterday, computed on the calendar so that on the first of a month it
    	// rolls back to the previous month's last day and that month's year. mYear and mMonth
    	// still hold today's values, which the end date uses.
    	c.add(Calendar.DATE,-1);
    	mYestoday = c.get(Calendar.DAY_OF_MONTH);
    	// One is added because Calendar.MONTH is zero-based.
    	stime_str = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + mYestoday;
    	start.setText(stime_str);
    	updateEDate();
    }
    
    private void updateSDate() {
    	// Uses the shared year and month, so a later start pick also changes the year and month
    	// the end text uses on its next update.
    	stime_str = mYear + "-" +(mMonth + 1) + "-" + mYestoday;
    	start.setText(stime_str);    
    } 
    
    private void updateEDate() {
    	etime_str = mYear + "-" +(mMonth + 1) + "-" + mDay;
    	end.setText(etime_str);
    }
    
    //时间监听器  
    private DatePickerDialog.OnDateSetListener mStartDateSetListener =   
        new DatePickerDialog.OnDateSetListener() {  
  
            @Override  
            public void onDateSet(DatePicker view, int year,  
                    int monthOfYear, int dayOfMonth) {  
            	// Both listeners write the shared mYear and mMonth, so the last pick in either
            	// dialog decides them.
            	mYear = year;   
                mMonth = monthOfYear;   
                mYestoday = dayOfMonth;  
                updateSDate();
            }  
        };
        
    //时间监听器  
    private DatePickerDialog.OnDateSetListener mEndDateSetListener =   
        new DatePickerDialog.OnDateSetListener() {  
  
            @Override  
            public void onDateSet(DatePicker view, int year,  
                    int monthOfYear, int dayOfMonth) {  
            	mYear = year;   
                mMonth = monthOfYear;   
                mDay = dayOfMonth; 
                updateEDate();
            }  
        };
    
    private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt yields 0 when the key is absent.
			type = bundle.getInt("type");
			if (type == 1) {
				setTitle(getResources().getString(R.string.search_one_title));
			}else if(type == 2){
				setTitle(getResources().getString(R.string.search_two_title));
			}else if(type == 3){
				setTitle(getResources().getString(R.string.search_three_title));
			}else if(type == 4){
				setTitle(getResources().getString(R.string.search_four_title));
			}
			initData();
		}
	}
	
	private void initData() {
		// Only Tlist is cleared; the status-code lists rely on initData running once per activity
		// instance.
		Tlist.clear();
		if (type == 1) {
			// Codes are added in the same order as their labels below, so list positions line up.
			StatusOneList.add("1");// 同意预约
			StatusOneList.add("2");// 拒绝预约
			StatusOneList.add("4");// 同意取消
			StatusOneList.add("5");// 拒绝取消
			StatusOneList.add("8");// 过期未处理
			
			Tlist.add("同意预约");
			Tlist.add("拒绝预约");
			Tlist.add("同意取消");
			Tlist.add("拒绝取消");
			Tlist.add("过期未处理");
		}else if(type == 2){
			StatusTwoList.add("1");// 已绑定
			StatusTwoList.add("2");// 拒绝绑定
			
			Tlist.add("已绑定");
			Tlist.add("拒绝绑定");
		}else if(type == 3){
			StatusThreeList.add("6");// 已写日志
			StatusThreeList.add("7");// 学员未到
			
			Tlist.add("已写日志");
			Tlist.add("学员未到");
		}else if(type == 4){
			StatusFourList.add("2");//科目二
			StatusFourList.add("3");// 科目三
			
			Tlist.add("科目二");
			Tlist.add("科目三");
		}
	}
	
	private void initView() {
		name_input = (EditText) findViewById(R.id.name_input);
		statusSpinner = (Spinner)findViewById(R.id.status);
		start = (TextView)findViewById(R.id.start);
		end = (TextView)findViewById(R.id.end);
	}
	
	
    private void showInfo()
    {
        //为状态列表定义数组适配器  
    	Tadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Tlist);//创建一个数组适配器
        //为适配器设置下拉列表下拉时的菜单样式。  
    	Tadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
        //为状态列表Spinner设置数据的适配器  
        statusSpinner.setAdapter(Tadapter);  
        //为状态列表Spinner设置事件监听器  
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
	          
	        @Override  
	        public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
	        	// position indexes both Tlist and the current type's code list; status stays empty
	        	// until this listener fires.
	        	if (type == 1) {
	        		status = StatusOneList.get(position);
	        		Log.i(tag, "学员预约筛选status="+status);
					Log.i(tag, "学员预约筛选条件="+Tlist.get(position));
				}else if(type == 2){
					status = StatusTwoList.get(position);
					Log.i(tag, "学员绑定筛选status="+status);
					Log.i(tag, "学员绑定筛选条件="+Tlist.get(position));
				}else if(type == 3){
					status = StatusThreeList.get(position);
					Log.i(tag, "教学日志筛选status="+status);
					Log.i(tag, "教学日志筛选条件="+Tlist.get(position));
				}else if(type == 4){
					status = StatusFourList.get(position);
					Log.i(tag, "学时统计筛选status="+status);
					Log.i(tag, "学时统计筛选条件="+Tlist.get(position));
				}
	        	
	            parent.setVisibility(View.VISIBLE);  
	        }  
	  
	        @Override  
	        public void onNothingSelected(AdapterView<?> parent) {  
	            parent.setVisibility(View.VISIBLE);  
	        }  
        });  
    }
	
	/**
	 * 开始时间
	 * @param view
	 */
	public void Start(View view){
		// Opens at the current start day in the shared year and month, so it shows the month last
		// picked in either dialog.
		DatePickerDialog dialogs = new DatePickerDialog(this, mStartDateSetListener, mYear, mMonth, mYestoday);  
        dialogs.show();
	}
	
	/**
	 * 结束时间
	 * @param view
	 */
	public void End(View view){
		DatePickerDialog dialogs = new DatePickerDialog(this, mEndDateSetListener, mYear, mMonth, mDay);  
        dialogs.show();
	}
	
	/**
	 * 筛选
	 * @param view
	 */
	public void Sure(View view){
		Bundle bundle = new Bundle();
		
		studentname = name_input.getText().toString().trim();
		// Types 1 to 3 pass the criteria as extras to a new screen, while type 4 puts the subject
		// code under "teachingitem", sets RESULT_OK and finishes, so its caller must have started
		// this screen for a result.
		if (type == 1) {
			bundle.putString("studentname", studentname);
			bundle.putString("status", status);
			bundle.putString("starttime", stime_str);
			bundle.putString("endtime", etime_str);
			moveToActivity(SearchAppointActivity.class,bundle);
			
			
		}else if(type == 2){
			// 学员绑定信息
			bundle.putString("studentname", studentname);
			bundle.putString("status", status);
			bundle.putString("starttime", stime_str);
			bundle.putString("endtime", etime_str);
			moveToActivity(SearchStuBangActivity.class,bundle);
		}else if(type == 3){
			// 教学日志
			
			bundle.putString("studentname", studentname);
			bundle.putString("status", status);
			bundle.putString("starttime", stime_str);
			bundle.putString("endtime", etime_str);
			moveToActivity(SearchTeachLogActivity.class,bundle);
			
		}else if(type == 4){
			// 学时科目筛选
			Intent it = new Intent();
			it.putExtra("studentname", studentname);
			it.putExtra("teachingitem", status);
			it.putExtra("starttime", stime_str);
			it.putExtra("endtime", etime_str);
			setResult(RESULT_OK, it);
			finish();
			
		}
	}
}
