/*
 * Base for fragments that show a paged list in a RecyclerView inside a ViewFlipper switching
 * between loading, list and error screens. The constructor calls initAdapter so the subclass
 * adapter exists before onCreateView sets up the list, wires clicks through initOnclickEvent and
 * attaches the adapter. onStart and pull-to-refresh call loadList, and the scroll listener calls
 * loadMoreItems near the end of the list while isLoading and isLastPage, which subclasses
 * maintain, allow it.
 */
package ru.fenvodex.batrack.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.util.LogHelper;

public abstract class AbstractListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    protected boolean isLoading;
    protected boolean isLastPage;
    /**
     * Threshold for paging: lists with fewer items than this never trigger loadMoreItems from
     * scrolling.
     */
    protected static final int PAGE_SIZE = 10;
    protected ViewFlipper viewFlipper;
    protected RecyclerView list;
    protected WrapContentLinearLayoutManager mLayoutManager;

    public AbstractListFragment() {
        // Runs before subclass field initializers, so a subclass must not give its adapter field
        // an initializer, not even null, or the adapter made here is overwritten.
        initAdapter();
    }

    protected abstract RecyclerView.Adapter getAdapter();
    protected abstract void initAdapter();
    protected abstract void initOnclickEvent();
    abstract void loadList();
    protected abstract void loadMoreItems();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_track_list, container, false);

        list = view.findViewById(R.id.song_lists);
        viewFlipper = view.findViewById(R.id.list_flipper);

        list.setHasFixedSize(true);

        mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);

        initOnclickEvent();

        list.setAdapter(getAdapter());
        list.addOnScrollListener(recyclerViewOnScrollListener);

        return view;
    }

    protected RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                // Example: 5 rows visible from position 6 of 10 gives 11 >= 10, so the next page
                // loads; with only 8 items in total nothing loads. firstVisibleItem is -1 when
                // nothing is laid out, which the second check rejects.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                        && firstVisibleItem >= 0
                        && totalItemCount >= PAGE_SIZE) {
                    loadMoreItems();
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        loadList();
    }

    @Override
    public void onRefresh() {
        loadList();
    }

    public void showLoading() {
        // Children are indexed by layout order: 0 loading, 1 list, 2 error; the empty state reuses
        // child 2.
        viewFlipper.setDisplayedChild(0);
    }

    public void showList() {
        viewFlipper.setDisplayedChild(1);
    }

    public void showError() {
        viewFlipper.setDisplayedChild(2);
    }

    public void showEmpty() {
        viewFlipper.setDisplayedChild(2);
    }



    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            // Rows default to wrap content in both directions.
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try
            {
                // An IndexOutOfBoundsException during layout is logged and that layout pass is
                // dropped instead of crashing the app.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                LogHelper.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

}
