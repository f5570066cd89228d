/*
 * Fills the My Flights list from the flights held by an IFlightsControl and keeps a view model in
 * step, so either a placeholder or the list is shown. On each resume it either clears the adapter
 * and shows the placeholder when there are no flights, or builds the adapter once, binds it, and
 * refills it. The refill keeps only flights whose product is in the supported list and whose uuid
 * is not in a delete queue kept in shared preferences. A swipe-delete removes the row and passes
 * the flight to flightsControl.deleteFlight. Tapping a row opens its details when the academy
 * manager knows the run.
 */
package com.renrinix.freeflight.ui.profile.flights;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_PRODUCT_ENUM;
import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.academy.MyFlightsAdapter;
import com.renrinix.freeflight.academy.widget.SwipeListView;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.databinding.FragmentMyFlightsBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.flights_details.FlightDetailsActivity;
import com.renrinix.freeflight.ui.profile.FlightsUIControl;
import com.renrinix.freeflight.util.ui.FontUtils;
import com.renrinix.freeflight.utils.ProductsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyFlightsControl extends BaseControl {
    /**
     * These are the name of the shared preferences file and the key of the string set of queued
     * uuids; getDeleteQueue reads both.
     */
    public static final String FLIGHTS_LIST = "flights_list";
    public static final String DELETE_QUEUE = "delete_queue";

    /**
     * Created on the first resume that finds flights, then reused and refilled on later resumes.
     */
    @Nullable
    MyFlightsAdapter adapter;

    @NonNull
    private FragmentMyFlightsBinding binding;

    @NonNull
    private MyFlightsUIModel viewModel;

    @NonNull
    private FlightsUIControl.IFlightsControl flightsControl;

    private Context context;
    /**
     * Replaced on each addFlights call with the flights skipped because their uuid is in the
     * delete queue.
     */
    private List<ARAcademyRun> removeList;

    MyFlightsControl(
            @NonNull Context context,
            @NonNull FragmentMyFlightsBinding binding,
            @NonNull FlightsUIControl.IFlightsControl flightsControl) {
        super(context);

        this.context = context;
        this.binding = binding;
        this.flightsControl = flightsControl;

        viewModel = new MyFlightsUIModel();
        binding.setViewModel(viewModel);
        // Starting with the placeholder shown also hides the list, because the view model sets
        // both values.
        this.viewModel.setPlaceHolderVisibility(View.VISIBLE);

        applyFonts();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no flights, any existing adapter is cleared so stale rows disappear, and the method
        // returns before the adapter is bound or the listeners are set.
        if (flightsControl.getFlights() == null || (flightsControl.getFlights().size() == 0)) {
            if (adapter != null) {
                adapter.clear();
            }

            this.viewModel.setPlaceHolderVisibility(View.VISIBLE);

            return;
        } else {
            this.viewModel.setPlaceHolderVisibility(View.GONE);
        }

        // An existing adapter is emptied here and filled again below by addFlights.
        if (adapter != null) {
            adapter.clear();

            if (flightsControl.getFlights() == null || (flightsControl.getFlights().size() == 0)) {
                this.viewModel.setPlaceHolderVisibility(View.VISIBLE);
            }
        } else {
            // The lambda reads the adapter field when a row is swiped, and the next statement
            // assigns that field before the list can show any rows.
            MyFlightsAdapter.OnDeleteListener onDeleteListener = position -> {
                binding.lvFlights.flyingToCorrectPosition(true);
                ARAcademyRun flight = null;

                // A position past the end of the adapter throws IndexOutOfBoundsException; it is
                // treated as no flight, so nothing is deleted.
                try {
                    flight = adapter.getItem(position);
                } catch (IndexOutOfBoundsException e) {
                    flight = null;
                }

                if (flight != null) {
                    // The row is removed from the adapter before the delete is handed on, so the
                    // list updates at once. The placeholder returns if flightsControl then reports
                    // no flights left.
                    adapter.remove(flight);
                    adapter.notifyDataSetChanged();

                    flightsControl.deleteFlight(flight);

                    if (flightsControl.getFlights() == null
                            || (flightsControl.getFlights().size() == 0)) {
                        this.viewModel.setPlaceHolderVisibility(View.VISIBLE);
                    }
                }
            };

            adapter = new MyFlightsAdapter(context, onDeleteListener);
        }

        binding.lvFlights.setAdapter(adapter);

        if (null != flightsControl.getFlights()) {
            addFlights(flightsControl.getFlights());
        }

        // Filtering can leave the adapter empty even when the source list is not, for example when
        // every flight is in the delete queue; the placeholder is shown then.
        if (adapter.getCount() == 0) {
            this.viewModel.setPlaceHolderVisibility(View.VISIBLE);
        }

        // need to disable button click while swipe view
        binding.lvFlights.setSwipeStateStateListener(new SwipeListView.SwipeStateListener() {
            @Override
            public void onOpenSwipeMenu() {
                adapter.setEnabledClickable(false);
            }

            @Override
            public void onCloseSwipeMenu() {
                // Clicks are enabled again 300 ms after the swipe menu closes, on a Handler tied
                // to the looper of the calling thread.
                new Handler().postDelayed(() ->
                        adapter.setEnabledClickable(true), 300);
            }
        });

        // setOnItemClickListener replaces any earlier listener, so setting it again on each resume
        // leaves a single handler.
        binding.lvFlights.setOnItemClickListener((parent, view, position, id) -> {
            ARAcademyRun flight = (ARAcademyRun) binding.lvFlights.getItemAtPosition(position);

            AcademyManager academyManager =
                    CoreManager.getInstance().getAcademyManager();

            // Details open only for flights the academy manager returns run information for; the
            // uuid travels in the "extra_run_uuid" extra.
            if (academyManager.getRunInformation(flight.getUuid()) != null) {
                Intent intent = new Intent(context, FlightDetailsActivity.class);
                intent
                        .putExtra("extra_run_uuid", flight.getUuid());

                context.startActivity(intent);
            }
        });
    }

    private Set<String> getDeleteQueue(){
        SharedPreferences prefs = FFMiniApplication.getAppContext().getSharedPreferences(
                FLIGHTS_LIST, Context.MODE_PRIVATE);

        // When the key is missing, a new empty set comes back, so no flight counts as queued.
        return prefs.getStringSet(DELETE_QUEUE, new HashSet<>());
    }

    private void addFlights(@NonNull List<ARAcademyRun> flightArrayList) {
        adapter.clear();

        // A flight is shown only if its product id maps to a product in this list; other flights
        // go neither to the adapter nor to removeList.
        List<ARDISCOVERY_PRODUCT_ENUM> supportedProductsList = ProductsUtils.getSupportedProductList();
        Set<String> deleteQueue = getDeleteQueue();
        removeList = new ArrayList<>();

        for (ARAcademyRun flight : flightArrayList) {
            if (supportedProductsList
                    .contains(ARDiscoveryService.getProductFromProductID(flight.getProductId()))) {
                // The uuid is compared in its String.valueOf form, because the queue stores
                // strings.
                if (deleteQueue.contains(String.valueOf(flight.getUuid()))){
                    removeList.add(flight);
                } else {
                    adapter.add(flight);
                }
            }
        }

        // The adapter is notified once after the whole loop rather than once per add.
        adapter.notifyDataSetChanged();
    }

    private void applyFonts() {
        FontUtils.applyFont(mContext, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtMessage, FontUtils.TYPEFACE.FONT_VARIANT_REGULAR);
    }
}
