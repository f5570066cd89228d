package com.renrinix.freeflight.ui.profile;

import static com.renrinix.freeflight.core.rest.StandInAcademyServer.await;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;
import com.renrinix.arsdk.aracademy.ARAcademyRun;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.ui.piloting.PilotingDrone;

import java.util.Collections;
import java.util.List;

/**
 * Test helper: flights flown with a stand-in mini drone, whose records the app downloads as it does
 * once connected (welcome starts that download).
 */
public final class StandInFlights {

    private StandInFlights() {
    }

    /**
     * Flies that many flights, downloads their records and waits until the app has stored them all.
     * The drone stays connected.
     */
    public static PilotingDrone fly(String droneName, int flights) {
        PilotingDrone link = PilotingDrone.connect(droneName, "MINIDRONE");
        // Flights count from 1, so after the i-th take-off the drone has received exactly i
        // take-off commands.
        for (int i = 1; i <= flights; i++) {
            link.model.takeOff();
            // A final copy of i for the lambdas below.
            int flight = i;
            // Each flight waits for the drone to receive its take-off, then its landing, so
            // flights never overlap.
            await(() -> Collections.frequency(link.drone.getReceivedNames(), "MiniDronePilotingTakeOff") == flight);
            link.model.land();
            await(() -> Collections.frequency(link.drone.getReceivedNames(), "MiniDronePilotingLanding") == flight);
        }
        AcademyManager academyManager = CoreManager.getInstance().getAcademyManager();
        // The record download is started explicitly, as welcome would do once connected.
        academyManager.startPudDownload(link.drone.getDeviceService());
        await(() -> storedFlights().size() == flights);
        return link;
    }

    /** Shows the page of the flights screen's menu at that position (signed in: flights, statistics, profile, privacy). */
    public static void showPage(Activity flightsScreen, int position) {
        RecyclerView menu = flightsScreen.findViewById(R.id.recProfileMenu);
        // A fixed 1000 x 1000 layout makes the RecyclerView create its children. The position must
        // be one of the laid-out rows.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        menu.getChildAt(position).performClick();
        await(() -> true);
    }

    /** The flights the app keeps, as its flights screen asks for them. */
    @SuppressWarnings("unchecked")
    public static List<ARAcademyRun> storedFlights() {
        // A one-element holder the callback writes into. A failed request leaves it null, so the
        // wait below is never met by an error.
        Object[] flights = new Object[1];
        CoreManager.getInstance().getAcademyManager().requestFlights(new AcademyManager.AcademyRequestListener<Object[], Object>(flights) {
            @Override
            public void onError(ARACADEMY_ERROR_ENUM error, Object result) {
            }

            @Override
            public void onSuccess(Object result) {
                flights[0] = result;
            }
        });
        await(() -> flights[0] != null);
        return (List<ARAcademyRun>) flights[0];
    }
}
