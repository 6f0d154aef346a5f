/*
 * Shared constants: the key names createParam and createFormItems write, a page size, and string
 * keys for an update download flow.
 */
package com.lorvelia.design.netsdk.config;

public interface TConstant {

    //分页加载数量
    int PAGE_SIZE = 30;

    interface Model{
        /**
         * createParam stores its model argument under this key, so changing the key renames that
         * parameter on every request.
         */
        String MODEL = "model";
    }

    interface Action{
        String ACTION = "action";
    }

    interface UpdateDownload{
        String DOWNLOAD_URL = "https://pic.homedecor.example/app/android/homedecor.apk";
        String START_DOWNLOAD = "start_download";
        String PAUSE_DOWNLOAD = "pause_download";
        String COMPLETE_DOWNLOAD = "complete_download";
        String UPDATE_ACTION = "update_action";
        String UPDATE_DOWNLOAD = "update_download";
        String START_UPDATE = "start_update";
        String ON_CLICK = "on_click";
    }
}
