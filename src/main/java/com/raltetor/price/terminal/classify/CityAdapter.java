/*
 * Shows a list of CityInfo items as cells of the item_city_grid layout, each a single city name
 * whose selected state follows the item's isSelect() flag. The list passed in is used as is, so
 * the caller updates it and notifies the adapter to redraw.
 */
package com.raltetor.price.terminal.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetor.price.terminal.Model.CityInfo;
import com.raltetor.price.terminal.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter{

	//数据源
	private ArrayList<CityInfo> Cities = new ArrayList<>();
	//上下文
	private Context context;

	public CityAdapter(Context context, ArrayList<CityInfo> cities){
		this.context = context;
		this.Cities = cities;
	}
	
	@Override
	public int getCount() {
		return Cities.size();
	}

	@Override
	public Object getItem(int position) {
		return Cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New cells are inflated and tagged with a holder; reused cells read that holder back
		// instead of searching the view again.
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_city_grid, null);
			viewHolder.city_name = convertView.findViewById(R.id.city_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CityInfo cityInfo = Cities.get(position);
		// String concatenation converts the name to text; a null name appears as the word null.
		viewHolder.city_name.setText(""+cityInfo.getCityName());

		// Selected is set both ways so a recycled cell drops the previous city's state.
		if(cityInfo.isSelect()){
			viewHolder.city_name.setSelected(true);
		}else {
			viewHolder.city_name.setSelected(false);
		}
		
		
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView city_name;
	}
}
