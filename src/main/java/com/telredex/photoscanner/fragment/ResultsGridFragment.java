/*
 * Builds the grid once, when the view is created, from the items in the shared ContentStorage
 * whose count is above zero, kept in storage order. Each cell shows the item's image, title and
 * count through the result_times string; counts that change later show only after the view is made
 * again.
 */
package com.telredex.photoscanner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telredex.photoscanner.R;
import com.telredex.photoscanner.fragment.base.BaseFragment;
import com.telredex.photoscanner.model.Item;
import com.telredex.photoscanner.model.store.ContentStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the items handed out so far, each with its image, title and how many times it was
 * handed out.
 */
public class ResultsGridFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_results_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Items never handed out are left out; with none, the grid is empty.
        List<Item> found = new ArrayList<>();
        for (Item item : ContentStorage.getContent()) {
            if (item.getTimes() > 0) {
                found.add(item);
            }
        }
        GridView grid = view.findViewById(R.id.results_grid);
        // The layout id given here is unused, since getView below inflates cells itself.
        grid.setAdapter(new ArrayAdapter<Item>(getActivity(), R.layout.item_result, found) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when given, so scrolling does not inflate one per row.
                View cell = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_result, parent, false);
                Item item = getItem(position);
                ((ImageView) cell.findViewById(R.id.result_image)).setImageDrawable(item.getImage(getContext()));
                ((TextView) cell.findViewById(R.id.result_title)).setText(item.getTitle(getContext()));
                ((TextView) cell.findViewById(R.id.result_times)).setText(
                        getContext().getString(R.string.result_times, item.getTimes()));
                return cell;
            }
        });
    }
}
