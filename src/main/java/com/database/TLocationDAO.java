/*
 * Binds the generic LitePal DAO to TLocation for every operation.
 */
package com.database;

import android.content.Context;

import com.lorvelia.design.netsdk.entity.TLocation;

public class TLocationDAO extends TDaoSupport<TLocation> {

    public TLocationDAO(Context context) {
        super(context);
    }
}
