/*
 * Checks that the shop and tutorial pagers move between product images with their back and forward
 * buttons. shownImage drains the main looper, finds the fragment whose user-visible hint is set,
 * and reads the resource id its image drawable was created from. This way each assertion sees the
 * page after the click's posted work has run.
 */
package com.renrinix.freeflight.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.renrinix.freeflight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void shopPagerPagesBothWaysRoundTheProducts() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // The shop opens on accessories. Back from there wraps to hydrofoil, and two forward
        // clicks from hydrofoil land on mambo, so paging wraps in both directions.
        assertEquals(R.drawable.shop_1_accessories, shownImage(shop, R.id.shop_image));
        shop.findViewById(R.id.button_shop_back).performClick();
        assertEquals(R.drawable.shop_6_hydrofoil, shownImage(shop, R.id.shop_image));
        shop.findViewById(R.id.button_shop_forward).performClick();
        shop.findViewById(R.id.button_shop_forward).performClick();
        assertEquals(R.drawable.shop_2_mambo, shownImage(shop, R.id.shop_image));
    }

    @Test
    public void tutorialPagerPagesTheDronesForwardAndBack() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The tutorial starts on mambo. Two forward clicks reach the cargo page, and each back
        // click steps through swing to mambo again.
        assertEquals(R.drawable.shop_2_mambo, shownImage(tutorial, R.id.image));
        tutorial.findViewById(R.id.button_forward).performClick();
        tutorial.findViewById(R.id.button_forward).performClick();
        assertEquals(R.drawable.shop_4_airborne_cargo_travis, shownImage(tutorial, R.id.image));
        tutorial.findViewById(R.id.button_back).performClick();
        assertEquals(R.drawable.shop_3_swing, shownImage(tutorial, R.id.image));
        tutorial.findViewById(R.id.button_back).performClick();
        assertEquals(R.drawable.shop_2_mambo, shownImage(tutorial, R.id.image));
    }

    /** The image of the page the pager shows. */
    private static int shownImage(FragmentActivity activity, int imageId) {
        // Idling first runs any posted page change, so the visible-hint flags match the last
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                // getCreatedFromResId is Robolectric's record of the drawable's source resource;
                // the visible page's view must contain imageId, or this line throws.
                return shadowOf(((ImageView) page.getView().findViewById(imageId)).getDrawable()).getCreatedFromResId();
            }
        }
        // 0 when no page is user-visible, a value that matches none of the resource ids the tests
        // expect.
        return 0;
    }
}
