/*
 * Lays out search sections from a list of section names. Each name is mapped to a view type.
 * Holder creation is delegated to the AnswerSectionAdapter passed in as a factory, and binding to
 * SearchHolder.bind with that view type.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.search.holder.AnswerSectionAdapter;
import com.obdera.accmobile.search.holder.SearchHolder;

import java.util.List;

public class SearchTypeAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private Context context;

    private AnswerSectionAdapter factory;
    public SearchTypeAdapter(Context context,List<String> items,AnswerSectionAdapter factory) {
        this.context=context;
        this.items = items;
        this.factory=factory;
    }

    /**
     * The parameter named pos receives the view type from onCreateViewHolder.
     */
    public SearchHolder createHolder(ViewGroup parent, int pos)
    {
        return  factory.createHolder(parent,pos);
    }

    public void bindViewHolder(SearchHolder holder, int pos)
    {
      // bind receives the section's view type, not its position or name.
      holder.bind(getItemViewType(pos));
    }

    @Override
    public int getItemCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
      // "question" maps to 2 and "teacher" to 3, and any other name also maps to 2. For example,
      // ["teacher", "question", "book"] gives 3, 2, 2. A null name makes the String switch throw
      // NullPointerException.
      String type=items.get(position);
        int viewType=-1;
      switch (type){
          case "question":
              viewType=0;
              break;
          case "teacher":
              viewType=1;
              break;
      }
        if (viewType==0){
            return 2;
        }else if (viewType==1){
            return 3;
        }else{
            return 2;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only if the factory's createHolder returns SearchHolder instances.
        bindViewHolder((SearchHolder)holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
