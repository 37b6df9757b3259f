/*
 * Fetches the tabs for one track from the server and shows them in a flipper with a tab picker,
 * zoom buttons and a scroll view. The track comes from the fragment arguments, and onCreate starts
 * the GET request at once, so the user id and token read in onAttach are already set when the
 * request headers are built. A successful response fills the shared tabs list and hands over to
 * makeTabs, which switches the flipper to the content page or to the empty page. A failed request
 * goes straight to the empty page, and scrolling past a threshold is reported to the host activity
 * through OnFragmentInteractionListener.
 */
package ru.fenvodex.batrack.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fenvodex.batrack.BatrackApplication;
import ru.fenvodex.batrack.R;
import ru.fenvodex.batrack.model.Tab;
import ru.fenvodex.batrack.model.Track;
import ru.fenvodex.batrack.util.RequestHelper;

public class TabsFragment extends Fragment {
    public static final String TAG = "TabsFragment";
    private static final String ARG_TRACK = "track";

    /**
     * Zoom values are pixels, because the buttons compare them with getTextSize and apply them
     * with COMPLEX_UNIT_PX.
     */
    private static final float ZOOM_STEP = 5;
    private static final float ZOOM_MIN = 10;
    private static final float ZOOM_MAX = 70;

    private OnFragmentInteractionListener mListener;
    private Track track;
    /**
     * Filled by the network response and wrapped directly by the spinner adapter, so a spinner
     * position is also an index into this list.
     */
    private ArrayList<Tab> tabs;

    private Spinner tabsSpinner;
    private TextView tabsView;
    private ViewFlipper tabsFlipper;
    private NestedScrollView nestedScrollView;

    private ImageButton zoomIn;
    private ImageButton zoomOut;

    /**
     * Caller id and token, copied from the application in onAttach and sent as request headers.
     */
    private int reg;
    private String token;

    public TabsFragment() {
    }

    /**
     * Stores the track as a Serializable argument so it is read back in onCreate, including after
     * the fragment is re-created.
     */
    public static TabsFragment newInstance(Track track) {
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TRACK, track);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabs = new ArrayList<>();
        if (getArguments() != null) {
            track = (Track) getArguments().getSerializable(ARG_TRACK);
        }
        // Loading begins here, before onCreateView, and the flipper keeps its first child on
        // screen until a callback switches it.
        getTabs();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tabs, container, false);
        // The inflated root is itself the ViewFlipper: child 1 holds the tabs and child 2 the
        // empty or error state.
        tabsFlipper = (ViewFlipper) v;
        tabsView = v.findViewById(R.id.tabs_view);
        tabsSpinner = v.findViewById(R.id.tabs_spinner);
        zoomIn = v.findViewById(R.id.tabs_zoom_in);
        zoomOut = v.findViewById(R.id.tabs_zoom_out);
        nestedScrollView = v.findViewById(R.id.tabs_scroll);
        initEvents();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mListener != null) {
                    // Moves of 20 px or less are ignored: oldScrollY 120 to scrollY 150 is a 30 px
                    // move and reports onScrollDown(150), while 120 to 140 reports nothing.
                    if (scrollY - oldScrollY > 20) {
                        mListener.onScrollDown(scrollY);
                    }
                    if (oldScrollY - scrollY > 20) {
                        // Upward moves pass the position from before the move, not the new one.
                        mListener.onScrollUp(oldScrollY);
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
        // Read here because onAttach runs before onCreate, which is where getTabs builds the
        // request.
        this.reg = ((BatrackApplication) context.getApplicationContext()).getUserIdentityId();
        this.token = ((BatrackApplication) context.getApplicationContext()).getUserToken();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initEvents() {
        tabsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the content of the picked tab, and the position maps straight into tabs
                // because the adapter wraps that list.
                Tab tab = tabs.get(position);
                if (tabsView != null) {
                    tabsView.setText(tab.content);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabsView != null) {
                    float size = tabsView.getTextSize();
                    size += ZOOM_STEP;
                    // A step that would pass ZOOM_MAX is dropped rather than clamped: at 67 px the
                    // next size, 72, is rejected and the text stays 67 px.
                    if (size > ZOOM_MAX) return;
                    Log.d("Tabs", "size: to " + size);
                    tabsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        });

        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabsView != null) {
                    float size = tabsView.getTextSize();
                    size -= ZOOM_STEP;
                    // The same rule applies at the low end: 12 px would become 7, below ZOOM_MIN,
                    // so nothing changes.
                    if (size < ZOOM_MIN) return;
                    Log.d("Tabs", "size: to " + size);
                    tabsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        });
    }

    public void getTabs() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://backing-tracks.example/api/track/" + track.getId() + "/tabs", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expects a data array of tab objects, and the tuning_strings field is stored
                    // in tuning_desc.
                    JSONArray jsonTabs = response.getJSONArray("data");
                    if (jsonTabs.length() != 0) {
                        for (int i = 0; i < jsonTabs.length(); i++) {
                            JSONObject object = jsonTabs.getJSONObject(i);
                            Tab tab = new Tab();
                            tab.id = object.getInt("id");
                            tab.instrument = object.getString("instrument");
                            tab.tuning_name = object.getString("tuning_name");
                            tab.tuning_desc = object.getString("tuning_strings");
                            tab.content = object.getString("content");
                            tabs.add(tab);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed entry stops parsing, but tabs read before it are kept and
                    // makeTabs still runs with them.
                    e.printStackTrace();
                }
                makeTabs();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error shows the same page as having no tabs.
                tabsFlipper.setDisplayedChild(2);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put(BatrackApplication.REQUEST_HEADER_USER_ID, String.valueOf(reg));
                headers.put(BatrackApplication.REQUEST_HEADER_TOKEN, token);
                return headers;
            }
        };

        // Adding request to request queue
        RequestHelper.getInstance(this.getContext()).addToRequestQueue(request);
    }

    // Показываем полученные табулатуры
    private void makeTabs() {
        // Also falls back to the empty page when the fragment is no longer attached, because the
        // adapter needs a Context.
        if (tabs.size() == 0 || getContext() == null) {
            tabsFlipper.setDisplayedChild(2); //Выведем, что нет табулатур
            return;
        }
        // The first tab is shown straight away, matching the spinner's initial position 0.
        tabsView.setText(tabs.get(0).content);

        // The selected item and the drop-down rows use different layouts, and each row's text
        // comes from ArrayAdapter's default binding of the Tab object.
        ArrayAdapter<Tab> adapter = new ArrayAdapter<Tab>(getContext(), R.layout.tabs_spinner_selected_item, tabs);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        tabsSpinner.setAdapter(adapter);
        tabsFlipper.setDisplayedChild(1); //Все данные есть... идём дальше...
    }

    /**
     * Implemented by the host activity, which gets a scroll position whenever the view moves by
     * more than 20 px in either direction.
     */
    public interface OnFragmentInteractionListener {
        void onScrollDown(int scrollY);

        void onScrollUp(int oldScrollY);
    }
}
