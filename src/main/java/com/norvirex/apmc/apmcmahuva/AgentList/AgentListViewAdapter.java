/*
 * Adapter that shows each AgentListData as a row with name, code and mobile number. The count,
 * item and position overrides read the list passed to the constructor directly. getView inflates a
 * row only when no recycled view is given, and it keeps the three TextViews in a ViewHolder stored
 * as the view's tag. Later binds reuse those TextViews instead of searching the layout again.
 */
package com.norvirex.apmc.apmcmahuva.AgentList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.util.ArrayList;

public class AgentListViewAdapter extends ArrayAdapter<AgentListData>
{
    Context context;
    ArrayList<AgentListData> data;

    static class ViewHolder
    {
        TextView name,code,mobile;
        int pos;
    }

    public AgentListViewAdapter(Context ctx, ArrayList<AgentListData> data)
    {
        // The list is also kept in data, which is the list getView and the lookup overrides read.
        super(ctx, R.layout.daily_price_row_layout, R.id.dp_name,data);
        this.context = ctx;
        this.data = data;
    }

    @Override
    public int getCount()
    {
        return data.size();
    }   //getCount

    @Override
    public AgentListData getItem(int position)
    {
        return data.get(position);
    }   //getItem

    @Override
    public int getPosition(AgentListData item)
    {
        return data.indexOf(item);
    }   //getPosition

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }   //getItemId

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }   //getViewTypeCount

    @Override
    public int getItemViewType(int position)
    {
        return 1;
    }   //getItemViewType

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        int type = getItemViewType(pos);
        if (convertView == null)
        {
            holder = new ViewHolder();
            // getItemViewType always returns 1, so this branch runs for every new row.
            if (type == 1)  //Normal
            {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.agent_list_row_layout, parent, false);
                holder.name = convertView.findViewById(R.id.al_name);
                // The typeface is set only at inflation, and recycled rows keep it.
                holder.name.setTypeface(MainActivity.newGujFont);
                holder.code = convertView.findViewById(R.id.al_code);
                holder.mobile = convertView.findViewById(R.id.al_mob);
            }

            convertView.setTag(holder);

        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(data.get(pos).getName());
        holder.code.setText(data.get(pos).getCode());
        holder.mobile.setText(data.get(pos).getMobile());

        // Records which position this view currently shows, updated on every bind.
        holder.pos = pos;

        return convertView;
    }   //end getView

}
