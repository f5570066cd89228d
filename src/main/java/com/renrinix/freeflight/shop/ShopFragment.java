/*
 * Shows one store card. Its image and address come from the fragment arguments, and tapping the
 * image asks the hosting ShopActivity to open that address.
 */
package com.renrinix.freeflight.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrinix.freeflight.R;

public class ShopFragment extends Fragment {

    public static final String IMAGE_KEY = "image";
    public static final String URL_KEY = "url";

    private int mImage;
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required here. ShopActivity's adapter sets both keys; getInt would fall
        // back to 0 if the image key were missing.
        Bundle bundle = getArguments();
        mImage = bundle.getInt(IMAGE_KEY);
        mUrl = bundle.getString(URL_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_fragment, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.shop_image);
        imageView.setImageResource(mImage);
        // The cast assumes the host is a ShopActivity. The click goes through that activity's
        // connection check before anything loads.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShopActivity) getActivity()).openInBrowser(mUrl);
            }
        });
        return view;
    }
}
