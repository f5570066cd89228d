/*
 * An observable data-binding model that declares no properties or state.
 */
package com.renrinix.freeflight.ui.flights_details.media;

import android.databinding.BaseObservable;

public class FlightMediaModel extends BaseObservable {


}
