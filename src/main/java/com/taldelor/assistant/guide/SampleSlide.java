/*
 * Shows one drawable per page; newInstance puts its id in the arguments, which onCreateView reads.
 */
package com.taldelor.assistant.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldelor.assistant.R;

/**
 * One guide page: shows the image given to newInstance.
 */
public class SampleSlide extends Fragment {

    private static final String ARG_IMAGE = "image";

    public static SampleSlide newInstance(int imageRes) {
        SampleSlide slide = new SampleSlide();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, imageRes);
        // Arguments survive the framework recreating the fragment, which a constructor field would
        // not.
        slide.setArguments(args);
        return slide;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be an ImageView, or the cast throws.
        ImageView image = (ImageView) inflater.inflate(R.layout.fragment_guide_slide, container, false);
        // A slide built without newInstance has no arguments and throws here.
        image.setImageResource(getArguments().getInt(ARG_IMAGE));
        return image;
    }
}
