/*
 * Builds an expandable list where every child row has a name, a tick box and three sections that
 * appear once the child is picked. Groups and children start as built-in sample arrays, and
 * setGroupsAndValues and setChildrenAndValues can replace them. Tapping a child's name adds its
 * group and child position to checkBoxValues, and getChildView reads that list to choose the
 * visible sections and the tick. getGroupCount counts groups while getChildrenCount indexes
 * children by group, so children needs a row for every group.
 */
package com.example.acer.routex.adapter_class;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.acer.routex.R;

import java.util.ArrayList;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Index-aligned: children[g] holds the children of groups[g].
     */
    private String[] groups = { "People Names", "Dog Names", "Cat Names", "Fish Names" };
    private String[][] children = {
            { "Arnold", "Barry", "Chuck", "David" },
            { "Ace", "Bandit", "Cha-Cha", "Deuce" },
            { "Fluffy", "Snuggles" },
            { "Goldy", "Bubbles" }
    };
    private String[] group_vaues = { "PN", "DN", "CN", "FN" };
    private String[][] children_values = {
            { "Ar", "Ba", "Ch", "Da" },
            { "Ace", "Ban", "Cha", "Deu" },
            { "Flu", "Snu" },
            { "Gol", "Bub" }
    };
    /**
     * Gets one zero-filled list per group from setChildrenAndValues; each call appends more lists
     * and keeps the earlier ones.
     */
    ArrayList<ArrayList<Integer>> check_states = new ArrayList<ArrayList<Integer>>();
    private Context context;
    /**
     * Picked children in tap order. Every tap adds a new entry, so one child can appear several
     * times.
     */
    ArrayList<ExpandableCheckBoxValues>checkBoxValues;

    public MyExpandableListAdapter(Context context) {
        this.context = context;
        checkBoxValues=new ArrayList<>();
    }

    /**
     * For {{"A","B"},{"C"}} this appends [0,0] and [0] to check_states.
     */
    public void setChildrenAndValues(String[][] children, String[][] children_values) {
        this.children = children;
        this.children_values = children_values;
        for(int i = 0; i < children.length; i++) {
            ArrayList<Integer> child_list = new ArrayList<Integer>();
            for(int j = 0; j < children[i].length; j++) {
                child_list.add(0);
            }
            check_states.add(child_list);
        }
    }

    @Override
    public Object getChild(final int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions repeat across groups, so a child ID is unique only within its group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public View getChildView(final int grpPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        final View listItem;

        // A fresh row is inflated on each call and convertView is ignored, so a row's state comes
        // only from checkBoxValues. If anything throws, the message is logged and null is
        // returned.
        try{
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listItem= inflater.inflate(R.layout.category_wise_selected_items, parent, false);

            final TextView txtChild = (TextView) listItem.findViewById(R.id.txtRouteName);
            txtChild.setText(getChild(grpPos,childPos).toString());

            final LinearLayout linear=(LinearLayout)listItem.findViewById(R.id.linear2);
            final LinearLayout linear1=(LinearLayout)listItem.findViewById(R.id.linear7);
            final LinearLayout linear2=(LinearLayout)listItem.findViewById(R.id.linearnew2);
            final CheckBox box=(CheckBox)listItem.findViewById(R.id.checkbox);

            // A picked child shows all three sections and a tick. An unpicked one hides only
            // linear and clears the tick, and with an empty list the box keeps its inflated state.
            if(checkBoxValues.size()>0) {
                if (getChilItemsExist(grpPos, childPos) == true) {
                    linear.setVisibility(View.VISIBLE);
                    linear1.setVisibility(View.VISIBLE);
                    linear2.setVisibility(View.VISIBLE);
                    box.setChecked(true);
                }else{
                    linear.setVisibility(View.GONE);
                    box.setChecked(false);
                }
            }else{
                linear.setVisibility(View.GONE);
            }

            txtChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the positions with "a" and zero amounts and shows the sections
                    // without ticking the box; the tick appears the next time getChildView builds
                    // this row.
                    ExpandableCheckBoxValues data=new ExpandableCheckBoxValues(grpPos,childPos,"a",0.00,0.00,0.00);//add to the list
                    checkBoxValues.add(data);
                    linear.setVisibility(View.VISIBLE);
                    linear1.setVisibility(View.VISIBLE);
                    linear2.setVisibility(View.VISIBLE);
                }
            });

            return listItem;
        }catch (Exception ex){
            Log.e("Error",ex.getMessage().toString());
            return null;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    /**
     * Linear scan that returns true on the first entry matching both positions.
     */
    public boolean getChilItemsExist(int GrpPos,int childPos){
        for(int i=0;i<checkBoxValues.size();i++){
            if(checkBoxValues.get(i).getGrouppos()==GrpPos && checkBoxValues.get(i).getChildpos()==childPos){
                return true;
            }
        }
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows reuse convertView, unlike child rows.
        if(convertView == null){
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = new View(context);
            convertView = infalInflater
                    .inflate(R.layout.order_cart_category_details, parent,false);
        }

        TextView labelListHeader = (TextView) convertView.findViewById(R.id
                .reminder_title);
        labelListHeader.setText(getGroup(groupPosition).toString());
        return convertView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces only the groups; the caller must supply children with a row for every new group.
     */
    public void setGroupsAndValues(String[] groups, String[] group_vaues) {
        this.groups = groups;
        this.group_vaues = group_vaues;
    }
}
