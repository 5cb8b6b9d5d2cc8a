package com.briribex.android.noteledge;

/**
 * The menu and view ids the page manager binds and switches on, under the names it uses.
 */
public final class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int page_manager_recycler_view = R.id.page_manager_recycler_view;
    public static final int page_edit_mode = R.id.page_edit_mode;
    public static final int page_edit_copy = R.id.page_edit_copy;
    public static final int page_edit_delete = R.id.page_edit_delete;
    public static final int select_all = R.id.select_all;
    public static final int select_inverse = R.id.select_inverse;
    public static final int select_menu_layout_light = R.id.select_menu_layout_light;
    public static final int select_menu_count_light = R.id.select_menu_count_light;

    private ViewIds() {
    }
}
