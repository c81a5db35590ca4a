package com.velsalor.filepickerlibrary;

public final class R {

    public static final class layout {
        public static final int activity_pop_up = 2131558466;
        public static final int item_pop_up = 2131558681;
    }

    public static final class id {
        public static final int mtvText = 2131363201;
        public static final int rvItems = 2131363654;
        public static final int sivLogo = 2131363758;
        public static final int tbToolbar = 2131363859;
    }

    public static final class xml {
        public static final int file_picker_library_provider = 2132148224;
    }

    public static final class color {
        public static final int black = 2131099712;
        public static final int purple_200 = 2131100795;
        public static final int purple_500 = 2131100796;
        public static final int purple_700 = 2131100797;
        public static final int teal_200 = 2131100925;
        public static final int teal_700 = 2131100926;
        public static final int white = 2131100983;
    }

    public static final class drawable {
        public static final int ic_camera = 2131231386;
        public static final int ic_file = 2131231428;
        public static final int ic_media = 2131231493;
        public static final int ic_video = 2131231688;
        public static final int transparent = 2131232449;
    }

    public static final class style {
        public static final int Theme_FilePicker_BottomSheet = 2132018028;
        public static final int Theme_FilePicker_BottomSheetDialog = 2132018029;
        public static final int Theme_FilePicker_Dialog = 2132018030;
        public static final int Theme_FilePicker_Dialog_NoActionBar = 2132018031;
        public static final int Theme_FilePicker_MediumComponent = 2132018032;
    }

    public static final class string {
        public static final int app_name = 2131951680;
        public static final int err_capture_error = 2131952181;
        public static final int err_config_null = 2131952182;
        public static final int err_document_pick_error = 2131952183;
        public static final int err_media_pick_error = 2131952184;
        public static final int err_permission_denied = 2131952185;
        public static final int err_permission_result = 2131952186;
        public static final int err_write_storage_permission = 2131952187;
        public static final int err_write_storage_setting = 2131952188;
        public static final int file_permission = 2131952277;
        public static final int str_cancel = 2131953429;
        public static final int str_choose_option = 2131953430;
        public static final int str_go_to_setting = 2131953431;
        public static final int str_ok = 2131953432;
    }
}
