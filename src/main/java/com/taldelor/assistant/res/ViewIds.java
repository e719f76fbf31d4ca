/*
 * Gathers view ids under short names. Most fields copy the value of the field with the same name
 * in the generated R.id class, while a few hold fixed integer literals instead. Code can pass
 * these constants to findViewById or compare them with View.getId without naming R directly. The
 * class has only static final fields and no methods, so it holds no state beyond these values and
 * needs no call order or instance.
 */
package com.taldelor.assistant.res;

/**
 * Every member is a static constant, so no instance is ever needed, and final stops anyone from
 * subclassing it to add or shadow ids.
 */
public final class ViewIds {
    /**
     * A field written as R.id.<name> takes exactly the generated value, so it follows any
     * renumbering when resources are rebuilt. If the matching id is renamed or removed from the
     * layouts, this line stops compiling, so the break shows at build time rather than at run
     * time.
     */
    public static final int action_bar = com.taldelor.assistant.R.id.action_bar;
    public static final int action_bar_activity_content = com.taldelor.assistant.R.id.action_bar_activity_content;
    public static final int action_bar_container = com.taldelor.assistant.R.id.action_bar_container;
    public static final int action_bar_root = com.taldelor.assistant.R.id.action_bar_root;
    public static final int action_bar_spinner = com.taldelor.assistant.R.id.action_bar_spinner;
    public static final int action_bar_subtitle = com.taldelor.assistant.R.id.action_bar_subtitle;
    public static final int action_bar_title = com.taldelor.assistant.R.id.action_bar_title;
    public static final int action_container = com.taldelor.assistant.R.id.action_container;
    public static final int action_context_bar = com.taldelor.assistant.R.id.action_context_bar;
    public static final int action_divider = com.taldelor.assistant.R.id.action_divider;
    public static final int action_image = com.taldelor.assistant.R.id.action_image;
    public static final int action_menu_divider = com.taldelor.assistant.R.id.action_menu_divider;
    public static final int action_menu_presenter = com.taldelor.assistant.R.id.action_menu_presenter;
    public static final int action_mode_bar = com.taldelor.assistant.R.id.action_mode_bar;
    public static final int action_mode_bar_stub = com.taldelor.assistant.R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = com.taldelor.assistant.R.id.action_mode_close_button;
    public static final int action_text = com.taldelor.assistant.R.id.action_text;
    public static final int actions = com.taldelor.assistant.R.id.actions;
    public static final int activity_chooser_view_content = com.taldelor.assistant.R.id.activity_chooser_view_content;
    public static final int add = com.taldelor.assistant.R.id.add;
    public static final int alertTitle = com.taldelor.assistant.R.id.alertTitle;
    public static final int async = com.taldelor.assistant.R.id.async;
    public static final int auto = com.taldelor.assistant.R.id.auto;
    public static final int blocking = com.taldelor.assistant.R.id.blocking;
    public static final int bottom = com.taldelor.assistant.R.id.bottom;
    public static final int buttonPanel = com.taldelor.assistant.R.id.buttonPanel;
    public static final int center = com.taldelor.assistant.R.id.center;
    public static final int checkbox = com.taldelor.assistant.R.id.checkbox;
    public static final int chronometer = com.taldelor.assistant.R.id.chronometer;
    public static final int container = com.taldelor.assistant.R.id.container;
    public static final int content = com.taldelor.assistant.R.id.content;
    public static final int contentPanel = com.taldelor.assistant.R.id.contentPanel;
    public static final int coordinator = com.taldelor.assistant.R.id.coordinator;
    public static final int custom = com.taldelor.assistant.R.id.custom;
    public static final int customPanel = com.taldelor.assistant.R.id.customPanel;
    public static final int decor_content_parent = com.taldelor.assistant.R.id.decor_content_parent;
    public static final int default_activity_button = com.taldelor.assistant.R.id.default_activity_button;
    public static final int design_bottom_sheet = com.taldelor.assistant.R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = com.taldelor.assistant.R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = com.taldelor.assistant.R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = com.taldelor.assistant.R.id.design_menu_item_text;
    public static final int design_navigation_view = com.taldelor.assistant.R.id.design_navigation_view;
    /**
     * These constants only identify views. Whether a lookup succeeds depends on which layout is
     * inflated in the hierarchy being searched. findViewById returns null when that hierarchy
     * holds no view with the id, so callers must check the result before they use it.
     */
    public static final int dialog_generic_btn_button1 = com.taldelor.assistant.R.id.dialog_generic_btn_button1;
    public static final int dialog_generic_btn_button2 = com.taldelor.assistant.R.id.dialog_generic_btn_button2;
    public static final int dialog_generic_btn_img1 = com.taldelor.assistant.R.id.dialog_generic_btn_img1;
    public static final int dialog_generic_btn_img2 = com.taldelor.assistant.R.id.dialog_generic_btn_img2;
    public static final int dialog_generic_btn_layout1 = com.taldelor.assistant.R.id.dialog_generic_btn_layout1;
    public static final int dialog_generic_btn_layout2 = com.taldelor.assistant.R.id.dialog_generic_btn_layout2;
    public static final int dialog_generic_htv_message = com.taldelor.assistant.R.id.dialog_generic_htv_message;
    public static final int dialog_generic_htv_title = com.taldelor.assistant.R.id.dialog_generic_htv_title;
    public static final int dialog_generic_htv_title2 = com.taldelor.assistant.R.id.dialog_generic_htv_title2;
    public static final int dialog_generic_htv_title3 = com.taldelor.assistant.R.id.dialog_generic_htv_title3;
    public static final int dialog_generic_layout_bottom = com.taldelor.assistant.R.id.dialog_generic_layout_bottom;
    public static final int dialog_generic_layout_content = com.taldelor.assistant.R.id.dialog_generic_layout_content;
    public static final int dialog_generic_layout_root = com.taldelor.assistant.R.id.dialog_generic_layout_root;
    public static final int dialog_generic_layout_title = com.taldelor.assistant.R.id.dialog_generic_layout_title;
    public static final int dialog_generic_layout_top = com.taldelor.assistant.R.id.dialog_generic_layout_top;
    public static final int dialog_generic_view_bottomline = com.taldelor.assistant.R.id.dialog_generic_view_bottomline;
    public static final int dialog_generic_view_titleline = com.taldelor.assistant.R.id.dialog_generic_view_titleline;
    public static final int edit_query = com.taldelor.assistant.R.id.edit_query;
    public static final int end = com.taldelor.assistant.R.id.end;
    public static final int expand_activities_button = com.taldelor.assistant.R.id.expand_activities_button;
    public static final int expanded_menu = com.taldelor.assistant.R.id.expanded_menu;
    public static final int fill = com.taldelor.assistant.R.id.fill;
    public static final int filled = com.taldelor.assistant.R.id.filled;
    public static final int fixed = com.taldelor.assistant.R.id.fixed;
    public static final int forever = com.taldelor.assistant.R.id.forever;
    public static final int ghost_view = com.taldelor.assistant.R.id.ghost_view;
    public static final int glide_custom_view_target_tag = com.taldelor.assistant.R.id.glide_custom_view_target_tag;
    public static final int group_divider = com.taldelor.assistant.R.id.group_divider;
    public static final int home = com.taldelor.assistant.R.id.home;
    public static final int icon = com.taldelor.assistant.R.id.icon;
    public static final int icon_group = com.taldelor.assistant.R.id.icon_group;
    public static final int image = com.taldelor.assistant.R.id.image;
    /**
     * Unlike its neighbours, this value is an integer literal and not a reference to R.id. It is
     * fixed when this class is compiled and does not change when the generated id table is
     * rebuilt. A lookup with it finds only a view whose id is exactly this number.
     */
    public static final int img_Right = 2131230886;
    public static final int img_closed = com.taldelor.assistant.R.id.img_closed;
    /**
     * Also a literal, like img_Right, while img_closed between them reads R.id. After a resource
     * rebuild the literal pair keeps its numbers, and the R-based field takes whatever the new
     * table assigns.
     */
    public static final int img_left = 2131230889;
    public static final int info = com.taldelor.assistant.R.id.info;
    public static final int italic = com.taldelor.assistant.R.id.italic;
    public static final int item_touch_helper_previous_elevation = com.taldelor.assistant.R.id.item_touch_helper_previous_elevation;
    public static final int iv = com.taldelor.assistant.R.id.iv;
    public static final int labeled = com.taldelor.assistant.R.id.labeled;
    public static final int largeLabel = com.taldelor.assistant.R.id.largeLabel;
    public static final int left = com.taldelor.assistant.R.id.left;
    public static final int lin_iv_text = com.taldelor.assistant.R.id.lin_iv_text;
    public static final int line1 = com.taldelor.assistant.R.id.line1;
    public static final int line3 = com.taldelor.assistant.R.id.line3;
    public static final int listMode = com.taldelor.assistant.R.id.listMode;
    public static final int list_item = com.taldelor.assistant.R.id.list_item;
    public static final int masked = com.taldelor.assistant.R.id.masked;
    public static final int message = com.taldelor.assistant.R.id.message;
    public static final int mini = com.taldelor.assistant.R.id.mini;
    public static final int mtrl_child_content_container = com.taldelor.assistant.R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = com.taldelor.assistant.R.id.mtrl_internal_children_alpha_tag;
    public static final int multiply = com.taldelor.assistant.R.id.multiply;
    public static final int navigation_header_container = com.taldelor.assistant.R.id.navigation_header_container;
    public static final int none = com.taldelor.assistant.R.id.none;
    public static final int normal = com.taldelor.assistant.R.id.normal;
    public static final int notification_background = com.taldelor.assistant.R.id.notification_background;
    public static final int notification_main_column = com.taldelor.assistant.R.id.notification_main_column;
    public static final int notification_main_column_container = com.taldelor.assistant.R.id.notification_main_column_container;
    public static final int outline = com.taldelor.assistant.R.id.outline;
    public static final int parallax = com.taldelor.assistant.R.id.parallax;
    public static final int parentPanel = com.taldelor.assistant.R.id.parentPanel;
    public static final int parent_matrix = com.taldelor.assistant.R.id.parent_matrix;
    public static final int pin = com.taldelor.assistant.R.id.pin;
    public static final int progressBar = com.taldelor.assistant.R.id.progressBar;
    public static final int progress_circular = com.taldelor.assistant.R.id.progress_circular;
    public static final int progress_horizontal = com.taldelor.assistant.R.id.progress_horizontal;
    public static final int radio = com.taldelor.assistant.R.id.radio;
    public static final int right = com.taldelor.assistant.R.id.right;
    public static final int right_icon = com.taldelor.assistant.R.id.right_icon;
    public static final int right_side = com.taldelor.assistant.R.id.right_side;
    public static final int save_image_matrix = com.taldelor.assistant.R.id.save_image_matrix;
    public static final int save_non_transition_alpha = com.taldelor.assistant.R.id.save_non_transition_alpha;
    public static final int save_scale_type = com.taldelor.assistant.R.id.save_scale_type;
    public static final int screen = com.taldelor.assistant.R.id.screen;
    public static final int scrollIndicatorDown = com.taldelor.assistant.R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = com.taldelor.assistant.R.id.scrollIndicatorUp;
    public static final int scrollView = com.taldelor.assistant.R.id.scrollView;
    public static final int scrollable = com.taldelor.assistant.R.id.scrollable;
    /**
     * Each search_* field copies the R.id entry of the same name. Java names are case sensitive,
     * so that R field must exist with identical spelling and case for the line to compile.
     */
    public static final int search_badge = com.taldelor.assistant.R.id.search_badge;
    public static final int search_bar = com.taldelor.assistant.R.id.search_bar;
    public static final int search_button = com.taldelor.assistant.R.id.search_button;
    public static final int search_close_btn = com.taldelor.assistant.R.id.search_close_btn;
    public static final int search_edit_frame = com.taldelor.assistant.R.id.search_edit_frame;
    public static final int search_go_btn = com.taldelor.assistant.R.id.search_go_btn;
    public static final int search_mag_icon = com.taldelor.assistant.R.id.search_mag_icon;
    public static final int search_plate = com.taldelor.assistant.R.id.search_plate;
    public static final int search_src_text = com.taldelor.assistant.R.id.search_src_text;
    public static final int search_voice_btn = com.taldelor.assistant.R.id.search_voice_btn;
    public static final int select_dialog_listview = com.taldelor.assistant.R.id.select_dialog_listview;
    public static final int selected = com.taldelor.assistant.R.id.selected;
    public static final int shortcut = com.taldelor.assistant.R.id.shortcut;
    public static final int smallLabel = com.taldelor.assistant.R.id.smallLabel;
    public static final int snackbar_action = com.taldelor.assistant.R.id.snackbar_action;
    public static final int snackbar_text = com.taldelor.assistant.R.id.snackbar_text;
    public static final int spacer = com.taldelor.assistant.R.id.spacer;
    public static final int split_action_bar = com.taldelor.assistant.R.id.split_action_bar;
    public static final int src_atop = com.taldelor.assistant.R.id.src_atop;
    public static final int src_in = com.taldelor.assistant.R.id.src_in;
    public static final int src_over = com.taldelor.assistant.R.id.src_over;
    public static final int start = com.taldelor.assistant.R.id.start;
    public static final int stretch = com.taldelor.assistant.R.id.stretch;
    public static final int submenuarrow = com.taldelor.assistant.R.id.submenuarrow;
    public static final int submit_area = com.taldelor.assistant.R.id.submit_area;
    public static final int tabMode = com.taldelor.assistant.R.id.tabMode;
    /**
     * View.setTag(int, Object) throws IllegalArgumentException when the key is not an application
     * resource id. Values read from R.id, like these tag_* entries, meet that requirement.
     */
    public static final int tag_transition_group = com.taldelor.assistant.R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = com.taldelor.assistant.R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = com.taldelor.assistant.R.id.tag_unhandled_key_listeners;
    public static final int text = com.taldelor.assistant.R.id.text;
    public static final int text2 = com.taldelor.assistant.R.id.text2;
    public static final int textSpacerNoButtons = com.taldelor.assistant.R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = com.taldelor.assistant.R.id.textSpacerNoTitle;
    public static final int textView = com.taldelor.assistant.R.id.textView;
    public static final int text_input_password_toggle = com.taldelor.assistant.R.id.text_input_password_toggle;
    public static final int text_right = com.taldelor.assistant.R.id.text_right;
    public static final int textinput_counter = com.taldelor.assistant.R.id.textinput_counter;
    public static final int textinput_error = com.taldelor.assistant.R.id.textinput_error;
    public static final int textinput_helper_text = com.taldelor.assistant.R.id.textinput_helper_text;
    public static final int time = com.taldelor.assistant.R.id.time;
    public static final int title = com.taldelor.assistant.R.id.title;
    public static final int titleDividerNoCustom = com.taldelor.assistant.R.id.titleDividerNoCustom;
    public static final int title_template = com.taldelor.assistant.R.id.title_template;
    /**
     * Another literal id. It keeps this exact number even if the generated table renumbers, unlike
     * the R.id-based fields around it.
     */
    public static final int toast_layout_root = 2131231122;
    /**
     * The spelling tollbar must match the R.id field exactly. Changing the name here alone leaves
     * the right-hand reference unchanged, and changing both requires the layout id to change too.
     */
    public static final int tollbar = com.taldelor.assistant.R.id.tollbar;
    public static final int top = com.taldelor.assistant.R.id.top;
    public static final int topPanel = com.taldelor.assistant.R.id.topPanel;
    public static final int touch_outside = com.taldelor.assistant.R.id.touch_outside;
    public static final int transition_current_scene = com.taldelor.assistant.R.id.transition_current_scene;
    public static final int transition_layout_save = com.taldelor.assistant.R.id.transition_layout_save;
    public static final int transition_position = com.taldelor.assistant.R.id.transition_position;
    public static final int transition_scene_layoutid_cache = com.taldelor.assistant.R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = com.taldelor.assistant.R.id.transition_transform;
    /**
     * txt_Right and txt_left both read R.id, with their mixed capitalisation kept exactly as in R.
     * txt_Title between them is a literal, so only the two outer fields follow a rebuilt table.
     */
    public static final int txt_Right = com.taldelor.assistant.R.id.txt_Right;
    /**
     * A literal, although the other txt_* ids nearby come from R.id. A layout change that
     * renumbers ids leaves this value where it is.
     */
    public static final int txt_Title = 2131231138;
    public static final int txt_left = com.taldelor.assistant.R.id.txt_left;
    public static final int txt_toast_tip1 = com.taldelor.assistant.R.id.txt_toast_tip1;
    public static final int txt_toast_tip2 = com.taldelor.assistant.R.id.txt_toast_tip2;
    /**
     * A literal id. Any view that is meant to be found with it must end up carrying exactly this
     * number.
     */
    public static final int un_lock_view = 2131231142;
    public static final int uniform = com.taldelor.assistant.R.id.uniform;
    public static final int unlabeled = com.taldelor.assistant.R.id.unlabeled;
    /**
     * A literal, like un_lock_view above it. These two unlock ids are the last fixed numbers in
     * the class, and every field after them reads R.id.
     */
    public static final int unlock_tips = 2131231145;
    public static final int up = com.taldelor.assistant.R.id.up;
    public static final int v_StatusBar = com.taldelor.assistant.R.id.v_StatusBar;
    public static final int view_offset_helper = com.taldelor.assistant.R.id.view_offset_helper;
    public static final int visible = com.taldelor.assistant.R.id.visible;
    public static final int wrap_content = com.taldelor.assistant.R.id.wrap_content;
}
