// Stand-in for the cloud location (dispatch) service client, which tells the app the address of
// each cloud service. Here the addresses are settings instead of a server lookup.
package com.taltalia.qvweb.userauth;

/**
 * Service addresses. Service type 2 is the MQTT push broker: the system property
 * {@value #MQTT_URL_PROPERTY}, else {@value #DEFAULT_MQTT_URL}. The URL ends in "/", which the
 * caller cuts off. Unknown service types have no address (null).
 */
public final class QvLocationManager {

    public static final String MQTT_URL_PROPERTY = "taltalia.mqtt.url";
    public static final String DEFAULT_MQTT_URL = "mqtt://127.0.0.1:1883/";
    private static final int SERVICE_MQTT = 2;

    private static final QvLocationManager INSTANCE = new QvLocationManager();

    private QvLocationManager() {
    }

    public static QvLocationManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUrl(int serviceType) {
        return serviceType == SERVICE_MQTT ? System.getProperty(MQTT_URL_PROPERTY, DEFAULT_MQTT_URL) : null;
    }

    /** Whether the service's TLS certificate needs the app's own CA; the local services use none. */
    public boolean getCurrentUrlNeedCA(int serviceType) {
        return false;
    }

    /** Looks the service address up again. The settings are read on every call, so nothing is cached to refresh. */
    public void researchCurrentService(int serviceType) {
    }
}
