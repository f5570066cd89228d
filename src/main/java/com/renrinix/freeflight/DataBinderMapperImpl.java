/*
 * Maps Android layout resources to the data-binding classes that wrap their inflated views, and
 * maps binding-variable ids to their names. A resource id first goes through a dense lookup table
 * to one of 42 small constants. A switch on that constant then checks the root view's tag string
 * and builds the matching binding class. getLayoutId runs the other way, from a tag string back to
 * a resource id, and convertBrIdToString turns a numeric variable id into its name. The three
 * tables are static and filled once when their class is first initialized; the shown methods only
 * read them afterwards.
 */
package com.renrinix.freeflight;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.renrinix.freeflight.databinding.ActivityDeleteFlightsBindingImpl;
import com.renrinix.freeflight.databinding.ActivityDroneInfosNewDesignBindingImpl;
import com.renrinix.freeflight.databinding.ActivityFlightDetailsBindingImpl;
import com.renrinix.freeflight.databinding.ActivityFlightsBindingImpl;
import com.renrinix.freeflight.databinding.ActivityNotificationBindingImpl;
import com.renrinix.freeflight.databinding.ActivityOnboardBindingImpl;
import com.renrinix.freeflight.databinding.ActivityPilotingDelosNewBindingImpl;
import com.renrinix.freeflight.databinding.ActivitySdCardInfoBindingImpl;
import com.renrinix.freeflight.databinding.ActivitySettingsBindingImpl;
import com.renrinix.freeflight.databinding.ActivitySharingDataRequestBindingImpl;
import com.renrinix.freeflight.databinding.ActivitySplashNewBindingImpl;
import com.renrinix.freeflight.databinding.ActivityUpdateProgressBindingImpl;
import com.renrinix.freeflight.databinding.ActivityUpdateTutorialBindingImpl;
import com.renrinix.freeflight.databinding.ActivityWelcomeBindingImpl;
import com.renrinix.freeflight.databinding.ActivityWifiChangeBindingImpl;
import com.renrinix.freeflight.databinding.CustomMediaControllerBindingImpl;
import com.renrinix.freeflight.databinding.DroneItemDiscoveryBindingImpl;
import com.renrinix.freeflight.databinding.DroneMediaActivityBindingImpl;
import com.renrinix.freeflight.databinding.FpvTutorialFragmentBindingImpl;
import com.renrinix.freeflight.databinding.FragmentAccessoryTutorialBindingImpl;
import com.renrinix.freeflight.databinding.FragmentAutoConnectionToWifiBindingImpl;
import com.renrinix.freeflight.databinding.FragmentDataConfidentialityBindingImpl;
import com.renrinix.freeflight.databinding.FragmentDroneDiscoveryBindingImpl;
import com.renrinix.freeflight.databinding.FragmentFlightGraphBindingImpl;
import com.renrinix.freeflight.databinding.FragmentFlightMediaBindingImpl;
import com.renrinix.freeflight.databinding.FragmentFlightResumeBindingImpl;
import com.renrinix.freeflight.databinding.FragmentGamepadDiscoveryBindingImpl;
import com.renrinix.freeflight.databinding.FragmentLiveConnectionBindingImpl;
import com.renrinix.freeflight.databinding.FragmentMyFlightsBindingImpl;
import com.renrinix.freeflight.databinding.FragmentStatisticsBindingImpl;
import com.renrinix.freeflight.databinding.FragmentUserProfileBindingImpl;
import com.renrinix.freeflight.databinding.HomeTutorialActivityBindingImpl;
import com.renrinix.freeflight.databinding.ItemDroneInfosBindingImpl;
import com.renrinix.freeflight.databinding.ItemEditSettingBindingImpl;
import com.renrinix.freeflight.databinding.ItemGamepadDiscoveryBindingImpl;
import com.renrinix.freeflight.databinding.ItemSettingFacebookBindingImpl;
import com.renrinix.freeflight.databinding.ItemSettingGoogleBindingImpl;
import com.renrinix.freeflight.databinding.MiniRacingTutorialFragmentBindingImpl;
import com.renrinix.freeflight.databinding.MlsTutorialFragmentBindingImpl;
import com.renrinix.freeflight.databinding.TutorialPilotingFragmentBindingImpl;
import com.renrinix.freeflight.databinding.VideoModeTutorialFragmentBindingImpl;
import com.renrinix.freeflight.databinding.WhatsNewTutorialFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data-binding library's mapper type and holds no instance fields of its own. Every
 * lookup goes to the static tables, so separate instances answer identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout constants run from 1 to 42 without gaps. Zero stays unused because
   * SparseIntArray.get returns 0 for a key it does not hold, so 0 must keep meaning "not one of
   * these layouts". A new layout needs four things: a fresh positive constant, an entry in
   * INTERNAL_LAYOUT_ID_LOOKUP, a case in the switch and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYDELETEFLIGHTS = 1;

  private static final int LAYOUT_ACTIVITYDRONEINFOSNEWDESIGN = 2;

  private static final int LAYOUT_ACTIVITYFLIGHTDETAILS = 3;

  private static final int LAYOUT_ACTIVITYFLIGHTS = 4;

  private static final int LAYOUT_ACTIVITYNOTIFICATION = 5;

  private static final int LAYOUT_ACTIVITYONBOARD = 6;

  private static final int LAYOUT_ACTIVITYPILOTINGDELOSNEW = 7;

  private static final int LAYOUT_ACTIVITYSDCARDINFO = 8;

  private static final int LAYOUT_ACTIVITYSETTINGS = 9;

  private static final int LAYOUT_ACTIVITYSHARINGDATAREQUEST = 10;

  private static final int LAYOUT_ACTIVITYSPLASHNEW = 11;

  private static final int LAYOUT_ACTIVITYUPDATEPROGRESS = 12;

  private static final int LAYOUT_ACTIVITYUPDATETUTORIAL = 13;

  private static final int LAYOUT_ACTIVITYWELCOME = 14;

  private static final int LAYOUT_ACTIVITYWIFICHANGE = 15;

  /**
   * The constants follow the alphabetical order of the layout names. The numbers carry no meaning
   * beyond being unique and positive.
   */
  private static final int LAYOUT_CUSTOMMEDIACONTROLLER = 16;

  private static final int LAYOUT_DRONEITEMDISCOVERY = 17;

  private static final int LAYOUT_DRONEMEDIAACTIVITY = 18;

  private static final int LAYOUT_FPVTUTORIALFRAGMENT = 19;

  private static final int LAYOUT_FRAGMENTACCESSORYTUTORIAL = 20;

  private static final int LAYOUT_FRAGMENTAUTOCONNECTIONTOWIFI = 21;

  private static final int LAYOUT_FRAGMENTDATACONFIDENTIALITY = 22;

  private static final int LAYOUT_FRAGMENTDRONEDISCOVERY = 23;

  private static final int LAYOUT_FRAGMENTFLIGHTGRAPH = 24;

  private static final int LAYOUT_FRAGMENTFLIGHTMEDIA = 25;

  private static final int LAYOUT_FRAGMENTFLIGHTRESUME = 26;

  private static final int LAYOUT_FRAGMENTGAMEPADDISCOVERY = 27;

  private static final int LAYOUT_FRAGMENTLIVECONNECTION = 28;

  private static final int LAYOUT_FRAGMENTMYFLIGHTS = 29;

  private static final int LAYOUT_FRAGMENTSTATISTICS = 30;

  private static final int LAYOUT_FRAGMENTUSERPROFILE = 31;

  private static final int LAYOUT_HOMETUTORIALACTIVITY = 32;

  private static final int LAYOUT_ITEMDRONEINFOS = 33;

  private static final int LAYOUT_ITEMEDITSETTING = 34;

  private static final int LAYOUT_ITEMGAMEPADDISCOVERY = 35;

  private static final int LAYOUT_ITEMSETTINGFACEBOOK = 36;

  private static final int LAYOUT_ITEMSETTINGGOOGLE = 37;

  private static final int LAYOUT_MINIRACINGTUTORIALFRAGMENT = 38;

  private static final int LAYOUT_MLSTUTORIALFRAGMENT = 39;

  private static final int LAYOUT_TUTORIALPILOTINGFRAGMENT = 40;

  private static final int LAYOUT_VIDEOMODETUTORIALFRAGMENT = 41;

  /**
   * This is the highest constant. It equals the number of layouts, which is also the initial
   * capacity passed to both layout tables in this class.
   */
  private static final int LAYOUT_WHATSNEWTUTORIALFRAGMENT = 42;

  /**
   * Translates R.layout resource ids, whose values are set by the build, into the dense constants
   * above so the switch in getDataBinder can dispatch on them. SparseIntArray keeps its keys
   * sorted and finds them by binary search, so a lookup among 42 keys takes about six comparisons.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(42);

  static {
    // Each put pairs one layout resource with its constant. A resource missing here is never bound
    // by this mapper even if it has a case below, because the lookup would yield 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_flights, LAYOUT_ACTIVITYDELETEFLIGHTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_drone_infos_new_design, LAYOUT_ACTIVITYDRONEINFOSNEWDESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_details, LAYOUT_ACTIVITYFLIGHTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flights, LAYOUT_ACTIVITYFLIGHTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification, LAYOUT_ACTIVITYNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboard, LAYOUT_ACTIVITYONBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_piloting_delos_new, LAYOUT_ACTIVITYPILOTINGDELOSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sd_card_info, LAYOUT_ACTIVITYSDCARDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sharing_data_request, LAYOUT_ACTIVITYSHARINGDATAREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_new, LAYOUT_ACTIVITYSPLASHNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_progress, LAYOUT_ACTIVITYUPDATEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_tutorial, LAYOUT_ACTIVITYUPDATETUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wifi_change, LAYOUT_ACTIVITYWIFICHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_media_controller, LAYOUT_CUSTOMMEDIACONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drone_item_discovery, LAYOUT_DRONEITEMDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drone_media_activity, LAYOUT_DRONEMEDIAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fpv_tutorial_fragment, LAYOUT_FPVTUTORIALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_accessory_tutorial, LAYOUT_FRAGMENTACCESSORYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_connection_to_wifi, LAYOUT_FRAGMENTAUTOCONNECTIONTOWIFI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_data_confidentiality, LAYOUT_FRAGMENTDATACONFIDENTIALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drone_discovery, LAYOUT_FRAGMENTDRONEDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_flight_graph, LAYOUT_FRAGMENTFLIGHTGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_flight_media, LAYOUT_FRAGMENTFLIGHTMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_flight_resume, LAYOUT_FRAGMENTFLIGHTRESUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gamepad_discovery, LAYOUT_FRAGMENTGAMEPADDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_connection, LAYOUT_FRAGMENTLIVECONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_flights, LAYOUT_FRAGMENTMYFLIGHTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_statistics, LAYOUT_FRAGMENTSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile, LAYOUT_FRAGMENTUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_tutorial_activity, LAYOUT_HOMETUTORIALACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drone_infos, LAYOUT_ITEMDRONEINFOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_edit_setting, LAYOUT_ITEMEDITSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gamepad_discovery, LAYOUT_ITEMGAMEPADDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_facebook, LAYOUT_ITEMSETTINGFACEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_setting_google, LAYOUT_ITEMSETTINGGOOGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mini_racing_tutorial_fragment, LAYOUT_MINIRACINGTUTORIALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mls_tutorial_fragment, LAYOUT_MLSTUTORIALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tutorial_piloting_fragment, LAYOUT_TUTORIALPILOTINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_mode_tutorial_fragment, LAYOUT_VIDEOMODETUTORIALFRAGMENT);
    // This is the last of 42 entries. The keys must be distinct resource ids, since a repeated key
    // would overwrite the earlier value and leave one constant unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whats_new_tutorial_fragment, LAYOUT_WHATSNEWTUTORIALFRAGMENT);
  }

  /**
   * Builds the binding for a single root view. It translates layoutId to an internal constant and
   * demands a non-null tag on the view. It then picks the case for that constant and compares the
   * tag with the one string that layout accepts. A match constructs the binding class with the
   * given component and view, and a mismatch throws. Layouts this mapper does not know yield null
   * without touching the view at all, so in that case view may even be null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as 0 here, the default SparseIntArray.get uses for missing
    // keys. For example, R.layout.activity_settings gives 9, while a resource id absent from the
    // table gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results name a layout handled here. A 0 skips straight to the final return
    // null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of foreign layouts never need
      // one.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails at once with a RuntimeException, before
      // any case runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every constant from 1 to 42 has its own case, and each case either returns or throws. For
      // a positive constant, control therefore never leaves the switch normally.
      switch(localizedLayoutId) {
        // Each case follows one pattern: the tag must equal exactly "layout/" plus the layout name
        // plus "_0". equals is called on the literal, so the tag may be any Object, and a
        // non-String tag simply fails the match.
        case  LAYOUT_ACTIVITYDELETEFLIGHTS: {
          if ("layout/activity_delete_flights_0".equals(tag)) {
            // A new binding object is made on every call and nothing is cached here, so two calls
            // for one view give two distinct objects.
            return new ActivityDeleteFlightsBindingImpl(component, view);
          }
          // A tag from a different layout ends up here, for example "layout/activity_flights_0"
          // arriving for activity_delete_flights. The message echoes the received tag through
          // string concatenation.
          throw new IllegalArgumentException("The tag for activity_delete_flights is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRONEINFOSNEWDESIGN: {
          if ("layout/activity_drone_infos_new_design_0".equals(tag)) {
            return new ActivityDroneInfosNewDesignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_drone_infos_new_design is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTDETAILS: {
          if ("layout/activity_flight_details_0".equals(tag)) {
            return new ActivityFlightDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTS: {
          if ("layout/activity_flights_0".equals(tag)) {
            return new ActivityFlightsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flights is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTIFICATION: {
          if ("layout/activity_notification_0".equals(tag)) {
            return new ActivityNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARD: {
          if ("layout/activity_onboard_0".equals(tag)) {
            return new ActivityOnboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPILOTINGDELOSNEW: {
          if ("layout/activity_piloting_delos_new_0".equals(tag)) {
            return new ActivityPilotingDelosNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_piloting_delos_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSDCARDINFO: {
          if ("layout/activity_sd_card_info_0".equals(tag)) {
            return new ActivitySdCardInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sd_card_info is invalid. Received: " + tag);
        }
        // Worked path: getLayoutId("layout/activity_settings_0") returns
        // R.layout.activity_settings, and the lookup maps that to 9. This case then compares the
        // tag and, on a match, returns an ActivitySettingsBindingImpl.
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARINGDATAREQUEST: {
          if ("layout/activity_sharing_data_request_0".equals(tag)) {
            return new ActivitySharingDataRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sharing_data_request is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHNEW: {
          if ("layout/activity_splash_new_0".equals(tag)) {
            return new ActivitySplashNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEPROGRESS: {
          if ("layout/activity_update_progress_0".equals(tag)) {
            return new ActivityUpdateProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATETUTORIAL: {
          if ("layout/activity_update_tutorial_0".equals(tag)) {
            return new ActivityUpdateTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIFICHANGE: {
          if ("layout/activity_wifi_change_0".equals(tag)) {
            return new ActivityWifiChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wifi_change is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMMEDIACONTROLLER: {
          if ("layout/custom_media_controller_0".equals(tag)) {
            return new CustomMediaControllerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_media_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_DRONEITEMDISCOVERY: {
          if ("layout/drone_item_discovery_0".equals(tag)) {
            return new DroneItemDiscoveryBindingImpl(component, view);
          }
          // A view tagged "layout/drone_item_discovery_1", for instance, belongs to a known layout
          // but still fails here, since only the "_0" form is accepted.
          throw new IllegalArgumentException("The tag for drone_item_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_DRONEMEDIAACTIVITY: {
          if ("layout/drone_media_activity_0".equals(tag)) {
            return new DroneMediaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drone_media_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FPVTUTORIALFRAGMENT: {
          if ("layout/fpv_tutorial_fragment_0".equals(tag)) {
            return new FpvTutorialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fpv_tutorial_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCESSORYTUTORIAL: {
          if ("layout/fragment_accessory_tutorial_0".equals(tag)) {
            return new FragmentAccessoryTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_accessory_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTOCONNECTIONTOWIFI: {
          if ("layout/fragment_auto_connection_to_wifi_0".equals(tag)) {
            return new FragmentAutoConnectionToWifiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auto_connection_to_wifi is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDATACONFIDENTIALITY: {
          if ("layout/fragment_data_confidentiality_0".equals(tag)) {
            return new FragmentDataConfidentialityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_data_confidentiality is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDRONEDISCOVERY: {
          if ("layout/fragment_drone_discovery_0".equals(tag)) {
            return new FragmentDroneDiscoveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drone_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFLIGHTGRAPH: {
          if ("layout/fragment_flight_graph_0".equals(tag)) {
            return new FragmentFlightGraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_flight_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFLIGHTMEDIA: {
          if ("layout/fragment_flight_media_0".equals(tag)) {
            return new FragmentFlightMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_flight_media is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFLIGHTRESUME: {
          if ("layout/fragment_flight_resume_0".equals(tag)) {
            return new FragmentFlightResumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_flight_resume is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMEPADDISCOVERY: {
          if ("layout/fragment_gamepad_discovery_0".equals(tag)) {
            return new FragmentGamepadDiscoveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gamepad_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVECONNECTION: {
          if ("layout/fragment_live_connection_0".equals(tag)) {
            return new FragmentLiveConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYFLIGHTS: {
          if ("layout/fragment_my_flights_0".equals(tag)) {
            return new FragmentMyFlightsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_flights is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTATISTICS: {
          if ("layout/fragment_statistics_0".equals(tag)) {
            return new FragmentStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_statistics is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERPROFILE: {
          if ("layout/fragment_user_profile_0".equals(tag)) {
            return new FragmentUserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETUTORIALACTIVITY: {
          if ("layout/home_tutorial_activity_0".equals(tag)) {
            return new HomeTutorialActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_tutorial_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRONEINFOS: {
          if ("layout/item_drone_infos_0".equals(tag)) {
            return new ItemDroneInfosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_drone_infos is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITSETTING: {
          if ("layout/item_edit_setting_0".equals(tag)) {
            return new ItemEditSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_edit_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAMEPADDISCOVERY: {
          if ("layout/item_gamepad_discovery_0".equals(tag)) {
            return new ItemGamepadDiscoveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gamepad_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGFACEBOOK: {
          if ("layout/item_setting_facebook_0".equals(tag)) {
            return new ItemSettingFacebookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting_facebook is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGGOOGLE: {
          if ("layout/item_setting_google_0".equals(tag)) {
            return new ItemSettingGoogleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_setting_google is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIRACINGTUTORIALFRAGMENT: {
          if ("layout/mini_racing_tutorial_fragment_0".equals(tag)) {
            return new MiniRacingTutorialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mini_racing_tutorial_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MLSTUTORIALFRAGMENT: {
          if ("layout/mls_tutorial_fragment_0".equals(tag)) {
            return new MlsTutorialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mls_tutorial_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TUTORIALPILOTINGFRAGMENT: {
          if ("layout/tutorial_piloting_fragment_0".equals(tag)) {
            return new TutorialPilotingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tutorial_piloting_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOMODETUTORIALFRAGMENT: {
          if ("layout/video_mode_tutorial_fragment_0".equals(tag)) {
            return new VideoModeTutorialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_mode_tutorial_fragment is invalid. Received: " + tag);
        }
        // This is the last case, for constant 42. A constant that is put in the lookup table but
        // has no case would leave the switch without a match and reach return null.
        case  LAYOUT_WHATSNEWTUTORIALFRAGMENT: {
          if ("layout/whats_new_tutorial_fragment_0".equals(tag)) {
            return new WhatsNewTutorialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for whats_new_tutorial_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown to this mapper. A null result means no binding
    // was built here.
    return null;
  }

  /**
   * Variant for a layout whose binding spans several root views. It answers null for a null or
   * empty array and for layout ids unknown here. For a known layout it still requires a tag on the
   * first view and throws otherwise. No case builds a binding from several views, so every path
   * that returns gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below. Without it, an empty array would throw
    // ArrayIndexOutOfBoundsException and a null one a NullPointerException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation, and the same 0-for-unknown rule, as in the single-view method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Later elements of the array are never read, so they
      // may be null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every non-throwing path of this overload ends here, whether the layout is known or not.
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its R.layout id. Null gives 0 without touching the map,
   * and a tag not in InnerLayoutIdLookup also gives 0. For example, "layout/fragment_statistics_0"
   * yields R.layout.fragment_statistics, while "layout/fragment_statistics_1" yields 0, because
   * only the exact "_0" strings are stored.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also return null here and end in 0. This early return gives the same
    // 0 but skips initializing InnerLayoutIdLookup for a null tag.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that nested class's static block. Its 42
    // entries are therefore built on the first non-null call, not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Testing for null before unboxing keeps a missed tag from raising a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name. Ids 0 through 177 are filled, and any other
   * id, negative or above 177, gives null because SparseArray.get returns null for missing keys.
   * For example, 59 gives "batteryLevel" and 178 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like the tag table, InnerBrLookup is initialized on first access, so its 178 names are
    // stored only when this method first runs.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Lists the other mappers this one depends on: a single mapper from the data-binding library's
   * base-adapters package. A new list and a new mapper instance are made on every call, so a
   * caller may change the returned list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the variable-id-to-name table apart from the outer class, so its static block runs only
   * when sKeys is first read.
   */
  private static class InnerBrLookup {
    /**
     * An initial capacity of 179 leaves room for the 178 entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(179);

    static {
      // Id 0 maps to "_all". Ids from 1 upward follow one per name with no gaps, and the names are
      // not sorted.
      sKeys.put(0, "_all");
      sKeys.put(1, "appVersion");
      sKeys.put(2, "delosAccessoryIcon");
      sKeys.put(3, "flyingState");
      sKeys.put(4, "backVisibility");
      sKeys.put(5, "bluetoothEnabled");
      sKeys.put(6, "sdCardIcon");
      sKeys.put(7, "delosModel");
      sKeys.put(8, "visibleSettings");
      sKeys.put(9, "itemsCount");
      sKeys.put(10, "phoneModel");
      sKeys.put(11, "droneConnectingState");
      sKeys.put(12, "streamType");
      sKeys.put(13, "powerMode");
      sKeys.put(14, "flightsCount");
      sKeys.put(15, "mediaItemsFound");
      sKeys.put(16, "connectionInfo");
      sKeys.put(17, "updateAvailable");
      sKeys.put(18, "hasPortCamera");
      sKeys.put(19, "pilotingModeActionButtonVisible");
      sKeys.put(20, "mediaEnable");
      sKeys.put(21, "firstStepFinished");
      sKeys.put(22, "secondStep");
      sKeys.put(23, "uiModel");
      sKeys.put(24, "droneBackground");
      sKeys.put(25, "updateProgress");
      sKeys.put(26, "delosModelUiVisibilityMode");
      sKeys.put(27, "itemDrone");
      sKeys.put(28, "droneServiceIcon");
      sKeys.put(29, "selectedCameraOption");
      sKeys.put(30, "secondStepColor");
      sKeys.put(31, "cinemaControlModel");
      sKeys.put(32, "connectedThroughWiFi");
      sKeys.put(33, "streamAccountInfo");
      sKeys.put(34, "flightsListVisibility");
      sKeys.put(35, "pilotingBinding");
      sKeys.put(36, "contains");
      sKeys.put(37, "cameraEnabled");
      sKeys.put(38, "avatarVisibility");
      sKeys.put(39, "mediaSizeMb");
      sKeys.put(40, "titleSetting");
      sKeys.put(41, "batteryUsage");
      sKeys.put(42, "crashesIcon");
      sKeys.put(43, "miniCameMode");
      sKeys.put(44, "hidrofoil");
      sKeys.put(45, "userProfileGroupVisibility");
      sKeys.put(46, "userAvatar");
      sKeys.put(47, "liveStreamMode");
      sKeys.put(48, "delosModelConnected");
      sKeys.put(49, "selectedLive");
      sKeys.put(50, "batteryLevelString");
      sKeys.put(51, "topMediaBarVisibility");
      sKeys.put(52, "firstStepProgressVisible");
      sKeys.put(53, "currentAccessoryState");
      sKeys.put(54, "startedPiloting");
      sKeys.put(55, "userEmail");
      sKeys.put(56, "currentPilotingMode");
      sKeys.put(57, "openWifiSecurityType");
      sKeys.put(58, "titleAccessoryDelosModel");
      sKeys.put(59, "batteryLevel");
      sKeys.put(60, "gamePadBinding");
      sKeys.put(61, "resume");
      sKeys.put(62, "delosModelBinding");
      sKeys.put(63, "receiveInformation");
      sKeys.put(64, "thirdStepFinished");
      sKeys.put(65, "storeFlightDataVisibility");
      sKeys.put(66, "xwingDrone");
      sKeys.put(67, "streamAutoStart");
      sKeys.put(68, "firstStepColor");
      sKeys.put(69, "pilotingStyleState");
      sKeys.put(70, "firstStep");
      sKeys.put(71, "btnFlyArrowsVisibility");
      sKeys.put(72, "mamboDevice");
      sKeys.put(73, "adviceMessageVisibility");
      sKeys.put(74, "droneModel");
      sKeys.put(75, "totalFlightTime");
      sKeys.put(76, "shareButtonVisibility");
      sKeys.put(77, "topBarTitle");
      sKeys.put(78, "hasBackCamera");
      sKeys.put(79, "onboardUiModel");
      sKeys.put(80, "flightTime");
      sKeys.put(81, "currentStringCameraOption");
      sKeys.put(82, "allowChangeVisibility");
      sKeys.put(83, "gamePadModel");
      sKeys.put(84, "thirdStepColor");
      sKeys.put(85, "timeOfTimer");
      sKeys.put(86, "altitudeNavigation");
      sKeys.put(87, "usedSdCardSpace");
      sKeys.put(88, "placeHolderVisibility");
      sKeys.put(89, "droneIcon");
      sKeys.put(90, "flyBtnBackground");
      sKeys.put(91, "bottomBarVisibility");
      sKeys.put(92, "titleToolbar");
      sKeys.put(93, "mediasCount");
      sKeys.put(94, "galleryContentVisibility");
      sKeys.put(95, "takeOffTime");
      sKeys.put(96, "progressPiloting");
      sKeys.put(97, "autoTakeOffEnable");
      sKeys.put(98, "nameVideoStream");
      sKeys.put(99, "receiveInformationVisibility");
      sKeys.put(100, "totalCapacity");
      sKeys.put(101, "loginButton");
      sKeys.put(102, "allowAnimation");
      sKeys.put(103, "secondStepFinished");
      sKeys.put(104, "showProgess");
      sKeys.put(105, "info");
      sKeys.put(106, "adviceTitleVisibility");
      sKeys.put(107, "selectedPilotingModeActionButton");
      sKeys.put(108, "currentSourceRecord");
      sKeys.put(109, "thirdStepProgressVisible");
      sKeys.put(110, "flyBtnText");
      sKeys.put(111, "connectionState");
      sKeys.put(112, "shareAnonymousFlightData");
      sKeys.put(113, "topBarTitleBackground");
      sKeys.put(114, "readyToPublish");
      sKeys.put(115, "hasAccessory");
      sKeys.put(116, "flightsIcon");
      sKeys.put(117, "batteryLevelPercent");
      sKeys.put(118, "currentCinematic");
      sKeys.put(119, "droneConnectedToOtherDevice");
      sKeys.put(120, "graph");
      sKeys.put(121, "drone");
      sKeys.put(122, "currentImageCameraOption");
      sKeys.put(123, "gamePadIcon");
      sKeys.put(124, "sdCardSize");
      sKeys.put(125, "editValue");
      sKeys.put(126, "viewModel");
      sKeys.put(127, "liveStreamEntry");
      sKeys.put(128, "itemgamepadUiModel");
      sKeys.put(129, "updateProgressText");
      sKeys.put(130, "sdCardFreeSpace");
      sKeys.put(131, "droneCameraIcon");
      sKeys.put(132, "mamboDrone");
      sKeys.put(133, "finalMessageVisibility");
      sKeys.put(134, "gamePadBackground");
      sKeys.put(135, "loginButtonVisibility");
      sKeys.put(136, "sdCardBackground");
      sKeys.put(137, "descriptionDelosModel");
      sKeys.put(138, "flyBtnGravity");
      sKeys.put(139, "thirdStep");
      sKeys.put(140, "gamepaduimodel");
      sKeys.put(141, "media");
      sKeys.put(142, "title");
      sKeys.put(143, "sharging");
      sKeys.put(144, "timeIcon");
      sKeys.put(145, "speed");
      sKeys.put(146, "cameraPictureState");
      sKeys.put(147, "canMiniCameStream");
      sKeys.put(148, "selectedAccessory");
      sKeys.put(149, "nameDelosMode");
      sKeys.put(150, "storeFlightData");
      sKeys.put(151, "droneConnectedState");
      sKeys.put(152, "recordControl");
      sKeys.put(153, "newMediaCount");
      sKeys.put(154, "selectedPilotingMode");
      sKeys.put(155, "delosIcon");
      sKeys.put(156, "hasThrowIt");
      sKeys.put(157, "accountInfo");
      sKeys.put(158, "btnFlyTextColor");
      sKeys.put(159, "titleMessage");
      sKeys.put(160, "galleryPlaceHolderVisibility");
      sKeys.put(161, "currentTimeVideoRecord");
      sKeys.put(162, "visibleWingXStopButton");
      sKeys.put(163, "tinosConnected");
      sKeys.put(164, "adviceMessage");
      sKeys.put(165, "userName");
      sKeys.put(166, "facebookAccess");
      sKeys.put(167, "batteryUsed");
      sKeys.put(168, "wingXFlyingMode");
      sKeys.put(169, "shareDataVisibility");
      sKeys.put(170, "crashesCount");
      sKeys.put(171, "hasCameraAccessory");
      sKeys.put(172, "stringSpeed");
      sKeys.put(173, "location");
      sKeys.put(174, "youtubeAccess");
      sKeys.put(175, "titleMessageAlpha");
      sKeys.put(176, "secondStepProgressVisible");
      // The highest id is 177, and convertBrIdToString returns null for anything above it.
      sKeys.put(177, "bigDroneIconRes");
    }
  }

  /**
   * The inverse of what getDataBinder checks. Each key is the exact tag string one case in the
   * switch accepts, and each value is the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to that
   * case's constant. Keeping the three in step lets a tag make the full round trip to a binding.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by String, so lookups rely on the tag's equals and hashCode. A tag that differs in
     * letter case or suffix is a miss.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(42);

    static {
      // Example entry: the tag "layout/activity_delete_flights_0" maps to
      // R.layout.activity_delete_flights. INTERNAL_LAYOUT_ID_LOOKUP turns that into 1, the
      // constant whose case accepts this same tag.
      sKeys.put("layout/activity_delete_flights_0", R.layout.activity_delete_flights);
      sKeys.put("layout/activity_drone_infos_new_design_0", R.layout.activity_drone_infos_new_design);
      sKeys.put("layout/activity_flight_details_0", R.layout.activity_flight_details);
      sKeys.put("layout/activity_flights_0", R.layout.activity_flights);
      sKeys.put("layout/activity_notification_0", R.layout.activity_notification);
      sKeys.put("layout/activity_onboard_0", R.layout.activity_onboard);
      sKeys.put("layout/activity_piloting_delos_new_0", R.layout.activity_piloting_delos_new);
      sKeys.put("layout/activity_sd_card_info_0", R.layout.activity_sd_card_info);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_sharing_data_request_0", R.layout.activity_sharing_data_request);
      sKeys.put("layout/activity_splash_new_0", R.layout.activity_splash_new);
      sKeys.put("layout/activity_update_progress_0", R.layout.activity_update_progress);
      sKeys.put("layout/activity_update_tutorial_0", R.layout.activity_update_tutorial);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/activity_wifi_change_0", R.layout.activity_wifi_change);
      sKeys.put("layout/custom_media_controller_0", R.layout.custom_media_controller);
      sKeys.put("layout/drone_item_discovery_0", R.layout.drone_item_discovery);
      sKeys.put("layout/drone_media_activity_0", R.layout.drone_media_activity);
      sKeys.put("layout/fpv_tutorial_fragment_0", R.layout.fpv_tutorial_fragment);
      sKeys.put("layout/fragment_accessory_tutorial_0", R.layout.fragment_accessory_tutorial);
      sKeys.put("layout/fragment_auto_connection_to_wifi_0", R.layout.fragment_auto_connection_to_wifi);
      sKeys.put("layout/fragment_data_confidentiality_0", R.layout.fragment_data_confidentiality);
      sKeys.put("layout/fragment_drone_discovery_0", R.layout.fragment_drone_discovery);
      sKeys.put("layout/fragment_flight_graph_0", R.layout.fragment_flight_graph);
      sKeys.put("layout/fragment_flight_media_0", R.layout.fragment_flight_media);
      sKeys.put("layout/fragment_flight_resume_0", R.layout.fragment_flight_resume);
      sKeys.put("layout/fragment_gamepad_discovery_0", R.layout.fragment_gamepad_discovery);
      sKeys.put("layout/fragment_live_connection_0", R.layout.fragment_live_connection);
      sKeys.put("layout/fragment_my_flights_0", R.layout.fragment_my_flights);
      sKeys.put("layout/fragment_statistics_0", R.layout.fragment_statistics);
      sKeys.put("layout/fragment_user_profile_0", R.layout.fragment_user_profile);
      sKeys.put("layout/home_tutorial_activity_0", R.layout.home_tutorial_activity);
      sKeys.put("layout/item_drone_infos_0", R.layout.item_drone_infos);
      sKeys.put("layout/item_edit_setting_0", R.layout.item_edit_setting);
      sKeys.put("layout/item_gamepad_discovery_0", R.layout.item_gamepad_discovery);
      sKeys.put("layout/item_setting_facebook_0", R.layout.item_setting_facebook);
      sKeys.put("layout/item_setting_google_0", R.layout.item_setting_google);
      sKeys.put("layout/mini_racing_tutorial_fragment_0", R.layout.mini_racing_tutorial_fragment);
      sKeys.put("layout/mls_tutorial_fragment_0", R.layout.mls_tutorial_fragment);
      sKeys.put("layout/tutorial_piloting_fragment_0", R.layout.tutorial_piloting_fragment);
      sKeys.put("layout/video_mode_tutorial_fragment_0", R.layout.video_mode_tutorial_fragment);
      // This is the last of 42 entries, the same count as the constants and the switch cases.
      sKeys.put("layout/whats_new_tutorial_fragment_0", R.layout.whats_new_tutorial_fragment);
    }
  }
}
