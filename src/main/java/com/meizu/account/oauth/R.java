package com.meizu.account.oauth;

public final class R {

    public static final class string {
        public static final int app_name = 2131427359;
        public static final int get_token_failed = 2131428030;
        public static final int scope_null_token = 2131428052;
        public static final int sync_timeout = 2131428056;
        public static final int uid_not_match = 2131428068;
        public static final int unkown_error = 2131428069;
        public static final int unsupport_operation = 2131428070;
        public static final int intent_handle = 2131428033;
        public static final int context_is_null = 2131428025;
        public static final int error_is_throwed = 2131428026;
        public static final int future_result_is_null = 2131428028;
        public static final int get_cancel = 2131428029;
    }
}
