/*
 * Fragment whose whole view is one ImageView that Glide fills from a URL. adjustViewBounds lets
 * the view take the loaded image's aspect ratio.
 */
package com.taldelor.assistant.settings;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image at the URL it was given, or without one the image About shows: embedded in a
 * container or as a dialog through show().
 */
public class BigImageFragment extends DialogFragment {

    private static final String ARG_URL = "url";
    private static final String ABOUT_IMAGE_URL = "http://app.example/static/img/download.png";

    public BigImageFragment() {
        // Required empty public constructor
    }

    /**
     * newInstance always sets arguments, so the url given here is used even when it is null.
     */
    public static BigImageFragment newInstance(String url) {
        BigImageFragment fragment = new BigImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        // The fallback applies only when there are no arguments at all, which happens when the
        // empty constructor is used.
        String url = getArguments() == null ? ABOUT_IMAGE_URL : getArguments().getString(ARG_URL);
        // Glide gets the application context, so the load is tied to the application's lifecycle
        // rather than this fragment's.
        Glide.with(getContext().getApplicationContext()).load(url).into(image);
        return image;
    }
}
