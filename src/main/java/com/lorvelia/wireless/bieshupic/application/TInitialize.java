/*
 * Starts the network SDK with the given Application. Callers construct it with the Application and
 * then call init.
 */
package com.lorvelia.wireless.bieshupic.application;

import android.app.Application;

public class TInitialize {
    private Application application;

    /**
     * Being private, this leaves the Application constructor as the only way to build an instance.
     */
    private TInitialize() {
    }

    public TInitialize(Application application) {
        this.application = application;
    }


    public  void init() {

        TCoreFactory.newInstance().getNetSdk().initialize(application);
    }


    private void initLocation() {
    }

    public void initPush(Application context) {
    }

    public void registPush() {
    }


    private void initUmeng(Application application) {
    }
}
