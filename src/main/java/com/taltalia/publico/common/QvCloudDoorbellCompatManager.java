package com.taltalia.publico.common;

/** Maps cloud-doorbell data onto the app's device model. */
public class QvCloudDoorbellCompatManager {

    /**
     * The device permission list ({@code QvDevice.powers}, comma-separated permission ids such as
     * "0,1,2,3,4,5") for a doorbell user's access rights. The doorbell service sends the rights as
     * that same comma-separated id list, so they are taken over as they are.
     */
    public String convertToQvDevicePower(String userAccess) {
        return userAccess;
    }
}
