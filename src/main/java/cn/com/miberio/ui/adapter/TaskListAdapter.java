/*
 * Shows a list of drawing tasks as one-line rows, each displaying the task's image path in a text
 * view of an inflated layout. Rows are recycled through a ViewHolder kept in the view tag, and
 * items are looked up by position in the list passed to the constructor.
 */
package cn.com.miberio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miberio.R;
import cn.com.miberio.ui.entity.DrawingTask;

import java.util.List;

public class TaskListAdapter extends BaseAdapter{

    private Context context;
    
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged; a null list gives a count of 0.
     */
    private List<DrawingTask> tasks;
    
    public TaskListAdapter(Context context, List<DrawingTask> tasks) {
        super();
        this.tasks = tasks;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (null == tasks || tasks.isEmpty()) ? 0 : tasks.size();
    }
    
    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_studio_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.layout_studio_name_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        DrawingTask drawingTask = tasks.get(position);
        holder.nameText.setText(drawingTask.getImagePath());
        
        return convertView;
    }

    class ViewHolder{
        
        public TextView nameText;
    }
}
