package com.quarevex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.base.BaseFragment;
import com.renveza.yochechecoach.R;

public class FragmentTwo extends BaseFragment{
	private View mView;
	private ImageView phone,call;
	private String tag="FragmentTwo";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onAddCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_two, null);
		phone=(ImageView)mView.findViewById(R.id.phone);
		call=(ImageView)mView.findViewById(R.id.call);
		phone.setOnClickListener(Call);
		call.setOnClickListener(Call);
		return mView;
	}
	
	  View.OnClickListener Call=new View.OnClickListener(){
		  
			@Override
			public void onClick(View v) {
				String phone="400-0000-000";
			    Intent intent=new Intent(Intent.ACTION_DIAL); 
	            Uri data=Uri.parse("tel:" + phone);  
	            intent.setData(data);  
	            activity.startActivity(intent); 
			}
		};
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onShowToUserFirst();
	}

	@Override
	protected void onEmptyClicked(View v) {
		setContentShown(true);
	}

	@Override
	public void onShowToUserFirst() {
		setContentShown(true);
	}


	@Override
	public Object getNetTag() {
		return tag;
	}
}
