/*
 * Copies the styleable arrays and their indexes from R, so custom views can read their attributes
 * under these names. Each index points into the array named by its prefix, so it is valid only in
 * a TypedArray obtained from that array.
 */
package com.taldelor.assistant.res;

/**
 * Mirrors R.styleable for the custom views: the attribute arrays and the indexes into them.
 */
public final class ViewAttrs {
    /**
     * Pass this array to obtainStyledAttributes; the CircleImageView_ indexes below select entries
     * of the TypedArray it returns.
     */
    public static final int[] CircleImageView = com.taldelor.assistant.R.styleable.CircleImageView;
    public static final int CircleImageView_border_width = com.taldelor.assistant.R.styleable.CircleImageView_border_width;
    public static final int CircleImageView_border_color = com.taldelor.assistant.R.styleable.CircleImageView_border_color;
    /**
     * The FlowIndicator_ indexes below belong to this array, not to CircleImageView.
     */
    public static final int[] FlowIndicator = com.taldelor.assistant.R.styleable.FlowIndicator;
    public static final int FlowIndicator_count = com.taldelor.assistant.R.styleable.FlowIndicator_count;
    public static final int FlowIndicator_space = com.taldelor.assistant.R.styleable.FlowIndicator_space;
    public static final int FlowIndicator_point_radius = com.taldelor.assistant.R.styleable.FlowIndicator_point_radius;
    public static final int FlowIndicator_point_normal_color = com.taldelor.assistant.R.styleable.FlowIndicator_point_normal_color;
    public static final int FlowIndicator_point_seleted_color = com.taldelor.assistant.R.styleable.FlowIndicator_point_seleted_color;
}
