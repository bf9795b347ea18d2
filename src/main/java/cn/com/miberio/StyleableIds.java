/*
 * Holds int arrays, each paired with named index constants. Each constant gives a position in the
 * array with the same prefix. In every group the constants cover positions 0 to length minus one
 * exactly once, and each array's values ascend. The constants are declared in name order, not
 * position order, so reading the declarations does not show the array layout. Adding or reordering
 * array elements means updating the matching index constants as well.
 */
package cn.com.miberio;

public final class StyleableIds {
    /**
     * Five entries; CYTextView_textColor = 3 selects CYTextView[3], which is 2130772047, while
     * textwidth = 0 selects 2130772044.
     */
    public static final int[] CYTextView = new int[]{2130772044, 2130772045, 2130772046, 2130772047, 2130772048};
    public static final int CYTextView_lineSpacingExtra = 4;
    public static final int CYTextView_textColor = 3;
    public static final int CYTextView_textSize = 2;
    public static final int CYTextView_textwidth = 0;
    public static final int CYTextView_typeface = 1;
    /**
     * Three entries; selected is first at 0 and category_bg last at 2, the reverse of their name
     * order.
     */
    public static final int[] CategoryView = new int[]{2130772010, 2130772011, 2130772012};
    public static final int CategoryView_category_bg = 2;
    public static final int CategoryView_category_name = 1;
    public static final int CategoryView_selected = 0;
    /**
     * Two entries; the not-checked source sits at 0, before the checked source at 1.
     */
    public static final int[] CheckImageView = new int[]{2130772027, 2130772028};
    public static final int CheckImageView_mCheckImageSrc = 1;
    public static final int CheckImageView_mNotCheckImageSrc = 0;
    /**
     * Eleven entries at positions 0 to 10; activeRadius = 10 picks the last element, 2130772060,
     * and activeColor = 0 picks the first, 2130772050.
     */
    public static final int[] CircleFlowIndicator = new int[]{2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060};
    public static final int CircleFlowIndicator_activeColor = 0;
    public static final int CircleFlowIndicator_activeRadius = 10;
    public static final int CircleFlowIndicator_activeType = 8;
    public static final int CircleFlowIndicator_centered = 5;
    public static final int CircleFlowIndicator_circleSeparation = 9;
    public static final int CircleFlowIndicator_fadeOut = 6;
    public static final int CircleFlowIndicator_fillColor = 2;
    public static final int CircleFlowIndicator_inactiveColor = 1;
    public static final int CircleFlowIndicator_inactiveType = 7;
    public static final int CircleFlowIndicator_radius = 4;
    public static final int CircleFlowIndicator_strokeColor = 3;
    /**
     * Two entries: border_width at 0, border_color at 1.
     */
    public static final int[] CircleImageView = new int[]{2130772037, 2130772038};
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
    /**
     * Two entries: mDotsCount at 0, mSelectDot at 1.
     */
    public static final int[] DotsView = new int[]{2130772025, 2130772026};
    public static final int DotsView_mDotsCount = 0;
    public static final int DotsView_mSelectDot = 1;
    /**
     * A single entry, so the only valid index is 0, which Emojicon_emojiconSize holds.
     */
    public static final int[] Emojicon = new int[]{2130772039};
    public static final int Emojicon_emojiconSize = 0;
    /**
     * Three entries: left_image 0, top_info 1, bottom_info 2.
     */
    public static final int[] MineCustomTV = new int[]{2130772020, 2130772021, 2130772022};
    public static final int MineCustomTV_bottom_info = 2;
    public static final int MineCustomTV_left_image = 0;
    public static final int MineCustomTV_top_info = 1;
    /**
     * Five entries; animationDuration is at 0 and closedHandle at 4, so Panel[Panel_closedHandle]
     * is 2130772065.
     */
    public static final int[] Panel = new int[]{2130772061, 2130772062, 2130772063, 2130772064, 2130772065};
    public static final int Panel_animationDuration = 0;
    public static final int Panel_closedHandle = 4;
    public static final int Panel_linearFlying = 2;
    public static final int Panel_openedHandle = 3;
    public static final int Panel_position = 1;
    /**
     * Five entries from radio_title at 0 to radio at 4; PayRidioButton_checked = 3 selects
     * 2130771998.
     */
    public static final int[] PayRidioButton = new int[]{2130771995, 2130771996, 2130771997, 2130771998, 2130771999};
    public static final int PayRidioButton_checked = 3;
    public static final int PayRidioButton_desc = 2;
    public static final int PayRidioButton_logo = 1;
    public static final int PayRidioButton_radio = 4;
    public static final int PayRidioButton_radio_title = 0;
    /**
     * Two entries: orientation 0, checkedButton 1.
     */
    public static final int[] PayRidioGroup = new int[]{2130772000, 2130772001};
    public static final int PayRidioGroup_checkedButton = 1;
    public static final int PayRidioGroup_orientation = 0;
    /**
     * Seven entries; the three info slots take 0 to 2, the three colors take 3 to 5, and
     * background takes 6.
     */
    public static final int[] PublishCustomTV = new int[]{2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019};
    public static final int PublishCustomTV_background = 6;
    public static final int PublishCustomTV_left_color = 3;
    public static final int PublishCustomTV_left_color_2 = 4;
    public static final int PublishCustomTV_left_info = 0;
    public static final int PublishCustomTV_left_info_2 = 1;
    public static final int PublishCustomTV_right_color = 5;
    public static final int PublishCustomTV_right_info = 2;
    /**
     * Four entries: leftPic 0, rightPic 1, leftContent 2, rootBackground 3.
     */
    public static final int[] PublishRelativeLayout = new int[]{2130772033, 2130772034, 2130772035, 2130772036};
    public static final int PublishRelativeLayout_leftContent = 2;
    public static final int PublishRelativeLayout_leftPic = 0;
    public static final int PublishRelativeLayout_rightPic = 1;
    public static final int PublishRelativeLayout_rootBackground = 3;
    /**
     * Three entries, in the same order as declared: header 0, headerHeight 1, headerVisibleHeight
     * 2.
     */
    public static final int[] PullScrollView = new int[]{2130771992, 2130771993, 2130771994};
    public static final int PullScrollView_header = 0;
    public static final int PullScrollView_headerHeight = 1;
    public static final int PullScrollView_headerVisibleHeight = 2;
    /**
     * Nineteen entries at positions 0 to 18, the largest group; ptrDrawableBottom = 18 picks the
     * last element, 2130771986, and ptrRefreshableViewBackground = 0 picks the first, 2130771968.
     */
    public static final int[] PullToRefresh = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
    public static final int PullToRefresh_ptrAdapterViewBackground = 16;
    public static final int PullToRefresh_ptrAnimationStyle = 12;
    public static final int PullToRefresh_ptrDrawable = 6;
    public static final int PullToRefresh_ptrDrawableBottom = 18;
    public static final int PullToRefresh_ptrDrawableEnd = 8;
    public static final int PullToRefresh_ptrDrawableStart = 7;
    public static final int PullToRefresh_ptrDrawableTop = 17;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrOverScroll = 9;
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    /**
     * Five entries: rollType 0, fromDeg 1, toDeg 2, pivotX 3, pivotY 4.
     */
    public static final int[] Rotate3dAnimation = new int[]{2130771987, 2130771988, 2130771989, 2130771990, 2130771991};
    public static final int Rotate3dAnimation_fromDeg = 1;
    public static final int Rotate3dAnimation_pivotX = 3;
    public static final int Rotate3dAnimation_pivotY = 4;
    public static final int Rotate3dAnimation_rollType = 0;
    public static final int Rotate3dAnimation_toDeg = 2;
    /**
     * Two entries: roundWidth 0, roundHeight 1.
     */
    public static final int[] RoundAngleImageView = new int[]{2130772023, 2130772024};
    public static final int RoundAngleImageView_roundHeight = 1;
    public static final int RoundAngleImageView_roundWidth = 0;
    /**
     * Four entries, in declaration order from isChecked at 0 to mWhat at 3.
     */
    public static final int[] ShareCheckRelativeLayout = new int[]{2130772029, 2130772030, 2130772031, 2130772032};
    public static final int ShareCheckRelativeLayout_isChecked = 0;
    public static final int ShareCheckRelativeLayout_mDrawable = 1;
    public static final int ShareCheckRelativeLayout_mText = 2;
    public static final int ShareCheckRelativeLayout_mWhat = 3;
    /**
     * Four entries; the two text colors are swapped against name order, Up at 2 and Down at 3.
     */
    public static final int[] SmoothButton = new int[]{2130772066, 2130772067, 2130772068, 2130772069};
    public static final int SmoothButton_transitionDrawable = 0;
    public static final int SmoothButton_transitionDrawableLength = 1;
    public static final int SmoothButton_transitionTextColorDown = 3;
    public static final int SmoothButton_transitionTextColorUp = 2;
    /**
     * Eight entries: column_count 0, portrait 1, landscape 2, item_margin 3, then the paddings at
     * 4 to 7 in left, right, top, bottom order.
     */
    public static final int[] StaggeredGridView = new int[]{2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077};
    public static final int StaggeredGridView_column_count = 0;
    public static final int StaggeredGridView_column_count_landscape = 2;
    public static final int StaggeredGridView_column_count_portrait = 1;
    public static final int StaggeredGridView_grid_paddingBottom = 7;
    public static final int StaggeredGridView_grid_paddingLeft = 4;
    public static final int StaggeredGridView_grid_paddingRight = 5;
    public static final int StaggeredGridView_grid_paddingTop = 6;
    public static final int StaggeredGridView_item_margin = 3;
    /**
     * Eight entries; mBgColor = 7 picks the last element, 2130772009, and left_button_visible = 0
     * picks the first.
     */
    public static final int[] TitleBar = new int[]{2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009};
    public static final int TitleBar_left_button_visible = 0;
    public static final int TitleBar_mBgColor = 7;
    public static final int TitleBar_right_button_bg = 5;
    public static final int TitleBar_right_button_title = 3;
    public static final int TitleBar_right_button_visible = 1;
    public static final int TitleBar_tip = 4;
    public static final int TitleBar_title = 2;
    public static final int TitleBar_title_img = 6;
    /**
     * One entry; ViewFlow_sidebuffer = 0 is its only valid index.
     */
    public static final int[] ViewFlow = new int[]{2130772049};
    public static final int ViewFlow_sidebuffer = 0;
    /**
     * Four entries: color 0, size 1, maxLines 2, content 3; text_view_content = 3 selects
     * 2130772043.
     */
    public static final int[] text_view = new int[]{2130772040, 2130772041, 2130772042, 2130772043};
    public static final int text_view_color = 0;
    public static final int text_view_content = 3;
    public static final int text_view_maxLines = 2;
    public static final int text_view_size = 1;
}
